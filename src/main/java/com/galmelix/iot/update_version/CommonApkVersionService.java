/*
 * Registers the UpdateApkVersionService service. Its start hook does nothing and its own execute
 * returns null, while the ServiceMethod classes in this package name the same host in their Api
 * annotations.
 */
package com.galmelix.iot.update_version;

import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;

import java.util.List;
import java.util.Map;

/**
 * 1. 简要描述: UpdateApkVersionService 的 Iapp 服务入口
 */
@Service("UpdateApkVersionService")
public class CommonApkVersionService extends CustomBaseService {

    @Override
    public void onServiceStart() {
    }

    @Override
    public String execute(String host, String apiName, String messageId, Map<String, String> headers, Map<String, List<String>> params, byte[] extra) {
        return null;
    }
}
