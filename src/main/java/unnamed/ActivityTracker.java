package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.galmelix.iot.iapp.br.api.BMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Follows the activities of the application (the last resumed one is the top) and drops a message
 * from AppContextProvider when the activity or fragment it was set to cancel with is destroyed,
 * so its callback never runs for a page that is gone.
 */
public final class ActivityTracker {

    public static Application application;
    /**
     * Live activities, the most recently resumed last.
     */
    public static final List<Activity> ACTIVITIES = new ArrayList<>();
    /**
     * Message ids bound to the activity or fragment they cancel with.
     */
    public static final Map<Object, List<String>> BOUND = new WeakHashMap<>();

    public static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            synchronized (ActivityTracker.class) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.add(activity);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            synchronized (ActivityTracker.class) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.add(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            synchronized (ActivityTracker.class) {
                ACTIVITIES.remove(activity);
            }
            cancelBound(activity);
        }
    };

    /**
     * Starts following the activities of app. A second call with the same app does nothing.
     */
    public static synchronized void track(Application app) {
        if (app == null || app == application) {
            return;
        }
        reset();
        application = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /**
     * Binds the message to the fragment or activity set with setAutoCancelOnFragmentDestroy /
     * setAutoCancelOnActivityDestroy. A message without either is not bound.
     */
    public static void track(BMessage message) {
        if (message == null || message.mMessageId == null) {
            return;
        }
        if (message.autoCancelOnFragmentDestroy != null) {
            final Fragment fragment = message.autoCancelOnFragmentDestroy.get();
            if (fragment != null && bind(fragment, message.mMessageId)) {
                Runnable observe = new Runnable() {
                    @Override
                    public void run() {
                        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                            @Override
                            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                                if (event == Lifecycle.Event.ON_DESTROY) {
                                    source.getLifecycle().removeObserver(this);
                                    cancelBound(fragment);
                                }
                            }
                        });
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    observe.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(observe);
                }
            }
        }
        if (message.autoCancelOnActivityDestroy != null) {
            Activity activity = message.autoCancelOnActivityDestroy.get();
            if (activity != null) {
                bind(activity, message.mMessageId);
            }
        }
    }

    /**
     * The last resumed activity that is still alive, or null.
     */
    public static synchronized Activity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Stops following the application and forgets activities and bindings.
     */
    public static synchronized void reset() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(CALLBACKS);
            application = null;
        }
        ACTIVITIES.clear();
        BOUND.clear();
    }

    /**
     * Returns true when this is the owner's first binding.
     */
    private static synchronized boolean bind(Object owner, String messageId) {
        List<String> ids = BOUND.get(owner);
        boolean first = ids == null;
        if (first) {
            ids = new ArrayList<>();
            BOUND.put(owner, ids);
        }
        ids.add(messageId);
        return first;
    }

    private static void cancelBound(Object owner) {
        List<String> ids;
        synchronized (ActivityTracker.class) {
            ids = BOUND.remove(owner);
        }
        if (ids != null) {
            for (String id : ids) {
                AppContextProvider.processMessage(AppContextProvider.getMessage(id));
            }
        }
    }
}
