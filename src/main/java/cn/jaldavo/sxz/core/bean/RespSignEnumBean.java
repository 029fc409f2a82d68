/*
 * Holds four lists of strings and two integer limits. It is Serializable rather than Parcelable,
 * so it travels through Java serialization. Any List instance set on it has to be serializable
 * itself for that to succeed. No field has an initializer, so the lists start as null and the
 * limits as zero.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;
import java.util.List;

public class RespSignEnumBean implements Serializable {

    /**
     * No getter substitutes an empty list, so callers must null-check each of the four lists
     * before iterating.
     */
    private List<String> expressStationSignature;
    private List<String> expressCabinetSignature;
    private List<String> homeSignature;
    private List<String> collectionPointSignature;
    /**
     * The bean does not compare this limit with the size of homeSignature; any such check happens
     * in the caller.
     */
    private int homeSignatureMaxLimit;//上门签收 最大签收人数
    private int collectionPointSignatureMaxLimit;//代收点签收最大签收人数

    public List<String> getExpressStationSignature() {
        return expressStationSignature;
    }

    public void setExpressStationSignature(List<String> expressStationSignature) {
        this.expressStationSignature = expressStationSignature;
    }

    public List<String> getExpressCabinetSignature() {
        return expressCabinetSignature;
    }

    public void setExpressCabinetSignature(List<String> expressCabinetSignature) {
        this.expressCabinetSignature = expressCabinetSignature;
    }

    public List<String> getHomeSignature() {
        return homeSignature;
    }

    public void setHomeSignature(List<String> homeSignature) {
        this.homeSignature = homeSignature;
    }

    public List<String> getCollectionPointSignature() {
        return collectionPointSignature;
    }

    public void setCollectionPointSignature(List<String> collectionPointSignature) {
        this.collectionPointSignature = collectionPointSignature;
    }

    public int getHomeSignatureMaxLimit() {
        return homeSignatureMaxLimit;
    }

    public void setHomeSignatureMaxLimit(int homeSignatureMaxLimit) {
        this.homeSignatureMaxLimit = homeSignatureMaxLimit;
    }

    public int getCollectionPointSignatureMaxLimit() {
        return collectionPointSignatureMaxLimit;
    }

    public void setCollectionPointSignatureMaxLimit(int collectionPointSignatureMaxLimit) {
        this.collectionPointSignatureMaxLimit = collectionPointSignatureMaxLimit;
    }
}
