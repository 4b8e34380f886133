/*
 * Bundles a UserBean with three flag fields into one object that Jackson can fill, skipping
 * unknown JSON keys instead of failing. Every field is public, and its accessors only read or
 * assign it.
 */
package com.galmelix.iot.component.detail.model.component;

import unnamed.SerializableModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginModel extends SerializableModel {

    public UserBean member;
    public String isRegister;
    /**
     * This is a String, unlike the boolean isFirst inside UserBean, and nothing here links the two
     * values.
     */
    public String isFirst;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * As a primitive int, a missing key leaves it at 0, which cannot be told apart from an
     * explicit 0.
     */
    public int bindPhone;

    // Getter 和 Setter
    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public UserBean getMember() {
        return member;
    }

    public void setMember(UserBean member) {
        this.member = member;
    }

    @Override
    public String toString() {
        // Concatenates member directly, so a null member is shown as "null".
        return "LoginModel{" +
                "member=" + member +
                ", isRegister='" + isRegister + '\'' +
                ", isFirst='" + isFirst + '\'' +
                ", bindPhone=" + bindPhone +
                '}';
    }
}
