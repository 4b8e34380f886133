/*
 * Jackson-mapped reply for the shared album list: an invite count plus one AlbumManageList entry
 * per album, each carrying owner, counts, cover, title and display flags. Unknown JSON keys are
 * skipped, and null references are left out when it is serialized.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShareAlbumListBean implements Serializable {

    public int inviteNum;
    public List<AlbumManageList> albumManageList;

    public int getInviteNum() {
        return inviteNum;
    }

    public List<AlbumManageList> getAlbumManageList() {
        return albumManageList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class AlbumManageList {
        public int uid;
        public String userNick;
        public int id;
        public int addPhotoNums;
        public int photoNums;
        public int albumCategoryId;
        public int createdType;
        public String coverUrl;
        public String title;
        /**
         * Keeps false when the key is absent, since Jackson only sets properties that are present
         * in the JSON.
         */
        public boolean isShowUploadIcon = false;
        public boolean collection;
        public int isCloudSync;
        public boolean hasSameTitle = false;

    }

}
