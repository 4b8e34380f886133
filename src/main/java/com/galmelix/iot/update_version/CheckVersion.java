/*
 * Handles a version-check call: the control parameters baseUrl, path, method and contentType
 * choose how the remaining parameters are sent. execute itself returns null, and the reply is
 * pushed back later as a serialised ResultBean keyed by messageId. A POST with contentType 2 is
 * built here as a JSON body and sent directly with a freshly built OkHttpClient. Every other
 * combination is wrapped in one of the CheckApkVersion Api classes and handed to RetrofitOrigin
 * against baseUrl. Both paths end in sendMessage, which serialises the bean and sends it as a
 * continuous message.
 */
package com.galmelix.iot.update_version;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galmelix.iot.hrc.library.RetrofitOrigin;
import com.galmelix.iot.hrc.library.base.BaseApi;
import com.galmelix.iot.hrc.library.interceptor.CustomiseLog;
import com.galmelix.iot.hrc.library.interceptor.ServerRedirectInterceptor;
import com.galmelix.iot.iapp.bcs.annotation.Api;
import com.galmelix.iot.iapp.bcs.annotation.RequestParam;
import com.galmelix.iot.iapp.bcs.api.ServiceMethod;
import com.galmelix.iot.iapp.br.utils.BJson;
import com.galmelix.iot.iapp.br.utils.SafeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * *
 * 1. 简要描述: 检查版本，按 method 和 contentType 选择请求方式
 */
@Api(host = "UpdateApkVersionService", keepAlive = true, name = "CheckVersion")
@RequestParam({"baseUrl", "path", "method", "contentType", "listTag"})
public class CheckVersion extends ServiceMethod {

    @Override
    public String execute(String messageId, Map<String, String> headers, Map<String, List<String>> params, byte[] extra) {

        String path = SafeHelper.getServiceSingleValue(params, "path");
        String baseUrl = SafeHelper.getServiceSingleValue(params, "baseUrl");
        String method = SafeHelper.getServiceSingleValue(params, "method");
        String contentType = SafeHelper.getServiceSingleValue(params, "contentType");


        // Only baseUrl is required; this error text is returned synchronously, and no message
        // follows it.
        if (TextUtils.isEmpty(baseUrl)) {
            return "BaseUrl can not be null";
        }

        /** 1. 根据提供的不同参数方式，搞定请求体 */
        Map<String, String> map = new HashMap<>();
        // Every key other than the five control keys becomes a plain parameter, and only its first
        // value is kept; for example ids=[a,b] becomes ids=a.
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            if (entry != null
                    && entry.getValue() != null
                    && entry.getValue().size() > 0
                    && !"path".equals(entry.getKey())
                    && !"baseUrl".equals(entry.getKey())
                    && !"method".equals(entry.getKey())
                    && !"contentType".equals(entry.getKey())
                    && !"listTag".equals(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        boolean isPost;
        BaseApi baseApi = null;
        // Only the spellings post, Post and POST select POST; any other value, null included,
        // falls back to GET.
        if ("post".equals(method) || "Post".equals(method) || "POST".equals(method)) {
            isPost = true;
        } else {
            isPost = false;
        }
        if (isPost) {
            // contentType 1 sends one RequestBody part per field. contentType 3 and any unknown or
            // missing value send url-encoded form fields. contentType 2 leaves baseApi null
            // because its JSON body is built below.
            if ("1".equals(contentType)) {
                baseApi = new CheckApkVersionPostApi(path, map, headers);
            } else if ("2".equals(contentType)) {
                // json 方式在下面单独处理
            } else if ("3".equals(contentType)) {
                baseApi = new CheckApkVersionPostFormUrlApi(path, map, headers);
            } else {
                baseApi = new CheckApkVersionPostFormUrlApi(path, map, headers);
            }
        } else {
            // For GET the parameters become the query map and contentType is ignored.
            baseApi = new CheckApkVersionGetApi(path, map, headers);
        }

        /** 1.1 post json 兼容 */
        RequestBody requestBody = null;
        // JSON mode rebuilds the parameters from params instead of using map, so keys with several
        // values keep them all.
        if (isPost && "2".equals(contentType)) {
            /**
             * post from json 兼容提供多值 Key
             */
            String listTag = SafeHelper.getServiceSingleValue(params, "listTag");
            boolean useListTag = false;
            if (!TextUtils.isEmpty(listTag)) {
                useListTag = true;
            }
            Map<String, Object> jsonMap = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                if (entry != null
                        && entry.getValue() != null
                        && entry.getValue().size() > 0
                        && !"path".equals(entry.getKey())
                        && !"baseUrl".equals(entry.getKey())
                        && !"method".equals(entry.getKey())
                        && !"contentType".equals(entry.getKey())
                        && !"listTag".equals(entry.getKey())) {
                    // A single value stays a scalar unless its key equals listTag, which forces a
                    // one-element array. For example, listTag=ids with ids=[7] gives
                    // {"ids":["7"]}, while name=[a] gives {"name":"a"}; keys with several values
                    // always become arrays.
                    if (entry.getValue().size() == 1) {
                        if (useListTag && listTag.equals(entry.getKey())) {
                            List<String> list = new ArrayList<>(1);
                            list.addAll(entry.getValue());
                            jsonMap.put(entry.getKey(), list);
                        } else {
                            jsonMap.put(entry.getKey(), entry.getValue().get(0));
                        }
                    } else {
                        jsonMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            try {
                ObjectMapper objectMapper = new ObjectMapper();
                // This uses the OkHttp 3 form of RequestBody.create, with the media type first and
                // the string second.
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objectMapper.writeValueAsString(jsonMap));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }


        /*
         *
         * 2.原生接口
         */
        if (requestBody != null) {
            // A new client is built for each call with the redirect and logging interceptors,
            // independent of the client RetrofitOrigin uses.
            OkHttpClient client = new OkHttpClient();
            client = client.newBuilder()
                    .addInterceptor(new ServerRedirectInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor(new CustomiseLog()))
                    .build();
            // baseUrl and path are joined by plain concatenation, so the caller must supply any
            // slash between them.
            String newUrl = baseUrl + path;
            Request.Builder builder = new Request.Builder();
            if (headers != null && headers.size() != 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }

            Request request = builder.post(requestBody).url(newUrl).build();
            // enqueue runs the call on OkHttp's dispatcher threads, so these callbacks fire after
            // execute has already returned null.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ResultBean bean = new ResultBean();
                    bean.setSuccess(false);
                    bean.setMessage(e.getMessage());
                    sendMessage(messageId, bean);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The placeholder is kept when there is no body; string() reads the whole body
                    // into memory.
                    String body = "Empty body data";
                    if (response.body() != null) {
                        body = response.body().string();
                    }
                    ResultBean bean = new ResultBean();
                    // isSuccessful is true only for 2xx codes, so an HTTP error still arrives as a
                    // message carrying success false and the server's body text.
                    bean.setSuccess(response.isSuccessful());
                    bean.setMessage(body);
                    sendMessage(messageId, bean);
                }
            });
            return null;
        }
        // Reached only when JSON serialisation produced no body; baseApi is null in this mode, so
        // the call ends here and no message is sent.
        if (isPost && "2".equals(contentType)) {
            // json 序列化失败时不发起请求
            return null;
        }

        /*
         *
         * 3. retrofit 方式
         */
        RetrofitOrigin.setBaseUrl(baseUrl);
        // The base URL is set on RetrofitOrigin immediately before doRequest, so the API's path
        // resolves against this call's baseUrl.
        RetrofitOrigin.doRequest(HttpService.class, baseApi, new RetrofitOrigin.Callback() {
            @Override
            public void onSuccess(String response) {
                ResultBean bean = new ResultBean();
                bean.setSuccess(true);
                bean.setMessage(response);
                sendMessage(messageId, bean);
            }

            @Override
            public void onError(Throwable throwable) {
                ResultBean bean = new ResultBean();
                bean.setSuccess(false);
                bean.setMessage(throwable.getMessage());
                sendMessage(messageId, bean);
            }
        });
        return null;
    }

    private void sendMessage(String messageId, String msg) {
        getService().sendContinuousMessage(SafeHelper.checkNoNullString(msg), getApi(), messageId);
    }

    private void sendMessage(String messageId, ResultBean resultBean) {
        String resultMsg = "";
        // If Jackson fails, the bean is serialised with BJson instead, so a message is still sent.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            resultMsg = objectMapper.writeValueAsString(resultBean);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            resultMsg = BJson.toJson(resultBean);
        }

        sendMessage(messageId, resultMsg);
    }
}
