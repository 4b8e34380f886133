/*
 * Pairs one page of MemberModel rows with a count. total is set apart from list, so it can be
 * larger than list.size(): for example, total 55 with 20 rows loaded.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.page.MemberModel;
import java.util.List;

/**
 * One page of fans or follows.
 */
public class MemberListModel extends ComponentCommunityBaseModel {

    public int total;
    public List<MemberModel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MemberModel> getList() {
        return list;
    }

    public void setList(List<MemberModel> list) {
        this.list = list;
    }
}
