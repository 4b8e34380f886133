/*
 * Holds one download record as the greenDAO entity that DownloadInfoDbBeanDao reads and writes: a
 * nullable Long id plus four nullable strings, each with a getter and setter.
 */
package com.galmelix.iot.component_bottom_bar_logic.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Record of one downloaded picture: its local mark, the path it was saved to, its URL and the
 * user who downloaded it.
 */
@Entity
public class DownloadInfoDbBean {
    /**
     * A Long rather than a long, so a new record has a null id; the DAO then inserts it and fills
     * in the new row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String localMark;
    private String localPath;
    private String url;
    private String uId;

    /**
     * Full constructor used by the DAO's readEntity; its argument order matches the table's column
     * order.
     */
    public DownloadInfoDbBean(Long id, String localMark, String localPath, String url, String uId) {
        this.id = id;
        this.localMark = localMark;
        this.localPath = localPath;
        this.url = url;
        this.uId = uId;
    }

    /**
     * Leaves every field null, including id.
     */
    public DownloadInfoDbBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalMark() {
        return this.localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUId() {
        return this.uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
