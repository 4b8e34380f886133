/*
 * Serializable request holder for one faceIds string, passed through a plain getter and setter
 * without checks.
 */
package com.galmelix.aip.component_album.http.request;

import java.io.Serializable;

public class FaceMergeRequestBean implements Serializable {

    public String faceIds;

    public String getFaceIds() {
        return faceIds;
    }

    public void setFaceIds(String faceIds) {
        this.faceIds = faceIds;
    }
}
