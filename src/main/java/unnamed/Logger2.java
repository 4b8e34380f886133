package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers of the bottom-bar actions: log lines, the result sent back to the page that
 * started an action, the selection passed in as a JSON string, and the media scan of saved files.
 */
public class Logger2 {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Sends {"result": code} back to the caller of the activity; with finish the activity closes.
     * Any other context only logs the code.
     */
    public static void notifyResult(Context context, int code, boolean finish) {
        if (!(context instanceof Activity)) {
            Log.d("Logger2", "notifyResult without activity, code " + code);
            return;
        }
        Activity activity = (Activity) context;
        Map<String, Object> result = new HashMap<>();
        result.put("result", code);
        BCenter.notifyResult(activity, result);
        if (finish && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The selection string (a JSON array of media beans) as a list; empty for an empty or broken
     * string.
     */
    public static List<MemoryMediaInfoBean> parseMediaList(String selectedImages) {
        List<MemoryMediaInfoBean> list = null;
        if (!TextUtils.isEmpty(selectedImages)) {
            try {
                list = new Gson().fromJson(selectedImages, new TypeToken<List<MemoryMediaInfoBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                Log.d("Logger2", "bad selection: " + e.getMessage());
            }
        }
        return list == null ? new ArrayList<MemoryMediaInfoBean>() : list;
    }

    public static List<MemoryMediaInfoBean> parseSelectedImages(String selectedImages) {
        return parseMediaList(selectedImages);
    }

    public static List<MemoryMediaInfoBean> toMediaList(String selectedImages) {
        return parseMediaList(selectedImages);
    }

    public static List<MemoryMediaInfoBean> toList(String selectedImages) {
        return parseMediaList(selectedImages);
    }

    /**
     * Hands the saved files to the media scanner so the gallery shows them. The paths are copied
     * first, so the caller may clear its list at once.
     */
    public static void scanFiles(Context context, List<String> paths) {
        if (context == null || paths == null || paths.isEmpty()) {
            return;
        }
        String[] files = paths.toArray(new String[0]);
        MediaScannerConnection.scanFile(context.getApplicationContext(), files, null, null);
    }

    public static void sendResult(Context context, int code, boolean finish) {
        notifyResult(context, code, finish);
    }

    /**
     * Reports a cancelled action (ResultCode.CANCELED) and closes the activity.
     */
    public static void onCancel(Activity context) {
        notifyResult(context, ResultCode.CANCELED, true);
    }

    /**
     * The ids of the media joined with commas, e.g. "3,7,9".
     */
    public static String getIds(List<MemoryMediaInfoBean> list) {
        StringBuilder ids = new StringBuilder();
        for (MemoryMediaInfoBean bean : list) {
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
        }
        return ids.toString();
    }
}
