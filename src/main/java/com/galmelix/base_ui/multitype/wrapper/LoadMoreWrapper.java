package com.galmelix.base_ui.multitype.wrapper;

/**
 * The load-more wrapper of the multitype adapters. Only its listener type is used (by
 * unnamed.LoadMoreHandler); nothing in the tree calls a member of it.
 */
public class LoadMoreWrapper {

    /** Told when the list wants its next page. */
    public interface OnLoadMoreListener {
    }
}
