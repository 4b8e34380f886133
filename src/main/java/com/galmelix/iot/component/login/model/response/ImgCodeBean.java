package com.galmelix.iot.component.login.model.response;

import unnamed.SerializableModel;
import unnamed.IgnoreUnknownProperties;
import unnamed.PropertyName;

@IgnoreUnknownProperties(ignoreUnknown = true)
public class ImgCodeBean extends SerializableModel {

    public void setImgeCode(String imgeCode) {
        this.imgeCode = imgeCode;
    }
    /**
     * The annotation ties this field to the name "code"; renaming the field leaves that name
     * unchanged.
     */
    @PropertyName("code")
    public String imgeCode;

    public String getImgeCode() {
        return imgeCode;
    }
}
