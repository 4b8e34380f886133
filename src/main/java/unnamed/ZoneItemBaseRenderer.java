package unnamed;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.base.MultiViewHolder;

/**
 * Renders one kind of item of a community feed list: the row layout and how an item is bound to
 * it.
 */
public abstract class ZoneItemBaseRenderer<T> {

    public abstract int getLayoutId();

    public abstract void bindItem(@NonNull MultiViewHolder holder, @NonNull T item, int position);
}
