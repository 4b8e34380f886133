/*
 * Wraps private-mode SharedPreferences in two ways. The instance methods take a file name and use
 * AppContext's context; the static get and put take a context and always use the default file.
 * Both paths go through read and write, which choose the typed accessor by the runtime class of
 * the default or the value. Writes use apply, so the value is visible to reads at once, while the
 * disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Key-value store over SharedPreferences: the login session ("userInfo", "phone",
 * "getAliToken") and the cached user-centre values. An empty file name means the default file.
 */
public class SpUtil {
    public static final String DEFAULT_FILE = "sp_util";

    /**
     * Volatile together with the double check in getInstance, so only one instance is created
     * across threads.
     */
    private static volatile SpUtil instance;

    public static SpUtil getInstance() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty file name maps to DEFAULT_FILE; MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(TextUtils.isEmpty(file) ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs(String file) {
        return prefs(AppContext.get(), file);
    }

    public String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    /**
     * Reads the value with the type of the default (String, Boolean, Integer, Long or Float).
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String file, String key, T defValue) {
        return (T) read(prefs(file), key, defValue);
    }

    /**
     * Writes by the type of the value; anything else is stored as its string. null removes it.
     */
    public void putValue(String file, String key, Object value) {
        write(prefs(file), key, value);
    }

    public void put(String file, String key, Object value) {
        putValue(file, key, value);
    }

    public static Object get(Context context, String key, Object defValue) {
        return read(prefs(context, ""), key, defValue);
    }

    public static void put(Context context, String key, Object value) {
        write(prefs(context, ""), key, value);
    }

    /**
     * The default's type chooses the getter, so a key stored as an int must be read with an
     * Integer default. For example, get(ctx, "count", 0) calls getInt, while a String default, any
     * other type, or null reads with getString. A mismatched stored type makes SharedPreferences
     * throw ClassCastException.
     */
    private static Object read(SharedPreferences sp, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    /**
     * The type checks run in the same order as in read, so a value reads back when the default has
     * the same type. A Double is not a Float, so it is stored as its string.
     */
    private static void write(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
