/*
 * Notified with a changed view and its margins in its parent.
 */
package unnamed;

import android.view.View;

/**
 * View监听变化
 */
public interface ViewChangeListener {
    void onViewChanged(View view, int verticalMarginInParent, int horizontalMarginInParent);
}
