package com.galmelix.iot.component_bottom_bar_logic.bean;

import java.util.List;

import unnamed.j30;
import unnamed.l30;

@j30(ignoreUnknown = true)
@l30(l30.a_2.NON_NULL)
public class LocalMarkBean {

    public List<LocalMarkInfoBean> localMarks;

    public List<LocalMarkInfoBean> getLocalMarks() {
        return localMarks;
    }

    public void setLocalMarks(List<LocalMarkInfoBean> localMarks) {
        this.localMarks = localMarks;
    }

    @Override
    public String toString() {
        return "LocalMarkBean{" +
                "localMarks='" + localMarks + '\'' +
                '}';
    }
}
