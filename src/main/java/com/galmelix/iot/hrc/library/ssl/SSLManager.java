/*
 * Builds a TLS socket factory and its X509 trust manager from the platform's default trust store,
 * and returns the two together in SSLParams.
 */
package com.galmelix.iot.hrc.library.ssl;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL 参数：信任系统证书的 SocketFactory 和 TrustManager
 */
public class SSLManager {

    /**
     * Trust the certificates of the system store.
     */
    public static final int TRUST_SYSTEM = 1;

    /**
     * Kept as a pair because the factory is built from exactly this trust manager.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param type only TRUST_SYSTEM is known
     * @return the params, or null when the platform gives no usable trust manager
     */
    public static SSLParams getSSLParams(int type) {
        // Any other type gives null.
        if (type != TRUST_SYSTEM) {
            return null;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            TrustManager[] managers = factory.getTrustManagers();
            // Requires exactly one X509TrustManager; anything else throws, and the catch below
            // turns that into null.
            if (managers.length != 1 || !(managers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected trust managers: " + Arrays.toString(managers));
            }
            SSLParams params = new SSLParams();
            params.trustManager = (X509TrustManager) managers[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; the null
            // SecureRandom selects the default source.
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
            return params;
        } catch (Exception e) {
            // Every failure, checked or unchecked, ends as a printed stack trace and a null
            // result.
            e.printStackTrace();
            return null;
        }
    }
}
