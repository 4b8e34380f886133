/*
 * Keeps the signed-in user's token and id, an Ali token and some upload bookkeeping in static
 * fields shared across the process, and refreshes them by posting BCenter requests to the login
 * component. getUserInfo reads uToken and uId from the service reply, getAliToken stores the raw
 * reply, and goLogin clears the upload bookkeeping, opens the login page and copies the returned
 * identity in. HeaderInterceptor reads U_TOKEN and U_ID for each outgoing request, so values
 * written here apply from the next request on; goLogin also posts USER_CHANGE when the user id
 * changes.
 */
package com.galmelix.iot.component_bottom_bar_logic.http;

import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginServiceCallback;

public class Common {
    /**
     * Not final, so reassigning it redirects every BCenter call below, since all of them address
     * this component.
     */
    public static String COMPONENT_LOGIN = "LoginComponent";
    public static String PAGE_LOGIN = "LoginActivity";
    public static final String COMPONENT_LOGIN_ACTION = "ComponentLoginService";
    public static final String COMPONENT_LOGIN_API_GET_ALI_TOKEN = "getAliToken";
    public static final String COMPONENT_LOGIN_API_GET_USER_INFO = "getUserInfo";

    /**
     * Empty means no token; the failure paths in this class reset it to empty rather than null.
     */
    public static String U_TOKEN = "";
    public static String U_ID = "";
    public static String ALI_TOKEN = "";
    /**
     * Cleared by goLogin together with the counters and flag below; pushIds and pushContainVideo
     * are not reset there.
     */
    public static List<MemoryMediaInfoBean> allPics = new ArrayList<>();
    public static int needUploadNum = 0;//需要上传的数量
    public static int freeSpace = 0;//剩余空间
    public static boolean isPushTask = false;
    public static List<Integer> pushIds = new ArrayList<>();
    public static String pushContainVideo = "0";
    public static final String SCREENSHOTS = "Screenshots";
    public static final String PIC_STATUS_CHANGE = "pic_status_change";
    public static final String FILTER_SCREEN_SHOT = "filter_screen_shot";
    public static final String CLOUD_AUTO = "cloudAuto";
    public static final String CLOUD_MANUAL = "cloudManual";
    public static final String GO_UPLOADING = "go_uploading";
    public static final String AUTO_UPLOAD = "auto_upload";
    public static final String SHOW_CHOICE = "show_choice";
    public static final String SPACE_OUT = "pace_out";
    public static final String ALLOW_4G_UPLOAD = "allow_4g_upload";
    public static final String ALLOW_4G_TIP = "allow_4g_tip";
    public static final String USER_CHANGE = "user_change";
    public static final String GO_LOGIN = "go_login";

    /**
     * Fire-and-forget refresh of U_TOKEN and U_ID; errors are ignored and leave both fields as
     * they were.
     */
    public static void getUserInfo() {
        BCenter.obtainBuilder(COMPONENT_LOGIN)
                .setActionName(COMPONENT_LOGIN_ACTION)
                .setActionType(ActionType.SERVICE)
                .setServiceApi(COMPONENT_LOGIN_API_GET_USER_INFO)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String serviceData = centerResult.getServiceData();
                        if (!TextUtils.isEmpty(serviceData)) {
                            try {
                                JSONObject object = new JSONObject(serviceData);
                                // If uToken parses but uId is missing, getString throws after
                                // U_TOKEN was written, and the catch then clears it while U_ID
                                // keeps its old value.
                                U_TOKEN = object.getString("uToken");
                                U_ID = object.getString("uId");
                                Log.d("Common", "uId: " + U_ID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                U_TOKEN = "";
                            }
                        } else {
                            // An empty reply clears only the token; U_ID is left untouched.
                            U_TOKEN = "";
                        }
                    }
                }).build()
                .post();
    }

    /**
     * Same refresh as the no-argument overload, but reports to listener: false with empty data on
     * error, and true after any reply, even one that was empty or failed to parse, so a true
     * result does not mean a token was stored.
     */
    public static void getUserInfo(LoginServiceCallback listener) {
        BCenter.obtainBuilder(COMPONENT_LOGIN)
                .setActionName(COMPONENT_LOGIN_ACTION)
                .setActionType(ActionType.SERVICE)
                .setServiceApi(COMPONENT_LOGIN_API_GET_USER_INFO)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        if (listener != null) {
                            listener.onResult(false, "");
                        }
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String serviceData = centerResult.getServiceData();
                        if (!TextUtils.isEmpty(serviceData)) {
                            try {
                                JSONObject object = new JSONObject(serviceData);
                                U_TOKEN = object.getString("uToken");
                                U_ID = object.getString("uId");
                                Log.d("Common", "uId: " + U_ID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                U_TOKEN = "";
                            }
                        } else {
                            U_TOKEN = "";
                        }
                        if (listener != null) {
                            listener.onResult(true, "");
                        }
                    }
                }).build()
                .post();
    }

    /**
     * Resets the upload bookkeeping at once, before the login page is shown; U_ID and U_TOKEN are
     * only replaced when the page returns a result.
     */
    public static void goLogin() {
        allPics.clear();
        needUploadNum = 0;
        freeSpace = 0;
        isPushTask = false;
        BCenter.obtainBuilder(COMPONENT_LOGIN)
                .setActionType(ActionType.PAGE)
                .setActionName(PAGE_LOGIN)
                .setCallback(new Callback() {

                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String u_token = "";
                        String u_id = "";
                        Map<String, Object> object = centerResult.getPageResult();
                        // Without an info entry the result is ignored and the old identity stays.
                        if (object.get("info") != null) {
                            String info = object.get("info").toString();
                            if (!TextUtils.isEmpty(info)) {
                                try {
                                    JSONObject o = new JSONObject(info);
                                    u_token = o.getString("uToken");
                                    u_id = o.getString("uId");
                                    Log.d("Common", "uId: " + u_id);
                                } catch (JSONException e) {
                                    // On a parse failure u_token and u_id stay empty, which the
                                    // check below treats as signed out.
                                    e.printStackTrace();
                                }

                            }
                            // Posts USER_CHANGE when exactly one of the old and new ids is empty,
                            // or both are set and differ. Example: old empty and new "42" posts;
                            // old "42" and new "42" only refreshes the token; both empty posts
                            // nothing.
                            if ((TextUtils.isEmpty(U_ID) && !TextUtils.isEmpty(u_id)) ||
                                    (!TextUtils.isEmpty(U_ID) && TextUtils.isEmpty(u_id)) ||
                                    (!TextUtils.isEmpty(U_ID) && !TextUtils.isEmpty(u_id) && !U_ID.equals(u_id))) {
                                //id有一个为空 && 两个都存在，但是不相等，认为登录状态改变
                                U_ID = u_id;
                                U_TOKEN = u_token;
                                BRouterMessageBus.get(USER_CHANGE).post(true);
                            } else {
                                // Both branches store the new pair; only the bus post differs.
                                U_ID = u_id;
                                U_TOKEN = u_token;
                            }
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Fetches the Ali token with dontHandShake and keepAlive set on the request, stores the reply
     * unchecked in ALI_TOKEN and hands it to listener with true; on error the listener gets false
     * and ALI_TOKEN keeps its previous value.
     */
    public static void getAliToken(LoginServiceCallback listener) {
        BCenter.obtainBuilder(COMPONENT_LOGIN)
                .setActionName(COMPONENT_LOGIN_ACTION)
                .setActionType(ActionType.SERVICE)
                .setServiceApi(COMPONENT_LOGIN_API_GET_ALI_TOKEN)
                .dontHandShake()
                .keepAlive()
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        if (listener != null) {
                            listener.onResult(false, "");
                        }
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String serviceData = centerResult.getServiceData();
                        // Stored as-is, so an empty reply overwrites a previously held token.
                        ALI_TOKEN = serviceData;
                        if (listener != null) {
                            listener.onResult(true, serviceData);
                        }
                    }
                })
                .build()
                .post();
    }

}
