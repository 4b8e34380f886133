package com.galmelix.aip.component_album.bean;

import java.io.Serializable;

import unnamed.IgnoreUnknownProperties;
import unnamed.JsonInclusion;

@IgnoreUnknownProperties(ignoreUnknown = true)
@JsonInclusion(JsonInclusion.Include.NON_NULL)
public class LikedShareAlbumPicBean implements Serializable {

    /**
     * 照片id
     */
    public Integer zumbeaId;

    /**
     * Boxed Integer, so this returns null when unset; callers that unbox must check for null
     * first.
     */
    public Integer getZumbeaId() {
        return zumbeaId;
    }

    public void setZumbeaId(Integer zumbeaId) {
        this.zumbeaId = zumbeaId;
    }
}
