package unnamed;

import android.content.Context;

/**
 * Each setter writes into the shared ConfigManager instance, so the change applies globally.
 */
public class ConfigBuilder {
    public ConfigBuilder setDebug(boolean z) {
        ConfigManager.Companion.getInstance().setDebug(z);
        return this;
    }

    public ConfigBuilder setContext(Context context) {
        ConfigManager.Companion.getInstance().setContext(context);
        return this;
    }
}
