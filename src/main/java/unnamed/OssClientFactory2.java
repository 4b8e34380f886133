/*
 * Builds an OSS client from the STS token held by CloudFileManagerNew, using the token's endpoint
 * after the environment redirect together with the shared OssConfigs client configuration.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;

import okhttp3.HttpUrl;

public class OssClientFactory2 {

    public static OSS createClient(Context context){
        CloudFileManagerNew cloudFileManager = CloudFileManagerNew.getInstance(context);
        // Each token field comes from a separate getAliOssImageToken call; the three values
        // together form the STS credentials.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(cloudFileManager.getAliOssImageToken().getAccessKeyId(), cloudFileManager.getAliOssImageToken().getAccessKeySecret(),
                cloudFileManager.getAliOssImageToken().getSecurityToken());
        // The endpoint goes through the engine's server override (system property app.server).
        String endpoint = EnvironmentManager.redirectUrl(cloudFileManager.getAliOssImageToken().getEndpoint()).replaceAll("/$", "");
        ClientConfiguration configuration = OssConfigs.getClientConfiguration();
        // The OSS client sends an IP endpoint's Host header from ipWithHeader.
        configuration.setIpWithHeader(HttpUrl.get(endpoint).host() + ":" + HttpUrl.get(endpoint).port());
        return new OSSClient(context, endpoint, credentialProvider, configuration);
    }
}
