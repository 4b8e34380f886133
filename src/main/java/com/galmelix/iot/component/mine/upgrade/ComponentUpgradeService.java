/*
 * Routes requests that arrive through execute, by api name, to UpgradeManager: a version check, an
 * APK download or an install. The check and the download answer asynchronously. Each callback
 * wraps its result in a Response, with code 0 for start, progress or success and code 1 for the
 * error end, and pushes it with sendContinuousMessage under the caller's api and messageId so the
 * caller can match the replies. execute itself returns null for every api, and the install sends
 * nothing back.
 */
package com.galmelix.iot.component.mine.upgrade;

import android.content.Context;
import android.util.Log;

import com.galmelix.iot.component.MineComponent;
import com.galmelix.iot.component.mine.model.response.NewVersionInfo;
import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.bcs.api.Response;
import com.galmelix.iot.iapp.br.annotation.Service;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import unnamed.ResultCallback;
import unnamed.UpgradeManager;

@Service("ComponentUpgradeService")
public class ComponentUpgradeService extends CustomBaseService {

    @Override
    public void onServiceStart() {

    }

    /**
     * An unknown api name falls through and is ignored. Each params value is a list and only its
     * first entry is read, so a missing key throws a NullPointerException.
     */
    @Override
    public String execute(String url, String api, String messageId, Map<String, String> headers,
                          Map<String, List<String>> params, byte[] extra) {
        Log.e("execute", "execute execute ComponentDevicesService");
        if ("getNewVersion".equals(api)) {
            requestNewVersion(api, messageId);
        } else if ("startDownload".equals(api)) {
            String forceId = params.get("forceId").get(0);
            String downloadUrl = params.get("downloadUrl").get(0);
            // forceId is compared with the string "1": "1" means a forced download and any other
            // value means a normal one.
            startDownload(MineComponent.getAppContext(), forceId.equals("1"), downloadUrl, api, messageId);
        } else if ("startInstall".equals(api)) {
            String localPath = params.get("localPath").get(0);
            startInstall(MineComponent.getAppContext(), localPath);
        }

        return null;
    }

    /**
     * onStart and onProgress send nothing. onSuccess sends the version info as a JSON body with
     * code 0.
     */
    private void requestNewVersion(String api, String messageId) {
        UpgradeManager.getInstance().checkVersion(new ResultCallback<NewVersionInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(NewVersionInfo newVersionInfo) {
                Gson gson = new Gson();
                Response back = new Response
                        .Builder()
                        .code(0)
                        .body(gson.toJson(newVersionInfo))
                        .message("success")
                        .build();
                sendContinuousMessage(back, api, messageId, false);
            }

            @Override
            public void onFinish() {
                // Each onFinish call sends a code 1 reply with message "error" and no body.
                Response back = new Response
                        .Builder()
                        .code(1)
                        .message("error")
                        .build();
                sendContinuousMessage(back, api, messageId, false);
            }
        });
    }

    /**
     * Every download stage reports a DownloadAPkBean: status 0 at start, 1 with the progress
     * value, 2 with progress 100 and the local path, and 3 with progress 100 from onFinish under
     * code 1. The caller can pass the localPath from status 2 back as startInstall's localPath.
     */
    private void startDownload(Context context, boolean isForce,
                               String url, String api, String messageId) {
        // All four callbacks share this one Gson instance.
        Gson gson = new Gson();
        UpgradeManager.getInstance().download(context, url, isForce, false,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        DownloadAPkBean bean = new DownloadAPkBean();
                        bean.setStatus(0);
                        Response back = new Response
                                .Builder()
                                .code(0)
                                .body(gson.toJson(bean))
                                .message("success")
                                .build();
                        sendContinuousMessage(back, api, messageId, false);
                    }

                    @Override
                    public void onProgress(int progress) {
                        DownloadAPkBean bean = new DownloadAPkBean();
                        bean.setStatus(1);
                        bean.setProgress(progress);
                        Response back = new Response
                                .Builder()
                                .code(0)
                                .body(gson.toJson(bean))
                                .message("success")
                                .build();
                        sendContinuousMessage(back, api, messageId, false);
                    }

                    @Override
                    public void onSuccess(String s) {
                        DownloadAPkBean bean = new DownloadAPkBean();
                        bean.setStatus(2);
                        bean.setProgress(100);
                        // The value s is the path UpgradeManager returns for the downloaded file.
                        bean.setLocalPath(s);
                        Response back = new Response
                                .Builder()
                                .code(0)
                                .body(gson.toJson(bean))
                                .message("success")
                                .build();
                        sendContinuousMessage(back, api, messageId, false);
                    }

                    @Override
                    public void onFinish() {
                        DownloadAPkBean bean = new DownloadAPkBean();
                        bean.setStatus(3);
                        bean.setProgress(100);
                        Response back = new Response
                                .Builder()
                                .code(1)
                                .body(gson.toJson(bean))
                                .message("error")
                                .build();
                        sendContinuousMessage(back, api, messageId, false);
                    }
                });
    }

    /**
     * Nothing is sent back to the caller for an install.
     */
    private void startInstall(Context context, String path) {
        UpgradeManager.getInstance().install(context, path);
    }
}
