/*
 * Pairs one page of TopicModel entries with a count. total is set apart from list, so it can
 * exceed list.size() while more pages remain.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

/**
 * One page of topics.
 */
public class TopicListModel extends ComponentCommunityBaseModel {

    public int total;
    public List<TopicModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TopicModel> getList() {
        return list;
    }

    public void setList(List<TopicModel> list) {
        this.list = list;
    }
}
