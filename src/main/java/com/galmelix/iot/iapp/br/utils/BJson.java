package com.galmelix.iot.iapp.br.utils;

import com.google.gson.Gson;

/**
 * JSON 工具：对象转 JSON 字符串
 */
public final class BJson {

    public static final Gson GSON = new Gson();

    /**
     * 对象转 JSON，null 转为 "null"
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
