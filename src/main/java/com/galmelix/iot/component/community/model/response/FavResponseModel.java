/*
 * Response carrying a single zumbeaId, kept as a string and exposed by a getter and setter over
 * the public field.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

public class FavResponseModel extends ComponentCommunityBaseModel {

    public String zumbeaId;

    public String getZumbeaId() {
        return zumbeaId;
    }

    public void setZumbeaId(String zumbeaId) {
        this.zumbeaId = zumbeaId;
    }
}
