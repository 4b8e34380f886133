package unnamed;

import android.view.View;

/**
 * Clicks on one item of a list, by adapter position: a plain click, a click on its select mark (or
 * any click in select mode) and a long click. Only onItemClick must be written.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    default void onItemSelect(View view, int position) {
    }

    default void onItemLongClick(View view, int position) {
    }
}
