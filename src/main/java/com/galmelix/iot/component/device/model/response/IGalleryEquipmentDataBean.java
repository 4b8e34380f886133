/*
 * Equipment lookup result that may carry one equipment in equ, a list in equs, a message string
 * and two int flags, ifSlave and ifShare. JSON properties with no matching field are skipped.
 * toString nests equ and equs through their own toString.
 */
package com.galmelix.iot.component.device.model.response;

import java.util.List;

import unnamed.DeviceBaseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IGalleryEquipmentDataBean extends DeviceBaseModel {
    public IGalleryEquipmentBean equ;

    public String msg;
    public List<IGalleryEquipmentBean> equs;
    /**
     * Both flags stay 0 when the JSON leaves them out.
     */
    public int ifSlave;
    public int ifShare;

    public IGalleryEquipmentBean getEqu() {
        return equ;
    }

    public void setEqu(IGalleryEquipmentBean equ) {
        this.equ = equ;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<IGalleryEquipmentBean> getEqus() {
        return equs;
    }

    public void setEqus(List<IGalleryEquipmentBean> equs) {
        this.equs = equs;
    }

    public int getIfSlave() {
        return ifSlave;
    }

    public void setIfSlave(int ifSlave) {
        this.ifSlave = ifSlave;
    }

    public int getIfShare() {
        return ifShare;
    }

    public void setIfShare(int ifShare) {
        this.ifShare = ifShare;
    }

    @Override
    public String toString() {
        // A null list prints as equs=null, while an empty one prints as equs=[].
        return "IGalleryEquipmentDataBean{" +
                "equ=" + equ +
                ", msg='" + msg + '\'' +
                ", equs=" + equs +
                ", ifSlave=" + ifSlave +
                ", ifShare=" + ifShare +
                '}';
    }
}
