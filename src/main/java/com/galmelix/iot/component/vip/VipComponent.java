/*
 * Wires the VIP component into the component framework. onComponentInit sets up logging, reads the
 * distribution channel from the app manifest into the shared static ChannelHolder.channel, and
 * starts the image loader. It then registers a listener that keeps the static VipSession id and
 * token in step with login and logout events from other components. The other lifecycle callbacks
 * are empty or return fixed values, so all setup happens in that one init call.
 */
package com.galmelix.iot.component.vip;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galmelix.iot.component.vip.net.model.UserBean;
import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.SynergyListener;
import com.google.gson.Gson;

import unnamed.ChannelHolder;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.TagLogger;
import unnamed.VipSession;

@Attach("VipComponent")
public class VipComponent implements IappComponent {

    @Override
    public String getComponentName() {
        // Same literal as the @Attach value and the name passed to BCenter.registerSynergyListener
        // below.
        return "VipComponent";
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

    @Override
    public void onComponentInit(Application application) {
        Log.e("VipComponent", "VipComponent init ");

        LogManager.initLogger(application);
        // Fallback value: getString returns its second argument when the UMENG_CHANNEL key is
        // absent.
        String channel = "memoryDefault";
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL", channel);
        } catch (Exception e) {
            // A missing package entry, or a manifest with no meta-data block (metaData is null),
            // ends here and leaves channel at its fallback.
            TagLogger.getLogger07().log("error" + e);
        }
        // Collapses any channel containing 360 to exactly "360", so "360market" becomes "360";
        // other values pass through unchanged.
        if (channel.contains("360")) {
            channel = "360";
        }
        ChannelHolder.channel = channel;

        ImageLoaderManager.getInstance().init(application);


        // The listener writes VipSession directly. A login sets both id and token, and a logout
        // clears both to empty strings rather than null.
        BCenter.registerSynergyListener("VipComponent", new SynergyListener() {
            @Override
            public void onMessage(String fromComponentName, String eventId, String msg) {
                // the message body may carry the user token, so it is not logged
                TagLogger.getLogger07().log(fromComponentName + "  " + eventId);
                // Only a loginSuccess from LoginComponent sets the session. A logout is acted on
                // only when it comes from some other component, so a logout sent by LoginComponent
                // itself changes nothing here.
                if ("LoginComponent".equals(fromComponentName)) {
                    if ("loginSuccess".equals(eventId)) {
                        // msg is read as a UserBean JSON object, and only its uId and uToken are
                        // kept.
                        UserBean userBean = new Gson().fromJson(msg, UserBean.class);
                        VipSession.userId = (userBean.getuId());
                        VipSession.userToken = (userBean.getuToken());
                    }
                } else {
                    if ("logout".equals(eventId)) {
                        VipSession.userId = ("");
                        VipSession.userToken = ("");
                    }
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
