package com.galmelix.iot.component.detail.model;

import java.io.Serializable;

import unnamed.IgnoreUnknownProperties;
import unnamed.PropertyInclusion;

@PropertyInclusion(PropertyInclusion.Inclusion.NON_NULL)
@IgnoreUnknownProperties(ignoreUnknown = true)
public class GetPicDetailInfoBody implements Serializable {
    /**
     * All ids travel in one String; null is omitted under NON_NULL.
     */
    public String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
