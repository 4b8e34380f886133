/*
 * Runs a third-party sign-in through the UMeng social SDK and reports the outcome through BCenter.
 * The caller picks the platform with the "platform" intent extra, which is "wx", "qq" or "weibo".
 * onCreate sets up logging, the SDK and the platform keys, then starts the matching
 * getPlatformInfo request with the shared authListener. The listener turns completion, error or
 * cancellation into a result map with a "result" key, plus "info" where there is one, sends it
 * with BCenter.notifyResult and finishes the activity. onActivityResult forwards results to
 * UMShareAPI so that the SDK receives the authorisation result.
 */
package com.galmelix.iot.component.third.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.third.R;
import com.galmelix.iot.component.third.base.ThirdBaseActivity;
import com.galmelix.iot.component.third.model.ThirdLoginModel;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.LogManager;
import unnamed.TagLogger;

/**
 * 第三方登录界面
 */
@Page("ThirdLoginActivity")
public class ThirdLoginActivity extends ThirdBaseActivity {
    /**
     * These are the accepted "platform" values. A non-empty value matching none of them starts no
     * login and leaves the activity open.
     */
    public static final String WX_PLATFORM = "wx";
    public static final String QQ_PLATFORM = "qq";
    public static final String WEIBO_PLATFORM = "weibo";

    /**
     * Filled by saveLoginInfo on completion, then serialised to JSON by notifySuccess.
     */
    public ThirdLoginModel loginModel;
    public String platform = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate because Android 8.0 rejects a fixed orientation for
        // translucent or floating activities during that call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O &&
                isTranslucent()) {
            // Android 8.0 且为透明或浮动主题时，取消屏幕方向设置
            unlockOrientation(this);
        }
        super.onCreate(savedInstanceState);

        LogManager.initLogger(this);

        if (!UMConfigure.getInitStatus()) {// 未初始化时才初始化
            UMConfigure.init(this, null, null,
                    1, "");
        }

        ActivityHelper.init(this);
        ActivityHelper.configure(this);

        // 设置微信AppID、appSecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // 设置QQ平台的appID和appKey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // A missing or empty extra shows a tip and finishes without sending any result to BCenter.
        platform = getIntent().getStringExtra("platform");
        if (TextUtils.isEmpty(platform)) {
            showToast(getString(R.string.component_third_no_platform_tips));
            finish();
            return;
        }
        if (WX_PLATFORM.equals(platform)) {
            initWeixinLogin();
        } else if (QQ_PLATFORM.equals(platform)) {
            initQqLogin();
        } else if (WEIBO_PLATFORM.equals(platform)) {
            initWeiboLogin();
        }
    }

    private void initWeixinLogin() {
        // Only WeChat enables isNeedAuthOnGetUserInfo, which asks the SDK to authorise before
        // fetching user info.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI api = UMShareAPI.get(this);
        api.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    private void initQqLogin() {
        UMShareAPI api = UMShareAPI.get(this);
        api.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    private void initWeiboLogin() {
        UMShareAPI api = UMShareAPI.get(this);
        api.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
    }

    /**
     * onStart shows the loading dialog. Each of the three terminal callbacks sends one result,
     * which also finishes the activity, and then dismisses the dialog.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String,String> map) {
            // saveLoginInfo must run first, because notifySuccess serialises loginModel.
            saveLoginInfo(map);
            notifySuccess();
            dismissLoading();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // If the throwable has no message, "info" is null.
            notifyFailure(throwable.getMessage());
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            notifyCancel();
            dismissLoading();
        }
    };

    /**
     * Copies the SDK's user-info map into a new ThirdLoginModel, with missing keys becoming null.
     * It then normalises openid per platform: Weibo and QQ use uid as the openid. Weibo also
     * appends "_" and the current epoch milliseconds to a non-empty token, so "abc" becomes "abc_"
     * followed by the millis.
     */
    private void saveLoginInfo(Map<String,String> map) {
        loginModel = new ThirdLoginModel();
        loginModel.setUid(map.get("uid"));
        loginModel.setOpenid(map.get("openid"));
        loginModel.setUnionid(map.get("unionid"));
        loginModel.setAccess_token(map.get("access_token"));
        loginModel.setRefresh_token(map.get("refresh_token"));
        loginModel.setExpires_in(map.get("expires_in"));
        loginModel.setName(map.get("name"));
        loginModel.setGender(map.get("gender"));
        loginModel.setIconurl(map.get("iconurl"));

        if (WEIBO_PLATFORM.equals(platform)) {
            loginModel.setOpenid(loginModel.getUid());
            if (!TextUtils.isEmpty(loginModel.getAccess_token())) {
                loginModel.setAccess_token(loginModel.getAccess_token() + "_" + System.currentTimeMillis());
            }
        } else if (QQ_PLATFORM.equals(platform)) {
            loginModel.setOpenid(loginModel.getUid());
        } else if (WX_PLATFORM.equals(platform)) {
            // Order matters here: the real openid is saved into openIdActual before openid is
            // overwritten with the unionid.
            loginModel.setOpenIdActual(loginModel.getOpenid());
            loginModel.setOpenid(loginModel.getUnionid());
        }
    }

    /**
     * Sends "success" with the model as JSON under "info"; finish runs only after the result has
     * been handed to BCenter.
     */
    private void notifySuccess() {
        Map<String,Object> map = new HashMap<>();
        map.put("result", "success");
        Gson gson = new Gson();
        String json = gson.toJson(loginModel);
        map.put("info", json);
        BCenter.notifyResult(this, map);
        finish();
    }

    private void notifyFailure(String msg) {
        Map<String,Object> map = new HashMap<>();
        map.put("result", "fail");
        map.put("info", msg);
        TagLogger.getLogger07().log(msg);
        BCenter.notifyResult(this, map);
        finish();
    }

    private void notifyCancel() {
        Map<String,Object> map = new HashMap<>();
        map.put("result", "cancel");
        BCenter.notifyResult(this, map);
        finish();
    }

    /**
     * Reads the window attributes through the hidden com.android.internal.R$styleable.Window array
     * and passes them to the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection
     * failure is printed and yields false, in which case the orientation unlock is skipped.
     */
    private boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowStyleField = styleableClass.getField("Window");
            int[] windowStyle = (int[]) windowStyleField.get(null);
            final TypedArray ta = obtainStyledAttributes(windowStyle);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets the screen orientation in the activity's private mActivityInfo to unspecified by
     * reflection. It returns true on success and false if the field cannot be reached, and in that
     * case the declared orientation stays.
     */
    public static boolean unlockOrientation(Activity activity) {
        //获取mActivityInfo字段；
        Field field = null;
        try {
            field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            //将mActivityInfo的屏幕方向设置为未指定；
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
