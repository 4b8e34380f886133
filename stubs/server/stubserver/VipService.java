package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * VIP membership of the backend stand-in: the goods (from stubs/server/vip-goods.json), orders
 * per user and good for WeChat Pay and Alipay, and the user's membership end. A pay-success notice
 * is taken only for an unpaid order that this server issued to that user on that channel; it
 * extends the membership by the good's months and adds its space to the user's cloud space. A
 * zero-price good is granted at once by the Alipay order call, once per user. No payment is made
 * or checked here. In memory only.
 */
public class VipService {

    static final String GOODS_FILE = "stubs/server/vip-goods.json";
    static final String WX_APP_ID = "wx-stub-app";

    static class Good {
        int id;
        String goodType;
        String description;
        String price;
        String discount;
        int monthNum;
        long spaceGb;

        BigDecimal toPay() {
            return new BigDecimal(price).subtract(new BigDecimal(discount));
        }
    }

    static class Order {
        String orderNo;
        String phone;
        String channel;
        Good good;
        boolean paid;
    }

    private final BackendServer server;
    private final List<Good> goods;
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * Phone to the end of the user's membership (millis); read without the service's lock, so
     * that spaceinfo (under the picture store's lock) never waits for a grant.
     */
    private final Map<String, Long> memberStop = new ConcurrentHashMap<>();
    /**
     * "phone:goodsId" of the zero-price goods already granted.
     */
    private final Set<String> freeGranted = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextOrder = 1;

    VipService(BackendServer server) {
        this.server = server;
        goods = readGoods(Paths.get(GOODS_FILE));
        server.route("GET", "memory-api/membergoods/list", this::goodsList);
        server.route("POST", "memory-api/weiXinpay/pay", r -> order(r, "wx"));
        server.route("POST", "memory-api/alipay/pay", r -> order(r, "ali"));
        server.route("POST", "memory-api/weiXinpay/sendPaySuccess", r -> paySuccess(r, "wx"));
        server.route("POST", "memory-api/alipay/sendPaySuccess", r -> paySuccess(r, "ali"));
    }

    /**
     * True while the user's membership runs.
     */
    public boolean isVip(String phone) {
        Long stop = memberStop.get(phone);
        return stop != null && stop > System.currentTimeMillis();
    }

    /**
     * End of the user's membership as yyyy-MM-dd, or "" when the user never was a member.
     */
    public String memberStopTime(String phone) {
        Long stop = memberStop.get(phone);
        return stop == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(stop);
    }

    synchronized Object goodsList(Request request) throws ApiException {
        String phone = server.accounts().requireUser(request).phone;
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Good good : goods) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", good.id);
            item.put("goodType", good.goodType);
            item.put("description", good.description);
            item.put("price", good.price);
            item.put("discount", good.discount);
            item.put("monthNum", good.monthNum);
            list.add(item);
        }
        data.put("goodList", list);
        data.put("memberStopTime", memberStopTime(phone));
        return data;
    }

    /**
     * Body {goodsId}: a new order of the good for the user. Alipay grants a zero-price good at
     * once (isSuccess "1"), once per user.
     */
    synchronized Object order(Request request, String channel) throws ApiException {
        String phone = server.accounts().requireUser(request).phone;
        Good good = good(request.field("goodsId"));
        boolean free = good.toPay().signum() <= 0;
        if (free && "wx".equals(channel)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "该商品免费，无需支付");
        }
        if (free && !freeGranted.add(phone + ":" + good.id)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "该免费商品已领取过");
        }
        Order order = new Order();
        order.orderNo = String.format(Locale.ROOT, "VIP%08d", nextOrder++);
        order.phone = phone;
        order.channel = channel;
        order.good = good;
        orders.put(order.orderNo, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", order.orderNo);
        if ("wx".equals(channel)) {
            String nonce = hex(8);
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            String prepayId = "wx" + hex(12);
            data.put("appId", WX_APP_ID);
            data.put("partnerId", "stub-partner");
            data.put("prepayId", prepayId);
            data.put("nonceStr", nonce);
            data.put("timeStamp", timeStamp);
            data.put("packageValue", "Sign=WXPay");
            data.put("sign", sha256(WX_APP_ID + prepayId + nonce + timeStamp));
        } else if (free) {
            grant(order);
            data.put("isSuccess", "1");
            data.put("payString", "");
        } else {
            String content = "out_trade_no=" + order.orderNo + "&total_amount=" + good.toPay().toPlainString()
                    + "&subject=" + good.goodType;
            data.put("isSuccess", "0");
            data.put("payString", content + "&sign=" + sha256(content));
        }
        return data;
    }

    /**
     * Body {orderNo}: the order, issued to this user on this channel and not yet paid, is paid.
     */
    synchronized Object paySuccess(Request request, String channel) throws ApiException {
        String phone = server.accounts().requireUser(request).phone;
        Order order = orders.get(request.field("orderNo"));
        if (order == null || !order.phone.equals(phone) || !order.channel.equals(channel) || order.paid) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有这个待支付订单");
        }
        grant(order);
        return null;
    }

    private void grant(Order order) {
        order.paid = true;
        Calendar calendar = Calendar.getInstance();
        Long stop = memberStop.get(order.phone);
        calendar.setTimeInMillis(Math.max(System.currentTimeMillis(), stop == null ? 0 : stop));
        calendar.add(Calendar.MONTH, order.good.monthNum);
        memberStop.put(order.phone, calendar.getTimeInMillis());
        server.pictures().addSpace(order.phone, order.good.spaceGb * 1024L * 1024 * 1024);
    }

    private Good good(String goodsId) throws ApiException {
        for (Good good : goods) {
            if (String.valueOf(good.id).equals(goodsId)) {
                return good;
            }
        }
        throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有这个商品：" + goodsId);
    }

    private static List<Good> readGoods(Path file) {
        try {
            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            return new Gson().fromJson(json, new TypeToken<List<Good>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
