/*
 * Carries a list of media entries under imgPath; the getter and setter read and replace the same
 * reference, so changes to the returned list show through the model.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.component.MemoryMediaInfoBean;

import java.util.List;

public class PublishImgsModel extends ComponentCommunityBaseModel {

    public List<MemoryMediaInfoBean> imgPath;

    public List<MemoryMediaInfoBean> getImgPath() {
        return imgPath;
    }

    public void setImgPath(List<MemoryMediaInfoBean> imgPath) {
        this.imgPath = imgPath;
    }
}
