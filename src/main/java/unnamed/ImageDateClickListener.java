package unnamed;

import android.view.View;

/**
 * Taps on a date-grouped picture grid (ImageDateAdapter): a day's header, a picture, a long press
 * on it, and its select mark. The adapter reports the header as onSectionClick and the select mark
 * as onItemSelectClick, which lead to onHeaderClick and onItemSelect.
 */
public abstract class ImageDateClickListener {

    public abstract void onHeaderClick(View view, int section);

    public abstract void onItemClick(View view, int section, int position);

    public abstract void onItemLongClick(View view, int section, int position);

    public abstract void onItemSelect(View view, int section, int position);

    public void onSectionClick(View view, int section) {
        onHeaderClick(view, section);
    }

    public void onItemSelectClick(View view, int section, int position) {
        onItemSelect(view, section, position);
    }
}
