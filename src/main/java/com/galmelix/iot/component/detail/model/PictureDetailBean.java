/*
 * Serializable Jackson bean pairing a local mark string with an int collected value. Nulls are
 * left out of output, and unknown input properties are ignored.
 */
package com.galmelix.iot.component.detail.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PictureDetailBean implements Serializable {


    public String localMark;


    /**
     * As a primitive, this is always serialized, as 0 when absent from input, while localMark is
     * left out when it is null.
     */
    public int collected;

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }


}
