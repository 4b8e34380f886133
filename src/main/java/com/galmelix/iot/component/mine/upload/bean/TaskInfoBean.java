/*
 * Holds one snapshot of upload task state: whether a task is running and whether one is queued,
 * each paired with its UploadTaskType, and toString prints all four.
 */
package com.galmelix.iot.component.mine.upload.bean;

public class TaskInfoBean {

    public Boolean hasDoingTask;
    public Boolean hasPendingTask;
    public UploadTaskType doingTaskType;
    public UploadTaskType pendingTaskType;

    @Override
    public String toString() {
        return "TaskInfoBean{" +
                "hasDoingTask=" + hasDoingTask +
                ", hasPendingTask=" + hasPendingTask +
                ", doingTaskType=" + doingTaskType +
                ", pendingTaskType=" + pendingTaskType +
                '}';
    }

}
