/*
 * Holds a click kind and a list position as two public ints with matching accessors; both are 0
 * until set.
 */
package com.galmelix.iot.component.vip.net.model.bus;

public class ItemClickBusModel {

    public int clickType;
    public int pos;

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
