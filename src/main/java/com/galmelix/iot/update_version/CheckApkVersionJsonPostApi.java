/*
 * Builds an application/json request body for a version check and exposes it to
 * HttpService.checkApkVersionJsonPost. The constructor tries three sources in order: Jackson
 * serialisation of the parameter map, then org.json's JSONObject on the same map, then a Bean
 * filled with constant values. Each later step runs only if requestBody is still null. Every
 * serialised string is logged before the body is created.
 */
package com.galmelix.iot.update_version;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galmelix.iot.hrc.library.base.BaseApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * post application json 方式
 * <p>
 * json value 类型：object String int  list
 * <p>
 */
public class CheckApkVersionJsonPostApi extends BaseApi {

    public String url;
    public RequestBody requestBody;
    public Map<String, String> headers;

    public CheckApkVersionJsonPostApi(String url, Map<String, Object> requestParams, Map<String, String> headers) {

        this.url = url;

        if (headers != null) {
            this.headers = headers;
        } else {
            this.headers = new HashMap<>();
        }

        /*
         *
         * 序列化请求参数
         */
        try {
            // Jackson writes each map value as its JSON type, so a List value becomes an array, an
            // Integer a number and a String a quoted string, matching the value kinds listed
            // above.
            ObjectMapper objectMapper = new ObjectMapper();
            String postString = objectMapper.writeValueAsString(requestParams);
            Log.e("CheckApkVersionJson", "request json body : " + postString);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postString);
        } catch (JsonProcessingException e) {
            // On a serialisation failure requestBody stays null, which is what lets the next block
            // run.
            e.printStackTrace();
        }

        /* *
         *  程序员手动拼接 json 方式
         * */

        if (requestBody == null) {
            // Reached only when the Jackson step left no body; JSONObject builds the text from the
            // same map.
            String postString = new JSONObject(requestParams).toString();
            Log.e("CheckApkVersionJson", "request json body : " + postString);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postString);
        }


        /*
         * 固定的 Bean 数据，仅在上面未生成请求体时使用
         */
        if (requestBody == null) try {
            // The constant values are used as they stand and do not depend on requestParams at
            // all.
            Bean bean = new Bean();
            List<String> ids = new ArrayList<>();
            ids.add("1001");
            ids.add("1002");
            bean.setAppIds(ids);
            bean.setCustomerId("0");
            bean.setTimeStamp("1493468759");
            bean.setDevideId("80000000001");

            ObjectMapper objectMapper = new ObjectMapper();
            String postString = objectMapper.writeValueAsString(bean);
            Log.e("CheckApkVersionJson", "request json body : " + postString);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postString);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable getObservable(Object provide) {
        // requestBody is passed as built by the constructor; the headers map is never null here.
        return ((HttpService) provide).checkApkVersionJsonPost(url, requestBody, headers);
    }


    /**
     * Jackson derives the JSON field names from these public fields and getters, so the body
     * carries customerId, devideId, appIds and timeStamp.
     */
    public static class Bean {
        public String customerId;
        public String devideId;
        public List<String> appIds;
        public String timeStamp;

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getDevideId() {
            return devideId;
        }

        public void setDevideId(String devideId) {
            this.devideId = devideId;
        }

        public List<String> getAppIds() {
            return appIds;
        }

        public void setAppIds(List<String> appIds) {
            this.appIds = appIds;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
