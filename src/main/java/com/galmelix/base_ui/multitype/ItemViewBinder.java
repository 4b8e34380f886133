package com.galmelix.base_ui.multitype;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.base.MultiViewHolder;

/**
 * Renders one item class of a MultiTypeAdapter: the row layout and how an item is bound to it.
 */
public abstract class ItemViewBinder<T> {

    public abstract int getLayoutId();

    public abstract void bindItem(@NonNull MultiViewHolder holder, @NonNull T item, int position);
}
