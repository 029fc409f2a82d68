/*
 * Wraps a request for sending as five strings: companyId, nonce, version, the payload in postData
 * and its signature. Nothing here builds or checks the signature, so callers must fill each field
 * themselves, and any field left unset stays null.
 */
package com.velmetia.scanservice.bean;

public class SendFormat {
    private String companyId;
    private String nonce;
    /**
     * postData is a String, so a payload object must be turned into text before it is stored here.
     */
    private String postData;
    private String signature;
    private String version;

    public String getCompanyId() {
        return companyId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPostData() {
        return postData;
    }

    public String getSignature() {
        return signature;
    }

    public String getVersion() {
        return version;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
