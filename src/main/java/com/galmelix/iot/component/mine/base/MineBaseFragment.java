/*
 * Fragment version of the user lookup that gets the user from the login component's getUserInfo
 * service or its login page. A valid bean has its uId and uToken stored in AgreementUrls before
 * onUserInfoLoaded or onLoginResult runs. Unlike the activity version, missing or incomplete user
 * info never calls an error hook here: it opens the login page when needLogin is true and
 * otherwise does nothing. onUserInfoError and onLoginError run only when the component's own
 * callbacks report an error.
 */
package com.galmelix.iot.component.mine.base;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galmelix.iot.component.mine.model.component.UserBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import unnamed.AgreementUrls;

public class MineBaseFragment extends Fragment {
    /**
     * needLogin decides whether missing or incomplete user info from the service sends the user to
     * the login page.
     */
    public void requestUserInfo(boolean needLogin) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setServiceApi("getUserInfo")
                .setContext(getContext())
                .setCallback(new Callback() {
                    @Override
                    public void onError(String errorMsg) {
                        onUserInfoError(errorMsg);
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        String info = result.getServiceData();
                        handleUserInfo(info,1,needLogin);
                    }
                }).build().post();
    }

    /**
     * type 1 marks a service result and type 2 a login page result, which selects the hook that
     * receives a valid bean.
     */
    private void handleUserInfo(String info,int type,boolean needLogin) {
        // With needLogin false, an empty result is dropped without any callback.
        if(TextUtils.isEmpty(info)){
            if(needLogin) openLoginPage(needLogin);
            return;
        }
        UserBean bean = new Gson().fromJson(info, UserBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getuId()) || TextUtils.isEmpty(bean.getuToken())) {
            // A result from the login page arrives with needLogin false, so an incomplete one
            // does not open the login page again.
            if(needLogin) openLoginPage(needLogin);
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



    public void onUserInfoError(String msg) {

    }

    public void onUserInfoLoaded(UserBean bean) {

    }

    public void onLoginError(String msg) {

    }

    public void onLoginResult(UserBean bean) {

    }

    public void openLoginPage(boolean needLogin) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("LoginActivity")
                .setContext(getContext())
                .setCallback(new Callback() {
                    @Override
                    public void onError(String errorMsg) {
                        onLoginError(errorMsg);
                    }

                    @Override
                    public void onResult(CenterResult result) {
                        String info = (String) result.getPValue("info");
                        // The login page result is always handled as type 2 with needLogin false,
                        // so a valid bean reaches onLoginResult and an empty or incomplete one is
                        // ignored.
                        handleUserInfo(info,2,false);
                    }
                }).build().post();
    }
}
