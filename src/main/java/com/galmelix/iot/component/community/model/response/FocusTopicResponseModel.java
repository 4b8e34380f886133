package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * Answer to a follow request: id is the new follow record.
 */
public class FocusTopicResponseModel extends ComponentCommunityBaseModel {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
