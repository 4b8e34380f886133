/*
 * Shows one device passed in through the "info" extra and lets the user act on it: rename, share,
 * set as default, remote control, push settings, unbind, and a QR code of its id. The deviceInfo
 * bean is the shared state. initData fills it before anything else reads it. The share-count
 * observer, the default toggle and a returned name all update it in place. Which rows appear
 * depends on its bindType, status and type values. onResume fetches the share count for bindType
 * 1. Each network call shows a loading view and dismisses it in onAfter.
 */
package com.galmelix.iot.component.device.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.base.DeviceBaseActivity
import com.galmelix.iot.component.device.base.DeviceHttpResult
import com.galmelix.iot.component.device.http.api.DelSlaveUnAcceptApi
import com.galmelix.iot.component.device.http.api.GetMyDeviceSetApi
import com.galmelix.iot.component.device.http.api.SetDefaultDeviceApi
import com.galmelix.iot.component.device.http.api.UnBindDeviceApi
import com.galmelix.iot.component.device.model.request.BindRequestBean
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean
import com.galmelix.iot.hrc.library.listener.HttpRequestListener
import com.galmelix.iot.iapp.br.annotation.Page
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable
import unnamed.DeviceAppInfo
import unnamed.DeviceBaseModel
import unnamed.CommonDialog
import unnamed.HttpClient
import unnamed.ToastUtil2

/**
 * Every click handled on this screen is routed through onClick, which compares the tapped view
 * against each row by id.
 */
@Page("DeviceDetailActivity")
class DeviceDetailActivity : DeviceBaseActivity(), View.OnClickListener {
    /**
     * Null only until initData runs; nearly every method reads it with !!, so it must be set
     * before views react to input.
     */
    var deviceInfo: IGalleryEquipmentBean? = null
    /**
     * Created on the first QR tap and reused for later ones, while the content view is inflated
     * fresh each time.
     */
    private var dialog: CommonDialog? = null
    /**
     * Passed to DeviceModifyNameActivity; onActivityResult accepts a new name only when this code
     * comes back with result code 1000.
     */
    val REQUEST_MODIFY_NAME = 100
    /**
     * Passed to ShareMembersListActivity; onActivityResult pairs it with result code 1001.
     */
    val REQUEST_SHARE = 101
    /**
     * Edge length in pixels of the square QR bitmap, so one code fills 380 × 380 = 144,400 pixels.
     */
    private val QRCodeWidth = 380
    companion object {
        /**
         * The bean goes in under the key "info", which initData reads back with
         * getSerializableExtra, so the two keys must stay equal.
         */
        fun start(context: Context, deviceInfo: IGalleryEquipmentBean) {
            val intent = Intent()
            intent.setClass(context, DeviceDetailActivity::class.java)
            intent.putExtra("info", deviceInfo)
            context.startActivity(intent)
        }
    }

    /**
     * The layout must be set before initData, because initData looks up views. initData must run
     * before initViews, because setSwitch reads deviceInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.component_devices_activity_device_detail)
        initData()
        initViews()
    }

    /**
     * After the listeners are attached, setSwitch draws the default switch from the isDefault
     * value loaded in initData.
     */
    private fun initViews() {
        findViewById<TextView>(R.id.unBindTv).setOnClickListener(this)
        findViewById<View>(R.id.deviceDefaultBg).setOnClickListener(this)
        findViewById<View>(R.id.deviceControlBg).setOnClickListener(this)
        findViewById<View>(R.id.deviceNameBg).setOnClickListener(this)
        findViewById<ImageView>(R.id.backImg).setOnClickListener(this)
        findViewById<View>(R.id.deviceShareBg).setOnClickListener(this)
        findViewById<View>(R.id.deviceManageBg).setOnClickListener(this)
        findViewById<View>(R.id.deviceIdBg).setOnClickListener(this)
        setSwitch()
    }

    /**
     * The extra is required: without it deviceInfo is null and the !! on the next line throws
     * before the screen appears.
     */
    private fun initData() {
        deviceInfo = intent.getSerializableExtra("info") as IGalleryEquipmentBean?
        findViewById<TextView>(R.id.deviceIdTv).text = deviceInfo!!.mac
        findViewById<TextView>(R.id.deviceNameTv).text = deviceInfo!!.title

        //  遥控器控制
        if (((deviceInfo!!.bindType == 1 || (deviceInfo!!.bindType == 2 && deviceInfo!!.status == 1))) && deviceInfo!!.type == 5) {
            // Reached only when type is 5 and either bindType is 1, or bindType is 2 with status
            // 1. For example, bindType 2 with status 0 hides all four control views.
            findViewById<View>(R.id.deviceControlBg).visibility = View.VISIBLE
            findViewById<View>(R.id.deviceControlDivider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.deviceControlTipsTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.deviceControlTv).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.deviceControlBg).visibility = View.GONE
            findViewById<View>(R.id.deviceControlDivider).visibility = View.GONE
            findViewById<TextView>(R.id.deviceControlTipsTv).visibility = View.GONE
            findViewById<TextView>(R.id.deviceControlTv).visibility = View.GONE
        }
        // 消息推送
        if (deviceInfo!!.bindType == 1 && deviceInfo!!.type == 5) {
            // Stricter than the control row: bindType 2 with status 1 and type 5 gets remote
            // control but not push management.
            findViewById<View>(R.id.deviceManageBg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.deviceManageTipsTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.deviceManageTv).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.deviceManageBg).visibility = View.GONE
            findViewById<TextView>(R.id.deviceManageTipsTv).visibility = View.GONE
            findViewById<TextView>(R.id.deviceManageTv).visibility = View.GONE
        }
        // 默认设备
        if (1 == deviceInfo!!.bindType){
            // The default-switch row exists only for bindType 1. A GONE view takes no taps, so
            // setDefaultDevice is reachable only for that bind type.
            findViewById<View>(R.id.deviceDefaultBg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.deviceDefaultTipsTv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.deviceDefaultTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.defaultAlertTipsTv).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.deviceDefaultBg).visibility = View.GONE
            findViewById<TextView>(R.id.deviceDefaultTipsTv).visibility = View.GONE
            findViewById<ImageView>(R.id.deviceDefaultTv).visibility = View.GONE
            findViewById<TextView>(R.id.defaultAlertTipsTv).visibility = View.GONE
        }
        // 解绑、取消申请
        if (deviceInfo!!.bindType == 1) {
            // bindType 1, and bindType 2 with status 1 below, both get the same unbind label.
            findViewById<TextView>(R.id.unBindTv).setText(R.string.component_devices_unbind_equ_tips)
        } else {
            if (deviceInfo!!.status == 1) {
               findViewById<TextView>(R.id.unBindTv).setText(R.string.component_devices_unbind_equ_tips)
            } else if (deviceInfo!!.status == 2) {
               // INVISIBLE hides the button and stops taps on it but keeps its space in the
               // layout, so nearby rows do not shift.
               findViewById<TextView>(R.id.unBindTv).visibility = View.INVISIBLE
            } else {
               findViewById<TextView>(R.id.unBindTv).visibility = View.INVISIBLE
            }
        }

        // Runs after the share text view exists, because the observer writes into it.
        registerShareNums()
    }

    /**
     * Runs each time the screen comes back to the front, e.g. returning from the share list, so
     * the share count is fetched again. The share row stays hidden until that fetch succeeds.
     */
    override fun onResume() {
        super.onResume()
        if (1 == deviceInfo!!.bindType){
            getDeviceSet()
        }else{
            findViewById<View>(R.id.deviceShareBg).visibility = View.GONE
            findViewById<View>(R.id.deviceShareDivider).visibility = View.GONE
            findViewById<TextView>(R.id.deviceShareTipsTv).visibility = View.GONE
            findViewById<TextView>(R.id.deviceShareTv).visibility = View.GONE
        }
    }

    /**
     * Listens on the message bus key "shareUserNums" for an Int. The count is stored into
     * deviceInfo and shown through the formatted string. Observing with this activity as owner
     * ties the subscription to its lifecycle.
     */
    private fun registerShareNums() {
        BRouterMessageBus.get("shareUserNums", Int::class.javaPrimitiveType).observe(this, Observer<Int> { size ->
            deviceInfo!!.slaveNum = size
            findViewById<TextView>(R.id.deviceShareTv).text = getString(R.string.component_devices_share_user_nums,deviceInfo!!.slaveNum)
        })
    }

    /**
     * The first matching branch wins. Each branch looks up its view again, so the views must keep
     * the ids set up in initViews.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.unBindTv)){
            unBindClick()
        }else if( v == findViewById<View>(R.id.deviceDefaultBg)){
            // Sends the opposite flag: isDefault 1 sends "2", and any other value sends "1". The
            // local flag changes only after the server confirms.
            setDefaultDevice(if (1 == deviceInfo!!.isDefault) "2" else "1")
        } else if( v == findViewById<View>(R.id.deviceControlBg)){
            BluetoothRemoteControlActivity.launch(this,deviceInfo!!.title,deviceInfo!!.mac)
        } else if( v == findViewById<View>(R.id.deviceNameBg)){
            // The edited name comes back through onActivityResult under REQUEST_MODIFY_NAME.
            DeviceModifyNameActivity.start(this,deviceInfo!!,REQUEST_MODIFY_NAME)
        } else if( v == findViewById<ImageView>(R.id.backImg)){
            finish()
        } else if( v == findViewById<View>(R.id.deviceShareBg)){
            // This screen reads the share count again in onResume when the share list closes.
            ShareMembersListActivity.start(this,deviceInfo!!.mac,deviceInfo!!.type,REQUEST_SHARE)
        } else if( v == findViewById<View>(R.id.deviceManageBg)){
            ManageDevicePushActivity.launch(this,deviceInfo!!.mac,deviceInfo!!.bindType)
        }else if( v == findViewById<View>(R.id.deviceIdBg)){
            // The QR code encodes codeMacId, while the caption shows the mac with an "ID:" prefix.
            showQrCodeDialog(deviceInfo!!.codeMacId, "ID:" + deviceInfo!!.mac)
        }
    }

    private fun unBindClick(){
        unBindDevice("2")
    }

    /**
     * Sends the current isDefault and mac. The share row is filled from the response's slaveNum,
     * not from the local bean.
     */
    private fun getDeviceSet() {
        showDefaultLoading()
        val bindRequestBean = BindRequestBean()
        bindRequestBean.macId = deviceInfo!!.mac
        HttpClient.getInstance().doHttpRequest(
            GetMyDeviceSetApi(deviceInfo!!.isDefault,deviceInfo!!.mac),
            object : HttpRequestListener<DeviceHttpResult<IGalleryEquipmentBean>>() {
                override fun onSuccess(
                    iRes: DeviceHttpResult<IGalleryEquipmentBean>?,
                    msg: String?
                ) {
                    // Type 6 never gets the share row, even with bindType 1; for it the row stays
                    // hidden.
                    if(6 != deviceInfo!!.type) {
                        if (deviceInfo!!.bindType == 1) {
                            //  分享人数
                            findViewById<TextView>(R.id.deviceShareTv).text = getString(
                                R.string.component_devices_share_user_nums,
                                iRes!!.data.slaveNum
                            )
                            findViewById<View>(R.id.deviceShareBg).visibility = View.VISIBLE
                            findViewById<View>(R.id.deviceShareDivider).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.deviceShareTipsTv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.deviceShareTv).visibility = View.VISIBLE
                        }
                    }
                }

                // Shows the server's header message. The safe calls let a missing result or header
                // reach the toast as null instead of throwing.
                override fun onFailed(
                    iRes: DeviceHttpResult<IGalleryEquipmentBean>?,
                    error: String?
                ) {
                    Log.e("T", "sss  onFailed")
                    ToastUtil2.show(iRes?.resHeader?.message)
                }

                // Transport errors are only logged, so the user sees no message beyond the loading
                // view closing.
                override fun onError(t: Throwable?) {
                    Log.e("T", "sss  onError")
                }

                // Closes the loading view opened at the start of getDeviceSet.
                override fun onAfter() {
                    super.onAfter()
                    dismissLoading()
                }
            })
    }

    /**
     * The request carries the mac, the current title (possibly changed by a rename) and the
     * bindType. On success it shows a toast and closes the screen.
     */
    private fun unBindDevice(type: String) {
        showDefaultLoading()
        val bindRequestBean = BindRequestBean()
        bindRequestBean.macId = deviceInfo!!.mac
        bindRequestBean.title = deviceInfo!!.title
        bindRequestBean.bindType = deviceInfo!!.bindType
        // Typed for IGalleryEquipmentDataBean, unlike getDeviceSet; the success handler only logs
        // its data.
        HttpClient.getInstance().doHttpRequest(UnBindDeviceApi(bindRequestBean), object : HttpRequestListener<DeviceHttpResult<IGalleryEquipmentDataBean>>() {
            override fun onSuccess(
                iRes: DeviceHttpResult<IGalleryEquipmentDataBean>?,
                msg: String?
            ) {
                Log.e("T", "sss  onSuccess${iRes?.data}")
                ToastUtil2.show(getString(R.string.component_devices_unbind_success_tips))
                finish()
            }

            override fun onFailed(
                iRes: DeviceHttpResult<IGalleryEquipmentDataBean>?,
                error: String?
            ) {
                Log.e("T", "sss  onFailed")
                ToastUtil2.show(iRes?.resHeader?.message)
            }

            // As in getDeviceSet, errors are logged without a toast.
            override fun onError(t: Throwable?) {
                Log.e("T", "sss  onError")
            }

            // Closes the loading view opened at the start of unBindDevice.
            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }
        })
    }

    private fun delDeviceApply(type: String) {
        showDefaultLoading()
        // Withdraws the pending entry for this mac under the current DeviceAppInfo.userId. Success closes
        // the screen without a toast.
        HttpClient.getInstance().doHttpRequest(DelSlaveUnAcceptApi(DeviceAppInfo.userId, type, deviceInfo!!.mac), object : HttpRequestListener<DeviceHttpResult<IGalleryEquipmentDataBean>>() {
            override fun onSuccess(
                iRes: DeviceHttpResult<IGalleryEquipmentDataBean>?,
                msg: String?
            ) {
                Log.e("T", "sss  onSuccess${iRes?.data}")
                finish()
            }

            override fun onFailed(
                iRes: DeviceHttpResult<IGalleryEquipmentDataBean>?,
                error: String?
            ) {
                Log.e("T", "sss  onFailed")
                ToastUtil2.show(iRes?.resHeader?.message)
            }

            override fun onError(t: Throwable?) {
                Log.e("T", "sss  onError")
            }

            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }
        })
    }

    /**
     * isDefault is "1" or "2", as built in onClick. It is parsed back to an Int only on success,
     * so a failed call leaves both the bean and the switch image unchanged.
     */
    private fun setDefaultDevice(isDefault: String) {
        showDefaultLoading()
        HttpClient.getInstance().doHttpRequest(SetDefaultDeviceApi(isDefault,deviceInfo!!.mac), object : HttpRequestListener<DeviceHttpResult<DeviceBaseModel?>>() {
            override fun onSuccess(
                iRes: DeviceHttpResult<DeviceBaseModel?>?,
                msg: String?
            ) {
                Log.e("T", "sss  onSuccess${iRes?.data}")
                // Keeping the bean updated matters because the next tap in onClick derives the
                // opposite flag from it.
                deviceInfo!!.isDefault = isDefault.toInt()
                setSwitch()
            }

            override fun onFailed(
                iRes: DeviceHttpResult<DeviceBaseModel?>?,
                error: String?
            ) {
                // Failure shows the server message and leaves the switch as it was.
                Log.e("T", "sss  onFailed")
                ToastUtil2.show(iRes?.resHeader?.message)
            }

            override fun onError(t: Throwable?) {
                Log.e("T", "sss  onError")
            }

            // Closes the loading view opened at the start of setDefaultDevice.
            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }
        })
    }

    /**
     * Only isDefault 1 shows the open image. Any other value, such as 2 or 0, shows the closed
     * one.
     */
    private fun setSwitch(){
        if (1 == deviceInfo!!.isDefault){
            findViewById<ImageView>(R.id.deviceDefaultTv).setImageResource(R.mipmap.component_devices_switch_open)
        }else{
            findViewById<ImageView>(R.id.deviceDefaultTv).setImageResource(R.mipmap.component_devices_switch_close)
        }
    }

    /**
     * A rename updates both the bean and the label. A null or empty name is ignored, so the old
     * title stays.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((REQUEST_MODIFY_NAME == requestCode) && (1000 == resultCode)) {
            if (data != null) {
                val name = data.getStringExtra("name")
                if (!TextUtils.isEmpty(name)) {
                    deviceInfo!!.title = name
                    findViewById<TextView>(R.id.deviceNameTv).text =name
                }
            }
        } else if ((REQUEST_SHARE == requestCode) && (1001 == resultCode)) {
            if (data != null) {
                val newStatus = data.getStringExtra("newStatus")
                if (!TextUtils.isEmpty(newStatus)) {
                }
            }
        }
    }

    /**
     * When createQRCodeBitmap returns null (empty codeMacId or an encode error), the image view
     * keeps whatever the layout gives it and the dialog still shows.
     */
    private fun showQrCodeDialog(codeMacId: String, tvTitle: String) {
        val viewDialog = layoutInflater.inflate(R.layout.component_devices_details_qrcode, null)
        if (dialog == null) {
            dialog = CommonDialog(this)
        }
        //二维码
        val iv: ImageView = viewDialog.findViewById<ImageView>(R.id.iv_dialog_icon)
        val qrBitmap: Bitmap? =
            createQRCodeBitmap(codeMacId, QRCodeWidth, QRCodeWidth, "UTF-8", ErrorCorrectionLevel.H, Color.BLACK, Color.WHITE)
        if (qrBitmap != null) {
            iv.setImageBitmap(qrBitmap)
        }
        val tv: TextView = viewDialog.findViewById<TextView>(R.id.tv_dialog_text)
        tv.text = tvTitle
        dialog!!.show(viewDialog)
    }

    /**
     * Returns null on empty content, a negative width or height, or a WriterException. Otherwise
     * it returns a width × height ARGB bitmap built from the encoder's bit matrix.
     */
    fun createQRCodeBitmap(
        content: String?, width: Int, height: Int,
        character_set: String?, error_correction_level: ErrorCorrectionLevel?,color_black: Int,color_white: Int
    ): Bitmap? { // 字符串内容判空
        // TextUtils.isEmpty is true for both null and "", so the later content!! is only reached
        // with real text.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null
        }
        try {
            /** 1.设置二维码相关配置 */
            val hints = Hashtable<EncodeHintType, Any>()
            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                // The charset hint is added only when one is given. Without it, the encoder uses
                // its own default.
                hints[EncodeHintType.CHARACTER_SET] = character_set!!
            }
            // 容错级别设置
            if (error_correction_level != null) {
                // This screen passes level H, the highest error correction level the library
                // offers.
                hints[EncodeHintType.ERROR_CORRECTION] = error_correction_level
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            val bitMatrix =
                QRCodeWriter().encode(content!!, BarcodeFormat.QR_CODE, width, height, hints)
            // 宽、高
            val pixels = IntArray(width * height)
            // Fills the pixels row by row: y is i and x is j, at index i * width + j. For example,
            // with width 380, the point x=5, y=2 lands at 2 * 380 + 5 = 765.
            for (i in 0 until height) {
                for (j in 0 until width) {
                    // bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(j, i)) {
                        // 黑色色块像素设置
                        pixels[i * width + j] = color_black
                    } else {
                        // Cells that are false in the matrix get the light color, so the code has
                        // a solid background.
                        pixels[i * width + j] = color_white
                    }
                }
            }
            // 创建Bitmap对象
            val bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // 根据像素数组设置Bitmap每个像素点的颜色值
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            // After the trace is printed, control falls through to the final null return.
            e.printStackTrace()
        }
        return null
    }
}
