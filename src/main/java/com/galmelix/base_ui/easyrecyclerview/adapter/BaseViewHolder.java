package com.galmelix.base_ui.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a RecyclerArrayAdapter. A subclass looks its views up once in the constructor and
 * fills them in setData on every bind.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates res against parent without attaching it, so the row keeps its own layout params.
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * Binds one item to the row. The base does nothing.
     */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * The adapter of the RecyclerView this row is attached to, or null when it is detached.
     */
    @SuppressWarnings("unchecked")
    protected <T extends RecyclerView.Adapter> T getOwnerAdapter() {
        RecyclerView recyclerView = getOwnerRecyclerView();
        return recyclerView == null ? null : (T) recyclerView.getAdapter();
    }

    protected RecyclerView getOwnerRecyclerView() {
        if (itemView.getParent() instanceof RecyclerView) {
            return (RecyclerView) itemView.getParent();
        }
        return null;
    }
}
