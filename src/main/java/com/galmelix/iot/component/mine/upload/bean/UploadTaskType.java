/*
 * Lists the upload task kinds that TaskInfoBean records for its running and queued tasks.
 */
package com.galmelix.iot.component.mine.upload.bean;

public enum UploadTaskType {

    NON_TASK,
    CLOUD_AUTO_BACKUP,
    CLOUD_MANUAL_BACKUP,

}
