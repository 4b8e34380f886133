/*
 * Looks up the store's update entry for one fixed package name and starts or cancels its download
 * through the update SDK's DownloadService. checkMarketUpdate sends the query, and
 * MarketQueryCallback.onResponse then picks the entry from the primary list. It reports found,
 * failed or error to the static marketListener. startDownload takes such an entry and reuses the
 * existing download task for that package when one exists. The listener is shared static state and
 * may be null, so each notification checks it first.
 */
package unnamed;

import com.huawei.updatesdk.sdk.service.download.bean.DownloadTask;
import com.huawei.updatesdk.service.deamon.download.DownloadService;
import com.huawei.updatesdk.service.deamon.download.SecurityDownloadTask;

import java.util.List;

/**
 * 应用市场更新管理器，用于处理应用市场的查询、更新等操作
 */
public class MarketUpdateManager {
    
    // 监听器实例
    public static MarketUpdateListener marketListener;

    /**
     * 选择应用市场包项
     * 
     * @param updateInfos 应用更新信息列表
     * @return 找到的应用市场包项，如果未找到则返回null
     */
    public static ItemInfo pickMarketItem( List<ItemInfo> updateInfos) {
        // Gives the same result as findMarketPackage: the first matching entry, or null.
        return findMarketPackage(updateInfos);
    }
    
    /**
     * 查询应用市场包的更新信息
     */
    public static void checkMarketUpdate() {
        // The outcome is delivered to a new MarketQueryCallback rather than returned here.
        TaskLauncher.createTask(MarketPackageUtil.buildPackageTask("com.huawei.appmarket"), new MarketQueryCallback());
    }


    /**
     * 开始下载应用包
     *
     * @param packageInfo 要下载的应用信息
     */
    public static void startDownload(ItemInfo packageInfo) {
        // 获取下载服务
        DownloadService downloadService = DownloadManager2.getInstance().getDownloadService();
        // Without a download service, nothing is queued and the listener is not notified; only an
        // info log records it.
        if (downloadService != null) {
            // 查找已存在的下载任务
            DownloadTask task = downloadService.b(packageInfo.getPackage_());
            // A new task is filled from the entry's URL, package, size (cast to long) and SHA-256
            // before it is submitted with a(task).
            if (task == null) {
                task = new SecurityDownloadTask();
                task.a(0);
                task.d(packageInfo.getDownurl_());
                task.f(packageInfo.getPackage_());
                task.a((long) packageInfo.getSize_());
                task.c(packageInfo.getSha256_());

                downloadService.a(task);
                
                // onDownloadStart fires only for a newly created task, not when an existing one is
                // found.
                if (getMarketListener() != null) {
                    getMarketListener().onDownloadStart(packageInfo);
                }
            } else if (task.m() > 4) {
                downloadService.b(task);
            }
        } else {
            LogUtil.logInfo("MarketDownloadManager", "downloadService == NULL");
        }
    }

    /**
     * 取消下载
     */
    public static void cancelDownload(String packageName) {
        DownloadManager2 downloadManager2 = DownloadManager2.getInstance();
        // Both the manager and its service are checked, so a call made before the service exists
        // does nothing.
        if (downloadManager2 != null && downloadManager2.getDownloadService() != null) {
            downloadManager2.getDownloadService().a(packageName);
        }
    }

    /**
     * 设置市场监听器
     * 
     * @param listener 监听器实例
     */
    public static void setMarketListener(MarketUpdateListener listener) {
        // Replaces any earlier listener; passing null stops all notifications.
        marketListener = listener;
    }

    /**
     * 从更新列表中查找应用市场包
     * 
     * @param updateInfos 更新信息列表
     * @return 找到的应用市场包项，如果列表为null或未找到则返回null
     */
    public static ItemInfo findMarketPackage( List<ItemInfo> updateInfos) {
        if (updateInfos == null) {
            return null;
        }
        
        // Returns the first entry whose package equals the literal, so any later duplicates are
        // ignored. An entry with a null package does not match, because equals is called on the
        // literal.
        for (ItemInfo item : updateInfos) {
            if ("com.huawei.appmarket".equals(item.getPackage_())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取市场监听器
     * 
     * @return 市场监听器
     */
    public static MarketUpdateListener getMarketListener() {
        return marketListener;
    }

    /**
     * 应用市场查询结果回调
     */
    public static class MarketQueryCallback implements StoreCallback {

        @Override
        public void onResponse(StoreRequest request, StoreResponse response) {
            // 仅 ServiceInfo 类型的响应携带条目列表
            if (response instanceof ServiceInfo) {
                ServiceInfo serviceInfo = (ServiceInfo) response;
                // Both the code and the sub-code must be 0 for the lists to be read; anything else
                // becomes onQueryError with the main code.
                if (response.getCode() == 0 && response.getSubCode() == 0) {
                    // 同时检查主列表和次级列表是否都为空
                    if ((serviceInfo.primaryItems == null || serviceInfo.primaryItems.size() == 0)
                            && (serviceInfo.secondaryItems == null || serviceInfo.secondaryItems.size() == 0)) {
                        // With both lists empty, this reports onQueryFailed with code 0, since the
                        // code was checked to be 0 above.
                        if (getMarketListener() != null) {
                            getMarketListener().onQueryFailed(response.getCode());
                        }
                        return;
                    }
                    // Only primaryItems is searched. marketItem is null when entries exist only in
                    // secondaryItems or no primary entry matches, and onPackageFound then receives
                    // null.
                    ItemInfo marketItem = pickMarketItem(serviceInfo.primaryItems);
                    if (getMarketListener() != null) {
                        getMarketListener().onPackageFound(marketItem);
                    }
                } else {
                    if (getMarketListener() != null) {
                        getMarketListener().onQueryError(response.getCode());
                    }
                }
            } else {
                // A response of any other type is treated as a failed query and reported with its
                // own code.
                if (getMarketListener() != null) {
                    getMarketListener().onQueryFailed(response.getCode());
                }
            }
        }

        /**
         * Partial responses are ignored; only onResponse drives the listener.
         */
        @Override
        public void onPartialResponse(StoreRequest request, StoreResponse response) {
        }
    }
}
