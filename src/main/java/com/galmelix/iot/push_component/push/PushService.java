/*
 * Empty subclass of JCommonService; all behaviour comes from the library's base class.
 */
package com.galmelix.iot.push_component.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
