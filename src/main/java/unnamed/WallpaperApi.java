package unnamed;

import com.galmelix.iot.component.wallpaper.base.WallpaperHttpResult;
import com.galmelix.iot.component.wallpaper.model.request.GetUploadWallpaperReq;
import com.galmelix.iot.component.wallpaper.model.request.SaveWallpaperReq;
import com.galmelix.iot.component.wallpaper.model.request.UpdateWallpaperReq;
import com.galmelix.iot.component.wallpaper.model.response.TypeBean;
import com.galmelix.iot.component.wallpaper.model.response.UploadWallpaperBean;

import java.util.List;

/**
 * App用户端提供远程接口
 */
public interface WallpaperApi {

    /**
     * 壁纸分类列表
     */
    @lm2("memory-api/wallpaper/bannerList")
    z01<WallpaperHttpResult<List<TypeBean>>> getBannerList();

    /**
     * 个人已上传壁纸
     */
    @um2("memory-api/wallpaper/getUploadList")
    z01<WallpaperHttpResult<List<UploadWallpaperBean>>> getUploadList(@gm2 GetUploadWallpaperReq getUploadWallpaperReq);

    /**
     * 保存壁纸数据
     */
    @um2("memory-api/wallpaper/saveWallpaper")
    z01<WallpaperHttpResult> saveWallpaper(@gm2 SaveWallpaperReq saveWallpaperReq);

    /**
     * 更新数据
     */
    @um2("memory-api/wallpaper/updateWallpaper")
    z01<WallpaperHttpResult> updateWallpaper(@gm2 UpdateWallpaperReq updateWallpaperReq);

    /**
     * 根据Id查看壁纸详情
     */
    @lm2("memory-api/wallpaper/getWallpaper")
    z01<WallpaperHttpResult> getWallpaper(@zm2("wallpaperId") String wallpaperId);

    /**
     * 批量删除
     */
    @hm2("memory-api/wallpaper/batchDeleteWallpaper")
    z01<WallpaperHttpResult> batchDeleteWallpaper(@zm2("ids") String ids);
}
