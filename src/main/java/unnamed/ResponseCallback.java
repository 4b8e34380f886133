package unnamed;

import com.galmelix.iot.iapp.bcs.api.Response;

/**
 * Request/response callback interface.
 */
public interface ResponseCallback {
    /**
     * Handles a request.
     *
     * @param request received request message
     * @param resp    response message
     */
    void onResponse(Request request, Response resp);
}
