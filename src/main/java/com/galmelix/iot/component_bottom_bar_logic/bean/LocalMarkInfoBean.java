/*
 * Pairs a numeric id with a localMark string, with plain accessors and a toString that prints
 * both.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean;

public class LocalMarkInfoBean {

    public int id;

    public String localMark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    @Override
    public String toString() {
        return "LocalMarkInfoBean{" +
                "id=" + id +
                ", localMark='" + localMark + '\'' +
                '}';
    }
}
