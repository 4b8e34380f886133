/*
 * Runs a phone login screen that signs users in with an SMS code or a password, or through a
 * third-party platform reached via BCenter. onCreate first wipes any stored user info and records
 * in jumpToMain whether a session existed, then builds the view in SMS mode and attaches text
 * watchers. The field contents and selectedLoginType feed confirmJudeg, which enables the login
 * button; taps pass through onClick to validation methods and then to HttpManager requests.
 * Successful logins store the token and uid in UserSession and end in loginSuccessJump, or in
 * onActivityResult after a bind or register screen. Both save the phone and user JSON, set the
 * push alias, notify listeners, and then either report a result to the caller or open the index
 * page, depending on jumpToMain.
 */
package com.galmelix.iot.component.login.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.CompoundButton

import androidx.constraintlayout.widget.ConstraintSet

import com.galmelix.iot.component.login.R
import com.galmelix.iot.component.login.base.LoginBaseActivity
import com.galmelix.iot.component.login.base.LoginHttpResult
import com.galmelix.iot.component.login.http.api.GetSmsCodeApi
import com.galmelix.iot.component.login.http.api.LoginByPwdApi
import com.galmelix.iot.component.login.http.api.LoginBySmsCodeApi
import com.galmelix.iot.component.login.http.api.ThirdOauthApi
import com.galmelix.iot.component.login.model.component.ThirdOauthModel
import com.galmelix.iot.component.login.model.request.ThirdOauthRequestModel
import com.galmelix.iot.component.login.model.response.LoginModel
import com.galmelix.iot.component.login.model.response.UserBean
import com.galmelix.iot.hrc.library.listener.HttpRequestListener
import com.galmelix.iot.iapp.br.annotation.Page
import com.galmelix.iot.iapp.br.api.BCenter
import com.galmelix.iot.iapp.br.callback.Callback
import com.galmelix.iot.iapp.br.model.ActionType
import com.galmelix.iot.iapp.br.model.CenterResult
import com.google.gson.Gson

import java.util.HashMap

import kotlinx.android.synthetic.main.logincomponent_activity_login.*

import unnamed.Constant
import unnamed.DimenUtils
import unnamed.EditTextUtil
import unnamed.HttpManager
import unnamed.PhoneValidator
import unnamed.SerializableModel
import unnamed.SmsButtonUtil
import unnamed.SpUtil
import unnamed.LoginStatusBarUtil
import unnamed.TagLogger
import unnamed.ToastUtil2
import unnamed.UserSession

/**
 * Implements View.OnClickListener, so every view that initView wires with setOnClickListener(this)
 * is dispatched through the single onClick below.
 */
@Page("LoginActivity")
class LoginActivity : LoginBaseActivity(), View.OnClickListener {


    /**
     * BIND_REQUEST_CODE goes to BindActivity.start and REGISTER_REQUEST_CODE to
     * RegisterOrForgetActivity.launch; onActivityResult accepts the first only with result code
     * 1001 and the second only with 1002.
     */
    val BIND_REQUEST_CODE = 900
    val REGISTER_REQUEST_CODE = 901

    /**
     * Takes the value 1 for SMS-code mode and 2 for password mode. It is written only by
     * loginBySmsCodeClick and loginByPwdClick, and read by login and confirmJudeg.
     */
    var selectedLoginType = 1
    /**
     * Created on the first successful SMS request and reused after that, so later requests restart
     * the countdown on the same getSmsCodeTv.
     */
    var timer: SmsButtonUtil? = null

    //是否需要跳转到首页
    var jumpToMain = false
    /**
     * Changed only by the checkbox listener in initView. While false, the SMS login, password
     * login, code request and WeChat login paths all stop with the same agreement toast.
     */
    var hasSelectedAgreement = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logincomponent_activity_login)
        // The smallest screen dimension in dp is computed only for logging. For example, 1080x2340
        // px at density 3.0 gives 360x780 dp, which logs 360. Width and height come from
        // DimenUtils, while density comes from the display metrics.
        val dm=DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val heightPixels = DimenUtils.getScreenHeight()
        val widthPixels = DimenUtils.getScreenWidth()
        val density=dm.density;
        val heightDP=heightPixels/density
        val widthDP=widthPixels/density
        val smallestWidthDP=if (widthDP<heightDP)  widthDP
        else heightDP;
        TagLogger.setCustomLogTag("smallestWidthDP   $smallestWidthDP") //最小尺寸
        // Must run before initView(): it reads the stored userInfo to decide jumpToMain, then
        // wipes userInfo and the cached upload token and posts a logout, so a stored session is
        // dropped whenever this screen is created.
        cleanUserInfo()
        // initView runs before editWacth, so the phone number it restores from prefs is set before
        // any watcher exists. That is why initView enables getSmsCodeTv itself instead of relying
        // on the phone watcher.
        initView()
        editWacth()

    }


    /**
     * Wires the clicks, builds the agreement and register-tip texts, selects SMS mode as the
     * default, restores the last phone number and starts listening to the agreement checkbox.
     */
    fun initView(){
        loginTv.setOnClickListener(this)
        getSmsCodeTv.setOnClickListener(this)
        skipTv.setOnClickListener(this)
        loginBySmsTipsTv.setOnClickListener(this)
        loginByPwdTipsTv.setOnClickListener(this)
        forgetPwdTv.setOnClickListener(this)
        phoneCleanImg.setOnClickListener(this)
        wechatImg.setOnClickListener(this)
        registerTipsTv.setOnClickListener(this)
        // Password mode is the only mode that shows this tip, and loginBySmsCodeClick at the end
        // of this method keeps it INVISIBLE.
        registerTipsTv.setVisibility(View.INVISIBLE)
        EditTextUtil.setupEditText(pwdEdt)
        container.setPadding(0,LoginStatusBarUtil.getStatusBarHeight(this),0,0)

        // The spans below are placed by the lengths of these three strings, so they depend on this
        // append order. With lengths 10, 6 and 6, the grey span covers [0,10), the first link
        // covers [10,16), the second link covers [16,22) and the highlight covers [10,22).
        val agreementTipsBuffer:StringBuffer = StringBuffer()

        agreementTipsBuffer.append(getString(R.string.logincomponent_agreement_tips_black_text))
        agreementTipsBuffer.append(getString(R.string.logincomponent_agreement_tips_blue_text_one))
        agreementTipsBuffer.append(getString(R.string.logincomponent_agreement_tips_blue_text_two))


        val ssb = SpannableStringBuilder(agreementTipsBuffer.toString())

        val length = getString(R.string.logincomponent_agreement_tips_black_text).length
        val length1 = getString(R.string.logincomponent_agreement_tips_blue_text_one).length
        val totalLength=agreementTipsBuffer.toString().length

        // The first link covers only the middle string and opens the register H5 page in
        // WebViewActivity.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(this@LoginActivity, Constant.APP_REGISTER_H5, "")
            }

            // Overriding updateDrawState without calling super skips the default link styling. The
            // spans therefore lose their underline, and their colour comes only from the
            // ForegroundColorSpans set below.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, length, length + length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // The second link runs from the end of the middle string to the end of the text and opens
        // the security H5 page.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(this@LoginActivity, Constant.APP_SECURITY_H5, "")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, length + length1, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#6d7691")),
                0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#F49F50")),
                length, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        agreementTv.text = ssb

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        agreementTv.movementMethod = LinkMovementMethod.getInstance()

        val registerTipsBuffer:StringBuffer = StringBuffer()

        // The register tip is colour-formatted through HTML font tags parsed by Html.fromHtml.
        // Unlike the agreement text it has no spans, and the whole view is the click target
        // handled in onClick.
        registerTipsBuffer.append("<font color='#6d7691'>")
        registerTipsBuffer.append(getString(R.string.logincomponent_no_account_tips_black_txt))
        registerTipsBuffer.append("</font>")
        registerTipsBuffer.append("<font color='#F49F50'>")
        registerTipsBuffer.append(getString(R.string.logincomponent_no_account_tips_blue_txt))
        registerTipsBuffer.append("</font>")

        registerTipsTv.text = Html.fromHtml(registerTipsBuffer.toString())

        loginBySmsCodeClick()


        // Restores the phone number that loginSuccessJump and onActivityResult save. cleanUserInfo
        // clears userInfo but not "phone", so the number survives the wipe in onCreate.
        val phoneTemp = SpUtil.getInstance().getValue("","phone","")
        if (!TextUtils.isEmpty(phoneTemp)) {
            phoneNumEdt.setText(phoneTemp)
            phoneCleanImg.visibility = View.VISIBLE
            getSmsCodeTv.setEnabled(true)
            getSmsCodeTv.setTextColor(resources.getColor(R.color.component_text_color))
        }

        checkbox_has_checked.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean ) {
                hasSelectedAgreement = b
            }
        })

    }


    /**
     * Picks the flow by selectedLoginType; any value other than 1 is treated as password login.
     */
    fun login(){
        if(selectedLoginType == 1){
            loginBySmsCode()
        }else{
            loginByPwd()
        }
    }
    /**
     * The checks run in order: empty phone, then PhoneValidator, then empty code, then agreement.
     * The first failure shows a toast and returns. The code length is not checked here, because
     * confirmJudeg keeps loginTv disabled below six characters.
     */
    fun loginBySmsCode(){
        val phone:String = phoneNumEdt.text.toString()
        if (phone.length == 0) {
            ToastUtil2.showToast(getString(R.string.logincomponent_error_phone_empty))
            return
        }
        if (!PhoneValidator.isValid(phone)) {
            ToastUtil2.showToast(getString(R.string.logincomponent_verify_phone_num_is_vailed))
            return
        }

        val smsCode:String = smsCodeEdt.text.toString()
        if (smsCode.length == 0) {
            ToastUtil2.showToast(getString(R.string.logincomponent_user_activity_input_verify_code_hint_txt))
            return
        }

        //判断是否勾选协议

        if(!hasSelectedAgreement){
            ToastUtil2.showToast(getString(R.string.logincomponent_please_selected_agreement))
            return
        }
        loginBySmsCodeRequest(phone,smsCode)

    }
    /**
     * Uses the same check order as loginBySmsCode, with the password in place of the SMS code.
     */
    fun loginByPwd(){
        val phone:String = phoneNumEdt.text.toString()
        if (phone.length == 0) {
            ToastUtil2.showToast(getString(R.string.logincomponent_error_phone_empty))
            return
        }
        if (!PhoneValidator.isValid(phone)) {
            ToastUtil2.showToast(getString(R.string.logincomponent_verify_phone_num_is_vailed))
            return
        }

        val pwd:String = pwdEdt.text.toString()
        if (pwd.length == 0) {
            ToastUtil2.showToast(getString(R.string.logincomponent_error_password_empty))
            return
        }
        //判断是否勾选协议

        if(!hasSelectedAgreement){
            ToastUtil2.showToast(getString(R.string.logincomponent_please_selected_agreement))
            return
        }
        loginByPwdRequest(phone,pwd)
    }
    /**
     * Switches the UI to SMS mode. loginTv is re-anchored because pwdEdt, its password-mode
     * anchor, becomes GONE here.
     */
    fun loginBySmsCodeClick(){
        selectedLoginType = 1
        loginBySmsTipsTv.setTextColor(resources.getColor(R.color.c3_2e344b))
        loginByPwdTipsTv.setTextColor(resources.getColor(R.color.c5_bcc1cd))
        loginBySmsTipsTv.paint.isFakeBoldText = true
        loginByPwdTipsTv.paint.isFakeBoldText = false
        smsCodeTipsTv.setText(R.string.logincomponent_sms_code_tips)
        smsCodeEdt.visibility = View.VISIBLE
        getSmsCodeTv.visibility = View.VISIBLE
        forgetPwdTv.visibility = View.GONE
        pwdEdt.visibility = View.GONE
        loginBySmsSysTipsTv.visibility = View.VISIBLE
        registerTipsTv.visibility = View.INVISIBLE
        // The set is cloned from container's current constraints, so only loginTv's top link
        // changes when applyTo writes it back.
        var cset:ConstraintSet  = ConstraintSet()
        cset.clone(container)
        // getDimension returns pixels as a float; toInt truncates the value for the margin.
        val pxValue = resources.getDimension(R.dimen.dp_40)
        cset.connect(loginTv.getId(),ConstraintSet.TOP,loginBySmsSysTipsTv.getId(),ConstraintSet.BOTTOM,pxValue.toInt())
        cset.applyTo(container)
    }
    /**
     * Mirror of loginBySmsCodeClick. Here loginTv is anchored below pwdEdt, because
     * loginBySmsSysTipsTv is GONE in this mode.
     */
    fun loginByPwdClick(){
        selectedLoginType = 2
        loginBySmsTipsTv.setTextColor(resources.getColor(R.color.c5_bcc1cd))
        loginByPwdTipsTv.setTextColor(resources.getColor(R.color.c3_2e344b))
        loginBySmsTipsTv.paint.isFakeBoldText = false
        loginByPwdTipsTv.paint.isFakeBoldText = true
        smsCodeTipsTv.setText(R.string.logincomponent_pwd_tips)
        smsCodeEdt.visibility = View.GONE
        getSmsCodeTv.visibility = View.GONE
        forgetPwdTv.visibility = View.VISIBLE
        pwdEdt.visibility = View.VISIBLE
        loginBySmsSysTipsTv.visibility = View.GONE
        registerTipsTv.visibility = View.VISIBLE
        var cset:ConstraintSet  = ConstraintSet()
        cset.clone(container)
        val pxValue = resources.getDimension(R.dimen.dp_40)
        cset.connect(loginTv.getId(),ConstraintSet.TOP,pwdEdt.getId(),ConstraintSet.BOTTOM,pxValue.toInt())
        cset.applyTo(container)
    }
    /**
     * Validates the phone number and agreement state with the same toasts as the login paths
     * before requesting a code.
     */
    fun getSmsCodeClick(){
        val phone:String = phoneNumEdt.text.toString()
        if (phone.length == 0) {
            ToastUtil2.showToast(getString(R.string.logincomponent_error_phone_empty))
            return
        }
        if(!PhoneValidator.isValid(phone)){
            ToastUtil2.showToast(getString(R.string.logincomponent_verify_phone_num_is_vailed))
            return
        }
        //判断是否勾选协议

        if(!hasSelectedAgreement){
            ToastUtil2.showToast(getString(R.string.logincomponent_please_selected_agreement))
            return
        }

        getSmsCode(phone)
    }
    fun getSmsCode(phone:String){
        val getSmsCodeApi = GetSmsCodeApi(phone,"1")
        // The loading dialog shown here is dismissed in onAfter, not in the success or failure
        // branches.
        showLoading()
        HttpManager.getInstance().doHttpRequest(getSmsCodeApi, object : HttpRequestListener<LoginHttpResult<SerializableModel>>() {
            override fun onSuccess(commonHttpResult: LoginHttpResult<SerializableModel>?, msg: String?) {
                Log.e("T", "sss  onSuccess" + commonHttpResult?.data)
                // Reuses the existing timer if one was built earlier; otherwise it creates one
                // bound to getSmsCodeTv.
                timer = timer ?: SmsButtonUtil(getSmsCodeTv)

                // The format turns the count into text such as 5s for a count of 5.
                timer?.setTextFormat("%ds")
                timer?.start()
            }

            override fun onFailed(commonHttpResult: LoginHttpResult<SerializableModel>?, msg: String?) {
                Log.e("T", "sss  onFailed")
                val message = commonHttpResult?.resHeader?.message
                // The toast text is the server header message, which is null when the result or
                // its header is missing.
                ToastUtil2.showToast(message)
            }

            // Network errors are only logged, with no toast; onAfter still hides the loader.
            override fun onError(e: Throwable?) {
                Log.e("T", "sss  onError")
            }

            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }
        })

    }
    fun loginByPwdRequest(phone:String,pwd:String){
        showLoading()
        val api = LoginByPwdApi(phone,pwd)
        HttpManager.getInstance().doHttpRequest(api,object :HttpRequestListener<LoginHttpResult<LoginModel>?>(){
            override fun onSuccess(commonHttpResult: LoginHttpResult<LoginModel>?, msg: String?) {
                // The token and uid go into UserSession before loginSuccessJump, which re-reads
                // the same member object from its JSON.
                UserSession.token = commonHttpResult!!.data.member.getuToken()
                UserSession.uId = commonHttpResult.data.member.getuId()
                ToastUtil2.showToast(getString(R.string.logincomponent_login_success_tips))
                // The member is serialised with Gson, and loginSuccessJump parses that JSON back
                // as a UserBean; the same string is also stored as userInfo.
                loginSuccessJump(Gson().toJson(commonHttpResult.data.member))

            }

            override fun onFailed(commonHttpResult: LoginHttpResult<LoginModel>?, msg: String?) {
                Log.e("T", "sss  onFailed")
                val message = commonHttpResult?.resHeader?.message
                ToastUtil2.showToast(message)
            }

            override fun onError(e: Throwable?) {
                Log.e("T", "sss  onError")
            }

            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }
        })

    }
    /**
     * Follows the same flow as loginByPwdRequest, except the success toast is shown after
     * loginSuccessJump has already called finish.
     */
    fun loginBySmsCodeRequest(phone:String,smsCode:String){
        showLoading()
        val api = LoginBySmsCodeApi(phone,smsCode)
        HttpManager.getInstance().doHttpRequest(api,object :HttpRequestListener<LoginHttpResult<LoginModel>?>(){
            override fun onSuccess(commonHttpResult: LoginHttpResult<LoginModel>?, msg: String?) {
                UserSession.token = commonHttpResult!!.data.member.getuToken()
                UserSession.uId = commonHttpResult.data.member.getuId()
                loginSuccessJump(Gson().toJson(commonHttpResult.data.member))
                ToastUtil2.showToast(getString(R.string.logincomponent_login_success_tips))

            }

            override fun onFailed(commonHttpResult: LoginHttpResult<LoginModel>?, msg: String?) {
                Log.e("T", "sss  onFailed")
                val message = commonHttpResult?.resHeader?.message
                ToastUtil2.showToast(message)
            }

            override fun onError(e: Throwable?) {
                Log.e("T", "sss  onError")
            }

            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }
        })

    }

    /**
     * Matches the tapped view against each bound view in turn; only the first match runs.
     */
    override fun onClick(v: View?) {
        if(v == loginTv){
            login()
        }else if(v == getSmsCodeTv){
            getSmsCodeClick()
        }else if(v == skipTv){
            skip()
        } else if(v == loginBySmsTipsTv){
            // confirmJudeg() runs after selectedLoginType changes, so it reads the new mode's
            // fields.
            loginBySmsCodeClick()
            confirmJudeg()
        }else if(v == loginByPwdTipsTv){
            loginByPwdClick()
            confirmJudeg()
        }else if(v == forgetPwdTv){
            // Passes -1 as the request code. onActivityResult handles only BIND_REQUEST_CODE and
            // REGISTER_REQUEST_CODE, so this screen's result is not processed there.
            RegisterOrForgetActivity.launch(this,RegisterOrForgetActivity.forgetSource,-1)
        }else if(v == phoneCleanImg){
            // Emptying the field fires the phone watcher, which hides this icon and disables
            // getSmsCodeTv.
            phoneNumEdt.setText("")
        }else if(v == wechatImg){
            // WeChat login checks the agreement before anything else; it does not need a phone
            // number.
            if(!hasSelectedAgreement){
                ToastUtil2.showToast(getString(R.string.logincomponent_please_selected_agreement))
                return
            }
            platformLogin("wx")
        }else if(v == registerTipsTv){
            RegisterOrForgetActivity.launch(this,RegisterOrForgetActivity.registerSource,REGISTER_REQUEST_CODE)
        }
    }
    /**
     * Attaches watchers to the three input fields. Each one ends in confirmJudeg, so loginTv
     * tracks the current input on every edit.
     */
    fun editWacth(){
        phoneNumEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field hides the clear icon and greys out the SMS and login buttons.
                if(s == null || s?.length==0){
                    phoneCleanImg.visibility = View.GONE
                    getSmsCodeTv.setEnabled(false)
                    getSmsCodeTv.setTextColor(resources.getColor(R.color.c7_e3e8f3))
                    confirmJudeg()
                }else{
                    phoneCleanImg.visibility = View.VISIBLE
                    // Only the length is checked here, not PhoneValidator. Ten characters keep the
                    // SMS button greyed; the eleventh enables it.
                    if(s.length>= 11){
                        getSmsCodeTv.setEnabled(true)
                        getSmsCodeTv.setTextColor(resources.getColor(R.color.component_text_color))
                    }else{
                        getSmsCodeTv.setEnabled(false)
                        getSmsCodeTv.setTextColor(resources.getColor(R.color.c7_e3e8f3))
                    }
                    confirmJudeg()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        smsCodeEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                confirmJudeg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        pwdEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                confirmJudeg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Text longer than 16 is cut to 16. The setText below fires this watcher again, and
            // that pass sees 16 and leaves the text unchanged. The cursor is then moved back to the
            // end.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field directly rather than s, so the length is that of the text now in
                // the view.
                var editable : Editable =pwdEdt.text
                var oldStr = editable.toString()
                var lenght = editable.length
                if(TextUtils.isEmpty(oldStr)){
                    return
                }
                if(lenght>16){
                    oldStr = oldStr.substring(0, 16)
                    pwdEdt.setText(oldStr)
                    editable=pwdEdt.text //新字符串的长度
                    pwdEdt.setSelection(editable.length)
                }
            }

        })
    }
    /**
     * Enables loginTv when the phone has at least 11 characters and the active mode's secret has
     * at least 6. For example, in mode 2 with an 11-character phone and a 5-character password the
     * button stays disabled, whatever smsCodeEdt holds.
     */
    fun confirmJudeg(){
        if( phoneNumEdt.text.toString().length>=11&& (smsCodeEdt.text.toString().length>=6)&&(selectedLoginType==1)){
            loginTv.isEnabled = true
        }else if((pwdEdt.text.toString().length>=6)&&(phoneNumEdt.text.toString().length>=11)&&(selectedLoginType==2)){
            loginTv.isEnabled = true
        } else{
            loginTv.isEnabled = false
        }
    }


    /**
     * Asks ThirdComponent's ThirdLoginActivity, through BCenter, to authorise with the given
     * platform. The callback's "result" value selects the branch: "success" parses the "info"
     * JSON, "fail" shows a toast, and "cancel" or any other value does nothing.
     */
    fun platformLogin(platform:String){
        BCenter.obtainBuilder("ThirdComponent")
                .setActionName("ThirdLoginActivity")
                .addParam("platform",platform)
                .setActionType(ActionType.PAGE)
                .setContext(this)
                .setCallback(object : Callback {
                    override fun onResult(centerResult: CenterResult?) {
                        val code = centerResult!!.getPValue("result")
                        TagLogger.setCustomLogTag(code as String?)
                        if("success".equals(code)){
                            val gson = Gson()
                            // The "info" JSON is mapped field by field into the request model, and
                            // loginPlat records the platform that was passed in.
                            val comthirOauthModel :ThirdOauthModel = gson.fromJson(centerResult?.getPValue("info") as String, ThirdOauthModel::class.java)
                            val thirdOauthRequestModel:ThirdOauthRequestModel = ThirdOauthRequestModel()
                            thirdOauthRequestModel.image = comthirOauthModel.iconurl
                            thirdOauthRequestModel.accessToken = comthirOauthModel.access_token
                            thirdOauthRequestModel.nike = comthirOauthModel.name
                            thirdOauthRequestModel.openId = comthirOauthModel.openid
                            thirdOauthRequestModel.openIdActual = comthirOauthModel.openIdActual
                            thirdOauthRequestModel.loginPlat = platform
                            thirdLogin(thirdOauthRequestModel)
                        }else if("fail".equals(code)){
                            toast(getString(R.string.component_login_third_login_fail_tips))
                        }else if("cancel".equals(code)){
                        }else{

                        }
                    }

                    // A routing error shows the same toast as a "fail" result.
                    override fun onError(msg: String?) {
                        toast(getString(R.string.component_login_third_login_fail_tips))
                    }


                })
                .build()
                .post()
    }
    /**
     * Sends the third-party credentials to the server. When bindPhone equals 0, it opens
     * BindActivity for a result instead of logging in; the outcome comes back through
     * onActivityResult with BIND_REQUEST_CODE.
     */
    fun thirdLogin(thirdOauthRequestModel:ThirdOauthRequestModel){
        showLoading()
        val api = ThirdOauthApi(thirdOauthRequestModel)
        HttpManager.getInstance().doHttpRequest(api,object :HttpRequestListener<LoginHttpResult<LoginModel>?>() {
            override fun onSuccess(commonHttpResult: LoginHttpResult<LoginModel>?, msg: String?) {
                var loginMode = commonHttpResult!!.data
                if (loginMode.bindPhone.equals(0)) {
                    BindActivity.start(this@LoginActivity, thirdOauthRequestModel,BIND_REQUEST_CODE)
                }else{
                    UserSession.token = commonHttpResult.data.member.getuToken()
                    UserSession.uId = commonHttpResult.data.member.getuId()
                    loginSuccessJump(Gson().toJson(commonHttpResult.data.member))
                    ToastUtil2.showToast(getString(R.string.logincomponent_login_success_tips))
                }
            }

            override fun onFailed(commonHttpResult: LoginHttpResult<LoginModel>?, msg: String?) {
                Log.e("T", "sss  onFailed")
                val message = commonHttpResult?.resHeader?.message
                ToastUtil2.showToast(message)
            }

            override fun onError(e: Throwable?) {
                Log.e("T", "sss  onError")
            }

            override fun onAfter() {
                super.onAfter()
                dismissLoading()
            }
        })


    }
    /**
     * Stores the phone and the full user JSON; the userInfo value is what cleanUserInfo reads the
     * next time this screen is created. When jumpToMain is false, the caller gets a "loginSuccess"
     * result with the JSON as "info". When it is true, the index page opens after finish, because
     * the brace-less if covers only openMain.
     */
    fun loginSuccessJump(string: String){
        var userBean = Gson().fromJson(string, UserBean::class.java)

        SpUtil.getInstance().putValue("","phone",userBean.phoneNo)
        SpUtil.getInstance().putValue("","userInfo",string)
        val result: HashMap<String, Any> = HashMap()
        result["result"] = "loginSuccess"

        result["info"] = string
        setAlia(userBean.getuId())
        BCenter.notifySynergyListeners("LoginComponent","loginSuccess",string)
        if(!jumpToMain){
            BCenter.notifyResult(this, result)
        }
        finish()
        if(jumpToMain)
        openMain()
    }

    /**
     * Both branches handle a bind or register screen that finished with its success code. They
     * read userInfo from prefs instead of a response and then repeat loginSuccessJump's steps,
     * except that openMain runs even when notifyResult has already been sent. UserSession is not
     * updated on this path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(BIND_REQUEST_CODE == requestCode && 1001 == resultCode){
            val result: HashMap<String, Any> = HashMap()
            result["result"] = "loginSuccess"

            val string = SpUtil.getInstance().getValue("","userInfo","")
            result["info"] = string
            var userBean = Gson().fromJson(string, UserBean::class.java)
            SpUtil.getInstance().putValue("","phone",userBean.phoneNo)
            setAlia(userBean.getuId())
            BCenter.notifySynergyListeners("LoginComponent","loginSuccess",string)
            if(!jumpToMain){
                BCenter.notifyResult(this, result)
            }
            finish()
            openMain()

        }else if(REGISTER_REQUEST_CODE == requestCode && 1002 == resultCode){
            val result: HashMap<String, Any> = HashMap()
            result["result"] = "loginSuccess"

            val string = SpUtil.getInstance().getValue("","userInfo","")
            result["info"] = string
            var userBean = Gson().fromJson(string, UserBean::class.java)
            SpUtil.getInstance().putValue("","phone",userBean.phoneNo)
            setAlia(userBean.getuId())
            BCenter.notifySynergyListeners("LoginComponent","loginSuccess",string)
            if(!jumpToMain){
                BCenter.notifyResult(this, result)
            }
            finish()
            openMain()

        }


    }



    /**
     * A non-empty stored userInfo means a session existed, so jumpToMain becomes true and the push
     * alias is reset with "". userInfo and getAliToken are then blanked and a logout is broadcast,
     * whether or not a session existed.
     */
    fun cleanUserInfo(){
        val tempinfo = SpUtil.getInstance().getValue("","userInfo","")
        if(TextUtils.isEmpty(tempinfo)){
            jumpToMain = false
        }else{
            jumpToMain = true
            setAlia("")
        }
        SpUtil.getInstance().putValue("","userInfo","")
        SpUtil.getInstance().putValue("","getAliToken","")
        BCenter.notifySynergyListeners("LoginComponent","logout","")

    }

    /**
     * With a prior session, back opens the index page. Without one, the caller gets a "skip"
     * result; either way the activity finishes.
     */
    override fun onBackPressed() {
        if(jumpToMain){
            openMain()
            finish()
        }else{
            val result: HashMap<String, Any> = HashMap()
            result["result"] = "skip"
            BCenter.notifyResult(this, result)
            finish()
        }

    }
    /**
     * Same outcome as onBackPressed, with finish moved after the branch.
     */
    fun skip(){
        if(jumpToMain){
            openMain()
        }else{
            val result: HashMap<String, Any> = HashMap()
            result["result"] = "skip"
            BCenter.notifyResult(this, result)
        }
        finish()

    }

    /**
     * Opens IndexActivity through BCenter with source "loginOpenMain".
     */
    private fun openMain() {
        BCenter.obtainBuilder("IndexComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("IndexActivity")
                .addParam("source","loginOpenMain")
                .build()
                .post()
    }
    /**
     * Re-evaluates the login button when the screen resumes, for example after returning from a
     * register or web page.
     */
    override fun onResume() {
        super.onResume()
        confirmJudeg()
    }

    /**
     * Sends the uid as both the alias and the tags to the push service. cleanUserInfo passes "" to
     * clear them.
     */
    private fun setAlia(uid:String){
        BCenter.obtainBuilder("PushComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("JPushAction")
                .setServiceApi("SetAlias")
                .addParam("alias",uid)
                .addParam("tags",uid)
                .setContext(this)
                .build()
                .post()
    }
    /**
     * Starts the activity with a plain Intent and no extras, so jumpToMain depends only on what
     * cleanUserInfo finds in prefs.
     */
    companion object {
        fun start(context: Activity) {
            val intent:Intent = Intent()
            intent.setClass(context,LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

}
