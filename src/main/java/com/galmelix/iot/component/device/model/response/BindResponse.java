/*
 * Response model for a device binding: the device's mac and a type string, plus two integer codes,
 * bindType and bindStatus. All are public fields with matching accessors, added on top of
 * DeviceBaseModel.
 */
package com.galmelix.iot.component.device.model.response;

import unnamed.DeviceBaseModel;

public class BindResponse extends DeviceBaseModel {
    public String mac;
    /**
     * Both int codes start at 0 until set, so a zero cannot be told apart from a value that was
     * never assigned.
     */
    public int bindType;
    public int bindStatus;
    public String type;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
