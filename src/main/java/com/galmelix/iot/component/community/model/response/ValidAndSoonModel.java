/*
 * Response with two lists of MatchItemModel entries, valid and soon, reachable only through the
 * public fields since it declares no accessors.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import java.util.List;

public class ValidAndSoonModel extends ComponentCommunityBaseModel {

    public List<MatchItemModel> validList;
    public List<MatchItemModel> soonList;


}
