/*
 * Shows the signed-in user's profile and storage summary as a dismissable panel, with a grid of
 * menu shortcuts. Almost every shortcut and button is gated on AgreementUrls.userId: if it is
 * empty the login page opens, otherwise a page in another component is opened through BCenter. On
 * resume, fresh data is requested when the network is up; otherwise the last values saved with
 * SpUtil are shown. The storage response fills the views and the cache that the offline path reads
 * back, and it caches the profile fields that the settings page is given. Message-bus events close
 * the page on logout and refresh the avatar.
 */
package com.galmelix.iot.component.mine.ui;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.GetCloudeStorageInfoApi;
import com.galmelix.iot.component.mine.model.component.UserBean;
import com.galmelix.iot.component.login.model.component.UserInfoUpdate;
import com.galmelix.iot.component.mine.model.response.CloudInfoResponse;
import com.galmelix.iot.component.mine.view.TopToBottomFinishLayout;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AgreementUrls;
import unnamed.MineHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LoginRedirectListener;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.SpUtil;
import unnamed.TraAppLauncher;

/**
 * 我的activity
 */
@Page("MineActivity")
public class MineActivity extends MineBaseActivity
        implements View.OnClickListener {

    /**
     * The permission set that PermissionHelper requests before the scan page opens; the callback
     * reads it through getPermissions.
     */
    public static String[] cameraPermissions =
            new String[]{Manifest.permission.CAMERA};
    /**
     * Results are forwarded to the helper only when the request code equals this value, so the
     * helper and onRequestPermissionsResult must agree on it.
     */
    public static int permissionsRequestCode = 0x003;
    /**
     * Package name handed to TraAppLauncher when the scoring menu item is tapped.
     */
    public static final String TRA_PACKAGE = "com.galmelix.iot.iapp.tra";

    /**
     * menu的图标数组
     */
    public int[] menuResIds = {
            R.mipmap.component_mine_ic_rights_interests,
            R.mipmap.component_mine_ic_devices,
            R.mipmap.component_mine_ic_m3_wallpaper,
            R.mipmap.component_mine_ic_setting,
            R.mipmap.component_mine_ic_scoring,
            R.mipmap.component_mine_ic_feed_back,
    };

    /**
     * menu的Tip数组
     */
    public String[] winTips = {"\u6211\u7684\u6743\u76ca", "\u6211\u7684\u8bbe\u5907", "M3\u58c1\u7eb8", "\u8bbe\u7f6e",
            "\u7ed9\u6211\u6253\u5206", "\u610f\u89c1\u53cd\u9988"};

    /**
     * 我的权益menu的Index
     */
    public static final int MENU_RIGHTS_INTERESTS = 0;
    /**
     * 我的设备menu的Index
     */
    public static final int MENU_DEVICES = 1;
    /**
     * M3壁纸menu的Index
     */
    public static final int MENU_WALLPAPER = 2;
    /**
     * 设置menu的Index
     */
    public static final int MENU_SETTING = 3;
    /**
     * 给我打分menu的Index
     */
    public static final int MENU_SCORING = 4;
    /**
     * 意见反馈menu的Index
     */
    public static final int MENU_FEEDBACK = 5;

    public GridView gridView;
    /**
     * Swipe-to-close container; it calls back when dismissed so the activity can finish.
     */
    public TopToBottomFinishLayout topBottomLayout;
    public TextView totalStorageText;
    public TextView freeStorageText;
    public TextView fileCountText;
    public ImageView userIconView;
    public ImageView vipIconView;
    public TextView userNameText;
    public TextView userUidText;
    /**
     * Built in initView before any click can reach startScan, which depends on it being non-null.
     */
    public PermissionHelper permissionManager;

    /**
     * Profile values filled by onUserInfoLoaded and passed on to the settings and avatar pages;
     * they stay null until user info has loaded.
     */
    public String phoneNo;
    public String uId;
    public String nickName;
    public String headIconUrl;
    /**
     * When true, finish() skips the slide-out transition; it is raised only for the duration of
     * one finish() call.
     */
    public boolean skipExitAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_mine;
    }

    @Override
    public void initView() {
        // Created first so the helper exists before the scan button's listener is attached a few
        // lines below.
        initPermissionManager();
        View statusBar = findViewById(R.id.v_status_bar_mine);
        setStatusViewColor(statusBar, R.color.component_mine_trans);
        gridView = findViewById(R.id.home_item_grid_view);
        totalStorageText = findViewById(R.id.tv_home_total_storage);
        freeStorageText = findViewById(R.id.tv_home_free_storage);
        fileCountText = findViewById(R.id.tv_home_file_count);
        userIconView = findViewById(R.id.iv_home_user_icon);
        vipIconView = findViewById(R.id.iv_user_is_vip);
        userNameText = findViewById(R.id.tv_mine_user_name);
        userUidText = findViewById(R.id.tv_mine_user_uid);
        // All these views route to onClick, which dispatches on the view id.
        findViewById(R.id.iv_close_mine).setOnClickListener(this);
        findViewById(R.id.tv_mine_user_agreement).setOnClickListener(this);
        findViewById(R.id.iv_mine_scan).setOnClickListener(this);
        findViewById(R.id.rl_user_head_icon_view).setOnClickListener(this);
        findViewById(R.id.view_mine_empty_view).setOnClickListener(this);
        topBottomLayout = findViewById(R.id.top_bottom_view);
        topBottomLayout.setOnFinishListener(this::finish);
        // Finishing after a swipe sets the flag so finish() adds no slide-out animation, then
        // clears it so later closes animate again.
        topBottomLayout.setOnFinishListener(() -> {
            skipExitAnimation = true;
            finish();
            skipExitAnimation = false;
        });

        // A logout anywhere in the app closes this page.
        BRouterMessageBus.get("login_out_success")
                .observe(this, o -> finish());

        // When the avatar is changed elsewhere, the new image is loaded as a circle, with the
        // default icon as the fallback resource.
        BRouterMessageBus.get("update_user_head_icon_successful", UserInfoUpdate.class)
                .observe(this, userInfoUpdate ->
                        ImageLoaderManager.getInstance().load(userInfoUpdate.getImage())
                                .circle(true)
                                .loadResource(R.mipmap.component_mine_user_default_icon)
                                .into(userIconView));
    }

    /**
     * The helper checks the camera permission and calls onPermissionGranted once it is available;
     * the request code and permission list are read from the static fields.
     */
    private void initPermissionManager() {
        permissionManager = new PermissionHelper(this, new PermissionCallback() {
            @Override
            public int getPermissionsRequestCode() {
                return MineActivity.permissionsRequestCode;
            }

            @Override
            public String[] getPermissions() {
                return MineActivity.cameraPermissions;
            }

            @Override
            public void onPermissionGranted() {
                //前往扫码界面
                BCenter.obtainBuilder("DevicesComponent")
                        .setActionType(ActionType.PAGE)
                        .setActionName("ScanActivity")
                        .setContext(getApplicationContext())
                        .build().post();
            }

            // A refusal leaves the page unchanged; the scanner simply does not open.
            @Override
            public void onPermissionDenied() {
            }
        });
    }

    @Override
    public void initData() {
        // Builds one map per menu entry for SimpleAdapter, keyed "img" and "txt" to match the
        // from/to arrays below.
        List<Map<String, Object>> dataMapList = new ArrayList<>();
        // Loops over menuResIds, so winTips needs at least as many entries; the two arrays pair by
        // index (index 3 gives the settings icon plus the fourth label).
        for (int i = 0; i < menuResIds.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", menuResIds[i]);
            map.put("txt", winTips[i]);
            dataMapList.add(map);
        }

        // Each map's "img" value is bound to the item's ImageView and its "txt" value to the
        // item's TextView.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, dataMapList,
                R.layout.component_mine_gride_item, new String[]{"img", "txt"},
                new int[]{R.id.iv_grid_item_pic, R.id.tv_grid_item_text});
        gridView.setAdapter(simpleAdapter);

        // The grid position equals the array index, so the MENU_* constants must follow the order
        // of menuResIds; for example position 4 launches the scoring app.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // A position outside 0–5 matches no case and does nothing.
            switch (position) {
                case MENU_RIGHTS_INTERESTS:
                    navigateToVip();
                    break;
                case MENU_DEVICES:
                    navigateToDevices();
                    break;
                case MENU_WALLPAPER:
                    navigateToWallpaper();
                    break;
                case MENU_SETTING:
                    navigateToSetting();
                    break;
                case MENU_SCORING:
                    launchTraApp();
                    break;
                case MENU_FEEDBACK:
                    navigateToSuggest();
                    break;
            }
        });

    }

    /**
     * 跳转到设备页面
     */
    private void navigateToDevices() {
        // An empty userId is treated as signed out: the login page opens instead of the target
        // page.
        if (TextUtils.isEmpty(AgreementUrls.userId)) {
            openLoginPage();
        } else {
            BCenter.obtainBuilder("DevicesComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("MyDeviceActivity")
                    .setContext(getApplicationContext())
                    .build().post();
        }
    }

    /**
     * 跳转到壁纸页面
     */
    private void navigateToWallpaper() {
        if (TextUtils.isEmpty(AgreementUrls.userId)) {
            openLoginPage();
        } else {
            BCenter.obtainBuilder("WallpaperComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("WallPaperMainActivity")
                    .setContext(getApplicationContext())
                    .build().post();
        }
    }

    /**
     * 跳转到设置页面
     */
    private void navigateToSetting() {
        if (TextUtils.isEmpty(AgreementUrls.userId)) {
            openLoginPage();
        } else {
            // Passes the profile fields cached in onUserInfoLoaded; if those have not arrived yet,
            // the values passed are null.
            BCenter.obtainBuilder("MineComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("SettingActivity")
                    .addParam("user_phone_num", phoneNo)
                    .addParam("user_head_icon_image", headIconUrl)
                    .addParam("user_nick", nickName)
                    .addParam("user_uid", uId)
                    .setContext(getApplicationContext())
                    .build().post();
        }
    }

    /**
     * 给我打分
     */
    private void launchTraApp() {
        // Needs no login, unlike the other menu entries.
        TraAppLauncher.getInstance().launch(this, TRA_PACKAGE);
    }

    /**
     * 跳转到意见反馈页面
     */
    private void navigateToSuggest() {
        if (TextUtils.isEmpty(AgreementUrls.userId)) {
            openLoginPage();
        } else {
            // The feedback page is opened with page_from set to "closeAccount".
            BCenter.obtainBuilder("MineComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("SuggestActivity")
                    .addParam("page_from", "closeAccount")
                    .setContext(getApplicationContext())
                    .build().post();
        }
    }

    /**
     * 跳转到会员/权益页面
     */
    private void navigateToVip() {
        if (TextUtils.isEmpty(AgreementUrls.userId)) {
            openLoginPage();
        } else {
            BCenter.obtainBuilder("VipComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("VipActivity")
                    .setContext(getApplicationContext())
                    .build().post();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes are handled only by the superclass.
        if (requestCode == MineActivity.permissionsRequestCode) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish() runs first; the override then replaces the closing transition with a
        // slide-out toward the bottom, with no enter animation.
        if (!skipExitAnimation) {
            overridePendingTransition(0, R.anim.component_mine_slide_out_bottom);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the agreement text, scan icon, avatar, empty area or close icon each leads to a
        // different action, chosen by view id.
        if (view.getId() == R.id.tv_mine_user_agreement) {//前往用户协议
            navigateToAgreement();
        } else if (view.getId() == R.id.iv_mine_scan) {
            startScan();
        } else if (view.getId() == R.id.rl_user_head_icon_view) {
            navigateToHeadIcon();
        } else if (view.getId() == R.id.view_mine_empty_view || view.getId() == R.id.iv_close_mine) {
            // The empty area outside the panel and the close icon both dismiss the panel through
            // the layout's close animation.
            topBottomLayout.close();
            topBottomLayout.setOnFinishListener(this::finish);
        }
    }

    /**
     * 跳转用户头像
     */
    private void navigateToHeadIcon() {
        // Opens without a login check and uses the activity as the context, unlike the other
        // pages, which use the application context.
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("UserHeadIconActivity")
                .addParam("user_head_icon_image", headIconUrl)
                .setContext(this)
                .build().post();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a network, requestUserInfo starts the refresh that reaches onUserInfoLoaded;
        // without one, the cached values are shown instead.
        if (NetUtil.isNetworkAvailable(this)) {
            requestUserInfo();
        } else {
            // These keys are the ones fetchCloudStorageInfo writes, so the offline view shows the
            // last successful response, or empty strings if there has been none.
            String nick = (String) SpUtil.get(this, "user_center_nick", "");
            String totalStorage = (String) SpUtil.get(this, "user_center_total_storage", "");
            String freeStorage = (String) SpUtil.get(this, "user_center_free_storage", "");
            String fileCount = (String) SpUtil.get(this, "user_center_file_count", "");
            String image = (String) SpUtil.get(this, "user_center_user_image", "");
            // Cast to Boolean, so the stored value must have been saved as a boolean; the default
            // false hides the VIP badge.
            boolean isVip = (Boolean) SpUtil.get(this, "user_center_is_vip", false);

            // Formats the current userId after an "ID: " prefix; an empty userId leaves just the
            // prefix.
            userUidText.setText(MessageFormat.format("ID: {0}", AgreementUrls.userId));
            // A cached nickname is taken as the sign that a response was saved, so the storage
            // texts are only replaced when one exists.
            if (!TextUtils.isEmpty(nick)) {
                userNameText.setText(nick);
                totalStorageText.setText(totalStorage);
                freeStorageText.setText(freeStorage);
                fileCountText.setText(fileCount);
            }
            // An empty cached image URL still leaves the default icon as placeholder and fallback.
            ImageLoaderManager.getInstance().load(image)
                    .placeholder(R.mipmap.component_mine_user_default_icon).circle(true)
                    .loadResource(R.mipmap.component_mine_user_default_icon)
                    .into(userIconView);
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            vipIconView.setVisibility(isVip ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 前往用户协议页面
     */
    private void navigateToAgreement() {
        if (TextUtils.isEmpty(AgreementUrls.userId)) {
            openLoginPage();
        } else {
            BCenter.obtainBuilder("LoginComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("WebViewActivity")
                    .addParam("url", AgreementUrls.agreementUrl)
                    .addParam("title", getString(R.string.component_mine_agreement_tips))
                    .setContext(getApplicationContext())
                    .build().post();
        }

    }

    private void startScan() {
        // Scanning requires login first; once signed in, the camera permission check decides
        // whether the scanner opens.
        if (TextUtils.isEmpty(AgreementUrls.userId)) {
            openLoginPage();
        } else {
            // Opens the scanner through onPermissionGranted if the permission is held, or after
            // the user grants it.
            permissionManager.checkPermissionsThenRun();
        }
    }

    @Override
    public void onUserInfoLoaded(UserBean userBean) {
        super.onUserInfoLoaded(userBean);

        // Each user-info load also triggers a storage fetch, which later updates nickName again
        // from its own response.
        fetchCloudStorageInfo();
        phoneNo = userBean.getPhoneNo();
        uId = userBean.getuId();
        nickName = userBean.getNike();
        headIconUrl = userBean.getImage();

    }

    @Override
    public void onLoginError(String msg) {
        super.onLoginError(msg);
        // A login failure sends the user straight to the login page.
        openLoginPage();
    }

    @Override
    public void onLoginResult(UserBean userBean) {
        super.onLoginResult(userBean);

        // A completed login refreshes the storage panel in the same way a user-info load does.
        fetchCloudStorageInfo();
        Log.e("MineActivity", "loginOnResult==============");
    }

    private void fetchCloudStorageInfo() {

        GetCloudeStorageInfoApi storageInfoApi = new GetCloudeStorageInfoApi();
        // LoginRedirectListener wraps the callbacks; both overrides call super first so its shared
        // handling still runs.
        MineHttpClient.getInstance().doHttpRequest(storageInfoApi, new LoginRedirectListener<MineHttpResult<CloudInfoResponse>>() {
            @Override
            public void onSuccess(MineHttpResult<CloudInfoResponse> data, String msg) {
                super.onSuccess(data, msg);

                // A success with no data payload leaves the views and cache untouched.
                if (data.getData() != null) {
                    CloudInfoResponse infoResponse = data.getData();

                    // Replaces the nickname from onUserInfoLoaded, so the settings page receives
                    // the name from this response.
                    nickName = infoResponse.getNike();
                    totalStorageText.setText(infoResponse.getSpace());
                    freeStorageText.setText(infoResponse.getSurplusSpace());
                    fileCountText.setText(infoResponse.getPhotoNum());

                    // Caches every shown value under the keys onResume reads when offline, so the
                    // two paths show the same data.
                    SpUtil.put(MineActivity.this, "user_center_nick", infoResponse.getNike());
                    SpUtil.put(MineActivity.this, "user_center_total_storage", infoResponse.getSpace());
                    SpUtil.put(MineActivity.this, "user_center_free_storage", infoResponse.getSurplusSpace());
                    SpUtil.put(MineActivity.this, "user_center_file_count", infoResponse.getPhotoNum());
                    SpUtil.put(MineActivity.this, "user_center_is_vip", infoResponse.getIsVip());
                    SpUtil.put(MineActivity.this, "user_center_user_image", infoResponse.getImage());

                    ImageLoaderManager.getInstance().load(infoResponse.getImage())
                            .placeholder(R.mipmap.component_mine_user_default_icon).circle(true)
                            .loadResource(R.mipmap.component_mine_user_default_icon)
                            .into(userIconView);
                    vipIconView.setVisibility(infoResponse.getIsVip() ? View.VISIBLE : View.INVISIBLE);
                    userNameText.setText(infoResponse.getNike());
                    // Same ID label as the offline path, but with no space after the colon.
                    userUidText.setText(MessageFormat.format("ID:{0}", AgreementUrls.userId));

                    // Announces the VIP state on the message bus so other screens can react to it.
                    BRouterMessageBus.get("user_is_vip").post(
                            infoResponse.getIsVip());
                }
            }

            @Override
            public void onFailed(MineHttpResult<CloudInfoResponse> data, String msg) {
                // Failure only goes through the listener's default handling; the views keep their
                // current or cached values.
                super.onFailed(data, msg);
            }
        });
    }

}
