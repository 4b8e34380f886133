package unnamed;

/**
 * The tokens that TokenExpiredListener clears when the server refuses the login token.
 */
public class TokenStore {
    public static String token = "";
    public static String refreshToken = "";
}
