package unnamed;

import android.app.Activity;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;

import java.util.List;

/**
 * Adds the selected media to a personal album: opens the bottom bar's album picker and reports its
 * result back to the caller of the activity (Logger2.notifyResult), which then closes.
 */
public class PersonalAlbumHelper {

    /**
     * Album type of the personal albums, as the picker reads it.
     */
    public static final int PERSONAL_ALBUM = 3;

    public static void addToAlbum(final Activity context, List<MemoryMediaInfoBean> selectedImages) {
        AlbumLauncher.launch(context, selectedImages, new ActionResultCallback() {
            @Override
            public void onResult(int data) {
                Logger2.notifyResult(context, data, true);
            }
        }, PERSONAL_ALBUM);
    }
}
