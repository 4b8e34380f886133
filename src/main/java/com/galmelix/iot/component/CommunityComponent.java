package com.galmelix.iot.component;

import android.app.Application;
import android.util.Log;

import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;

import unnamed.LoginHeaderInterceptor;
import unnamed.HttpService;
import unnamed.LogManager;
import unnamed.UserManager;
import unnamed.UserSession;

/**
 * Community component: the community tab (CommunityFragment), posts, comments, likes, topics and
 * the personal space. Sets up the http engine of the community apis, whose requests carry the
 * "community" header tag, and tells the feeds when a user logs in.
 */
@Attach("CommunityComponent")
public class CommunityComponent implements IappComponent {

    @Override
    public String getComponentName() {
        return "CommunityComponent";
    }

    @Override
    public String getBasedComponent() {
        return null;
    }

    @Override
    public boolean startInWorkThread() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onComponentLoad() {

    }

    /**
     * The community apis send the signed-in user of the login component. The screens mark own
     * posts and comments by the user's id, cached here from the stored login and on each login; a
     * login also reloads the Recommend and Follow feeds ("login_success" on the bus).
     */
    @Override
    public void onComponentInit(Application application) {
        Log.e("CommunityComponent", "CommunityComponent init ");
        LogManager.initLogger(application);
        HttpEngine.getInstance(HttpService.class).initApplicationContext(application);
        InterceptorFactory.addInterceptor("community", new LoginHeaderInterceptor());
        UserSession.userId = UserManager.getInstance().getAccountId();
        BCenter.registerSynergyListener(getComponentName(), new SynergyListener() {
            @Override
            public void onMessage(String source, String cmd, String data) {
                if ("loginSuccess".equals(cmd)) {
                    UserBean user = new Gson().fromJson(data, UserBean.class);
                    UserSession.userId = user == null || user.getuId() == null ? "" : user.getuId();
                    BRouterMessageBus.get("login_success").post(data);
                } else if ("logout".equals(cmd)) {
                    UserSession.userId = "";
                }
            }
        });
    }

    @Override
    public void onComponentStop() {

    }

    @Override
    public void onComponentUnload() {

    }

    @Override
    public boolean onComponentCall() {
        return false;
    }
}
