/*
 * Pairs one page of ZoneModel entries with a count. total is set apart from list, so it can exceed
 * list.size() while more pages remain.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

/**
 * One page of zones.
 */
public class ZoneListModel extends ComponentCommunityBaseModel {

    public int total;
    public List<ZoneModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ZoneModel> getList() {
        return list;
    }

    public void setList(List<ZoneModel> list) {
        this.list = list;
    }
}
