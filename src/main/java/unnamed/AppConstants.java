package unnamed;

/**
 * Fixed build values; debugEnabled parses the literal "true", so it is always true.
 */
public final class AppConstants {

    /** Package name */
    public static final String packageName = "com.example.iot.iapp.tra";

    /** Build type: {@code release} */
    public static final String buildType = "release";

    /** Product flavor: {@code tengxun} */
    public static final String channel = "tengxun";

    /** Version code: {@code 13} */
    public static final int buildNumber = 13;

    /** Version name: {@code 1.4.4} */
    public static final String versionName = "1.4.4";

    /** baseUrl */
    public static final String baseUrl = "https://release.vendor.example/";

    /** debug flag */
    public static final boolean debugEnabled = Boolean.parseBoolean("true");
}
