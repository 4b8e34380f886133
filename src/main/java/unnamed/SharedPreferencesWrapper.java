/*
 * Wraps one SharedPreferences file with long and string accessors that catch exceptions instead of
 * throwing them. Writes commit synchronously and only log a failure; a read that throws deletes
 * the stored key and returns the caller's default, so a bad value is cleared on its first failed
 * read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesWrapper {

    public SharedPreferences prefs;

    public SharedPreferencesWrapper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Opens the named preferences file in private mode, readable only by this app.
     */
    public static SharedPreferencesWrapper open(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return new SharedPreferencesWrapper(sp);
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            // commit writes synchronously before returning, unlike apply.
            editor.commit();
        } catch (Exception e) {
            LogUtil.logError("SharedPreferencesWrapper", "putLong error!!key:" + key, e);
        }
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            LogUtil.logError("SharedPreferencesWrapper", "putString error!!key:" + key, e);
        }

    }

    public long getLong(String key, long def) {
        try {
            return prefs.getLong(key, def);
        } catch (Exception e) {
            // A throwing read, such as a ClassCastException when the key holds another type,
            // removes the key so later reads return the default.
            prefs.edit().remove(key).commit();
            return def;
        }
    }

    public String getString(String key, String def) {
        try {
            return prefs.getString(key, def);
        } catch (Exception e) {
            prefs.edit().remove(key).commit();
            return def;
        }
    }
}
