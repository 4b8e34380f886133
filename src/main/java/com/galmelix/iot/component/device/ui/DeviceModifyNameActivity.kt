/*
 * Lets the user rename a device. An equipment bean arrives in the "data" extra, and its title
 * prefills an edit field. Confirming trims and checks the text, then sends a rename request built
 * from the bean's mac and bindType plus the new name. On success the caller gets the new name in
 * the "name" extra with result code 1000 and the screen closes; on failure the server's header
 * message is toasted. onCreate must run before submitName and modifyName, because they read info,
 * which onCreate fills from the intent.
 */
package com.galmelix.iot.component.device.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.base.DeviceBaseActivity
import com.galmelix.iot.component.device.base.DeviceHttpResult
import com.galmelix.iot.component.device.http.api.ModifyDeviceNameApi
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean
import com.galmelix.iot.hrc.library.listener.HttpRequestListener
import unnamed.HttpClient
import unnamed.NameValidator
import unnamed.ToastUtil2

class DeviceModifyNameActivity : DeviceBaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Starts the screen for a result, so the caller later receives result code 1000 and the
         * "name" extra from modifyName's success path; requestCode is passed through unchanged.
         */
        fun start(context: Activity, dataBean: IGalleryEquipmentBean, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, DeviceModifyNameActivity::class.java)
            intent.putExtra("data", dataBean)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Filled in onCreate from the "data" extra; title, mac and bindType are later read from it
     * with !!.
     */
    var info: IGalleryEquipmentBean? = null
    /**
     * Works out which view was clicked by comparing it with each view looked up by id; onCreate
     * registers this listener on those three views.
     */
    override fun onClick(v: View?) {
        if (v == this@DeviceModifyNameActivity.findViewById<View>(
                R.id.confirmTv
            )
        ) {
            submitName()
        } else if (v == this@DeviceModifyNameActivity.findViewById<View>(
                R.id.cleanImg
            )
        ) {
            // Clearing the field fires afterTextChanged, which then hides cleanImg.
            this@DeviceModifyNameActivity.findViewById<EditText>(R.id.nameEdt)
                .setText("")
        } else if (v == this@DeviceModifyNameActivity.findViewById<View>(
                R.id.backImg
            )
        ) {
            this@DeviceModifyNameActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.component_devices_activity_device_modify_name)
        findViewById<TextView>(R.id.confirmTv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cleanImg).setOnClickListener(this)
        findViewById<ImageView>(R.id.backImg).setOnClickListener(this)
        // Reads back the Serializable bean that start put under the same "data" key.
        info = intent.getSerializableExtra("data") as IGalleryEquipmentBean?
        this@DeviceModifyNameActivity.findViewById<EditText>(R.id.nameEdt).setText(
            info!!.title
        )
        // Puts the cursor after the prefilled title, so a 6-character title puts it at index 6.
        this@DeviceModifyNameActivity.findViewById<EditText>(R.id.nameEdt).setSelection(
            info!!.title.length
        )
        // The watcher is added after setText, so the prefilled title does not fire it; cleanImg
        // keeps its layout visibility until the first edit.
        this@DeviceModifyNameActivity.findViewById<EditText>(R.id.nameEdt)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Shows the clear icon only while the field holds at least one character.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(s)) {
                        this@DeviceModifyNameActivity.findViewById<ImageView>(R.id.cleanImg).visibility =
                            View.GONE
                    } else {
                        this@DeviceModifyNameActivity.findViewById<ImageView>(R.id.cleanImg).visibility =
                            View.VISIBLE
                    }
                }
            })
    }

    /**
     * Trimming comes first, so input of only spaces becomes empty and gets the empty-name toast.
     * Only a non-empty name that passes NameValidator.isValid reaches modifyName.
     */
    private fun submitName() {
        val name = this@DeviceModifyNameActivity.findViewById<EditText>(R.id.nameEdt)
            .text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            this@DeviceModifyNameActivity.showToast(
                this@DeviceModifyNameActivity.getString(
                    R.string.component_devices_equ_set_name_empty_tips
                )
            )
            return
        }
        if (!NameValidator.isValid(name)) {
            this@DeviceModifyNameActivity.showToast(
                this@DeviceModifyNameActivity.getString(
                    R.string.component_devices_equ_set_name_error_tips
                )
            )
            return
        }
        modifyName(name)
    }

    /**
     * The loading indicator goes up before the request is sent, and onAfter takes it down.
     */
    private fun modifyName(name: String) {
        this@DeviceModifyNameActivity.showDefaultLoading()
        val mac = info!!.mac
        val bindType = info!!.bindType
        val api = ModifyDeviceNameApi(mac, name, bindType)
        HttpClient.getInstance()
            .doHttpRequest(api, object :
                HttpRequestListener<DeviceHttpResult<IGalleryEquipmentDataBean>>() {
                override fun onSuccess(
                    data: DeviceHttpResult<IGalleryEquipmentDataBean>?,
                    recid: String?
                ) {
                    Log.e(
                        "T",
                        "sss  onSuccess" + data?.getData()
                    )
                    // Reuses the launching intent as the result data, so the original "data" extra
                    // goes back to the caller along with "name".
                    val intent = this@DeviceModifyNameActivity.intent
                    intent.putExtra("name", name)
                    this@DeviceModifyNameActivity.setResult(1000, intent)
                    this@DeviceModifyNameActivity.finish()
                }

                override fun onFailed(
                    data: DeviceHttpResult<IGalleryEquipmentDataBean>?,
                    recid: String?
                ) {
                    Log.e("T", "sss  onFailed")
                    // Uses safe calls, so if data or its header is null, ToastUtil2.show gets
                    // null.
                    ToastUtil2.show(data?.getResHeader()?.getMessage())
                }

                override fun onError(throwable: Throwable?) {
                    Log.e("T", "sss  onError")
                }

                override fun onAfter() {
                    // The loading indicator is dismissed here rather than in each outcome
                    // callback.
                    super.onAfter()
                    this@DeviceModifyNameActivity.dismissLoading()
                }
            })
    }
}
