package com.galmelix.iot.component.vip.net.model.request;

import java.io.Serializable;

/**
 * Request body of a pay-success notice: the number of the order that was paid.
 */
public class OrderCheckRequestModel implements Serializable {

    public String orderNo;//订单号

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
