package com.galmelix.iot.component.device.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A registered user a frame is shared with (or may be): id, nick name, avatar and phone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IGallerySlaveBean {

    public String slaveId;
    public String nick;
    public String image;
    public String phone;

    public String getSlaveId() {
        return slaveId;
    }

    public String getNick() {
        return nick;
    }

    public String getImage() {
        return image;
    }
}
