package com.galmelix.iot.iapp.br.model;

/**
 * 类型
 */
public enum ActionType {

    /**
     * 获取 service 结果
     */
    SERVICE,
    /**
     * 获取 page 结果
     */
    PAGE,
    /**
     * 自定义类型
     */
    CUSTOM
}
