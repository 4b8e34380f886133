package com.galmelix.iot.component.device.model.bus;

/**
 * A tap ("detail") or long press ("longClick") on an item of a frame's pushed content, posted on
 * the "push_item_click" bus: the item's position and kind.
 */
public class ManagePushItemClickEvent {

    public int pos;
    public int type;
    public String operate;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
