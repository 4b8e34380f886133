/*
 * Jackson bean with one optional boxed id. While the id is null, it is left out of output.
 */
package com.galmelix.iot.component.detail.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LikedShareAlbumPicBean implements Serializable {
    public Integer zumbeaId;

    public Integer getZumbeaId() {
        return zumbeaId;
    }

    public void setZumbeaId(Integer sumbeaId) {
        this.zumbeaId = sumbeaId;
    }
}
