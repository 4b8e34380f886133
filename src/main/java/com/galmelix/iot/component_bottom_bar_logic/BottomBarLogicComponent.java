/*
 * Sets up this component when the host initialises it. It stores the Application, exposes its
 * context through AppContext, prepares the HTTP engine for PictureHttpService, and registers two
 * header interceptors. It also subscribes to cross-component messages so the shared user fields in
 * Common track login and logout: a login with a different user id posts true on the "user_change"
 * bus, and a logout clears the id, token, picture list and upload counters. Once the listener is
 * registered, it calls Common.getUserInfo and enables logging.
 */
package com.galmelix.iot.component_bottom_bar_logic;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component_bottom_bar_logic.http.Common;
import com.galmelix.iot.component_bottom_bar_logic.http.HeaderInterceptor;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;
import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.LogManager;

@Attach("BottomBarLogicComponent")
public class BottomBarLogicComponent implements IappComponent {

    public static final String TAG = "BottomBarLogicComponent";
    public static final String COMPONENT_NAME = "BottomBarLogicComponent";

    /**
     * Set in onComponentInit; it stays null until the host initialises the component.
     */
    public static Application application;

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    @Override
    public String getBasedComponent() {
        return null;
    }

    @Override
    public void onComponentLoad() {

    }

    @Override
    public void onComponentInit(Application app) {
        Context context = app;
        LogManager.initLogger(app);
        BottomBarLogicComponent.application = app;
        AppContext.setContextProvider(new AppContext.ContextProvider() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        HttpEngine.getInstance(PictureHttpService.class).initApplicationContext(context);
        // Interceptors are registered under string tags: one adds the default request header, and
        // one adds headers built by HeaderInterceptor from the application context.
        InterceptorFactory.addInterceptor("HttpRequestHeaderTag",
                new TaskForceDefaultHeaderInterceptor());
        InterceptorFactory.addInterceptor("header",
                new HeaderInterceptor(context));
        BCenter.registerSynergyListener("BottomBarLogicComponent", new SynergyListener() {
            @Override
            public void onMessage(String sourceComponent, String type, String message) {
                Log.d("BottomBarLogicComponent", "onMessage sourceComponent:" + sourceComponent + " type: "+ type);
                // Only "loginSuccess" and "logout" change state; other message types are only
                // logged.
                if (type.equals("loginSuccess")){
                    if (!TextUtils.isEmpty(message)){
                        String u_id = "";
                        String u_token = "";
                        // uToken is read before uId, so if parsing fails partway, the token may be
                        // set while the id stays empty. Both values then go into the comparison
                        // below.
                        try {
                            JSONObject jsonObj = new JSONObject(message);
                            u_token = jsonObj.getString("uToken");
                            u_id = jsonObj.getString("uId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // True when the stored and incoming ids differ, with null and empty
                        // treated alike. "" to "42", "42" to "", and "42" to "7" all post
                        // user_change, while "42" to "42" only refreshes the token in the else
                        // branch.
                        if ((TextUtils.isEmpty(Common.U_ID) && !TextUtils.isEmpty(u_id)) || (!TextUtils.isEmpty(Common.U_ID) && TextUtils.isEmpty(u_id)) || (!TextUtils.isEmpty(Common.U_ID) && !TextUtils.isEmpty(u_id) && !Common.U_ID.equals(u_id))) {
                            Common.U_ID = u_id;
                            Common.U_TOKEN = u_token;
                            BRouterMessageBus.get("user_change").post(true);
                        } else {
                            Common.U_ID = u_id;
                            Common.U_TOKEN = u_token;
                        }
                    }
                }else if (type.equals("logout")){
                    Common.U_ID = "";
                    Common.U_TOKEN = "";
                    // Logout also drops the cached pictures and resets the upload counters and
                    // push flag, so the next user does not see the previous user's state.
                    Common.allPics.clear();
                    Common.needUploadNum = 0;
                    Common.freeSpace = 0;
                    Common.isPushTask = false;
                }
            }
        });
        Common.getUserInfo();
        EnvironmentManager.setLoggerEnable(true);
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

    @Override
    public boolean startInWorkThread() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
