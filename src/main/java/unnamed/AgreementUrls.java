package unnamed;

/**
 * The mine component's copy of the signed-in user (id and token, refreshed from the login
 * component and its loginSuccess/logout events) and the agreement pages it links to.
 */
public class AgreementUrls {
    public static final String AGREEMENT_URL = SpKeys.USER_AGREEMENT_URL;
    public static final String VIP_AGREEMENT_URL = "https://api.example/agreement/vip.html";

    /**
     * The user agreement that the "Me" page links to.
     */
    public static String agreementUrl = AGREEMENT_URL;

    /**
     * Empty while no user is signed in.
     */
    public static String userId = "";
    public static String userToken = "";
}
