package unnamed;

import com.galmelix.iot.component.wallpaper.base.WallpaperHttpResult;
import com.galmelix.iot.component.wallpaper.model.request.GetUploadWallpaperReq;
import com.galmelix.iot.component.wallpaper.model.request.SaveWallpaperReq;
import com.galmelix.iot.component.wallpaper.model.request.UpdateWallpaperReq;
import com.galmelix.iot.component.wallpaper.model.response.TypeBean;
import com.galmelix.iot.component.wallpaper.model.response.UploadWallpaperBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * App用户端提供远程接口
 */
public interface WallpaperApi {

    /**
     * 壁纸分类列表
     */
    @GET("memory-api/wallpaper/bannerList")
    Observable<WallpaperHttpResult<List<TypeBean>>> getBannerList();

    /**
     * 个人已上传壁纸
     */
    @POST("memory-api/wallpaper/getUploadList")
    Observable<WallpaperHttpResult<List<UploadWallpaperBean>>> getUploadList(@Body GetUploadWallpaperReq getUploadWallpaperReq);

    /**
     * 保存壁纸数据
     */
    @POST("memory-api/wallpaper/saveWallpaper")
    Observable<WallpaperHttpResult> saveWallpaper(@Body SaveWallpaperReq saveWallpaperReq);

    /**
     * 更新数据
     */
    @POST("memory-api/wallpaper/updateWallpaper")
    Observable<WallpaperHttpResult> updateWallpaper(@Body UpdateWallpaperReq updateWallpaperReq);

    /**
     * 根据Id查看壁纸详情
     */
    @GET("memory-api/wallpaper/getWallpaper")
    Observable<WallpaperHttpResult> getWallpaper(@Query("wallpaperId") String wallpaperId);

    /**
     * 批量删除
     */
    @DELETE("memory-api/wallpaper/batchDeleteWallpaper")
    Observable<WallpaperHttpResult> batchDeleteWallpaper(@Query("ids") String ids);
}
