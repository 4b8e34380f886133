package unnamed;

import android.app.Activity;

/**
 * Favourites for the album's picture grid, which hands the selected pictures as the picker's JSON
 * text: collects them or takes them out through CollectHelper.
 */
public class FavoriteHelper {

    public static void collect(Activity context, String selectedImagesJson, ActionResultCallback callback) {
        CollectHelper.collect(context, Logger2.parseMediaList(selectedImagesJson), callback);
    }

    public static void cancelCollect(Activity context, String ids, ActionResultCallback callback) {
        CollectHelper.uncollect(context, ids, callback);
    }
}
