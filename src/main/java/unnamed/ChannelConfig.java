package unnamed;

/**
 * Distribution channel of the app (UMENG_CHANNEL meta-data), set by LoginComponent and sent in the
 * login request headers.
 */
public class ChannelConfig {
    public static String channel = "memoryDefault";
}
