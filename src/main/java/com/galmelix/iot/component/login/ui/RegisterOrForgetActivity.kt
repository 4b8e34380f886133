/*
 * Runs one screen for three flows, picked by the "source" extra: registering an account,
 * recovering a forgotten password, and resetting the password of the stored phone number. Watchers
 * on the phone, SMS-code and password fields enable the SMS button and the confirm button as the
 * user types. Tapping the SMS button validates the phone and opens a CodeConfirmDialog; its
 * confirm callback sends the SMS request for the current flow and starts a countdown on success.
 * Confirm validates the fields again and calls the register or modify-password API. Register
 * success stores the member JSON and returns result 1002, while a password change reopens the
 * login screen.
 */
package com.galmelix.iot.component.login.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galmelix.iot.component.login.R
import com.galmelix.iot.component.login.base.LoginBaseActivity
import com.galmelix.iot.component.login.base.LoginHttpResult
import com.galmelix.iot.component.login.http.api.ForgetGetSmsCodeApi
import com.galmelix.iot.component.login.http.api.ModifyPasswordApi
import com.galmelix.iot.component.login.http.api.RegisterApi
import com.galmelix.iot.component.login.http.api.RegisterGetSmsCodeApi
import com.galmelix.iot.component.login.model.response.LoginModel
import com.galmelix.iot.hrc.library.listener.HttpRequestListener
import com.galmelix.iot.iapp.br.annotation.Page
import com.google.gson.Gson

import kotlinx.android.synthetic.main.logincomponent_activity_register_or_forget.*

import unnamed.CodeConfirmDialog
import unnamed.Constant
import unnamed.EditTextUtil
import unnamed.HttpManager
import unnamed.PhoneValidator
import unnamed.SerializableModel
import unnamed.SmsButtonUtil
import unnamed.SpUtil
import unnamed.LoginStatusBarUtil
import unnamed.ToastUtil2
import unnamed.LogManager

@Page("RegisterOrForgetActivity")
class RegisterOrForgetActivity : LoginBaseActivity(), View.OnClickListener,
    CodeConfirmDialog.ImgCodeConfirmListener {


    /**
     * Set once in initData from the "source" extra and compared against the three companion
     * constants; it decides the title, the agreement visibility, the phone-field locking, and
     * which SMS and submit APIs are called.
     */
    var sourceType = ""

    companion object {
        val registerSource = "register"

        val forgetSource = "forget"

        val resetSource = "reset"

        /**
         * Starts the screen for a result so the caller can receive 1002 from bindSuccess after a
         * successful registration; source should be one of the three constants above.
         */
        fun launch(context: Activity, source: String, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, RegisterOrForgetActivity::class.java)
            intent.putExtra("source", source)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * A new dialog is built on each valid SMS-button tap; the activity is passed as its listener,
     * so the dialog's confirm step comes back through confirm(code).
     */
    var smsCodeDialog: CodeConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logincomponent_activity_register_or_forget)
        initView()
        initData()
    }


    override fun onResume() {
        super.onResume()
        // Re-checks the confirm button on every resume, so its state matches whatever text the
        // fields hold when the user returns.
        confirmJudeg()
    }



    private fun initView() {
        // The SMS button starts disabled and stays so until the phone watcher sees at least 11
        // characters.
        findViewById<TextView>(R.id.getSmsCodeTv).setEnabled(false)
        // Top padding equal to the status bar height keeps the layout from sitting under the
        // status bar.
        findViewById<ConstraintLayout>(R.id.container).setPadding(
            0,
            LoginStatusBarUtil.getStatusBarHeight(this),
            0,
            0
        )
        findViewById<ImageView>(R.id.phoneCleanImg).setOnClickListener(this)
        findViewById<TextView>(R.id.getSmsCodeTv).setOnClickListener(this)
        findViewById<TextView>(R.id.confirmTv).setOnClickListener(this)

        EditTextUtil.setInputFilter(findViewById<EditText>(R.id.pwdEdt))

        findViewById<ImageView>(R.id.backImg).setOnClickListener(this)

        // The agreement line is built from three string resources in order: grey lead-in text,
        // then two blue clickable parts.
        val agreementTipsBuffer = StringBuffer()
        agreementTipsBuffer.append(
            getString(R.string.logincomponent_agreement_tips_black_text)
        )
        agreementTipsBuffer.append(
                getString(
                    R.string.logincomponent_agreement_tips_blue_text_one
                )
        )
        agreementTipsBuffer.append(
                getString(
                    R.string.logincomponent_agreement_tips_blue_text_two
                )
        )

        // Span ranges come from the resource lengths; e.g. lengths 10, 6 and 8 give link one on
        // [10,16), link two on [16,24), grey on [0,10) and blue on [10,24), all with exclusive
        // ends.
        val ssb = SpannableStringBuilder(agreementTipsBuffer.toString())
        val blackTextLength =
            getString(R.string.logincomponent_agreement_tips_black_text).length
        val blueTextSizeOne =
            getString(R.string.logincomponent_agreement_tips_blue_text_one).length

        val allTextLength = agreementTipsBuffer.toString().length

        ssb.setSpan(
            object : ClickableSpan() {
                // Opens the registration agreement page in the in-app web view, titled with the
                // matching string resource.
                override fun onClick(widget: View) {
                    WebViewActivity.start(this@RegisterOrForgetActivity, Constant.APP_REGISTER_H5, getString(R.string.logincomponent_register_context_txt))
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false//设置是否下划线
                }
            },
            blackTextLength,
            blackTextLength + blueTextSizeOne,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            object : ClickableSpan() {
                // Opens the security page in the in-app web view.
                override fun onClick(widget: View) {
                    WebViewActivity.start(
                        this@RegisterOrForgetActivity,
                        Constant.APP_SECURITY_H5,
                        getString(R.string.logincomponent_register_security_text)
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.setUnderlineText(false)
                }
            },
            blackTextLength + blueTextSizeOne,
            allTextLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#6d7691")),
            0,
            blackTextLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#506cf4")),
            blackTextLength,
            allTextLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.agreementTv).setText(ssb)
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans, so
        // neither link would open.
        findViewById<TextView>(R.id.agreementTv).setMovementMethod(LinkMovementMethod.getInstance())

        editWacth()

    }

    fun initData() {
        // The stored value must match a companion constant exactly; any other value falls through
        // to the modify-password title below.
        sourceType = intent.getStringExtra("source")
        if (registerSource == sourceType) {
            titleTv.setText(R.string.logincomponent_register_tips)
        } else if (forgetSource == sourceType) {
            titleTv.setText(R.string.logincomponent_forget_password_tips)
            agreementImg.setVisibility(View.INVISIBLE)
            agreementTv.setVisibility(View.INVISIBLE)
        } else {
            titleTv.setText(R.string.logincomponent_modify_password_tips)
            agreementImg.setVisibility(View.INVISIBLE)
            agreementTv.setVisibility(View.INVISIBLE)
        }
        // Reset prefills the phone from SpUtil's "phone" entry and disables editing; the phone
        // watcher also keeps the clear icon hidden in this flow.
        if (resetSource == sourceType) {
            val phoneTemp = SpUtil.getInstance().getString("", "phone", "")
            phoneNumEdt.setText(phoneTemp)
            phoneNumEdt.setEnabled(false)
        }
    }

    /**
     * Created on the first successful SMS request and reused afterward, so repeated requests
     * restart the same countdown helper instead of making new ones.
     */
    var timer: SmsButtonUtil? = null


    fun editWacth() {
        findViewById<EditText>(R.id.phoneNumEdt).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // An emptied field hides the clear icon and greys out and disables the SMS button.
                if (editable == null || editable.length == 0) {
                    phoneCleanImg.setVisibility(View.GONE)
                    findViewById<TextView>(R.id.getSmsCodeTv).setEnabled(false)
                    findViewById<TextView>(R.id.getSmsCodeTv).setTextColor(resources.getColor(R.color.c7_e3e8f3))
                    confirmJudeg()
                } else {
                    if (resetSource == sourceType) {
                        phoneCleanImg.setVisibility(View.GONE)
                    } else {
                        phoneCleanImg.setVisibility(View.VISIBLE)
                    }
                    val strPhone = editable.toString()
                    // Only the length is checked here: 11 or more characters enables the button in
                    // blue, fewer disables it in grey. Whether the number is valid is checked
                    // later in getSmsCodeClick.
                    if (editable.length >= 11) {
                        findViewById<TextView>(R.id.getSmsCodeTv).setEnabled(true)
                        findViewById<TextView>(R.id.getSmsCodeTv).setTextColor(resources.getColor(R.color.c1_506cf4))
                    } else {
                        findViewById<TextView>(R.id.getSmsCodeTv).setEnabled(false)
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

            override fun afterTextChanged(editable: Editable?) {
                // Any change to the SMS code re-runs the confirm-button check.
                confirmJudeg()
            }
        })

        findViewById<EditText>(R.id.pwdEdt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Over 16 characters, the text is cut to 16 and set again. setText fires this watcher
            // again, and that pass sees 16 and leaves the text unchanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var temp: Editable = findViewById<EditText>(R.id.pwdEdt).getText()
                val tempStr: String = temp.toString()
                val lenght: Int = temp.length
                // An empty field needs no trimming, so the method returns before the length check.
                if (TextUtils.isEmpty(tempStr)) {
                    return
                }
                if (lenght > 16) {
                    val newStr: String = tempStr.substring(0, 16)
                    findViewById<EditText>(R.id.pwdEdt).setText(newStr)
                    temp = findViewById<EditText>(R.id.pwdEdt).getText()
                    findViewById<EditText>(R.id.pwdEdt).setSelection(temp.length)
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Runs after any trimming, so the check sees the final password length.
                confirmJudeg()
            }
        })
    }

    /**
     * Confirm is enabled only when the password has at least 6 characters, the SMS code at least 6
     * and the phone at least 11; e.g. 6/6/11 enables it, but 6/5/11 disables it.
     */
    fun confirmJudeg() {
        if (findViewById<EditText>(R.id.pwdEdt).getText().toString().length >= 6) {
            if (findViewById<EditText>(R.id.smsCodeEdt).getText().toString().length >= 6) {
                if (findViewById<EditText>(R.id.phoneNumEdt).getText().toString().length >= 11) {
                    findViewById<TextView>(R.id.confirmTv).setEnabled(true)
                    return
                }
            }
        }
        confirmTv.setEnabled(false)
    }

    /**
     * Rejects an empty or invalid phone with a toast; otherwise shows the dialog, whose confirm
     * step leads to confirm(code).
     */
    fun getSmsCodeClick() {
        val strPhone = findViewById<EditText>(R.id.phoneNumEdt).getText().toString()
        if (strPhone.length == 0) {
            ToastUtil2.show(getString(R.string.logincomponent_error_phone_empty))
            return
        }
        if (!PhoneValidator.isValid(strPhone)) {
            ToastUtil2.show(getString(R.string.logincomponent_verify_phone_num_is_vailed))
            return
        }
        smsCodeDialog = CodeConfirmDialog(this, this)
        smsCodeDialog?.show(strPhone)
    }

    /**
     * Sends the registration SMS request with the dialog's code and shows the loading view until
     * onAfter hides it.
     */
    fun getSmsCodeRegister(phone: String, imgCode: String?) {
        val smsCodeApi =
            RegisterGetSmsCodeApi(phone, imgCode)
        showLoading()
        HttpManager.getInstance()
            .doHttpRequest(smsCodeApi, object : HttpRequestListener<LoginHttpResult<SerializableModel>>() {
                override fun onSuccess(result: LoginHttpResult<SerializableModel>?, url: String?) {
                    LogManager.getInstance().debug("sss  onSuccess" + result?.data)

                    // On success the SMS button becomes a countdown labelled by "%ds", i.e.
                    // seconds followed by "s".
                    timer = timer ?: SmsButtonUtil(findViewById<TextView>(R.id.getSmsCodeTv))
                    timer?.setTextFormat("%ds")
                    timer?.start()
                }

                override fun onFailed(result: LoginHttpResult<SerializableModel>?, url: String?) {
                    Log.e("T", "sss  onFailed")

                    // The server's message from the response header is shown as the failure toast.
                    val strError = result?.resHeader?.message
                    ToastUtil2.show(strError)
                }

                // Errors are only logged; no toast reaches the user on this path.
                override fun onError(e: Throwable?) {
                    Log.e("T", "sss  onError")
                }

                override fun onAfter() {
                    super.onAfter()
                    // hideLoading is placed in onAfter so it pairs with the showLoading call
                    // above, rather than being repeated in each outcome callback.
                    hideLoading()
                }
            })
    }

    /**
     * Same flow as getSmsCodeRegister but uses the forgot-password SMS endpoint; used by both the
     * forget and reset flows.
     */
    fun getSmsCodeForget(phone: String, imgCode: String?) {
        val smsCodeApi = ForgetGetSmsCodeApi(phone, imgCode)
        showLoading()
        HttpManager.getInstance().doHttpRequest(smsCodeApi,
                object : HttpRequestListener<LoginHttpResult<SerializableModel>>() {
                    override fun onSuccess(result: LoginHttpResult<SerializableModel>?, url: String?) {
                        timer = timer ?: SmsButtonUtil(findViewById<TextView>(R.id.getSmsCodeTv))
                        timer?.setTextFormat("%ds")
                        timer?.start()
                    }

                    override fun onFailed(result: LoginHttpResult<SerializableModel>?, url: String?) {
                        Log.e("T", "sss  onFailed")

                        val strError = result?.resHeader?.message
                        ToastUtil2.show(strError)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("T", "sss  onError")
                    }

                    override fun onAfter() {
                        super.onAfter()
                        hideLoading()
                    }
                })
    }

    /**
     * The parameters arrive as (phone, smsCode, password), but RegisterApi takes (phone, password,
     * smsCode); keep this order in mind when changing either signature.
     */
    fun register(phone: String, smsCode: String, password: String) {
        val registerApi = RegisterApi(phone, password, smsCode)
        showLoading()
        HttpManager.getInstance().doHttpRequest(registerApi,
                object : HttpRequestListener<LoginHttpResult<LoginModel>>() {
                    override fun onSuccess(result: LoginHttpResult<LoginModel>?, url: String?) {
                        val gson = Gson()
                        // The returned member object is turned into JSON, then stored and sent
                        // back to the caller by bindSuccess.
                        val memberMsg = gson.toJson(result!!.data.member)
                        bindSuccess(memberMsg)
                    }

                    override fun onFailed(result: LoginHttpResult<LoginModel>?, url: String?) {
                        Log.e("T", "sss  onFailed")

                        val strError = result?.resHeader?.message
                        ToastUtil2.show(strError)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("T", "sss  onError")
                    }

                    override fun onAfter() {
                        super.onAfter()
                        hideLoading()
                    }
                })
    }


    /**
     * Repeats the checks with user-facing messages, and also validates the phone format, which
     * confirmJudeg does not; here the SMS code is only required to be non-empty.
     */
    fun confirmClick() {
        val strPhone = findViewById<EditText>(R.id.phoneNumEdt).getText().toString()
        if (strPhone.length == 0) {
            ToastUtil2.show(getString(R.string.logincomponent_error_phone_empty))
            return
        }
        if (!PhoneValidator.isValid(strPhone)) {
            ToastUtil2.show(
                getString(R.string.logincomponent_verify_phone_num_is_vailed)
            )
            return
        }
        val strPwd = findViewById<EditText>(R.id.pwdEdt).getText().toString()
        if (strPwd.length == 0) {
            ToastUtil2.show(getString(R.string.logincomponent_error_password_empty))
            return
        }
        if (strPwd.length < 6) {
            ToastUtil2.show(getString(R.string.logincomponent_error_password_tips))
            return
        }
        val strSmsCode = findViewById<EditText>(R.id.smsCodeEdt).getText().toString()
        if (strSmsCode.length == 0) {
            ToastUtil2.show(
                getString(R.string.logincomponent_user_activity_input_verify_code_hint_txt)
            )
            return
        }
        // Register goes to register(); forget and reset share forget(); any other source value
        // makes the tap do nothing.
        if (registerSource == sourceType) {
            register(strPhone, strSmsCode, strPwd)
        } else if (forgetSource == sourceType || resetSource == sourceType) {
            forget(strPhone, strSmsCode, strPwd)
        }
    }

    /**
     * Sends phone, new password and SMS code to the modify-password endpoint, in that order for
     * ModifyPasswordApi.
     */
    fun forget(phone: String, smsCode: String, password: String) {
        val mApi = ModifyPasswordApi(phone, password, smsCode)
        showLoading()
        HttpManager.getInstance()
            .doHttpRequest(mApi, object : HttpRequestListener<LoginHttpResult<SerializableModel>>() {
                override fun onSuccess(result: LoginHttpResult<SerializableModel>?, url: String?) {
                    // On success the screen closes and the login screen opens, so the user signs
                    // in again with the new password.
                    ToastUtil2.show(getString(R.string.logincomponent_reset_password_success_tips))
                    finish()
                    LoginActivity.start(this@RegisterOrForgetActivity)
                }

                override fun onFailed(result: LoginHttpResult<SerializableModel>?, url: String?) {
                    Log.e("T", "sss  onFailed")

                    val strError = result?.resHeader?.message
                    ToastUtil2.show(strError)
                }

                override fun onError(e: Throwable?) {
                    Log.e("T", "sss  onError")
                }

                override fun onAfter() {
                    super.onAfter()
                    hideLoading()
                }
            })
    }

    /**
     * Called by CodeConfirmDialog with the code the user entered, which may be null; the phone is
     * read again from the field at this point.
     */
    override fun confirm(code: String?) {
        if (registerSource == sourceType) {
            val strPhone = findViewById<EditText>(R.id.phoneNumEdt).getText().toString()
            getSmsCodeRegister(strPhone, code)
        } else if (forgetSource == sourceType || resetSource == sourceType) {
            val strPhone = findViewById<EditText>(R.id.phoneNumEdt).getText().toString()
            getSmsCodeForget(strPhone, code)
        }
    }

    /**
     * Each branch compares the clicked view with the one findViewById returns, so it relies on
     * each id mapping to a single view.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.phoneCleanImg)) {
            // Clearing the text fires the phone watcher, which hides this icon and disables the
            // SMS and confirm buttons.
            findViewById<EditText>(R.id.phoneNumEdt).setText("")
        } else if (v == findViewById<TextView>(R.id.getSmsCodeTv)) {
            getSmsCodeClick()
        } else if (v == findViewById<TextView>(R.id.confirmTv)) {
            confirmClick()
        } else if (v == findViewById<ImageView>(R.id.backImg)) {
            finish()
        }
    }

    /**
     * Saves the member JSON in SpUtil under "userInfo", then returns result code 1002 with the
     * activity's own launch intent before closing.
     */
    fun bindSuccess(string: String) {
        val mSp = SpUtil.getInstance()
        mSp.putString("", "userInfo", string)
        setResult(1002, intent)
        finish()
    }

}
