/*
 * Holds one string that is read from the JSON key "code" of a response.
 */
package com.galmelix.iot.component.login.model.response;

import unnamed.SerializableModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImgCodeBean extends SerializableModel {

    public void setImgeCode(String imgeCode) {
        this.imgeCode = imgeCode;
    }
    /**
     * Maps the JSON key code onto imgeCode, and the setter shares the same property. Without this,
     * Jackson would look for a key named imgeCode.
     */
    @JsonProperty("code")
    public String imgeCode;

    public String getImgeCode() {
        return imgeCode;
    }
}
