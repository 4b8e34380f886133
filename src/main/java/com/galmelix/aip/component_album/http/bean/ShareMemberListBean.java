/*
 * Jackson model of a member list reply: a total count and a list of
 * ShareAlbumBriefBean.ShareAlbumUser entries. Unknown keys are ignored, and the list is null if
 * its key is absent.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareMemberListBean implements Serializable {


    public int total;
    public List<ShareAlbumBriefBean.ShareAlbumUser> list;

    public int getTotal() {
        return total;
    }


    public List<ShareAlbumBriefBean.ShareAlbumUser> getList() {
        return list;
    }


}
