package com.galmelix.iot.component.device.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One photo frame as the server lists it for the user: its MAC and the code in its QR, name,
 * model type, whether the user owns it (bindType 1) or is a member (2) and the member's state
 * (status), default flag, online flag, video support and member count. isSelect is the list's
 * own choice mark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IGalleryEquipmentBean implements Serializable {

    public String mac;
    public String codeMacId;
    public String title;
    public int type;
    public int bindType;
    public int status;
    public int isDefault;
    public int isOnline;
    public int video;
    public int slaveNum;
    public boolean isSelect;

    public String getMac() {
        return mac;
    }

    public int getVideo() {
        return video;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
