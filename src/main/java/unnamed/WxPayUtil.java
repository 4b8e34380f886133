package unnamed;

import android.content.Context;

import com.galmelix.iot.component.vip.net.model.response.WeChatOrderResponse;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a WeChat Pay order to the WeChat SDK as a PayReq. WeChat answers through
 * WXPayEntryActivity (bus event "wxPay"); when the request can't be handed over (no WeChat app),
 * the same event carries a failed PayResp at once.
 */
public class WxPayUtil {

    /**
     * App id of the last order handed to WeChat; WXPayEntryActivity reads WeChat's answer with it.
     */
    public static String appId = "";

    private final Context context;

    public WxPayUtil(Context context) {
        this.context = context;
    }

    public void pay(WeChatOrderResponse order) {
        appId = order.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), order.appId, true);
        api.registerApp(order.appId);
        PayReq req = new PayReq();
        req.appId = order.appId;
        req.partnerId = order.partnerId;
        req.prepayId = order.prepayId;
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timeStamp;
        req.packageValue = order.packageValue;
        req.sign = order.sign;
        req.extData = order.orderNo;
        if (!api.sendReq(req)) {
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
            resp.errStr = "WeChat is not installed";
            resp.prepayId = order.prepayId;
            resp.extData = order.orderNo;
            BRouterMessageBus.get("wxPay").post(resp);
        }
    }
}
