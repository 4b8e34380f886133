/*
 * Serializable JSON holder for a single boxed id; because it is an Integer, a missing value stays
 * null and is then left out when written.
 */
package com.galmelix.aip.component_album.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LikedShareAlbumPicBean implements Serializable {

    /**
     * 照片id
     */
    public Integer zumbeaId;

    public Integer getZumbeaId() {
        return zumbeaId;
    }

    public void setZumbeaId(Integer zumbeaId) {
        this.zumbeaId = zumbeaId;
    }
}
