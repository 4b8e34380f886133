/*
 * Response holding the pushed items as a list of PushContentModel, with a plain getter and setter.
 */
package com.galmelix.iot.component.device.model.response;

import java.util.List;

import unnamed.DeviceBaseModel;

public class ManagePushBean extends DeviceBaseModel {

    public List<PushContentModel> list;

    public List<PushContentModel> getList() {
        return list;
    }

    public void setList(List<PushContentModel> list) {
        this.list = list;
    }
}
