/*
 * Base activity that gets the signed-in user from the login component, either by calling its
 * getUserInfo service or by opening its login page. Both paths feed handleUserInfo, which parses
 * the JSON into a UserBean. A bean is accepted only when both uId and uToken are non-empty, and
 * these are then stored in AgreementUrls before a hook runs. Type 1 marks the service path and
 * type 2 the login page path, which decides whether the user info hooks or the login hooks are
 * called. Subclasses override the four empty hooks to react.
 */
package com.galmelix.iot.component.mine.base;

import android.text.TextUtils;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component.mine.model.component.UserBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import unnamed.AgreementUrls;

public abstract class MineBaseActivity extends BaseActivity {

    public void requestUserInfo() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setServiceApi("getUserInfo")
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String errorMsg) {
                        onUserInfoError(errorMsg);
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        // The service data is expected to be the user JSON string; an empty one is
                        // reported through onUserInfoError.
                        String info = result.getServiceData();
                        handleUserInfo(info,1);
                    }
                }).build().post();
    }

    /**
     * Each rejection reports an empty message. For example, JSON with a uId but no uToken under
     * type 1 calls onUserInfoError("") and stores nothing.
     */
    private void handleUserInfo(String info,int type) {
        if(TextUtils.isEmpty(info)){
            if(type == 1){
                onUserInfoError("");
            } else {
                onLoginError("");
            }
            return;
        }
        UserBean bean = new Gson().fromJson(info, UserBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getuId()) || TextUtils.isEmpty(bean.getuToken())) {
            if(type == 1){
                onUserInfoError("");
            } else {
                onLoginError("");
            }
            return;
        }
        // The credentials are stored before the hook runs so the hook's code can already use them.
        AgreementUrls.userId = bean.getuId();
        AgreementUrls.userToken = bean.getuToken();
        if(type == 1){
            onUserInfoLoaded(bean);
        } else {
            onLoginResult(bean);
        }
    }

    /**
     * Empty default hooks; subclasses override only the ones they need.
     */
    public void onUserInfoError(String msg) {

    }

    public void onUserInfoLoaded(UserBean bean) {

    }

    public void onLoginError(String msg) {

    }

    public void onLoginResult(UserBean bean) {

    }

    public void openLoginPage() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("LoginActivity")
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String errorMsg) {
                        onLoginError(errorMsg);
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        // The login page returns the user JSON under the "info" key, cast to
                        // String; it is checked the same way as the service result.
                        String info = (String) result.getPValue("info");
                        handleUserInfo(info,2);
                    }
                }).build().post();
    }
}
