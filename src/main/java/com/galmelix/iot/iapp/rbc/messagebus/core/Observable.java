package com.galmelix.iot.iapp.rbc.messagebus.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageBusCore;

/**
 * One channel of the in-process message bus, taken with BRouterMessageBus.get(key). Values posted
 * on it reach its observers on the main thread. An observer only gets values posted after it
 * subscribed; one bound to a LifecycleOwner gets them while the owner is created or later and is
 * dropped when the owner is destroyed.
 */
public class Observable<T> {

    public final String key;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Observers in subscription order. Only touched on the main thread.
     */
    public final Map<Observer<T>, ObserverWrapper> observers = new LinkedHashMap<>();

    public Observable(String key) {
        this.key = key;
    }

    /**
     * Delivers the value to the observers; at once on the main thread, otherwise posted to it.
     */
    public void post(final T value) {
        if (isMainThread()) {
            dispatch(value);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(value);
                }
            });
        }
    }

    /**
     * Same delivery as post. The bus lives in this process, so a broadcast reaches the observers
     * of this process.
     */
    public void broadcast(T value) {
        post(value);
    }

    public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<T> observer) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A destroyed owner would never be active again.
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (observers.containsKey(observer)) {
                    return;
                }
                LifecycleWrapper wrapper = new LifecycleWrapper(owner, observer);
                observers.put(observer, wrapper);
                owner.getLifecycle().addObserver(wrapper);
            }
        });
    }

    public void observeForever(@NonNull final Observer<T> observer) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!observers.containsKey(observer)) {
                    observers.put(observer, new ObserverWrapper(observer));
                }
            }
        });
    }

    public void removeObserver(@NonNull final Observer<T> observer) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ObserverWrapper wrapper = observers.remove(observer);
                if (wrapper != null) {
                    wrapper.detach();
                }
            }
        });
    }

    private void dispatch(T value) {
        MessageBusCore.getInstance().log("post key=" + key + ", value=" + value);
        // A copy, so observers may add or remove observers while they are called.
        List<ObserverWrapper> targets = new ArrayList<>(observers.values());
        for (ObserverWrapper wrapper : targets) {
            if (observers.get(wrapper.observer) == wrapper && wrapper.isActive()) {
                // A value of another type posted under the same key passes by this observer.
                try {
                    wrapper.observer.onChanged(value);
                } catch (ClassCastException e) {
                    MessageBusCore.getInstance().logger.log(java.util.logging.Level.WARNING, "class cast error on message received: " + value);
                }
            }
        }
    }

    private void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * An observer added with observeForever: always active.
     */
    public class ObserverWrapper {
        public final Observer<T> observer;

        public ObserverWrapper(Observer<T> observer) {
            this.observer = observer;
        }

        public boolean isActive() {
            return true;
        }

        public void detach() {
        }
    }

    /**
     * An observer bound to a LifecycleOwner: active from created on, removed on destroy.
     */
    public class LifecycleWrapper extends ObserverWrapper implements LifecycleEventObserver {
        public final LifecycleOwner owner;

        public LifecycleWrapper(LifecycleOwner owner, Observer<T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        public boolean isActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
        }

        @Override
        public void detach() {
            owner.getLifecycle().removeObserver(this);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer);
            }
        }
    }
}
