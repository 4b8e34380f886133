/*
 * Holds a snapshot of upload task status, read from JSON by Jackson with unknown properties
 * skipped. A running task and a waiting task are each described by a flag and an UploadTaskType.
 */
package com.galmelix.iot.component_picture.upload.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 任务信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskInfoBean {
    /**
     * 是否正在执行任务
     */
    public boolean hasDoingTask;
    /**
     * 是否有等待任务
     */
    public boolean hasPendingTask;

    /**
     * 正在执行的任务类型
     */
    public UploadTaskType doingTaskType;
    /**
     * 等待任务类型
     */
    public UploadTaskType pendingTaskType;

    public int total;
    public int complete;
    public List<String> fileList;
    public String netType;

    @Override
    public String toString() {
        // The text covers only the two flags and the two task types; total, complete, fileList and
        // netType are left out.
        return "TaskInfoBean{" +
                "hasDoingTask=" + hasDoingTask +
                ", hasPendingTask=" + hasPendingTask +
                ", doingTaskType=" + doingTaskType +
                ", pendingTaskType=" + pendingTaskType +
                '}';
    }
}
