package unnamed;

/**
 * Result of a bottom-bar action started for a caller (push, add to album); data is a ResultCode.
 */
public interface ActionResultCallback extends com.galmelix.iot.component_bottom_bar_logic.sdkhelper.SdkCallback, LegacyDownloadCallback {
    void onResult(int data);
}
