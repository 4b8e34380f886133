/*
 * Serves calls routed to the ComponentLoginService. execute dispatches on the api name:
 * getUserInfo returns the stored user info directly, while getAliToken returns null and answers
 * later through sendContinuousMessage with the same api and messageId. The upload token is cached
 * as JSON under the key getAliToken. fetchAliToken reuses it while getLocalToken finds it
 * unexpired, and otherwise requests a new one.
 */
package com.galmelix.iot.component.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.galmelix.iot.component.login.base.LoginHttpResult;
import com.galmelix.iot.component.login.http.api.GetAliTokenApi;
import com.galmelix.iot.component.login.model.response.AliOSSImageTokenBean;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.HttpManager;
import unnamed.SpUtil;
import unnamed.UserManager;

@Service("ComponentLoginService")
public class ComponentLoginService extends CustomBaseService {

    @Override
    public void onServiceStart() {

    }

    @Override
    public String execute(String className, String api, String messageId, Map<String, String> header, Map<String, List<String>> paramsRaw, byte[] body) {
        Log.e("execute", "execute execute");
        if ("getUserInfo".equals(api)) {
            return UserManager.getInstance().getUserInfo();
        } else if("getAliToken".equals(api)){  //获取图片临时上传之token
            String picSource = "";
            // picSource takes the first value of that parameter, and stays empty when the
            // parameter is absent or has no values.
            if (paramsRaw.get("picSource") != null && paramsRaw.get("picSource").size() > 0) {
                picSource = paramsRaw.get("picSource").get(0);
            }
            fetchAliToken(api, messageId, picSource);
        }
        return null;
    }


    public void fetchAliToken(String api, String messageId, String picSource) {

        //阿里上传图片需要添加token，选择读取本地token逻辑
        //1.存在本地且有效
        String token = getLocalToken();
        if(!TextUtils.isEmpty(token)){
            sendContinuousMessage(token, api, messageId);
            return;
        }
        final String uid = UserManager.getInstance().getAccountId();
        final String token1 = UserManager.getInstance().token;
        GetAliTokenApi baseApi = new GetAliTokenApi(uid, picSource);
        HttpManager.getInstance().doHttpRequest(baseApi, new HttpRequestListener<LoginHttpResult<AliOSSImageTokenBean>>() {
            @Override
            public void onSuccess(LoginHttpResult<AliOSSImageTokenBean> model, String strJson) {
                if (model.getData() != null) {
                    //把token传递给对方
                    AliOSSImageTokenBean mAliOssImageToken = model.getData();
                    // The same JSON string is both cached and sent, so getLocalToken can later
                    // parse it back into the bean to check its expiration.
                    String tokenStr = new Gson().toJson(mAliOssImageToken);
                    Log.e("Token", "onSuccess");
                    //本地sp存储
                    SpUtil.getInstance().putString("", "getAliToken", tokenStr);
                    sendContinuousMessage(tokenStr, api, messageId);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures reach the caller as codes instead of a token: -1 when the request
                // throws, and -2 when onFailed reports a failed response.
                sendContinuousMessage("-1", api, messageId);
                Log.e("Token", "error");
            }

            @Override
            public void onFailed(LoginHttpResult<AliOSSImageTokenBean> model, String strJson) {
                sendContinuousMessage("-2", api, messageId);
                Log.e("Token", "fail " + model.getResHeader().getMessage());
            }
        });
    }

    //取本地有效token
    private String getLocalToken() {
        // Yields the cached JSON only when its expiration is present and later than the current
        // time. In every other case, including when nothing is cached, it yields an empty string.
        String localToken = SpUtil.getInstance().getString("", "getAliToken", "");
        if(TextUtils.isEmpty(localToken))
            return "";
        else {
            AliOSSImageTokenBean mAliOssImageToken = new Gson().fromJson(localToken, AliOSSImageTokenBean.class);
            if (mAliOssImageToken != null && mAliOssImageToken.getExpiration()!= null){
                long now = System.currentTimeMillis();

                if(mAliOssImageToken!=null){
                    // The expiration is parsed as yyyy-MM-dd HH:mm:ss in the device's default time
                    // zone. An unparseable value makes parseTimeMillis return 0, and 0 is never
                    // above now, so the token counts as expired.
                    long tempE = parseTimeMillis(mAliOssImageToken.getExpiration(), "yyyy-MM-dd HH:mm:ss");
                    if (tempE > now) {
                        return localToken;
                    } else {
                        return "";
                    }
                }else {
                    return "";
                }

            }else {
                return "";
            }

        }
    }

    /**
     * Gives the epoch milliseconds of the parsed date, or 0 when parsing fails.
     */
    public static long parseTimeMillis(String dateStr, String inFormat) {
        Date date = parseDate(dateStr, inFormat);
        if (date != null){
            return date.getTime();
        }else {
            return 0;
        }
    }

    // 获取date
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String dateStr, String inFormat) {
        // A new formatter is made on each call, so no SimpleDateFormat is shared, since that class
        // is not thread-safe. A ParseException is swallowed and leaves date null for the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(inFormat);
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
    }
}
