/*
 * Shows the membership goods for the signed-in user and drives the purchase of one item. initView
 * sets up the list, then getUserInfo loads the user from the login component, or jumpLogin asks
 * for a login. Either path stores the id and token in VipSession and only then fetches the goods.
 * A click event from the message bus opens a bottom dialog that works out the price to pay. pay()
 * then creates a WeChat or Alipay order and keeps it in wxPayOrder or aliPayOrder, and the later
 * order-check calls read the order number from that stored order.
 */
package com.galmelix.iot.component.vip

import android.app.Dialog
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galmelix.iot.component.vip.adapter.VipAdapter
import com.galmelix.iot.component.vip.base.BaseActivity
import com.galmelix.iot.component.vip.net.VipHttpResult
import com.galmelix.iot.component.vip.net.api.AliPayApi
import com.galmelix.iot.component.vip.net.api.AliPayCheckApi
import com.galmelix.iot.component.vip.net.api.GetMembergoodsListApi
import com.galmelix.iot.component.vip.net.api.WeChatPayApi
import com.galmelix.iot.component.vip.net.api.WxPayCheckApi
import com.galmelix.iot.component.vip.net.model.MembergoodsModel
import com.galmelix.iot.component.vip.net.model.UserBean
import com.galmelix.iot.component.vip.net.model.bus.ItemClickBusModel
import com.galmelix.iot.component.vip.net.model.request.OrderRequestModel
import com.galmelix.iot.component.vip.net.model.response.AlipayOrderResponse
import com.galmelix.iot.component.vip.net.model.response.WeChatOrderResponse
import com.galmelix.iot.hrc.library.utils.NetUtil
import com.galmelix.iot.iapp.br.annotation.Page
import com.galmelix.iot.iapp.br.api.BCenter
import com.galmelix.iot.iapp.br.callback.Callback
import com.galmelix.iot.iapp.br.model.ActionType
import com.galmelix.iot.iapp.br.model.CenterResult
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

import java.math.BigDecimal

import unnamed.HttpEngineProvider
import unnamed.TokenExpiredListener
import unnamed.ToastUtil2
import unnamed.MoneyUtils
import unnamed.VipSession
import unnamed.LogManager
import unnamed.AliPayUtil
import unnamed.AliPayCallback
import unnamed.WxPayUtil
import unnamed.UrlConfig

@Page("VipActivity")
class VipActivity : BaseActivity() {

    /**
     * Set in weChatPay's onSuccess and read by wxPayOrderCheck, whose !! throws if no WeChat order
     * response has been stored in this activity instance.
     */
    var wxPayOrder:WeChatOrderResponse?=null
    /**
     * Set in createAliPayOrder's onSuccess; its isSuccess decides the path there, and
     * aliPayOrderCheck later reads its orderNo.
     */
    var aliPayOrder:AlipayOrderResponse?=null
    /**
     * Mirrors the dialog's agreement checkbox; the WeChat and Alipay rows refuse to pay while it
     * is false, while the zero-price upgrade button does not read it.
     */
    var hasAgreement:Boolean =false
    /**
     * Must be assigned in initView before anything reads it; getServerData's success and
     * registerClick's handler both use it, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vipAdapter:VipAdapter
    override fun getLayoutId(): Int {
        return R.layout.component_vip_activity
    }

    override fun initView() {

        val titleTv = findViewById<TextView>(R.id.titleTv)
        titleTv.text = "会员升级"
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = linearLayoutManager
        vipAdapter = VipAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter =vipAdapter
        // Starts the login check; goods are requested only after the user id and token are in
        // VipSession, either through getUserInfo or after jumpLogin succeeds.
        checkUser()
        // Both observers are bound to this activity as lifecycle owner, and they are registered
        // once per activity instance here.
        registerClick()
        registerWxPay()

    }

    private fun checkUser(){
        getUserInfo()
    }

    /**
     * Requests the goods list with the session stored by getUserInfo or jumpLogin; the loading
     * indicator shown first is hidden only in onAfter, not in the success, failure or error
     * branches.
     */
    private fun getServerData() {
        showLoading("")
        val api = GetMembergoodsListApi()
        HttpEngineProvider.getHttpEngine()
            .doHttpRequest(api, object : TokenExpiredListener<VipHttpResult<MembergoodsModel>>() {
                override fun onFailed(t: VipHttpResult<MembergoodsModel>?, msg: String?) {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onFailed")
                }

                override fun onSuccess(t: VipHttpResult<MembergoodsModel>?, json: String?) {
                    // A null response, data or goodList leaves the adapter untouched, so the list
                    // keeps whatever it showed before.
                    t?.data?.goodList?.let {
                        if(it.size >=0){
                            vipAdapter.setNewData(it)
                        }
                    }
                    // An empty or null memberStopTime shows the ordinary-member text; otherwise
                    // the time string is put into the deadline text unchanged.
                    if(TextUtils.isEmpty(t?.data?.memberStopTime)){
                        findViewById<TextView>(R.id.vipTimeTv).setText(getString(R.string.component_vip_normal_vip))
                    }else{
                        findViewById<TextView>(R.id.vipTimeTv).setText(getString(R.string.component_vip_deadline,t?.data?.memberStopTime))

                    }
                }

                override fun onError(e: Throwable?) {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onError")
                }

                override fun onAfter() {
                    hideLoading()
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onAfter")
                }
            })

    }

    /**
     * Builds a bottom sheet for one goods item and decides from its price and discount whether to
     * show the WeChat and Alipay rows or only the free upgrade button; each of those buttons calls
     * pay() and dismisses the sheet.
     */
    private fun showNextDialog(item:MembergoodsModel.GoodListBean){
        val dialog = Dialog(this, R.style.component_vip_BottomDialog)
        var contentView:View = LayoutInflater.from(this).inflate(R.layout.component_vip_annual_fee1, null)
        dialog.setContentView(contentView)
        val layoutParams = contentView.layoutParams
        // Stretches the content to the full screen width so the sheet spans the bottom edge.
        layoutParams.width = resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)
        contentView.findViewById<TextView>(R.id.desc1Tv).setText(item.description)
        val discount = item.discount
        // If discount and price are text, the BigDecimal constructor throws NumberFormatException
        // when either is not a number, before the dialog is shown.
        val discountBigDecimal = BigDecimal(discount)

        val price = item.price
        val priceBigDecimal = BigDecimal(price)

        // Opens the agreement page of the login component in a web view; reading it does not tick
        // the checkbox.
        contentView.findViewById<TextView>(R.id.vipAgreementTv).setOnClickListener {
            BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("WebViewActivity")
                .addParam("url", UrlConfig.VIP_AGREEMENT_URL)
                .setContext(this@VipActivity)
                .build().post()
        }

        contentView.findViewById<CheckBox>(R.id.agreeCb).setOnCheckedChangeListener { buttonView, isChecked ->
            hasAgreement = isChecked
        }
        var priceShow: String
        // Uses compareTo instead of equals so that a discount such as "0.00" counts as zero,
        // because BigDecimal.equals treats "0.00" and "0" as different when their scale differs.
        if(discountBigDecimal.compareTo(BigDecimal("0"))==0){
            // With no discount, the price text is shown as received, without MoneyUtils
            // formatting, and the struck-through original price is hidden.
            priceShow = item.price
            contentView.findViewById<TextView>(R.id.orgPriceLeftTv).visibility =View.INVISIBLE
            contentView.findViewById<TextView>(R.id.orgPriceTv).visibility =View.INVISIBLE
            contentView.findViewById<TextView>(R.id.orgPriceRightTv).visibility =View.INVISIBLE
            contentView.findViewById<TextView>(R.id.discountPriceTv).setText(getString(R.string.component_vip_price_with_unit,item.price))
            // A zero price with no discount means a free upgrade: only updateNowTv is shown, and
            // it orders through pay(3) with the payment rows removed.
            if(priceBigDecimal.compareTo(BigDecimal("0"))==0){
                contentView.findViewById<TextView>(R.id.updateNowTv).visibility =View.VISIBLE
                contentView.findViewById<View>(R.id.payMethodWxDivider).visibility =View.GONE
                contentView.findViewById<View>(R.id.payMethodAliDivider).visibility =View.GONE
                contentView.findViewById<LinearLayout>(R.id.wechatLl).visibility =View.GONE
                contentView.findViewById<LinearLayout>(R.id.aLiPayLl).visibility =View.GONE
                contentView.findViewById<TextView>(R.id.updateNowTv).setOnClickListener {
                    pay(3,item.id)
                    dialog.dismiss()
                }
            }else {
                contentView.findViewById<TextView>(R.id.updateNowTv).visibility =View.GONE
                contentView.findViewById<View>(R.id.payMethodWxDivider).visibility =View.VISIBLE
                contentView.findViewById<View>(R.id.payMethodAliDivider).visibility =View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.wechatLl).visibility =View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.aLiPayLl).visibility =View.VISIBLE
            }
        }else{
            // The payable amount is price minus discount, e.g. price 100 and discount 20 give 80;
            // if the discount equals the price, the result compares equal to zero and the free
            // upgrade button replaces the payment rows.
            var discountPrice = priceBigDecimal.subtract(discountBigDecimal)
            if(discountPrice.compareTo(BigDecimal("0"))==0){
                contentView.findViewById<TextView>(R.id.updateNowTv).visibility =View.VISIBLE
                contentView.findViewById<View>(R.id.payMethodWxDivider).visibility =View.GONE
                contentView.findViewById<View>(R.id.payMethodAliDivider).visibility =View.GONE
                contentView.findViewById<LinearLayout>(R.id.wechatLl).visibility =View.GONE
                contentView.findViewById<LinearLayout>(R.id.aLiPayLl).visibility =View.GONE
                contentView.findViewById<TextView>(R.id.updateNowTv).setOnClickListener {
                    pay(3,item.id)
                    dialog.dismiss()
                }
            }else{
                contentView.findViewById<TextView>(R.id.updateNowTv).visibility =View.GONE
                contentView.findViewById<View>(R.id.payMethodWxDivider).visibility =View.VISIBLE
                contentView.findViewById<View>(R.id.payMethodAliDivider).visibility =View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.wechatLl).visibility =View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.aLiPayLl).visibility =View.VISIBLE
            }
            // Only the discounted amount goes through MoneyUtils.formatPrice; the result is used
            // for discountPriceTv here and for priceTv1 and priceTv2 below.
            priceShow = MoneyUtils.formatPrice(discountPrice.toString())

            contentView.findViewById<TextView>(R.id.orgPriceLeftTv).visibility =View.VISIBLE
            contentView.findViewById<TextView>(R.id.orgPriceTv).visibility =View.VISIBLE
            contentView.findViewById<TextView>(R.id.orgPriceRightTv).visibility =View.VISIBLE
            contentView.findViewById<TextView>(R.id.discountPriceTv).setText(getString(R.string.component_vip_price_with_unit,priceShow))
            contentView.findViewById<TextView>(R.id.orgPriceTv).setText(getString(R.string.component_vip_price_tips,item.price))
            // Assigning flags replaces the paint's existing flags with strike-through plus
            // anti-aliasing, marking the three original-price views as the old price.
            contentView.findViewById<TextView>(R.id.orgPriceLeftTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            contentView.findViewById<TextView>(R.id.orgPriceTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            contentView.findViewById<TextView>(R.id.orgPriceRightTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        // The month count from the item is put into the validity text on every path.
        contentView.findViewById<TextView>(R.id.deadLineTv).setText(getString(R.string.component_vip_dead_line_tips,item.monthNum))

        // Both payment rows require the agreement checkbox; without it a toast is shown and the
        // dialog stays open.
        contentView.findViewById<View>(R.id.wechatLl).setOnClickListener {
            if(!hasAgreement){
                ToastUtil2.show(getString(R.string.component_vip_agree_note))
                return@setOnClickListener
            }
            pay(1,item.id)
            dialog.dismiss()
        }

        contentView.findViewById<View>(R.id.aLiPayLl).setOnClickListener {
            if(!hasAgreement){
                ToastUtil2.show(getString(R.string.component_vip_agree_note))
                return@setOnClickListener
            }
            pay(2,item.id)
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(R.id.title1Tv).setText(item.goodType)
        // priceShow is the plain price when there is no discount and the formatted discounted
        // price otherwise, e.g. "80" after formatting in the example above.
        contentView.findViewById<TextView>(R.id.priceTv1).setText(getString(R.string.component_vip_price_tips,priceShow))
        contentView.findViewById<TextView>(R.id.priceTv2).setText(getString(R.string.component_vip_price_tips,priceShow))
        dialog.show()
    }


    // payWay: 1 WeChat, 2 Alipay, 3 zero-price upgrade (ordered through the Alipay order api)
    private fun pay(payWay:Int,goodsId:Int){
        // Any payWay other than 1, 2 or 3 does nothing; 2 and 3 both send the same order request,
        // and its response decides whether an Alipay payment is launched.
        if(1 == payWay){
            weChatPay(goodsId)
        }else if(2 == payWay){
            createAliPayOrder(goodsId)
        }else if(3 == payWay){
            createAliPayOrder(goodsId)
        }
    }

    /**
     * Creates a WeChat order for goodsId, keeps it for the later check and hands it to the WeChat
     * SDK; the payment result arrives on the wxPay bus observed in registerWxPay, not through this
     * callback.
     */
    private fun weChatPay(goodsId:Int){
        val requestBean = OrderRequestModel()
        requestBean.goodsId=goodsId
        val api = WeChatPayApi(requestBean)
        HttpEngineProvider.getHttpEngine()
            .doHttpRequest(api, object : TokenExpiredListener<VipHttpResult<WeChatOrderResponse>>() {
                override fun onFailed(t: VipHttpResult<WeChatOrderResponse>?, msg: String?) {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onFailed")
                }

                override fun onSuccess(t: VipHttpResult<WeChatOrderResponse>?, json: String?) {
                    // The order is stored before launching so that wxPayOrderCheck can read its
                    // orderNo when the bus reports success; a response without data throws here.
                    wxPayOrder=t!!.data
                    launchWxPay(wxPayOrder!!)
                }

                override fun onError(e: Throwable?) {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onError")
                }

                override fun onAfter() {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onAfter")
                }
            })
    }

    /**
     * Serves both the Alipay and the zero-price paths; the same AliPayApi request is sent, and the
     * response chooses what happens next.
     */
    private fun createAliPayOrder(goodsId:Int){
        val requestBean = OrderRequestModel()
        requestBean.goodsId=goodsId
        val api = AliPayApi(requestBean)
        HttpEngineProvider.getHttpEngine()
            .doHttpRequest(api, object : TokenExpiredListener<VipHttpResult<AlipayOrderResponse>>() {
                override fun onFailed(t: VipHttpResult<AlipayOrderResponse>?, msg: String?) {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onFailed")
                }

                override fun onSuccess(t: VipHttpResult<AlipayOrderResponse>?, json: String?) {
                    LogManager.getLogger().log(t!!.data.payString)
                    aliPayOrder=t.data
                    // When isSuccess is "1", the purchase is finished here with no SDK call, as
                    // for a free upgrade; any other value, including null, passes payString to the
                    // Alipay SDK.
                    if("1".equals(aliPayOrder!!.isSuccess)){
                        ToastUtil2.show(getString(R.string.component_vip_pay_succeed))
                        VipPaySuccessActivity.start(this@VipActivity)
                        finish()
                    }else{
                        alipay(aliPayOrder!!.payString)
                    }
                }

                override fun onError(e: Throwable?) {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onError")
                }

                override fun onAfter() {
                    LogManager.getLogger().log("GetMembergoodsListApi2 --- onAfter")
                }
            })
    }

    /**
     * Reads aliPayOrder set by createAliPayOrder, so it can run only after an Alipay order
     * response has been stored; the reply goes to AliPayCheckCallback, which only logs it.
     */
    private fun aliPayOrderCheck(){
        val api = AliPayCheckApi(aliPayOrder!!.orderNo)
        HttpEngineProvider.getHttpEngine().doHttpRequest(api,AliPayCheckCallback())
    }


    /**
     * Hands the order string to the Alipay SDK wrapper; only onSuccess opens the success page and
     * triggers the server-side order check, and onProcessing does nothing.
     */
    private fun alipay(info:String){
        val payUtil = AliPayUtil(this, object : AliPayCallback {
            override fun onSuccess(aliPayInfo: String) {
                ToastUtil2.show(getString(R.string.component_vip_pay_succeed))
                VipPaySuccessActivity.start(this@VipActivity)
                finish()
                // finish() only schedules the end of the activity, so this check request is still
                // sent from inside the callback.
                aliPayOrderCheck()
            }

            override fun onCancel() {
                ToastUtil2.show(getString(R.string.component_vip_pay_cancel))
            }

            override fun onFailure(e: Any) {
                ToastUtil2.show(getString(R.string.component_vip_pay_failed))
            }

            override fun onProcessing() {
            }
        })
        payUtil.pay(info)
    }

    /**
     * The WeChat SDK result is not returned here; it is delivered later on the wxPay bus.
     */
    private fun launchWxPay(info:WeChatOrderResponse){
        val wxPayUtil = WxPayUtil(this)
        wxPayUtil.pay(info)
    }

    /**
     * Asks the login component's getUserInfo service for the current user as JSON. Empty data, an
     * empty uId or a service error all lead to jumpLogin, while a valid user is stored in
     * VipSession.
     */
    private fun getUserInfo() {
        BCenter.obtainBuilder("LoginComponent")
            .setActionType(ActionType.SERVICE)
            .setActionName("ComponentLoginService")
            .setContext(this@VipActivity)
            .setServiceApi("getUserInfo")
            .setCallback(object : Callback {
                override fun onResult(centerResult: CenterResult) {
                    LogManager.getLogger().log("getUserInfo centerResult")
                    if(TextUtils.isEmpty(centerResult.serviceData)){
                        jumpLogin()
                        return
                    }
                    val userBean = Gson().fromJson(centerResult.serviceData, UserBean::class.java)
                    if(TextUtils.isEmpty(userBean.uId)){
                        jumpLogin()
                    }else{
                        VipSession.userId = userBean.uId
                        VipSession.userToken = userBean.uToken
                        LogManager.getLogger().log("diyige------${VipSession.userId}")
                        // Without a network connection the goods are never requested, and no retry
                        // is scheduled, so the list stays empty.
                        if (NetUtil.isNetworkAvailable(this@VipActivity)) {
                            getServerData()
                        }
                    }
                }

                override fun onError(str: String) {
                    LogManager.getLogger().log("getUserInfo onError $str")
                    jumpLogin()
                }
            })
            .build()
            .post()
    }

/**
 * Opens the login page and waits for its result. "loginSuccess" with an "info" JSON user stores
 * the session and loads goods as getUserInfo does; any other value or an error only shows a toast
 * and leaves the activity open.
 */
fun jumpLogin() {
    BCenter.obtainBuilder("LoginComponent")
        .setActionName("LoginActivity")
        .setActionType(ActionType.PAGE)
        .setContext(this@VipActivity)
        .setCallback(object : Callback {
            override fun onResult(centerResult: CenterResult) {
                // The result parameter is cast to String, so a missing or non-string value throws
                // here instead of reaching the failure toast.
                val value = centerResult.getPValue("result") as String
                LogManager.getLogger().log("jumpLogin centerResult $value")
                if ("loginSuccess" == value) {
                    val userBean = Gson().fromJson(centerResult.getPValue("info") as String, UserBean::class.java)
                    VipSession.userId = userBean.uId
                    VipSession.userToken = userBean.uToken
                    if (NetUtil.isNetworkAvailable(this@VipActivity)) {
                        getServerData()
                    }
                } else {
                    Toast.makeText(this@VipActivity, "登录失败", Toast.LENGTH_SHORT).show()
                }
                LogManager.getLogger().log("diyige22------${VipSession.userId}")
            }

            override fun onError(str: String) {
                LogManager.getLogger().log("jumpLogin onError $str")
                Toast.makeText(this@VipActivity, "登录失败", Toast.LENGTH_SHORT).show()
            }
        })
        .build()
        .post()
}

    /**
     * Listens for list clicks posted on the "click_vip" bus; only clickType 1 opens the dialog,
     * and pos must be a valid index into the adapter data.
     */
    private fun registerClick(){
        BRouterMessageBus.get("click_vip", ItemClickBusModel::class.java).observe(this,object :
            Observer<ItemClickBusModel> {
            override fun onChanged(t: ItemClickBusModel?) {
                if (1 == t!!.clickType) {
                    showNextDialog(vipAdapter.getData()[t.pos] as MembergoodsModel.GoodListBean)
                }
            }
        })
    }

    private fun registerWxPay(){
        BRouterMessageBus.get(
            "wxPay", BaseResp::class.java).observe(this,
            object :
                Observer<BaseResp> {
                override fun onChanged(msg: BaseResp) {
                    // Only pay responses are handled. ERR_OK runs the server check, opens the
                    // success page and closes the activity, while user cancel and every other code
                    // only show a toast.
                    if (msg!!.getType() === ConstantsAPI.COMMAND_PAY_BY_WX) {
                        if (msg.errCode === BaseResp.ErrCode.ERR_OK) {
                            // wxPayOrderCheck reads wxPayOrder, so this relies on weChatPay having
                            // stored the order in this same activity instance.
                            wxPayOrderCheck()
                            VipPaySuccessActivity.start(this@VipActivity)
                            ToastUtil2.show(getString(R.string.component_vip_pay_succeed))
                            finish()
                        } else if (msg.errCode === BaseResp.ErrCode.ERR_USER_CANCEL) {
                            ToastUtil2.show(getString(R.string.component_vip_pay_cancel))
                        } else {
                            ToastUtil2.show(getString(R.string.component_vip_pay_failed))
                        }
                    }
                }
            })
    }


    /**
     * The reply goes to WxPayCheckCallback, which only logs it, so the check does not change what
     * the user sees.
     */
    private fun wxPayOrderCheck(){
        val api = WxPayCheckApi(wxPayOrder!!.orderNo)
        HttpEngineProvider.getHttpEngine().doHttpRequest(api,WxPayCheckCallback())
    }

}
