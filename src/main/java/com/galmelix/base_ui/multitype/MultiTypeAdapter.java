package com.galmelix.base_ui.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.multitype.base.MultiViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.OnItemClickListener;

/**
 * List adapter whose items may be of several classes. Each class is registered with the binder
 * that gives its row layout and binds it; the view type of a row is the index of its binder.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<MultiViewHolder> {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?>> binders = new ArrayList<>();
    private List<?> items = Collections.emptyList();
    private OnItemClickListener<Object> onItemClickListener;

    /**
     * Registering a class again replaces its binder.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
    }

    /**
     * The adapter keeps the given list itself, so later changes to it show after a notify call.
     */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public <T> void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = (OnItemClickListener<Object>) onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = classes.indexOf(item.getClass());
        if (index < 0) {
            // A subclass of a registered class uses that class's binder.
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(item.getClass())) {
                    return i;
                }
            }
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        return index;
    }

    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(binders.get(viewType).getLayoutId(), parent, false);
        final MultiViewHolder holder = new MultiViewHolder(itemView);
        // Set before any bind, so a binder that sets its own click listener on the row wins.
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, items.get(position), position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                return onItemClickListener.onItemLongClick(v, holder, items.get(position), position);
            }
            return false;
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
        ItemViewBinder<Object> binder = (ItemViewBinder<Object>) binders.get(holder.getItemViewType());
        binder.bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
