/*
 * The constructor keeps the application context and, on API 26 and later, creates a low-importance
 * channel. updateProgress then rebuilds and posts a whole notification under the caller's id each
 * time, and hide cancels it. The state set beforehand only decides whether the notification is
 * ongoing.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification of an app update download: state 1 downloading, with its progress in
 * percent; hide removes it. Each notification is kept under its id.
 */
public class UpdateNotifier {
    public static final String CHANNEL_ID = "app_update";
    public Context context;
    public NotificationManager manager;
    public int state;

    public UpdateNotifier(Context context) {
        // Keeping the application context stops the notifier from holding on to a screen.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "App update", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void updateProgress(int id, int progress) {
        // Channels exist only from API 26 on; older builders take no channel id.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(progress + "%")
                .setOngoing(state == 1)
                .setProgress(100, progress, false);
        manager.notify(id, builder.build());
    }

    public void hide(int id) {
        manager.cancel(id);
    }
}
