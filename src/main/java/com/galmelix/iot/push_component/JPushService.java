/*
 * Service bound to the name "JPushAction", the host that InitJPush and SetAlign declare in their
 * @Api annotations. Both overrides are empty stubs: nothing runs on start, and every direct
 * command returns null.
 */
package com.galmelix.iot.push_component;

import com.galmelix.iot.iapp.bcs.api.CustomBaseService;
import com.galmelix.iot.iapp.br.annotation.Service;

import java.util.List;
import java.util.Map;

@Service("JPushAction")
public class JPushService extends CustomBaseService {

  /**
   * 当服务启动时执行的操作
   */
  @Override
  public void onServiceStart() {
  }

  /**
   * 处理服务内的指令
   */
  @Override
  public String execute(String sessionId, String s, String methodName, Map<String, String> dataMap,
      Map<String, List<String>> parasMap, byte[] data) {
    // Returns null for every method name, so any behaviour must come from the separate @Api
    // service methods.
    return null;
  }
}
