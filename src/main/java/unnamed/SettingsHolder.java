/*
 * Reads the settings string from SettingsManager once, when this class is first initialized.
 */
package unnamed;

public class SettingsHolder {
    public static String settings = SettingsManager.getInstance().getSettings();
}
