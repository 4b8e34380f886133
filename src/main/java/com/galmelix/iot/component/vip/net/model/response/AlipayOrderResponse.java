package com.galmelix.iot.component.vip.net.model.response;

import java.io.Serializable;

/**
 * An Alipay order: its number, the signed order string handed to the Alipay SDK, and isSuccess
 * "1" when the good was granted at once (zero price) and nothing is to be paid.
 */
public class AlipayOrderResponse implements Serializable {

    public String orderNo;
    public String payString;
    public String isSuccess;
}
