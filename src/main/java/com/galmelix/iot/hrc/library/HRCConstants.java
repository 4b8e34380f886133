/*
 * Shared constants: network-type codes, default Chinese error messages, default request tags and a
 * User-Agent suffix.
 */
package com.galmelix.iot.hrc.library;

/***
 * @title:  公共常量类
 */
public class HRCConstants {
    //网络类型
    public static final int NETTYPE_WIFI = 0x00;
    public static final int NETTYPE_2G = 0x02;
    public static final int NETTYPE_3G = 0x03;
    public static final int NETTYPE_4G = 0x04;
    /**
     * These are distinct codes, not a ranking: NONE is 0x01, between WIFI and 2G.
     */
    public static final int NETTYPE_NONE = 0x01; //网络不可用
    public static final int ETHERNET_CONNECTED = 0x05;  //以太网连接成功

    /**
     * These two messages are the starting values of EnvironmentManager's mNetDisconnectMsg and
     * mNetErrorMsg.
     */
    public static final String ERROR_MSG_NET_DISCONNECTED = "网络不给力，请重试";
    public static final String ERROR_MSG_NETWORK_ERROR = "服务器开小差了,请稍后再试";
    public static final String ERROR_MSG_JSON_PARSE = "数据解析错误";

    public static final String HTTP_REQUEST_DEFAULT_TAG = "HttpRequestComponentTag";//构造一个默认的tag

    public static final String HTTP_REQUEST_DEFAULT_HEADER_TAG = "HttpRequestHeaderTag";//构造一个默认的header tag

    public static final String USER_AGENT_SUFFIX = "Boe_Iot_App";
}
