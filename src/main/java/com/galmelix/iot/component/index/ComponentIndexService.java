/*
 * Answers two API names for other components. getCurClassName returns the string stored under the
 * key "cur" in the default MMKV store, getUrl returns a fixed gateway address, and any other api
 * returns null.
 */
package com.galmelix.iot.component.index;

import android.util.Log;

import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

@Service("ComponentIndexService")
public class ComponentIndexService extends CustomBaseService {
    @Override
    public void onServiceStart() {

    }

    @Override
    public String execute(String source, String api, String callId, Map<String, String> header, Map<String, List<String>> param, byte[] extra) {
        Log.e("execute","execute execute");
        if ("getCurClassName".equals(api)) {
            MMKV mmkv = MMKV.defaultMMKV();
            String curPos=mmkv.decodeString("cur");
            // A missing key comes back as the text "null" rather than a null reference.
            return String.valueOf(curPos);
        }else if ("getUrl".equals(api)) {
            return "https://gateway.example/";
        }
        return null;
    }
}
