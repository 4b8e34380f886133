/*
 * Declares Retrofit endpoints for the member goods list and for creating and confirming Alipay and
 * WeChat Pay orders. Each returns an RxJava Observable of VipHttpResult wrapping its response
 * model. The POST calls send their request model as the body.
 */
package unnamed;

import com.galmelix.iot.component.vip.net.VipHttpResult;
import com.galmelix.iot.component.vip.net.model.MembergoodsModel;
import com.galmelix.iot.component.vip.net.model.VipBaseModel;
import com.galmelix.iot.component.vip.net.model.request.OrderCheckRequestModel;
import com.galmelix.iot.component.vip.net.model.request.OrderRequestModel;
import com.galmelix.iot.component.vip.net.model.response.AlipayOrderResponse;
import com.galmelix.iot.component.vip.net.model.response.WeChatOrderResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation, resolving each memory-api path against its base URL; with
 * an RxJava call adapter, requests run on subscription.
 */
public interface VipApi {
    /**
     * 获取会员商品列表
     */
    @GET("memory-api/membergoods/list")
    Observable<VipHttpResult<MembergoodsModel>> getMemberGoods();

    /**
     * 通知支付宝支付成功
     */
    @POST("memory-api/alipay/sendPaySuccess")
    Observable<VipHttpResult<VipBaseModel>> sendAlipaySuccess(@Body OrderCheckRequestModel requestModel);

    /**
     * 微信下单
     */
    @POST("memory-api/weiXinpay/pay")
    Observable<VipHttpResult<WeChatOrderResponse>> createWeChatOrder(@Body OrderRequestModel requestModel);

    /**
     * 通知微信支付成功
     */
    @POST("memory-api/weiXinpay/sendPaySuccess")
    Observable<VipHttpResult<VipBaseModel>> sendWeChatPaySuccess(@Body OrderCheckRequestModel requestModel);

    /**
     * 支付宝下单
     */
    @POST("memory-api/alipay/pay")
    Observable<VipHttpResult<AlipayOrderResponse>> createAlipayOrder(@Body OrderRequestModel requestModel);

}
