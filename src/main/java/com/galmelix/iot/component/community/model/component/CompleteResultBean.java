package com.galmelix.iot.component.community.model.component;

import java.util.List;

/**
 * Completion part of an upload reply. successfulFiles and successfulUrls are parallel lists.
 */
public class CompleteResultBean {

    public Boolean isCompleted;
    public List<String> failedFiles;
    public List<String> successfulFiles;
    public List<String> successfulUrls;
}
