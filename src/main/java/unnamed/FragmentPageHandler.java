package unnamed;

import android.os.Bundle;
import android.os.Process;

import androidx.fragment.app.Fragment;

import com.galmelix.iot.iapp.br.IappComponentManager;
import com.galmelix.iot.iapp.br.api.BMessage;

/**
 * Creates the Fragment registered for a PAGE message. The params become its arguments, with the
 * call id and pid ("key_call_id", "key_from_pid") so that BCenter.notifyResult(fragment, ..) can
 * answer the caller.
 */
public class FragmentPageHandler {

    public final BMessage message;

    public FragmentPageHandler(BMessage message) {
        this.message = message;
    }

    /**
     * @return the new fragment (androidx or framework), or null if it could not be created.
     */
    public Object navigate() {
        Class<?> clazz = IappComponentManager.getRouteClass(message.mComponentName, message.mActionName);
        if (clazz == null) {
            MessageDispatcher.getInstance().notifyError(message.mMessageId, message.mComponentName, message.mActionName, "The target Class not recognized");
            return null;
        }
        Bundle args = ClassUtils.toBundle(message.mParams);
        args.putString(ClassUtils.KEY_CALL_ID, message.mMessageId);
        args.putInt(ClassUtils.KEY_FROM_PID, Process.myPid());
        message.extra = null;

        Object instance;
        try {
            instance = clazz.newInstance();
        } catch (Exception e) {
            MessageDispatcher.getInstance().notifyError(message.mMessageId, message.mComponentName, message.mActionName,
                    "The target fragment can not be created: " + e);
            return null;
        }
        // Arguments the fragment set itself are kept; the message's are added to them.
        if (instance instanceof Fragment) {
            Fragment fragment = (Fragment) instance;
            if (fragment.getArguments() != null) {
                fragment.getArguments().putAll(args);
            } else {
                fragment.setArguments(args);
            }
        } else if (instance instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) instance;
            if (fragment.getArguments() != null) {
                fragment.getArguments().putAll(args);
            } else {
                fragment.setArguments(args);
            }
        }
        // Without a callback no answer is awaited, so the message leaves the cache.
        if (message.mCallback == null) {
            AppContextProvider.remove(message);
        }
        return instance;
    }
}
