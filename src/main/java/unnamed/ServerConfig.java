/*
 * Configuration subclass that reads a serverUrl from JSON after the base class parses its own
 * fields.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 描述：server相关配置
 */
public class ServerConfig extends BaseConfig {
    public String serverUrl;

    @Override
    public void parseConfig(JSONObject jsonObject) {
        // A null object skips parsing entirely, leaving earlier values in place.
        if (jsonObject == null) {
            return;
        }

        super.parseConfig(jsonObject);

        serverUrl = jsonObject.optString("serverUrl");
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
