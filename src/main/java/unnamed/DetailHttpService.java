package unnamed;

import com.galmelix.iot.component.detail.http.DetailDateListBaseResult;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.model.CommentRequestBoby;
import com.galmelix.iot.component.detail.model.DeletePicFromShareAlbumBody;
import com.galmelix.iot.component.detail.model.DeletePictureBean;
import com.galmelix.iot.component.detail.model.DeviceEquListModel;
import com.galmelix.iot.component.detail.model.GetPicDetailInfoBody;
import com.galmelix.iot.component.detail.model.LikedShareAlbumPicBean;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;
import com.galmelix.iot.component.detail.model.PictureDetailBean;
import com.galmelix.iot.component.detail.model.ReeBean;
import com.galmelix.iot.component.detail.model.ShareAlbumCommentBean;
import com.galmelix.iot.component.detail.model.component.DelFaceRequestBean;
import com.galmelix.iot.component.detail.model.component.DelPushInfoRequestBean;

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
 * Retrofit service of the detail component (viewer, recycle bin, share album comments).
 */
public interface DetailHttpService {

    /** 回收站列表 */
    @GET("memory-api/media/recycle")
    Observable<DetailDateListBaseResult> getRecyclePictures(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /** 回收站数量 */
    @GET("memory-api/media/recycle/count")
    Observable<DetailHttpResult<ReeBean>> getRecycleCount();

    /** 移入回收站 */
    @PUT("memory-api/media/recycle")
    Observable<DetailHttpResult> putToRecycle(@Body DeletePictureBean bean);

    /** 从回收站恢复 */
    @PUT("memory-api/media/recycle/restore")
    Observable<DetailHttpResult> restoreFromRecycle(@Body DeletePictureBean bean);

    /** 全部恢复 */
    @PUT("memory-api/media/recycle/restoreAll")
    Observable<DetailHttpResult> restoreAllFromRecycle();

    /** 从回收站彻底删除 */
    @HTTP(method = "DELETE", path = "memory-api/media/recycle", hasBody = true)
    Observable<DetailHttpResult> deleteCloudPicture(@Body DeletePictureBean bean);

    /** 清空回收站 */
    @HTTP(method = "DELETE", path = "memory-api/media/recycle/all")
    Observable<DetailHttpResult> deleteAllPicture();

    /** 删除云端图片 */
    @HTTP(method = "DELETE", path = "memory-api/media/{ids}")
    Observable<DetailHttpResult> deletePicture(@Path("ids") String ids);

    /** 收藏 */
    @POST("memory-api/albumManage/collection")
    Observable<DetailHttpResult> collection(@Body List<MemoryMediaInfoBean> images);

    /** 取消收藏 */
    @HTTP(method = "DELETE", path = "memory-api/albumManage/collection/cancel/{ids}", hasBody = true)
    Observable<DetailHttpResult> collectionCancel(@Path("ids") String ids);

    /** 图片详情 */
    @GET("memory-api/media/{id}")
    Observable<DetailHttpResult<MemoryMediaInfoBean>> getPicDetail(@Path("id") int id);

    /** 图片拍摄信息 */
    @POST("memory-api/media/detailInfo")
    Observable<DetailHttpResult<List<PictureDetailBean>>> getPicDetailInfo(@Body GetPicDetailInfoBody body);

    /** 人物相册中删除人脸 */
    @POST("memory-api/face/deleteFace")
    Observable<DetailHttpResult> deleteFace(@Body DelFaceRequestBean body);

    /** 删除推送记录 */
    @POST("memory-api/equ/delPushInfo")
    Observable<DetailHttpResult> delPushInfo(@Body DelPushInfoRequestBean body);

    /** 设备列表 */
    @GET("memory-api/equ/getEquList")
    Observable<DetailHttpResult<List<DeviceEquListModel>>> getDeviceEquList(@Query("type") String type);

    /** 共享相册评论列表 */
    @GET("memory-api/comment/list")
    Observable<DetailHttpResult<ShareAlbumCommentBean>> getShareAlbumComment(@Query("albumId") int albumId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /** 评论 */
    @POST("memory-api/comment")
    Observable<DetailHttpResult<Object>> commentShareAlbum(@Body CommentRequestBoby body);

    /** 删除评论 */
    @HTTP(method = "DELETE", path = "memory-api/comment/{id}")
    Observable<DetailHttpResult<Object>> deleteComment(@Path("id") int id);

    /** 从共享相册移除 */
    @POST("memory-api/shareAlbum/remove")
    Observable<DetailHttpResult<Object>> deletePicFromShareAlbum(@Body DeletePicFromShareAlbumBody body);

    /** 保存到我的云端 */
    @POST("memory-api/shareAlbum/saveToCloud")
    Observable<DetailHttpResult<List<Integer>>> savePic2MyCloud(@Body List<Integer> albumIds);

    /** 点赞 */
    @POST("memory-api/shareAlbum/like/{albumId}")
    Observable<DetailHttpResult<LikedShareAlbumPicBean>> likeShareAlbumPic(@Path("albumId") int albumId);

    /** 取消点赞 */
    @HTTP(method = "DELETE", path = "memory-api/shareAlbum/like/{albumId}")
    Observable<DetailHttpResult<Object>> unlikeShareAlbumPic(@Path("albumId") int albumId);

    /** 云端图片（按天分组） */
    @GET("memory-api/media")
    Observable<DetailDateListBaseResult> getCloudPicture(@Query("dateTime") Long dateTime, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);
}
