/*
 * Holds the album component's process-wide session and the calls that fill it through the BCenter
 * component bus. getUserInfo asks the login component's service for the stored user, and goLogin
 * opens the login page and parses what it returns; both end by setting or clearing U_TOKEN and
 * U_ID. HeaderInterceptor reads those fields on each request, AlbumHttpRequestListener clears them
 * on token expiry, and checkLogin starts a login when the token is empty.
 */
package com.galmelix.aip.component_album.http;

import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {

    public static String COMPONENT_LOGIN = "LoginComponent";
    public static String PAGE_LOGIN = "LoginActivity";

    /**
     * An empty string means no session; both values are sent as request headers, so they must not
     * be null.
     */
    public static String U_TOKEN = "";
    public static String U_ID = "";
    public static String channel = "";
    /**
     * True while a login page request is pending; both callbacks of goLogin reset it.
     */
    public static boolean isLogin;

    public static final String COMPONENT_LOGIN_ACTION = "ComponentLoginService";
    public static final String COMPONENT_LOGIN_API_GET_USER_INFO = "getUserInfo";
    public static final String SELECTED_PIC_2_UPLOAD = "selected_pic_2_upload";
    public static final String LOCAL_PIC_UPLOAD_SUCCESS = "local_pic_upload_success";
    public static final String UPDATE_PIC_LIST = "update_pic_list";
    public static final String DELETE_ALBUM_MEMBER = "delete_album_member";
    public static final String UPDATE_ALBUM_BG = "update_album_bg";
    public static final String UPDATE_ALBUM_BG_AFTER_DELETE = "update_album_bg_after_delete";
    public static final String PIC_STATUS_CHANGE = "pic_status_change";
    public static final int NO_PERMISSION_FOR_ALBUM = 0;                                // 多人共享相册中，没有权限

    /**
     * Asynchronous: the fields change only when the callback runs, so values read right after this
     * call may still be the old ones.
     */
    public static void getUserInfo() {
        BCenter.obtainBuilder(COMPONENT_LOGIN)
                .setActionName("ComponentLoginService")
                .setActionType(ActionType.SERVICE)
                .setServiceApi("getUserInfo")
                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                    @Override
                    public void onResult(CenterResult centerResult) {
                        // An empty or missing service result clears the session before serviceData
                        // is read.
                        if (centerResult == null || TextUtils.isEmpty(centerResult.getServiceResult())) {
                            U_TOKEN = "";
                            U_ID = "";
                            return;
                        }
                        String serviceData = centerResult.getServiceData();
                        Log.d("Common", "serviceData received: " + !TextUtils.isEmpty(serviceData));
                        if (!TextUtils.isEmpty(serviceData)) {
                            try {
                                JSONObject json = new JSONObject(serviceData);
                                // getString throws if a key is missing; e.g. {"uToken":"a"} sets
                                // U_TOKEN to "a", then uId fails and the catch clears both.
                                U_TOKEN = json.getString("uToken");
                                U_ID = json.getString("uId");
                                Log.d("Common", "uToken set: " + !TextUtils.isEmpty(U_TOKEN));
                                Log.d("Common", "uId: " + U_ID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                U_TOKEN = "";
                                U_ID = "";
                            }
                        } else {
                            U_TOKEN = "";
                            U_ID = "";
                        }
                    }

                    // Errors leave the current token and id unchanged.
                    @Override
                    public void onError(String error) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Synchronized together with the isLogin flag, so a call made while a login is pending returns
     * at once and opens no second page.
     */
    public static synchronized void goLogin() {
        if (isLogin) return;
        isLogin = true;
        BCenter.obtainBuilder(COMPONENT_LOGIN)
                .setActionType(ActionType.PAGE)
                .setActionName(PAGE_LOGIN)
                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {

                    @Override
                    public void onError(String error) {
                        isLogin = false;
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        Log.d("Common", result.toString());
                        // The "info" value must be a String or the cast fails; it is parsed like
                        // the service data in getUserInfo.
                        fetchUserInfo((String) result.getPValue("info"));
                        // Reset only after parsing, so a later goLogin can open the page again.
                        isLogin = false;
                    }
                })
                .build()
                .post();
    }

    /**
     * Null or empty input, malformed JSON and a missing key all leave both fields empty.
     */
    public static void fetchUserInfo(String serviceData) {
        Log.d("Common", "serviceData received: " + !TextUtils.isEmpty(serviceData));
        if (!TextUtils.isEmpty(serviceData)) {
            try {
                JSONObject json = new JSONObject(serviceData);
                U_TOKEN = json.getString("uToken");
                U_ID = json.getString("uId");
                Log.d("Common", "uToken set: " + !TextUtils.isEmpty(U_TOKEN));
                Log.d("Common", "uId: " + U_ID);
            } catch (JSONException e) {
                e.printStackTrace();
                U_TOKEN = "";
                U_ID = "";
            }
        } else {
            U_TOKEN = "";
            U_ID = "";
        }
    }


    /**
     * Checks only that a token is present, not U_ID or whether the server still accepts it; on
     * false, login has been started but not finished.
     */
    public static boolean checkLogin() {
        if (TextUtils.isEmpty(U_TOKEN)) {

            goLogin();
            return false;
        }
        return true;
    }
}
