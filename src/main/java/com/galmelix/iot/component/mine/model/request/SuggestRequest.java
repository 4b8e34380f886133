/*
 * Jackson writes only the fields that are set, so feedback with no pictures leaves images out
 * instead of sending null, and unknown keys are ignored when the body is read.
 */
package com.galmelix.iot.component.mine.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of memory-api/memberfeedback: the feedback text and its pictures' addresses, comma-joined.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuggestRequest {
    public String content;
    /**
     * A single string rather than a list: several addresses are joined with commas into one value.
     */
    public String images;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
