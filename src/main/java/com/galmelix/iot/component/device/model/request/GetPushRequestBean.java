package com.galmelix.iot.component.device.model.request;

/**
 * Body of the pushed-content list of one frame: its MAC, pictures (1) or videos (2), and the page.
 */
public class GetPushRequestBean {

    public String macId;
    public int type;
    public int pageNum;
    public int pageSize;

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
