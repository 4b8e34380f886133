/*
 * Request body holding two strings, ids and macs, for a push call, each with a plain getter and
 * setter.
 */
package com.galmelix.iot.component.device.model.request;

import java.io.Serializable;

public class PushRequest implements Serializable {

    public String ids;
    public String macs;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
    }
}
