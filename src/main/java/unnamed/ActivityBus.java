package unnamed;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares a list screen's items with the viewer by name. The viewer reads the list, and its
 * changes (item removed, collect state, upload, next page) go back to the list's listener.
 */
public class ActivityBus {
    private static final ActivityBus INSTANCE = new ActivityBus();

    private final Map<String, List<DetailModelTemp>> lists = new HashMap<>();
    private final Map<String, ActivityBusListener> listeners = new HashMap<>();

    public static ActivityBus getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the list itself (not a copy) under name; listener may be null.
     */
    @SuppressWarnings("unchecked")
    public void register(String name, List<? extends DetailModelTemp> list, ActivityBusListener listener) {
        lists.put(name, (List<DetailModelTemp>) list);
        if (listener != null) {
            listeners.put(name, listener);
        } else {
            listeners.remove(name);
        }
    }

    public void post(String name, List<? extends DetailModelTemp> list, ActivityBusListener listener) {
        register(name, list, listener);
    }

    public void put(String name, List<? extends DetailModelTemp> list, ActivityBusListener listener) {
        register(name, list, listener);
    }

    public void pushData(String name, List<? extends DetailModelTemp> list, ActivityBusListener listener) {
        register(name, list, listener);
    }

    public void cacheImages(String name, List<? extends DetailModelTemp> list, ActivityBusListener listener) {
        register(name, list, listener);
    }

    public void setList(String name, List<? extends DetailModelTemp> list, ActivityBusListener listener) {
        register(name, list, listener);
    }

    /**
     * An unknown name gives an empty list.
     */
    public List<DetailModelTemp> getList(String name) {
        List<DetailModelTemp> list = lists.get(name);
        return list == null ? new ArrayList<DetailModelTemp>() : list;
    }

    public void unregister(String name) {
        lists.remove(name);
        listeners.remove(name);
    }

    public void removeImages(String name) {
        unregister(name);
    }

    public void clear(String name) {
        unregister(name);
    }

    /**
     * The item at pos was removed (deleted or moved to the recycle bin).
     */
    public void refreshItem(int pos, String name) {
        ActivityBusListener listener = listeners.get(name);
        if (listener != null) {
            listener.onItemRemoved(pos);
        }
    }

    /**
     * The recycle bin restored its pictures while opened from the item at pos of the list. Nothing
     * leaves the list: the restored pictures come into it when it loads the cloud again, as it does
     * each time it shows.
     */
    public void notifyRecycled(int pos, String name) {
    }

    public void updateItem(int pos, String name, String type) {
        ActivityBusListener listener = listeners.get(name);
        if (listener != null) {
            listener.onTypeChanged(pos, type);
        }
    }

    public void updateCollect(int collect, int pos, String name) {
        List<DetailModelTemp> list = lists.get(name);
        if (list != null && pos >= 0 && pos < list.size()) {
            list.get(pos).setCollect(collect);
        }
        ActivityBusListener listener = listeners.get(name);
        if (listener != null) {
            listener.onCollectChanged(collect, pos);
        }
    }

    /**
     * Asks the list screen for its next page.
     */
    public void loadMore(String name) {
        ActivityBusListener listener = listeners.get(name);
        if (listener != null) {
            listener.onLoadMore(name);
        }
    }

    public interface ActivityBusListener {
        void onItemRemoved(int pos);

        void onTypeChanged(int pos, String type);

        void onCollectChanged(int collect, int pos);

        void onLoadMore(String name);
    }
}
