/*
 * Builds an OSS client from the image STS token held by CloudFileManagerNew: the key id, secret
 * and security token form the credential provider, and the token's endpoint plus
 * OssConfigs.defaultConfiguration() configure the client.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.galmelix.iot.sdk.cfm.CloudFileManagerNew;

public class OssClientFactory3 {
  public static OSS createOssClient(Context context) {
    CloudFileManagerNew cloudFileManager = CloudFileManagerNew.getInstance(context);
    // The token values are read once, when the client is built, so a client made earlier keeps the
    // credentials it was built with.
    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
      cloudFileManager.getAliOssImageToken().getAccessKeyId(), cloudFileManager.getAliOssImageToken().getAccessKeySecret(),
      cloudFileManager.getAliOssImageToken().getSecurityToken());//使用sts生成的临时授权

    return new OSSClient(context, cloudFileManager.getAliOssImageToken().getEndpoint(), credentialProvider, OssConfigs.defaultConfiguration());
  }

}
