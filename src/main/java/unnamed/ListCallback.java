/*
 * Receives a page of string items with its offset and limit.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onItemsLoaded(List<String> items, int offset, int limit);
}
