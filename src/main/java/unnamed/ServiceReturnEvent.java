package unnamed;

import java.io.Serializable;

/**
 * Event on the "service_return_message" bus: a service went online or offline.
 */
public class ServiceReturnEvent implements Serializable {
    /**
     * The service url, which is also the action name the router queues calls under.
     */
    public String serviceName;
    public boolean online;

    public ServiceReturnEvent(String serviceName, boolean online) {
        this.serviceName = serviceName;
        this.online = online;
    }
}
