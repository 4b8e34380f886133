/*
 * Shared base for VIP requests. Each constructor call tags requests "vip", registers a new
 * VipInterceptor under that tag and points BASE_URL at the dev host. getObservable then hands the
 * service object to the subclass's buildObservable.
 */
package com.galmelix.iot.component.vip.net.api;

import com.galmelix.iot.hrc.library.base.BaseApi;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;

import io.reactivex.Observable;
import unnamed.VipApi;
import unnamed.VipInterceptor;

public abstract class VipBaseApi extends BaseApi {

    public final static String DEV_URL = "https://dev.service.example/";  //开发环境
    public final static String SIT_URL = "https://sit.service.example/";  //sit测试环境
    public final static String PRE_URL = "https://pre.service.example/";  //预上线环境
    public final static String PRO_URL = "https://pro.service.example/";   //线上环境

    public VipBaseApi() {
        setHeaderTag("vip");
        InterceptorFactory.addInterceptor("vip", new VipInterceptor());
        // Of the four URL constants, only DEV_URL is assigned here.
        BASE_URL = DEV_URL;
    }

    @Override
    public Observable getObservable(Object methods) {
        // Any service object that is not a VipApi, including null, yields null instead of an
        // observable.
        if (methods instanceof VipApi) {
            return buildObservable((VipApi) methods);
        }

        return null;
    }


    public abstract Observable buildObservable(VipApi methods);


}
