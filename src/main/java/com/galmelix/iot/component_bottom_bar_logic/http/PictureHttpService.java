package com.galmelix.iot.component_bottom_bar_logic.http;

import com.galmelix.aip.component_album.bean.AlbumClassBean;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;
import com.galmelix.iot.component_picture.bean.CloudInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.CloudPictureAllBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.CloudPictureBean;
import com.galmelix.iot.component_picture.bean.FreeSpaceBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.LocalMarkBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.RemovePictureBean;
import com.galmelix.iot.component_picture.bean.SearchLogBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.SearchRecommendBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.ShareAlbumListBean;
import com.galmelix.iot.component_picture.bean.UploadIdBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.CreateAlbumBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.DeletePictureBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.SaveAlbumBean;
import com.galmelix.iot.component_bottom_bar_logic.http.api.DeleteFacePhotoApi;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * @describe：piture相关service http请求
 */
public interface PictureHttpService {
    /**
     * 用户获取es搜索log
     *
     * @return
     */
    @GET("memory-api/es/getLogs")
    Observable<PictureHttpResult<List<SearchLogBean>>> getSearchLog();

    /**
     * 用户保存es搜索log
     *
     * @param searchLogBean
     * @return
     */
    @POST("memory-api/es/saveLog")
    Observable<PictureHttpResult> saveSearchLog(@Body SearchLogBean searchLogBean);

    /**
     * 获取搜索topkey
     *
     * @return
     */
    @GET("memory-api/es/recommend")
    Observable<PictureHttpResult<List<SearchRecommendBean>>> getSearchRecommend();

    /**
     * 用户删除所有es搜索log
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "memory-api/es/delAll", hasBody = true)
    Observable<PictureHttpResult> dellSearchLog();

    /**
     * 创建相簿
     *
     * @param bean
     * @return
     */
    @POST(value = "memory-api/albumManage")
    Observable<PictureHttpResult> createAlbum(@Body CreateAlbumBean bean);

    /**
     * 收藏
     *
     * @param bean
     * @return
     */
    @POST("memory-api/albumManage/collection")
    Observable<PictureHttpResult> collection(@Body List<MemoryMediaInfoBean> bean);

    /**
     * 获取本地标记
     *
     * @return
     */
    @GET("memory-api/media/marks")
    Observable<PictureHttpResult<LocalMarkBean>> getLocalMarks();

    /**
     * 获取云相簿首页云图片
     *
     * @return
     */
    @GET(value = "memory-api/media")
    Observable<PictureHttpResult<CloudPictureBean>> getCloudPicture(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * 获取搜索所有云图片
     *
     * @return
     */
    @GET(value = "memory-api/media/all")
    Observable<PictureHttpResult<CloudPictureAllBean>> getAllCloudPicture(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * 获取首页云图片封面图
     *
     * @return
     */
    @GET(value = "memory-api/media/cover")
    Observable<PictureHttpResult<CloudInfoBean>> getCloudPictureInfo();

    /**
     * 获取免费空间信息
     *
     * @return
     */
    @GET(value = "memory-api/memberspace/freeSpace")
    Observable<PictureHttpResult<FreeSpaceBean>> freeSpace();

    /**
     * 上传图片信息
     *
     * @param bean
     * @return
     */
    @POST("memory-api/media")
    Observable<PictureHttpResult<UploadIdBean>> uploadImageInfo(@Body MemoryMediaInfoBean bean);

    /**
     * 从云相簿删除云图片
     *
     * @param bean
     * @return
     */
    @HTTP(method = "DELETE", path = "memory-api/media/batch", hasBody = true)
    Observable<PictureHttpResult> deleteCloudPicture(@Body DeletePictureBean bean);

    /**
     * 从相簿移除图片
     *
     * @param albumIds
     * @return
     */
    @PUT(value = "memory-api/album/{ids}")
    Observable<PictureHttpResult<Object>> removeFromAlbum(@Path("ids") String albumIds, @Body RemovePictureBean bean);

    /**
     * 获取所有相簿分类
     *
     * @return
     */
    @GET("memory-api/albumCategorys")
    Observable<PictureHttpResult<List<AlbumClassBean>>> getAlbumCategorys();

    /**
     * 相簿列表
     *
     * @return
     */
    @GET(value = "memory-api/albumManage/{categoryId}/list")
    Observable<PictureHttpResult<List<AlbumInfoBean>>> getAlbumList(@Path("categoryId") String id);

    /**
     * 共享相簿列表
     *
     * @return
     */
    @GET(value = "memory-api/albumManage/{categoryId}/list")
    Observable<PictureHttpResult<ShareAlbumListBean>> getShareAlbumList(@Path("categoryId") int categoryId);

    /**
     * 从图库保存至相簿
     *
     * @param saveAblumBean
     * @return
     */
    @POST("memory-api/album/saveAlbum")
    Observable<PictureHttpResult> saveAlbum(@Body SaveAlbumBean saveAblumBean);


    /**
     * 收藏取消
     *
     * @param ids
     * @return
     */
    @HTTP(method = "DELETE", path = "memory-api/albumManage/collection/cancel/{ids}", hasBody = true)
    Observable<PictureHttpResult> collectionCancel(@Path("ids") String ids);

    /**
     * 删除人像照片接口
     *
     * @param body
     * @return
     */
    @POST("memory-api/face/deleteFacePhotos")
    Observable<PictureHttpResult> deleteFacePhotos(@Body DeleteFacePhotoApi.RequestBody body);
}
