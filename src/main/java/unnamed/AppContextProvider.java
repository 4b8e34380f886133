package unnamed;

import android.app.Application;
import android.content.Context;

import com.galmelix.iot.iapp.br.api.BMessage;
import com.galmelix.iot.iapp.br.model.ActionType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the router's application and the messages that wait for an answer, by message id, until
 * their result or error has been delivered. Also keeps the demotion listener that hears of failed
 * calls.
 */
public final class AppContextProvider {

    public static Application application;
    public static final Map<String, BMessage> MESSAGES = new ConcurrentHashMap<>();
    public static volatile ActionCallback demotionListener;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Caches the message under its id. A later message with the same id replaces it.
     */
    public static void prepare(BMessage message) {
        if (message != null && message.mMessageId != null) {
            MESSAGES.put(message.mMessageId, message);
        }
    }

    public static BMessage getMessage(String messageId) {
        if (messageId == null) {
            return null;
        }
        return MESSAGES.get(messageId);
    }

    /**
     * Removes the message only if it is the one cached under its id.
     */
    public static void remove(BMessage message) {
        if (message != null && message.mMessageId != null) {
            MESSAGES.remove(message.mMessageId, message);
        }
    }

    /**
     * A cancelled message: it leaves the cache and lets go of its callback and context.
     */
    public static void processMessage(BMessage message) {
        if (message != null) {
            remove(message);
            message.mCallback = null;
            message.mContextReference = null;
        }
    }

    /**
     * Tells the demotion listener, if there is one, that a call failed.
     */
    public static void recordError(String componentName, String actionName, ActionType type, String errorStr) {
        ActionCallback listener = demotionListener;
        if (listener != null) {
            listener.onAction(componentName, actionName, type, errorStr);
        }
    }

    /**
     * Sets the demotion listener; null removes it.
     */
    public static void updateDemotionListener(ActionCallback listener) {
        demotionListener = listener;
    }

    public static void clearAll() {
        MESSAGES.clear();
    }

    public static void releaseAll() {
        MESSAGES.clear();
        demotionListener = null;
    }
}
