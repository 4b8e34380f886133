/*
 * Base for share-module requests: construction sets headerTag to "share" and BASE_URL to DEV_URL,
 * and the generic getObservable routes a ShareHttpService to the abstract overload subclasses
 * implement.
 */
package com.galmelix.iot.component.share.net.api

import com.galmelix.iot.hrc.library.base.BaseApi

import io.reactivex.Observable
import unnamed.ShareHttpService

abstract class ShareBaseApi : BaseApi() {
    val DEV_URL = "https://dev.api.example/"
    val SIT_URL = "https://sit.api.example/"
    val PRE_URL ="https://pre.api.example/"
    val PRO_URL ="https://pro.api.example/"


    init{
        headerTag="share"
        BASE_URL= DEV_URL
    }

    /**
     * 再次封装获取 Observable 的方式：
     * 将需要使用的参数传递过来
     * 获取相应的 Observable
     */
    override fun getObservable(methods: Any?): Observable<*> {
        // The smart cast after the is-check selects the ShareHttpService overload, so this call
        // does not recurse into itself.
        return if (methods is ShareHttpService) {
            getObservable(methods)
        } else super.getObservable(methods)
    }

    /**
     * 再次封装获取 Observable 的方式：
     * 将需要使用的参数传递过来
     * 获取相应的 Observable
     */
    abstract fun getObservable(httpService: ShareHttpService): Observable<*>

}
