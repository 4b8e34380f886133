/*
 * Shows the signed-in user's devices and lets them pick some to push to, either sending the push
 * at once or storing the choice for another screen. Each onResume runs getUserInfo to make sure a
 * user id exists, using the LoginComponent service or its login page. Only then does getServerData
 * fill the adapter. When pushTv is tapped, pushClick joins the selected MACs. If ids is empty, the
 * MACs are written to MMKV and "pushNow" is posted. Otherwise push sends a PushApi request, and
 * the outcome is reported on the "pushResult" message bus topic.
 */
package com.galmelix.iot.component.device.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.base.DeviceBaseActivity
import com.galmelix.iot.component.device.base.DeviceHttpResult
import com.galmelix.iot.component.device.http.api.GetMyDevicesApi
import com.galmelix.iot.component.device.http.api.PushApi
import com.galmelix.iot.component.device.model.component.UserBean
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean
import com.galmelix.iot.component.device.ui.holder.DevicePushHolder
import com.galmelix.iot.hrc.library.listener.HttpRequestListener
import com.galmelix.iot.iapp.br.api.BCenter
import com.galmelix.iot.iapp.br.callback.Callback
import com.galmelix.iot.iapp.br.model.ActionType
import com.galmelix.iot.iapp.br.model.CenterResult
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.component_devices_activity_push_device_list.*
import java.util.Collections
import unnamed.DeviceAppInfo
import unnamed.DeviceComparator
import unnamed.HttpClient
import unnamed.ToastUtil2

class PushDeviceListActivity : DeviceBaseActivity(),View.OnClickListener {
    companion object{
        /**
         * Both values travel as String extras and are read back in initView under the same keys.
         * hasVideo is compared with "1" later.
         */
        fun start(context: Context,ids:String,hasVideo:String){
            val intent = Intent()
            intent.setClass(context,PushDeviceListActivity::class.java)
            intent.putExtra("ids",ids)
            intent.putExtra("hasVideo",hasVideo)
            context.startActivity(intent)
        }
    }
    /**
     * Set in initView from onCreate. Because onCreate runs before onResume, the adapter exists
     * before getServerData's callbacks use it with !!.
     */
    var adapter: RecyclerArrayAdapter<IGalleryEquipmentBean>? = null
    /**
     * An empty ids makes pushClick store the selection in MMKV instead of calling PushApi.
     */
    var ids = ""
    /**
     * When "1", getServerData warns about and sorts the devices, and pushClick writes "1" as the
     * video flag.
     */
    var hasVideo = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.component_devices_activity_push_device_list)
        initView()
    }

    private fun initView(){
        findViewById<ImageView>(R.id.backImg).setOnClickListener(this)
        findViewById<TextView>(R.id.pushTv).setOnClickListener(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).layoutManager = layoutManager
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).showProgress()
        initAdapter()
        // The extras are read after initAdapter. This works because the holder factory reads the
        // hasVideo property only when a holder is created, which is after data arrives.
        ids = intent.getStringExtra("ids")
        hasVideo = intent.getStringExtra("hasVideo")

    }

    private fun initAdapter() {
        adapter = object : RecyclerArrayAdapter<IGalleryEquipmentBean>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                // Each holder gets the current hasVideo value and this activity.
                return DevicePushHolder(LayoutInflater.from(this@PushDeviceListActivity).inflate(R.layout.component_devices_item_device_push,null),this@PushDeviceListActivity,hasVideo)
            }
        }
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setAdapterWithProgress(adapter)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Same "pushfinish" post as the backImg path in onClick, so leaving by either route
        // notifies listeners.
        BRouterMessageBus.get("pushfinish", String::class.java).post("1")
    }

    override fun onClick(v: View?) {
        if(v == backImg){
            BRouterMessageBus.get("pushfinish", String::class.java).post("1")
            finish()
        } else if (v == pushTv){
            pushClick()
        }
    }

    private fun pushClick(){
        // Each selected MAC is followed by a comma. For example, selecting A and B gives "A,B,",
        // and the last comma is cut below to give "A,B".
        val macId = StringBuffer()
        adapter?.allData?.forEach {
            if (it.isSelect()) {
                macId.append(it.getMac()).append(",")
            }
        }
        // If no device is selected, the user only gets a toast: nothing is stored or sent.
        if (macId.isEmpty()) {
            showToast(getString(R.string.component_devices_push_no_selected_device))
            return
        }
        val macIds = macId.substring(0, macId.length - 1)
        if (TextUtils.isEmpty(ids)) {
            val mmkv = MMKV.defaultMMKV()
            // When the caller says video is present, the flag is "1" whatever devices are chosen.
            if("1" == hasVideo){
                mmkv!!.encode("selected_macids_suport_video","1")
            } else {
                // "1" only when every selected device supports video.
                mmkv!!.encode("selected_macids_suport_video", if (adapter?.allData?.all { !it.isSelect() || it.getVideo() == 1 } == true) "1" else "0")
            }
            // Both MMKV values are written before "pushNow" is posted, so a receiver reading them
            // on that message sees this selection.
            mmkv.encode("selected_macids", macIds)
            BRouterMessageBus.get("pushNow", String::class.java).post("3")
            finish()
        } else {
            // A non-empty ids means the push goes to the server right away.
            push(macIds)
        }
    }

    /**
     * All outcomes post on "pushResult": "success" from onSuccess, "fail" from onFailed and
     * onError. onAfter hides the dialog and finishes the page, so the page also closes after a
     * failure.
     */
    private fun push(macIds: String){
        showLoading(getString(R.string.component_devices_pushing))
        val api = PushApi(ids,macIds)
        HttpClient.getInstance().doHttpRequest(api, object : HttpRequestListener<DeviceHttpResult<IGalleryEquipmentDataBean>>() {
            override fun onSuccess(deviceHttpDataResult: DeviceHttpResult<IGalleryEquipmentDataBean>?, s: String?) {
                Log.e("T", "sss" + "  onSuccess"+ deviceHttpDataResult?.getData().toString() )
                ToastUtil2.show(deviceHttpDataResult?.getResHeader()?.getMessage())
                // The result is posted before finish so listeners hear it while this page is still
                // closing.
                BRouterMessageBus.get("pushResult", String::class.java).post("success")
                finish()
            }

            override fun onFailed(deviceHttpDataResult: DeviceHttpResult<IGalleryEquipmentDataBean>?, s: String?) {
                Log.e("T", "sss" + "  onFailed")
                BRouterMessageBus.get("pushResult", String::class.java).post("fail")
                ToastUtil2.show(deviceHttpDataResult?.getResHeader()?.getMessage())
            }

            override fun onError(throwable: Throwable?) {
                Log.e("T", "sss" + "  onError")
                // Unlike onFailed, no toast is shown here; only the "fail" message is posted.
                BRouterMessageBus.get("pushResult", String::class.java).post("fail")
            }

            override fun onAfter() {
                super.onAfter()
                // Cleanup shared by every outcome, so the dialog never stays up.
                dismissLoading()
                finish()
            }

        })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        // A userId already stored in DeviceAppInfo skips the service call and loads the device
        // list directly.
        if (TextUtils.isEmpty(DeviceAppInfo.userId)) {
            val builder = BCenter.obtainBuilder("LoginComponent")
                    .setActionName("ComponentLoginService")
                    .setActionType(ActionType.SERVICE)
                    .setServiceApi("getUserInfo")
                    .setContext(this)
                    .setCallback(object : Callback {
                        override fun onResult(centerResult: CenterResult?) {
                            // A null result or an empty service result counts as not logged in. If
                            // the parsed UserBean or its uId is null, that also goes to jumpLogin.
                            if(centerResult != null && !TextUtils.isEmpty(centerResult.getServiceResult())){
                                val userInfo = centerResult.getServiceData()
                                val gson = Gson()
                                val userMode = gson.fromJson(userInfo, UserBean::class.java)
                                if(userMode == null || userMode.getuId()==null){
                                    jumpLogin()
                                } else {
                                    // Id and token are kept in DeviceAppInfo, so the next onResume
                                    // takes the fast branch. loginJumped is cleared because a user
                                    // now exists.
                                    DeviceAppInfo.userId = userMode.getuId()
                                    DeviceAppInfo.userToken = userMode.getuToken()
                                    loginJumped = false
                                    getServerData()
                                }
                            } else {
                                jumpLogin()
                            }

                        }

                        override fun onError(error: String?) {
                            // If the user cannot be fetched, the page closes instead of showing an
                            // empty list.
                            showToast(getString(R.string.component_devices_get_user_info_fail_tips))
                            finish()
                        }
                    })

            builder.build().post()
        } else {
            loginJumped = false
            getServerData()
        }
    }

    /**
     * Guards against a loop. onResume → getUserInfo → jumpLogin opens the login page. Coming back
     * fires onResume again. If there is still no user, the flag makes jumpLogin finish instead of
     * reopening login.
     */
    private var loginJumped = false

    fun jumpLogin(){
        if (loginJumped) {
            finish()
            return
        }
        loginJumped = true
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE).setContext(this).build().post()
    }

    /**
     * Runs every time the page becomes visible, so the list is reloaded after returning from the
     * login page or any other screen.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    fun getServerData(){
        showDefaultLoading()
        val api = GetMyDevicesApi("2")
        HttpClient.getInstance().doHttpRequest(api, object : HttpRequestListener<DeviceHttpResult<List<IGalleryEquipmentBean>>>() {

            /**
             * 网络请求成功回调动作
             *
             * @param deviceHttpDataResult 服务器返回的数据
             */
            override fun onSuccess(deviceHttpDataResult: DeviceHttpResult<List<IGalleryEquipmentBean>>?, s: String?) {
                Log.e("T","sss"+"  onSuccess"+deviceHttpDataResult?.getData().toString())
                // The list is replaced only on success; on failure or error the previous rows
                // stay.
                adapter!!.clear()
                adapter!!.addAll(deviceHttpDataResult!!.getData())
                // Only when hasVideo is "1": a single toast is shown if any device has getVideo()
                // other than 1.
                if("1" == hasVideo){
                    var hasNotSupportVideoDevice = false
                    if (adapter!!.allData.size > 0) {
                        adapter!!.allData.forEach {
                            if(it.getVideo() != 1){
                                hasNotSupportVideoDevice = true
                            }
                        }
                    }
                    if(hasNotSupportVideoDevice){
                        showToast(getString(R.string.component_devices_not_support_video))
                    }
                    val devicesCompiler = DeviceComparator()
                    // The adapter's data is sorted with DeviceComparator before the refresh below.
                    Collections.sort(adapter!!.allData, devicesCompiler)

                }
                // Called after sorting so the rows drawn match the new order.
                adapter!!.notifyDataSetChanged()
            }

            /**
             * 网络请求失败业务回调动作
             *
             * @param deviceHttpDataResult 服务器响应的数据
             */
            override fun onFailed(deviceHttpDataResult: DeviceHttpResult<List<IGalleryEquipmentBean>>?, s: String?) {
                Log.e("T","sss"+"  onFailed")
                // The server's message is shown and the current list is kept.
                ToastUtil2.show(deviceHttpDataResult?.getResHeader()?.getMessage())
            }

            /**
             * 请求出错回调
             */
            override fun onError(throwable: Throwable?) {
                // Errors are only logged; the user sees no message and the list is unchanged.
                Log.e("T","sss"+"  onError")

            }

            override fun onAfter() {
                super.onAfter()
                // Hides the dialog opened by showDefaultLoading at the start of getServerData.
                dismissLoading()
            }

        })
    }
}
