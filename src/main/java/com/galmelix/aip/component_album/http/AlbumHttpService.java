/*
 * Retrofit interface for the album backend: each method maps one HTTP verb and a relative path,
 * resolved against the base URL, to an RxJava Observable of a BaseResult-derived response. Path
 * placeholders take @Path values, @Query parameters are appended in parameter order, and @Body
 * objects become the request body. Nothing is sent until the returned Observable is subscribed.
 * Where data is typed Object or BaseResult is raw, callers get only the header's code and message.
 */
package com.galmelix.aip.component_album.http;

import com.galmelix.aip.component_album.bean.CloudDevicesListBean;
import com.galmelix.aip.component_album.bean.HomeLocationAlbumBean;
import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.bean.VipSpaceInfoBean;
import com.galmelix.aip.component_album.http.api.AlbumCreateNewAlbumApi;
import com.galmelix.aip.component_album.http.api.AlbumDetailApi;
import com.galmelix.aip.component_album.http.api.AlbumPersonListApi;
import com.galmelix.aip.component_album.http.api.AlbumPersonListApiNew;
import com.galmelix.aip.component_album.http.api.AlbumPersonRenameApi;
import com.galmelix.aip.component_album.http.api.AlbumSmartPersonHeaderInfoApi;
import com.galmelix.aip.component_album.http.api.AlbumSmartThumbnailListApi;
import com.galmelix.aip.component_album.http.api.AlbumThingListApi;
import com.galmelix.aip.component_album.http.api.BackUpStoryApi;
import com.galmelix.aip.component_album.http.api.FaceStarApi;
import com.galmelix.aip.component_album.http.api.GetCurrentShareAlbumListApi;
import com.galmelix.aip.component_album.http.api.InviteNewMemberApi;
import com.galmelix.aip.component_album.http.api.RemoveAlbumPicApi;
import com.galmelix.aip.component_album.http.api.SaveToAlbumApi;
import com.galmelix.aip.component_album.http.api.UpdateAlbumInfoApi;
import com.galmelix.aip.component_album.http.api.UpdateCoverApi;
import com.galmelix.aip.component_album.http.bean.ChangePermissionBean;
import com.galmelix.aip.component_album.http.bean.CurrentShareAlbumListBean;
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

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AlbumHttpService {
    /**
     * The whole id list goes in one body; data is typed Object, so callers read only the header
     * result.
     */
    @POST("memory-api/shareAlbum/saveToCloud")
    Observable<BaseResult<Object>> savePic2MyCloud(@Body List<Integer> manageIds);

    @POST("memory-api/albumManage")
    Observable<BaseResult> createNewAlbum(@Body AlbumCreateNewAlbumApi.NewAlbumRequest bean);

    /**
     * Body and query parameters travel together: pageNum 1, pageSize 20 and id 5 give
     * detail?pageNum=1&pageSize=20&id=5.
     */
    @POST("memory-api/albumManage/limitTime/detail")
    Observable<AlbumDetailResult> getAlbumDetailList(@Body AlbumDetailApi.RequestBody body,
                                                  @Query("pageNum") int pageNum,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("id") int id);

    @POST("memory-api/shareAlbum/list")
    Observable<BaseResult<CurrentShareAlbumListBean>> getCurrentShareAlbumList(@Body GetCurrentShareAlbumListApi.RequestBody body);

    /**
     * The int id is put into the path, so id 42 requests memory-api/shareAlbum/42/brief.
     */
    @GET("memory-api/shareAlbum/{id}/brief")
    Observable<BaseResult<ShareAlbumBriefBean>> getAlbumBriefInfo(@Path("id") int id);

    @GET("memory-api/memberspace/spaceinfo")
    Observable<BaseResult<VipSpaceInfoBean>> getVipInfo();

    /**
     * The local marks are sent as a list body, and data comes back as a list of GetMediaIdBean.
     */
    @POST("memory-api/media/getMediaIdByLocalMark")
    Observable<BaseResult<List<GetMediaIdBean>>> getMediaIdByLocalMark(@Body List<String> localIds);

    /**
     * PUT with the album id in the path and permission as a query, e.g. (12, 1) gives
     * changePermission/12?permission=1.
     */
    @PUT("memory-api/shareAlbum/changePermission/{albumManageId}")
    Observable<BaseResult<ChangePermissionBean>> changePermission(@Path("albumManageId") int albumManageId, @Query("permission") int permission);

    @DELETE("memory-api/shareAlbum/exit/{manangeId}/{clear}")
    Observable<BaseResult<Object>> exitCurrentAlbum(@Path("manangeId") int manangeId, @Path("clear") int clear);

    /**
     * Segments follow argument order, manangeId then userId then clear, so (7, 30, 0) requests
     * remove/7/30/0.
     */
    @DELETE("memory-api/shareAlbum/remove/{manangeId}/{userId}/{clear}")
    Observable<BaseResult<Object>> removeShareAlbumMember(@Path("manangeId") int manangeId, @Path("userId") int userId, @Path("clear") int clear);

    @POST("memory-api/shareAlbum/updateCover")
    Observable<BaseResult<Object>> updateAlbumCover(@Body UpdateCoverApi.RequestBody body);

    @POST("memory-api/shareAlbum/invite")
    Observable<BaseResult<InviteMemberBean>> inviteNewMember(@Body InviteNewMemberApi.InviteRequestBody body);

    /**
     * The path value is an Integer; a null albumManageId makes Retrofit throw before any request
     * is made.
     */
    @PUT("memory-api/albumManage/{id}")
    Observable<BaseResult> updateAlbumInfo(@Body UpdateAlbumInfoApi.RequestBody body, @Path("id") Integer albumManageId);

    @DELETE("memory-api/albumManage/{id}")
    Observable<BaseResult> deleteAlbum(@Path("id") Integer albumManageId);

    /**
     * Paged album list for one category; onlyMine, pageNum and pageSize are sent as query
     * parameters.
     */
    @GET("memory-api/albumManage/{categoryId}/page")
    Observable<AlbumPersonalListBaseResult> getPersonalAlbumListByPage(@Path("categoryId") Integer categoryId, @Query("onlyMine") int onlyMine, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Same GET path as the next two methods; only the declared response type decides how the JSON
     * is parsed.
     */
    @GET("memory-api/albumManage/{categoryId}/list")
    Observable<AlbumPersonalListResult> getPersonalAlbumList(@Path("categoryId") Integer categoryId);

    /**
     * Same list path with an added total query parameter, parsed as AlbumShareListResult.
     */
    @GET("memory-api/albumManage/{categoryId}/list")
    Observable<AlbumShareListResult> getShareAlbumList(@Path("categoryId") Integer categoryId, @Query("total") int total);

    /**
     * Same request as getPersonalAlbumList, parsed as AlbumClassifiedListResult instead.
     */
    @GET("memory-api/albumManage/{categoryId}/list")
    Observable<AlbumClassifiedListResult> getClassifiedList(@Path("categoryId") Integer categoryId);

    /**
     * A null dateStamp drops the dateTime parameter, since Retrofit skips null query values; the
     * page values are Strings here, not ints.
     */
    @GET("memory-api/media")
    Observable<AlbumDateListBaseResult> getCloudPicture(@Query("dateTime") Long dateStamp, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * Uses a POST rather than a delete, unlike the DELETE removals above.
     */
    @POST("memory-api/shareAlbum/remove")
    Observable<BaseResult<Object>> removeAlbum(@Body RemoveAlbumPicApi.RequestBody body);

    /**
     * Unlike the Object-typed calls, data here carries a SavePic2AlbumBean.
     */
    @POST("memory-api/album/saveAlbum")
    Observable<BaseResult<SavePic2AlbumBean>> saveToAlbum(@Body SaveToAlbumApi.RequestBody body);

    @POST("memory-api/story/backup")
    Observable<BaseResult<Object>> backUpStoryAlbum(@Body BackUpStoryApi.RequestBody body);

    /**
     * Takes no parameters; data is a plain list rather than a page.
     */
    @GET("memory-api/story/getLastThreeList")
    Observable<BaseResult<List<StoryAlbumBean>>> getLastStoryAlbum();

    /**
     * Data has the same page shape as AlbumCommonListBaseResult: total, pageNum, pageSize, size
     * and list.
     */
    @GET("memory-api/story/page")
    Observable<BaseResult<BaseListResult<StoryAlbumBean>>> getStoryAlbumByPage(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("memory-api/face/updateFaceStar")
    Observable<BaseResult> updateFaceStar(@Body FaceStarApi.RequestBody body);

    /**
     * PATCH without a body; the photo id goes only in the query.
     */
    @PATCH("memory-api/face/updateFaceImage")
    Observable<BaseResult> updateFaceCover(@Query("photoId") String photoId);

    /**
     * All face ids travel in the single faceIds query string, sent as given.
     */
    @PATCH("memory-api/face/faceMerge")
    Observable<BaseResult> faceMerge(@Query("faceIds") String faceIds);

    @POST("memory-api/face/updateFaceName")
    Observable<BaseResult> setAblumPeopleNickname(@Body AlbumPersonRenameApi.FaceConditionBean body);

    /**
     * Query order differs from most paged calls here: faceId, then pageSize, then pageNum, so
     * positional arguments must follow it.
     */
    @GET("memory-api/face/getImageList")
    Observable<FaceImgResponse> getImgById(@Query("faceId") int faceId, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * Device list filtered by the type query string; data is an unpaged list.
     */
    @GET("memory-api/equ/getEquList")
    Observable<BaseResult<List<CloudDevicesListBean>>> getEquList(@Query("type") String type);

    /**
     * Album id in the path, paging in the query: (12, 1, 20) gives
     * getUserList/12?pageNum=1&pageSize=20.
     */
    @GET("memory-api/shareAlbum/getUserList/{albumManageId}")
    Observable<BaseResult<ShareMemberListBean>> getShareMemberList(@Path("albumManageId") int albumManageId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("memory-api/face/getFaceInfoList")
    Observable<AlbumSmartPeopleHeaderInfoResult> getCloudSmartPersonHeaderInfo(@Body AlbumSmartPersonHeaderInfoApi.PersonInfoRequest person);

    /**
     * Two location reads without parameters: a full list here, a single homepage bean in the next.
     */
    @GET("memory-api/thing/location/listAll")
    Observable<BaseResult<List<LocationAlbumBean>>> getAllLocationAlbum();

    @GET("memory-api/thing/location/homepage")
    Observable<BaseResult<HomeLocationAlbumBean>> getHomeLocationAlbum();

    /**
     * The POST body carries the filter; the response is parsed as AlbumSmartThingListBaseResult.
     */
    @POST("memory-api/thing/getList")
    Observable<AlbumSmartThingListBaseResult> getCloudSmartThingList(@Body AlbumThingListApi.ThingBean bean);

    /**
     * The Java parameter dateType is sent under the query name dateFormat.
     */
    @GET("memory-api/thing/getPhotos")
    Observable<AlbumDateListBaseResult> getSmartDetailList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("thingId") int thingId, @Query("dateFormat") String dateType);

    /**
     * This and getCloudSmartPersonListNew hit the same endpoint with different body classes and
     * share one response type.
     */
    @POST("memory-api/face/getFaceList")
    Observable<AlbumSmartPersonListBaseResult> getCloudSmartPersonList(@Body AlbumPersonListApi.FaceConditionBean face);

    @POST("memory-api/face/getFaceList")
    Observable<AlbumSmartPersonListBaseResult> getCloudSmartPersonListNew(@Body AlbumPersonListApiNew.FaceConditionBean face);

    /**
     * All criteria for the thumbnail list go in the POST body.
     */
    @POST("memory-api/face/getSmartAlbumList")
    Observable<AlbumSmartThumbnailsBaseResult> getSmartThumbnailList(@Body AlbumSmartThumbnailListApi.ThumbnailList list);

}
