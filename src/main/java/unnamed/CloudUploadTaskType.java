package unnamed;

/**
 * Kind of an upload task. The ordinal is stored as the type of each upload record, so the order
 * must stay.
 */
public enum CloudUploadTaskType {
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
    CLOUD_MANUAL_BACKUP,
    /**
     * 普通上传
     */
    NORMAL,
    /**
     * 头像上传
     */
    NORMAL_AVATAR,
    /**
     * 横幅图片上传
     */
    NORMAL_BANNER,
    /**
     * 社区图片上传
     */
    NORMAL_COMMUNITY,
    /**
     * 推送到相框前的上传
     */
    PUSH_UPLOAD,
    /**
     * 全部云端备份（自动和手动）
     */
    ALL_BACKUP
}
