package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush SDK (not served, and its push servers can't be reached here). It keeps
 * what the app hands it on this device: init gives the device a registration id, kept across
 * starts, and alias and tags are stored and confirmed to the callback on the main thread with
 * code 0, as the real SDK does when its server accepts them, and the alias result also goes to the
 * app's JPushMessageReceiver. A notification reaches the app only through deliverNotification,
 * which stands for JPush's server (the host or a test calls it).
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** How the SDK hands tag and alias results to the app's JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** Registers this device: a registration id is made once and kept. */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains("registration_id")) {
            sp.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The registration id, or "" before init, as with the real SDK. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        final Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<>(tags);
        prefs(context).edit().putString("alias", alias).putStringSet("tags", kept).apply();
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra("alias", alias).putExtra("code", 0));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags == null ? new HashSet<String>() : tags).apply();
    }

    /**
     * A notification from JPush's server for this device: the app's receiver is told it arrived,
     * and it is shown; tapping it sends NOTIFICATION_OPENED with the same extras.
     */
    public static void deliverNotification(Context context, int id, String title, String message) {
        String app = context.getPackageName();
        Intent received = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(app).addCategory(app)
                .putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(received);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, new Intent(received).setAction(ACTION_NOTIFICATION_OPENED),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, "jpush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(message).setContentIntent(tap).setAutoCancel(true).build());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
