/*
 * Base activity that registers itself as the app-wide context source, keeps a single loading
 * dialog and resolves login state through the BCenter component router. At most one LoadingDialog
 * is held in progressDialog: each show method dismisses the current dialog before creating a new
 * one, and onDestroy dismisses whatever is left. checkLogin asks the login component's getUserInfo
 * service for the current user and falls back to jumpLogin, which opens the login page and reports
 * the outcome to the LoginCallback. Both paths copy the user id and token into UserSession before
 * signalling success.
 */
package com.galmelix.iot.component.third.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galmelix.iot.component.share.bean.UserBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import unnamed.AppContext;
import unnamed.LoadingDialog;
import unnamed.LoginCallback;
import unnamed.TagLogger;
import unnamed.ToastUtil2;
import unnamed.UserSession;

public class ThirdBaseActivity extends FragmentActivity {
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the app-wide context provider. Each onCreate replaces the
        // previous provider, so the most recently created activity is the one returned while it
        // is alive; once it is destroyed the application context is returned instead.
        AppContext.setProvider(createProvider(this));
    }

    /**
     * The activity is held only through a weak reference, so the registered provider does not keep
     * it from being collected. The application context is captured now, so the fallback is still
     * available after the activity is gone.
     */
    private static AppContext.Provider createProvider(ThirdBaseActivity activity) {
        final Context appContext = activity.getApplicationContext();
        final WeakReference<ThirdBaseActivity> ref = new WeakReference<>(activity);
        return new AppContext.Provider() {
            @Override
            public Context getContext() {
                ThirdBaseActivity a = ref.get();
                return a == null || a.isDestroyed() ? appContext : a;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭加载框
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared even when there was nothing to dismiss, so isLoadingShowing reports false
        // afterwards.
        progressDialog = null;
    }

    /**
     * 显示可取消的loading
     */
    public void showCancelableLoading(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The true argument is the only difference from showNonCancelableLoading, which passes
        // false.
        progressDialog = LoadingDialog.create(this, msg, true);
    }

    /**
     * 显示不可取消的loading
     */
    public void showNonCancelableLoading(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = LoadingDialog.create(this, msg, false);
    }

    public boolean isLoadingShowing() {
        // isFinishing is checked so that a dialog belonging to a closing activity is not reported
        // as showing.
        return progressDialog != null && !isFinishing() && progressDialog.isShowing();
    }

    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Same as showCancelableLoading with an empty message.
        progressDialog = LoadingDialog.create(this, "", true);
    }

    /** 关闭loading框 */
    public void dismissLoading() {
        // A dialog that exists but is not showing is not dismissed, only dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            // Any exception from dismiss is printed and swallowed, so the field is still cleared
            // below.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

    public void showToast(String s) {
        ToastUtil2.show(s);
    }

    /**
     * 显示提示信息
     *
     * @param resId
     *            strings.xml中的字符ID
     */
    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void checkLogin(LoginCallback loginCallback) {
        // Queries the login component's getUserInfo service as a SERVICE action. A routing error,
        // a null result, empty service data, or a user with an empty uId all lead to jumpLogin. So
        // the caller gets either onAlreadyLoggedIn or whatever jumpLogin reports.
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(this)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String message) {
                        TagLogger.getLogger07().log("getUserInfo onError " + message);
                        jumpLogin(loginCallback);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().log("getUserInfo centerResult");
                        if (centerResult != null && !TextUtils.isEmpty(centerResult.getServiceData())) {
                            Gson gson = new Gson();
                            // The service data is parsed as UserBean JSON, and only its uId and
                            // uToken are used.
                            UserBean info = gson.fromJson(centerResult.getServiceData(), UserBean.class);
                            if (info == null || TextUtils.isEmpty(info.getuId())) {
                                jumpLogin(loginCallback);
                            } else {
                                // The session fields are set before onAlreadyLoggedIn, so the
                                // callback can read them.
                                UserSession.uid = info.getuId();
                                UserSession.token = info.getuToken();
                                loginCallback.onAlreadyLoggedIn();
                            }
                        } else {
                            jumpLogin(loginCallback);
                        }
                    }
                })
                .build().post();
    }

    public void jumpLogin(LoginCallback loginCallback) {
        // Opens the login page as a PAGE action and waits for its result. Only a "result" value of
        // "loginSuccess" counts as success; in that case "info" holds UserBean JSON whose uId and
        // token go into UserSession before onLoginSuccess. Any other result, including null, and
        // any routing error end in onLoginFailed.
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String message) {
                        loginCallback.onLoginFailed();
                        TagLogger.getLogger07().log("jumpLogin onError " + message);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        // getPValue returns an Object; the page is expected to put a String under
                        // "result" and another under "info".
                        String result = (String) centerResult.getPValue("result");
                        TagLogger.getLogger07().log("jumpLogin centerResult " + result);
                        if ("loginSuccess".equals(result)) {
                            String info = (String) centerResult.getPValue("info");
                            Gson gson = new Gson();
                            UserBean userBean = gson.fromJson(info, UserBean.class);
                            UserSession.uid = userBean.getuId();
                            UserSession.token = userBean.getuToken();
                            loginCallback.onLoginSuccess();
                        } else {
                            loginCallback.onLoginFailed();
                        }
                    }
                })
                .build().post();
    }
}
