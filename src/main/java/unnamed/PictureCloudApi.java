/*
 * Declares the Retrofit service for a cloud photo backend under the memory-api path, covering
 * albums and favourites, search and search history, paged media lists, upload and batch delete,
 * member space and settings, per-device cloud sync and the recycle-bin count. Retrofit generates
 * the implementation. Each call returns a cold RxJava Observable that sends its request only when
 * subscribed. Arguments fill path placeholders and query parameters, and @Body objects are
 * serialized by the configured converter. The interface itself holds no state.
 */
package unnamed;

import com.galmelix.iot.component_picture.bean.AlbumClassBean;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;
import com.galmelix.iot.component_picture.bean.CloudContentBean;
import com.galmelix.iot.component_picture.bean.CloudDevicesListBean;
import com.galmelix.iot.component_picture.bean.CloudInfoBean;
import com.galmelix.iot.component_picture.bean.CloudPictureAllBean;
import com.galmelix.iot.component_picture.bean.CloudPictureBean;
import com.galmelix.iot.component_picture.bean.FreeSpaceBean;
import com.galmelix.iot.component_picture.bean.LocalMarkBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.bean.OpenDevicesBean;
import com.galmelix.iot.component.detail.model.ReeBean;
import com.galmelix.iot.component_picture.bean.SearchLogBean;
import com.galmelix.iot.component_picture.bean.SearchRecommendNewBean;
import com.galmelix.iot.component_picture.bean.SearchResultBean;
import com.galmelix.iot.component_picture.bean.SynStuatusBean;
import com.galmelix.iot.component_picture.bean.UploadIdBean;
import com.galmelix.iot.component_picture.bean.VipSpaceInfoBean;
import com.galmelix.iot.component_picture.bean.request.CreateAlbumBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.DeletePictureBean;
import com.galmelix.iot.component_picture.bean.request.SaveAlbumBean;
import com.galmelix.iot.component_picture.bean.request.SettingBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method maps one memory-api endpoint to an Observable whose result is wrapped in
 * PictureHttpResult; endpoints whose payload callers never read use the raw PictureHttpResult
 * type.
 */
public interface PictureCloudApi {

    @GET("memory-api/albumCategorys")
    Observable<PictureHttpResult<List<AlbumClassBean>>> getAlbumCategorys();


    /**
     * The categoryId is percent-encoded into its path segment. A null argument makes Retrofit fail
     * with IllegalArgumentException before any request is sent.
     */
    @GET("memory-api/albumManage/{categoryId}/list")
    Observable<PictureHttpResult<List<AlbumInfoBean>>> getAlbumList(@Path("categoryId") String categoryId);


    /**
     * This is the paged form of getAlbumList. For example, pageNum=2 and pageSize=20 produce
     * .../page?pageNum=2&pageSize=20, and the boxed Integer categoryId must not be null because it
     * fills the path.
     */
    @GET("memory-api/albumManage/{categoryId}/page")
    Observable<PictureHttpResult<List<AlbumInfoBean>>> getAlbumPage(@Path("categoryId") Integer categoryId, @Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize);


    /**
     * The whole ids string travels as a single path segment, which Retrofit percent-encodes.
     */
    @HTTP(method = "DELETE", path = "memory-api/albumManage/collection/cancel/{ids}", hasBody = true)
    Observable<PictureHttpResult> collectionCancel(@Path("ids") String ids);


    /**
     * The list is serialized by the converter as the request body.
     */
    @POST("memory-api/albumManage/collection")
    Observable<PictureHttpResult> collection(@Body List<MemoryMediaInfoBean> uploadBean);

    /**
     * The keyword is sent as a query parameter, and a null keyword is left out of the URL.
     */
    @GET("memory-api/es/search")
    Observable<PictureHttpResult<SearchResultBean>> searchPictures(@Query("keyword") String keyword, @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);
    @GET("memory-api/es/iosrecommend")
    Observable<PictureHttpResult<SearchRecommendNewBean>> getSearchRecommendations();

    @POST("memory-api/es/saveLog")
    Observable<PictureHttpResult> saveSearchLog(@Body SearchLogBean body);

    @GET("memory-api/es/getLogs")
    Observable<PictureHttpResult<List<SearchLogBean>>> getSearchLog();

    @HTTP(method = "DELETE", path = "memory-api/es/delAll", hasBody = true)
    Observable<PictureHttpResult> dellSearchLog();

    /**
     * The type is a String query parameter, so passing null drops it and sends only the two page
     * parameters.
     */
    @GET("memory-api/media/all")
    Observable<PictureHttpResult<CloudPictureAllBean>> getAllCloudPictures(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                                        @Query("type") String type);

    /**
     * dateTime is a boxed Long so it can be null, in which case Retrofit leaves it out and the
     * request carries only pageNum and pageSize.
     */
    @GET("memory-api/media")
    Observable<PictureHttpResult<CloudPictureBean>> getCloudPictures(@Query("dateTime") Long dateTime, @Query("pageNum") int pageNum,
                                                                  @Query("pageSize") int pageSize);

    @GET("memory-api/media/cover")
    Observable<PictureHttpResult<CloudInfoBean>> getCloudPictureInfo();

    @GET("memory-api/memberspace/spaceinfo")
    Observable<PictureHttpResult<VipSpaceInfoBean>> getVipInfo();

    @GET("memory-api/memberset/setinfo")
    Observable<PictureHttpResult<SettingBean>> getMemberSettings();

    @GET("memory-api/memberspace/freeSpace")
    Observable<PictureHttpResult<FreeSpaceBean>> freeSpace();

    /**
     * The three flags go as query parameters on a PUT with no body. For example,
     * setMemberSettings(1, 0, 1) requests memberset/set?filterFlag=1&uploadFlag=0&wifiFlag=1.
     */
    @PUT("memory-api/memberset/set")
    Observable<PictureHttpResult> setMemberSettings( @Query("filterFlag") int filterFlag, @Query("uploadFlag") int uploadFlag, @Query("wifiFlag") int wifiFlag);


    @HTTP(method = "DELETE", path = "memory-api/media/batch", hasBody = true)
    Observable<PictureHttpResult> deletePictures(@Body DeletePictureBean delete);

    /**
     * One media record is uploaded per call, and the response carries an UploadIdBean.
     */
    @POST("memory-api/media")
    Observable<PictureHttpResult<UploadIdBean>> uploadMedia(@Body MemoryMediaInfoBean memoryMediaInfo);

    @GET("memory-api/media/marks")
    Observable<PictureHttpResult<LocalMarkBean>> getLocalMarks();

    @GET("memory-api/album/isOpenCloudSync")
    Observable<PictureHttpResult<SynStuatusBean>> isCloudSyncOpen();

    @GET("memory-api/equ/getEquList")
    Observable<PictureHttpResult<List<CloudDevicesListBean>>> getEquList(@Query("type") String type);

    @POST("memory-api/album/setCloudSync")
    Observable<PictureHttpResult> openCloudSync(@Body OpenDevicesBean openDevicesBean);

    /**
     * Here deviceId is an int placed in the path, whereas getCloudSyncContent takes it as a String
     * query parameter.
     */
    @PUT("memory-api/album/closeCloudSync/{deviceId}")
    Observable<PictureHttpResult> closeCloudSync(@Path("deviceId") int deviceId);

    @GET("memory-api/album/cloudSyncContent")
    Observable<PictureHttpResult<CloudContentBean>> getCloudSyncContent(@Query("deviceId") String deviceId);

    @POST("memory-api/albumManage")
    Observable<PictureHttpResult> createAlbum(@Body CreateAlbumBean createAlbum);

    @POST("memory-api/album/saveAlbum")
    Observable<PictureHttpResult> saveAlbum(@Body SaveAlbumBean saveAlbumBean);

    @GET("memory-api/media/recycle/count")
    Observable<PictureHttpResult<ReeBean>> getRecycleCount();
}
