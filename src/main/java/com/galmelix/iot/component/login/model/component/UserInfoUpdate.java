/*
 * Mutable holder for an image string, a nike string and an int type. Each value is a public field
 * that can also be reached through a matching getter and setter.
 */
package com.galmelix.iot.component.login.model.component;

public class UserInfoUpdate {
    public String image;
    public String nike;
    /**
     * type is an int here while UserBean.type is a String, and it reads 0 until it is set.
     */
    public int type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
