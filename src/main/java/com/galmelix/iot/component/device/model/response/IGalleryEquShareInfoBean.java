/*
 * Share details for one piece of equipment: the master's id, nick and image, an int shareType, and
 * the slaves as a list of IGallerySlaveBean beside a separate slaveNum string. Jackson ignores
 * JSON properties with no matching field. Nothing here keeps slaveNum in step with the size of
 * slaveList.
 */
package com.galmelix.iot.component.device.model.response;

import java.util.List;

import unnamed.DeviceBaseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IGalleryEquShareInfoBean extends DeviceBaseModel {

    public String masterImage;
    /**
     * Held as a String rather than a number, so callers must parse it before doing arithmetic.
     */
    public String slaveNum;

    public String nick;
    public int shareType;
    public String masterId;
    public List<IGallerySlaveBean> slaveList;

    public String getMasterImage() {
        return masterImage;
    }

    public void setMasterImage(String masterImage) {
        this.masterImage = masterImage;
    }

    public String getSlaveNum() {
        return slaveNum;
    }

    public void setSlaveNum(String slaveNum) {
        this.slaveNum = slaveNum;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public List<IGallerySlaveBean> getSlaveList() {
        return slaveList;
    }

    /**
     * Stores the given list reference as it is, and null is accepted.
     */
    public void setSlaveList(List<IGallerySlaveBean> slaveList) {
        this.slaveList = slaveList;
    }
}
