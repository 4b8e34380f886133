/*
 * Registers the third-party component with the component framework under the fixed name
 * "ThirdComponent", with no base component and priority 0, and it does not start in the work
 * thread. Only onComponentInit does work; the other lifecycle hooks are empty or return constants.
 */
package com.galmelix.iot.component;

import android.app.Application;
import android.util.Log;

import com.galmelix.iot.component.share.net.ShareHeaderInterceptor;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;

import unnamed.LogManager;
import unnamed.ShareHttpService;

/**
 * Third-party component: WeChat sign-in (ThirdLoginActivity) and the share sheet (ShareActivity).
 */
@Attach("ThirdComponent")
public class ThirdComponent implements IappComponent {

    @Override
    public String getComponentName() {
        // Same string as the @Attach value on the class.
        return "ThirdComponent";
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
     * Sets up logging and the http engine of the share apis, whose requests carry the "share"
     * header tag.
     */
    @Override
    public void onComponentInit(Application application) {
        Log.e("ThirdComponent", "ThirdComponent init ");
        LogManager.initLogger(application);
        HttpEngine.getInstance(ShareHttpService.class).initApplicationContext(application);
        // The interceptor is found by this tag, so the share requests must set the same "share"
        // tag to get these headers.
        InterceptorFactory.addInterceptor("share", new ShareHeaderInterceptor());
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
