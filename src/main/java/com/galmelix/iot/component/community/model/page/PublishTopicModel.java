package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.response.TopicModel;

import java.util.List;

/**
 * The row of topics of a zone, on the detail page and on the publish page.
 */
public class PublishTopicModel extends ComponentCommunityBaseModel {

    public List<TopicModel> topicModels;

    public List<TopicModel> getTopicModels() {
        return topicModels;
    }

    public void setTopicModels(List<TopicModel> topicModels) {
        this.topicModels = topicModels;
    }
}
