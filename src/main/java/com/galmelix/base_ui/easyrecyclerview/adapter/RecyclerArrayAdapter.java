package com.galmelix.base_ui.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with an optional footer row that shows "more",
 * "no more" or "error". The "more" row asks its listener for the next page when it comes into
 * view.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Footer row view types; kept far from the small types that subclasses return. */
    private static final int TYPE_MORE = -1001;
    private static final int TYPE_NO_MORE = -1002;
    private static final int TYPE_ERROR = -1003;

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    /** Asked for the next page when the "more" row shows. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private final Context context;
    private final List<T> objects;
    private boolean notifyOnChange = true;

    private int moreRes;
    private OnLoadMoreListener loadMoreListener;
    private int noMoreRes;
    private OnNoMoreListener noMoreListener;
    private int errorRes;
    private OnErrorListener errorListener;
    private int footerState = STATE_NONE;
    private boolean loadingMore;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        this.objects = objects;
    }

    /** Creates the holder of a data row of the given type. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** The type of the data row at position; 0 unless a subclass says otherwise. */
    public int getViewType(int position) {
        return 0;
    }

    // ---- data ----

    public void add(T object) {
        int oldFooter = footerType();
        objects.add(object);
        onDataAdded(1);
        if (notifyOnChange && footerType() != oldFooter) notifyDataSetChanged();
        else if (notifyOnChange) notifyItemInserted(objects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int count = collection == null ? 0 : collection.size();
        if (count > 0) objects.addAll(collection);
        onDataAdded(count);
        if (notifyOnChange) notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        int oldFooter = footerType();
        objects.add(index, object);
        onDataAdded(1);
        if (notifyOnChange && footerType() != oldFooter) notifyDataSetChanged();
        else if (notifyOnChange) notifyItemInserted(index);
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        int count = collection == null ? 0 : collection.size();
        if (count > 0) objects.addAll(index, collection);
        onDataAdded(count);
        if (notifyOnChange) notifyDataSetChanged();
    }

    public void remove(T object) {
        int position = objects.indexOf(object);
        if (objects.remove(object) && notifyOnChange) notifyItemRemoved(position);
    }

    public void remove(int position) {
        objects.remove(position);
        if (notifyOnChange) notifyItemRemoved(position);
    }

    /** Empties the list and hides the footer until data comes again. */
    public void clear() {
        objects.clear();
        footerState = STATE_NONE;
        loadingMore = false;
        if (notifyOnChange) notifyDataSetChanged();
    }

    /** The adapter's own list; changes to it show after the caller notifies. */
    public List<T> getAllData() {
        return objects;
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public int getPosition(T item) {
        return objects.indexOf(item);
    }

    /** Number of data rows, without the footer. */
    public int getCount() {
        return objects.size();
    }

    public Context getContext() {
        return context;
    }

    /** With false, add/insert/remove/clear leave notifying to the caller. */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    // ---- footer ----

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        this.moreRes = res;
        this.loadMoreListener = listener;
        if (footerState == STATE_NONE && objects.size() > 0) {
            changeFooter(STATE_MORE);
        }
    }

    public void setNoMore(@LayoutRes int res, OnNoMoreListener listener) {
        this.noMoreRes = res;
        this.noMoreListener = listener;
    }

    public void setError(@LayoutRes int res, OnErrorListener listener) {
        this.errorRes = res;
        this.errorListener = listener;
    }

    /** No further pages: the footer shows the "no more" row. */
    public void stopMore() {
        loadingMore = false;
        changeFooter(STATE_NO_MORE);
    }

    /** Loading failed: the footer shows the "error" row. */
    public void pauseMore() {
        loadingMore = false;
        changeFooter(STATE_ERROR);
    }

    /** Shows the "more" row again, which asks for the next page when it comes into view. */
    public void resumeMore() {
        loadingMore = false;
        changeFooter(STATE_MORE);
    }

    /**
     * Added data ends a pending load. With a "more" listener, an empty page means there is no
     * more, and data after nothing or an error brings the "more" row back.
     */
    private void onDataAdded(int count) {
        loadingMore = false;
        if (loadMoreListener != null) {
            if (count == 0) {
                if (footerState == STATE_NONE || footerState == STATE_MORE) footerState = STATE_NO_MORE;
            } else if (footerState == STATE_NONE || footerState == STATE_ERROR) {
                footerState = STATE_MORE;
            }
        } else if (noMoreRes != 0) {
            footerState = STATE_NO_MORE;
        }
    }

    private void changeFooter(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    private int footerType() {
        if (footerState == STATE_MORE && moreRes != 0) return TYPE_MORE;
        if (footerState == STATE_NO_MORE && noMoreRes != 0) return TYPE_NO_MORE;
        if (footerState == STATE_ERROR && errorRes != 0) return TYPE_ERROR;
        return 0;
    }

    private boolean isFooterType(int viewType) {
        return viewType == TYPE_MORE || viewType == TYPE_NO_MORE || viewType == TYPE_ERROR;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return objects.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= objects.size()) return footerType();
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isFooterType(viewType)) {
            int res = viewType == TYPE_MORE ? moreRes : viewType == TYPE_NO_MORE ? noMoreRes : errorRes;
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (isFooterType(viewType)) {
            bindFooter(holder.itemView, viewType);
            return;
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) itemClickListener.onItemClick(pos);
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                return pos != RecyclerView.NO_POSITION && itemLongClickListener.onItemLongClick(pos);
            });
        }
        holder.setData(getItem(position));
    }

    private void bindFooter(View view, int viewType) {
        if (viewType == TYPE_MORE) {
            view.setOnClickListener(null);
            if (!loadingMore && loadMoreListener != null) {
                loadingMore = true;
                // Posted, so the listener may change the list outside of this layout pass.
                view.post(() -> loadMoreListener.onLoadMore());
            }
        } else if (viewType == TYPE_NO_MORE) {
            view.setOnClickListener(v -> {
                if (noMoreListener != null) noMoreListener.onNoMoreClick();
            });
            if (noMoreListener != null) noMoreListener.onNoMoreShow();
        } else {
            view.setOnClickListener(v -> {
                if (errorListener != null) errorListener.onErrorClick();
            });
            if (errorListener != null) errorListener.onErrorShow();
        }
    }

    /** In a grid, the footer row takes the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooterType(getItemViewType(position))) return grid.getSpanCount();
                    return old.getSpanSize(position);
                }
            });
        }
    }

    private static class FooterHolder extends BaseViewHolder<Object> {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
