/*
 * Carries one background string for a request, readable and writable through the public field or
 * its getter and setter; the class implements Serializable.
 */
package com.galmelix.iot.component.community.model.request;

import java.io.Serializable;

public class ZoneBackgroundBean implements Serializable {

    public String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
