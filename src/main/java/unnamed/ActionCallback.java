package unnamed;

import com.galmelix.iot.iapp.br.model.ActionType;

/**
 * Action callback interface.
 */
public interface ActionCallback {
    /**
     * Action callback method.
     *
     * @param name       name
     * @param serviceId  service id
     * @param actionType action type {@link ActionType}
     * @param value      value
     */
    void onAction( String name, String serviceId, ActionType actionType, String value);
}
