package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.galmelix.aip.component_album.http.bean.MemoryMediaInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the album screens for the picked pictures: the picker's JSON list, copies and
 * differences of picture lists, files on the phone, and dp to pixels.
 */
public class MediaJsonParser {

    /** The pictures of a JSON array as the picker returns it; empty for no text. */
    public static List<MemoryMediaInfoBean> parseMediaList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<MemoryMediaInfoBean> list = new Gson().fromJson(json, new TypeToken<List<MemoryMediaInfoBean>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** A copy of the list whose pictures are copies too. */
    public static List<MemoryMediaInfoBean> deepCopy(List<?> list) {
        Gson gson = new Gson();
        return parseMediaList(gson.toJson(list));
    }

    /** The pictures of the first list that are not in the second. */
    public static List<MemoryMediaInfoBean> subtract(List<MemoryMediaInfoBean> from, List<MemoryMediaInfoBean> remove) {
        List<MemoryMediaInfoBean> result = new ArrayList<>(from);
        result.removeAll(remove);
        return result;
    }

    /** Same as {@link #subtract}. */
    public static List<MemoryMediaInfoBean> removeItems(List<MemoryMediaInfoBean> from, List<MemoryMediaInfoBean> remove) {
        return subtract(from, remove);
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Whether the file is on the phone with the given size in bytes. */
    public static boolean isLocalFileExist(String path, long size) {
        return isFileExist(path) && new File(path).length() == size;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
