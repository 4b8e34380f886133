package com.galmelix.iot.sdk.cfm.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

/**
 * Upload record of one local file: whose it is, its upload type (ordinal of the task type), the
 * uploaded URL and its status (DbHelper.STATUS_*). One row per user and file: saving the same
 * file again replaces the row.
 */
@Entity(indexes = {@Index(value = "user, file", unique = true)})
public class LocalFile {
    @Id(autoincrement = true)
    public Long id;
    public String user;
    @Property(nameInDb = "FILE_NAME")
    public String file;
    public String type;
    public String url;
    public String status;

    public LocalFile(Long id, String user, String file, String type, String url, String status) {
        this.id = id;
        this.user = user;
        this.file = file;
        this.type = type;
        this.url = url;
        this.status = status;
    }

    public LocalFile() {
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

    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
