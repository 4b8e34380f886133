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
import unnamed.ZoneItemBaseRenderer;

/**
 * List adapter whose items may be of several classes. Each class is registered with the renderer
 * that gives its row layout and binds it; the view type of a row is the index of its renderer.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<MultiViewHolder> {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ZoneItemBaseRenderer<?>> renderers = new ArrayList<>();
    private List<?> items = Collections.emptyList();
    private OnItemClickListener<Object> onItemClickListener;

    /**
     * Registering a class again replaces its renderer.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ZoneItemBaseRenderer<T> renderer) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            renderers.set(index, renderer);
        } else {
            classes.add(clazz);
            renderers.add(renderer);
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
            // A subclass of a registered class uses that class's renderer.
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(item.getClass())) {
                    return i;
                }
            }
            throw new IllegalStateException("No renderer registered for " + item.getClass().getName());
        }
        return index;
    }

    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(renderers.get(viewType).getLayoutId(), parent, false);
        final MultiViewHolder holder = new MultiViewHolder(itemView);
        // Set before any bind, so a renderer that sets its own click listener on the row wins.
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
        ZoneItemBaseRenderer<Object> renderer = (ZoneItemBaseRenderer<Object>) renderers.get(holder.getItemViewType());
        renderer.bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
