/*
 * Response wrapper pairing a message string with one IGallerySlaveBean user. JSON properties with
 * no field here are ignored, and both fields stay null when absent.
 */
package com.galmelix.iot.component.device.model.response;

import unnamed.DeviceBaseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IGallerySlaveUser extends DeviceBaseModel {
    public String msg;
    public IGallerySlaveBean user;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public IGallerySlaveBean getUser() {
        return user;
    }

    public void setUser(IGallerySlaveBean user) {
        this.user = user;
    }
}
