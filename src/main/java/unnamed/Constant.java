package unnamed;

/**
 * Pages the login screens link to: user agreement and privacy policy.
 */
public class Constant {
    public static final String APP_REGISTER_H5 = SpKeys.USER_AGREEMENT_URL;
    public static final String APP_SECURITY_H5 = SpKeys.PRIVACY_POLICY_URL;
}
