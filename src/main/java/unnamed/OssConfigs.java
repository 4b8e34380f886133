/*
 * Builds OSS client settings from the constants: 15 000 ms connection and socket timeouts, at most
 * five parallel requests and two retries after an error. defaultConfiguration uses none of these
 * constants.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientConfiguration;

/**
 * Shared settings of the OSS clients: timeouts, concurrent requests and retries.
 */
public class OssConfigs {
    public static final int CONNECTION_TIMEOUT = 15 * 1000;
    public static final int SOCKET_TIMEOUT = 15 * 1000;
    public static final int MAX_CONCURRENT_REQUEST = 5;
    public static final int MAX_ERROR_RETRY = 2;

    public static ClientConfiguration getClientConfiguration() {
        // A new object on each call, so one caller changing it does not change another client's
        // settings.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(CONNECTION_TIMEOUT);
        conf.setSocketTimeout(SOCKET_TIMEOUT);
        conf.setMaxConcurrentRequest(MAX_CONCURRENT_REQUEST);
        conf.setMaxErrorRetry(MAX_ERROR_RETRY);
        return conf;
    }

    /** The OSS SDK's default client settings. */
    public static ClientConfiguration defaultConfiguration() {
        return ClientConfiguration.getDefaultConf();
    }
}
