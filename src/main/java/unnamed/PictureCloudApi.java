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
import com.galmelix.iot.component_picture.bean.ReeBean;
import com.galmelix.iot.component_picture.bean.SearchLogBean;
import com.galmelix.iot.component_picture.bean.SearchRecommendNewBean;
import com.galmelix.iot.component_picture.bean.SearchResultBean;
import com.galmelix.iot.component_picture.bean.SynStuatusBean;
import com.galmelix.iot.component_picture.bean.UploadIdBean;
import com.galmelix.iot.component_picture.bean.VipSpaceInfoBean;
import com.galmelix.iot.component_picture.bean.request.CreateAlbumBean;
import com.galmelix.iot.component_picture.bean.request.DeletePictureBean;
import com.galmelix.iot.component_picture.bean.request.SaveAlbumBean;
import com.galmelix.iot.component_picture.bean.request.SettingBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;

import java.util.List;

/**
 * Each method maps one memory-api endpoint to an ApiCall whose result is wrapped in
 * PictureHttpResult; endpoints whose payload callers never read use the raw PictureHttpResult
 * type.
 */
public interface PictureCloudApi {

    @GET("memory-api/albumCategorys")
    ApiCall<PictureHttpResult<List<AlbumClassBean>>> getAlbumCategorys();


    /**
     * categoryId is a String here; getAlbumPage takes it as an Integer and adds pageNum and
     * pageSize.
     */
    @GET("memory-api/albumManage/{categoryId}/list")
    ApiCall<PictureHttpResult<List<AlbumInfoBean>>> getAlbumList(@Path("categoryId") String categoryId);


    @GET("memory-api/albumManage/{categoryId}/page")
    ApiCall<PictureHttpResult<List<AlbumInfoBean>>> getAlbumPage(@Path("categoryId") Integer categoryId, @Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize);


    @HTTP(method = "DELETE", path = "memory-api/albumManage/collection/cancel/{ids}", hasBody = true)
    ApiCall<PictureHttpResult> collectionCancel(@Path("ids") String ids);


    @POST("memory-api/albumManage/collection")
    ApiCall<PictureHttpResult> collection(@BodyParam List<MemoryMediaInfoBean> uploadBean);

    @GET("memory-api/es/search")
    ApiCall<PictureHttpResult<SearchResultBean>> searchPictures(@Query("keyword") String keyword, @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);
    @GET("memory-api/es/iosrecommend")
    ApiCall<PictureHttpResult<SearchRecommendNewBean>> getSearchRecommendations();

    @POST("memory-api/es/saveLog")
    ApiCall<PictureHttpResult> saveSearchLog(@BodyParam SearchLogBean body);

    @GET("memory-api/es/getLogs")
    ApiCall<PictureHttpResult<List<SearchLogBean>>> getSearchLog();

    @HTTP(method = "DELETE", path = "memory-api/es/delAll", hasBody = true)
    ApiCall<PictureHttpResult> dellSearchLog();

    @GET("memory-api/media/all")
    ApiCall<PictureHttpResult<CloudPictureAllBean>> getAllCloudPictures(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                                        @Query("type") String type);

    /**
     * dateTime is a boxed Long while pageNum and pageSize are primitive ints, so only dateTime can
     * be passed as null.
     */
    @GET("memory-api/media")
    ApiCall<PictureHttpResult<CloudPictureBean>> getCloudPictures(@Query("dateTime") Long dateTime, @Query("pageNum") int pageNum,
                                                                  @Query("pageSize") int pageSize);

    @GET("memory-api/media/cover")
    ApiCall<PictureHttpResult<CloudInfoBean>> getCloudPictureInfo();

    @GET("memory-api/memberspace/spaceinfo")
    ApiCall<PictureHttpResult<VipSpaceInfoBean>> getVipInfo();

    @GET("memory-api/memberset/setinfo")
    ApiCall<PictureHttpResult<SettingBean>> getMemberSettings();

    @GET("memory-api/memberspace/freeSpace")
    ApiCall<PictureHttpResult<FreeSpaceBean>> freeSpace();

    /**
     * All three flags are sent as query parameters; this PUT sends no body.
     */
    @PUT("memory-api/memberset/set")
    ApiCall<PictureHttpResult> setMemberSettings( @Query("filterFlag") int filterFlag, @Query("uploadFlag") int uploadFlag, @Query("wifiFlag") int wifiFlag);


    @HTTP(method = "DELETE", path = "memory-api/media/batch", hasBody = true)
    ApiCall<PictureHttpResult> deletePictures(@BodyParam DeletePictureBean delete);

    @POST("memory-api/media")
    ApiCall<PictureHttpResult<UploadIdBean>> uploadMedia(@BodyParam MemoryMediaInfoBean memoryMediaInfo);

    @GET("memory-api/media/marks")
    ApiCall<PictureHttpResult<LocalMarkBean>> getLocalMarks();

    @GET("memory-api/album/isOpenCloudSync")
    ApiCall<PictureHttpResult<SynStuatusBean>> isCloudSyncOpen();

    @GET("memory-api/equ/getEquList")
    ApiCall<PictureHttpResult<List<CloudDevicesListBean>>> getEquList(@Query("type") String type);

    @POST("memory-api/album/setCloudSync")
    ApiCall<PictureHttpResult> openCloudSync(@BodyParam OpenDevicesBean openDevicesBean);

    /**
     * deviceId is an int path segment here but a String query parameter in getCloudSyncContent.
     */
    @PUT("memory-api/album/closeCloudSync/{deviceId}")
    ApiCall<PictureHttpResult> closeCloudSync(@Path("deviceId") int deviceId);

    @GET("memory-api/album/cloudSyncContent")
    ApiCall<PictureHttpResult<CloudContentBean>> getCloudSyncContent(@Query("deviceId") String deviceId);

    @POST("memory-api/albumManage")
    ApiCall<PictureHttpResult> createAlbum(@BodyParam CreateAlbumBean createAlbum);

    @POST("memory-api/album/saveAlbum")
    ApiCall<PictureHttpResult> saveAlbum(@BodyParam SaveAlbumBean saveAlbumBean);

    @GET("memory-api/media/recycle/count")
    ApiCall<PictureHttpResult<ReeBean>> getRecycleCount();
}
