/*
 * Sends service requests to the RemoteUpdateComponent through BCenter under the action name
 * UpdateApkVersionService. The service API name selects the operation. Each private method fills a
 * fresh HashMap of string-keyed params, attaches a Callback, sets the Context and posts, and
 * replies arrive through onResult or onError. Four of the five operations call keepAlive() on both
 * the private and the getter path. CancelDownloadApk is the only one without it. The public static
 * getters return builders that have the strings and keepAlive set, but no params, callback or
 * context.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import java.util.HashMap;
import java.util.Map;

public final class RemoteUpdateComponentHelper {

    /**
     * The single param apkUrl is the same key that downloadApk sends. This is the only request in
     * the class built without keepAlive().
     */
    private final void cancelApkDownload(Context activity) {
		Map<String, Object> params = new HashMap<>();
		params.put("apkUrl","customString");

        BCenter.obtainBuilder("RemoteUpdateComponent")
                .setActionType(ActionType.SERVICE)
                 .setActionName("UpdateApkVersionService")
                 .setServiceApi("CancelDownloadApk")
       			.setParams(params).setCallback(new Callback() {
            @Override
            public void onResult(CenterResult result) {
            }

            @Override
            public void onError(String error) {
            }
        })
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * Five string params go under baseUrl, path, method, contentType and listTag. A caller using
     * the matching getter must supply the same keys, because the getter sets no params.
     */
    private final void checkApkVersion(Context activity) {
		Map<String, Object> params = new HashMap<>();
		params.put("baseUrl","customString");
		params.put("path","customString");
		params.put("method","customString");
		params.put("contentType","customString");
		params.put("listTag","customString");

        BCenter.obtainBuilder("RemoteUpdateComponent")
                .setActionType(ActionType.SERVICE)
                 .setActionName("UpdateApkVersionService")
                 .setServiceApi("CheckVersion")
       			.setParams(params).keepAlive()
       			.setCallback(new Callback() {
            @Override
            public void onResult(CenterResult result) {
            }

            @Override
            public void onError(String error) {
            }
        })
                .setContext(activity)
                .build()
                .post();
    }

    private final void downloadApk(Context activity) {
		Map<String, Object> params = new HashMap<>();
		params.put("apkUrl","customString");
		params.put("autoInstall","customString");
		params.put("targetFolder","customString");
		params.put("isRange","customString");

        BCenter.obtainBuilder("RemoteUpdateComponent")
                .setActionType(ActionType.SERVICE)
                 .setActionName("UpdateApkVersionService")
                 .setServiceApi("DownloadApk")
       			.setParams(params).keepAlive()
       			.setCallback(new Callback() {
            @Override
            public void onResult(CenterResult result) {


				// The result values are read by key through getSValue and typed as Object. Any use
				// of state, total, current, message or installResult needs a cast to the type the
				// service puts under that key.
				Object  state = result.getSValue("state");


				Object  total = result.getSValue("total");


				Object  current = result.getSValue("current");


				Object  message = result.getSValue("message");


				Object  installResult = result.getSValue("installResult");

            }

            @Override
            public void onError(String error) {
            }
        })
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * Takes two params, apkPath and isSilent, and uses keepAlive() like CheckVersion, DownloadApk
     * and UploadApk.
     */
    private final void installApk(Context activity) {
		Map<String, Object> params = new HashMap<>();
		params.put("apkPath","customString");
		params.put("isSilent","customString");

        BCenter.obtainBuilder("RemoteUpdateComponent")
                .setActionType(ActionType.SERVICE)
                 .setActionName("UpdateApkVersionService")
                 .setServiceApi("InstallApk")
       			.setParams(params).keepAlive()
       			.setCallback(new Callback() {
            @Override
            public void onResult(CenterResult result) {
            }

            @Override
            public void onError(String error) {
            }
        })
                .setContext(activity)
                .build()
                .post();
    }

    private final void uploadApk(Context activity) {
		Map<String, Object> params = new HashMap<>();
		params.put("filePath","customString");
		params.put("changeLog","customString");

        BCenter.obtainBuilder("RemoteUpdateComponent")
                .setActionType(ActionType.SERVICE)
                 .setActionName("UpdateApkVersionService")
                 .setServiceApi("UploadApk")
       			.setParams(params).keepAlive()
       			.setCallback(new Callback() {
            @Override
            public void onResult(CenterResult result) {
            }

            @Override
            public void onError(String error) {
            }
        })
                .setContext(activity)
                .build()
                .post();
    }


    /**
     * 远程升级
     * CancelDownloadApk
     */

    public static final BCenter.BMessageBuilder getUpdateApkVersionServiceCancelDownloadApkBuilder() {
    	  // This getter, like cancelApkDownload, does not call keepAlive(). Adding it here alone
    	  // would make the two paths build different messages.
    	  return BCenter.obtainBuilder("RemoteUpdateComponent")
    		.setActionType(ActionType.SERVICE)
    		 .setActionName("UpdateApkVersionService")
    		 .setServiceApi("CancelDownloadApk");
    	}

    /**
     * 远程升级
     * CheckVersion
     */

    public static final BCenter.BMessageBuilder getUpdateApkVersionServiceCheckVersionBuilder() {
    	  // Here keepAlive() is already applied, so a caller only adds params, a Callback and
    	  // setContext before build().post(). This matches what checkApkVersion sends.
    	  return BCenter.obtainBuilder("RemoteUpdateComponent")
    		.setActionType(ActionType.SERVICE)
    		 .setActionName("UpdateApkVersionService")
    		 .setServiceApi("CheckVersion").keepAlive();
    	}

    /**
     * 远程升级
     * DownloadApk
     */

    public static final BCenter.BMessageBuilder getUpdateApkVersionServiceDownloadApkBuilder() {
    	  return BCenter.obtainBuilder("RemoteUpdateComponent")
    		.setActionType(ActionType.SERVICE)
    		 .setActionName("UpdateApkVersionService")
    		 .setServiceApi("DownloadApk").keepAlive();
    	}

    /**
     * 远程升级
     * InstallApk
     */

    public static final BCenter.BMessageBuilder getUpdateApkVersionServiceInstallApkBuilder() {
    	  return BCenter.obtainBuilder("RemoteUpdateComponent")
    		.setActionType(ActionType.SERVICE)
    		 .setActionName("UpdateApkVersionService")
    		 .setServiceApi("InstallApk").keepAlive();
    	}

    /**
     * 远程升级
     * UploadApk
     */

    public static final BCenter.BMessageBuilder getUpdateApkVersionServiceUploadApkBuilder() {
    	  return BCenter.obtainBuilder("RemoteUpdateComponent")
    		.setActionType(ActionType.SERVICE)
    		 .setActionName("UpdateApkVersionService")
    		 .setServiceApi("UploadApk").keepAlive();
    	}

}
