package unnamed;

/**
 * The signed-in user as the screens cache it after asking the login component: id, token,
 * picture and nickname. Screens write the picture and nickname under several names; the id is
 * read as userId.
 */
public class UserSession {

    /**
     * Empty until a screen caches the user, so equals checks on it need no null test.
     */
    public static String userId = "";
    public static String uid = "";
    public static String userToken = "";
    public static String userImage = "";
    public static String nickName = "";
    public static String userNick = "";
    public static String userNickname = "";
    public static String nickname = "";
    public static String avatar = "";
    public static String userAvatar = "";
    public static String headImage = "";

    /**
     * Cleared when the server reports the token as expired.
     */
    public static String token = "";

    /**
     * Id of the user who just logged in on the login screen.
     */
    public static String uId = "";
    public static String refreshToken = "";
}
