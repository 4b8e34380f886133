package com.galmelix.iot.component.mine.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of memory-api/version/latest: the newest version, its apk address and whether the
 * update is forced ("1"). No data means the installed version is the newest.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewVersionInfo {
    public String version;
    public String url;
    public String force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    @Override
    public String toString() {
        return "NewVersionInfo{version='" + version + "', url='" + url + "', force='" + force + "'}";
    }
}
