package com.galmelix.iot.component.share.bean;

/**
 * Body of the share-done callback: what was shared, on which platform, from where.
 */
public class ShareCallBackRequestModel {
    public String ids;
    public String type;
    public String sourceType;
}
