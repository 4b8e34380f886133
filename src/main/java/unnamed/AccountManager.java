package unnamed;

import android.text.TextUtils;

import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.model.component.UserBean;
import com.galmelix.iot.component_picture.bean.request.SettingBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.GetSettingApi;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The picture side's account state: the signed-in user and token (from LoginComponent), the
 * upload token for the cloud storage, the free cloud space, the media known by path and the
 * state of the pushes in progress. The user comes from the login page or the login service.
 */
public class AccountManager {

    /**
     * MMKV key of the "back up over mobile data" switch; the same switch as KEY_ALLOW_MOBILE_DATA.
     */
    public static final String NET_SWITCH_KEY = "net_switch";
    public static final String KEY_ALLOW_MOBILE_DATA = NET_SWITCH_KEY;
    /**
     * MMKV key set when the user chose to go on without Wi-Fi: the mobile-data switch's own key,
     * so the dialog, the switch and the server's wifiFlag tell the one choice.
     */
    public static final String IGNORE_NET_KEY = NET_SWITCH_KEY;
    public static final String KEY_IGNORE_NET = IGNORE_NET_KEY;
    public static final String ignoreNetKey = IGNORE_NET_KEY;

    public static final String PREVIEW_TYPE = "local";
    public static final String PREVIEW_SOURCE = "pic_select";

    public static volatile String userId = "";
    public static volatile String token = "";
    /**
     * Upload token JSON from the login service; the push uploads read it as aliKey.
     */
    public static volatile String aliToken;
    public static volatile String aliKey;
    public static String channel;
    public static volatile long freeSpace;

    /**
     * Local and cloud media by path; mediaMap and memoryMediaInfos are the same map.
     */
    public static final Map<String, DetailModelTemp> allPictures = new ConcurrentHashMap<>();
    public static final Map<String, DetailModelTemp> mediaMap = allPictures;
    public static final Map<String, DetailModelTemp> memoryMediaInfos = allPictures;

    public static final Map<String, List<Integer>> pushIds = new ConcurrentHashMap<>();
    public static final Map<String, List<Integer>> timeKeyIds = pushIds;
    public static final List<String> pushingKeys = new ArrayList<>();
    public static String pushContainVideo = "0";
    public static String pushState = "0";

    public static final List<String> pendingList = new ArrayList<>();
    public static final Map<String, Object> pendingCache = new HashMap<>();
    public static int pendingCount;

    private static PictureResultCallback accountCallback;

    /**
     * Called with true when another user than the last one signs in.
     */
    public static void setAccountCallback(PictureResultCallback callback) {
        accountCallback = callback;
    }

    /**
     * Opens the login page; its result updates the user.
     */
    public static void toLogin() {
        requestLogin(null);
    }

    /**
     * Opens the login page and answers whether a user is signed in afterwards.
     */
    public static void requestLogin(final PictureResultCallback callback) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("LoginActivity")
                .setContext(ActivityTracker.getTopActivity())
                .setCallback(new Callback() {
                    @Override
                    public void onError(String msg) {
                        answer(callback, false);
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        answer(callback, updateUser((String) result.getPValue("info")));
                    }
                }).build().post();
    }

    /**
     * Reads the signed-in user from the login service; answers whether there is one.
     */
    public static void fetchUserInfo(final PictureResultCallback callback) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setServiceApi("getUserInfo")
                .setContext(AppContext.get())
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        answer(callback, false);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        answer(callback, updateUser(centerResult.getServiceData()));
                    }
                }).build().post();
    }

    /**
     * Fetches the cloud-storage upload token from the login service ("-1"/"-2" are its failures).
     */
    public static void fetchAliToken(final PictureResultCallback callback) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setServiceApi("getAliToken")
                .setContext(AppContext.get())
                .dontHandShake()
                .keepAlive()
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        answer(callback, false);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String data = centerResult.getServiceData();
                        boolean ok = !TextUtils.isEmpty(data) && !"-1".equals(data) && !"-2".equals(data);
                        if (ok) {
                            aliToken = data;
                            aliKey = data;
                        }
                        answer(callback, ok);
                    }
                }).build().post();
    }

    /**
     * Reads the backup settings saved on the server into MMKV and marks them as read.
     */
    public static void fetchServerStatus(final PictureResultCallback callback) {
        PictureHttpClient.getEngine().doHttpRequest(new GetSettingApi(), new PictureTokenExpiredListener<PictureHttpResult<SettingBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<SettingBean> result, String msg) {
                SettingBean settingBean = result.getData();
                if (settingBean != null) {
                    MMKV mmkv = MMKV.defaultMMKV();
                    mmkv.encode("auto_upload", settingBean.getUploadFlag() == 2);
                    mmkv.encode("filter_screen_shot", settingBean.getFilterFlag() == 2);
                    mmkv.encode(NET_SWITCH_KEY, settingBean.getWifiFlag() == 2);
                    mmkv.encode("has_get_server_status", true);
                }
                answer(callback, settingBean != null);
            }

            @Override
            public void onError(Throwable e) {
                answer(callback, false);
            }

            @Override
            public void onFailed(PictureHttpResult<SettingBean> result, String resultMsg) {
                answer(callback, false);
            }
        });
    }

    /**
     * The server refused the token: the user signs in again.
     */
    public static void handleTokenExpired() {
        toLogin();
    }

    /**
     * Takes uId and uToken from the user JSON of the login component; answers whether a user is
     * signed in.
     */
    private static boolean updateUser(String userJson) {
        if (TextUtils.isEmpty(userJson)) {
            return !TextUtils.isEmpty(token);
        }
        UserBean user = new Gson().fromJson(userJson, UserBean.class);
        if (user == null || TextUtils.isEmpty(user.getuToken())) {
            return !TextUtils.isEmpty(token);
        }
        String last = MMKV.defaultMMKV().decodeString("account_last_user", "");
        userId = user.getuId();
        token = user.getuToken();
        DetailSession.getInstance().updateUser(userId, token);
        if (!userId.equals(last)) {
            MMKV.defaultMMKV().encode("account_last_user", userId);
            answer(accountCallback, !TextUtils.isEmpty(last));
        }
        return true;
    }

    private static void answer(PictureResultCallback callback, boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * The pictures a shared album is adding, by their path on the phone, until the server has given
     * each its media id (raw, as ShareAlbumActivity reads it).
     */
    public static Map mediaInfoMap = new HashMap();
}
