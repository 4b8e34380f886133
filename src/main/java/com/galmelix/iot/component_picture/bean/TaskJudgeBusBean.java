/*
 * Serializable message pairing a network type with a task type, both plain strings filled through
 * setters after the no-argument constructor.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

public class TaskJudgeBusBean implements Serializable {
    /**
     * 网络类型
     */
    private String netType;

    /**
     * 任务类型:手动 自动
     */
    private String taskType;

    /**
     * Leaves both fields null until their setters run.
     */
    public TaskJudgeBusBean() {

    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
