package unnamed;

/**
 * The signed-in user and the app channel of the wallpaper component: WallpaperComponent writes
 * them, WallpaperHeaderInterceptor sends them with every wallpaper request.
 */
public class UserConfig {

    public static String channel = "";
    public static String userId = "";
    public static String userToken = "";
}
