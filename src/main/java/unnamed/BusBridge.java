package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.galmelix.iot.iapp.bcs.adapter.BusMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message bus between the router, its clients and the services. Listeners are kept by bus
 * address. A message for this process goes to the listeners of its target address; a message for
 * the app's other processes goes out as a broadcast, and each of those processes hands it to its
 * own listeners.
 */
public final class BusBridge {
    public static final String ACTION_BUS_MESSAGE = "com.galmelix.iot.iapp.bcs.BUS_MESSAGE";
    public static final String EXTRA_BUS_MESSAGE = "bus_message";
    private static final String EXTRA_BUS_SENDER = "bus_sender";

    public static final ConcurrentHashMap<String, List<Entry>> listeners = new ConcurrentHashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile Context context;

    /**
     * Takes the messages that other processes of the app broadcast; messages of this process
     * already went the direct way.
     */
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            intent.setExtrasClassLoader(BusMessage.class.getClassLoader());
            PendingIntent sender = intent.getParcelableExtra(EXTRA_BUS_SENDER);
            if (sender == null || !ctx.getPackageName().equals(sender.getCreatorPackage())) {
                return;
            }
            BusMessage message = intent.getParcelableExtra(EXTRA_BUS_MESSAGE);
            if (message != null && message.pid != Process.myPid()) {
                deliver(message);
            }
        }
    };

    public static class Entry {
        public final BusMessageListener listener;
        public final boolean once;

        public Entry(BusMessageListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }
    }

    private BusBridge() {
    }

    /**
     * Sends at once: in this process the listeners run on the calling thread.
     *
     * @param local true when the target lives in this process
     */
    public static void send(boolean local, BusMessage message) {
        if (local) {
            deliver(message);
        } else {
            broadcast(message);
        }
    }

    /**
     * Like send, but in this process the listeners run later on the main thread.
     */
    public static void post(boolean local, final BusMessage message) {
        if (local) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(message);
                }
            });
        } else {
            broadcast(message);
        }
    }

    /**
     * A service takes its own bus address: its listener replaces any listener left there.
     */
    public static void register(String address, BusMessageListener listener) {
        if (address == null || listener == null) {
            return;
        }
        attach();
        List<Entry> list = new CopyOnWriteArrayList<>();
        list.add(new Entry(listener, false));
        listeners.put(address, list);
    }

    /**
     * Drops every listener of the address.
     */
    public static void unregister(String address) {
        if (address != null) {
            listeners.remove(address);
        }
    }

    public static void subscribe(String address, BusMessageListener listener) {
        add(address, new Entry(listener, false));
    }

    /**
     * The listener takes the next message for the address and is then dropped.
     */
    public static void subscribeOnce(String address, BusMessageListener listener) {
        add(address, new Entry(listener, true));
    }

    private static void add(String address, Entry entry) {
        if (address == null || entry.listener == null) {
            return;
        }
        attach();
        List<Entry> list = listeners.get(address);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<Entry> old = listeners.putIfAbsent(address, list);
            if (old != null) {
                list = old;
            }
        }
        list.add(entry);
    }

    public static void deliver(BusMessage message) {
        if (message == null || message.targetAddr == null) {
            return;
        }
        List<Entry> list = listeners.get(message.targetAddr);
        if (list == null) {
            return;
        }
        for (Entry entry : list) {
            // remove succeeds for one thread only, so a once listener runs once.
            if (entry.once && !list.remove(entry)) {
                continue;
            }
            entry.listener.onBusMessage(message);
        }
    }

    private static void broadcast(BusMessage message) {
        attach();
        Context ctx = context;
        if (ctx == null || message == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BUS_MESSAGE);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(EXTRA_BUS_MESSAGE, message);
        Intent token = new Intent().setPackage(ctx.getPackageName());
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        intent.putExtra(EXTRA_BUS_SENDER, PendingIntent.getBroadcast(ctx, 0, token, flags));
        ctx.sendBroadcast(intent);
    }

    /**
     * Starts taking broadcasts once the application is known.
     */
    private static synchronized void attach() {
        if (context != null) {
            return;
        }
        Context app = (Context) AppContextProvider.getApplication();
        if (app == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_BUS_MESSAGE);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        context = app;
    }
}
