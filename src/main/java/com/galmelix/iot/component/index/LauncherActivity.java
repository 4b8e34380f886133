/*
 * Decides which screen follows app launch, and shows a consent dialog the first time a new version
 * code is seen. onCreate reads the saved token, its expiry text and the force-login flag, then
 * compares the stored version code with the installed one. If the stored code is lower it shows
 * the privacy dialog; otherwise it waits 1800 ms. Both paths end in checkVersionAndLaunch, which
 * either records the new version and opens LaunchGuideActivity or calls launchNextPage to pick
 * SplashActivity or IndexActivity. Each path finishes this activity after starting the next one.
 */
package com.galmelix.iot.component.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActivityHelper;
import unnamed.CommonDialog;
import unnamed.MemoryPreferences;
import unnamed.SpKeys;
import unnamed.SplashResourceCache;
import unnamed.TagLogger;
import unnamed.ToastUtil2;

@Page("LauncherActivity")
public class LauncherActivity extends FragmentActivity {
    /**
     * Type codes passed to highlightLinkSpan; the clickable span switches on them to choose which
     * document URL to open.
     */
    public static final int SPAN_USER_AGREEMENT = 1;
    public static final int SPAN_PRIVACY_POLICY = 2;

    /**
     * Read from the "app_data" preferences in onCreate, with an empty string when nothing is
     * saved.
     */
    public String userToken;
    /**
     * Expiry as text in the pattern yyyy-MM-dd HH:mm:ss; launchNextPage parses it into
     * tokenExpireMillis.
     */
    public String tokenExpireTime;
    /**
     * Stays 0 when the expiry text is empty or fails to parse, so the time check in launchNextPage
     * fails and IndexActivity is chosen.
     */
    public long tokenExpireMillis;
    public boolean forceLogin;
    /**
     * File named after the token inside the splash cache directory; its existence is one of the
     * conditions for opening SplashActivity.
     */
    public File tokenFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity starts in a task that already holds other activities, for example
        // from the launcher icon while the app is running, it closes at once so the current screen
        // stays in front.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_launcher);
        ActivityHelper.setTransparentStatus(this);
        ActivityHelper.setFullScreen(this);
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", MODE_PRIVATE);
        userToken = sharedPreferences.getString(SpKeys.USER_TOKEN, "");
        tokenExpireTime =  sharedPreferences.getString(SpKeys.TOKEN_EXPIRE_TIME, "");
        forceLogin = sharedPreferences.getBoolean(SpKeys.FORCE_LOGIN, false);
        tokenFile = new File(SplashResourceCache.splashDirectory + File.separator + userToken);

        // Missing package info falls back to version code 1, the same fallback
        // checkVersionAndLaunch uses, so both comparisons agree.
        PackageInfo packageInfo = getPackageInfo(this);
        int versionCode;
        if(packageInfo != null) {
            versionCode = packageInfo.versionCode;
        } else {
            versionCode = 1;
        }
        // The stored code defaults to 0, so on a first install any real version code is larger and
        // the dialog is shown. Example: stored 0 and installed 5 shows the dialog; after
        // acceptance checkVersionAndLaunch stores 5, and on the next start 5 < 5 is false, so the
        // delayed path runs.
        int saveVersion = MemoryPreferences.getInstance().getInt2("", "versionCode", 0);
        if(saveVersion < versionCode) {
            showPrivacyDialog();
        } else {
            // Posting on the container view runs the check on the main thread after 1800 ms while
            // the launcher layout stays visible.
            findViewById(R.id.container).postDelayed(new Runnable() {
                public void run() {
                    handleDelayedStart(LauncherActivity.this);
                }
            }, 1800);
        }
    }

    /**
     * Declining only shows a toast saying both documents must be accepted and leaves the dialog
     * open. Accepting dismisses it and continues through handleDelayedStart, whose check still
     * finds the stored code lower and opens the guide screen.
     */
    private void showPrivacyDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.component_index_privacy_agreement_dialog, null);
        CommonDialog dialogUtil = new CommonDialog(LauncherActivity.this);
        dialogUtil.setView(inflate);
        TextView tvPrivacyContent = inflate.findViewById(R.id.tv_privacy_content);
        // The second call wraps the text produced by the first; SpannableString copies existing
        // spans, so both links survive.
        highlightLinkSpan(tvPrivacyContent, "《用户协议》", SPAN_USER_AGREEMENT);
        highlightLinkSpan(tvPrivacyContent, "《隐私政策》", SPAN_PRIVACY_POLICY);

        inflate.findViewById(R.id.tv_disagree_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil2.showToast("需要您同意《用户协议》和《隐私政策》后，才可以使用拾光纪App哦~");
            }
        });
        inflate.findViewById(R.id.tv_agree_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.dismiss();
                handleDelayedStart(LauncherActivity.this);
            }
        });

        // With cancel and outside touch disabled, neither the back key nor a tap beside the dialog
        // closes it; only the agree button leaves it.
        dialogUtil.dialog.setCancelable(false);
        dialogUtil.dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Makes the first occurrence of string in the view's text clickable and colored. The span
     * length is fixed at 6 characters, matching both bracketed phrases passed in (two bracket
     * marks plus four characters). The text must contain string, otherwise indexOf gives -1 and
     * setSpan throws.
     */
    private void highlightLinkSpan(TextView tvServiceNote, String string, final int type) {
        int startIndex = tvServiceNote.getText().toString().indexOf(string);
        SpannableString spannableString = new SpannableString(tvServiceNote.getText());
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        // Both cases send the same page request to the login
                                        // component's WebViewActivity and differ only in the url
                                        // parameter; any other type does nothing.
                                        switch (type) {
                                            case SPAN_USER_AGREEMENT:
                                                BCenter.obtainBuilder("LoginComponent")
                                                        .setActionType(ActionType.PAGE)
                                                        .setActionName("WebViewActivity")
                                                        .addParam("url", SpKeys.USER_AGREEMENT_URL)
                                                        .setContext(LauncherActivity.this.getApplicationContext())
                                                        .build()
                                                        .post();
                                                break;
                                            case SPAN_PRIVACY_POLICY:
                                                BCenter.obtainBuilder("LoginComponent")
                                                        .setActionType(ActionType.PAGE)
                                                        .setActionName("WebViewActivity")
                                                        .addParam("url", SpKeys.PRIVACY_POLICY_URL)
                                                        .setContext(LauncherActivity.this.getApplicationContext())
                                                        .build()
                                                        .post();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        // Removes the underline ClickableSpan draws by default;
                                        // the color comes from the separate ForegroundColorSpan
                                        // below.
                                        ds.setUnderlineText(false);
                                    }
                                }, startIndex, startIndex + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvServiceNote.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#506cf4")), startIndex, startIndex + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServiceNote.setText(spannableString);
    }

    /**
     * SplashActivity is picked only when the network is available, a token is saved, the current
     * time is before the parsed expiry, force login is off and the token's splash file exists;
     * failing any one leads to IndexActivity.
     */
    private void launchNextPage() {
        // SimpleDateFormat parses the expiry in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (!TextUtils.isEmpty(tokenExpireTime)) {
                Date date = simpleDateFormat.parse(tokenExpireTime);
                tokenExpireMillis = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // 有网络，token未过期，跳转开机页广告，无网或token过期或者没拉取到开机页广告，直接跳转首页
        if (NetUtil.isNetworkAvailable(getApplicationContext())
                && !TextUtils.isEmpty(userToken)
                && System.currentTimeMillis() < tokenExpireMillis && !forceLogin && tokenFile.exists()) {
            intent.setClass(LauncherActivity.this, SplashActivity.class);
        } else {
            intent.setClass(LauncherActivity.this, IndexActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns null when the package manager cannot find this app's own package; callers treat null
     * as version code 1.
     */
    public PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Used by both the delayed runnable and the agree button; it just forwards to
     * checkVersionAndLaunch on the given instance.
     */
    public static void handleDelayedStart(final LauncherActivity launcherActivity) {
        launcherActivity.checkVersionAndLaunch();
    }

    /**
     * Repeats the version comparison at launch time. The new code is written before
     * LaunchGuideActivity starts, so the dialog and guide appear once per version increase.
     */
    private void checkVersionAndLaunch() {
        PackageInfo packageInfo = getPackageInfo(this);
        int versionCode;
        if(packageInfo != null) {
            versionCode = packageInfo.versionCode;
        } else {
            versionCode = 1;
        }
        int saveVersion = MemoryPreferences.getInstance().getInt2("", "versionCode", 0);
        TagLogger.getInstance().log("versionCode " + versionCode + " saveVersion " + saveVersion);
        if(saveVersion < versionCode) {
            MemoryPreferences.getInstance().putInt2("", "versionCode", versionCode);
            Intent intent = new Intent(LauncherActivity.this, LaunchGuideActivity.class);
            startActivity(intent);
            NetUtil.isNetworkAvailable(getApplicationContext());
            finish();
        } else {
            launchNextPage();
        }
    }
}
