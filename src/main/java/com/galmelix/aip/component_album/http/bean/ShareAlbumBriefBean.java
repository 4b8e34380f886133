/*
 * Jackson model of a shared album summary: ids, title, cover url, photo count, permission and the
 * member list, each member a nested ShareAlbumUser with its own profile and permission fields.
 * Unknown keys are ignored and null fields are omitted when written.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShareAlbumBriefBean implements Serializable {

    public int id;
    public int masterId;
    public String title;
    public String coverUrl;
    public int photoNum;
    public int permission;
    public List<ShareAlbumUser> users;

    public List<ShareAlbumUser> getUsers() {
        return users;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ShareAlbumUser{
        public int uid;
        public String userNick;
        public String userImage;
        public boolean isVip;
        public int permission;
        public int masterLevel;
    }


}
