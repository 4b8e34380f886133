/*
 * Wraps a list of InDetailImgModel entries under urls, with a getter and setter sharing the public
 * field; the list stays null until something sets it.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

public class ZoneDetailImgModle extends ComponentCommunityBaseModel {

    public List<InDetailImgModel> urls;

    public List<InDetailImgModel> getUrls() {
        return urls;
    }

    public void setUrls(List<InDetailImgModel> urls) {
        this.urls = urls;
    }
}
