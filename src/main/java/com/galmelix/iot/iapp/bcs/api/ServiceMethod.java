/*
 * Base for per-api handlers. doMethod stores the calling service, host and api in fields, then
 * calls the subclass's execute, which can read them through the getters. One instance is reused
 * for each api, so these fields hold the values from the most recent call.
 */
package com.galmelix.iot.iapp.bcs.api;

import java.util.List;
import java.util.Map;

public abstract class ServiceMethod {
    public String mHost;
    public String mApi;
    public CustomBaseService mHostService;


    public String  doMethod(CustomBaseService hostService, String host, String api, String action,Map<String,String> params,Map<String, List<String>> bodys,byte[] binBody) {
        mHostService = hostService;
        mHost = host;
        mApi = api;
        return execute(action,params,bodys,binBody);
    }

    public String getHost(){
        return mHost;
    }

    public String getApi(){
        return mApi;
    }

    public CustomBaseService getService(){
        return mHostService;
    }

    public abstract String execute(String action, Map<String, String> params, Map<String, List<String>> body, byte[] binBody);
}
