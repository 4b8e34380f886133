package unnamed;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import com.galmelix.iot.iapp.rbc.messagebus.core.Observable;

/**
 * Core of the in-process message bus behind BRouterMessageBus: one Observable per key, made on
 * first use, and the bus settings that ConfigBuilder writes.
 */
public final class MessageBusCore {

    private static final MessageBusCore INSTANCE = new MessageBusCore();

    public final Map<String, Observable<Object>> bus = new HashMap<>();
    public final ConfigBuilder config = new ConfigBuilder();
    public final LogCallback logger = new LiveEventBusLogger();

    public Context context;
    /**
     * When set, every delivered value is logged.
     */
    public boolean debug = false;

    public static MessageBusCore getInstance() {
        return INSTANCE;
    }

    public ConfigBuilder getConfig() {
        return config;
    }

    /**
     * The channel for key. Values of every type share the one channel of a key; the caller's type
     * is only a view of it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> getObservable(String key) {
        Observable<Object> observable = bus.get(key);
        if (observable == null) {
            observable = new Observable<>(key);
            bus.put(key, observable);
        }
        return (Observable<T>) (Observable<?>) observable;
    }

    public void setContext(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void log(String msg) {
        if (debug) {
            logger.log(Level.INFO, msg);
        }
    }
}
