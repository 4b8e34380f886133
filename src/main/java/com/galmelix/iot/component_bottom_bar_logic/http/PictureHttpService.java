package com.galmelix.iot.component_bottom_bar_logic.http;

import com.galmelix.iot.component_bottom_bar_logic.bean.AlbumClassBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.AlbumInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.CloudInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.CloudPictureAllBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.CloudPictureBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.FreeSpaceBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.LocalMarkBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.RemovePictureBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.SearchLogBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.SearchRecommendBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.ShareAlbumListBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.UploadIdBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.CreateAlbumBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.DeletePictureBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.request.SaveAlbumBean;
import com.galmelix.iot.component_bottom_bar_logic.http.api.DeleteFacePhotoApi;

import java.util.List;

import unnamed.ApiCall;
import unnamed.BodyParam;
import unnamed.GetMapping;
import unnamed.HttpRequest;
import unnamed.PathParam;
import unnamed.PostMapping;
import unnamed.PutMapping;
import unnamed.QueryParam;

/**
 * @describe：piture相关service http请求
 */
public interface PictureHttpService {
    /**
     * 用户获取es搜索log
     *
     * @return
     */
    @GetMapping("memory-api/es/getLogs")
    ApiCall<PictureHttpResult<List<SearchLogBean>>> getSearchLog();

    /**
     * 用户保存es搜索log
     *
     * @param searchLogBean
     * @return
     */
    @PostMapping("memory-api/es/saveLog")
    ApiCall<PictureHttpResult> saveSearchLog(@BodyParam SearchLogBean searchLogBean);

    /**
     * 获取搜索topkey
     *
     * @return
     */
    @GetMapping("memory-api/es/recommend")
    ApiCall<PictureHttpResult<List<SearchRecommendBean>>> getSearchRecommend();

    /**
     * 用户删除所有es搜索log
     *
     * @return
     */
    @HttpRequest(method = "DELETE", path = "memory-api/es/delAll", hasBody = true)
    ApiCall<PictureHttpResult> dellSearchLog();

    /**
     * 创建相簿
     *
     * @param bean
     * @return
     */
    @PostMapping(value = "memory-api/albumManage")
    ApiCall<PictureHttpResult> createAlbum(@BodyParam CreateAlbumBean bean);

    /**
     * 收藏
     *
     * @param bean
     * @return
     */
    @PostMapping("memory-api/albumManage/collection")
    ApiCall<PictureHttpResult> collection(@BodyParam List<MemoryMediaInfoBean> bean);

    /**
     * 获取本地标记
     *
     * @return
     */
    @GetMapping("memory-api/media/marks")
    ApiCall<PictureHttpResult<LocalMarkBean>> getLocalMarks();

    /**
     * 获取云相簿首页云图片
     *
     * @return
     */
    @GetMapping(value = "memory-api/media")
    ApiCall<PictureHttpResult<CloudPictureBean>> getCloudPicture(@QueryParam("pageNum") String pageNum, @QueryParam("pageSize") String pageSize);

    /**
     * 获取搜索所有云图片
     *
     * @return
     */
    @GetMapping(value = "memory-api/media/all")
    ApiCall<PictureHttpResult<CloudPictureAllBean>> getAllCloudPicture(@QueryParam("pageNum") String pageNum, @QueryParam("pageSize") String pageSize);

    /**
     * 获取首页云图片封面图
     *
     * @return
     */
    @GetMapping(value = "memory-api/media/cover")
    ApiCall<PictureHttpResult<CloudInfoBean>> getCloudPictureInfo();

    /**
     * 获取免费空间信息
     *
     * @return
     */
    @GetMapping(value = "memory-api/memberspace/freeSpace")
    ApiCall<PictureHttpResult<FreeSpaceBean>> freeSpace();

    /**
     * 上传图片信息
     *
     * @param bean
     * @return
     */
    @PostMapping("memory-api/media")
    ApiCall<PictureHttpResult<UploadIdBean>> uploadImageInfo(@BodyParam MemoryMediaInfoBean bean);

    /**
     * 从云相簿删除云图片
     *
     * @param bean
     * @return
     */
    @HttpRequest(method = "DELETE", path = "memory-api/media/batch", hasBody = true)
    ApiCall<PictureHttpResult> deleteCloudPicture(@BodyParam DeletePictureBean bean);

    /**
     * 从相簿移除图片
     *
     * @param albumIds
     * @return
     */
    @PutMapping(value = "memory-api/album/{ids}")
    ApiCall<PictureHttpResult<Object>> removeFromAlbum(@PathParam("ids") String albumIds, @BodyParam RemovePictureBean bean);

    /**
     * 获取所有相簿分类
     *
     * @return
     */
    @GetMapping("memory-api/albumCategorys")
    ApiCall<PictureHttpResult<List<AlbumClassBean>>> getAlbumCategorys();

    /**
     * 相簿列表
     *
     * @return
     */
    @GetMapping(value = "memory-api/albumManage/{categoryId}/list")
    ApiCall<PictureHttpResult<List<AlbumInfoBean>>> getAlbumList(@PathParam("categoryId") String id);

    /**
     * 共享相簿列表
     *
     * @return
     */
    @GetMapping(value = "memory-api/albumManage/{categoryId}/list")
    ApiCall<PictureHttpResult<ShareAlbumListBean>> getShareAlbumList(@PathParam("categoryId") int categoryId);

    /**
     * 从图库保存至相簿
     *
     * @param saveAblumBean
     * @return
     */
    @PostMapping("memory-api/album/saveAlbum")
    ApiCall<PictureHttpResult> saveAlbum(@BodyParam SaveAlbumBean saveAblumBean);


    /**
     * 收藏取消
     *
     * @param ids
     * @return
     */
    @HttpRequest(method = "DELETE", path = "memory-api/albumManage/collection/cancel/{ids}", hasBody = true)
    ApiCall<PictureHttpResult> collectionCancel(@PathParam("ids") String ids);

    /**
     * 删除人像照片接口
     *
     * @param body
     * @return
     */
    @PostMapping("memory-api/face/deleteFacePhotos")
    ApiCall<PictureHttpResult> deleteFacePhotos(@BodyParam DeleteFacePhotoApi.RequestBody body);
}
