package com.galmelix.iot.update_version;

import java.util.Map;

import okhttp3.RequestBody;

import unnamed.ApiCall;
import unnamed.Body;
import unnamed.FieldMap;
import unnamed.FormUrlEncoded;
import unnamed.GET;
import unnamed.HeaderMap;
import unnamed.Headers;
import unnamed.Multipart;
import unnamed.POST;
import unnamed.PartMap;
import unnamed.Path;
import unnamed.QueryMap;

public interface HttpService {
    @POST("tablet/apks/upload")
    @Multipart
    ApiCall<UploadResult> uploadFiles(@PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers);

    @POST("{path}")
    @FormUrlEncoded
    ApiCall<String> checkApkVersionFormUrlPost(@Path("path") String path, @FieldMap Map<String, String> filed, @HeaderMap Map<String, String> headers);

    @POST("{path}")
    @Multipart
    ApiCall<String> checkApkVersionPost(@Path("path") String path, @PartMap Map<String, RequestBody> files, @HeaderMap Map<String, String> headers);

    @POST("{path}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<String> checkApkVersionJsonPost(@Path("path") String path, @Body RequestBody requestBody, @HeaderMap Map<String, String> headers);

    @GET("{path}")
    ApiCall<String> checkApkVersionGet(@Path("path") String path, @QueryMap Map<String, String> filed, @HeaderMap Map<String, String> headers);
}
