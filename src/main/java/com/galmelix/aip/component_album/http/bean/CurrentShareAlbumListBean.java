/*
 * Holds the list of ShareAlbumGroupListBean groups for the current shared albums, exposed by a
 * getter that returns the stored list or null.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CurrentShareAlbumListBean implements Serializable {

    public List<ShareAlbumGroupListBean> albumGroupList;

    public List<ShareAlbumGroupListBean> getAlbumGroupList() {
        return albumGroupList;
    }
}
