package com.galmelix.iot.component_picture.upload.bean;

/**
 * 上传任务类型
 */
public enum UploadTaskType {
    /**
     * 无上传任务
     */
    NON_TASK,
    /**
     * 云端自动备份
     */
    CLOUD_AUTO_BACKUP,
    /**
     * 云端手动备份
     */
    CLOUD_MANUAL_BACKUP
}
