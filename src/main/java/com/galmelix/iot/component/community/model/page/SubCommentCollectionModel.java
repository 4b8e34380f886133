/*
 * Pairs one page of replies with a separate count. total is set apart from list, so it can exceed
 * list.size(): for example, total 12 with only 3 replies in the list.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

/**
 * One page of replies to a comment; total counts all replies.
 */
public class SubCommentCollectionModel extends ComponentCommunityBaseModel {

    public int total;
    public List<SubCommentModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SubCommentModel> getList() {
        return list;
    }

    public void setList(List<SubCommentModel> list) {
        this.list = list;
    }
}
