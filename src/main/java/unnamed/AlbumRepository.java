/*
 * Wraps album-related server calls in methods that each build a request object and pass it to
 * AlbumHttpEngine.getInstance().doHttpRequest. Most methods return a new MutableLiveData at once,
 * before any reply arrives, and the listener later fills it. Most of them turn onSuccess, onError
 * and onFailed into Resource.response, Resource.error and Resource.failure, so an observer sees
 * one Resource stream per request. A few instead unwrap a nested photo page and stamp it with the
 * requested page number, split one reply across two LiveData, or hand the caller's own listener to
 * the engine. The class is reached as a lazily created singleton, and every call issues a fresh
 * request with a fresh LiveData, so callers must observe the instance that each call returns.
 */
package unnamed;

import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.galmelix.aip.component_album.bean.HomeLocationAlbumBean;
import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.http.AlbumHttpEngine;
import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.api.AlbumClassifiedListApi;
import com.galmelix.aip.component_album.http.api.AlbumCreateNewAlbumApi;
import com.galmelix.aip.component_album.http.api.AlbumDetailApi;
import com.galmelix.aip.component_album.http.api.AlbumPersonListApi;
import com.galmelix.aip.component_album.http.api.AlbumPersonRenameApi;
import com.galmelix.aip.component_album.http.api.AlbumPersonalAlbumListApi;
import com.galmelix.aip.component_album.http.api.AlbumPersonalAlbumListByPageApi;
import com.galmelix.aip.component_album.http.api.AlbumShareAlbumListApi;
import com.galmelix.aip.component_album.http.api.AlbumSmartPersonHeaderInfoApi;
import com.galmelix.aip.component_album.http.api.AlbumSmartThumbnailListApi;
import com.galmelix.aip.component_album.http.api.AlbumThingListApi;
import com.galmelix.aip.component_album.http.api.AllLocationAlbumApi;
import com.galmelix.aip.component_album.http.api.BackUpStoryApi;
import com.galmelix.aip.component_album.http.api.ChangePermissionApi;
import com.galmelix.aip.component_album.http.api.CloudPictureApi;
import com.galmelix.aip.component_album.http.api.DeleteAlbumApi;
import com.galmelix.aip.component_album.http.api.DeleteMemberApi;
import com.galmelix.aip.component_album.http.api.ExitAlbumApi;
import com.galmelix.aip.component_album.http.api.FaceImgListApi;
import com.galmelix.aip.component_album.http.api.FaceMergeApi;
import com.galmelix.aip.component_album.http.api.FaceStarApi;
import com.galmelix.aip.component_album.http.api.GetAlbumMemberListApi;
import com.galmelix.aip.component_album.http.api.GetCloudDevicesListApi;
import com.galmelix.aip.component_album.http.api.GetCurrentShareAlbumListApi;
import com.galmelix.aip.component_album.http.api.GetLastStoryAlbumApi;
import com.galmelix.aip.component_album.http.api.GetMediaIdByLocalMarkApi;
import com.galmelix.aip.component_album.http.api.GetStoryAlbumByPageApi;
import com.galmelix.aip.component_album.http.api.HomeLocationAlbumApi;
import com.galmelix.aip.component_album.http.api.InviteNewMemberApi;
import com.galmelix.aip.component_album.http.api.RemoveAlbumPicApi;
import com.galmelix.aip.component_album.http.api.SavePic2MyCloudApi;
import com.galmelix.aip.component_album.http.api.SaveToAlbumApi;
import com.galmelix.aip.component_album.http.api.ShareAlbumBriefInfoApi;
import com.galmelix.aip.component_album.http.api.SmartDetailApi;
import com.galmelix.aip.component_album.http.api.UpdateAlbumInfoApi;
import com.galmelix.aip.component_album.http.api.UpdateCoverApi;
import com.galmelix.aip.component_album.http.api.VipInfoApi;
import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonHeaderInfoBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThingListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThumbnailsBean;
import com.galmelix.aip.component_album.http.bean.ChangePermissionBean;
import com.galmelix.aip.component_album.http.bean.CurrentShareAlbumListBean;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;
import com.galmelix.aip.component_album.http.bean.FaceImgListBean;
import com.galmelix.aip.component_album.http.bean.FaceImgResponse;
import com.galmelix.aip.component_album.http.bean.GetMediaIdBean;
import com.galmelix.aip.component_album.http.bean.InviteMemberBean;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;
import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.aip.component_album.http.bean.ShareMemberListBean;
import com.galmelix.aip.component_album.http.response.AlbumClassifiedListResult;
import com.galmelix.aip.component_album.http.response.AlbumDateListBaseResult;
import com.galmelix.aip.component_album.http.response.AlbumDetailResult;
import com.galmelix.aip.component_album.http.response.AlbumPersonalListBaseResult;
import com.galmelix.aip.component_album.http.response.AlbumPersonalListResult;
import com.galmelix.aip.component_album.http.response.AlbumShareListResult;
import com.galmelix.aip.component_album.http.response.AlbumSmartPeopleHeaderInfoResult;
import com.galmelix.aip.component_album.http.response.AlbumSmartPersonListBaseResult;
import com.galmelix.aip.component_album.http.response.AlbumSmartThingListBaseResult;
import com.galmelix.aip.component_album.http.response.AlbumSmartThumbnailsBaseResult;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

import java.util.List;

/**
 * Declares no constructor, so Java's implicit public constructor lets code create instances
 * besides the one getInstance hands out. The only mutable shared state is the activity field and
 * the static instance reference; every request method keeps its LiveData local to the call.
 */
public class AlbumRepository {

    /**
     * The page size sent by getSmartPersonList, getThingList, getCloudPictures,
     * getSmartDetailPictures, both album detail calls and getStoryAlbumsByPage.
     * getPersonalAlbumsByPage sends a literal 20 instead, and getFaceImages, getAlbumMembers and
     * getCurrentShareAlbums take the size from their caller. It is boxed, so string concatenation
     * in getCloudPictures turns it into "15".
     */
    public static final Integer defaultPageSize = 15;

    /**
     * Evaluates to "AlbumRepository" through getSimpleName. Because it is an instance field rather
     * than static, each instance holds its own copy.
     */
    public final String tag = AlbumRepository.class.getSimpleName();

    /**
     * Public and written by setActivity or by direct assignment. Because the repository lives as a
     * singleton, whatever activity was stored here stays referenced until another value replaces
     * it.
     */
    public FragmentActivity activity;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Double-checked locking. The first null test runs without a lock, so calls after creation
     * skip synchronization. The second test inside the class lock stops two threads that both saw
     * null from each building an instance. The scheme depends on instance being volatile, so no
     * thread sees a reference to a partly constructed object.
     */
    public static AlbumRepository getInstance() {
        if (instance == null) {
            synchronized (AlbumRepository.class) {
                if (instance == null) {
                    instance = new AlbumRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The volatile modifier makes the unlocked read in getInstance see a fully built object. The
     * field is public, so other code can overwrite or null it, and the next getInstance call then
     * creates a new instance.
     */
    public static volatile AlbumRepository instance;


    /**
     * Unlike the other LiveData methods, this one delivers the bare AlbumSmartThumbnailsBean taken
     * from getData(), not a Resource. Its onError and onFailed bodies are empty, so the LiveData
     * gets a value only after a successful reply. An observer therefore cannot tell a failed
     * request from one still pending.
     */
    public MutableLiveData<AlbumSmartThumbnailsBean> getSmartThumbnails() {
        MutableLiveData<AlbumSmartThumbnailsBean> smartThumbnailsBeanMutableLiveData = new MutableLiveData<>();

        // The request carries Common.U_ID as its only argument, so the thumbnails asked for are
        // those of whatever id that field holds when this call is made.
        AlbumSmartThumbnailListApi albumSmartThumbnailListApi = new AlbumSmartThumbnailListApi(Common.U_ID);
        AlbumHttpEngine.getInstance().doHttpRequest(albumSmartThumbnailListApi, new AlbumHttpRequestListener<AlbumSmartThumbnailsBaseResult>() {
            @Override
            public void onSuccess(AlbumSmartThumbnailsBaseResult albumSmartThumbnailListBean, String msg) {
                AlbumSmartThumbnailsBean albumSmartThumbnailsBean = albumSmartThumbnailListBean.getData();
                // LiveData.setValue may only be called on the main thread and throws otherwise.
                // This and every other setValue inside these listeners therefore rely on the
                // engine delivering callbacks on that thread.
                smartThumbnailsBeanMutableLiveData.setValue(albumSmartThumbnailsBean);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(AlbumSmartThumbnailsBaseResult albumSmartThumbnailListBean, String msg) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });

        return smartThumbnailsBeanMutableLiveData;
    }

    /**
     * Requests one page of person entries for Common.U_ID, using pageNum and defaultPageSize. For
     * example, pageNum 2 asks for the second page of 15. The observer gets a loading Resource
     * first, which the response, error or failure Resource replaces later.
     */
    public MutableLiveData<Resource<BaseListResult<AlbumSmartPersonListBean>>> getSmartPersonList(int pageNum) {
        MutableLiveData<Resource<BaseListResult<AlbumSmartPersonListBean>>> smartThumbnailsBeanMutableLiveData = new MutableLiveData<>();

        // Set synchronously before the request is issued. LiveData hands its latest value to an
        // observer when it subscribes, so a screen observing the returned instance can show a
        // loading state before any reply.
        smartThumbnailsBeanMutableLiveData.setValue(Resource.loading());
        AlbumPersonListApi albumPersonListApi = new AlbumPersonListApi(pageNum, defaultPageSize, Common.U_ID);
        AlbumHttpEngine.getInstance().doHttpRequest(albumPersonListApi, new AlbumHttpRequestListener<AlbumSmartPersonListBaseResult>() {
            @Override
            public void onSuccess(AlbumSmartPersonListBaseResult albumPersonListResult, String msg) {
                // The whole result object goes to Resource.response, which builds the Resource
                // observers see. The declared type says its payload is a BaseListResult of person
                // beans, so paging details travel with the list.
                smartThumbnailsBeanMutableLiveData.setValue(Resource.response(albumPersonListResult));
            }

            @Override
            public void onError(Throwable e) {
                smartThumbnailsBeanMutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumSmartPersonListBaseResult albumPersonListResult, String msg) {
                // The failure text is the msg argument from the listener, not the result's
                // response header that several later methods read.
                smartThumbnailsBeanMutableLiveData.setValue(Resource.failure(msg));
            }
        });

        return smartThumbnailsBeanMutableLiveData;
    }

    /**
     * Same shape as getSmartPersonList: a loading Resource is posted first, and the reply replaces
     * it. The request sends pageNum, defaultPageSize and the caller's type unchanged, and unlike
     * the person list it passes no user id.
     */
    public MutableLiveData<Resource<BaseListResult<AlbumSmartThingListBean>>> getThingList(int pageNum, int type) {
        MutableLiveData<Resource<BaseListResult<AlbumSmartThingListBean>>> thingListLiveData = new MutableLiveData<>();

        // Posted before doHttpRequest, so even a reply delivered very fast replaces the loading
        // state rather than being overwritten by it.
        thingListLiveData.setValue(Resource.loading());
        AlbumThingListApi mAlbumThingListApi = new AlbumThingListApi(pageNum, defaultPageSize, type);
        AlbumHttpEngine.getInstance().doHttpRequest(mAlbumThingListApi, new AlbumHttpRequestListener<AlbumSmartThingListBaseResult>() {
            @Override
            public void onSuccess(AlbumSmartThingListBaseResult albumThingListResult, String msg) {
                thingListLiveData.setValue(Resource.response(albumThingListResult));
            }

            @Override
            public void onError(Throwable e) {
                thingListLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumSmartThingListBaseResult albumThingListResult, String msg) {
                thingListLiveData.setValue(Resource.failure(msg));
            }
        });

        return thingListLiveData;
    }

    /**
     * The only method here whose listener is the library HttpRequestListener rather than
     * AlbumHttpRequestListener. It posts no loading state, so the LiveData stays empty until the
     * reply. The AlbumShareAlbumListApi request takes no arguments.
     */
    public MutableLiveData<Resource<AlbumShareListBean>> getShareAlbumList() {
        MutableLiveData<Resource<AlbumShareListBean>> listMutableLiveData = new MutableLiveData<>();

        AlbumShareAlbumListApi albumShareAlbumListApi = new AlbumShareAlbumListApi();
        AlbumHttpEngine.getInstance().doHttpRequest(albumShareAlbumListApi, new HttpRequestListener<AlbumShareListResult>() {
            @Override
            public void onSuccess(AlbumShareListResult albumShareListResult, String msg) {
                listMutableLiveData.setValue(Resource.response(albumShareListResult));
            }

            @Override
            public void onError(Throwable e) {
                listMutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumShareListResult albumShareListResult, String msg) {
                listMutableLiveData.setValue(Resource.failure(msg));
            }
        });

        return listMutableLiveData;
    }

    /**
     * Requests a page of cloud pictures older than lastDateTime. Page number and size are sent as
     * strings, so pageNum 3 becomes "3" and defaultPageSize becomes "15". The success payload is a
     * DatePictureBean grouped by date.
     */
    public MutableLiveData<Resource<DatePictureBean>> getCloudPictures(Long lastDateTime, int pageNum) {
        MutableLiveData<Resource<DatePictureBean>> cloudPictureBeanMutableLiveData = new MutableLiveData<>();

        CloudPictureApi cloudPictureApi = new CloudPictureApi(lastDateTime, pageNum + "", defaultPageSize + "");
        AlbumHttpEngine.getInstance().doHttpRequest(cloudPictureApi, new AlbumHttpRequestListener<AlbumDateListBaseResult>() {
            @Override
            public void onSuccess(AlbumDateListBaseResult cloudPictureBeanBaseResult, String msg) {
                // Writes the requested page number into the returned data before wrapping, so the
                // Resource built next already carries it. An observer merging pages can then tell
                // which request a delivery answers. For example, a reply to pageNum 3 arrives with
                // pageNum 3 even if an earlier page is still in flight.
                cloudPictureBeanBaseResult.getData().pageNum = pageNum;
                cloudPictureBeanMutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                cloudPictureBeanMutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumDateListBaseResult cloudPictureBeanBaseResult, String msg) {
                cloudPictureBeanMutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return cloudPictureBeanMutableLiveData;
    }

    /**
     * Creates an album from title and categoryId for Common.U_ID. The success payload is an
     * untyped Object, so observers can usually only rely on the Resource's status and message.
     */
    public MutableLiveData<Resource<Object>> createAlbum(String title, int categoryId) {
        MutableLiveData<Resource<Object>> objectMutableLiveData = new MutableLiveData<>();
        AlbumCreateNewAlbumApi albumCreateNewAlbumApi = new AlbumCreateNewAlbumApi(title, categoryId, Common.U_ID);
        AlbumHttpEngine.getInstance().doHttpRequest(albumCreateNewAlbumApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> cloudPictureBeanBaseResult, String msg) {
                objectMutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                objectMutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> cloudPictureBeanBaseResult, String msg) {
                // The failure text is read from the result's response header rather than from the
                // msg argument. The observer therefore sees the header message the server put in
                // this reply.
                objectMutableLiveData.setValue(Resource.failure(cloudPictureBeanBaseResult.getResHeader().getMessage()));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return objectMutableLiveData;
    }

    /**
     * Fetches the full classified-album list in one unpaged request. No loading state is posted,
     * so observers get a single value when the reply arrives.
     */
    public MutableLiveData<Resource<List<AlbumClassifiedListBean>>> getClassifiedAlbums() {
        MutableLiveData<Resource<List<AlbumClassifiedListBean>>> mutableLiveData = new MutableLiveData<>();
        AlbumClassifiedListApi albumClassifiedListApi = new AlbumClassifiedListApi();
        AlbumHttpEngine.getInstance().doHttpRequest(albumClassifiedListApi, new AlbumHttpRequestListener<AlbumClassifiedListResult>() {
            @Override
            public void onSuccess(AlbumClassifiedListResult albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.response(albumClassifiedListResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumClassifiedListResult albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }
        });
        return mutableLiveData;
    }

    /**
     * Unpaged form of the personal album list. getPersonalAlbumsByPage below asks for the same
     * kind of beans a page at a time, and wraps them in a BaseListResult.
     */
    public MutableLiveData<Resource<List<AlbumPersonalListBean>>> getPersonalAlbums() {
        MutableLiveData<Resource<List<AlbumPersonalListBean>>> mutableLiveData = new MutableLiveData<>();
        AlbumPersonalAlbumListApi mAlbumPersonalAlbumListApi = new AlbumPersonalAlbumListApi();
        AlbumHttpEngine.getInstance().doHttpRequest(mAlbumPersonalAlbumListApi, new AlbumHttpRequestListener<AlbumPersonalListResult>() {
            @Override
            public void onSuccess(AlbumPersonalListResult albumPersonalListResult, String msg) {
                mutableLiveData.setValue(Resource.response(albumPersonalListResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumPersonalListResult albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }
        });
        return mutableLiveData;
    }

    /**
     * Requests one page of personal albums with a fixed page size of 20, not defaultPageSize.
     * categoryId is boxed, so a caller can pass null through to the API object. onlyMine and
     * pageNum are forwarded unchanged, in the constructor order categoryId, onlyMine, pageNum,
     * size.
     */
    public MutableLiveData<Resource<BaseListResult<AlbumPersonalListBean>>> getPersonalAlbumsByPage(Integer categoryId, int onlyMine, int pageNum) {
        MutableLiveData<Resource<BaseListResult<AlbumPersonalListBean>>> mutableLiveData = new MutableLiveData<>();
        AlbumPersonalAlbumListByPageApi mAlbumPersonalAlbumListByPageApi = new AlbumPersonalAlbumListByPageApi(categoryId, onlyMine, pageNum, 20);
        AlbumHttpEngine.getInstance().doHttpRequest(mAlbumPersonalAlbumListByPageApi, new AlbumHttpRequestListener<AlbumPersonalListBaseResult>() {
            @Override
            public void onSuccess(AlbumPersonalListBaseResult albumPersonalListResult, String msg) {
                mutableLiveData.setValue(Resource.response(albumPersonalListResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumPersonalListBaseResult albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }
        });
        return mutableLiveData;
    }

    /**
     * Uses the one-argument AlbumSmartPersonHeaderInfoApi constructor and delivers the whole
     * header bean. getFaceDatePictures calls the same API class with page arguments, but keeps
     * only the nested photo page.
     */
    public MutableLiveData<Resource<AlbumSmartPersonHeaderInfoBean>> getSmartPersonHeaderInfo(int faceId) {
        MutableLiveData<Resource<AlbumSmartPersonHeaderInfoBean>> mutableLiveData = new MutableLiveData<>();
        AlbumSmartPersonHeaderInfoApi smartPersonHeaderInfoApi = new AlbumSmartPersonHeaderInfoApi(faceId);
        AlbumHttpEngine.getInstance().doHttpRequest(smartPersonHeaderInfoApi, new AlbumHttpRequestListener<AlbumSmartPeopleHeaderInfoResult>() {
            @Override
            public void onSuccess(AlbumSmartPeopleHeaderInfoResult albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.response(albumClassifiedListResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumSmartPeopleHeaderInfoResult albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }
        });
        return mutableLiveData;
    }

    /**
     * Pages through a face's photos using the three-argument AlbumSmartPersonHeaderInfoApi
     * constructor (faceId, pageNum, lastDate). The reply type is the same header result as
     * getSmartPersonHeaderInfo, so only its albumPhotoGroupList is passed on, re-wrapped as a
     * Resource of DatePictureBean.
     */
    public MutableLiveData<Resource<DatePictureBean>> getFaceDatePictures(int faceId, final int pageNum, long lastDate) {
        MutableLiveData<Resource<DatePictureBean>> mutableLiveDataAlbumClassifiedList = new MutableLiveData<>();
        AlbumSmartPersonHeaderInfoApi albumSmartPersonHeaderInfoApi = new AlbumSmartPersonHeaderInfoApi(faceId, pageNum, lastDate);
        AlbumHttpEngine.getInstance().doHttpRequest(albumSmartPersonHeaderInfoApi, new AlbumHttpRequestListener<AlbumSmartPeopleHeaderInfoResult>() {
            @Override
            public void onSuccess(AlbumSmartPeopleHeaderInfoResult albumClassifiedListResult, String msg) {
                // Resource.response is applied to the full result first to get its status, data
                // and message. A new Resource is then built with that same status and message, but
                // with the nested photo group as its data. Observers thus see the server's status
                // while receiving a photo page rather than the header bean.
                Resource<AlbumSmartPersonHeaderInfoBean> orig = Resource.response(albumClassifiedListResult);
                // Null-safe on both levels: with no data, or data without albumPhotoGroupList, the
                // re-wrapped Resource carries null data instead of throwing. pageNum is written
                // only when there is an object to write to.
                DatePictureBean data = orig.data == null ? null : orig.data.albumPhotoGroupList;
                if (data != null) {
                    data.pageNum = pageNum;
                }
                // pageNum here is the final parameter captured by the anonymous listener, so each
                // request stamps its own page. For example, two concurrent calls for pages 1 and 2
                // each report their own number.
                Resource<DatePictureBean> datePictureBeanResource = new Resource<>(orig.status, data, orig.message);
                mutableLiveDataAlbumClassifiedList.setValue(datePictureBeanResource);
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveDataAlbumClassifiedList.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumSmartPeopleHeaderInfoResult albumClassifiedListResult, String msg) {
                mutableLiveDataAlbumClassifiedList.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return mutableLiveDataAlbumClassifiedList;
    }

    /**
     * Forwards faceId, name and star to AlbumPersonRenameApi in that order. starFace below sends
     * the same kinds of values through a request body, and adds the caller's uId.
     */
    public MutableLiveData<Resource<Object>> renamePerson(int faceId, String name, int star) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();
        AlbumPersonRenameApi smartPersonHeaderInfoApi = new AlbumPersonRenameApi(faceId, name, star);
        AlbumHttpEngine.getInstance().doHttpRequest(smartPersonHeaderInfoApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.response(albumClassifiedListResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> albumClassifiedListResult, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }
        });
        return mutableLiveData;
    }

    /**
     * The method's parameters are reordered into RequestParams(pageNum, defaultPageSize, thingId,
     * lastDateTime). For example, getSmartDetailPictures(t, 2, 9) sends page 2, size 15, thing 9
     * and time t.
     */
    public MutableLiveData<Resource<DatePictureBean>> getSmartDetailPictures(Long lastDateTime, int pageNum, int thingId) {
        MutableLiveData<Resource<DatePictureBean>> cloudPictureBeanMutableLiveData = new MutableLiveData<>();

        SmartDetailApi.RequestParams requestParams = new SmartDetailApi.RequestParams(pageNum, defaultPageSize, thingId, lastDateTime);
        SmartDetailApi smartDetailApi = new SmartDetailApi(requestParams);
        AlbumHttpEngine.getInstance().doHttpRequest(smartDetailApi, new AlbumHttpRequestListener<AlbumDateListBaseResult>() {
            @Override
            public void onSuccess(AlbumDateListBaseResult cloudPictureBeanBaseResult, String msg) {
                // Stamps the requested page on the data before wrapping, as getCloudPictures does,
                // so a merging observer knows which page arrived.
                cloudPictureBeanBaseResult.getData().pageNum = pageNum;
                cloudPictureBeanMutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                cloudPictureBeanMutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumDateListBaseResult cloudPictureBeanBaseResult, String msg) {
                cloudPictureBeanMutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return cloudPictureBeanMutableLiveData;
    }

    /**
     * Builds RequestParams(pageNum, defaultPageSize, id, lastDateTime, type) and passes on only
     * the photo page. getAlbumDetailWithCover issues the same request but also exposes the cover
     * information that this method drops.
     */
    public MutableLiveData<Resource<DatePictureBean>> getAlbumDetailPictures(Long lastDateTime, int pageNum, int id, int type) {
        MutableLiveData<Resource<DatePictureBean>> cloudPictureBeanMutableLiveData = new MutableLiveData<>();

        AlbumDetailApi.RequestParams requestParams = new AlbumDetailApi.RequestParams(pageNum, defaultPageSize, id, lastDateTime, type);
        AlbumDetailApi albumDetailApi = new AlbumDetailApi(requestParams);
        AlbumHttpEngine.getInstance().doHttpRequest(albumDetailApi, new AlbumHttpRequestListener<AlbumDetailResult>() {

            @Override
            public void onSuccess(AlbumDetailResult albumDetailResult, String msg) {
                // Unwraps AlbumDetailResult.InnerData to its albumPhotoGroupList and re-wraps it
                // with the original status and message. A reply without data or without a photo
                // group yields a Resource whose data is null.
                Resource<AlbumDetailResult.InnerData> orig = Resource.response(albumDetailResult);
                DatePictureBean data = orig.data == null ? null : orig.data.albumPhotoGroupList;
                if (data != null) {
                    data.pageNum = pageNum;
                }
                Resource<DatePictureBean> datePictureBeanResource = new Resource<>(orig.status, data, orig.message);
                cloudPictureBeanMutableLiveData.setValue(datePictureBeanResource);
            }

            @Override
            public void onError(Throwable e) {
                cloudPictureBeanMutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumDetailResult albumClassifiedListResult, String msg) {
                cloudPictureBeanMutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return cloudPictureBeanMutableLiveData;
    }

    /**
     * Fills a FaceStarApi request body field by field. The caller's uId goes into body.Uid rather
     * than Common.U_ID being read, and name is sent as body.title. The success payload is an
     * untyped Object.
     */
    public MutableLiveData<Resource<Object>> starFace(int faceId, int uId, int star, String name) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();
        FaceStarApi.RequestBody body = new FaceStarApi.RequestBody();
        body.faceId = faceId;
        body.Uid = uId;
        body.star = star;
        body.title = name;
        FaceStarApi faceStarApi = new FaceStarApi(body);
        AlbumHttpEngine.getInstance().doHttpRequest(faceStarApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> cloudPictureBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> error, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return mutableLiveData;
    }

    /**
     * Issues one album detail request and feeds two LiveData, returned as an android.util.Pair:
     * first holds the photo page, second holds the album's cover information. Both receive the
     * same status and message from a single reply, so observers of either see consistent outcomes.
     */
    public Pair<MutableLiveData<Resource<DatePictureBean>>, MutableLiveData<Resource<AlbumDetailResult.CoverInfo>>> getAlbumDetailWithCover(Long lastDateTime, int pageNum, int id, int type) {
        AlbumDetailApi.RequestParams requestParams = new AlbumDetailApi.RequestParams(pageNum, defaultPageSize, id, lastDateTime, type);
        AlbumDetailApi albumDetailApi = new AlbumDetailApi(requestParams);
        MutableLiveData<Resource<DatePictureBean>> liveDataList = new MutableLiveData<>();
        MutableLiveData<Resource<AlbumDetailResult.CoverInfo>> liveDataCover = new MutableLiveData<>();

        AlbumHttpEngine.getInstance().doHttpRequest(albumDetailApi, new AlbumHttpRequestListener<AlbumDetailResult>() {
            @Override
            public void onSuccess(AlbumDetailResult albumDetailResult, String msg) {
                Resource<AlbumDetailResult.InnerData> orig = Resource.response(albumDetailResult);
                // When the reply carries no data, both LiveData are set to a plain null, not to a
                // Resource, so observers of either half must null-check before reading status.
                // When data exists, both get Resources even if the photo group itself is null.
                if (orig.data != null) {
                    DatePictureBean data = orig.data.albumPhotoGroupList;
                    // The page is tagged with the page number this request asked for, so an
                    // observer merging pages can tell which request a delivery answers. A reply
                    // without albumPhotoGroupList passes null photo data.
                    if (data != null) {
                        data.pageNum = pageNum;
                    }
                    Resource<DatePictureBean> datePictureBeanResource = new Resource<>(orig.status, data, orig.message);
                    // The list is set before the cover. setValue dispatches synchronously to
                    // active observers, so list observers run first for the same reply.
                    liveDataList.setValue(datePictureBeanResource);

                    // CoverInfo is assembled from albumManageTime and cover of the same InnerData.
                    // It is built even when albumPhotoGroupList is null, so a cover can arrive
                    // alongside an empty photo result.
                    AlbumDetailResult.CoverInfo coverInfo = new AlbumDetailResult.CoverInfo(orig.data.albumManageTime, orig.data.cover);
                    Resource<AlbumDetailResult.CoverInfo> coverResource = new Resource<>(orig.status, coverInfo, orig.message);
                    liveDataCover.setValue(coverResource);
                } else {
                    liveDataList.setValue(null);
                    liveDataCover.setValue(null);
                }

            }

            @Override
            public void onError(Throwable e) {
                // The same Throwable is wrapped separately for each LiveData, so a screen
                // observing either half learns about the error.
                liveDataList.setValue(Resource.error(e));
                liveDataCover.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(AlbumDetailResult albumClassifiedListResult, String msg) {
                // Both halves get a failure carrying the listener's msg argument, keeping the pair
                // in step as in the success and error paths.
                liveDataList.setValue(Resource.failure(msg));
                liveDataCover.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return new Pair<>(liveDataList, liveDataCover);
    }

    /**
     * The method's parameter order differs from the API constructor, which takes (id, pageSize,
     * pageNum). For example, getFaceImages(2, 30, 7) builds FaceImgListApi(7, 30, 2), so new
     * callers must follow the method's order.
     */
    public MutableLiveData<Resource<FaceImgListBean>> getFaceImages(int pageNum, int pageSize, int id) {
        FaceImgListApi faceImgListApi = new FaceImgListApi(id, pageSize, pageNum);
        MutableLiveData<Resource<FaceImgListBean>> liveDataList = new MutableLiveData<>();
        AlbumHttpEngine.getInstance().doHttpRequest(faceImgListApi, new AlbumHttpRequestListener<FaceImgResponse>() {
            @Override
            public void onSuccess(FaceImgResponse albumDetailResult, String msg) {
                if (albumDetailResult.getData() != null) {
                    // Builds the Resource directly with status value 1 and the response's
                    // getMsg(), instead of going through Resource.response. When getData() is
                    // null, the LiveData gets a plain null rather than a Resource.
                    liveDataList.setValue(new Resource<>(1, albumDetailResult.getData(), albumDetailResult.getMsg()));
                } else {
                    liveDataList.setValue(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                liveDataList.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(FaceImgResponse albumClassifiedListResult, String msg) {
                liveDataList.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return liveDataList;
    }

    /**
     * Deletes the album with the given id. Success delivers the untyped result through
     * Resource.response, and failure delivers the listener's msg argument.
     */
    public MutableLiveData<Resource<Object>> deleteAlbum(int id) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();
        DeleteAlbumApi albumSmartThumbnailListApi = new DeleteAlbumApi(id);
        AlbumHttpEngine.getInstance().doHttpRequest(albumSmartThumbnailListApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> cloudPictureBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> error, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return mutableLiveData;
    }

    /**
     * Returns no LiveData. The caller's listener goes straight to the engine, so that listener
     * alone handles success, error, failure and any thread concerns. The request body is built by
     * the caller and passed through unchanged.
     */
    public void saveToAlbum(SaveToAlbumApi.RequestBody requestBody, AlbumHttpRequestListener<BaseResult<SavePic2AlbumBean>> listener) {
        SaveToAlbumApi saveToAlbumApi = new SaveToAlbumApi(requestBody);
        AlbumHttpEngine.getInstance().doHttpRequest(saveToAlbumApi, listener);
    }

    /**
     * Same pass-through shape as saveToAlbum: the id and new title go to UpdateAlbumInfoApi, and
     * every callback reaches the caller's listener directly.
     */
    public void updateAlbumInfo(int id, String newTitle, AlbumHttpRequestListener<BaseResult<Object>> listener) {
        UpdateAlbumInfoApi updateAlbumInfoApi = new UpdateAlbumInfoApi(id, newTitle);
        AlbumHttpEngine.getInstance().doHttpRequest(updateAlbumInfoApi, listener);
    }

    /**
     * Passes ids as one String, exactly as the caller formatted it. The repository does no
     * splitting or validation, so the caller chooses the list format.
     */
    public MutableLiveData<Resource<Object>> mergeFaces(String ids) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();
        FaceMergeApi faceMergeApi = new FaceMergeApi(ids);
        AlbumHttpEngine.getInstance().doHttpRequest(faceMergeApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> cloudPictureBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> error, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return mutableLiveData;
    }

    /**
     * Every call sends the same string argument "2" to GetCloudDevicesListApi, so callers cannot
     * choose it. The device list arrives as an untyped Object payload.
     */
    public MutableLiveData<Resource<Object>> getCloudDevices() {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();
        GetCloudDevicesListApi getlist = new GetCloudDevicesListApi("2");
        AlbumHttpEngine.getInstance().doHttpRequest(getlist, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> cloudPictureBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> error, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return mutableLiveData;
    }

    /**
     * Takes no arguments and delivers its payload as an untyped Object, so observers need to know
     * the concrete type the response carries before reading fields.
     */
    public MutableLiveData<Resource<Object>> getVipInfo() {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();
        VipInfoApi getlist = new VipInfoApi();
        AlbumHttpEngine.getInstance().doHttpRequest(getlist, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> cloudPictureBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(cloudPictureBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> error, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
        return mutableLiveData;
    }


    /**
     * Requests brief information for one shared album. Failures report the listener's msg
     * argument, whereas the member and permission calls below read the response header.
     */
    public MutableLiveData<Resource<ShareAlbumBriefBean>> getShareAlbumBrief(int albumId) {
        MutableLiveData<Resource<ShareAlbumBriefBean>> mutableLiveData = new MutableLiveData<>();

        ShareAlbumBriefInfoApi albumBriefInfoApi = new ShareAlbumBriefInfoApi(albumId);
        AlbumHttpEngine.getInstance().doHttpRequest(albumBriefInfoApi, new AlbumHttpRequestListener<BaseResult<ShareAlbumBriefBean>>() {
            @Override
            public void onSuccess(BaseResult<ShareAlbumBriefBean> shareAlbumBriefBean, String msg) {
                mutableLiveData.setValue(Resource.response(shareAlbumBriefBean));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<ShareAlbumBriefBean> shareAlbumBriefBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }
        });

        return mutableLiveData;
    }

    /**
     * Passes the caller's pageNum and pageSize unchanged to GetAlbumMemberListApi rather than
     * using defaultPageSize. For example, (5, 1, 50) asks album 5 for its first 50 members.
     */
    public MutableLiveData<Resource<ShareMemberListBean>> getAlbumMembers(int albumId, int pageNum, int pageSize) {
        MutableLiveData<Resource<ShareMemberListBean>> mutableLiveData = new MutableLiveData<>();

        GetAlbumMemberListApi albumMemberListApi = new GetAlbumMemberListApi(albumId, pageNum, pageSize);
        AlbumHttpEngine.getInstance().doHttpRequest(albumMemberListApi, new AlbumHttpRequestListener<BaseResult<ShareMemberListBean>>() {
            @Override
            public void onSuccess(BaseResult<ShareMemberListBean> shareMemberListBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(shareMemberListBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<ShareMemberListBean> shareMemberListBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(msg));
            }
        });

        return mutableLiveData;
    }

    /**
     * The caller's refId goes into body.refIdOrPhone alongside albumManageId. On failure, the
     * observer receives the message from the result's response header instead of msg.
     */
    public MutableLiveData<Resource<InviteMemberBean>> inviteMember(int albumManageId, String refId) {
        MutableLiveData<Resource<InviteMemberBean>> mutableLiveData = new MutableLiveData<>();

        InviteNewMemberApi.InviteRequestBody body = new InviteNewMemberApi.InviteRequestBody();
        body.albumManageId = albumManageId;
        body.refIdOrPhone = refId;
        InviteNewMemberApi inviteNewMemberApi = new InviteNewMemberApi(body);
        AlbumHttpEngine.getInstance().doHttpRequest(inviteNewMemberApi, new AlbumHttpRequestListener<BaseResult<InviteMemberBean>>() {
            @Override
            public void onSuccess(BaseResult<InviteMemberBean> shareMemberListBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(shareMemberListBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<InviteMemberBean> shareMemberListBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(shareMemberListBeanBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * The three ids and clearType are forwarded unchanged to DeleteMemberApi.
     */
    public MutableLiveData<Resource<Object>> deleteMember(int albumId, int userId, int clearType) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();

        DeleteMemberApi deleteMemberApi = new DeleteMemberApi(albumId, userId, clearType);
        AlbumHttpEngine.getInstance().doHttpRequest(deleteMemberApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(objectBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            // The raw BaseResult parameter still overrides the generic onFailed, because both have
            // the same erasure. As in the other membership calls, the failure text comes from the
            // response header.
            @Override
            public void onFailed(BaseResult objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(objectBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * Leaves the album identified by albumId, forwarding clearType unchanged. Failures carry the
     * response header's message.
     */
    public MutableLiveData<Resource<Object>> exitAlbum(int albumId, int clearType) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();

        ExitAlbumApi exitAlbumApi = new ExitAlbumApi(albumId, clearType);
        AlbumHttpEngine.getInstance().doHttpRequest(exitAlbumApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(objectBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(objectBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * Sends the album id and the new permission value. A successful reply carries a
     * ChangePermissionBean for observers, and a failure carries the response header's message.
     */
    public MutableLiveData<Resource<ChangePermissionBean>> changePermission(int albumId, int permission) {
        MutableLiveData<Resource<ChangePermissionBean>> mutableLiveData = new MutableLiveData<>();

        ChangePermissionApi changePermissionApi = new ChangePermissionApi(albumId, permission);
        AlbumHttpEngine.getInstance().doHttpRequest(changePermissionApi, new AlbumHttpRequestListener<BaseResult<ChangePermissionBean>>() {
            @Override
            public void onSuccess(BaseResult<ChangePermissionBean> albumManageId, String msg) {
                mutableLiveData.setValue(Resource.response(albumManageId));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<ChangePermissionBean> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(objectBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * Copies the arguments into a request body, where albumId is sent as albumManageId with the
     * caller's pageNum and pageSize. Failures carry the response header's message.
     */
    public MutableLiveData<Resource<CurrentShareAlbumListBean>> getCurrentShareAlbums(int albumId, int pageNum, int pageSize) {
        MutableLiveData<Resource<CurrentShareAlbumListBean>> mutableLiveData = new MutableLiveData<>();

        GetCurrentShareAlbumListApi.RequestBody body = new GetCurrentShareAlbumListApi.RequestBody();
        body.albumManageId = albumId;
        body.pageNum = pageNum;
        body.pageSize = pageSize;
        GetCurrentShareAlbumListApi getCurrentShareAlbumListApi = new GetCurrentShareAlbumListApi(body);
        AlbumHttpEngine.getInstance().doHttpRequest(getCurrentShareAlbumListApi, new AlbumHttpRequestListener<BaseResult<CurrentShareAlbumListBean>>() {
            @Override
            public void onSuccess(BaseResult<CurrentShareAlbumListBean> currentShareAlbumListBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(currentShareAlbumListBeanBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<CurrentShareAlbumListBean> currentShareAlbumListBeanBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(currentShareAlbumListBeanBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * Maps its arguments onto body fields: coverUrlAlbumId stays coverUrlAlbumId, coverUrl becomes
     * coverUrlUpload, and albumId becomes manageId. Callers must pass them in the method's order,
     * not the body's.
     */
    public MutableLiveData<Resource<Object>> updateCover(int coverUrlAlbumId, int albumId, String coverUrl) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();

        UpdateCoverApi.RequestBody body = new UpdateCoverApi.RequestBody();
        body.coverUrlAlbumId = coverUrlAlbumId;
        body.coverUrlUpload = coverUrl;
        body.manageId = albumId;
        UpdateCoverApi updateCoverApi = new UpdateCoverApi(body);
        AlbumHttpEngine.getInstance().doHttpRequest(updateCoverApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(objectBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(objectBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * The list goes into body.albumIds and the single albumId into body.manageId, so one request
     * covers every listed id. Failures carry the response header's message.
     */
    public MutableLiveData<Resource<Object>> removeAlbumPics(List<Integer> albumIds, int albumId) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();

        RemoveAlbumPicApi.RequestBody body = new RemoveAlbumPicApi.RequestBody();
        body.albumIds = albumIds;
        body.manageId = albumId;

        RemoveAlbumPicApi removeAlbumPicApi = new RemoveAlbumPicApi(body);
        AlbumHttpEngine.getInstance().doHttpRequest(removeAlbumPicApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(objectBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(objectBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * Sends the given id list in one SavePic2MyCloudApi request. The local variable reuses the
     * class name SavePic2MyCloudApi, which hides that type within this method.
     */
    public MutableLiveData<Resource<Object>> saveToMyCloud(List<Integer> mAlbumIds) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();

        SavePic2MyCloudApi SavePic2MyCloudApi = new SavePic2MyCloudApi(mAlbumIds);
        AlbumHttpEngine.getInstance().doHttpRequest(SavePic2MyCloudApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(objectBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(objectBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }


    /**
     * Sends every local mark in one request and delivers the server's list of GetMediaIdBean as
     * the Resource payload. The local variable name is reused from saveToMyCloud but holds a
     * GetMediaIdByLocalMarkApi.
     */
    public MutableLiveData<Resource<List<GetMediaIdBean>>> getMediaIdsByLocalMarks(List<String> localMarkList) {
        MutableLiveData<Resource<List<GetMediaIdBean>>> mutableLiveData = new MutableLiveData<>();

        GetMediaIdByLocalMarkApi SavePic2MyCloudApi = new GetMediaIdByLocalMarkApi(localMarkList);
        AlbumHttpEngine.getInstance().doHttpRequest(SavePic2MyCloudApi, new AlbumHttpRequestListener<BaseResult<List<GetMediaIdBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<GetMediaIdBean>> listBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(listBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<List<GetMediaIdBean>> listBaseResult, String msg) {
                mutableLiveData.setValue(Resource.failure(listBaseResult.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }


    /**
     * Fetches every location album in one unpaged request. Failures carry the response header's
     * message, as in the surrounding calls.
     */
    public MutableLiveData<Resource<List<LocationAlbumBean>>> getLocationAlbums() {
        MutableLiveData<Resource<List<LocationAlbumBean>>> mutableLiveData = new MutableLiveData<>();

        AllLocationAlbumApi allLocationAlbumApi = new AllLocationAlbumApi();
        AlbumHttpEngine.getInstance().doHttpRequest(allLocationAlbumApi, new AlbumHttpRequestListener<BaseResult<List<LocationAlbumBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<LocationAlbumBean>> locationList, String msg) {
                mutableLiveData.setValue(Resource.response(locationList));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<List<LocationAlbumBean>> locationList, String msg) {
                mutableLiveData.setValue(Resource.failure(locationList.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * Fetches the single home location album. Unlike its neighbours, the failure text here comes
     * from the result's getMsg(), not from the response header.
     */
    public MutableLiveData<Resource<HomeLocationAlbumBean>> getHomeLocationAlbum() {
        MutableLiveData<Resource<HomeLocationAlbumBean>> mutableLiveData = new MutableLiveData<>();

        HomeLocationAlbumApi homeLocationAlbumApi = new HomeLocationAlbumApi();
        AlbumHttpEngine.getInstance().doHttpRequest(homeLocationAlbumApi, new AlbumHttpRequestListener<BaseResult<HomeLocationAlbumBean>>() {
            @Override
            public void onSuccess(BaseResult<HomeLocationAlbumBean> locationList, String msg) {
                mutableLiveData.setValue(Resource.response(locationList));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<HomeLocationAlbumBean> locationList, String msg) {
                // Without a response header the message is empty, so no toast shows.
                mutableLiveData.setValue(Resource.failure(locationList.getMsg()));
            }
        });

        return mutableLiveData;
    }


    /**
     * Fetches the latest story albums as a plain list in one request. getStoryAlbumsByPage below
     * fetches the same beans a page at a time.
     */
    public MutableLiveData<Resource<List<StoryAlbumBean>>> getStoryAlbums() {
        MutableLiveData<Resource<List<StoryAlbumBean>>> mutableLiveData = new MutableLiveData<>();

        GetLastStoryAlbumApi getLastStoryAlbumApi = new GetLastStoryAlbumApi();
        AlbumHttpEngine.getInstance().doHttpRequest(getLastStoryAlbumApi, new AlbumHttpRequestListener<BaseResult<List<StoryAlbumBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<StoryAlbumBean>> listBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(listBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<List<StoryAlbumBean>> locationList, String msg) {
                mutableLiveData.setValue(Resource.failure(locationList.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }

    /**
     * Requests page pageNum with defaultPageSize. The reply nests a BaseListResult inside
     * BaseResult, so the observed payload carries paging details along with the story beans.
     */
    public MutableLiveData<Resource<BaseListResult<StoryAlbumBean>>> getStoryAlbumsByPage(int pageNum) {
        MutableLiveData<Resource<BaseListResult<StoryAlbumBean>>> mutableLiveData = new MutableLiveData<>();

        GetStoryAlbumByPageApi getLastStoryAlbumByPageApi = new GetStoryAlbumByPageApi(pageNum,defaultPageSize);
        AlbumHttpEngine.getInstance().doHttpRequest(getLastStoryAlbumByPageApi, new AlbumHttpRequestListener<BaseResult<BaseListResult<StoryAlbumBean>>>() {
            @Override
            public void onSuccess(BaseResult<BaseListResult<StoryAlbumBean>> listBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(listBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<BaseListResult<StoryAlbumBean>> locationList, String msg) {
                mutableLiveData.setValue(Resource.failure(locationList.getResHeader().getMessage()));
            }
        });
        return mutableLiveData;
    }

    /**
     * Copies the story id, title and type into a BackUpStoryApi request body and sends it. A
     * success delivers an untyped Object result, and a failure delivers the response header's
     * message.
     */
    public MutableLiveData<Resource<Object>> backUpStory(int storyAlbumId, String storyAlbumTitle, int type) {
        MutableLiveData<Resource<Object>> mutableLiveData = new MutableLiveData<>();

        BackUpStoryApi.RequestBody body = new BackUpStoryApi.RequestBody();
        body.id = storyAlbumId;
        body.title = storyAlbumTitle;
        body.type = type;
        BackUpStoryApi backUpStoryApi = new BackUpStoryApi(body);
        AlbumHttpEngine.getInstance().doHttpRequest(backUpStoryApi, new AlbumHttpRequestListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult, String msg) {
                mutableLiveData.setValue(Resource.response(objectBaseResult));
            }

            @Override
            public void onError(Throwable e) {
                mutableLiveData.setValue(Resource.error(e));
            }

            @Override
            public void onFailed(BaseResult<Object> locationList, String msg) {
                mutableLiveData.setValue(Resource.failure(locationList.getResHeader().getMessage()));
            }
        });

        return mutableLiveData;
    }


}
