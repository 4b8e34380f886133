package unnamed;

/**
 * The signed-in user as the VIP component caches it (from the login component or its
 * "loginSuccess" event); VipInterceptor sends it with each request.
 */
public class VipSession {
    public static String userId = "";
    public static String userToken = "";
}
