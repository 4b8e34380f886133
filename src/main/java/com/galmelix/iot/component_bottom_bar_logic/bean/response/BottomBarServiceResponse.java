/*
 * Serializable pair of an int code and a string payload; the two-argument constructor stores its
 * errorCode argument into code.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean.response;

import java.io.Serializable;

public class BottomBarServiceResponse implements Serializable {

    public static final long serialVersionUID = 1L;

    /* 请求代码类型 */
    public int code;
    /* 响应数据 */
    public String data;

    public BottomBarServiceResponse() {
    }

    public BottomBarServiceResponse(int errorCode, String data) {
        this.code = errorCode;
        this.data = data;
    }

}
