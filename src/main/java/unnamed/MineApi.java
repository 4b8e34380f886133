/*
 * Declares the Retrofit endpoints for the personal section: paged message and comment lists, cloud
 * storage figures, message enter and exit markers, share-album brief, invite replies, message
 * deletion, version check, profile update, feedback, logout and common questions. Retrofit
 * generates the implementation, so nothing is sent until the returned Observable is subscribed.
 */
package unnamed;

import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.iot.component.login.model.component.UserInfoUpdate;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.model.request.AgreeRequest;
import com.galmelix.iot.component.mine.model.request.SuggestRequest;
import com.galmelix.iot.component.mine.model.response.CloudInfoResponse;
import com.galmelix.iot.component.mine.model.response.CloudRemainStorageInfoResponse;
import com.galmelix.iot.component.mine.model.response.CommentMsgBean;
import com.galmelix.iot.component.mine.model.response.CommonQuestionBean;
import com.galmelix.iot.component.mine.model.response.NewVersionInfo;
import com.galmelix.iot.component.mine.model.response.PushMsgBean;
import com.galmelix.iot.component.mine.model.response.ShareAlbumMsgListBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Endpoints of the mine section. Every call returns a Observable wrapping MineHttpResult, and paths are
 * relative to the base URL of the client built from this interface.
 */
public interface MineApi {
    /**
     * This is a paged list: pageNum and pageSize go into the query string, so getTotalMessages(2,
     * 20) requests memory-api/message/getTotalMessage?pageNum=2&pageSize=20.
     */
    @GET("memory-api/message/getTotalMessage")
    Observable<MineHttpResult<PushMsgBean>> getTotalMessages(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("memory-api/shareAlbum/getMineMessage")
    Observable<MineHttpResult<ShareAlbumMsgListBean>> getMineMessages(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("memory-api/comment/mine")
    Observable<MineHttpResult<CommentMsgBean>> getMineComments(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("memory-api/memberspace/freeSpace")
    Observable<MineHttpResult<CloudRemainStorageInfoResponse>> getFreeSpace();

    @GET("memory-api/memberspace/spaceinfo")
    Observable<MineHttpResult<CloudInfoResponse>> getSpaceInfo();

    /**
     * The id is placed into the path, so enterMessage(15) calls memory-api/message/enter/15, and
     * the result data is left untyped as Object.
     */
    @GET("memory-api/message/enter/{id}")
    Observable<MineHttpResult<Object>> enterMessage(@Path("id") int id);

    @GET("memory-api/message/exit/{id}")
    Observable<MineHttpResult<Object>> exitMessage(@Path("id") int id);

    @GET("memory-api/shareAlbum/{id}/brief")
    Observable<MineHttpResult<ShareAlbumBriefBean>> getAlbumBriefInfo(@Path("id") int id);

    /**
     * Sends an HTTP DELETE, not a GET, for the share-album message with this id.
     */
    @DELETE("memory-api/shareAlbum/message/{id}")
    Observable<MineHttpResult<Object>> getShareAlbumMessage(@Path("id") int id);

    /**
     * Agree and disagree send the same AgreeRequest body and differ only in the last path segment.
     */
    @POST("memory-api/shareAlbum/invite/agree")
    Observable<MineHttpResult<Object>> agreeShareAlbumInvite(@Body AgreeRequest request);

    @POST("memory-api/shareAlbum/invite/disagree")
    Observable<MineHttpResult<Object>> disagreeShareAlbumInvite(@Body AgreeRequest request);

    @GET("memory-api/version/latest")
    Observable<MineHttpResult<NewVersionInfo>> getLatestVersion();

    @POST("memory-api/member/updateInfo")
    Observable<MineHttpResult<Object>> updateUserInfo(@Body UserInfoUpdate request);

    /**
     * Declared with the raw MineHttpResult type, so callers get no typed data field from it.
     */
    @POST("memory-api/memberfeedback")
    Observable<MineHttpResult> submitFeedback(@Body SuggestRequest request);

    @POST("memory-api/member/loginOut")
    Observable<MineHttpResult> logout();

    /**
     * Unlike the other calls, the data here is a List whose elements are decoded as
     * CommonQuestionBean.
     */
    @GET("memory-api/memberfeedback/commonQuestion")
    Observable<MineHttpResult<List<CommonQuestionBean>>> getCommonQuestions();
}
