/*
 * Response body carrying two lists of items, primary and secondary.
 */
package unnamed;

import java.util.List;

public class ServiceInfo extends BaseResponse {
    public List<ItemInfo> primaryItems;
    public List<ItemInfo> secondaryItems;
}
