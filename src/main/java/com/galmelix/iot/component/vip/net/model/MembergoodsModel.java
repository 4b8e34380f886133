package com.galmelix.iot.component.vip.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * The membership goods on sale and the end of the user's membership (empty when none).
 */
public class MembergoodsModel implements Serializable {

    public List<GoodListBean> goodList;
    public String memberStopTime;

    /**
     * One good: prices are decimal strings, discount the amount taken off the price.
     */
    public static class GoodListBean implements Serializable {
        public int id;
        public String goodType;
        public String description;
        public String price;
        public String discount;
        public int monthNum;
    }
}
