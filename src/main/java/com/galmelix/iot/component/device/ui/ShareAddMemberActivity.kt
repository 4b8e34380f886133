/*
 * Adds a member to a device's sharing list in two steps on one screen. In the addGroup step, a
 * phone number is validated and searched with SearchUserByPhoneRequestApi. The user found is
 * stored in shareMember and shown in resultGroup with avatar and nickname. Confirming sends
 * AddSlaveUserRequestApi with macId and the user's slaveId, then returns result code 1003 to the
 * caller and finishes. Back in the result step returns to the input step instead of closing.
 */
package com.galmelix.iot.component.device.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.base.DeviceBaseActivity
import com.galmelix.iot.component.device.base.DeviceHttpResult
import com.galmelix.iot.component.device.http.api.AddSlaveUserRequestApi
import com.galmelix.iot.component.device.http.api.SearchUserByPhoneRequestApi
import com.galmelix.iot.component.device.model.response.IGallerySlaveBean
import com.galmelix.iot.component.device.model.response.IGallerySlaveUser
import unnamed.HttpCallback
import unnamed.HttpClient
import unnamed.ImageLoaderManager
import unnamed.PhoneValidator

class ShareAddMemberActivity : DeviceBaseActivity(), View.OnClickListener {

    companion object {
        /**
         * The caller must be an Activity: it gets the outcome in onActivityResult under
         * requestCode, with result code 1003 on success.
         */
        fun start(context: Activity, macId: String, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, ShareAddMemberActivity::class.java)
            intent.putExtra("macId", macId)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Empty until initData copies the "macId" extra.
     */
    var macId: String = ""

    /**
     * Set only by a successful search in nextClick, and read by confirmClick, which needs it to be
     * non-null.
     */
    var shareMember: IGallerySlaveBean? = null

    /**
     * setContentView must come before initView, because initView looks up its views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.component_devices_activity_share_add_member)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.backImg).setOnClickListener(this)
        findViewById<ImageView>(R.id.cleanImg).setOnClickListener(this)


        findViewById<TextView>(R.id.nextTv).setOnClickListener(this)
        findViewById<TextView>(R.id.confirmTv).setOnClickListener(this)

        findViewById<EditText>(R.id.nameEdt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Keeps the clear icon visible only while the phone field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) findViewById<ImageView>(R.id.cleanImg).visibility =
                    View.GONE
                else findViewById<ImageView>(R.id.cleanImg).visibility = View.VISIBLE
            }
        })

        // The screen always opens on the input step.
        findViewById<Group>(R.id.addGroup).visibility = View.VISIBLE
        findViewById<Group>(R.id.resultGroup).visibility = View.GONE

    }

    private fun initData() {
        // !! throws if the activity is started without a "macId" extra; start always puts one.
        macId = intent.getStringExtra("macId")!!
    }

    /**
     * Each click is matched by comparing v with views looked up again by id.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.backImg)) {
            // Going back from the result step keeps shareMember and the typed number, so the same
            // user can be confirmed again.
            if (findViewById<Group>(R.id.resultGroup).visibility == View.VISIBLE) {
                findViewById<Group>(R.id.addGroup).visibility = View.VISIBLE
                findViewById<Group>(R.id.resultGroup).visibility = View.GONE
            } else finish()
        } else if (v == findViewById<TextView>(R.id.nextTv)) {
            nextClick()
        } else if (v == findViewById<TextView>(R.id.confirmTv)) {
            confirmClick()
        } else if (v == findViewById<ImageView>(R.id.cleanImg)) {
            findViewById<EditText>(R.id.nameEdt).setText("")
        }
    }

    /**
     * An empty number or one rejected by PhoneValidator only shows a toast. The loading indicator
     * and request start only after both checks pass.
     */
    private fun nextClick() {
        val phone: String = findViewById<EditText>(R.id.nameEdt).text.toString()
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.component_devices_verify_phone_num_is_null_txt))
            return
        } else if (!PhoneValidator.isValid(phone)) {
            showToast(getString(R.string.component_devices_verify_phone_num_is_vailed))
            return
        }
        showLoading("")

        val getUserApi: SearchUserByPhoneRequestApi = SearchUserByPhoneRequestApi(phone)
        HttpClient.getInstance().doHttpRequest(getUserApi, object :
            HttpCallback<DeviceHttpResult<IGallerySlaveUser>>() {
            override fun onSuccess(result: DeviceHttpResult<IGallerySlaveUser>?, method: String?) {
                dismissLoading()
                // A response with no user shows the "no user" toast and leaves the screen on the
                // input step.
                val user = result?.data?.user
                if (user != null) {
                    shareMember = user
                    findViewById<Group>(R.id.addGroup).visibility = View.GONE
                    findViewById<Group>(R.id.resultGroup).visibility = View.VISIBLE

                    ImageLoaderManager.getInstance().load(shareMember!!.image)
                        .placeholder(R.mipmap.component_devices_user_default_icon)
                        .into(findViewById<ImageView>(R.id.addShareMemberResultHeadImg))
                    findViewById<TextView>(R.id.addShareMemberResultNickTv).text =
                        shareMember!!.nick
                    // Copies the typed number onto the found user object.
                    shareMember!!.phone = phone
                } else {
                    showToastRes(R.string.component_devices_equ_share_no_user)
                }
            }

            override fun onError(e: Throwable) {

            }

            // dismissLoading runs here as well as in onSuccess and onFailed, so the indicator is
            // hidden on every path that reaches onAfter.
            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }

            override fun onFailed(result: DeviceHttpResult<IGallerySlaveUser>?, method: String?) {
                dismissLoading()
            }
        })
    }

    private fun confirmClick() {
        showLoading("")
        // shareMember!! throws unless a search has succeeded earlier in this activity.
        val getUserApi: AddSlaveUserRequestApi =
            AddSlaveUserRequestApi(macId, shareMember!!.slaveId)
        HttpClient.getInstance().doHttpRequest(getUserApi, object :
            HttpCallback<DeviceHttpResult<IGallerySlaveUser>>() {
            override fun onSuccess(result: DeviceHttpResult<IGallerySlaveUser>?, method: String?) {
                dismissLoading()
                // The activity's own intent is reused as the result data, with "result" set to
                // "done". Code 1003 is not RESULT_OK (-1), so the caller has to check for 1003
                // itself.
                intent.putExtra("result", "done")
                setResult(1003, intent)
                finish()
            }

            override fun onError(e: Throwable) {

            }

            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }

            // On failure the screen stays on the result step, so confirming can be tried again.
            override fun onFailed(result: DeviceHttpResult<IGallerySlaveUser>?, method: String?) {
                dismissLoading()
            }
        })
    }

}
