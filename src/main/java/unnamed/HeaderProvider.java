/*
 * Header injector that returns a new, empty, mutable map of headers for every endpoint.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HeaderProvider implements HeaderInjector {

    @Override
    public Map<String, String> getHeaders(String endpoint) {

        return new HashMap<>();
    }
}
