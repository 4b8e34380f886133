package unnamed;

import com.galmelix.base_ui.multitype.ItemViewBinder;

/**
 * Renders one kind of item of a community feed list: the row layout and how an item is bound to
 * it.
 */
public abstract class ZoneItemBaseRenderer<T> extends ItemViewBinder<T> {
}
