/*
 * Response holding a list of MatchItemModel entries; it has a getter but no setter, so writers
 * assign the public field.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

public class ExpiredModel extends ComponentCommunityBaseModel {

    public List<MatchItemModel> list;

    public List<MatchItemModel> getList() {
        return list;
    }
}
