package com.galmelix.iot.component.mine.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One common question of memory-api/memberfeedback/commonQuestion: its title and the page that
 * answers it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonQuestionBean {
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
