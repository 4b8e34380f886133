/*
 * Runs a camera scanning screen whose decoded text is treated as a MAC id and checked with
 * IsValidMacApi before the device can be added. onTextDecoded hands non-empty text to validateMac,
 * which shows a loading dialog and sends the request. On success, AddDevicesActivity opens with
 * the id and the scanner finishes. On failure or error, the preview restarts after 1500 ms. The
 * progressDialog field is shared state: the show methods replace it, and
 * updateViewfinderVisibility dismisses and clears it from the onAfter and onTokenExpired
 * callbacks.
 */
package com.galmelix.iot.component.device.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.galmelix.client.gallery.qrcode.CameraActivity
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.base.DeviceHttpResult
import com.galmelix.iot.component.device.http.api.IsValidMacApi
import com.galmelix.iot.iapp.br.annotation.Page
import com.galmelix.iot.hrc.library.base.BaseModel
import unnamed.HttpCallback
import unnamed.HttpClient
import unnamed.LoadingDialog
import unnamed.ToastUtil2

@Page("ScanActivity")
class ScanActivity : CameraActivity(), View.OnClickListener {

    companion object {
        /**
         * Launches the scanner with no extras; the scanned id arrives later through onTextDecoded.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, ScanActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * super.onCreate must run first so the inherited camera views exist before the side controls,
     * menu, top colour, back icon and title are changed.
     */
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        hideSideControls()
        hideMenu()
        setTopBackgroundColor(resources.getColor(R.color.component_devices_white))
        setBackImageResource(R.mipmap.component_devices_back_icon_gray)
        setTitleText(getString(R.string.component_devices_scan_tips))
    }

    /**
     * A null or empty result only shows a toast. Because TextUtils.isEmpty also covers null, the
     * !! on the other branch cannot throw.
     */
    override fun onTextDecoded(result: String?) {
        super.onTextDecoded(result)

        if (TextUtils.isEmpty(result)) {
            ToastUtil2.show(getString(R.string.component_devices_scan_empty_tips))
        } else {
            validateMac(result!!)
        }
    }

    /**
     * Only onSuccess leaves this screen. Every other outcome keeps the scanner open, so another
     * code can be scanned.
     */
    private fun validateMac(macId: String) {
        showLoadingDialog()
        val isValidMacApi = IsValidMacApi(macId)
        HttpClient.getInstance().doHttpRequest(isValidMacApi, object :
            HttpCallback<DeviceHttpResult<BaseModel>>() {
            override fun onSuccess(result: DeviceHttpResult<BaseModel>?, method: String?) {
                // finish removes the scanner from the back stack, so going back from
                // AddDevicesActivity does not reopen it.
                AddDevicesActivity.start(this@ScanActivity, macId)
                finish()
            }

            override fun onFailed(result: DeviceHttpResult<BaseModel>?, method: String?) {
                Log.e("T", "sss  onFailed")
                // The header message may be null, in which case ToastUtil2 receives null.
                val msg = result?.resHeader?.message
                ToastUtil2.show(msg)
                // resume scanning after the message has been shown
                backImage.postDelayed({
                    restartPreview()
                }, 1500)
            }

            override fun onError(throwable: Throwable?) {
                Log.e("T", "sss  onError")
                // resume scanning after the message has been shown
                backImage.postDelayed({
                    restartPreview()
                }, 1500)
            }

            // Dismisses the loading dialog after the request ends, whatever the outcome.
            override fun onAfter() {
                super.onAfter()
                updateViewfinderVisibility()
            }

            // The token-expired path also dismisses the dialog, so it does not stay open here.
            override fun onTokenExpired(result: DeviceHttpResult<BaseModel>?, method: String?) {
                super.onTokenExpired(result, method)
                updateViewfinderVisibility()
            }
        })
    }

    /**
     * At most one dialog is tracked: each show method dismisses the previous one before storing
     * the new one.
     */
    var progressDialog: LoadingDialog? = null

    fun showDialog(message: String) {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
        progressDialog = LoadingDialog.show(this, message, true)
    }


    fun showLoadingDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
        progressDialog = LoadingDialog.show(this, "", true)
    }

    /**
     * Dismisses and forgets the loading dialog. An exception from dismiss is printed and
     * swallowed, and the field is cleared even if the dialog was not showing.
     */
    fun updateViewfinderVisibility() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            try {
                progressDialog!!.dismiss()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        progressDialog = null
    }

    /**
     * Returns false when there is no dialog, when the activity is finishing, or when the dialog is
     * no longer showing.
     */
    fun isDialogShowing(): Boolean {
        if (progressDialog == null) {
            return false
        } else {
            if (isFinishing || !progressDialog!!.isShowing) {
                return false
            }
        }
        return true
    }

}
