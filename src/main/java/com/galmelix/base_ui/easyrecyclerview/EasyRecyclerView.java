/*
 * Stacks three children in a FrameLayout: a header animation at the top, the RecyclerView filling
 * the view and a centred progress animation. Layout manager, decoration and adapter calls are
 * forwarded to the RecyclerView. onInterceptTouchEvent watches each gesture and takes it over once
 * the finger moves down past the touch slop while the list is at its top. onTouchEvent then moves
 * the list with the finger, and on release either starts refreshing or snaps back. The refreshing
 * flag is set only through setRefreshing and blocks new pulls until the owner calls
 * setRefreshing(false).
 */
package com.galmelix.base_ui.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.RefreshListener;

/**
 * A RecyclerView with pull-to-refresh (pulling down at the top shows the header animation and,
 * when pulled far enough, calls the refresh listener) and a progress animation that shows until
 * the adapter's first data arrives.
 */
public class EasyRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final View progressView;
    private final View headerView;
    private final int touchSlop;
    /** Pull distance, in px, past which a release refreshes. */
    private final int refreshDistance;
    private RefreshListener refreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels, truncated; at a density of 2.0 this is 128 px.
        refreshDistance = (int) (64 * getResources().getDisplayMetrics().density);

        headerView = new HeaderImageView(context, null);
        headerView.setVisibility(View.GONE);
        addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        // Added after the header, so it draws over it. The header shows only in the gap left when
        // showPull moves the list down.
        recyclerView = new RecyclerView(context);
        recyclerView.setId(View.generateViewId());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added last, so it draws above the list and the header.
        progressView = new ProgressImageView(context, null);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // With a plain adapter, any progress shown earlier is ended at once.
        showRecycler();
    }

    /**
     * Sets the adapter and shows the progress animation until the adapter reports a change.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The observer stays registered, so this change and every later change, insert or removal
        // calls showRecycler.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showRecycler();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showRecycler();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showRecycler();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showRecycler();
            }
        });
        // An adapter that already has rows never shows the progress.
        if (adapter.getItemCount() > 0) {
            showRecycler();
        } else {
            showProgress();
        }
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list measured and laid out while the progress
        // shows.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    public void showRecycler() {
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /** Pulling the list down at its top and letting go calls listener.onRefresh(). */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Shows or ends the refresh animation; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // true moves the list down by exactly the refresh distance and shows the header; false
        // returns it to 0 and hides the header.
        showPull(refreshing ? refreshDistance : 0);
    }

    private void showPull(float distance) {
        recyclerView.setTranslationY(distance);
        headerView.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener, or while a refresh runs, no gesture is taken and every touch goes to
        // the list.
        if (refreshListener == null || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture records its start point and drops an earlier pull decision.
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollVertically(-1) is false when the list cannot scroll further up, that
                // is, when it is at its top. A downward move of more than touchSlop from there
                // starts the pull.
                if (ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the list, so later events of this
        // gesture come to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) return super.onTouchEvent(ev);
        // The list follows the finger at half speed, at most twice the refresh distance.
        float distance = Math.max(0, Math.min(2 * refreshDistance, (ev.getY() - downY) / 2));
        // With refreshDistance 128, a 300 px drag gives 150, which refreshes on release. A 600 px
        // drag is capped at 256, and an upward drag gives 0.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showPull(distance);
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (distance >= refreshDistance) {
                    // Snaps the list to exactly the refresh distance before the listener runs. It
                    // also sets refreshing, which keeps further pulls out until the owner ends it.
                    setRefreshing(true);
                    refreshListener.onRefresh();
                } else {
                    showPull(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A cancelled gesture never refreshes, however far it was pulled.
                showPull(0);
                break;
            default:
                break;
        }
        // Every event of a pull is consumed, so the list does not scroll while it is being pulled.
        return true;
    }
}
