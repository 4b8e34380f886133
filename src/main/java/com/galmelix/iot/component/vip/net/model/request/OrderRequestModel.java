/*
 * Serializable request body with one goods id, an int that stays 0 until set.
 */
package com.galmelix.iot.component.vip.net.model.request;

import java.io.Serializable;

public class OrderRequestModel implements Serializable {

    public int goodsId;//商品id

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
