package com.galmelix.iot.sdk.cfm.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

/**
 * Download record of one cloud file: whose it is, its local mark, its URL, the local path it was
 * saved to and its status (DbHelper.DownloadStatus ordinal). One row per user and local mark:
 * saving the same mark again replaces the row.
 */
@Entity(indexes = {@Index(value = "user, localMark", unique = true)})
public class CloudFile {
    @Id(autoincrement = true)
    public Long id;
    public String user;
    public String localMark;
    public String url;
    @Property(nameInDb = "LOCAL_PATH")
    public String path;
    public String status;

    public CloudFile(Long id, String user, String localMark, String url, String path, String status) {
        this.id = id;
        this.user = user;
        this.localMark = localMark;
        this.url = url;
        this.path = path;
        this.status = status;
    }

    public CloudFile() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLocalMark() {
        return this.localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
