/*
 * Builds an OSS client from the STS token held by the CloudFileManager instance for the given
 * context, passing its access key, secret and security token to the credential provider and its
 * endpoint, with a default client configuration, to the client.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.galmelix.iot.cfm.CloudFileManager;

public class OssClientFactory {

    public static OSS createClient(Context context) {
        CloudFileManager cloudFileManager = CloudFileManager.getInstance(context);

        // The token getter is called once per field, so each value comes from whatever that call
        // returns.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(cloudFileManager.getAliOssImageToken().getAccessKeyId(), cloudFileManager.getAliOssImageToken().getAccessKeySecret(), cloudFileManager.getAliOssImageToken().getSecurityToken());
        return new OSSClient(context, cloudFileManager.getAliOssImageToken().getEndpoint(), credentialProvider, OssClientConfigs.defaultConfiguration());
    }
}
