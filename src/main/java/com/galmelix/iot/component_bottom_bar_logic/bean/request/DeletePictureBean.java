package com.galmelix.iot.component_bottom_bar_logic.bean.request;

import java.io.Serializable;

/**
 * Body of the cloud delete request: the ids of the pictures, comma separated.
 */
public class DeletePictureBean implements Serializable {
    public String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
