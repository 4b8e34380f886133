/*
 * Service method that uploads an APK. It takes filePath and changeLog from the request parameters,
 * wraps them with the incoming request headers in an UpdateVersionApi, and passes that to the HTTP
 * engine.
 */
package com.galmelix.iot.update_version;

import android.util.Log;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.bcs.annotation.Api;
import com.galmelix.iot.iapp.bcs.annotation.RequestParam;
import com.galmelix.iot.iapp.bcs.api.ServiceMethod;
import com.galmelix.iot.iapp.br.utils.SafeHelper;

import java.util.List;
import java.util.Map;

@Api(host = "UpdateApkVersionService", keepAlive = true, name = "UploadApk")
@RequestParam({"filePath","changeLog"})
public class UploadApk extends ServiceMethod {
    @Override
    public String execute(String s, Map<String, String> headers, Map<String, List<String>> parameters, byte[] bytes) {
        String filePath = SafeHelper.getServiceSingleValue(parameters, "filePath");
        String changeLog = SafeHelper.getServiceSingleValue(parameters, "changeLog");

        // The caller's request headers are forwarded unchanged as the upload's HTTP headers.
        UpdateVersionApi updateVersionApi = new UpdateVersionApi(filePath,changeLog,headers);

        // The request runs asynchronously, and its success, failure and error outcomes are only
        // logged, so the service's caller never sees them.
        HttpEngine.getInstance().doHttpRequest(updateVersionApi, new HttpRequestListener<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result, String message) {
                Log.e("UploadApk", "http result = " + result);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("UploadApk", "error = " + throwable.getMessage());
            }

            @Override
            public void onFailed(UploadResult result, String message) {
                Log.e("UploadApk", "failed message = " + message);
            }
        });

        // Returns immediately, before the upload has finished.
        return null;
    }
}
