package com.galmelix.iot.component;

import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;

import java.util.List;
import java.util.Map;

/**
 * Service of the third-party component for sign-in. Sign-in runs on the ThirdLoginActivity page,
 * so no api is answered here.
 */
@Service("ComponentThirdLoginService")
public class ComponentThirdLoginService extends CustomBaseService {

    @Override
    public void onServiceStart() {

    }

    /**
     * Every api returns null.
     */
    @Override
    public String execute(String source, String api, String callId, Map<String, String> header,
                          Map<String, List<String>> param, byte[] extra) {
        return null;
    }
}
