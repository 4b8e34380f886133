/*
 * Routes a picture push to a device. The extras ids, newPush, containVideo and localUpload are
 * read at creation. When the window attaches, the activity either pushes straight to a MAC cached
 * in MMKV or makes sure a user id exists, through the login component or the login page, and then
 * loads the bound devices. The number of devices picks the outcome: a dialog when there are none,
 * and an immediate selection or push when there is one. With several, the default device is used,
 * or PushDeviceListActivity opens. Selections are reported through BCenter.notifyResult, and push
 * outcomes are posted as "success" or "fail" on the "pushResult" message bus key. The MMKV keys
 * selected_macids, selected_macids_suport_video, pushNow and hasBind carry state between these
 * steps.
 */
package com.galmelix.iot.component.device.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.base.DeviceBaseActivity
import com.galmelix.iot.component.device.base.DeviceHttpResult
import com.galmelix.iot.component.device.http.api.GetMyDevicesApi
import com.galmelix.iot.component.device.http.api.PushApi
import com.galmelix.iot.component.device.model.component.UserBean
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean
import com.galmelix.iot.iapp.br.annotation.Page
import com.galmelix.iot.iapp.br.api.BCenter
import com.galmelix.iot.iapp.br.callback.Callback
import com.galmelix.iot.iapp.br.model.ActionType
import com.galmelix.iot.iapp.br.model.CenterResult
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.lang.reflect.Field
import java.util.HashMap
import unnamed.DeviceAppInfo
import unnamed.PubDialogUtil
import unnamed.HttpCallback
import unnamed.HttpClient
import unnamed.PermissionInterface
import unnamed.PermissionRequester
import unnamed.PermissionUtils
import unnamed.DeviceBaseModel
import unnamed.ToastUtil2

@Page("PicPushActivity")
class PicPushActivity : DeviceBaseActivity(), PermissionInterface {

    /**
     * Created on first use and then reused by both the add-device dialog and the local-upload
     * note, so the constructor flag passed by whichever dialog shows first is the one kept.
     */
    var addDeviceDialog: PubDialogUtil? = null
    private var permissionHelper: PermissionRequester? = null
    /**
     * Assigned in initData during onCreate; onAttachedToWindow and onResume dereference it with
     * !!, so they rely on onCreate having run first.
     */
    var mmkv: MMKV? = null
    /**
     * The true default never takes effect, because initData overwrites it with the "localUpload"
     * extra, which defaults to false.
     */
    var isFromLocalUpload = true

    private val permissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Returned through getPermissionsRequestCode, so PermissionRequester can match the system
     * result for the camera request.
     */
    private val REQUEST_PERMISSION_CODE = 1

    override fun getPermissionsRequestCode(): Int {
        return REQUEST_PERMISSION_CODE
    }

    override fun getPermissions(): Array<String> {
        return permissions
    }


    /**
     * An empty value means "select a device and report back"; a non-empty value means "push these
     * ids to the device now". Every device branch checks this.
     */
    var ids = ""
    var addResult = ""
    var picNeedUpload = "0"
    /**
     * Only "0" lets onAttachedToWindow use the MAC cached in MMKV; any other value always goes
     * through the user check and the device list.
     */
    var newPush = "1"
    /**
     * Compared only against "1"; any other string is treated as no video.
     */
    var containVideo = "0" //包含视频- 走新推送是判断包含视频需要先判断设备是否支持视频，如不支持则不让推送
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 (API 26) refuses a fixed orientation on translucent or floating activities.
        // Clearing the orientation must happen before super.onCreate applies it, which is why this
        // runs first.
        if (android.os.Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            fixOrientation()
        }

        super.onCreate(savedInstanceState)
        // The observers follow this activity's lifecycle. "1" reloads the device list, "3" reports
        // the stored selection, and any other value closes the screen.
        BRouterMessageBus.get<String>("pushNow", String::class.java).observe(
            this@PicPushActivity,
            Observer<String?> {
                if ("1" == it) {
                    getBindedDevice()
                } else if ("3" == it) {
                    setSelectedComponentResult()
                } else {
                    finish()
                }
            })
        // Any value posted on "pushfinish" closes the screen; the payload is not read.
        BRouterMessageBus.get<String>("pushfinish", String::class.java).observe(
            this@PicPushActivity,
            Observer<String?> {
                finish()
            })

        initData()
        initListener()
    }

    private fun initListener() {
    }

    private fun initData() {
        // MMKV must be initialised before this call returns a usable instance.
        mmkv = MMKV.defaultMMKV()
        // Clearing these flags keeps values left by an earlier run from steering onResume or the
        // scan flow.
        mmkv!!.remove("pushNow")
        mmkv!!.remove("hasBind")
        // The !! throws if the extra is absent, so every launch must supply ids, newPush and
        // containVideo. start() does this.
        ids = intent.getStringExtra("ids")!!
        // For example, ids = "-1" becomes "", which switches every device branch to
        // select-and-report mode.
        if ("-1" == ids) {
            ids = ""
        }
        newPush = intent.getStringExtra("newPush")!!
        containVideo = intent.getStringExtra("containVideo")!!
        // start() never sets this extra, so launches through it run with isFromLocalUpload =
        // false.
        isFromLocalUpload = intent.getBooleanExtra("localUpload",false)
        permissionHelper = PermissionRequester(this, this)
    }

    /**
     * Set only in onGranted. From then on, onResume closes the screen unless MMKV "hasBind" is
     * "1".
     */
    var canClose = false
    /**
     * Starts true, so tapping "already know" without touching the checkbox stores true and stops
     * the note from appearing again.
     */
    var isShowAgain = true
    /**
     * Uses reflection to set the private mActivityInfo orientation to unspecified. It returns
     * false on any reflection failure, but the caller ignores the result.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field: Field =
                Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o: ActivityInfo = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Reads the internal Window styleable array, resolves it against this activity's theme and
     * calls the hidden static ActivityInfo.isTranslucentOrFloating. Any failure yields false, so
     * the orientation fix is simply skipped.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableClass.getField("Window")
            val windowRes: IntArray  = windowField.get(null) as IntArray
            val ta: TypedArray = obtainStyledAttributes(windowRes)
            val m =
                ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
            ta.recycle()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }


    /**
     * With newPush "0" and a cached MAC, the push happens without any network lookup. Example:
     * cached "AA", containVideo "1" and a cached video flag of "0" give a toast and finish. All
     * other cases go to getUserInfo.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if ("0" == newPush) {
            var macTemp = mmkv!!.decodeString("selected_macids", "")
            if (!TextUtils.isEmpty(macTemp)) {
                if ("1" == containVideo) {
                    // A missing flag defaults to "0", so a cached device whose video support was
                    // never recorded is refused for video.
                    val supportVideo = mmkv!!.decodeString("selected_macids_suport_video", "0")
                    if ("1" != supportVideo) {
                        showToast( getString(R.string.component_devices_not_support_video))
                        dismissLoading()
                        finish()
                        return
                    } else {
                        push(macTemp ?:"")
                    }
                } else {
                    push(macTemp ?:"")
                }
            } else {
                getUserInfo()
            }
        } else {
            //先判断登录
            getUserInfo()
        }
    }

    /**
     * Loads the bound devices and resolves them to one action: a dialog, a stored selection, a
     * push, or the device list screen. The "2" argument is passed through unchanged.
     */
    private fun getBindedDevice() {
        showLoading(getString(R.string.component_devices_get_device_list_tips))
        val getMyDevicesApi = GetMyDevicesApi("2")
        HttpClient.getInstance().doHttpRequest(
            getMyDevicesApi,
            object : HttpCallback<DeviceHttpResult<List<IGalleryEquipmentBean?>?>?>() {
                override fun onSuccess(
                    result: DeviceHttpResult<List<IGalleryEquipmentBean?>?>?,
                    method: String?
                ) {
                    // A null result, null data and an empty list are all treated as "no bound
                    // devices".
                    if (null == result || null == result.data || result.data!!.size == 0) {
                        dismissLoading()
                        val deviceSp: SharedPreferences = getSharedPreferences("app_data", MODE_PRIVATE)
                        // Written by showLocalUploadDialog; once it is true, local uploads with no
                        // devices just close the screen.
                        val alreadyKnow = deviceSp.getBoolean("is_selected_already_know", false)
                        if (isFromLocalUpload) {
                            //本地推荐才进行下一步判断
                            if (!alreadyKnow) {
                                showLocalUploadDialog()
                            } else {
                                finish()
                            }
                        } else {
                            // 1.没有已绑定设备
                            showAddDeviceDialog()
                        }
                    } else if (result.data!!.size == 1) {
                        //如果包含视频进行视频判断
                        if ("1" == containVideo) {
                            // video is an Int flag; anything other than 1, including an unset
                            // value, blocks a video push.
                            if (1 != result.data!![0]!!.video) {
                                showToast( getString( R.string.component_devices_not_support_video))
                                dismissLoading()
                                finish()
                                return
                            } else {
                                //如果上个页面没有选中过设备
                                if (TextUtils.isEmpty(ids)) {
                                    // With no ids, the single device becomes the selection, and
                                    // its video flag is cached for the newPush "0" path in
                                    // onAttachedToWindow.
                                    mmkv!!.encode("selected_macids", result.data!![0]!!.mac)
                                    if (1 == result.data!![0]!!.video) {
                                        mmkv!!.encode("selected_macids_suport_video", "1")
                                    } else {
                                        mmkv!!.encode("selected_macids_suport_video", "0")
                                    }
                                    setSelectedComponentResult()
                                } else {
                                    push(result.data!![0]!!.mac)
                                }
                            }
                        } else {
                            //如果上个页面没有选中过设备
                            if (TextUtils.isEmpty(ids)) {
                                // The same selection step as the video branch, except the video
                                // flag is stored as whatever the device reports.
                                mmkv!!.encode("selected_macids", result.data!![0]!!.mac)
                                if (1 == result.data!![0]!!.video) {
                                    mmkv!!.encode("selected_macids_suport_video", "1")
                                } else {
                                    mmkv!!.encode("selected_macids_suport_video", "0")
                                }
                                setSelectedComponentResult()
                            } else {
                                push(result.data!![0]!!.mac)
                            }
                        }
                    } else {
                        // The loop stops at the first device with isDefault 1, so hasVideo only
                        // covers devices scanned before that. Example: with [A(video 1),
                        // B(default, video 0)], containVideo "1" and empty ids, B is reached and
                        // the screen toasts and finishes.
                        var hasVideo = "0" //判断是否有支持推送视频的设备
                        //2.有多个i设备，请选则一个默认设备
                        for (device in result.data!!) {
                            //记录默认设备
                            if (1 == device!!.isDefault) {
                                //如果上个页面没有选中设备
                                if (TextUtils.isEmpty(ids)) {
                                    //如果包含视频进行视频判断
                                    if ("1" == containVideo) {
                                        //如果默认是支持视频设备，则选中,否则不能推送视频文件
                                        if (1 == device.video) {
                                            // This branch records that the selected device supports
                                            // video.
                                            mmkv!!.encode("selected_macids", device.mac)
                                            mmkv!!.encode("selected_macids_suport_video", "1")
                                            dismissLoading()
                                            //跳转到上一个页面执行方法
                                            setSelectedComponentResult()
                                        } else {
                                            showToast( getString(R.string.component_devices_not_support_video))
                                            dismissLoading()
                                            finish()
                                        }
                                    } else {
                                        mmkv!!.encode("selected_macids", device.mac)
                                        mmkv!!.encode("selected_macids_suport_video", if (1 == device.video) "1" else "0")
                                        dismissLoading()
                                        //跳转到上一个页面执行方法
                                        setSelectedComponentResult()
                                    }
                                    // Returning here keeps the no-default code below from also
                                    // opening the device list.
                                    return
                                } else { //如果上个页面选中过设备
                                    //如果包含Video，则判断是否默认设备是否支持视频
                                    if ("1" == containVideo) {
                                        if (1 == device.video) {
                                            push(device.mac)
                                        } else {
                                            showToast( getString(R.string.component_devices_not_support_video))
                                            dismissLoading()
                                            finish()
                                        }
                                    } else {
                                        push(device.mac)
                                    }
                                    // Same reason: once the default device is pushed or rejected,
                                    // nothing else runs.
                                    return
                                }
                            }
                            //判断是否有支持推送视频的设备
                            if (1 == device.video) {
                                // Only used after the loop, which is reached only when no device
                                // is marked default.
                                hasVideo = "1"
                            }
                        }
                        //如果执行到这，则说明是 多个设备，又没有默认设备
                        if ("1" == containVideo) {
                            //如果有支持视频的设备则选中，否则不执行
                            if ("1" == hasVideo) {
                                dismissLoading()
                                // When ids is empty the screen stays open, so later "pushNow" bus
                                // messages still reach its observers. When ids is set, it closes
                                // at once.
                                PushDeviceListActivity.start(this@PicPushActivity, ids, containVideo)
                                if (!TextUtils.isEmpty(ids)) {
                                    finish()
                                }
                            } else {
                                showToast(getString(R.string.component_devices_not_support_video))
                                dismissLoading()
                                finish()
                            }
                        } else {
                            dismissLoading()
                            PushDeviceListActivity.start(this@PicPushActivity, ids, containVideo)
                            if (!TextUtils.isEmpty(ids)) {
                                finish()
                            }
                        }
                    }
                }

                // A server-side failure shows the response message and closes the screen.
                override fun onFailed(
                    result: DeviceHttpResult<List<IGalleryEquipmentBean?>?>?,
                    method: String?
                ) {
                    Log.e("T", "sss  onFailed")
                    ToastUtil2.show(result?.resHeader?.message)
                    dismissLoading()
                    finish()
                }

                // A transport error closes the screen without a toast.
                override fun onError(throwable: Throwable?) {
                    Log.e("T", "sss  onError")
                    finish()
                    dismissLoading()
                }

                override fun onAfter() {
                    super.onAfter()
                    // Also dismisses loading, in addition to the branch-level calls above.
                    dismissLoading()
                }
            })
    }

    /**
     * Sends ids and macId to PushApi. Outcomes are published on "pushResult", and the screen is
     * closed only in onAfter, not in the outcome handlers.
     */
    private fun push(macId: String) {
        showLoading(getString(R.string.component_devices_pushing))
        val pushApi = PushApi(ids, macId)
        HttpClient.getInstance().doHttpRequest(pushApi, object : HttpCallback<DeviceHttpResult<DeviceBaseModel>>() {
            override fun onSuccess(result: DeviceHttpResult<DeviceBaseModel>?, method: String?) {
                Log.e("T", "sss  onSuccess" + result?.data.toString())
                ToastUtil2.show(result?.resHeader?.message)

                // Listeners on "pushResult" get "success" here. onFailed and onError post "fail".
                BRouterMessageBus.get<String?>("pushResult", String::class.java).post("success")
            }

            override fun onFailed(result: DeviceHttpResult<DeviceBaseModel>?, method: String?) {
                Log.e("T", "sss  onFailed")
                ToastUtil2.show(result?.resHeader?.message)
                BRouterMessageBus.get<String?>("pushResult", String::class.java).post("fail")
            }

            override fun onError(throwable: Throwable?) {
                Log.e("T", "sss  onError")
                BRouterMessageBus.get<String>("pushResult", String::class.java).post("fail")
            }

            override fun onAfter() {
                super.onAfter()
                dismissLoading()
                finish()
            }

            // Only the superclass handling runs here; no "pushResult" message is posted for an
            // expired token.
            override fun onTokenExpired(result: DeviceHttpResult<DeviceBaseModel>?, method: String?) {
                super.onTokenExpired(result, method)
            }
        })
    }

    /**
     * needFinish is captured by both listeners. The bind button clears it and asks for the camera
     * permission, while any other way of dismissing the dialog closes the screen.
     */
    private fun showAddDeviceDialog() {
        var needFinish = true
        val viewDialog = LayoutInflater.from(this).inflate(R.layout.component_devices_push_equment_null_view, null)
        if (addDeviceDialog == null) {
            addDeviceDialog = PubDialogUtil(this, true)
        }
        viewDialog.findViewById<TextView>(R.id.push_to_bind_equ_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addDeviceDialog!!.dismiss()
                needFinish = false
                //扫一扫
                permissionHelper!!.requestPermissions()
            }
        })
        // Set anew on each call, so it replaces any dismiss listener left by an earlier dialog.
        addDeviceDialog!!.dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            if (needFinish) {
                finish()
            }
        })
        //弹窗
        addDeviceDialog!!.show(viewDialog)
    }

    /**
     * Both the checkbox and the button write isShowAgain to "is_selected_already_know". Example:
     * if the user unchecks the box and taps the button, false is stored and the note appears on
     * the next empty local upload.
     */
    private fun showLocalUploadDialog() {
        val pushLocalView = LayoutInflater.from(this).inflate(R.layout.component_devices_local_push_note, null)
        if (addDeviceDialog == null) {
            addDeviceDialog = PubDialogUtil(this, false)
        }
        pushLocalView.findViewById<TextView>(R.id.tv_already_know).setOnClickListener {
           val deviceSp:SharedPreferences = getSharedPreferences("app_data",MODE_PRIVATE)
           val editor = deviceSp.edit()
            editor.putBoolean("is_selected_already_know",isShowAgain)
            editor.apply()
            addDeviceDialog!!.dismiss()
            finish()
        }

        pushLocalView.findViewById<CheckBox>(R.id.checkbox_is_show_upload_dialog).setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                isShowAgain = isChecked
                val deviceSp:SharedPreferences = getSharedPreferences("app_data",MODE_PRIVATE)
                val editor = deviceSp.edit()
                editor.putBoolean("is_selected_already_know",isShowAgain)
                editor.apply()
            }
        })
        addDeviceDialog!!.show(pushLocalView)
        // Set after show, so the note can be closed only through the "already know" button.
        addDeviceDialog!!.setCancelable(false)

    }

    //权限申请成功
    override fun onGranted() {
        // The "1" stored under "pushNow" marks that a scan was started from here. canClose makes
        // the next onResume close the screen unless binding set "hasBind" to "1".
        mmkv!!.encode("pushNow", "1")
        //跳转到扫描页面
        canClose = true
        ScanActivity.start(this)
    }

    //无权限时获取未获得的权限并判断是否提示缺少的权限
    override fun onDenied() {
        // permissions holds only CAMERA, so the dialog below appears at most once, when the camera
        // is denied.
        val deniedPermissions: Array<String?>? = PermissionUtils.getDeniedPermissions(this, permissions)
        if (null != deniedPermissions && deniedPermissions.isNotEmpty()) {
            val deniedPermissionsCount = deniedPermissions.size
            for (i in 0 until deniedPermissionsCount) {
                val curPer = deniedPermissions[i]
                if (curPer == permissions[0]) { //如果无相关功能所需权限，则弹框提醒
                   val string = getString(R.string.component_devices_check_carmer_permission_failed_txt)
                    showPermissionDialog(string)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Forwarded so PermissionRequester sees the system result for REQUEST_PERMISSION_CODE.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 系统回调
        permissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun showPermissionDialog(title: String) {
        // Both buttons close the screen. The positive button first opens this app's system
        // settings page so the user can grant the camera permission.
        val dialog: AlertDialog = AlertDialog.Builder(this, 5).setMessage(title).setPositiveButton(
            R.string.component_devices_confirm_tips) { dialog, which ->
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts("package", getPackageName(), null)
            intent.data = uri
            startActivity(intent)
            finish()
        }.setNegativeButton(R.string.component_devices_cancel_tips) { dialog, which -> finish() }.create()
        dialog.show()
    }

    private fun getUserInfo() {
        // Only an empty cached userId triggers the lookup; otherwise the device list loads at
        // once.
        if (TextUtils.isEmpty(DeviceAppInfo.userId)) {
            BCenter.obtainBuilder("LoginComponent").setActionName("ComponentLoginService")
                .setActionType(ActionType.SERVICE).setServiceApi("getUserInfo").setContext(this).setCallback(object : Callback {
                    override fun onResult(it: CenterResult?) {
                        // Checks getServiceResult for content but parses getServiceData. A missing
                        // uId in the parsed UserBean sends the user to login.
                        if (it != null && !TextUtils.isEmpty(it.getServiceResult() )) {
                            val userInfo = it.getServiceData()
                            val userMode = Gson().fromJson(userInfo, UserBean::class.java)
                            if (null == userMode || null == userMode.uId) {
                                jumpLogin()
                            } else {
                                // Both id and token are cached before loading devices.
                                DeviceAppInfo.userId = userMode.uId
                                DeviceAppInfo.userToken = userMode.uToken
                                getBindedDevice()
                            }
                        } else {
                            jumpLogin()
                        }
                    }

                    override fun onError(complete: String?) {
                        // A lookup error shows a toast and closes the screen, without trying the
                        // login page.
                        showToast( getString(R.string.component_devices_get_user_info_fail_tips))
                        finish()
                    }
                }).build().post()
        } else {
            getBindedDevice()
        }
    }

    /**
     * Opens the login page with a callback that only logs. This screen is not closed, so the flow
     * resumes only when another step triggers it.
     */
    fun jumpLogin() {
        BCenter.obtainBuilder("LoginComponent").setActionName("LoginActivity").setActionType(ActionType.PAGE)
            .setContext(this).setCallback(InfoLogCallback()).build().post()
    }

    private fun setSelectedComponentResult() {
        // The map carries only the marker "selectedSuccess". The device itself is read by the
        // receiver from MMKV "selected_macids", which callers write before reaching here.
        val result = HashMap<String, Any?>()
        result["result"] = "selectedSuccess"
        BCenter.notifyResult(this, result)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Example: after a scan, canClose is true; hasBind "0" closes the screen, while "1" keeps
        // it open for the "pushNow" message. Before any scan, canClose is false and nothing
        // happens.
        val hasBind = mmkv!!.decodeString("hasBind", "0")
        if ("1" != hasBind && canClose) {
            finish()
        }
    }

    companion object {
        /**
         * Does not put "localUpload", and passing "-1" for ids means no ids are selected.
         */
        fun start(
            context: Context,
            ids: String,
            newPush: String,
            containVideo: String
        ) {
            val intent = Intent()
            intent.setClass(context, PicPushActivity::class.java)
            intent.putExtra("ids", ids)
            intent.putExtra(
                "newPush",
                newPush
            )
            intent.putExtra("containVideo", containVideo)
            context.startActivity(intent)
        }
    }
}
