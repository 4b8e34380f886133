/*
 * Declares the Retrofit endpoints for uploading an APK and checking its version, and each one
 * returns an RxJava Observable that performs the call when subscribed. The upload sends multipart
 * parts to a fixed relative path and maps the reply to UploadResult. The four version-check calls
 * take the whole relative path at call time and differ only in how the parameters are sent: as
 * form fields, multipart parts, a JSON body or a query string.
 */
package com.galmelix.iot.update_version;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface HttpService {
    @POST("tablet/apks/upload")
    @Multipart
    Observable<UploadResult> uploadFiles(@PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers);

    /**
     * With encoded = true the path is inserted as given, so any slashes in it are not escaped.
     */
    @POST("{path}")
    @FormUrlEncoded
    Observable<String> checkApkVersionFormUrlPost(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> filed, @HeaderMap Map<String, String> headers);

    @POST("{path}")
    @Multipart
    Observable<String> checkApkVersionPost(@Path(value = "path", encoded = true) String path, @PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers);

    @POST("{path}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<String> checkApkVersionJsonPost(@Path(value = "path", encoded = true) String path, @Body RequestBody requestBody, @HeaderMap Map<String, String> headers);

    @GET("{path}")
    Observable<String> checkApkVersionGet(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> filed, @HeaderMap Map<String, String> headers);
}
