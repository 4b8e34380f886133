/*
 * Contract for a list's load-more footer. It sets the empty, no-more-data and enabled states,
 * supplies the footer as a view or a layout resource, triggers a load, and registers the
 * LoadMoreWrapper listener.
 */
package unnamed;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.galmelix.base_ui.multitype.wrapper.LoadMoreWrapper;

public interface LoadMoreHandler {

    void setEmpty(boolean isEmpty);

    void setEmptyTips(String emptyTips);

    void setNoMoreData(boolean noMoreData);

    void setLoadMoreView(View loadMoreView);

    void setLoadMoreLayoutId(@LayoutRes int layoutId);

    void loadMore();

    void setLoadMoreEnble(boolean isEnble);

    void setOnLoadMoreListener(LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener);

    boolean isLoadMoreEnabled();
}
