/*
 * Receives the server's reply to the WeChat order check that VipActivity sends once the wxPay bus
 * reports a successful payment; onSuccess, onFailed, onError and onAfter each only write a line to
 * the log and change no state.
 */
package com.galmelix.iot.component.vip

import com.galmelix.iot.component.vip.net.VipHttpResult
import com.galmelix.iot.component.vip.net.model.VipBaseModel

import unnamed.LogManager
import unnamed.TokenExpiredListener

class WxPayCheckCallback : TokenExpiredListener<VipHttpResult<VipBaseModel>>(){
    override fun onSuccess(t: VipHttpResult<VipBaseModel>?, json: String?) {
        LogManager.getLogger().log("success")
    }

    override fun onFailed(t: VipHttpResult<VipBaseModel>?, msg: String?) {
        LogManager.getLogger().log("GetMembergoodsListApi2 --- onFailed")
    }

    override fun onError(e: Throwable?) {
        LogManager.getLogger().log("GetMembergoodsListApi2 --- onError")
    }

    override fun onAfter() {
        LogManager.getLogger().log("GetMembergoodsListApi2 --- onAfter")
    }
}
