/*
 * registerClients records two client classes in ServiceRegistry under fixed string keys.
 */
package unnamed;

public class ProtocolRegistry {
    public static final String TAG =  ProtocolRegistry.class.getSimpleName();

    public static void registerClients() {
        ServiceRegistry.register("client.https.front", HttpsFrontClient.class);
        ServiceRegistry.register("client.https.diffUpgrade", ServiceInfo.class);
    }
}
