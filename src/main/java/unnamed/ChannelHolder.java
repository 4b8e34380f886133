package unnamed;

/**
 * Distribution channel of the app (UMENG_CHANNEL meta-data) as VipComponent resolves it; sent in
 * the VIP request headers.
 */
public class ChannelHolder {
    public static String channel = "memoryDefault";
}
