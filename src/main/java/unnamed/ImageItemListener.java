package unnamed;

import android.view.View;

/**
 * Taps on the cells of an ImageAdapter grid: the cell, a long press on it, and its select mark.
 */
public interface ImageItemListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onSelectClick(View view, int position);
}
