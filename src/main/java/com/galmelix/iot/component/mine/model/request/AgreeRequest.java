/*
 * Request body naming an album management id, a share-album message id and a reference id or phone
 * string, which Jackson turns into JSON for the server and reads back, skipping any unknown keys.
 */
package com.galmelix.iot.component.mine.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * With NON_NULL a null refIdOrPhone is left out of the JSON, while both int fields are always
 * written, as 0 when never set, because primitives cannot be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgreeRequest {

    public int albumManageId;
    public int shareAlbumMessageId;
    public String refIdOrPhone;

    @Override
    public String toString() {
        return "AgreeRequest{" +
                "albumManageId=" + albumManageId +
                ", shareAlbumMessageId=" + shareAlbumMessageId +
                ", refIdOrPhone='" + refIdOrPhone + '\'' +
                '}';
    }

    public int getAlbumManageId() {
        return albumManageId;
    }

    public int getShareAlbumMessageId() {
        return shareAlbumMessageId;
    }

    public String getRefIdOrPhone() {
        return refIdOrPhone;
    }

    public void setRefIdOrPhone(String refIdOrPhone) {
        this.refIdOrPhone = refIdOrPhone;
    }

    public void setAlbumManageId(int albumManageId) {
        this.albumManageId = albumManageId;
    }

    public void setShareAlbumMessageId(int shareAlbumMessageId) {
        this.shareAlbumMessageId = shareAlbumMessageId;
    }
}
