/*
 * A data holder with a getter and a setter for each field, filled by Jackson from the server's
 * JSON; keys with no matching field are skipped rather than failing the parse. bucketName and
 * endpoint say where uploads go, the access key pair and securityToken are the temporary
 * credentials, and cdn travels with them. Every value, expiration included, stays a string, and
 * nothing in this class parses or checks any of them.
 */
package com.galmelix.iot.component.login.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * STS token for OSS uploads. Its JSON is what the cloud-file services read as their
 * AliOssImageToken; expiration is "yyyy-MM-dd HH:mm:ss".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AliOSSImageTokenBean {
    public String bucketName;
    public String endpoint;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    /**
     * Kept as text in the pattern given above; nothing here turns it into a time, so any code that
     * must decide whether the token has run out has to parse it first.
     */
    public String expiration;
    public String cdn;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }
}
