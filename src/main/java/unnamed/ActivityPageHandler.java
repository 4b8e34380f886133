package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BMessage;

/**
 * Starts the Activity registered for a PAGE message. The params become Intent extras, and the
 * call id and pid go along ("key_call_id", "key_from_pid") so that BCenter.notifyResult can answer
 * the caller.
 */
public class ActivityPageHandler {

    public final BMessage message;

    public ActivityPageHandler(BMessage message) {
        this.message = message;
    }

    /**
     * The context is the one set on the message, else the top activity, else the application.
     * A context that is not an Activity starts the page in a new task.
     *
     * @return true when the activity was started, false otherwise (the error goes to the callback).
     */
    public Object navigate() {
        Class<?> clazz = IappComponentManager.getRouteClass(message.mComponentName, message.mActionName);
        if (clazz == null) {
            MessageDispatcher.getInstance().notifyError(message.mMessageId, message.mComponentName, message.mActionName, "The target Class not recognized");
            return false;
        }
        Context context = null;
        if (message.mContextReference != null) {
            context = message.mContextReference.get();
        }
        if (context == null) {
            context = ActivityTracker.getTopActivity();
        }
        if (context == null) {
            context = AppContextProvider.getContext();
        }
        if (context == null) {
            MessageDispatcher.getInstance().notifyError(message.mMessageId, message.mComponentName, message.mActionName,
                    "You had better load context when you use BCenter to start activity page");
            return false;
        }

        Intent intent = new Intent(context, clazz);
        intent.putExtras(ClassUtils.toBundle(message.mParams));
        // Only positive flag values are added.
        if (message.intentFlag > 0) {
            intent.addFlags(message.intentFlag);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Written after the params, so they override a param with the same key.
        intent.putExtra(ClassUtils.KEY_CALL_ID, message.mMessageId);
        intent.putExtra(ClassUtils.KEY_FROM_PID, Process.myPid());
        message.extra = null;

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageDispatcher.getInstance().notifyError(message.mMessageId, message.mComponentName, message.mActionName,
                    "The target activity is not declared: " + clazz.getName());
            return false;
        }
        // Without a callback no answer is awaited, so the message leaves the cache.
        if (message.mCallback == null) {
            AppContextProvider.remove(message);
        }
        return true;
    }
}
