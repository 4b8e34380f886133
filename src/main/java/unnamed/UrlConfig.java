package unnamed;

/**
 * Address of the VIP membership agreement page, opened from the purchase sheet.
 */
public class UrlConfig {
    public static final String VIP_AGREEMENT_URL = "https://api.example/agreement/vip.html";
}
