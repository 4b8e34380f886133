package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * Accounts of the backend stand-in: SMS and image codes, register, password and SMS login,
 * password reset, third-party login with phone binding, login tokens and logout. In memory only.
 */
public class AccountService {

    static final String CODE_NOT_REGISTERED = "mem001";
    static final String CODE_WRONG_PASSWORD = "mem002";
    static final String CODE_ALREADY_REGISTERED = "mem003";
    static final String CODE_WRONG_SMS_CODE = "mem004";
    static final String CODE_WRONG_IMG_CODE = "mem005";
    static final String CODE_BAD_PASSWORD = "mem006";
    static final String CODE_BIND_CONFLICT = "mem007";

    /**
     * SMS and image codes are valid for five minutes.
     */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    public static class User {
        long id;
        String uId;
        String phone;
        String salt;
        String passwordHash;
        String nike;
        String image;
        String createdAt;
        String registerType;
        boolean isFirst;
        /**
         * Login platform ("wx", "qq", ...) to its openId.
         */
        final Map<String, String> third = new HashMap<>();
    }

    static class Code {
        final String value;
        final long expires;

        Code(String value) {
            this.value = value;
            this.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new HashMap<>();
    /**
     * "platform:openId" to the phone of the bound user.
     */
    private final Map<String, String> thirdBindings = new HashMap<>();
    /**
     * "purpose:phone" to the last SMS code sent.
     */
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Code> imgCodes = new HashMap<>();
    /**
     * uToken to the phone of its user; one token per user.
     */
    private final Map<String, String> sessions = new HashMap<>();
    private long nextId = 1;

    AccountService(BackendServer server) {
        server.route("GET", "memory-api/member/getSmsCode", this::getSmsCode);
        server.route("GET", "memory-api/member/getRegisterSmsCode", this::getRegisterSmsCode);
        server.route("GET", "memory-api/member/getForgetSmsCode", this::getForgetSmsCode);
        server.route("GET", "memory-api/member/getImgCode", this::getImgCode);
        server.route("POST", "memory-api/member/register", this::register);
        server.route("POST", "memory-api/member/loginByPwd", this::loginByPwd);
        server.route("POST", "memory-api/member/loginBySmsCode", this::loginBySmsCode);
        server.route("POST", "memory-api/member/modifyPassword", this::modifyPassword);
        server.route("POST", "memory-api/member/thirdOauth", this::thirdOauth);
        server.route("POST", "memory-api/member/thirdLoginValidate", this::thirdLoginValidate);
        server.route("POST", "memory-api/member/thirdLoginBind", this::thirdLoginBind);
        server.route("POST", "memory-api/member/loginOut", this::loginOut);
    }

    // ---- requests ----

    /**
     * type "1": code for SMS login, "2": code for binding a phone to a third-party account.
     */
    synchronized Object getSmsCode(Request request) throws ApiException {
        String phone = phone(request.query("phone"));
        String type = request.query("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "未知的验证码类型：" + type);
        }
        sendSms(phone, type);
        return null;
    }

    synchronized Object getRegisterSmsCode(Request request) throws ApiException {
        String phone = phone(request.query("phone"));
        checkImgCode(phone, request.query("imgCode"));
        if (usersByPhone.containsKey(phone)) {
            throw new ApiException(CODE_ALREADY_REGISTERED, "该手机号已注册");
        }
        sendSms(phone, "register");
        return null;
    }

    synchronized Object getForgetSmsCode(Request request) throws ApiException {
        String phone = phone(request.query("phone"));
        checkImgCode(phone, request.query("imgCode"));
        if (!usersByPhone.containsKey(phone)) {
            throw new ApiException(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        sendSms(phone, "forget");
        return null;
    }

    /**
     * A new four-digit image code for the phone, answered as {"code": Base64 PNG}.
     */
    synchronized Object getImgCode(Request request) throws ApiException {
        String phone = phone(request.query("phone"));
        String text = digits(4);
        imgCodes.put(phone, new Code(text));
        System.out.println("Image code for " + phone + ": " + text);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", Base64.getEncoder().encodeToString(drawCode(text)));
        return data;
    }

    synchronized Object register(Request request) throws ApiException {
        String phone = phone(request.field("phoneNo"));
        String password = password(request.field("password"));
        if (usersByPhone.containsKey(phone)) {
            throw new ApiException(CODE_ALREADY_REGISTERED, "该手机号已注册");
        }
        checkSms(phone, "register", request.field("smsCode"), true);
        User user = newUser(phone, "phone", null, null);
        setPassword(user, password);
        return loginModel(user, true);
    }

    synchronized Object loginByPwd(Request request) throws ApiException {
        String phone = phone(request.field("phoneNo"));
        String password = request.field("password");
        User user = usersByPhone.get(phone);
        if (user == null) {
            throw new ApiException(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        if (password == null || user.passwordHash == null || !user.passwordHash.equals(hash(user.salt, password))) {
            throw new ApiException(CODE_WRONG_PASSWORD, "密码错误");
        }
        return loginModel(user, false);
    }

    /**
     * An unknown phone is registered by its first SMS login.
     */
    synchronized Object loginBySmsCode(Request request) throws ApiException {
        String phone = phone(request.field("phoneNo"));
        checkSms(phone, "1", request.field("smsCode"), true);
        User user = usersByPhone.get(phone);
        boolean created = user == null;
        if (created) {
            user = newUser(phone, "sms", null, null);
        }
        return loginModel(user, created);
    }

    /**
     * Forgot password and change password: the SMS code of getForgetSmsCode sets newPassword and
     * ends the user's session.
     */
    synchronized Object modifyPassword(Request request) throws ApiException {
        String phone = phone(request.field("phoneNo"));
        String password = password(request.field("newPassword"));
        User user = usersByPhone.get(phone);
        if (user == null) {
            throw new ApiException(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        checkSms(phone, "forget", request.field("smsCode"), true);
        setPassword(user, password);
        dropSessions(phone);
        return null;
    }

    /**
     * A known openId logs in; an unknown one answers bindPhone 0 and no member.
     */
    synchronized Object thirdOauth(Request request) throws ApiException {
        String key = thirdKey(request);
        String phone = thirdBindings.get(key);
        if (phone == null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("member", null);
            data.put("isRegister", "0");
            data.put("isFirst", "0");
            data.put("bindPhone", 0);
            return data;
        }
        return loginModel(usersByPhone.get(phone), false);
    }

    /**
     * Checks the bind SMS code and whether the phone can take the third-party account.
     * bindMerge 0: bind it next; 1: already bound to this phone (member logged in);
     * 2: the phone has another account of the platform; 4: the account is bound to another phone.
     */
    synchronized Object thirdLoginValidate(Request request) throws ApiException {
        String key = thirdKey(request);
        String phone = phone(request.field("phoneNo"));
        checkSms(phone, "2", request.field("smsCode"), false);
        Map<String, Object> data = new LinkedHashMap<>();
        String bound = thirdBindings.get(key);
        User user = usersByPhone.get(phone);
        String conflict = bindConflict(key, request.field("loginPlat"), phone);
        if (conflict != null) {
            data.put("msg", conflict);
            data.put("bindMerge", bound != null ? 4 : 2);
            data.put("member", null);
        } else if (phone.equals(bound)) {
            smsCodes.remove("2:" + phone);
            data.put("msg", "");
            data.put("bindMerge", 1);
            data.put("member", member(user, issueToken(user)));
        } else {
            data.put("msg", "");
            data.put("bindMerge", 0);
            data.put("member", null);
        }
        return data;
    }

    /**
     * Binds the third-party account to the phone (registering the phone if new) and logs in.
     */
    synchronized Object thirdLoginBind(Request request) throws ApiException {
        String key = thirdKey(request);
        String platform = request.field("loginPlat");
        String phone = phone(request.field("phoneNo"));
        String conflict = bindConflict(key, platform, phone);
        if (conflict != null) {
            throw new ApiException(CODE_BIND_CONFLICT, conflict);
        }
        checkSms(phone, "2", request.field("smsCode"), true);
        User user = usersByPhone.get(phone);
        boolean created = user == null;
        if (created) {
            user = newUser(phone, platform, request.field("nike"), request.field("image"));
        }
        user.third.put(platform, key.substring(platform.length() + 1));
        thirdBindings.put(key, phone);
        return loginModel(user, created);
    }

    synchronized Object loginOut(Request request) throws ApiException {
        User user = requireUser(request);
        dropSessions(user.phone);
        return null;
    }

    // ---- sessions ----

    /**
     * The user of the request's uToken (and uId, when sent); a missing or stale token is refused
     * with the token-expired code.
     */
    public synchronized User requireUser(Request request) throws ApiException {
        String token = request.header("uToken");
        String phone = token == null ? null : sessions.get(token);
        User user = phone == null ? null : usersByPhone.get(phone);
        String uId = request.header("uId");
        if (user == null || (uId != null && !uId.isEmpty() && !uId.equals(user.uId))) {
            throw new ApiException(BackendServer.CODE_TOKEN_EXPIRED, "请重新登录");
        }
        return user;
    }

    private String issueToken(User user) {
        dropSessions(user.phone);
        String token = hex(16);
        sessions.put(token, user.phone);
        return token;
    }

    private void dropSessions(String phone) {
        Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(phone)) {
                it.remove();
            }
        }
    }

    // ---- codes ----

    synchronized String lastSmsCode(String phone, String purpose) {
        Code code = smsCodes.get(purpose + ":" + phone);
        return code == null ? null : code.value;
    }

    synchronized String lastImgCode(String phone) {
        Code code = imgCodes.get(phone);
        return code == null ? null : code.value;
    }

    private void sendSms(String phone, String purpose) {
        String code = digits(6);
        smsCodes.put(purpose + ":" + phone, new Code(code));
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void checkSms(String phone, String purpose, String value, boolean consume) throws ApiException {
        Code code = smsCodes.get(purpose + ":" + phone);
        if (code == null || code.expires < System.currentTimeMillis() || value == null || !code.value.equals(value.trim())) {
            throw new ApiException(CODE_WRONG_SMS_CODE, "验证码错误或已过期");
        }
        if (consume) {
            smsCodes.remove(purpose + ":" + phone);
        }
    }

    /**
     * An image code is good for one try.
     */
    private void checkImgCode(String phone, String value) throws ApiException {
        Code code = imgCodes.remove(phone);
        if (code == null || code.expires < System.currentTimeMillis() || value == null
                || !code.value.equalsIgnoreCase(value.trim())) {
            throw new ApiException(CODE_WRONG_IMG_CODE, "图形验证码错误");
        }
    }

    // ---- users ----

    private User newUser(String phone, String registerType, String nike, String image) {
        User user = new User();
        user.id = nextId++;
        user.uId = String.valueOf(10000000 + user.id);
        user.phone = phone;
        user.nike = nike != null && !nike.isEmpty() ? nike : "User" + phone.substring(Math.max(0, phone.length() - 4));
        user.image = image != null ? image : "";
        user.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        user.registerType = registerType;
        user.isFirst = true;
        usersByPhone.put(phone, user);
        return user;
    }

    private void setPassword(User user, String password) {
        user.salt = hex(8);
        user.passwordHash = hash(user.salt, password);
    }

    /**
     * The answer of a login: LoginModel with the member and a new uToken.
     */
    private Map<String, Object> loginModel(User user, boolean created) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("member", member(user, issueToken(user)));
        data.put("isRegister", created ? "1" : "0");
        data.put("isFirst", user.isFirst ? "1" : "0");
        data.put("bindPhone", 1);
        user.isFirst = false;
        return data;
    }

    /**
     * The member as the app's UserBean reads it.
     */
    private Map<String, Object> member(User user, String token) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", String.valueOf(user.id));
        member.put("uId", user.uId);
        member.put("phoneNo", user.phone);
        member.put("uToken", token);
        member.put("isFirst", user.isFirst);
        member.put("nike", user.nike);
        member.put("image", user.image);
        member.put("createdAt", user.createdAt);
        member.put("registerType", user.registerType);
        member.put("isVip", false);
        return member;
    }

    /**
     * "platform:openId" of a third-party request (openIdActual when openId is empty).
     */
    private String thirdKey(Request request) throws ApiException {
        String platform = request.field("loginPlat");
        String openId = request.field("openId");
        if (openId == null || openId.isEmpty()) {
            openId = request.field("openIdActual");
        }
        if (platform == null || platform.isEmpty() || openId == null || openId.isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "缺少 loginPlat 或 openId");
        }
        return platform + ":" + openId;
    }

    /**
     * Why the phone can't take the third-party account, or null when it can.
     */
    private String bindConflict(String key, String platform, String phone) {
        String bound = thirdBindings.get(key);
        if (bound != null && !bound.equals(phone)) {
            return "该账号已绑定其他手机号";
        }
        User user = usersByPhone.get(phone);
        String openId = key.substring(platform.length() + 1);
        if (user != null && user.third.containsKey(platform) && !user.third.get(platform).equals(openId)) {
            return "该手机号已绑定该平台的其他账号";
        }
        return null;
    }

    private static String phone(String phone) throws ApiException {
        if (phone == null || !phone.trim().matches("\\+?\\d{5,15}")) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "手机号格式不正确");
        }
        return phone.trim();
    }

    private static String password(String password) throws ApiException {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ApiException(CODE_BAD_PASSWORD, "密码须为6到16位");
        }
        return password;
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- image code picture ----

    /**
     * 5x7 dot patterns of the digits 0-9, one string of five 0/1 per row.
     */
    private static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    /**
     * Draws the digits as a 120x44 PNG with some noise lines (no fonts needed).
     */
    private byte[] drawCode(String text) {
        int width = 120;
        int height = 44;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(236, 240, 246));
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        int dot = 4;
        for (int i = 0; i < text.length(); i++) {
            String[] glyph = DIGITS[text.charAt(i) - '0'];
            int x0 = 10 + i * 27 + random.nextInt(4);
            int y0 = 4 + random.nextInt(8);
            g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(120)));
            for (int row = 0; row < glyph.length; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '1') {
                        g.fillRect(x0 + col * dot, y0 + row * dot, dot, dot);
                    }
                }
            }
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The registered user of the phone, or null; for the album service's invitations.
     */
    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /**
     * The registered user of the uId, or null.
     */
    public synchronized User userByUid(String uId) {
        for (User user : usersByPhone.values()) {
            if (user.uId.equals(uId)) {
                return user;
            }
        }
        return null;
    }
}
