package unnamed;

/**
 * Told which nearby network the user picked in the Wi-Fi list (MyAdapter → WifiSettingsActivity).
 */
public interface OnWifiSelectListener {

    void onWifiSelected(String pId, String name);
}
