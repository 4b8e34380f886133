/*
 * Jackson request body for a comment: the text plus two integer ids. Null properties are left out
 * when it is written, and unknown properties are ignored when it is read.
 */
package com.galmelix.iot.component.detail.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentRequestBoby {
    public String content ;
    public int refId;
    public int albumManageId;

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public int getAlbumManageId() {
        return albumManageId;
    }

    public void setAlbumManageId(int manageId) {
        this.albumManageId = manageId;
    }

    public String getContent() {
        // A null value is read back as an empty string. Since Jackson serializes through this
        // getter, content is always written, even under the NON_NULL rule.
        return content == null ? "" :content ;
    }

    public void setContent(String content) {
        // Normalizes null to "" on the way in, so the field holds null only when it is assigned
        // directly.
        this.content = content == null ? "" :content ;
    }
}
