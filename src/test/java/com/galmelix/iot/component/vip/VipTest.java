/*
 * Tests buying a VIP membership through the VIP page, with payment answers supplied or faked by
 * the test. openVipPage routes to the page and waits for its three goods. sheet and buy open a
 * good's purchase sheet and choose a way of paying. After that, the server's VIP state, toasts and
 * the activities the app started show what happened. startedActivities drains Robolectric's queue
 * of started intents, so each call sees only the starts since the previous drain. The tests cover
 * paying by WeChat and Alipay, refused and unpaid answers, the free good, the agreement checkbox,
 * the server's order check and an expired login.
 */
package com.galmelix.iot.component.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component.vip.net.VipHttpResult;
import com.galmelix.iot.component.vip.net.api.AliPayCheckApi;
import com.galmelix.iot.component.vip.net.api.VipBaseApi;
import com.galmelix.iot.component.vip.net.api.WxPayCheckApi;
import com.galmelix.iot.component_picture.PhoneTestBase;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.tra.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpEngineProvider;
import unnamed.TokenExpiredListener;
import unnamed.VipSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J47, buying a VIP membership from the VIP page (route VipComponent/VipActivity), on the goods of
 * stubs/server/vip-goods.json: 1 free, 2 monthly, 3 yearly (168 less 30). WeChat is not installed
 * and the Alipay stand-in answers cancelled; a paid answer comes from the test alone.
 */
public class VipTest extends PhoneTestBase {

    /**
     * One account serves every test.
     */
    private static final String PHONE = "13800000012";

    /** Alipay's answer "paid" (9000): only here, among the tests. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"out_trade_no\":\"" + orderInfo + "\"}");
            return result;
        }
    }

    @Test
    public void weChatPaidAnswerGrantsVip() {
        login(PHONE);
        VipActivity vip = openVipPage();
        // Before buying, the page shows the not-a-member text.
        assertEquals("您还不是会员", text(vip, R.id.vipTimeTv));
        Dialog sheet = sheet(vip, 2);
        // Row 2 is the yearly good: 168 less 30 gives the ¥138.00 on its sheet.
        assertEquals("¥138.00", text(sheet, R.id.priceTv1));
        // The agreement must be ticked first, or the pay tap is refused (see
        // buyingNeedsTheAgreementTicked).
        sheet.findViewById(R.id.agreeCb).performClick();
        sheet.findViewById(R.id.wechatLl).performClick();
        // The WeChat order exists only after the server answers the order request; its prepayId
        // feeds the answer below.
        settle(() -> vip.getWxPayOrder() != null, 10);
        // WeChat's answer after the payment, as WeChat opens the app's pay-result screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(vip.getWxPayOrder().prepayId)).setup();
        settle(() -> server.vip().isVip(PHONE), 10);
        assertTrue(server.vip().isVip(PHONE));
        assertTrue(startedActivities().contains(VipPaySuccessActivity.class.getName()));
        // After a successful payment the VIP page finishes itself.
        assertTrue(vip.isFinishing());
        VipActivity again = openVipPage();
        // A freshly opened page shows the stop time the server now holds for this user.
        assertEquals("会员到期时间：" + server.vip().memberStopTime(PHONE), text(again, R.id.vipTimeTv));
        // The photos tab reads the membership from memberspace/spaceinfo and shows its VIP badge.
        View badge = Robolectric.buildActivity(IndexActivity.class).setup().get()
                .findViewById(com.galmelix.iot.component_picture.R.id.iv_user_is_vip);
        // The badge is set after a server call, so the test waits for it to become visible.
        settle(() -> badge.getVisibility() == View.VISIBLE, 10);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void alipayPaidAnswerGrantsVip() {
        login(PHONE);
        VipActivity vip = openVipPage();
        // Row 1, the monthly good, paid by Alipay; the PaidAlipay shadow answers "paid".
        buy(vip, 1, R.id.aLiPayLl);
        settle(() -> server.vip().isVip(PHONE), 10);
        assertTrue(server.vip().isVip(PHONE));
        assertTrue(startedActivities().contains(VipPaySuccessActivity.class.getName()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidAnswersGrantNothing() {
        login(PHONE);
        VipActivity vip = openVipPage();
        // The WeChat attempt is expected to fail with a toast, and the Alipay attempt to be
        // cancelled.
        buy(vip, 2, R.id.wechatLl);
        settle(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        buy(vip, 2, R.id.aLiPayLl);
        settle(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // Neither answer grants VIP, and the page stays open for another try.
        assertFalse(server.vip().isVip(PHONE));
        assertFalse(vip.isFinishing());
    }

    @Test
    public void buyingNeedsTheAgreementTicked() {
        login(PHONE);
        VipActivity vip = openVipPage();
        Dialog sheet = sheet(vip, 2);
        sheet.findViewById(R.id.wechatLl).performClick();
        assertEquals("请先阅读并同意《会员服务协议》", ShadowToast.getTextOfLatestToast());
        // The second refusal shows the same text, so the toast count, not the text, tells a new
        // toast apart.
        int refused = ShadowToast.shownToastCount();
        sheet.findViewById(R.id.aLiPayLl).performClick();
        // the second way of paying is turned down with the same toast
        settle(() -> ShadowToast.shownToastCount() > refused, 10);
        assertTrue(sheet.isShowing());
        // Without the tick, no order of either kind is requested.
        assertNull(vip.getWxPayOrder());
        assertNull(vip.getAliPayOrder());
    }

    @Test
    public void freeGoodGrantedOnceWithoutPayment() {
        login(PHONE);
        VipActivity vip = openVipPage();
        // Row 0 is the free good; its sheet's button grants it without any payment.
        sheet(vip, 0).findViewById(R.id.updateNowTv).performClick();
        // The page finishes once the server has granted the free good.
        settle(() -> vip.isFinishing(), 10);
        assertTrue(server.vip().isVip(PHONE));
        assertTrue(startedActivities().contains(VipPaySuccessActivity.class.getName()));
        VipActivity again = openVipPage();
        sheet(again, 0).findViewById(R.id.updateNowTv).performClick();
        // The page shows nothing when the server refuses a second free good (it only logs the
        // answer), so there is no sign to wait on: the server is given time to answer.
        settle(() -> false, 2);
        // The success activity seen above was drained by the earlier startedActivities call. So
        // this check sees only starts after the second free-good attempt.
        assertFalse(again.isFinishing());
        assertFalse(startedActivities().contains(VipPaySuccessActivity.class.getName()));
    }

    @Test
    public void paySuccessOnlyForAnOrderTheServerIssuedToTheUser() {
        login(PHONE);
        VipActivity vip = openVipPage();
        buy(vip, 2, R.id.wechatLl);
        settle(() -> vip.getWxPayOrder() != null, 10);
        // The order number the server issued for this user's WeChat purchase.
        String issued = vip.getWxPayOrder().orderNo;
        // A WeChat notice for an order number that was never issued is refused with "0".
        assertEquals("0", notifyPaid(new WxPayCheckApi("VIP99999999")));
        // The issued number is refused too when the notice comes as Alipay, not the WeChat it was
        // issued for.
        assertEquals("0", notifyPaid(new AliPayCheckApi(issued)));
        assertFalse(server.vip().isVip(PHONE));
    }

    @Test
    public void expiredLoginOpensTheLoginPage() throws Exception {
        login(PHONE);
        VipActivity vip = openVipPage();
        // Logs the session out directly over HTTP with the app's current token, so the app keeps a
        // token the server no longer accepts.
        HttpURLConnection logout = (HttpURLConnection) new URL(server.baseUrl() + "/memory-api/member/loginOut").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("uToken", VipSession.userToken);
        assertEquals(200, logout.getResponseCode());
        buy(vip, 2, R.id.aLiPayLl);
        List<String> started = new ArrayList<>();
        // Each startedActivities call empties the queue, so the names are gathered across polls.
        // addAll returns false when nothing new was started, which skips the contains check for
        // that poll.
        settle(() -> started.addAll(startedActivities()) && started.contains(LoginActivity.class.getName()), 10);
        assertTrue(started.contains(LoginActivity.class.getName()));
    }

    /** The VIP page as the photos tab and "Me" open it, once its goods have loaded. */
    private VipActivity openVipPage() {
        // A bare Activity serves as the context the route starts the VIP page from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BCenter.obtainBuilder("VipComponent").setActionType(ActionType.PAGE)
                .setActionName("VipActivity").setContext(caller).build().post();
        // Robolectric only records the intent the route starts, so the VIP page is built here from
        // that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, started).setup().get();
        RecyclerView goods = vip.findViewById(R.id.recyclerView);
        // All three goods laid out is the sign the page has loaded; sheet depends on it.
        settle(() -> goods.getChildCount() == 3, 10);
        assertEquals(3, goods.getChildCount());
        return vip;
    }

    /** The purchase sheet of the good in that row. */
    private static Dialog sheet(VipActivity vip, int row) {
        RecyclerView goods = vip.findViewById(R.id.recyclerView);
        // getChildAt counts laid-out children, which matches the good's row only while all three
        // rows are on screen.
        goods.getChildAt(row).performClick();
        // Clicking the row opens the purchase sheet as a dialog, and the test waits until it is
        // showing.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks the agreement on the good's purchase sheet and taps that way of paying. */
    private static void buy(VipActivity vip, int row, int way) {
        Dialog sheet = sheet(vip, row);
        sheet.findViewById(R.id.agreeCb).performClick();
        sheet.findViewById(way).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedActivity call removes that intent from the queue, so later calls
        // return only newer starts.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** WeChat's "paid" answer to the app's pay request, as the intent WeChat sends. */
    private Intent weChatAnswer(String prepayId) {
        PayResp resp = new PayResp();
        // errCode 0 is WeChat's success code, so the app reads this as paid.
        resp.errCode = 0;
        resp.prepayId = prepayId;
        Bundle extras = new Bundle();
        // The response's fields go into the extras the pay-result screen reads.
        resp.toBundle(extras);
        // The content, SDK version and package set here are also the arguments of the call that
        // fills the checksum extra below.
        String content = "weixin://sendresp?appid=" + unnamed.WxPayUtil.appId;
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    /** The app's pay-success notice; the code its result class reads ("0": refused). */
    private String notifyPaid(VipBaseApi notice) {
        // Both callbacks record the code, so a refusal and an acceptance both end the wait. The
        // first code received is returned.
        List<String> codes = new ArrayList<>();
        HttpEngineProvider.getHttpEngine().doHttpRequest(notice,
                new TokenExpiredListener<VipHttpResult<Object>>() {
                    @Override
                    public void onSuccess(VipHttpResult<Object> result, String method) {
                        codes.add(result.getCode());
                    }

                    @Override
                    public void onFailed(VipHttpResult<Object> result, String method) {
                        codes.add(result.getCode());
                    }
                });
        settle(() -> !codes.isEmpty(), 10);
        return codes.get(0);
    }
}
