package unnamed;

/**
 * The signed-in user and the app channel of the wallpaper component: WallpaperComponent writes
 * them, HeaderInterceptor3 sends them with every wallpaper request.
 */
public class UserConfig {

    public static String channel = "";
    public static String userId = "";
    public static String userToken = "";
}
