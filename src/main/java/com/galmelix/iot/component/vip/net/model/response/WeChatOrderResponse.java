package com.galmelix.iot.component.vip.net.model.response;

import java.io.Serializable;

/**
 * A WeChat Pay order: its number and the parameters of WeChat's pay request (PayReq).
 */
public class WeChatOrderResponse implements Serializable {

    public String orderNo;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
