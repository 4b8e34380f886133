/*
 * Serializable Jackson request body listing album ids to delete from a shared album, along with
 * cover details and a manage id.
 */
package com.galmelix.iot.component.detail.model;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeletePicFromShareAlbumBody implements Serializable {
    /**
     * If this is left null, the list is dropped from JSON output by the NON_NULL rule. The int
     * fields are always written, as 0 when unset, because that rule only skips nulls.
     */
    public List<Integer> albumIds;
    public int coverUrlAlbumId;
    /**
     * Written only when non-null. The int field above has no such state and always appears.
     */
    public String coverUrlUpload;
    public int manageId;

    public List<Integer> getAlbumIds() {
        return albumIds;
    }

    public void setAlbumIds(List<Integer> albumIds) {
        this.albumIds = albumIds;
    }

    public int getCoverUrlAlbumId() {
        return coverUrlAlbumId;
    }

    public void setCoverUrlAlbumId(int coverUrlAlbumId) {
        this.coverUrlAlbumId = coverUrlAlbumId;
    }

    public String getCoverUrlUpload() {
        return coverUrlUpload;
    }

    public void setCoverUrlUpload(String coverUrlUpload) {
        this.coverUrlUpload = coverUrlUpload;
    }

    public int getManageId() {
        return manageId;
    }

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }
}
