package com.galmelix.iot.component_picture.bean;

/**
 * One picture id in the body of a save-to-album request.
 */
public class IdBean {
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "IdBean{" +
                "id=" + id +
                '}';
    }
}
