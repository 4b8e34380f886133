/*
 * Handles two actions sent to this service over the component bus. "pushApi" posts the given ids,
 * together with the stored selected mac ids, to the push endpoint. "getDevicesNums" fetches the
 * user's device list and replies with its size. Every reply is a Response sent through
 * sendContinuousMessage under the caller's action and messageId, and execute itself returns
 * nothing useful. When DeviceAppInfo.userId is empty, the request first asks LoginComponent for
 * the user info and stores uId and uToken. It then resumes by a type code, 1 for push and 2 for
 * count, and falls back to the login page when the lookup fails. Codes: 0 success, 1 no ids, 2 no
 * mac ids, 3 server failure, 4 transport error.
 */
package com.galmelix.iot.component.device;

import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component.device.base.DeviceHttpResult;
import com.galmelix.iot.component.device.http.api.GetMyDevicesApi;
import com.galmelix.iot.component.device.http.api.PushApi;
import com.galmelix.iot.component.device.model.component.UserBean;
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean;
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentDataBean;
import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.bcs.api.Response;
import com.galmelix.iot.iapp.br.annotation.Service;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

import unnamed.DeviceAppInfo;
import unnamed.HttpCallback;
import unnamed.HttpClient;

@Service(value = "ComponentDevicesService")
public class ComponentDevicesService extends CustomBaseService {
    @Override
    public void onServiceStart() {

    }

    @Override
    public String execute(String adapter, String action, String messageId, Map<String, String> headMap, Map<String, List<String>> params, byte[] bytes) {
        Log.e("execute","execute execute ComponentDevicesService");
        if ("pushApi".equals(action)){
            String ids = "";
            if (params.get("ids")!=null&&params.get("ids").size()>0){

                // Only the first "ids" value is used. A missing key or an empty list leaves ids
                // empty, and requestPush answers that with code 1.
                ids = params.get("ids").get(0);
            }

           // Not logged in yet: fetch the user info first, then push
           if (TextUtils.isEmpty(DeviceAppInfo.userId)){
               // Type 1 tells handleUserInfo to resume with requestPush once the credentials are
               // stored.
               fetchUserInfoAndRun(1,ids,action,messageId);
           }else{
               requestPush(ids,action,messageId);
           }

        }else if ("getDevicesNums".equals(action)){
            if (TextUtils.isEmpty(DeviceAppInfo.userId)){
                // Type 2 resumes with requestDevicesCount. That request takes no ids, so an empty
                // string is passed through.
                fetchUserInfoAndRun(2,"",action,messageId);
            }else{
                requestDevicesCount(action,messageId);
            }

        }

       // Replies go out later through sendContinuousMessage, so this return carries no result. An
       // action other than the two above gets no reply at all.
       return null;
    }
    /**
     * Checks its inputs in order, ids first and then the stored mac ids, before any network call.
     * Each path ends in exactly one Response for the given api and messageId.
     */
    public void requestPush(String ids,String api, String messageId){
        if (TextUtils.isEmpty(ids)){
            Response response = new Response.Builder().code(1).build();
            sendContinuousMessage(response, api, messageId, false);
            return;
        }
       // Reads the default MMKV store, which needs the MMKV.initialize call in
       // DevicesComponent.onComponentInit to have run. A missing key yields "", which is answered
       // with code 2.
       String macIds = MMKV.defaultMMKV().decodeString("selected_macids", "");
        if (TextUtils.isEmpty(macIds)){
            Response response = new Response.Builder().code(2).build();
            sendContinuousMessage(response, api, messageId, false);
            return;
        }
        PushApi mTokenApi = new PushApi(ids,macIds);
        HttpClient.getInstance().doHttpRequest(mTokenApi, new HttpCallback<DeviceHttpResult<IGalleryEquipmentDataBean>>() {
            @Override
            public void onSuccess(DeviceHttpResult<IGalleryEquipmentDataBean> result, String msg) {
                // Both branches build the same reply: code 0 with the header message, whether or
                // not data is null.
                if (result.getData() != null) {
                    Response response = new Response.Builder().code(0).body(result.getResHeader().getMessage()).build();
                    sendContinuousMessage(response, api, messageId, false);

                } else {
                    Response response = new Response.Builder().code(0).body(result.getResHeader().getMessage()).build();
                    sendContinuousMessage(response, api, messageId, false);
                }
            }

            @Override
            public void onError(Throwable e) {

                // A transport-level error replies with code 4 and no body.
                Response response = new Response.Builder().code(4).build();
                sendContinuousMessage(response, api, messageId, false);
                Log.e("Token", "error");

            }

            @Override
            public void onFailed(DeviceHttpResult<IGalleryEquipmentDataBean> baseModel, String message) {

                // A server-reported failure replies with code 3 and carries the header message as
                // the body.
                Response response = new Response.Builder().code(3).body(baseModel.getResHeader().getMessage()).build();
                sendContinuousMessage(response, api, messageId, false);
                Log.e("Token", "fail "+ baseModel.getResHeader().getMessage());

            }
        });
    }

    /**
     * Requests the device list through GetMyDevicesApi("2") and replies with the list length as a
     * string. For example, 3 devices give body "3", while a null or empty list gives "0".
     */
    private void requestDevicesCount(String api, String messageId) {
        GetMyDevicesApi getMyDevicesApi = new GetMyDevicesApi("2");
        HttpClient.getInstance().doHttpRequest(getMyDevicesApi, new HttpCallback<DeviceHttpResult<List<IGalleryEquipmentBean>>>() {
            @Override
            public void onSuccess(DeviceHttpResult<List<IGalleryEquipmentBean>> result, String msg) {
                if (result.getData() != null) {
                    String body = "0";
                    // The inner null check repeats the outer one. Only the size test decides
                    // between "0" and the count.
                    if (result.getData() != null&&result.getData().size()>0) {
                        body = String.valueOf(result.getData().size());
                    }
                    Response response = new Response.Builder().code(0).body(body).message("success").build();
                    sendContinuousMessage(response, api, messageId, false);

                } else {
                    Response response = new Response.Builder().code(0).body("0").message("success").build();
                    sendContinuousMessage(response, api, messageId, false);
                }
            }

            @Override
            public void onError(Throwable e) {

                // Unlike the push path, the error reply here also sets message "error".
                Response response = new Response.Builder().code(4).message("error").build();
                sendContinuousMessage(response, api, messageId, false);


            }

            @Override
            public void onFailed(DeviceHttpResult<List<IGalleryEquipmentBean>> baseModel, String message) {

                Response response = new Response.Builder().code(3).body(baseModel.getResHeader().getMessage()).build();
                sendContinuousMessage(response, api, messageId, false);

            }
        });
    }

    /**
     * Asks the getUserInfo API of ComponentLoginService in LoginComponent for the current user.
     * Its result is passed to handleUserInfo with the same type, ids, api and messageId, so the
     * original request can resume.
     */
    public void fetchUserInfoAndRun(int type,String ids,String api, String messageId) {

        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult centerResult) {
                        handleUserInfo(centerResult,type,ids,api,messageId);

                    }

                    @Override
                    public void onError(String msg) {
                        // If the lookup itself fails, the login page is opened, and its result is
                        // routed back to handleUserInfo.
                        openLoginPage(ids,api,messageId);
                    }
                });
    }
     /**
      * A missing response, or a user without uId or uToken, sends the user to the login page. The
      * credentials are written to DeviceAppInfo before the request runs so that the request can use
      * them.
      */
     private void handleUserInfo(CenterResult centerResult,int type,String ids,String api, String messageId){
         if (centerResult != null && !TextUtils.isEmpty(centerResult.getServiceData())) {

             // Service data is expected to be UserBean JSON, parsed with a fresh Gson instance.
             String result = centerResult.getServiceData();
             Gson gson = new Gson();
             UserBean userBean = gson.fromJson(result, UserBean.class);
             if (userBean==null||TextUtils.isEmpty(userBean.getuId())||TextUtils.isEmpty(userBean.getuToken())){
                 openLoginPage(ids,api,messageId);
                 return;
             }
             // Writing these static fields means later execute calls see a non-empty userId and
             // skip the lookup.
             DeviceAppInfo.userId = userBean.getuId();
             DeviceAppInfo.userToken = userBean.getuToken();
             // A type other than 1 or 2 stores the credentials but sends no reply.
             if (type ==1){
                 requestPush(ids,api,messageId);
             }else if (type==2){
                 requestDevicesCount(api,messageId);
             }


         }else{
             openLoginPage(ids,api,messageId);
         }
     }

    /**
     * When the login page returns, handleUserInfo runs with type 1 for "pushApi" and type 2 otherwise.
     * The resumed request therefore matches the action, and its reply goes out under the original api and messageId. An
     * empty result opens the login page again.
     */
    public void openLoginPage(String ids,String api, String messageId) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("LoginActivity")
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult centerResult) {
                        handleUserInfo(centerResult,"pushApi".equals(api) ? 1 : 2,ids,api,messageId);

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

}
