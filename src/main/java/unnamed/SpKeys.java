package unnamed;

/**
 * Keys of the "app_data" SharedPreferences read at start (token, forced login, cached splash),
 * the agreement page addresses, and the index component's current user.
 */
public class SpKeys {
    public static final String USER_TOKEN = "user_token";
    public static final String TOKEN_EXPIRE_TIME = "token_expire_time";
    public static final String FORCE_LOGIN = "force_login";

    public static final String SPLASH_FILE_NAME = "splash_file_name";
    public static final String SPLASH_TYPE = "splash_type";
    public static final String SPLASH_TARGET = "splash_target";
    public static final String SPLASH_TITLE = "splash_title";
    public static final String SPLASH_RANK_URL = "splash_rank_url";

    public static final String USER_AGREEMENT_URL = "https://api.example/agreement/user.html";
    public static final String PRIVACY_POLICY_URL = "https://api.example/agreement/privacy.html";

    /**
     * Set from the loginSuccess message, reset to "" on logout.
     */
    public static String userId = "";
    public static String userToken = "";
}
