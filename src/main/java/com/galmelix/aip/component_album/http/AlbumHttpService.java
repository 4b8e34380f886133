package com.galmelix.aip.component_album.http;

import com.galmelix.aip.component_album.bean.CloudDevicesListBean;
import com.galmelix.aip.component_album.bean.HomeLocationAlbumBean;
import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.bean.VipSpaceInfoBean;
import com.galmelix.aip.component_album.http.api.AlbumCreateNewAlbumApi;
import com.galmelix.aip.component_album.http.api.AlbumDetailApi;
import com.galmelix.aip.component_album.http.api.AlbumPersonListApi;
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

import unnamed.ApiCall;
import unnamed.BodyParam;
import unnamed.DeleteRequest;
import unnamed.GetMapping;
import unnamed.PatchMapping;
import unnamed.PathParam;
import unnamed.PostMapping;
import unnamed.PutMapping;
import unnamed.QueryParam;

public interface AlbumHttpService {
    /**
     * The body is a bare JSON array of ids, not an object.
     */
    @PostMapping("memory-api/shareAlbum/saveToCloud")
    ApiCall<BaseResult<Object>> savePic2MyCloud(@BodyParam List<Integer> manageIds);

    /**
     * Raw BaseResult gives callers no typed data, so they should rely on isSuccess().
     */
    @PostMapping("memory-api/albumManage")
    ApiCall<BaseResult> createNewAlbum(@BodyParam AlbumCreateNewAlbumApi.NewAlbumRequest bean);

    /**
     * This sends both a body and query parameters, with paging and the album id in the query
     * string.
     */
    @PostMapping("memory-api/albumManage/limitTime/detail")
    ApiCall<AlbumDetailResult> getAlbumDetailList(@BodyParam AlbumDetailApi.RequestBody body,
                                                  @QueryParam("pageNum") int pageNum,
                                                  @QueryParam("pageSize") int pageSize,
                                                  @QueryParam("id") int id);

    @PostMapping("memory-api/shareAlbum/list")
    ApiCall<BaseResult<CurrentShareAlbumListBean>> getCurrentShareAlbumList(@BodyParam GetCurrentShareAlbumListApi.RequestBody body);

    @GetMapping("memory-api/shareAlbum/{id}/brief")
    ApiCall<BaseResult<ShareAlbumBriefBean>> getAlbumBriefInfo(@PathParam("id") int id);

    @GetMapping("memory-api/memberspace/spaceinfo")
    ApiCall<BaseResult<VipSpaceInfoBean>> getVipInfo();

    @PostMapping("memory-api/media/getMediaIdByLocalMark")
    ApiCall<BaseResult<List<GetMediaIdBean>>> getMediaIdByLocalMark(@BodyParam List<String> localIds);

    /**
     * permission travels as a query parameter on a PUT, not in a body.
     */
    @PutMapping("memory-api/shareAlbum/changePermission/{albumManageId}")
    ApiCall<BaseResult<ChangePermissionBean>> changePermission(@PathParam("albumManageId") int albumManageId, @QueryParam("permission") int permission);

    @DeleteRequest("memory-api/shareAlbum/exit/{manangeId}/{clear}")
    ApiCall<BaseResult<Object>> exitCurrentAlbum(@PathParam("manangeId") int manangeId, @PathParam("clear") int clear);

    /**
     * Takes the same clear flag as exitCurrentAlbum, plus the userId of the member to remove.
     */
    @DeleteRequest("memory-api/shareAlbum/remove/{manangeId}/{userId}/{clear}")
    ApiCall<BaseResult<Object>> removeShareAlbumMember(@PathParam("manangeId") int manangeId, @PathParam("userId") int userId, @PathParam("clear") int clear);

    @PostMapping("memory-api/shareAlbum/updateCover")
    ApiCall<BaseResult<Object>> updateAlbumCover(@BodyParam UpdateCoverApi.RequestBody body);

    @PostMapping("memory-api/shareAlbum/invite")
    ApiCall<BaseResult<InviteMemberBean>> inviteNewMember(@BodyParam InviteNewMemberApi.InviteRequestBody body);

    /**
     * The body comes before the path id in the argument list.
     */
    @PutMapping("memory-api/albumManage/{id}")
    ApiCall<BaseResult> updateAlbumInfo(@BodyParam UpdateAlbumInfoApi.RequestBody body, @PathParam("id") Integer albumManageId);

    @DeleteRequest("memory-api/albumManage/{id}")
    ApiCall<BaseResult> deleteAlbum(@PathParam("id") Integer albumManageId);

    @GetMapping("memory-api/albumManage/{categoryId}/page")
    ApiCall<AlbumPersonalListBaseResult> getPersonalAlbumListByPage(@PathParam("categoryId") Integer categoryId, @QueryParam("onlyMine") int onlyMine, @QueryParam("pageNum") int pageNum, @QueryParam("pageSize") int pageSize);

    /**
     * Three methods share this path and differ only in result type, so the caller must pick the
     * one matching what categoryId returns.
     */
    @GetMapping("memory-api/albumManage/{categoryId}/list")
    ApiCall<AlbumPersonalListResult> getPersonalAlbumList(@PathParam("categoryId") Integer categoryId);

    /**
     * Adds the total query parameter to the shared list path.
     */
    @GetMapping("memory-api/albumManage/{categoryId}/list")
    ApiCall<AlbumShareListResult> getShareAlbumList(@PathParam("categoryId") Integer categoryId, @QueryParam("total") int total);

    @GetMapping("memory-api/albumManage/{categoryId}/list")
    ApiCall<AlbumClassifiedListResult> getClassifiedList(@PathParam("categoryId") Integer categoryId);

    /**
     * Paging is passed as strings here, unlike the int paging elsewhere, and dateStamp is sent as
     * dateTime.
     */
    @GetMapping("memory-api/media")
    ApiCall<AlbumDateListBaseResult> getCloudPicture(@QueryParam("dateTime") Long dateStamp, @QueryParam("pageNum") String pageNum, @QueryParam("pageSize") String pageSize);

    /**
     * Uses a POST rather than a delete, unlike the DeleteRequest removals above.
     */
    @PostMapping("memory-api/shareAlbum/remove")
    ApiCall<BaseResult<Object>> removeAlbum(@BodyParam RemoveAlbumPicApi.RequestBody body);

    @PostMapping("memory-api/album/saveAlbum")
    ApiCall<BaseResult<SavePic2AlbumBean>> saveToAlbum(@BodyParam SaveToAlbumApi.RequestBody body);

    @PostMapping("memory-api/story/backup")
    ApiCall<BaseResult<Object>> backUpStoryAlbum(@BodyParam BackUpStoryApi.RequestBody body);

    @GetMapping("memory-api/story/getLastThreeList")
    ApiCall<BaseResult<List<StoryAlbumBean>>> getLastStoryAlbum();

    /**
     * Same data shape as AlbumCommonListBaseResult<StoryAlbumBean>.
     */
    @GetMapping("memory-api/story/page")
    ApiCall<BaseResult<BaseListResult<StoryAlbumBean>>> getStoryAlbumByPage(@QueryParam("pageNum") int pageNum, @QueryParam("pageSize") int pageSize);

    @PostMapping("memory-api/face/updateFaceStar")
    ApiCall<BaseResult> updateFaceStar(@BodyParam FaceStarApi.RequestBody body);

    /**
     * PATCH with only a query parameter, so no body is sent.
     */
    @PatchMapping("memory-api/face/updateFaceImage")
    ApiCall<BaseResult> updateFaceCover(@QueryParam("photoId") String photoId);

    /**
     * All ids travel in one query string, which the caller must join.
     */
    @PatchMapping("memory-api/face/faceMerge")
    ApiCall<BaseResult> faceMerge(@QueryParam("faceIds") String faceIds);

    @PostMapping("memory-api/face/updateFaceName")
    ApiCall<BaseResult> setAblumPeopleNickname(@BodyParam AlbumPersonRenameApi.FaceConditionBean body);

    /**
     * pageSize comes before pageNum here, the reverse of most paged calls, so check argument
     * order.
     */
    @GetMapping("memory-api/face/getImageList")
    ApiCall<FaceImgResponse> getImgById(@QueryParam("faceId") int faceId, @QueryParam("pageSize") int pageSize, @QueryParam("pageNum") int pageNum);

    @GetMapping("memory-api/equ/getEquList")
    ApiCall<BaseResult<List<CloudDevicesListBean>>> getEquList(@QueryParam("type") String type);

    @GetMapping("memory-api/shareAlbum/getUserList/{albumManageId}")
    ApiCall<BaseResult<ShareMemberListBean>> getShareMemberList(@PathParam("albumManageId") int albumManageId, @QueryParam("pageNum") int pageNum, @QueryParam("pageSize") int pageSize);

    @PostMapping("memory-api/face/getFaceInfoList")
    ApiCall<AlbumSmartPeopleHeaderInfoResult> getCloudSmartPersonHeaderInfo(@BodyParam AlbumSmartPersonHeaderInfoApi.PersonInfoRequest person);

    @GetMapping("memory-api/thing/location/listAll")
    ApiCall<BaseResult<List<LocationAlbumBean>>> getAllLocationAlbum();

    @GetMapping("memory-api/thing/location/homepage")
    ApiCall<BaseResult<HomeLocationAlbumBean>> getHomeLocationAlbum();

    @PostMapping("memory-api/thing/getList")
    ApiCall<AlbumSmartThingListBaseResult> getCloudSmartThingList(@BodyParam AlbumThingListApi.ThingBean bean);

    /**
     * The dateType argument is sent as dateFormat, and pageNum and pageSize come first here.
     */
    @GetMapping("memory-api/thing/getPhotos")
    ApiCall<AlbumDateListBaseResult> getSmartDetailList(@QueryParam("pageNum") int pageNum, @QueryParam("pageSize") int pageSize, @QueryParam("thingId") int thingId, @QueryParam("dateFormat") String dateType);

    @PostMapping("memory-api/face/getFaceList")
    ApiCall<AlbumSmartPersonListBaseResult> getCloudSmartPersonList(@BodyParam AlbumPersonListApi.FaceConditionBean face);

    @PostMapping("memory-api/face/getSmartAlbumList")
    ApiCall<AlbumSmartThumbnailsBaseResult> getSmartThumbnailList(@BodyParam AlbumSmartThumbnailListApi.ThumbnailList list);

}
