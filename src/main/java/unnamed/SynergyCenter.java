package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.galmelix.iot.iapp.br.callback.SynergyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the synergy listeners by listener name (usually a component name) and tells them when a
 * component reports that some work is done.
 */
public final class SynergyCenter {

    private static final SynergyCenter INSTANCE = new SynergyCenter();

    public final Map<String, List<SynergyListener>> listeners = new LinkedHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SynergyCenter getInstance() {
        return INSTANCE;
    }

    /**
     * A name may hold several listeners; the same listener is kept once.
     */
    public synchronized void addListener(String listenerName, SynergyListener listener) {
        if (listenerName == null || listener == null) {
            return;
        }
        List<SynergyListener> list = listeners.get(listenerName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(listenerName, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removes every listener kept under the name.
     */
    public synchronized void removeListener(String listenerName) {
        listeners.remove(listenerName);
    }

    public synchronized void removeTargetListener(String listenerName, SynergyListener listener) {
        List<SynergyListener> list = listeners.get(listenerName);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(listenerName);
            }
        }
    }

    /**
     * Calls onMessage(actionName, synergyGroup, tag) on the listeners whose name is in includes
     * (all names when includes is null) and not in excludes. With runOnUIThread the calls are
     * posted to the main thread, otherwise they run on the calling thread.
     */
    public void notifyListeners(final String actionName, final String synergyGroup, final String tag,
                                List<String> includes, List<String> excludes, boolean runOnUIThread) {
        List<SynergyListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<SynergyListener>> entry : listeners.entrySet()) {
                String name = entry.getKey();
                if (includes != null && !includes.contains(name)) {
                    continue;
                }
                if (excludes != null && excludes.contains(name)) {
                    continue;
                }
                targets.addAll(entry.getValue());
            }
        }
        for (final SynergyListener listener : targets) {
            if (runOnUIThread) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(actionName, synergyGroup, tag);
                    }
                });
            } else {
                listener.onMessage(actionName, synergyGroup, tag);
            }
        }
    }
}
