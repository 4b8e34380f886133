package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * Helpers of the router: class checks, the call id and caller pid that a page was started with
 * ("key_call_id", "key_from_pid"), and the conversion of message params to a JSON result string
 * or to Intent extras / fragment arguments.
 */
public final class ClassUtils {

    public static final String KEY_CALL_ID = "key_call_id";
    public static final String KEY_FROM_PID = "key_from_pid";

    /**
     * True if clazz is parent or extends / implements it.
     */
    public static boolean isSubclass(Class<?> clazz, Class<?> parent) {
        return clazz != null && parent != null && parent.isAssignableFrom(clazz);
    }

    /**
     * The map as a JSON object string, e.g. {"result":"skip"}. A null map gives "{}".
     */
    public static String encodeParams(Map<String, Object> data) {
        if (data == null) {
            return new JSONObject().toString();
        }
        return new JSONObject(data).toString();
    }

    public static String getCallId(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getStringExtra(KEY_CALL_ID) : null;
    }

    /**
     * -1 when the page was not started with a pid.
     */
    public static int getFromPid(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getIntExtra(KEY_FROM_PID, -1) : -1;
    }

    public static String getCallId(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args != null ? args.getString(KEY_CALL_ID) : null;
    }

    public static int getFromPid(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args != null ? args.getInt(KEY_FROM_PID, -1) : -1;
    }

    /**
     * Copies the params into a Bundle by runtime type. String comes before Serializable and
     * CharSequence, typed arrays before Serializable, and the extras of an Intent or Bundle value
     * are merged in without its key. Null values and other types are skipped.
     */
    public static Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof String[]) {
                bundle.putStringArray(key, (String[]) value);
            } else if (value instanceof Parcelable[]) {
                bundle.putParcelableArray(key, (Parcelable[]) value);
            } else if (value instanceof CharSequence[]) {
                bundle.putCharSequenceArray(key, (CharSequence[]) value);
            } else if (value instanceof Intent) {
                Bundle extras = ((Intent) value).getExtras();
                if (extras != null) {
                    bundle.putAll(extras);
                }
            } else if (value instanceof Bundle) {
                bundle.putAll((Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            }
        }
        return bundle;
    }
}
