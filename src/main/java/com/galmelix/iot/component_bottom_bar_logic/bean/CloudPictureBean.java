package com.galmelix.iot.component_bottom_bar_logic.bean;

import java.util.List;

import unnamed.j30;
import unnamed.l30;

@j30(ignoreUnknown = true)
@l30(l30.a_2.NON_NULL)
public class CloudPictureBean {

    public List<MemoryMediaDateInfoBean> list;

    public List<MemoryMediaDateInfoBean> getList() {
        return list;
    }

    public void setList(List<MemoryMediaDateInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CloudPictureBean{" +
                "list=" + list +
                '}';
    }
}
