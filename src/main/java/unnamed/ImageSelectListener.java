package unnamed;

import android.view.View;

/**
 * Taps on the strip of chosen pictures of an ImageSelectAdapter: the picture, or its delete mark.
 */
public interface ImageSelectListener {

    void onItemClick(View view, int position);

    void onDeleteClick(View view, int position);
}
