package unnamed;

import com.galmelix.iot.iapp.bcs.api.Response;

import java.io.IOException;

/**
 * Request/response callback interface.
 */
public interface ResponseCallback {
    /**
     * Handles a request.
     *
     * @param request the call the response answers
     * @param resp    response message
     */
    void onResponse(BusCall request, Response resp) throws IOException;
}
