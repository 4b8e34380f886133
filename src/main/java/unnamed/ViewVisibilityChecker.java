/*
 * Answers visibility queries for a view, deferring wholly to a delegate when one is set and
 * otherwise testing the view against the stored point.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

public class ViewVisibilityChecker implements RefreshBoundary {

    public RefreshBoundary delegate;
    public PointF point;
    /**
     * Passed only to the fully-visible check; defaults to true.
     */
    public boolean checkAll = true;

    @Override
    public boolean isVisible(View v) {
        if (delegate != null) return delegate.isVisible(v);
        return ViewUtils.isVisibleAt(v, point);
    }

    @Override
    public boolean isFullyVisible(View v) {
        if (delegate != null) return delegate.isFullyVisible(v);
        return ViewUtils.isFullyVisibleAt(v, point, checkAll);
    }

}
