package unnamed;

import android.view.View;

/**
 * Taps on the date-grouped picture grids of the albums (the album's pictures, the picker): a
 * picture, its select mark, a long press, and a date header. A screen overrides what it handles;
 * the adapters call the click methods, which hand on to them.
 */
public abstract class MediaItemListener {

    public void onItemClick(View view, int section, int position) {
    }

    public void onItemSelect(View view, int section, int position) {
    }

    public void onItemCheck(View view, int section, int position) {
    }

    public void onHeaderClick(View view, int section) {
    }

    public void onItemSelectClick(View view, int section, int position) {
        onItemSelect(view, section, position);
    }

    public void onItemLongClick(View view, int section, int position) {
        onItemCheck(view, section, position);
    }

    public void onHeaderSelectClick(View view, int section) {
        onHeaderClick(view, section);
    }
}
