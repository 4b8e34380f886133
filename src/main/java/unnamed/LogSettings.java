/*
 * Fluent setters that forward each option to the LogCore singleton and return this for chaining;
 * instances hold no state of their own, so separate instances all configure the same shared core.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class LogSettings {
    public LogSettings setActive(boolean active) {
        LogCore.getInstance().setActive(active);
        return this;
    }

    public LogSettings setClear(boolean clear) {
        LogCore.getInstance().setClear(clear);
        return this;
    }

    public LogSettings setContext(Context context) {
        LogCore.getInstance().setContext(context);
        return this;
    }

    public LogSettings setJsonConverter(@NonNull ServiceLocator jsonConverter) {
        LogCore.getInstance().setJsonConverter(jsonConverter);
        return this;
    }

    public LogSettings setLogWriter(@NonNull LogCallback logger) {
        LogCore.getInstance().setLogWriter(logger);
        return this;
    }

    public LogSettings setEnabled(boolean enable) {
        LogCore.getInstance().setEnabled(enable);
        return this;
    }
}
