package unnamed;

import android.view.View;

/**
 * Taps on a zoomable picture: on the picture, or beside it.
 */
public interface ViewTapListener {
    void onViewTap(View view, float x, float y);

    void onOutsidePhotoTap(View view, float x, float y);
}
