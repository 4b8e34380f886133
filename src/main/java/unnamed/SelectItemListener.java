package unnamed;

import android.view.View;

/**
 * The ImageSelectListener of a picture page; a tap on the delete mark arrives as onItemDelete.
 */
public abstract class SelectItemListener implements ImageSelectListener {

    public abstract void onItemDelete(View view, int position);

    @Override
    public void onDeleteClick(View view, int position) {
        onItemDelete(view, position);
    }
}
