package unnamed;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One row of the photos upload queue (table "upfiles"): the local path, the uploaded URL, the
 * status and step, the task and update times, the user, the upload kind ("cloudManual" or
 * "cloudAuto"), the media type and the file name. One row per path, user and kind: saving the
 * same again replaces the row.
 */
@Entity(nameInDb = "upfiles", indexes = {@Index(value = "path DESC, uid DESC, uploadType DESC", unique = true)})
public class UploadInfoDbBean {
    @Property(nameInDb = "path")
    private String path;
    @Property(nameInDb = "url")
    private String url;
    @Property(nameInDb = "localMark")
    private String localMark;
    @Property(nameInDb = "status")
    private int status;
    @Property(nameInDb = "curStep")
    private int curStep;
    @Property(nameInDb = "taskTime")
    private long taskTime;
    @Property(nameInDb = "updateTime")
    private long updateTime;
    @Property(nameInDb = "uid")
    private String uid;
    @Property(nameInDb = "uploadType")
    private String uploadType;
    @Property(nameInDb = "type")
    private int type;
    @Property(nameInDb = "name")
    private String name;

    /**
     * Set on screen only, not stored: a manual upload's row can be swiped away, an automatic
     * one's cannot.
     */
    @Transient
    private boolean cloudManual;

    public UploadInfoDbBean(String path, String url, String localMark, int status, int curStep,
            long taskTime, long updateTime, String uid, String uploadType, int type, String name) {
        this.path = path;
        this.url = url;
        this.localMark = localMark;
        this.status = status;
        this.curStep = curStep;
        this.taskTime = taskTime;
        this.updateTime = updateTime;
        this.uid = uid;
        this.uploadType = uploadType;
        this.type = type;
        this.name = name;
    }

    public UploadInfoDbBean() {
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalMark() {
        return this.localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurStep() {
        return this.curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public long getTaskTime() {
        return this.taskTime;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUploadType() {
        return this.uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCloudManual(boolean cloudManual) {
        this.cloudManual = cloudManual;
    }

    public boolean isSwipeEnable() {
        return this.cloudManual;
    }
}
