package com.galmelix.iot.component.community.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the community models. viewType picks the list row that shows the model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentCommunityBaseModel implements Serializable {

    public int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
