/*
 * Sends a share callback by copying id, type and sourceType into a ShareCallBackRequestModel and
 * returning ShareHttpService.shareCallBack's Observable.
 */
package com.galmelix.iot.component.share.net.api

import com.galmelix.iot.component.share.bean.ShareCallBackRequestModel

import io.reactivex.Observable
import unnamed.ShareHttpService

class ShareCallBackApi(val id:String, val type:String, val sourceType:String) : ShareBaseApi() {
    override fun getObservable(httpService: ShareHttpService): Observable<*> {
        var shareCallBackRequestModel=ShareCallBackRequestModel()
        // The single id string is stored unchanged in the ids field.
        shareCallBackRequestModel.ids=id
        shareCallBackRequestModel.type=type
        shareCallBackRequestModel.sourceType=sourceType
        return httpService.shareCallBack(shareCallBackRequestModel)
    }
}
