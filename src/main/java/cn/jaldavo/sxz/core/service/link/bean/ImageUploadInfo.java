/*
 * Carries temporary upload credentials and a bucket and file path target, each exposed by a
 * getter. toString prints only the endpoint, bucket, path and expiry.
 */
package cn.jaldavo.sxz.core.service.link.bean;

/**
 * The temporary OSS credentials for image upload; expiration is "yyyy-MM-dd HH:mm:ss".
 */
public class ImageUploadInfo {

    private String endpoint;
    private String accessKey;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String bucketName;
    private String filePath;

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        // Leaves out accessKey, accessKeySecret and securityToken, so printing or logging this
        // object does not show the credentials.
        return "ImageUploadInfo{endpoint='" + endpoint + "', bucketName='" + bucketName + "', filePath='" + filePath
                + "', expiration='" + expiration + "'}";
    }
}
