package unnamed;

/**
 * Single-method callback; onRefresh takes no arguments and returns nothing.
 */
public interface RefreshListener {

    /**
     * 当刷新控件下拉或上拉时触发的方法
     */
    void onRefresh();
}
