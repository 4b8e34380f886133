package com.galmelix.iot.component.community.model.component;

import java.util.List;

/**
 * Start part of an upload reply: the files still to send and the counts.
 */
public class StartInfoBean {

    public List<String> pendingFiles;
    public Integer completedFiles;
    public Integer totalFiles;
}
