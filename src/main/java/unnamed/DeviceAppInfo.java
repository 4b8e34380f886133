package unnamed;

/**
 * The signed-in user and the app channel of the devices component: DevicesComponent and the
 * device screens write them, DeviceHeaderInterceptor sends them with every device request.
 */
public class DeviceAppInfo {

    public static String channel = "";
    public static String userId = "";
    public static String userToken = "";
}
