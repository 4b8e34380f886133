package com.galmelix.iot.component_picture.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Whether cloud sync to the photo frames is on: isOpen 0 is off, any other value on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynStuatusBean {
    public int isOpen;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
