package com.galmelix.iot.component.device.ui

import com.galmelix.iot.iapp.br.callback.Callback
import com.galmelix.iot.iapp.br.model.CenterResult
import unnamed.LogManager

//登录
class InfoLogCallback : Callback {
    /**
     * result must not be null, because the !! throws before the second log line.
     */
    override fun onResult(result: CenterResult?) {
        LogManager.getLogger().log("callback ")
        LogManager.getLogger().log("callback "+result!!.getPValue("info"))
    }

    override fun onError(complete: String?) {
        //当调用post或post发起调用失败时，会通过回调返回错误信息
        LogManager.getLogger().log("callback $complete")
    }
}
