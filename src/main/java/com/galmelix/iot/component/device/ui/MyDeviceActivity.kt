/*
 * Shows the signed-in user's devices in a pull-to-refresh list and opens a camera-gated scan
 * screen for adding one. Each onResume and each pull calls onRefresh. With no stored user id,
 * onRefresh asks the login component for user info through BCenter. A usable answer stores the id
 * and token and then calls getServerData. Any other answer goes to jumpLogin, which the
 * loginRequested flag limits to one login page per attempt. The add button asks permissionHelper
 * for the camera, and the helper reports back through onGranted or onDenied.
 */
package com.galmelix.iot.component.device.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.base.DeviceBaseActivity
import com.galmelix.iot.component.device.base.DeviceHttpResult
import com.galmelix.iot.component.device.http.api.GetMyDevicesApi
import com.galmelix.iot.component.device.model.component.UserBean
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean
import com.galmelix.iot.component.device.ui.holder.DeviceHolder
import com.galmelix.iot.hrc.library.log.HRCLog
import com.galmelix.iot.iapp.br.annotation.Page
import com.galmelix.iot.iapp.br.api.BCenter
import com.galmelix.iot.iapp.br.callback.Callback
import com.galmelix.iot.iapp.br.model.ActionType
import com.galmelix.iot.iapp.br.model.CenterResult
import com.google.gson.Gson

import unnamed.DeviceAppInfo
import unnamed.HttpCallback
import unnamed.HttpClient
import unnamed.PermissionInterface
import unnamed.PermissionRequester
import unnamed.PermissionUtils
import unnamed.RefreshListener
import unnamed.ToastUtil2

@Page("MyDeviceActivity")
class MyDeviceActivity : DeviceBaseActivity() ,View.OnClickListener, RefreshListener, PermissionInterface {

    /**
     * Created in onCreate. onClick and onRequestPermissionsResult dereference it with !!, so both
     * rely on onCreate having run first.
     */
    private var permissionHelper: PermissionRequester? = null
    /**
     * Set to true when jumpLogin opens the login page. It is reset to false each time a user id is
     * available before a fetch, so a later loss of user info can open the login page once more.
     */
    private var loginRequested = false
    /**
     * Built in initAdapter. The network callback in getServerData reaches it through
     * getAdapter()!!, so the fetch must not run before initView.
     */
    private var adapter: RecyclerArrayAdapter<IGalleryEquipmentBean>? = null
    //需要申请的权限
    private val permissions = arrayOf(
        Manifest.permission.CAMERA
    )
    //权限请求码
    private val permissionsRequestCode = 1

    fun getAdapter(): RecyclerArrayAdapter<IGalleryEquipmentBean>? {
        return adapter
    }

    fun setAdapter(adapter: RecyclerArrayAdapter<IGalleryEquipmentBean>?) {
        this.adapter = adapter
    }

    companion object{
        fun launch(context: Context){
            var intent = Intent()
            intent.setClass(context, MyDeviceActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.component_devices_activity_my_device)

        // The activity is passed both as the context and as the PermissionInterface whose
        // overrides below supply the permission list and request code.
        permissionHelper = PermissionRequester(this, this)

        // initView looks up views by id, so it must come after setContentView.
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.backImg)!!.setOnClickListener(this)
        findViewById<View>(R.id.addBgView)!!.setOnClickListener(this)

        // The refresh listener is this activity, so a pull gesture calls onRefresh, the same path
        // that onResume uses.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView)!!.setLayoutManager(linearLayoutManager)
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView)!!.setRefreshListener(this)

        initAdapter()
    }

    private fun initAdapter() {

        // Each row inflates its item layout with a null parent and wraps it in a DeviceHolder that
        // is given the activity.
        adapter = object : RecyclerArrayAdapter<IGalleryEquipmentBean>(this){
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                // 使用你自己的item
                var view = LayoutInflater.from(this@MyDeviceActivity).inflate(R.layout.component_devices_item_divice,null)

                val deviceHolder = DeviceHolder(view, this@MyDeviceActivity)
                return deviceHolder
            }
        }

        findViewById<EasyRecyclerView>(R.id.easyRecyclerView)!!.setAdapterWithProgress(adapter)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against fresh lookups of the two registered views; a click on
        // any other view does nothing.
        if (v == findViewById<ImageView>(R.id.backImg)) {
            finish()
        }else if(v == findViewById<View>(R.id.addBgView)){
            // Does not start scanning directly; the scan screen opens only from onGranted.
            permissionHelper!!.requestPermissions()
        }
    }

    /**
     * Shows the loading indicator, sends GetMyDevicesApi with the argument "1", and switches
     * between the list and the empty group according to the reply.
     */
    fun getServerData() {

        this.showDefaultLoading()

        var getMyDevicesApi = GetMyDevicesApi("1")
        HttpClient.getInstance().doHttpRequest(getMyDevicesApi, object :
            HttpCallback<DeviceHttpResult<List<IGalleryEquipmentBean>>>() {
            override fun onError(t: Throwable?) {
                Log.e("T","sss  onError")
            }

            override fun onSuccess(
                t: DeviceHttpResult<List<IGalleryEquipmentBean>>?,
                method: String?
            ) {
                // The list is shown only for a non-null result whose data has at least one entry.
                // A null result, null data or an empty list shows the empty group instead.
                if(t != null && t.data != null&& t.data != null && t.data!!.size != 0){
                    ( findViewById<Group>(R.id.emptyGroup)!!).visibility = View.GONE
                    ( findViewById<EasyRecyclerView>(R.id.easyRecyclerView)!!).visibility = View.VISIBLE

                    // Clearing before addAll replaces the rows. For example, a second refresh that
                    // returns 3 devices leaves 3 rows, not 6.
                    getAdapter()!!.clear()
                    getAdapter()!!.addAll(t.data)
                    getAdapter()!!.notifyDataSetChanged()
                }else{
                    ( findViewById<Group>(R.id.emptyGroup)!!).visibility = View.VISIBLE
                    ( findViewById<EasyRecyclerView>(R.id.easyRecyclerView)!!).visibility = View.GONE
                }
            }

            override fun onFailed(
                t: DeviceHttpResult<List<IGalleryEquipmentBean>>?,
                method: String?
            ) {
                Log.e("T","sss  onFailed")
                // Only result code "2014" switches to the empty state; any other failure leaves
                // the current list as it is. Every failure still toasts the header message.
                if("2014".equals(t!!.resHeader!!.code)){
                    ( findViewById<Group>(R.id.emptyGroup)!!).visibility = View.VISIBLE
                    ( findViewById<EasyRecyclerView>(R.id.easyRecyclerView)!!).visibility = View.GONE
                }
                ToastUtil2.show(t.resHeader?.message)
            }

            override fun onTokenExpired(
                t: DeviceHttpResult<List<IGalleryEquipmentBean>>?,
                method: String?
            ) {
                super.onTokenExpired(t, method)
            }

            // Hides the loading indicator shown at the start of getServerData and stops the
            // refresh spinner started by a pull.
            override fun onAfter() {
                super.onAfter()
                dismissLoading()
                findViewById<EasyRecyclerView>(R.id.easyRecyclerView)!!.setRefreshing(false)
            }
        })
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no user, which sends control to getUserInfo
     * instead of the device request.
     */
    override fun onRefresh() {
        if(TextUtils.isEmpty(DeviceAppInfo.userId)){
            getUserInfo()
        }else{
            if (HRCLog.isDebugging){
            }
            loginRequested = false
            getServerData()
        }

    }

    /**
     * Asks the login component's getUserInfo service for the current user. keepAlive is set on the
     * request before it is built and posted.
     */
    fun getUserInfo() {
        BCenter
            .obtainBuilder("LoginComponent")
            .setActionName("ComponentLoginService")
            .setActionType(ActionType.SERVICE)
            .setServiceApi("getUserInfo")
            .setContext(this)
            .setCallback(object : Callback {
                override fun onResult(result: CenterResult?) {
                    if (result != null) {
                        // A non-empty service result is required before the service data is parsed
                        // as JSON into a UserBean.
                        if (!TextUtils.isEmpty(result!!.getServiceResult())) {
                            var userMode =
                                Gson().fromJson<UserBean>(result!!.getServiceData(), UserBean::class.java!!)

                            // Only a parsed user with a non-null uId counts. The id and token go
                            // into DeviceAppInfo, where later onRefresh calls find them. Every
                            // other branch falls through to jumpLogin.
                            if (userMode != null && userMode.getuId() != null) {
                                DeviceAppInfo.userId = userMode.getuId()
                                DeviceAppInfo.userToken = userMode.getuToken()
                                loginRequested = false
                                getServerData()
                            } else {
                                jumpLogin()
                            }
                        } else {
                            jumpLogin()
                        }
                    } else {
                        jumpLogin()
                    }
                }

                // A service error closes the page with a toast and does not try the login page.
                override fun onError(message: String?) {
                    showToast( getString(R.string.component_devices_get_user_info_fail_tips))
                    finish()
                }

            })
            .keepAlive()
            .build()
            .post()
    }

    /**
     * Trace: the first failure sets the flag and opens the login page. On return, onResume calls
     * onRefresh and then getUserInfo again. If the user is still missing, the flag is already
     * true, so the page closes.
     */
    fun jumpLogin() {
        // The login page is opened once. If the user comes back still without user info,
        // the page closes instead of opening the login page again.
        if (loginRequested) {
            showToast(getString(R.string.component_devices_get_user_info_fail_tips))
            finish()
            return
        }
        loginRequested = true
        BCenter
            .obtainBuilder("LoginComponent")
            .setActionName("LoginActivity")
            .setActionType(ActionType.PAGE)
            .setContext(this)
            .build()
            .post()
    }


    /**
     * Refreshes on every return to the foreground, including first launch and coming back from the
     * login page, the scan screen or settings.
     */
    override fun onResume() {
        super.onResume()

        onRefresh()
    }

    override fun getPermissionsRequestCode(): Int {
        return permissionsRequestCode
    }

    override fun getPermissions(): Array<String> {
        return permissions
    }

    /**
     * Reached only through permissionHelper after the camera request succeeds.
     */
    override fun onGranted() {
        ScanActivity.start(this)
    }

    override fun onDenied() {
        // The list holds only CAMERA, so the loop shows the settings dialog at most once per
        // denial.
        var deniedPermissions = PermissionUtils.getDeniedPermissions(this, permissions)
        if(deniedPermissions != null && deniedPermissions!!.size > 0){
            for(curPer in deniedPermissions){
                if(curPer == permissions[0]){
                    val message = getString(R.string.component_devices_check_carmer_permission_failed_txt)

                    showPermissionDialog(message)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to the helper is what lets it call onGranted or onDenied; without this line
        // neither callback fires.
        permissionHelper!!.onRequestPermissionsResult(requestCode,permissions,grantResults)
    }

    private fun showPermissionDialog(message: String?) {
        // The confirm button opens this app's system details page so the camera can be allowed by
        // hand. Cancel only dismisses the dialog.
        AlertDialog.Builder(this,5)
            .setMessage(message)
            .setPositiveButton(R.string.component_devices_confirm_tips, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Builds a package URI from this app's own package name, which the
                    // details-settings action uses to pick the app.
                    val uri = Uri.fromParts("package", getPackageName(), null)
                    intent.data = uri
                    startActivity(intent)
                }
            })
            .setNegativeButton(R.string.component_devices_cancel_tips, null)
            .create()
            .show()
    }

}
