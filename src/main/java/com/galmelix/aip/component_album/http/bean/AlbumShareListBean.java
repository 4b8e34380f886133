/*
 * Models a shared-album listing: an invite count plus a list of AlbumManageList entries, each read
 * through a plain getter that returns the stored value, which may be null for the list.
 */
package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlbumShareListBean implements Serializable {

    public int inviteNum;

    public int getInviteNum() {
        return inviteNum;
    }

    public List<AlbumManageList> albumManageList;

    public List<AlbumManageList> getAlbumManageList() {
        return albumManageList;
    }

    /**
     * One managed album; its numeric and boolean fields are primitives, so they are always written
     * and missing JSON values leave them at 0 or false, while NON_NULL only drops null strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class AlbumManageList {
        public int albumCategoryId;
        public boolean collection;
        public int id;
        public int photoNums;
        public int addPhotoNums;
        public String coverUrl;
        public String title;
        public int uid;
        public String userNick;
        public int createdType;
        public int isCloudSync;


        public boolean isShowUploadIcon = false;
        public boolean hasSameTitle = false;
    }


}
