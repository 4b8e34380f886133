package unnamed;

import com.galmelix.iot.component.vip.net.VipHttpResult;
import com.galmelix.iot.component.vip.net.model.MembergoodsModel;
import com.galmelix.iot.component.vip.net.model.VipBaseModel;
import com.galmelix.iot.component.vip.net.model.request.OrderCheckRequestModel;
import com.galmelix.iot.component.vip.net.model.request.OrderRequestModel;
import com.galmelix.iot.component.vip.net.model.response.AlipayOrderResponse;
import com.galmelix.iot.component.vip.net.model.response.WeChatOrderResponse;

/**
 * Each payment channel has a create-order call taking OrderRequestModel and a pay-success notice
 * taking OrderCheckRequestModel. Paths are relative and every reply is wrapped in VipHttpResult.
 */
public interface VipApi {
    /**
     * 获取会员商品列表
     */
    @GetRequest("memory-api/membergoods/list")
    ApiCall<VipHttpResult<MembergoodsModel>> getMemberGoods();

    /**
     * 通知支付宝支付成功
     */
    @PostRequest("memory-api/alipay/sendPaySuccess")
    ApiCall<VipHttpResult<VipBaseModel>> sendAlipaySuccess(@BodyParam OrderCheckRequestModel requestModel);

    /**
     * 微信下单
     */
    @PostRequest("memory-api/weiXinpay/pay")
    ApiCall<VipHttpResult<WeChatOrderResponse>> createWeChatOrder(@BodyParam OrderRequestModel requestModel);

    /**
     * 通知微信支付成功
     */
    @PostRequest("memory-api/weiXinpay/sendPaySuccess")
    ApiCall<VipHttpResult<VipBaseModel>> sendWeChatPaySuccess(@BodyParam OrderCheckRequestModel requestModel);

    /**
     * 支付宝下单
     */
    @PostRequest("memory-api/alipay/pay")
    ApiCall<VipHttpResult<AlipayOrderResponse>> createAlipayOrder(@BodyParam OrderRequestModel requestModel);

}
