/*
 * Maps five device screens to their classes under DevicesComponent. This is the same name the
 * devicesCustom CustomInject returns. Keys are the classes' simple names, and the map is rebuilt
 * on each getPages call.
 */
package com.galmelix.iot.iapp.router.devicesPages;

import com.galmelix.iot.component.device.ui.AddDevicesActivity;
import com.galmelix.iot.component.device.ui.DeviceDetailActivity;
import com.galmelix.iot.component.device.ui.MyDeviceActivity;
import com.galmelix.iot.component.device.ui.PicPushActivity;
import com.galmelix.iot.component.device.ui.ScanActivity;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$devicesPages$$PageInject implements PageInject {
    @Override
    public Map<String, Class<?>> getPages() {
        Map<String, Class<?>> pageMap = new HashMap<>();
        // Keys must stay unique: a repeated key would replace the earlier entry, leaving four
        // pages instead of five.
        pageMap.put("AddDevicesActivity", AddDevicesActivity.class);
        pageMap.put("ScanActivity", ScanActivity.class);
        pageMap.put("DeviceDetailActivity", DeviceDetailActivity.class);
        pageMap.put("PicPushActivity", PicPushActivity.class);
        pageMap.put("MyDeviceActivity", MyDeviceActivity.class);
        return pageMap;
    }

    @Override
    public String getComponentName() {
        return "DevicesComponent";
    }
}
