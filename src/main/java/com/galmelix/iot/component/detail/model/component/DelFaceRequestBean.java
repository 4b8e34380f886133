package com.galmelix.iot.component.detail.model.component;

/**
 * Removes one photo from a person album: the face and the photo it was found in.
 */
public class DelFaceRequestBean {
    public String faceId;
    public String photoId;

    public DelFaceRequestBean(String faceId, String photoId) {
        this.faceId = faceId;
        this.photoId = photoId;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getPhotoId() {
        return photoId;
    }
}
