/*
 * Holds one callback result in one of two shapes, chosen by the constructor: a page result kept as
 * a map, or a service result kept as a JSON string with optional bytes, an api name and a
 * handshake flag. isService records which shape was built. The service constructor also flattens a
 * payload whose format is "map" into sMap for getSValue, while getServiceData pulls out the raw
 * data field.
 */
package com.galmelix.iot.iapp.br.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class CenterResult implements Serializable {
    /**
     * 通过get / post请求返回的json字符串
     */
    public String sResult;
    /**
     * sMap 用来解析带format的json数据, 集成层如果用到此sMap就用getSValue()方法来获取数据,
     * 否则还是用原先的方法getServiceResult() get 数据
     */
    public Map<String, String> sMap = new HashMap<>();
    /**
     * 通过service请求返回的字节数组
     */
    public byte[] sExtra;

    /**
     * 标志此回调是否来自服务的返回
     */
    public boolean isService;

    /**
     * Page results keep this default; only the service constructor replaces it.
     */
    public String api = "page_default";

    /**
     * 标志此回调是否来自服务的回调
     */
    public boolean isServiceShakeHand = false;
    public Map<String, Object> pResult;

    public CenterResult(@NonNull Map<String, Object> pResultMap) {
        this.pResult = pResultMap;
        this.isService = false;
    }

    public CenterResult(String result, @NonNull String api,
                        @Nullable byte[] extra, boolean isServiceShakeHand) {
        this.sResult = result;
        this.sExtra = extra;
        this.api = api;
        this.isService = true;
        this.isServiceShakeHand = isServiceShakeHand;
        // Runs after sResult is set and fills sMap only for "map" format payloads.
        pickupServiceMap(sResult);
    }

    /**
     * 把带format的sResult解析放到sMap
     */
    private void pickupServiceMap(String sResult) {
        //sMap以键值对的形式保存sResult
        if (!TextUtils.isEmpty(sResult)) {
            // Any failure, such as a missing key or invalid JSON, is printed and swallowed,
            // leaving sMap with only the pairs added so far. Example:
            // {"format":"map","data":{"a":1}} yields a="1".
            try {

                JSONObject Json = new JSONObject(sResult);
                String format = Json.getString("format");
                if ("map".equals(format)) {
                    String data = Json.getString("data");

                    // The data value's text is parsed again, so it must itself be a JSON object.
                    JSONObject object = new JSONObject(data);
                    Iterator sIterator = object.keys();

                    while (sIterator.hasNext()) {
                        String key = (String) sIterator.next();
                        String value = object.getString(key);
                        sMap.put(key, value);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否来自 service 回调
     */
    public boolean isService() {
        return isService;
    }

    public String getServiceResult() {
        return sResult;
    }

    public Map<String, Object> getPageResult() {
        return pResult;
    }

    /**
     * Page results only: pResult stays null after the service constructor, so this call throws
     * there.
     */
    public Object getPValue(String key) {
        return pResult.get(key);
    }

    public String getSValue(String key) {
        return sMap.get(key);
    }

    @Deprecated
    public Object get(String key) {
        return pResult.get(key);
    }

    /**
     * Service 返回结果中的 data 字段的内容，便于解析到实体类，如果不存在 data 字段，则返回的是原 result 字符串。
     */
    public String getServiceData() {

        // Null sResult gives null; text that is not JSON or lacks data falls back to sResult
        // itself, so {"data":"x"} gives x and plain ok gives ok.
        try {
            return sResult == null ? null : new JSONObject(sResult).getString("data");
        } catch (Exception e) {
            e.printStackTrace();
            return sResult;
        }
    }

    public byte[] getExtra() {
        return sExtra;
    }

    /**
     * Service 返回结果的 data 内容是否非空。
     *
     * @return Service端的回调是否有返回数据
     */
    public boolean isServiceDataNotEmpty() {
        // Through that fallback, any non-empty sResult without a data field also counts as
        // non-empty.
        return !TextUtils.isEmpty(getServiceData());
    }

    public boolean isServiceHandShakeResult() {
        return isServiceShakeHand;
    }

    /**
     * @return Api, Service时返回, 供使用者处理, 而不是悄悄的处理.
     */
    public String api() {
        return api;
    }
}
