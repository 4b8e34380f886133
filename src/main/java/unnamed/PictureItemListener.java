package unnamed;

import android.view.View;

/**
 * The ImageItemListener of a picture page. A tap on the select mark arrives as onItemSelect; a long
 * press as onItemLongClick, which by default toggles the cell through onItemToggle.
 */
public abstract class PictureItemListener implements ImageItemListener {

    public abstract void onItemSelect(View view, int position);

    @Override
    public void onItemLongClick(View view, int position) {
        onItemToggle(view, position);
    }

    @Override
    public void onSelectClick(View view, int position) {
        onItemSelect(view, position);
    }

    public void onItemToggle(View view, int position) {
    }
}
