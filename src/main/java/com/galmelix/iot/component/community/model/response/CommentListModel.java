package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

/**
 * One page of a zone's top-level comments; total counts all comments of the zone.
 */
public class CommentListModel extends ComponentCommunityBaseModel {

    public int total;
    public List<CommentModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CommentModel> getList() {
        return list;
    }

    public void setList(List<CommentModel> list) {
        this.list = list;
    }
}
