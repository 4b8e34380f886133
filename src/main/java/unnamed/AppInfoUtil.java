package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Package facts of this app (name, version) and whether another app is installed, read through
 * the application context.
 */
public class AppInfoUtil {

    public static String getPackageName() {
        return AppContext.get().getPackageName();
    }

    /**
     * Empty when the package info cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo(AppContext.get().getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(AppContext.get().getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        Context context = AppContext.get();
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's label, e.g. for the version page.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static String getVersionName(Context context) {
        return getVersionName();
    }
}
