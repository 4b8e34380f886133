package com.galmelix.iot.component_bottom_bar_logic.sdkhelper;

/**
 * Result of a bottom-bar action offered to other components (menu items of MoreMenuHelper); data
 * is a ResultCode. ActionResultCallback is its callers' form.
 */
public interface SdkCallback {
    void onResult(int data);
}
