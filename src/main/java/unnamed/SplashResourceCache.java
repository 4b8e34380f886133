package unnamed;

import java.io.File;

/**
 * Where the start-screen media (image or mp4) is cached: a "splash" folder in the app's files
 * directory.
 */
public class SplashResourceCache {
    public static final String DIR_NAME = "splash";
    public static String splashDirectory = new File(AppContext.get().getFilesDir(), DIR_NAME).getPath();

    private static volatile SplashResourceCache instance;

    public static SplashResourceCache getInstance() {
        if (instance == null) {
            synchronized (SplashResourceCache.class) {
                if (instance == null) {
                    instance = new SplashResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * The suffix with its dot and in lower case, e.g. ".mp4"; "" when the name has none.
     */
    public String getSuffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return fileName.substring(dot).toLowerCase();
    }
}
