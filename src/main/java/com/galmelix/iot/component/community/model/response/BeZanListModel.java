/*
 * Pairs one page of BeZanModel entries with a count. total is set apart from list, so it can be
 * larger than list.size(): for example, total 40 with a page of 20.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.page.BeZanModel;
import java.util.List;

/**
 * One page of received likes.
 */
public class BeZanListModel extends ComponentCommunityBaseModel {

    public int total;
    public List<BeZanModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BeZanModel> getList() {
        return list;
    }

    public void setList(List<BeZanModel> list) {
        this.list = list;
    }
}
