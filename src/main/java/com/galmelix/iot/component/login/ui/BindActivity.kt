/*
 * Links a third-party sign-in to a phone number that is verified by SMS code, and returns the
 * result to the screen that launched it. The caller passes a ThirdOauthRequestModel. The user
 * enters a phone number and opens CodeConfirmDialog, whose confirm callback requests an SMS code
 * and starts a countdown. On confirm, the phone number and code are written into the model and
 * sent to the validation endpoint. Depending on the response, the screen either calls the bind
 * endpoint, shows the server message, or finishes with member data. The loading indicator shown
 * when validation starts stays up through the chained bind request and is hidden by whichever
 * callback ends the chain.
 */
package com.galmelix.iot.component.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galmelix.iot.component.login.R
import com.galmelix.iot.component.login.base.LoginBaseActivity
import com.galmelix.iot.component.login.base.LoginHttpResult
import com.galmelix.iot.component.login.http.api.GetSmsCodeApi
import com.galmelix.iot.component.login.http.api.ThirdLoginBindApi
import com.galmelix.iot.component.login.http.api.ThirdLoginValidateApi
import com.galmelix.iot.component.login.model.request.ThirdOauthRequestModel
import com.galmelix.iot.component.login.model.response.AccountMerge
import com.galmelix.iot.component.login.model.response.LoginModel
import com.galmelix.iot.hrc.library.listener.HttpRequestListener
import com.galmelix.iot.iapp.br.annotation.Page
import com.google.gson.Gson

import unnamed.CodeConfirmDialog
import unnamed.HttpManager
import unnamed.PhoneValidator
import unnamed.SerializableModel
import unnamed.SmsButtonUtil
import unnamed.SpUtil
import unnamed.LoginStatusBarUtil
import unnamed.ToastUtil2

/**
 * 第三方绑定手机号
 */
@Page("BindActivity")
class BindActivity : LoginBaseActivity(), View.OnClickListener, CodeConfirmDialog.ImgCodeConfirmListener {
    /**
     * Countdown helper for the get-code button. It is created on the first successful SMS request
     * and reused afterwards, so each later success restarts the same instance.
     */
    var smsButtonUtil: SmsButtonUtil? = null
    /**
     * Wraps the same getSmsCodeTv view. It is built in onCreate after setContentView, because
     * findViewById finds views only once the layout is set.
     */
    var timer: SmsButtonUtil? = null
    /**
     * A new dialog is created on every valid get-code click. The activity passes itself as
     * listener, so the dialog reports back through confirm().
     */
    var smsCodeDialog: CodeConfirmDialog? = null

    companion object {

        /**
         * Uses startActivityForResult so the caller receives the result code set in bindSuccess.
         * The model travels as a Serializable extra under "info", which onCreate reads back.
         */
        fun start(
            context: Activity,
            thirdOauthRequestModel: ThirdOauthRequestModel,
            requestCode: Int
        ) {
            val intent = Intent()
            intent.setClass(context, BindActivity::class.java)
            intent.putExtra("info", thirdOauthRequestModel)
            run { context.startActivityForResult(intent, requestCode) }
        }
    }

    /**
     * Carried in from the caller and filled with the phone number and SMS code in bindPhone before
     * it is sent to the validate and bind endpoints. It is null if the "info" extra is absent, and
     * then the ?. writes in bindPhone do nothing.
     */
    var thirdOauthRequestModel: ThirdOauthRequestModel? = null
    override fun onClick(v: View?) {

        // Compares the clicked view with views looked up again on each click. findViewById returns
        // the same instances, so each branch matches only its own view, and clicks from any other
        // view fall through with no action.
        when (v) {
            findViewById<ImageView>(R.id.phoneCleanImg) -> {
                findViewById<EditText>(R.id.phoneNumEdt).setText("")
            }

            findViewById<TextView>(R.id.confirmTv) -> {
                bindPhone()
            }

            findViewById<TextView>(R.id.getSmsCodeTv) -> {
                getSmsCodeClick()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logincomponent_activity_bind)
        // Read before anything else, because both request APIs are built from this field.
        thirdOauthRequestModel = intent.getSerializableExtra("info") as ThirdOauthRequestModel?
        initView()
        editWacth()
        timer = SmsButtonUtil(findViewById(R.id.getSmsCodeTv))
    }

    fun initView() {
        // Top padding equal to the status bar height keeps the layout below the status bar.
        findViewById<ConstraintLayout>(R.id.container).setPadding(
            0, LoginStatusBarUtil.getStatusBarHeight(this), 0, 0
        )
        findViewById<ImageView>(R.id.phoneCleanImg).setOnClickListener(this)
        findViewById<TextView>(R.id.getSmsCodeTv).setOnClickListener(this)
        findViewById<TextView>(R.id.confirmTv).setOnClickListener(this)
    }

    /**
     * Two watchers drive the button states. The phone watcher toggles the clear icon and the
     * get-code button, and both watchers re-run confirmJudeg after an edit.
     */
    fun editWacth() {
        findViewById<EditText>(R.id.phoneNumEdt).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                //手机号为空
                if (s == null || s.isEmpty()) {
                    findViewById<ImageView>(R.id.phoneCleanImg).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.phoneCleanImg).visibility = View.VISIBLE

                    //手机号不少于11位
                    if (s.length >= 11) {
                        findViewById<TextView>(R.id.getSmsCodeTv).isEnabled = true
                        findViewById<TextView>(R.id.getSmsCodeTv).setTextColor(resources.getColor(R.color.c1_506cf4))
                    } else {
                        findViewById<TextView>(R.id.getSmsCodeTv).isEnabled = false
                        findViewById<TextView>(R.id.getSmsCodeTv).setTextColor(resources.getColor(R.color.c7_e3e8f3))
                    }
                    confirmJudeg()
                }
            }

        })

        findViewById<EditText>(R.id.smsCodeEdt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                confirmJudeg()
            }

        })
    }

    /**
     * Enables confirm only when the phone number has at least 11 characters and the code at least
     * 6. For example, an 11-character phone number with a 5-character code keeps it disabled. It
     * is called from both watchers and from onResume.
     */
    fun confirmJudeg() {
        if (findViewById<EditText>(R.id.phoneNumEdt).text.toString().length >= 11 &&
            findViewById<EditText>(R.id.smsCodeEdt).text.toString().length >= 6
        ) {
            //确认按钮可按
            findViewById<TextView>(R.id.confirmTv).isEnabled = true

        } else {
            //确认按钮不可按
            findViewById<TextView>(R.id.confirmTv).isEnabled = false
        }
    }

    /**
     * Validates before showing the dialog. The SMS request itself is sent only when the dialog
     * calls confirm().
     */
    fun getSmsCodeClick() {
        //1,判断手机号是否为空
        val phone = findViewById<EditText>(R.id.phoneNumEdt).text.toString()
        if (phone.isEmpty()) {
            ToastUtil2.show(getString(R.string.logincomponent_error_phone_empty))
            return
        }
        //2,判断手机号是否是正常手机号
        if (!PhoneValidator.isValid(phone)) {
            ToastUtil2.show(getString(R.string.logincomponent_verify_phone_num_is_vailed))
            return
        }
        smsCodeDialog = CodeConfirmDialog(this, this)
        smsCodeDialog?.show(phone)
    }

    /**
     * Shows the loading indicator for the request and hides it in onAfter rather than in each
     * result callback.
     */
    fun getSmsCode(phone: String) {

        // A successful request restarts the countdown on smsButtonUtil. A failed request
        // leaves the button idle so the user can retry.
        val getSmsCodeApi = GetSmsCodeApi(phone, "2")
        showLoading()

        HttpManager.getInstance()
            .doHttpRequest(getSmsCodeApi,
                object :
                    HttpRequestListener<LoginHttpResult<SerializableModel>>() {
                    override fun onSuccess(
                        result: LoginHttpResult<SerializableModel>?,
                        extra: String?
                    ) {
                        Log.e("T", "sss  onSuccess" + (result?.data))
                        //显示倒计时
                        smsButtonUtil = smsButtonUtil ?: SmsButtonUtil(findViewById(R.id.getSmsCodeTv))
                        smsButtonUtil?.setFormat("%ds")
                        smsButtonUtil?.start()
                    }

                    override fun onFailed(
                        result: LoginHttpResult<SerializableModel>?,
                        extra: String?
                    ) {
                        Log.e("T", "sss  onFailed")
                        ToastUtil2.show(result?.resHeader?.message)
                    }

                    override fun onError(t: Throwable?) {
                        Log.e("T", "sss  onError")
                    }

                    override fun onAfter() {
                        super.onAfter()
                        hideLoading()
                    }
                })


    }

    /**
     * Repeats the empty and format checks from getSmsCodeClick, because the confirm button is
     * enabled on length alone.
     */
    fun bindPhone() {
        //1,判断手机号是否为空
        val phone = findViewById<EditText>(R.id.phoneNumEdt).text.toString()
        if (phone.isEmpty()) {
            ToastUtil2.show(getString(R.string.logincomponent_error_phone_empty))
            return
        }
        //2,判断手机号是否是正常手机号
        if (!PhoneValidator.isValid(phone)) {
            ToastUtil2.show(getString(R.string.logincomponent_verify_phone_num_is_vailed))
            return
        }
        //3,获取验证码
        val smsCode = findViewById<EditText>(R.id.smsCodeEdt).text.toString()
        if (smsCode.isEmpty()) {
            ToastUtil2.show(getString(R.string.logincomponent_user_activity_input_verify_code_hint_txt))
            return
        }
        // These values are written into the shared model, so both thirdLoginValidate and a later
        // thirdLoginBind send them.
        thirdOauthRequestModel?.smsCode = smsCode
        thirdOauthRequestModel?.phoneNo = phone
        thirdLoginValidate()
    }


    override fun confirm(code: String?) {
        // Reads the phone field again instead of reusing the value validated in getSmsCodeClick,
        // so any edit made while the dialog was open is what gets sent.
        getSmsCode(findViewById<EditText>(R.id.phoneNumEdt).text.toString())
    }

    fun thirdLoginValidate() {
        // The indicator shown here is hidden by whichever callback ends the request chain.
        showLoading()
        val api = ThirdLoginValidateApi(thirdOauthRequestModel)
        HttpManager.getInstance()
            .doHttpRequest(
                api, object :
                    HttpRequestListener<LoginHttpResult<AccountMerge>>() {
                    override fun onSuccess(
                        result: LoginHttpResult<AccountMerge>?,
                        extra: String?
                    ) {
                        val data: AccountMerge = result!!.data!!
                        //是否绑定
                        if (data.bindMerge == 0) {
                            thirdLoginBind()
                        } else if (2 == data.bindMerge || 4 == data.bindMerge) {
                            hideLoading()
                            showMessage(result.data!!.msg)
                        } else {
                            hideLoading()
                            bindSuccess(Gson().toJson(data.member))
                        }
                    }
                    override fun onFailed(result: LoginHttpResult<AccountMerge>?, extra: String?) {
                        Log.e("T", "sss  onFailed")
                        ToastUtil2.show(result?.resHeader?.message)
                        hideLoading()
                    }

                    override fun onError(t: Throwable?) {
                        Log.e("T", "sss  onError")
                        hideLoading()

                    }

                    override fun onAfter() {
                        super.onAfter()
                    }
                })

    }

    /**
     * 三方登录绑定
     */
    fun thirdLoginBind() {
        // Reached only from validation when bindMerge is 0, so the loading indicator from
        // thirdLoginValidate is still showing; onAfter below hides it.
        val thirdLoginBindApi = ThirdLoginBindApi(thirdOauthRequestModel)
        HttpManager.getInstance().doHttpRequest(
            thirdLoginBindApi,
            object : HttpRequestListener<LoginHttpResult<LoginModel>>() {
                override fun onSuccess(result: LoginHttpResult<LoginModel>?, extra: String?) {
                    val loginMode: LoginModel = result!!.data!!
                    // Serializes the member the same way as the validate path does, so bindSuccess
                    // stores one format from either route.
                    bindSuccess(Gson().toJson(loginMode.member))
                }

                override fun onFailed(result: LoginHttpResult<LoginModel>?, extra: String?) {
                    Log.e("T", "sss  onFailed")
                    ToastUtil2.show(result?.resHeader?.message)
                }

                override fun onError(t: Throwable?) {
                    Log.e("T", "sss  onError")

                }

                override fun onAfter() {
                    super.onAfter()
                    hideLoading()
                }
            })
    }

    /**
     * 绑定成功
     */
    fun bindSuccess(string: String) {
        // Saves the member JSON under the key "userInfo" before the screen closes.
        SpUtil.getInstance()
            .put(
                "",
                "userInfo",
                string
            )
        // Returns the launching intent, which still holds "info", with result code 1001. The
        // caller receives it through the requestCode given to start.
        setResult(1001, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the confirm button each time the screen returns to the foreground, so it
        // matches the fields' current contents.
        confirmJudeg()

    }
}
