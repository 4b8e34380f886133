/*
 * Drives a recycle-bin media screen: it pages cloud media from a server, lists local recycle-bin
 * files, and sends delete and renew requests by media id. Each network call goes through
 * DetailHttpClient with an anonymous callback whose onSuccess, onError and onFailed put a
 * DetailResource on the matching public LiveData. The page counter is shared state: loadNextPage
 * increments it, refresh resets it to 1, and loadCloudMedias reads it when sending. Successful
 * cloud deletes, renews, count refreshes and local deletes all call refresh, so the cloud list
 * reloads from page 1.
 */
package unnamed;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galmelix.iot.component.detail.http.DetailDateListBaseResult;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.http.api.CloudRecyclePictureApi;
import com.galmelix.iot.component.detail.http.api.DeleteCloudPictureApi;
import com.galmelix.iot.component.detail.http.api.GetReCount;
import com.galmelix.iot.component.detail.http.api.ReNewMediasFormReApi;
import com.galmelix.iot.component.detail.model.DeletePictureBean;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;
import com.galmelix.iot.component.detail.model.MemoryMediaPageInfoBean;
import com.galmelix.iot.component.detail.util.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class MemoryMediaViewModel {
    private final String tag = this.getClass().getSimpleName();
    /**
     * One-based number of the cloud page most recently requested; error paths and empty pages step
     * it back.
     */
    private int page = 1;
    /**
     * Fixed page size sent with every cloud page request.
     */
    private final Integer pageSize = 15;
    /**
     * Carries the whole accumulated cloudMedias list, not just the latest page.
     */
    public MutableLiveData<DetailResource<List<MemoryMediaInfoBean>>> mediaListResult = new MutableLiveData();
    /**
     * Set true when a cloud page request starts and false in that request's onAfter.
     */
    public MutableLiveData<Boolean> loading = new MutableLiveData();
    /**
     * Shared by cloud deletes in deleteMedias and by deleteLocalMedias, so observers cannot tell
     * which kind of delete finished.
     */
    public MutableLiveData<DetailResource<Boolean>> cloudDeleteResult = new MutableLiveData();
    /**
     * Also written by refreshRecycleCount, not only by reNewMedias.
     */
    public MutableLiveData<DetailResource<Boolean>> reNewResult = new MutableLiveData();
    /**
     * Grows across pages and is cleared only when a page-1 response arrives, so the old list stays
     * in place until the refresh answer comes back.
     */
    private ArrayList<MemoryMediaInfoBean> cloudMedias = new ArrayList();
    /**
     * Replaced, not appended to, on each loadLocalMedias call.
     */
    private ArrayList<MemoryMediaInfoBean> localMedias = new ArrayList();

    public MemoryMediaViewModel() {

    }

    /**
     * Returns the LiveData at once; the page arrives later through the callback.
     */
    public MutableLiveData<DetailResource<List<MemoryMediaInfoBean>>> loadCloudMedias() {
        this.loading.setValue(true);
        // Captured so the callbacks know which page they answer. For example, if page 2 fails
        // after loadNextPage has already moved page to 3, page != requestPage and no rollback
        // happens.
        final int requestPage = this.page;
        CloudRecyclePictureApi cloudPictureApi = new CloudRecyclePictureApi(this.page, this.pageSize);
        DetailHttpClient.getInstance().doHttpRequest(cloudPictureApi, new DetailHttpCallback<DetailDateListBaseResult>() {
            @Override
            public void onSuccess(DetailDateListBaseResult data, String code) {
                // If the response has no data or no album list, nothing is posted to
                // mediaListResult.
                if (data.getData() != null && data.getData().getAlbumGroupList() != null) {
                    if (requestPage == 1) {
                        cloudMedias.clear();
                    }
                    ArrayList<MemoryMediaInfoBean> result = new ArrayList<>();
                    // Flattens each group's media in server order, skipping groups with a null
                    // list, then adds appendList at the end.
                    for (MemoryMediaPageInfoBean info : data.getData().getAlbumGroupList()) {
                        if (info.getMedias() != null) {
                            result.addAll(info.getMedias());
                        }
                    }
                    if (data.getData().getAppendList() != null) {
                        result.addAll(data.getData().getAppendList());
                    }
                    cloudMedias.addAll(result);
                    // An empty page steps the page counter back
                    if (result.isEmpty()) {
                        // If page 3 returns nothing, page becomes 2 and the next loadNextPage asks
                        // for 3 again. An empty page 1 drops page to 0, and the next loadNextPage
                        // then asks for page 1.
                        --page;
                        if (page != 1) {
                            loading.setValue(true);
                        }
                    }

                    BaseResult<List<MemoryMediaInfoBean>> baseResult = new BaseResult();
                    // The list handed out is cloudMedias itself, so later pages change the same
                    // object that observers already hold.
                    baseResult.setData(cloudMedias);
                    baseResult.setResHeader(data.getResHeader());
                    mediaListResult.setValue(DetailResource.success(baseResult));

                }
            }

            @Override
            public void onError(Throwable e) {
                // Rolls back only while page still names the failed request and is above 1, so a
                // failed next page can be asked for again and page never drops below 1 here.
                if (page == requestPage && page > 1) {
                    --page;
                }
                mediaListResult.setValue(DetailResource.exception(e));
            }

            @Override
            public void onFailed(DetailDateListBaseResult result, String msg) {
                String errorMsg;
                // A message in the server's response header takes precedence over the callback's
                // msg.
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null) {
                    errorMsg = result.getResHeader().getMessage();
                } else {
                    errorMsg = msg;
                }
                if (page == requestPage && page > 1) {
                    --page;
                }
                mediaListResult.setValue(DetailResource.error(errorMsg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading.setValue(false);
            }
        });
        return this.mediaListResult;
    }

    /**
     * Reads recycle-bin paths synchronously and wraps each path in a bean with only its path set.
     * The returned list is the same object stored in localMedias.
     */
    public ArrayList<MemoryMediaInfoBean> loadLocalMedias() {
        List<String> paths = RecycleBinFileUtils.getRecycleFiles();
        ArrayList<MemoryMediaInfoBean> mediaInfoBeans = new ArrayList();

        for (int i = 0; i < paths.size(); ++i) {
            MemoryMediaInfoBean tmp = new MemoryMediaInfoBean();
            tmp.setPath(paths.get(i));
            mediaInfoBeans.add(tmp);
        }

        localMedias = mediaInfoBeans;
        return mediaInfoBeans;
    }

    /**
     * Increments before requesting; the error and failure callbacks undo the increment if the
     * request fails.
     */
    public void loadNextPage() {
        ++this.page;
        this.loadCloudMedias();
    }

    /**
     * Resetting to 1 makes the next successful response clear cloudMedias before adding its items.
     */
    public void refresh() {
        this.page = 1;
        this.loadCloudMedias();
    }

    public void deleteMedias(ArrayList<Integer> ids, boolean mIsLocalFiles) {
        if (mIsLocalFiles) {
            // Nothing is done for local files here
            for (int i = 0; i < this.localMedias.size(); ++i) {

            }
        } else {
            // Integer ids are sent as their decimal strings, in the given order.
            DeletePictureBean deletePictureBean = new DeletePictureBean();
            ArrayList<String> idList = new ArrayList();

            for (int i = 0; i < ids.size(); ++i) {
                idList.add(ids.get(i) + "");
            }
            deletePictureBean.setMediaIds(idList);
            DeleteCloudPictureApi api = new DeleteCloudPictureApi(deletePictureBean);
            DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult>() {

                @Override
                public void onSuccess(DetailHttpResult data, String code) {
                    // The reload is started before success is posted, so the delete result reaches
                    // observers while the page-1 request is still in flight.
                    refresh();
                    BaseResult<Boolean> baseResult = new BaseResult();
                    baseResult.setData(true);
                    baseResult.setResHeader(data.getResHeader());
                    cloudDeleteResult.setValue(DetailResource.success(baseResult));
                }

                @Override
                public void onError(Throwable e) {
                    cloudDeleteResult.setValue(DetailResource.exception(e));
                }

                @Override
                public void onFailed(DetailHttpResult result, String msg) {
                    String errorMsg;
                    if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null) {
                        errorMsg = result.getResHeader().getMessage();
                    } else {
                        errorMsg = msg;
                    }

                    cloudDeleteResult.setValue(DetailResource.error(errorMsg));
                }

                @Override
                public void onAfter() {
                    // Only delegates to super; unlike loadCloudMedias, this callback does not
                    // touch loading.
                    super.onAfter();
                }
            });
        }

    }

    /**
     * Same request shape as a cloud delete, sent to the renew API. Success triggers refresh and
     * posts to reNewResult.
     */
    public void reNewMedias(ArrayList<Integer> ids) {
        DeletePictureBean deletePictureBean = new DeletePictureBean();
        ArrayList<String> idList = new ArrayList();

        for (int i = 0; i < ids.size(); ++i) {
            idList.add(ids.get(i) + "");
        }
        deletePictureBean.setMediaIds(idList);
        ReNewMediasFormReApi api = new ReNewMediasFormReApi(deletePictureBean);
        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult>() {

            @Override
            public void onSuccess(DetailHttpResult data, String code) {
                refresh();
                BaseResult<Boolean> baseResult = new BaseResult();
                baseResult.setData(true);
                baseResult.setResHeader(data.getResHeader());
                reNewResult.setValue(DetailResource.success(baseResult));
            }

            @Override
            public void onError(Throwable e) {
                reNewResult.setValue(DetailResource.exception(e));
            }

            @Override
            public void onFailed(DetailHttpResult result, String msg) {
                String errorMsg;
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null) {
                    errorMsg = result.getResHeader().getMessage();
                } else {
                    errorMsg = msg;
                }
                reNewResult.setValue(DetailResource.error(errorMsg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Success reloads the cloud list and posts a true result to reNewResult, the same way a renew
     * does.
     */
    public void refreshRecycleCount() {
        GetReCount getReCount = new GetReCount();
        DetailHttpClient.getInstance().doHttpRequest(getReCount, new DetailHttpCallback<DetailHttpResult>() {

            @Override
            public void onSuccess(DetailHttpResult data, String code) {
                refresh();
                BaseResult<Boolean> baseResult = new BaseResult();
                baseResult.setData(true);
                baseResult.setResHeader(data.getResHeader());
                reNewResult.setValue(DetailResource.success(baseResult));
            }

            @Override
            public void onError(Throwable e) {
                reNewResult.setValue(DetailResource.exception(e));
            }

            @Override
            public void onFailed(DetailHttpResult result, String msg) {
                String errorMsg;
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null) {
                    errorMsg = result.getResHeader().getMessage();
                } else {
                    errorMsg = msg;
                }
                reNewResult.setValue(DetailResource.error(errorMsg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Ids are file paths handed to RecycleBinFileUtils.deleteFile. Its return is not checked, and success
     * is always posted to cloudDeleteResult with no response header.
     */
    public void deleteLocalMedias(ArrayList<String> ids) {
        for (int i = 0; i < ids.size(); ++i) {
            // Logs the loop index at error level once for each path.
            Log.e("devlog===", "i===" + i);
            RecycleBinFileUtils.deleteFile(ids.get(i));
        }
        // Reloads only the cloud list; localMedias stays stale until loadLocalMedias is called
        // again.
        refresh();
        BaseResult<Boolean> baseResult = new BaseResult();
        baseResult.setData(true);
        cloudDeleteResult.setValue(DetailResource.success(baseResult));


    }
}
