/*
 * Answers the "getRemainStorage" service call by fetching cloud storage info over HTTP and pushing
 * the result back to the caller with sendContinuousMessage. The reply goes out under the same
 * serviceApi and messageId. execute returns null for every call, so callers get their answer only
 * through that later message. Success sends code 0 with the free space as body. Error and failure
 * both send code 1.
 */
package com.galmelix.iot.component.mine;

import android.util.Log;

import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.GetCloudeRemainStorageInfoApi;
import com.galmelix.iot.component.mine.model.response.CloudRemainStorageInfoResponse;
import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.bcs.api.Response;
import com.galmelix.iot.iapp.br.annotation.Service;

import java.util.List;
import java.util.Map;

import unnamed.MineHttpCallback;
import unnamed.MineHttpClient;
import unnamed.ToastUtil2;

@Service("ComponentMineService")
public class ComponentMineService extends CustomBaseService {
    @Override
    public void onServiceStart() {

    }

    @Override
    public String execute(String sessionId, String serviceApi, String messageId, Map<String, String> nativeHeaderMap, Map<String, List<String>> headerMap, byte[] chunkData) {
        Log.e("execute", "execute execute ComponentDevicesService");
        // Only this serviceApi starts any work; any other value is logged and gets no reply at
        // all.
        if ("getRemainStorage".equals(serviceApi)) {
            loadRemainStorage(serviceApi, messageId);
        }
        return null;
    }

    /**
     * serviceApi and messageId are captured by the anonymous callback so each asynchronous reply
     * reaches the request that started it.
     */
    private void loadRemainStorage(String serviceApi, String messageId) {
        GetCloudeRemainStorageInfoApi api = new GetCloudeRemainStorageInfoApi();
        MineHttpClient.getInstance().doHttpRequest(api, new MineHttpCallback<MineHttpResult<CloudRemainStorageInfoResponse>>() {
            @Override
            public void onSuccess(MineHttpResult<CloudRemainStorageInfoResponse> remainStorage, String msg) {
                super.onSuccess(remainStorage, msg);
                // The body carries only the free space value taken from the response data; the
                // other fields of the storage info are not forwarded.
                CloudRemainStorageInfoResponse rs = remainStorage.getData();
                Response response = new Response.Builder().code(0).body(rs.getFreeSpace()).message("success").build();
                sendContinuousMessage(response, serviceApi, messageId, false);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                Response response = new Response.Builder().code(1).message("error").build();
                sendContinuousMessage(response, serviceApi, messageId, false);
            }

            @Override
            public void onFailed(MineHttpResult<CloudRemainStorageInfoResponse> result, String msg) {
                super.onFailed(result, msg);
                // A failure with a response header shows its message as a toast and also returns
                // it to the caller as the Response message.
                ToastUtil2.show(result.getResHeader().getMessage());
                Response response = new Response.Builder().code(1).message(result.getResHeader().getMessage()).build();
                sendContinuousMessage(response, serviceApi, messageId, false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }
}
