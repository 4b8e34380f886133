/*
 * Serves API calls that arrive as a ServerMessage and pushes messages out to connected clients.
 * serve takes the host from the message name and the api from its id, then dispatchTargetApiCall
 * routes the call to a ServiceMethod. That ServiceMethod is created by reflection from the class
 * path BComponentServiceManager gives for the host and api, and is cached per api. When no
 * ServiceMethod can be found or run, the call goes to the subclass's execute instead. Every reply
 * and push wraps its payload in the same JSON envelope of result, format and data, inside a
 * Response that reports code 200.
 */
package com.galmelix.iot.iapp.bcs.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.LogBuilder;
import unnamed.MessageData;
import unnamed.ServerMessage;

public abstract class CustomBaseService extends BComponentBaseService {
    /**
     * The cache is keyed by api alone, and the host is only used to resolve a miss. The first
     * ServiceMethod resolved for an api is therefore reused for that api under any host. Entries
     * stay until clear is called.
     */
    public HashMap<String, ServiceMethod> serviceApiMethods = new HashMap<>();

    /**
     * Turns a null or empty key or value into "" so every map entry still reaches the JSON object.
     */
    private String getNoNullString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void clear() {
        // After clearing, the next call for each api looks up the class path and builds its
        // ServiceMethod by reflection again.
        serviceApiMethods.clear();
    }

/**
 * This is the fallback handler. It runs when no class path exists for the api, or when resolving
 * or running the ServiceMethod throws.
 */
public abstract String execute(String host, String api, String action, Map<String, String> params, Map<String, List<String>> lists, byte[] body);

    /**
     * The result comes from the cached or newly created ServiceMethod for this api if there is
     * one, and from execute otherwise.
     */
    public String dispatchTargetApiCall(@NonNull String host, @NonNull String api, String action, Map<String, String> params, Map<String, List<String>> lists, byte[] body) {
        try {
            ServiceMethod serviceMethod = serviceApiMethods.get(api);
            if (serviceMethod == null) {
               // This is only reached on a cache miss. An empty or null path skips reflection,
               // leaving serviceMethod null, so the call goes to execute.
               String  methodClassPath = BComponentServiceManager.getTargetApiPath(host,api);
               if(!TextUtils.isEmpty(methodClassPath)){
                   assert methodClassPath != null;
                   Class<?> cz = Class.forName(methodClassPath);
                   // newInstance needs an accessible no-argument constructor. The cast needs a
                   // ServiceMethod subclass. If either fails, the exception is caught and the call
                   // falls back to execute.
                   serviceMethod = (ServiceMethod) cz.newInstance();
                   // Only a fully built instance is cached, so an api whose class fails to load is
                   // looked up again on every call.
                   serviceApiMethods.put(api,serviceMethod);
               }
            }
            if (serviceMethod != null) {
                return serviceMethod.doMethod(this, host, api, action, params, lists,body);
            }
        } catch (Exception e) {
            // This catches exceptions from doMethod as well as from resolution. In that case
            // execute runs after the ServiceMethod may have already done part of its work.
            e.printStackTrace();
        }
        return execute(host, api, action, params, lists,body);
    }

    @Override
    public abstract void onServiceStart();

    @Override
    public void onServiceStop() {
        LogBuilder.of("Component service stop <").append(getServiceUrl()).append(">").toString();
    }

    @Override
    public Response serve(@NonNull MessageData messageData,String action,byte[] body) {
        // The cast sits outside the try, so a MessageData that is not a ServerMessage throws out
        // of serve instead of producing an "error" body.
        ServerMessage serverMessage = (ServerMessage) messageData;
        HashMap<String, String> values = serverMessage.getStringValues();
        HashMap<String, List<String>> list = serverMessage.getListValues();
        String api = serverMessage.getId();
        boolean markHandShake = false;
        JSONObject json = new JSONObject();
        String msg = "";
        try {
            json.put("result", "success");
            json.put("format", "string");
            String result = dispatchTargetApiCall(serverMessage.getName(),serverMessage.getId(), action,values, list,body);
            result = result == null ? "" : result;
            // A null or empty handler result sets the handshake mark. For example, a result of ""
            // gives data "" and handState "true", while "ok" gives handState "false".
            markHandShake = TextUtils.isEmpty(result);
            json.put("data", result);
            msg = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // After a JSON failure the body is the bare string "error" and not an envelope, yet
            // the response still reports code 200.
            msg = "error";
        }
        return new Response.Builder()
                .code(200)
                .api(api)
                .message("Server is ok!")
                .markHandShake(markHandShake)
                .header("contentType","json")
                .body(msg)
                .build();
    }

    /**
     * Sends a map to all clients as a JSON object with format "map". The final false passed on
     * marks the response as having no extra bytes.
     */
    public void sendMapContinuousMessageForAll(@NonNull Map<String, String> data, String api) {
        JSONObject json = new JSONObject();
        String msg = "";
        try {
            json.put("result", "success");
            json.put("format", "map");
            JSONObject dataJson = new JSONObject();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                dataJson.put(getNoNullString(entry.getKey()), getNoNullString(entry.getValue()));
            }
            // The data field holds the object serialized as a string and not nested. For example,
            // {a=1} becomes "data":"{\"a\":\"1\"}", so receivers must parse data a second time.
            json.put("data", dataJson.toString());
            msg = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            msg = "error";
        }
        Response response = new Response.Builder()
                .code(200)
                .api(api)
                .message("Server is ok!")
                .header("contentType","json")
                .body(msg)
                .build();
        sendContinuousMessageForAll(response, api,false);
    }

    /**
     * Same envelope as sendMapContinuousMessageForAll, but sent only to the given target.
     */
    public void sendMapContinuousMessage(@NonNull Map<String, String> data, String api, String target) {
        JSONObject json = new JSONObject();
        String msg = "";
        try {
            json.put("result", "success");
            json.put("format", "map");
            JSONObject dataJson = new JSONObject();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                dataJson.put(getNoNullString(entry.getKey()), getNoNullString(entry.getValue()));
            }
            json.put("data", dataJson.toString());
            msg = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            msg = "error";
        }
        Response response = new Response.Builder()
                .code(200)
                .api(api)
                .message("Server is ok!")
                .header("contentType","json")
                .body(msg)
                .build();
        sendContinuousMessage(response, api, target,false);
    }

    /**
     * Wraps a plain string with format "string" for every client. A null msg is sent as data "".
     */
    public void sendContinuousMessageForAll(String msg, String api) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            json.put("format", "string");
            json.put("data", msg == null ? "" : msg);
            // The msg parameter is reused to hold the finished envelope, or "error" if building
            // the JSON failed.
            msg = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            msg = "error";
        }
        Response response = new Response.Builder()
                .code(200)
                .api(api)
                .message("Server is ok!")
                .header("contentType","json")
                .body(msg)
                .build();
        sendContinuousMessageForAll(response, api,false);
    }

    /**
     * Same as sendContinuousMessageForAll, but sent only to target.
     */
    public void sendContinuousMessage(String msg, String api, String target) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            json.put("format", "string");
            json.put("data", msg == null ? "" : msg);
            msg = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            msg = "error";
        }
        Response response = new Response.Builder()
                .code(200)
                .api(api)
                .message("Server is ok!")
                .header("contentType","json")
                .body(msg)
                .build();
        sendContinuousMessage(response, api, target,false);
    }

    /**
     * Attaches raw bytes through the builder's extra, next to the string envelope. It passes true
     * so the send path knows extra bytes are present.
     */
    public void sendExtraContinuousMessageForAll(@NonNull byte[] extra, @Nullable String msg, @NonNull String api) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            json.put("format", "string");
            json.put("data", msg == null ? "" : msg);
            msg = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            msg = "error";
        }
        Response response = new Response.Builder()
                .code(200)
                .api(api)
                .message("Server is ok!")
                .header("contentType","json")
                .body(msg)
                .extra(extra)
                .build();
        sendContinuousMessageForAll(response, api,true);
    }

    /**
     * Targeted form of sendExtraContinuousMessageForAll. The extra bytes and the true flag are
     * passed the same way.
     */
    public void sendExtraContinuousMessage(@NonNull byte[] extra,@Nullable String msg, @NonNull String api, String target) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            json.put("format", "string");
            json.put("data", msg == null ? "" : msg);
            msg = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            msg = "error";
        }
        Response response = new Response.Builder()
                .code(200)
                .api(api)
                .message("Server is ok!")
                .header("contentType","json")
                .body(msg)
                .extra(extra)
                .build();
        sendContinuousMessage(response, api, target,true);
    }
}
