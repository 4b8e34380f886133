/*
 * Builds the cloud folder prefix for an upload task type from a bucket name. Backup and avatar
 * tasks share a per-user "userid" folder, community and banner tasks use fixed folders, and other
 * types use a bare user folder.
 */
package unnamed;

import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;

/**
 * 云账号-框架前缀（文件夹前缀）
 */

public class CloudPaths {

    /**
     * Static and writable through setMaxCount, so every caller shares one value.
     */
    public static int maxCount = 10000;

    public static String pathFor(CloudUploadTaskType type, String cloudBucketName) {
        // Example: bucket "b" with NORMAL_BANNER yields "b/banner".
        switch (type) {
            case CLOUD_MANUAL_BACKUP:
            case CLOUD_AUTO_BACKUP:
            case NORMAL_AVATAR:
                return cloudBucketName + "/userid/" + CloudFileManagerNew.getUser();
            case NORMAL_COMMUNITY:
                return cloudBucketName + "/" + COMMUNITY;
            case NORMAL_BANNER:
                return cloudBucketName + "/" + BANNER;
            default:
                return cloudBucketName + "/" + CloudFileManagerNew.getUser();
        }
    }

    public static final String COMMUNITY = "community";
    public static final String BANNER = "banner";

    public static void setMaxCount(int maxCount) {
        CloudPaths.maxCount = maxCount;
    }

    public static int getMaxCount() {
        return maxCount;
    }
}
