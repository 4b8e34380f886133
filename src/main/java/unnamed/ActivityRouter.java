/*
 * Turns a routed BMessage into an Activity launch. handleRoute resolves the target class from the
 * component and action names and picks a launching Activity: the message's context if it is one,
 * otherwise the top tracked Activity. It copies the message parameters into Intent extras and
 * starts the Activity only if the package manager resolves the Intent. Each failure branch reports
 * through MessageDispatcher.notifyError with the message id, component name and action name. On
 * every path that returns normally, request.complete is called once at the end with whether
 * startActivity was reached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BMessage;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityRouter implements Downloads {

    /**
     * Expects page to be a RouteRequest; any other Downloads.Marker2 fails the cast with a
     * ClassCastException before any error is reported.
     */
    @Override
    public void handleRoute(Downloads.Marker2 page) {
        // Set to true only after startActivity returns; every other branch leaves it false.
        boolean success = false;
        RouteRequest request = (RouteRequest) page;
        BMessage message = request.getMessage();

        // A null class means nothing is registered for this component and action pair, and no
        // Intent work happens then.
        Class clazz = IappComponentManager.getRouteClass(message.mComponentName, message.mActionName);
        if (clazz == null) {
            // 未发现目标Class
            MessageDispatcher.getInstance().notifyError(message.mMessageId, message.mComponentName, message.mActionName, "The target Class not recognized");
        } else {
            Activity activity = null;
            // The context reference may be unset or its referent gone, and a context that is not
            // an Activity is ignored; in those cases the top tracked Activity is tried instead.
            if (message.mContextReference != null && message.mContextReference.get() != null) {
                Context context = message.mContextReference.get();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
            }
            // Runs before any launch attempt, so a message without a callback is passed to
            // AppContextProvider.ensureCallback even when routing then fails.
            if (message.mCallback == null) {
                AppContextProvider.ensureCallback(message);
            }
            if (activity == null) {
                activity = ActivityTracker.getTopActivity();
            }
            if (activity != null) {
                Intent intent = new Intent(activity, clazz);
                // Every launched Intent carries the sender's process id under key_from_pid.
                intent.putExtra("key_from_pid", android.os.Process.myPid());
                // A null or empty parameter map adds no extras. Entries whose value matches none
                // of the checks below, null values included, are skipped silently.
                if (message.mParams != null && message.mParams.size() > 0) {
                    
                    Set<Map.Entry<String, Object>> entries = message.mParams.entrySet();

                    Iterator<Map.Entry<String, Object>> iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> next = iterator.next();
                        String key = next.getKey();
                        Object value = next.getValue();
                        // Order matters here. Java arrays are Serializable, String is both
                        // Serializable and a CharSequence, and Intent and Bundle are Parcelable.
                        // The specific checks must therefore come before the Serializable,
                        // Parcelable and CharSequence fallbacks, or those values would take the
                        // generic branch.
                        if (value instanceof String) {
                            intent.putExtra(key, (String) value);
                        } else if (value instanceof Integer) {
                            intent.putExtra(key, (Integer) value);
                        } else if (value instanceof Double) {
                            intent.putExtra(key, (Double) value);
                        } else if (value instanceof Byte) {
                            intent.putExtra(key, (Byte) value);
                        } else if (value instanceof Short) {
                            intent.putExtra(key, (Short) value);
                        } else if (value instanceof Long) {
                            intent.putExtra(key, (Long) value);
                        } else if (value instanceof Float) {
                            intent.putExtra(key, (Float) value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, (Boolean) value);
                        } else if (value instanceof Integer[]) {
                            intent.putExtra(key, (Integer[]) value);
                        } else if (value instanceof Double[]) {
                            intent.putExtra(key, (Double[]) value);
                        } else if (value instanceof Byte[]) {
                            intent.putExtra(key, (Byte[]) value);
                        } else if (value instanceof Short[]) {
                            intent.putExtra(key, (Short[]) value);
                        } else if (value instanceof Long[]) {
                            intent.putExtra(key, (Long[]) value);
                        } else if (value instanceof Float[]) {
                            intent.putExtra(key, (Float[]) value);
                        } else if (value instanceof Boolean[]) {
                            intent.putExtra(key, (Boolean[]) value);
                        } else if (value instanceof String[]) {
                            intent.putExtra(key, (String[]) value);
                        } else if (value instanceof Serializable[]) {
                            intent.putExtra(key, (Serializable[]) value);
                        } else if (value instanceof Parcelable[]) {
                            intent.putExtra(key, (Parcelable[]) value);
                        } else if (value instanceof CharSequence[]) {
                            intent.putExtra(key, (CharSequence[]) value);
                        } else if (value instanceof Intent) {
                            // An Intent or Bundle value is merged in whole: its key is ignored,
                            // and its own extras are copied in, overwriting any extras of the same
                            // name already set.
                            intent.putExtras((Intent) value);
                        } else if (value instanceof Bundle) {
                            intent.putExtras((Bundle) value);
                        } else if (value instanceof Serializable) {
                            intent.putExtra(key, (Serializable) value);
                        } else if (value instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) value);
                        } else if (value instanceof CharSequence) {
                            intent.putExtra(key, (CharSequence) value);
                        }
                    }
                }
                // Only positive flag values are added; 0 leaves the Intent's flags untouched.
                if (message.intentFlag > 0) {
                    intent.addFlags(message.intentFlag);
                }
                // This is put after the parameter loop, so a parameter named key_call_id is
                // overwritten by the message id.
                intent.putExtra("key_call_id", message.mMessageId);

                // Flutter targets also get the cached engine id, the transparent background mode
                // and the target page. For example, a null or empty mFirstFlutterUrl gives
                // target_page = "first_page". These are put after the parameters, so they replace
                // parameters of the same name.
                if (message.mFlutterPage) {
                    // 首个页面路由, 未提供则使用默认首页路由值
                    String targetPage = !TextUtils.isEmpty(message.mFirstFlutterUrl) ? message.mFirstFlutterUrl : "first_page";
                    intent.putExtra("cached_engine_id", "default_route_engine")
                            .putExtra("background_mode", "transparent")
                            .putExtra("target_page", targetPage);
                }
                // Resolution is checked through the application context's package manager with
                // flags 0. A null or empty list means no installed Activity matches the Intent,
                // and the launch is skipped rather than letting startActivity throw.
                List<ResolveInfo> resolveInfos = AppContextProvider.getContext().getPackageManager().queryIntentActivities(intent, 0);

                // 清除BMessage临时数据
                message.extra = null;

                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    activity.startActivity(intent);
                    success = true;
                } else {
                    // 未查询到可启动的页面
                    MessageDispatcher.getInstance()
                            .notifyError(message.mMessageId,
                                    message.mComponentName,
                                    message.mActionName,
                                    "You had better load context when you use BCenter to start activity page");
                    message.extra = null;
                }
            } else {
                // Activity引用为null
                MessageDispatcher.getInstance().notifyError(message.mMessageId,
                        message.mComponentName,
                        message.mActionName,
                        "You had better load context when you use BCenter to start activity page");
                message.extra = null;
            }
        }
        request.complete(success);
    }
     
}
