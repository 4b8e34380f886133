/*
 * Settings screen that shows the phone number, uid, nickname and avatar passed in the starting
 * Intent, along with the cache size, the app version and a logout button. Row taps either open
 * other pages through BCenter or show one of two confirm dialogs built in initView, whose
 * listeners clear the cache or start the logout request. onResume refreshes the cache size and
 * shows the logout button only while AgreementUrls.userToken is non-empty. The page finishes
 * itself when a message arrives on msg_close_account_page.
 */
package com.galmelix.iot.component.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.LogOutApi;
import com.galmelix.iot.component.login.model.component.UserInfoUpdate;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;

import unnamed.AgreementUrls;
import unnamed.AppInfoUtil;
import unnamed.CacheUtils;
import unnamed.TwoButtonDialog;
import unnamed.DialogListener;
import unnamed.MineFileUtils;
import unnamed.MineHttpCallback;
import unnamed.MineHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LoadingDialog;

/**
 * 设置页面
 */
@Page("SettingActivity")
public class SettingActivity extends MineBaseActivity implements View.OnClickListener {
    public TextView tvPhone;
    public TextView tvCache;
    public TextView tvAppVersion;
    public TextView btnLogOut;
    public TwoButtonDialog clearCacheDialog;
    public TwoButtonDialog logOutDialog;
    public ImageView ivUserIcon;
    public TextView tvUid;
    public TextView tvNickName;
    /**
     * Nickname and avatar URL read from the starting Intent. headIconUrl is later handed to the
     * avatar page.
     */
    public String userNick;
    public String headIconUrl;

    /**
     * Clears the cache synchronously between showing and dismissing the loading dialog, then reads
     * the size again so the row shows what remains.
     */
    public DialogListener clearCacheListener = new DialogListener() {
        @Override
        public void onConfirm(View view) {
            LoadingDialog loading = LoadingDialog.show(SettingActivity.this, getString(R.string.component_mine_loading), false);
            MineFileUtils.clearCache(SettingActivity.this);
            loading.dismiss();
            String cacheSize = CacheUtils.getCacheSize(SettingActivity.this);
            tvCache.setText(cacheSize);
        }

        @Override
        public void onCancel(View view) {

        }
    };

    /**
     * Confirming the logout dialog starts the logout request; cancelling does nothing.
     */
    public DialogListener logOutListener = new DialogListener() {
        @Override
        public void onConfirm(View view) {
            logOut();
        }

        @Override
        public void onCancel(View view) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_setting;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar, R.color.component_mine_white);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvPhone = findViewById(R.id.tv_phone);
        RelativeLayout rlChangePassword = findViewById(R.id.rl_change_password);
        RelativeLayout rlClearCache = findViewById(R.id.rl_clear_cache);
        tvCache = findViewById(R.id.tv_cache);
        RelativeLayout rlAppVersion = findViewById(R.id.rl_app_version);
        tvAppVersion = findViewById(R.id.tv_app_version);
        btnLogOut = findViewById(R.id.btn_log_out);
        ivUserIcon = findViewById(R.id.iv_setting_user_icon);
        tvUid = findViewById(R.id.tv_setting_uid);
        tvNickName = findViewById(R.id.tv_setting_nick_name);

        rlChangePassword.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlAppVersion.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
        findViewById(R.id.rl_unregister_account).setOnClickListener(this);
        findViewById(R.id.rl_setting_nick).setOnClickListener(this);
        findViewById(R.id.rl_setting_icon).setOnClickListener(this);

        initDialogs();
    }

    @Override
    public void initData() {
        // Every profile value comes from Intent extras. A missing phone number leaves the layout's
        // own text in place, while the nickname and uid are set even when their extras are null.
        Intent intent = getIntent();
        String phoneNumber = intent.getStringExtra("user_phone_num");
        String uId = intent.getStringExtra("user_uid");
        userNick = intent.getStringExtra("user_nick");
        headIconUrl = intent.getStringExtra("user_head_icon_image");
        tvNickName.setText(userNick);
        tvUid.setText(uId);
        // The default icon is shown while the avatar loads and again if loading fails.
        ImageLoaderManager.getInstance().load(headIconUrl)
                .placeholder(R.mipmap.component_mine_user_default_icon)
                .error(R.mipmap.component_mine_user_default_icon).into(ivUserIcon);
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvPhone.setText(phoneNumber);
        }

        String versionName = AppInfoUtil.getVersionName(this);
        // The version text is formatted with component_mine_version_num only when a version name
        // is found.
        if (!TextUtils.isEmpty(versionName)) {
            tvAppVersion.setText(getString(R.string.component_mine_version_num, versionName));
        }
        // The subscription uses this page as its lifecycle owner, and any message on
        // msg_close_account_page closes the page.
        BRouterMessageBus.get("msg_close_account_page")
                .observe(this, object -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume, so the size is current after returning from other pages or
        // after a clear.
        String cacheSize = CacheUtils.getCacheSize(this);
        tvCache.setText(cacheSize);

        // The logout button is hidden while no token is held and shown again once one exists.
        if (TextUtils.isEmpty(AgreementUrls.userToken)) {
            btnLogOut.setVisibility(View.GONE);
        } else {
            btnLogOut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_change_password) {
            changePassword();
        } else if(v.getId() == R.id.rl_clear_cache) {
            showClearCacheDialog();
        } else if(v.getId() == R.id.rl_app_version) {
            openAppVersion();
        } else if (v.getId() == R.id.btn_log_out) {
            showLogOutDialog();
        } else if (v.getId() == R.id.rl_unregister_account) {
            openCloseAccount();
        } else if (v.getId() == R.id.rl_setting_nick) {
            openNickNameSetting();
        }  else if (v.getId() == R.id.rl_setting_icon) {
            openUserHeadIcon();
        }
    }

    /**
     * Opens the avatar page with the current avatar URL. No callback is set, so this page never
     * updates its icon from that page.
     */
    private void openUserHeadIcon() {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("UserHeadIconActivity")
                .addParam("user_head_icon_image", headIconUrl)
                .setContext(this)
                .build()
                .post();
    }

    private void openNickNameSetting() {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("NickNameSettingActivity")
                .addParam("lastName", tvNickName.getText().toString().trim())
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult centerResult) {
                        // On a true result only the on-screen nickname changes (userNick stays as
                        // it was), then the change is broadcast as a UserInfoUpdate of type 1.
                        boolean result = (boolean) centerResult.getPValue("result");
                        if (result) {
                            String nickName = (String) centerResult.getPValue("nickName");
                            tvNickName.setText(nickName);
                            UserInfoUpdate userInfoUpdate = new UserInfoUpdate();
                            userInfoUpdate.setNike(nickName);
                            userInfoUpdate.setType(1);
                            Gson gson = new Gson();
                            BCenter.notifySynergyListeners("MineComponent", "userInfoUpdate", gson.toJson(userInfoUpdate));
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Both dialogs share the same title and button texts and differ only in message and listener.
     */
    private void initDialogs() {
        clearCacheDialog = new TwoButtonDialog(this);
        clearCacheDialog.setTitle(getString(R.string.component_mine_dialog_tip));
        clearCacheDialog.setMessage(getString(R.string.component_mine_clear_cache_tip));
        clearCacheDialog.setCancelText(getString(R.string.component_mine_cancel));
        clearCacheDialog.setConfirmText(getString(R.string.component_mine_ok));
        clearCacheDialog.setListener(clearCacheListener);

        logOutDialog = new TwoButtonDialog(this);
        logOutDialog.setTitle(getString(R.string.component_mine_dialog_tip));
        logOutDialog.setMessage(getString(R.string.component_mine_log_out_tip));
        logOutDialog.setCancelText(getString(R.string.component_mine_cancel));
        logOutDialog.setConfirmText(getString(R.string.component_mine_ok));
        logOutDialog.setListener(logOutListener);
    }

    private void changePassword() {
        // Without a token the login page opens. With a token, the login component's
        // RegisterOrForgetActivity opens with source set to reset.
        if(TextUtils.isEmpty(AgreementUrls.userToken)) {
            openLoginPage();
        } else {
            // 跳转到“重置密码页面”
            BCenter.obtainBuilder("LoginComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("RegisterOrForgetActivity")
                    .addParam("source", "reset")
                    .setContext(this)
                    .build()
                    .post();
        }
    }

    private void showClearCacheDialog() {
        if (clearCacheDialog != null) {
            clearCacheDialog.show();
        }
    }

    private void openAppVersion() {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("AppVersionActivity")
                .setContext(this)
                .build()
                .post();
    }

    private void openCloseAccount() {
        BCenter.obtainBuilder("MineComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("CloseAccountActivity")
                .setContext(this)
                .build()
                .post();
    }

    private void showLogOutDialog() {
        if (logOutDialog != null) {
            logOutDialog.show();
        }
    }

    /**
     * Posts the logout request behind a loading dialog. onAfter dismisses the dialog and finishes
     * the page without checking the outcome. A failed response shows the server's message, and an
     * error shows nothing.
     */
    private void logOut() {
        LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_mine_loading), false);

        LogOutApi logOutApi = new LogOutApi();
        MineHttpClient.getInstance().doHttpRequest(logOutApi, new MineHttpCallback<MineHttpResult<Object>>() {
            @Override
            public void onAfter() {
                loading.dismiss();
                SettingActivity.this.finish();
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFailed(MineHttpResult<Object> result, String error) {
                Toast.makeText(SettingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(MineHttpResult<Object> result, String msg) {
                // Emptying the token makes onResume hide the logout button and makes
                // changePassword open the login page. The login_out_success bus message is posted
                // next, then the page finishes and the login page opens.
                AgreementUrls.userToken = "";
                AgreementUrls.userId = "";
                BRouterMessageBus.get("login_out_success").post("login_out_success");
                finish();
                openLoginPage();
            }
        });
    }
}
