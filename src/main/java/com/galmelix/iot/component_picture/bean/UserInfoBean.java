/*
 * User info read from JSON: a VIP flag and an image string, with unknown keys ignored and null
 * fields left out on writing.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * 用户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserInfoBean implements Serializable {
    /**
     * Primitive, so it defaults to false and is always written.
     */
    private boolean isVip;
    private String image;


    public UserInfoBean() {
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getImage() {
        return image;
    }

}
