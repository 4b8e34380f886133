package unnamed;

import com.galmelix.iot.component.login.base.LoginHttpResult;
import com.galmelix.iot.component.login.model.request.RegisterRequestModel;
import com.galmelix.iot.component.login.model.request.ThirdOauthRequestModel;
import com.galmelix.iot.component.login.model.response.AccountMerge;
import com.galmelix.iot.component.login.model.response.AliOSSImageTokenBean;
import com.galmelix.iot.component.login.model.response.ImgCodeBean;
import com.galmelix.iot.component.login.model.response.LoginModel;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the login component (login gateway): SMS and image codes, register,
 * password and SMS login, password reset, third-party login and the OSS upload token.
 */
public interface LoginEngineConfig {

    /**
     * type "1" is a login code, "2" a code for binding a phone to a third-party account.
     */
    @GET("memory-api/member/getSmsCode")
    Observable<LoginHttpResult<SerializableModel>> getSmsCode(@Query("phone") String phone, @Query("type") String type);

    @GET("memory-api/member/getRegisterSmsCode")
    Observable<LoginHttpResult<SerializableModel>> getRegisterSmsCode(@Query("phone") String phone, @Query("imgCode") String imgCode);

    @GET("memory-api/member/getForgetSmsCode")
    Observable<LoginHttpResult<SerializableModel>> getForgetSmsCode(@Query("phone") String phone, @Query("imgCode") String imgCode);

    /**
     * The image code comes back as a Base64 PNG.
     */
    @GET("memory-api/member/getImgCode")
    Observable<LoginHttpResult<ImgCodeBean>> getImgCode(@Query("phone") String phone);

    @POST("memory-api/member/register")
    Observable<LoginHttpResult<LoginModel>> register(@Body RegisterRequestModel request);

    @POST("memory-api/member/loginByPwd")
    Observable<LoginHttpResult<LoginModel>> loginByPwd(@Body RegisterRequestModel request);

    @POST("memory-api/member/loginBySmsCode")
    Observable<LoginHttpResult<LoginModel>> loginBySmsCode(@Body RegisterRequestModel request);

    @POST("memory-api/member/modifyPassword")
    Observable<LoginHttpResult<SerializableModel>> modifyPassword(@Body RegisterRequestModel request);

    /**
     * bindPhone 0 in the answer means the third-party account has no phone yet.
     */
    @POST("memory-api/member/thirdOauth")
    Observable<LoginHttpResult<LoginModel>> thirdOauth(@Body ThirdOauthRequestModel request);

    @POST("memory-api/member/thirdLoginValidate")
    Observable<LoginHttpResult<AccountMerge>> thirdLoginValidate(@Body ThirdOauthRequestModel request);

    @POST("memory-api/member/thirdLoginBind")
    Observable<LoginHttpResult<LoginModel>> thirdLoginBind(@Body ThirdOauthRequestModel request);

    /**
     * STS token for OSS uploads; needs the uId/uToken headers of a logged-in user.
     */
    @GET("memory-api/oss/getAliToken")
    Observable<LoginHttpResult<AliOSSImageTokenBean>> getAliToken(@Query("uid") String uid, @Query("picSource") String picSource);

    @GET("memory-api/member/test1")
    Observable<LoginHttpResult<SerializableModel>> test1();

    @GET("memory-api/member/test2")
    Observable<LoginHttpResult<SerializableModel>> test2();
}
