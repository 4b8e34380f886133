/*
 * Response holding a list of BlockResponseBean entries; the getter and setter share the public
 * list field, which stays null until set.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

public class BlockListResponseModel extends ComponentCommunityBaseModel {

    public List<BlockResponseBean> list;

    public List<BlockResponseBean> getList() {
        return list;
    }

    public void setList(List<BlockResponseBean> list) {
        this.list = list;
    }
}
