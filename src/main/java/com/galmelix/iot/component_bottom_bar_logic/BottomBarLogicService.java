/*
 * Answers service calls routed to BottomBarLogicService. Only the "download" api, matched ignoring
 * case, does work: it passes the request's localMarks and urls lists to DownloadHelper. An empty
 * api, or a download without data, produces a PARAM_ERROR reply sent as a continuous message.
 * execute itself returns null on every path.
 */
package com.galmelix.iot.component_bottom_bar_logic;

import android.text.TextUtils;

import com.galmelix.iot.component_bottom_bar_logic.bean.response.BottomBarServiceResponse;
import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.DownloadHelper;
import unnamed.ResultCode;

@Service("BottomBarLogicService")
public class BottomBarLogicService extends CustomBaseService {

    public static final String SERVICE_NAME = "BottomBarLogicService";

    @Override
    public void onServiceStart() {
    }

    @Override
    public String execute(String url, String api, String msgId, Map<String, String> map, Map<String, List<String>> data, byte[] bytes) {
        if (TextUtils.isEmpty(api)) {
            sendEmptyResponse(api, msgId);
            return null;
        }
        if ("download".equalsIgnoreCase(api)) {
            // A download with no data map, or an empty one, is rejected. If only one of the two
            // keys is present, the other list is passed as null.
            if (data==null || data.size()==0) {
                sendEmptyResponse(api, msgId);
                return null;
            } else {
                List<String> localMarks = null;
                List<String> urls = null;
                if (data.containsKey("localMarks")){
                    localMarks = data.get("localMarks");
                }
                if (data.containsKey("urls")){
                    urls = data.get("urls");
                }
                DownloadHelper.download(AppContext.getContext(), localMarks, urls);
            }
        }
        return null;
    }


    /**
     * Serialises a PARAM_ERROR response with an empty message through Gson and sends it tagged
     * with the request's api and msgId.
     */
    private void sendEmptyResponse(String api, String msgId){
        BottomBarServiceResponse response = new BottomBarServiceResponse(ResultCode.PARAM_ERROR, "");
        String jsonStr = new Gson().toJson(response);
        sendContinuousMessage(jsonStr, api, msgId);
    }


}
