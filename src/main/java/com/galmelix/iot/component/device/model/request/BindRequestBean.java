package com.galmelix.iot.component.device.model.request;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of the frame requests that name one frame by its MAC: bind, unbind, rename, share members,
 * sharing on/off. Only the fields a request sets are sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BindRequestBean {

    public String macId;
    public String title;
    public Integer bindType;
    public Integer operateType;
    public Integer setType;
    public String shareType;
    public String slaveId;
    public String type;

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public void setSetType(Integer setType) {
        this.setType = setType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
