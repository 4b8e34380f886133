package com.galmelix.iot.component.device.model.response;

import java.util.List;

import unnamed.BaseModel2;

/**
 * list is null until set, not an empty list.
 */
public class ManagePushBean extends BaseModel2 {

    public List<PushContentModel> list;

    public List<PushContentModel> getList() {
        return list;
    }

    public void setList(List<PushContentModel> list) {
        this.list = list;
    }
}
