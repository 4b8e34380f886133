/*
 * Version report for the device named by macId: bluetooth and voice version strings, plus the ints
 * m2 and isNew. Jackson skips any JSON property this class does not map instead of failing.
 * toString prints every field.
 */
package com.galmelix.iot.component.device.model.response;

import unnamed.DeviceBaseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BluetoothVersionBean extends DeviceBaseModel {

    public String bluetooth;
    public String voice;
    public String macId;
    /**
     * Both ints read 0 when never set.
     */
    public int m2;
    public int isNew;

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public int getM2() {
        return m2;
    }

    public void setM2(int m2) {
        this.m2 = m2;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        // Strings are wrapped in quotes, so a null bluetooth prints as bluetooth='null' and looks
        // the same as the literal text null.
        return "BluetoothVersionBean{" +
                "bluetooth='" + bluetooth + '\'' +
                ", voice='" + voice + '\'' +
                ", macId='" + macId + '\'' +
                ", m2=" + m2 +
                ", isNew=" + isNew +
                '}';
    }
}
