/*
 * Declares the community pages for the router under the component name CommunityComponent.
 * getPages builds a new map on each call, keyed by each screen class's simple name, so callers
 * look pages up by that string.
 */
package com.galmelix.iot.iapp.router.communityPages;

import com.galmelix.iot.component.community.ui.BeZanActivity;
import com.galmelix.iot.component.community.ui.CommunityFragment;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;
import com.galmelix.iot.component.community.ui.UserRelationActivity;
import com.galmelix.iot.component.community.ui.ZoneDetailActivity;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$communityPages$$PageInject implements PageInject {
    @Override
    public Map<String, Class<?>> getPages() {
        // A fresh HashMap per call, so a caller that changes the returned map does not affect
        // later calls.
        Map<String, Class<?>> pageMap = new HashMap<>();
        // Each key is the exact class simple name. HashMap.put replaces the value for a repeated
        // key, so a duplicate string here would silently drop the earlier class.
        pageMap.put("TopicDetailActivity", TopicDetailActivity.class);
        pageMap.put("SelfZoneActivity", SelfZoneActivity.class);
        pageMap.put("BeZanActivity", BeZanActivity.class);
        pageMap.put("CommunityFragment", CommunityFragment.class);
        pageMap.put("ZoneDetailActivity", ZoneDetailActivity.class);
        pageMap.put("UserRelationActivity", UserRelationActivity.class);
        return pageMap;
    }

    @Override
    public String getComponentName() {
        // Shared with the communityCustom CustomInject; pages and custom entries use the same component name.
        return "CommunityComponent";
    }
}
