/*
 * Retrofit builds the implementation of each abstract method. The annotation gives the verb and a
 * relative path, @Path values fill the braces in that path, @Query values are appended as
 * name=value pairs, and @Body objects are written as the request body by the configured converter.
 * HttpClient passes this interface to HttpEngine.getInstance, which supplies callers with the
 * implementation. Each method returns an RxJava Observable of a result envelope: the community
 * calls use CommunityHttpResult, and the device calls at the end use DeviceHttpResult. Every path
 * lacks a leading slash, so Retrofit resolves each one against the base URL the engine was created
 * with.
 */
package unnamed;

import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.page.BannerModel;
import com.galmelix.iot.component.community.model.page.HotRecommendListModel;
import com.galmelix.iot.component.community.model.page.SubCommentCollectionModel;
import com.galmelix.iot.component.community.model.request.BlockRequestBean;
import com.galmelix.iot.component.community.model.request.PublishZoneRequest;
import com.galmelix.iot.component.community.model.request.RecordMediaShareRequestBean;
import com.galmelix.iot.component.community.model.request.SubmitCommentRequestBean;
import com.galmelix.iot.component.community.model.request.ZoneBackgroundBean;
import com.galmelix.iot.component.community.model.request.ZoneZanBean;
import com.galmelix.iot.component.community.model.response.BeZanListModel;
import com.galmelix.iot.component.community.model.response.BlockListResponseModel;
import com.galmelix.iot.component.community.model.response.CommentListModel;
import com.galmelix.iot.component.community.model.response.ExpiredModel;
import com.galmelix.iot.component.community.model.response.FavResponseModel;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.model.response.HotTalkModel;
import com.galmelix.iot.component.community.model.response.LikedRankModel;
import com.galmelix.iot.component.community.model.response.MemberListModel;
import com.galmelix.iot.component.community.model.response.RecommendUserModel;
import com.galmelix.iot.component.community.model.response.SelfZoneInfoModel;
import com.galmelix.iot.component.community.model.response.TopicListModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.model.response.ValidAndSoonModel;
import com.galmelix.iot.component.community.model.response.ZoneListModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service of the community component (zones, comments, likes, topics, members, blocks).
 * Every call returns the CommunityHttpResult envelope; paths are relative to CommunityBaseApi's
 * base URL. Paged lists send pageNum and pageSize as query parameters.
 */
public interface HttpService {

    // zones

    @GET("memory-api/article/homePage")
    Observable<CommunityHttpResult<ZoneListModel>> getCommunityHomePage(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Requests memory-api/article/focus with both paging values in the query, e.g. getUserFocus(2,
     * 10) gives memory-api/article/focus?pageNum=2&pageSize=10.
     */
    @GET("memory-api/article/focus")
    Observable<CommunityHttpResult<ZoneListModel>> getUserFocus(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Differs from getUserFocus only in the path segment focusMember; the reply is decoded into
     * the same ZoneListModel.
     */
    @GET("memory-api/article/focusMember")
    Observable<CommunityHttpResult<ZoneListModel>> getFocusMemberZoneInfo(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * This is the article/zumbea list path, not the zumbea/... paths further down, which act on
     * single likes.
     */
    @GET("memory-api/article/zumbea")
    Observable<CommunityHttpResult<ZoneListModel>> getFavZoneInfo(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Unlike getZoneByUserId, this sends no user id in its path or query, only the paging values.
     */
    @GET("memory-api/article/mine")
    Observable<CommunityHttpResult<ZoneListModel>> getSelfPublishZone(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * userId fills the {userId} segment, so getZoneByUserId("42", 1, 20) requests
     * memory-api/article/user/42?pageNum=1&pageSize=20. Retrofit URL-encodes the value, so a slash
     * inside an id does not add a path segment.
     */
    @GET("memory-api/article/user/{userId}")
    Observable<CommunityHttpResult<ZoneListModel>> getZoneByUserId(@Path("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * orderType "1" lists the hottest zones of the topic, "2" the newest.
     */
    @GET("memory-api/article/conversation/{topicId}")
    Observable<CommunityHttpResult<ZoneListModel>> getZoneListByTopic(@Path("topicId") String topicId, @Query("orderType") String orderType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * This uses the same memory-api/article/{id} shape as delZone below; GET returns one
     * ZoneModel, while DELETE on that path removes the zone.
     */
    @GET("memory-api/article/{id}")
    Observable<CommunityHttpResult<ZoneModel>> getZoneDetail(@Path("id") String zoneId);

    /**
     * The new zone is described entirely by the PublishZoneRequest body, and the reply is typed
     * only as the base model, not ZoneModel.
     */
    @POST("memory-api/article")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> publish(@Body PublishZoneRequest request);

    /**
     * zoneId fills the same {id} that getZoneDetail uses.
     */
    @DELETE("memory-api/article/{id}")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> delZone(@Path("id") String zoneId);

    /**
     * No id goes in the path; everything the server receives travels in
     * RecordMediaShareRequestBean.
     */
    @POST("memory-api/article/share")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> recordMediaShare(@Body RecordMediaShareRequestBean request);

    // comments

    @GET("memory-api/comment/article/{id}")
    Observable<CommunityHttpResult<CommentListModel>> getZoneComments(@Path("id") String zoneId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * commentId fills {id}, and the reply is a SubCommentCollectionModel rather than the
     * CommentListModel of getZoneComments.
     */
    @GET("memory-api/comment/reply/{id}")
    Observable<CommunityHttpResult<SubCommentCollectionModel>> getCommentReplies(@Path("id") String commentId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * submitZoneComment and submitComment send the same SubmitCommentRequestBean type and differ
     * only in path: comment/article here, comment/reply below.
     */
    @POST("memory-api/comment/article")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> submitZoneComment(@Body SubmitCommentRequestBean request);

    /**
     * This posts the same bean type as submitZoneComment, on comment/reply.
     */
    @POST("memory-api/comment/reply")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> submitComment(@Body SubmitCommentRequestBean request);

    /**
     * This is the only comment-delete path in this interface, and it takes the bare comment id.
     */
    @DELETE("memory-api/comment/{id}")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> delComment(@Path("id") String commentId);

    // likes

    @POST("memory-api/zumbea/article/{id}")
    Observable<CommunityHttpResult<FavResponseModel>> favZone(@Path("id") String zoneId, @Body ZoneZanBean zanBean);

    /**
     * Unlike favZone, which also sends a ZoneZanBean body, this sends only the comment id in the
     * path.
     */
    @POST("memory-api/zumbea/comment/{id}")
    Observable<CommunityHttpResult<FavResponseModel>> favComment(@Path("id") String commentId);

    /**
     * Takes the zumbeaId that favZone or favComment returned.
     */
    @DELETE("memory-api/zumbea/{id}")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> delFav(@Path("id") String zumbeaId);

    /**
     * The paged reply is decoded into BeZanListModel.
     */
    @GET("memory-api/zumbea/received")
    Observable<CommunityHttpResult<BeZanListModel>> getBeZanList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Takes no parameters; the whole rank comes back in one LikedRankModel, without paging.
     */
    @GET("memory-api/zumbea/rank")
    Observable<CommunityHttpResult<LikedRankModel>> likedRank();

    // topics

    @GET("memory-api/conversation/{id}")
    Observable<CommunityHttpResult<TopicModel>> getTopicDetail(@Path("id") String topicId);

    /**
     * This is the plain paged topic list; getHotOrRecommendList uses another path and adds a type
     * query value.
     */
    @GET("memory-api/conversation/list")
    Observable<CommunityHttpResult<TopicListModel>> getTopics(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * type is sent as an int query value, e.g. (1, 1, 10) requests
     * memory-api/conversation/hotOrRecommend?type=1&pageNum=1&pageSize=10.
     */
    @GET("memory-api/conversation/hotOrRecommend")
    Observable<CommunityHttpResult<HotRecommendListModel>> getHotOrRecommendList(@Query("type") int type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The reply is the same FocusTopicResponseModel that focusMember returns; cancelTopicMember
     * sends DELETE to this same follow/{id} path.
     */
    @POST("memory-api/conversation/follow/{id}")
    Observable<CommunityHttpResult<FocusTopicResponseModel>> focusTopic(@Path("id") String topicId);

    /**
     * type tells what is unfollowed; the topic pages send 3.
     */
    @DELETE("memory-api/conversation/follow/{id}")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> cancelTopicMember(@Path("id") String topicId, @Query("type") int type);

    /**
     * Takes no parameters and does no paging.
     */
    @GET("memory-api/conversation/hotTalk")
    Observable<CommunityHttpResult<HotTalkModel>> homeHotTalk();

    /**
     * The envelope wraps a plain List of BannerModel instead of a page model, so there is no
     * paging.
     */
    @GET("memory-api/banner/list")
    Observable<CommunityHttpResult<List<BannerModel>>> getBannerList();

    /**
     * This is not paged, unlike getMatchExpired below, which shares the match/ prefix.
     */
    @GET("memory-api/match/validAndSoon")
    Observable<CommunityHttpResult<ValidAndSoonModel>> validAndSoon();

    /**
     * The paged reply under match/ is decoded into ExpiredModel.
     */
    @GET("memory-api/match/expired")
    Observable<CommunityHttpResult<ExpiredModel>> getMatchExpired(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // members

    @POST("memory-api/follow/member/{id}")
    Observable<CommunityHttpResult<FocusTopicResponseModel>> focusMember(@Path("id") String memberId);

    /**
     * Sends DELETE to the same follow/member/{id} path that focusMember posts to, so both calls
     * take the same memberId.
     */
    @DELETE("memory-api/follow/member/{id}")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> cancelFocusMember(@Path("id") String memberId);

    /**
     * getFansList and getFocusMemberList both decode into MemberListModel and differ only in path.
     */
    @GET("memory-api/follow/fans")
    Observable<CommunityHttpResult<MemberListModel>> getFansList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Uses the same paging and reply type as getFansList, on follow/members.
     */
    @GET("memory-api/follow/members")
    Observable<CommunityHttpResult<MemberListModel>> getFocusMemberList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Not paged; the envelope holds a List of RecommendUserModel.
     */
    @GET("memory-api/follow/recommendUser")
    Observable<CommunityHttpResult<List<RecommendUserModel>>> getRecommendUser();

    /**
     * userId is an int here, while getUserInfo takes a String; Retrofit writes either one into the
     * path as text, so 42 gives memory-api/memberzone/42.
     */
    @GET("memory-api/memberzone/{userId}")
    Observable<CommunityHttpResult<SelfZoneInfoModel>> getSelfZoneInfo(@Path("userId") int userId);

    /**
     * The extra user/ segment matters: memberzone/user/{userId} returns a UserBean, while
     * memberzone/{userId} above returns SelfZoneInfoModel.
     */
    @GET("memory-api/memberzone/user/{userId}")
    Observable<CommunityHttpResult<UserBean>> getUserInfo(@Path("userId") String userId);

    /**
     * Sends only a body; the new background is described entirely by ZoneBackgroundBean.
     */
    @POST("memory-api/memberzone/background")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> setBackground(@Body ZoneBackgroundBean background);

    // blocks

    @POST("memory-api/block")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> addBlock(@Body BlockRequestBean request);

    /**
     * blockId fills {id}, whereas addBlock takes a body and no path id.
     */
    @DELETE("memory-api/block/{id}")
    Observable<CommunityHttpResult<ComponentCommunityBaseModel>> cancelBlock(@Path("id") String blockId);

    /**
     * The paged reply is decoded into BlockListResponseModel.
     */
    @GET("memory-api/block/list")
    Observable<CommunityHttpResult<BlockListResponseModel>> getBlockList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // devices: the photo frames of the devices component, relative to DeviceBaseApi's
    // base URL; frames are named by their MAC.

    @GET("memory-api/equ/getMyEqus")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<List<com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean>>> getMyDevices(@Query("type") String type);

    /**
     * Both values go in the query of a GET, e.g. getMyDeviceSet("1", mac) appends isDefault=1 and
     * the URL-encoded macId.
     */
    @GET("memory-api/equ/getEquSet")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean>> getMyDeviceSet(@Query("isDefault") String isDefault, @Query("macId") String macId);

    /**
     * This POST has no body: isDefault and macId go in the query string as in getMyDeviceSet, and
     * the reply is typed only as DeviceBaseModel.
     */
    @POST("memory-api/equ/setDefault")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<DeviceBaseModel>> setDefaultDevice(@Query("isDefault") String isDefault, @Query("macId") String macId);

    /**
     * modifyDeviceName, unBindDevice, bindDevice, getShareEquMem and setEquShareAccess all send a
     * BindRequestBean body; only the path and the reply type tell them apart.
     */
    @POST("memory-api/equ/updateTitle")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean>> modifyDeviceName(@Body com.galmelix.iot.component.device.model.request.BindRequestBean requestBean);

    /**
     * Sends the same body type as modifyDeviceName and gets the same IGalleryEquipmentDataBean
     * reply, on the unBind path.
     */
    @POST("memory-api/equ/unBind")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean>> unBindDevice(@Body com.galmelix.iot.component.device.model.request.BindRequestBean requestBean);

    /**
     * All three values go in the query string as text; there is no body.
     */
    @POST("memory-api/equ/delSlaveUnAccept")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean>> delSlaveUnAccept(@Query("macId") String macId, @Query("uId") String uId, @Query("type") String type);

    /**
     * Only macId is sent, and the reply is typed as DeviceBaseModel with no device bean.
     */
    @GET("memory-api/equ/isValidMac")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<DeviceBaseModel>> isValidMac(@Query("macId") String macId);

    /**
     * This is the only BindRequestBean call that replies with a BindResponse.
     */
    @POST("memory-api/equ/bind")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.BindResponse>> bindDevice(@Body com.galmelix.iot.component.device.model.request.BindRequestBean requestBean);

    /**
     * The body is a PushRequest, and the reply is an IGalleryEquipmentDataBean.
     */
    @POST("memory-api/equ/push")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean>> push(@Body com.galmelix.iot.component.device.model.request.PushRequest request);

    /**
     * getPushInfo and delPushInfo both answer with ManagePushBean but take different body types.
     */
    @POST("memory-api/equ/getPushInfo")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.ManagePushBean>> getPushInfo(@Body com.galmelix.iot.component.device.model.request.GetPushRequestBean requestBean);

    /**
     * The body is a DelPushInfoRequestBean, and the reply is the same ManagePushBean that
     * getPushInfo returns.
     */
    @POST("memory-api/equ/delPushInfo")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.ManagePushBean>> delPushInfo(@Body com.galmelix.iot.component.device.model.request.DelPushInfoRequestBean requestBean);

    /**
     * Uses POST with a BindRequestBean body even though it returns data, an
     * IGalleryEquShareInfoBean.
     */
    @POST("memory-api/equ/getShareEquMem")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGalleryEquShareInfoBean>> getShareEquMem(@Body com.galmelix.iot.component.device.model.request.BindRequestBean requestBean);

    /**
     * The reply is typed only as DeviceBaseModel.
     */
    @POST("memory-api/equ/setShareAccess")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<DeviceBaseModel>> setEquShareAccess(@Body com.galmelix.iot.component.device.model.request.BindRequestBean requestBean);

    /**
     * phone is a query value, and the reply holds one IGallerySlaveUser, not a list.
     */
    @GET("memory-api/equ/searchUser")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGallerySlaveUser>> searchUserByPhone(@Query("phone") String phone);

    /**
     * addSlaveUser and removeSlaveUser take the same macId and uId query pair; this one returns an
     * IGallerySlaveUser.
     */
    @POST("memory-api/equ/addSlave")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<com.galmelix.iot.component.device.model.response.IGallerySlaveUser>> addSlaveUser(@Query("macId") String macId, @Query("uId") String uId);

    /**
     * This uses the same two query values as addSlaveUser, but the reply is only DeviceBaseModel.
     */
    @POST("memory-api/equ/removeSlave")
    Observable<com.galmelix.iot.component.device.base.DeviceHttpResult<DeviceBaseModel>> removeSlaveUser(@Query("macId") String macId, @Query("uId") String uId);
}
