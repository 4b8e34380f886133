/*
 * Manages the content view of a pull-to-refresh container. It locates the inner scrollable view,
 * shifts the content and optional fixed header and footer by the spinner offset, and asks a
 * ViewVisibilityChecker whether refresh or load-more may start. attachFixedViews first resolves
 * the scrollable view, then wraps the content in a FrameLayout that also holds the fixed views.
 * updateTouchPoint narrows scrollableView to the view under the finger. As an animator listener,
 * it turns spinner changes into scrolls: prepareSpinnerAnimation records the starting spinner, and
 * each onAnimationUpdate scrolls by the difference from the previous value.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 实现了刷新内容视图管理
 */
public class RefreshContentLayout implements ContentHost, ConnectionStateListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * The previous spinner value applied by the animation. Each update scrolls by the difference
     * from it, so it must hold the animation's starting value before the first update.
     */
    public int lastSpinner = 0;
    /**
     * Starts as the constructor's view. attachFixedViews replaces it with the FrameLayout wrapper,
     * so getView then returns the wrapper.
     */
    public View contentView;
    public View scrollableView;
    public boolean enableRefresh = true;
    public boolean enableLoadMore = true;
    public View fixedFooterView;
    public View fixedHeaderView;
    /**
     * Keeps pointing at the original content after wrapping, so translation moves the inner view
     * and not the wrapper that holds the fixed header and footer.
     */
    public View translationTarget;
    public ViewVisibilityChecker boundary = new ViewVisibilityChecker();

    public RefreshContentLayout(@NonNull View content) {
        // Until resolveScrollable or updateTouchPoint narrow them, the content itself serves as
        // scrollable view and translation target.
        contentView = scrollableView = translationTarget = content;
    }

    /**
     * 获取可滚动的视图
     *
     * @param content     容器视图
     * @param kernel      内核
     */
    public void resolveScrollable(View content, AnimationBuilder kernel) {
        // The first pass may accept content itself (selfAble true). Later passes search below the
        // last hit while that hit is a NestedScrollingParent that is not also a
        // NestedScrollingChild. For example, if the first hit is such a parent, the next pass
        // looks for a scrollable descendant inside it.
        View scrollableView = null;
        boolean isInEditMode = contentView.isInEditMode();
        // 嵌套滚动父视图（非子视图）时继续向内查找
        while (scrollableView == null
                || (scrollableView instanceof NestedScrollingParent && !(scrollableView instanceof NestedScrollingChild))) {
            content = findScrollableChild(content, scrollableView == null);
            // With selfAble false, findScrollableChild returns its argument when no descendant
            // scrolls. Getting the same view back means there is nothing deeper, so the loop stops
            // instead of repeating forever.
            if (content == scrollableView) {
                break;
            }
            // Every view the loop settles on gets ScrollHelper attached, except in the layout
            // editor.
            if (!isInEditMode) {
                ScrollHelper.attach(content, kernel, this);
            }
            scrollableView = content;
        }

        if (scrollableView != null) {
            this.scrollableView = scrollableView;
        }
    }

    @Override
    public void onStateChanged(boolean enableRefresh, boolean enableLoadMore) {
        this.enableRefresh = enableRefresh;
        this.enableLoadMore = enableLoadMore;
    }

    /**
     * Breadth-first search, so the shallowest scrollable view wins over deeper ones. When selfAble
     * is false, the starting view is skipped and only its descendants are tested.
     */
    public View findScrollableChild(View content, boolean selfAble) {
        View scrollableFinal = null;
        Queue<View> views = new LinkedList<>();
        views.add(content);
        while (views.size() > 0 && scrollableFinal == null) {
            View view = views.poll();
            if (view != null) {
                // A view that is not scrollable but is a ViewGroup has its children queued. A
                // scrollable view stops the search, so its own children are never examined.
                if ((selfAble || view != content)// 内容不做判断
                        && ViewUtils.isScrollable(view)) {//判断是否是可滑动视图
                    scrollableFinal = view;
                } else if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        views.add(viewGroup.getChildAt(i));
                    }
                }
            }
        }
        // Returns the starting view when nothing scrollable is found, which resolveScrollable uses
        // as its stop signal.
        return scrollableFinal == null ? content : scrollableFinal;
    }

    /**
     * Children are scanned from last to first, so the one drawn on top is tested first. The first
     * child containing the point decides the result: if it is scrollable and not a ViewPager, it
     * is returned; otherwise the search recurses into it.
     */
    public View findScrollableAt(View root, PointF point, View scrollableView) {
        if (root instanceof ViewGroup && point != null) {
            int childCount = ((ViewGroup) root).getChildCount();
            final PointF localP = new PointF();
            for (int i = childCount; i > 0; i--) {
                final View child = ((ViewGroup) root).getChildAt(i - 1);// 自顶向下查找
                if (ViewUtils.isTouchInChild((ViewGroup) root, child, point.x, point.y, localP)) {
                    if (!(child instanceof ViewPager) && ViewUtils.isScrollable(child)) {
                        scrollableView = child;
                        break;
                    }
                    // The point is shifted into the child's coordinates for the recursion and
                    // shifted back afterwards, because the caller's PointF is reused after the
                    // call.
                    point.offset(localP.x, localP.y);
                    View view = findScrollableAt(child, point, scrollableView);// 递归查找
                    point.offset(-localP.x, -localP.y);
                    scrollableView = view;
                    break;
                }
            }
        }
        // If no child contains the point, the passed-in scrollableView comes back unchanged.
        return scrollableView;
    }

    @Override
    @NonNull
    public View getView() {
        return contentView;
    }

    @Override
    @NonNull
    public View getScrollableView() {
        return scrollableView;
    }

    @Override
    public void translateHeaderFooter(int spinnerContent, int headerTranslationViewId, int footerTranslationViewId) {
        // A positive spinner pulls content down and moves the header translation view; a negative
        // spinner moves the footer translation view. When a matching id resolves to a view, that
        // view moves instead of the content. A view left over from the opposite direction is reset
        // to 0.
        boolean translationContentView = false;
        if (headerTranslationViewId != -1) {
            View headerTranslationView = translationTarget.findViewById(headerTranslationViewId);
            if (headerTranslationView != null) {
                if (spinnerContent > 0) {
                    translationContentView = true;
                    headerTranslationView.setTranslationY(spinnerContent);
                } else if (headerTranslationView.getTranslationY() > 0) {
                    headerTranslationView.setTranslationY(0);
                }
            }
        }
        if (footerTranslationViewId != -1) {
            View footerTranslationView = translationTarget.findViewById(footerTranslationViewId);
            if (footerTranslationView != null) {
                if (spinnerContent < 0) {
                    translationContentView = true;
                    footerTranslationView.setTranslationY(spinnerContent);
                } else if (footerTranslationView.getTranslationY() < 0) {
                    footerTranslationView.setTranslationY(0);
                }
            }
        }
        // For example, with spinner 120 and a found header view, the header view moves 120 and the
        // target stays at 0. With spinner -80 and no ids, the target moves -80.
        if (!translationContentView) {
            translationTarget.setTranslationY(spinnerContent);
        } else {
            translationTarget.setTranslationY(0);
        }
        // Fixed views follow only their own direction. At spinner -80 the fixed header stays at 0
        // and the fixed footer moves -80.
        if (fixedHeaderView != null) {
            fixedHeaderView.setTranslationY(Math.max(0, spinnerContent));
        }
        if (fixedFooterView != null) {
            fixedFooterView.setTranslationY(Math.min(0, spinnerContent));
        }
    }

    @Override
    public boolean canRefresh() {
        return enableRefresh && boundary.isVisible(contentView);
    }

    @Override
    public boolean canLoadMore() {
        return enableLoadMore && boundary.isFullyVisible(contentView);
    }

    @Override
    public void updateTouchPoint(MotionEvent e) {
        PointF coordinate = new PointF(e.getX(), e.getY());
        // Subtracting the content's left and top gives the touch in the content's own coordinates,
        // which findScrollableAt expects.
        coordinate.offset(-contentView.getLeft(), -contentView.getTop());
        // The view under the finger is searched for only when a distinct scrollable was found. If
        // the content itself is the scrollable, no search is done.
        if (scrollableView != contentView) {
            scrollableView = findScrollableAt(contentView, coordinate, scrollableView);
        }
        // The boundary gets a point only while a scrollable distinct from the content is in use.
        if (scrollableView == contentView) {
            boundary.point = null;
        } else {
            boundary.point = coordinate;
        }
    }

    @Override
    public void attachFixedViews(AnimationBuilder builder, View header, View footer) {

        // Runs even when there are no fixed views, so scrollableView is always resolved here.
        resolveScrollable(contentView, builder);

        if (header == null && footer == null) {
            return;
        }

        fixedHeaderView = header;
        fixedFooterView = footer;
        FrameLayout frameView = new FrameLayout(contentView.getContext());
        // The wrapper is inserted at the content's old index in the refresh layout, so the child
        // order stays the same.
        int i = builder.getDelegate().getLayout().indexOfChild(contentView);
        builder.getDelegate().getLayout().removeView(contentView);
        frameView.addView(contentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        builder.getDelegate().getLayout().addView(frameView, i, lp);
        contentView = frameView;

        if (header != null) {
            header.setTag("fixed-top");
            lp = header.getLayoutParams();
            ViewGroup parent = ((ViewGroup) header.getParent());
            i = parent.indexOfChild(header);
            parent.removeView(header);
            // A fixed height is stored so the Space left in the header's old slot keeps its size.
            // The same LayoutParams object is shared by that Space and the header in the wrapper.
            lp.height = ViewUtils.getViewHeight(header);//设置指定高度,防止多次执行MeasureSpec.EXACTLY时高度跟着变化
            parent.addView(new Space(contentView.getContext()), i, lp);
            frameView.addView(header, 1, lp);
        }

        if (footer != null) {
            footer.setTag("fixed-bottom");
            lp = footer.getLayoutParams();
            // The FrameLayout params are copied before lp.height is changed, so the footer keeps
            // its own height, while the placeholder Space gets the measured height.
            FrameLayout.LayoutParams footFlp = new FrameLayout.LayoutParams(lp);
            ViewGroup parent = ((ViewGroup) footer.getParent());
            i = parent.indexOfChild(footer);
            parent.removeView(footer);
            lp.height = ViewUtils.getViewHeight(footer);//设置指定高度,防止多次执行MeasureSpec.EXACTLY时高度跟着变化
            parent.addView(new Space(contentView.getContext()), i, lp);
            footFlp.gravity = Gravity.BOTTOM;
            // Both fixed views go in at index 1, above the content at index 0. When both exist,
            // the footer ends up at 1 and the header moves to 2.
            frameView.addView(footer, 1, footFlp);
        }
    }

    /**
     * 设置刷新边界判定
     *
     * @param checker 刷新边界判定接口
     */
    @Override
    public void setBoundary(RefreshBoundary checker) {
        // A ViewVisibilityChecker replaces the current boundary. Any other checker becomes the
        // delegate of the existing one, which keeps its point and checkAll settings.
        if (checker instanceof ViewVisibilityChecker) {
            boundary = (ViewVisibilityChecker) checker;
        } else {
            boundary.delegate = checker;
        }
    }

    @Override
    public void setTranslationEnabled(boolean enable) {
        boundary.checkAll = enable;
    }

    /**
     * 准备动画
     *
     * @param spinner 越界的尺寸
     * @return 需要动画时返回自身，否则为 null
     */
    @Override
    public ValueAnimator.AnimatorUpdateListener prepareSpinnerAnimation(int spinner) {
        // The listener is returned only when the scrollable view can still scroll: down (direction
        // 1) for a negative spinner and up (direction -1) for a positive one. For example, spinner
        // -100 on a list not at its bottom returns this and stores -100.
        if (scrollableView != null && spinner != 0 && (
                (spinner < 0 && ViewUtils.canScroll(scrollableView, 1))
                        || (spinner > 0 && ViewUtils.canScroll(scrollableView, -1)))) {
            lastSpinner = spinner;
            return this;
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        int readSpinner = (int) value;
        try {// 防止不兼容的视图抛出异常
            float s = scrollableView.getScaleY();
            // The scroll amount is the spinner change scaled by scaleY. For example, last -100,
            // new -60 and scale 1 give a scroll of 40 pixels, truncated to int.
            float dur = (readSpinner - lastSpinner) * s;
            if (scrollableView instanceof AbsListView) {
                AbsListView absListView = (AbsListView) scrollableView;
                // AbsListView is scrolled through ScrollHelper.scrollListBy rather than
                // View.scrollBy.
                ScrollHelper.scrollListBy(absListView, (int) dur);
            } else {
                scrollableView.scrollBy(0, (int) dur);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Updated even if the scroll threw, so the next delta is measured from this frame and not
        // from an older value.
        lastSpinner = readSpinner;
    }
}
