/*
 * Plain holder with public fields and matching getters and setters. The Jackson annotation makes
 * deserialisation skip JSON properties that have no field here, rather than fail on them.
 */
package com.galmelix.iot.component.detail.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A photo frame bound to the user, as listed before a push.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceEquListModel {
    public int id;
    public String macId;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
