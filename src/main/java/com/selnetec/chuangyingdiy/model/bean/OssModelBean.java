/*
 * Holds the settings for one object-storage session as strings: access key id and secret, security
 * token, expiration, endpoint, bucket name, and callback, upload and return URLs. It also holds an
 * int status. Each field has a plain getter and setter. Nothing is parsed or validated, so
 * Expiration stays text, and every field reads null (status 0) until set.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class OssModelBean {

    /**
     * Field names start with a capital letter and match their setter parameters, so setters write
     * through this.Name; setUploadUrl takes a lowercase parameter and assigns UploadUrl directly.
     */
    private String AccessKeySecret;
    private String AccessKeyId;
    private String Expiration;
    private String SecurityToken;
    private String Endpoint;
    private String BucketName;
    private String CallbackUrl;
    private String UploadUrl;
    private String ReturnUrl;

    public String getReturnUrl() {
        return ReturnUrl;
    }

    public void setReturnUrl(String ReturnUrl) {
        this.ReturnUrl = ReturnUrl;
    }

    public String getUploadUrl() {
        return UploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        UploadUrl = uploadUrl;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public String getCallbackUrl() {
        return CallbackUrl;
    }

    public void setCallbackUrl(String CallbackUrl) {
        this.CallbackUrl = CallbackUrl;
    }

    /**
     * Declared after the string fields, but still a plain int that reads 0 until setStatus runs.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBucketName() {
        return BucketName;
    }

    public void setBucketName(String BucketName) {
        this.BucketName = BucketName;
    }

    public String getEndpoint() {
        return Endpoint;
    }

    public void setEndpoint(String Endpoint) {
        this.Endpoint = Endpoint;
    }
}
