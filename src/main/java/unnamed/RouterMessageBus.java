package unnamed;

/**
 * Told by BComponentServiceManager when a service registers itself with the router.
 */
public interface RouterMessageBus {
    /**
     * @param url     the service url
     * @param pid     the process the service runs in
     * @param address the bus address the service listens on
     */
    void onServiceOnline(String url, int pid, String address);
}
