package unnamed;

import android.content.Context;

/**
 * Each setter writes into the shared MessageBusCore instance, so the change applies globally.
 */
public class ConfigBuilder {
    public ConfigBuilder setDebug(boolean debug) {
        MessageBusCore.getInstance().setDebug(debug);
        return this;
    }

    public ConfigBuilder setContext(Context context) {
        MessageBusCore.getInstance().setContext(context);
        return this;
    }
}
