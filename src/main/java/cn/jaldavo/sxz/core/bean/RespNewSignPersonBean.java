/*
 * Groups a signature-person response into five lists of SignPersonInfo (home, collection point,
 * history, exception and to-be-modified), plus an end-time value and a display flag for the
 * to-be-modified group. It is carried through Java serialization rather than Parcelable.
 */
package cn.jaldavo.sxz.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and changing
 * the fields makes earlier serialized instances unreadable.
 */
public class RespNewSignPersonBean implements Serializable {
    /**
     * None of the lists is initialized, so each getter returns null until its setter runs.
     * Serializing this bean also needs each non-null list and its elements to be serializable at
     * that moment; otherwise writing fails with NotSerializableException.
     */
    private List<SignPersonInfo> homeSignature;
    private List<SignPersonInfo> collectionPointSignature;
    private List<SignPersonInfo> historySignature;
    private List<SignPersonInfo> exceptionSignature;
    private List<SignPersonInfo> toBeModifySignature;

    /**
     * This value defaults to 0 and the flag below to false when never set; nothing here compares
     * the time or reads the flag.
     */
    private long toBeModifyEndTime;
    private boolean toBeModifySignatureDisplay;

    public List<SignPersonInfo> getExceptionSignature() {
        return exceptionSignature;
    }

    public void setExceptionSignature(List<SignPersonInfo> exceptionSignature) {
        this.exceptionSignature = exceptionSignature;
    }

    public List<SignPersonInfo> getToBeModifySignature() {
        return toBeModifySignature;
    }

    public void setToBeModifySignature(List<SignPersonInfo> toBeModifySignature) {
        this.toBeModifySignature = toBeModifySignature;
    }

    public long getToBeModifyEndTime() {
        return toBeModifyEndTime;
    }

    public void setToBeModifyEndTime(long toBeModifyEndTime) {
        this.toBeModifyEndTime = toBeModifyEndTime;
    }

    public boolean isToBeModifySignatureDisplay() {
        return toBeModifySignatureDisplay;
    }

    public void setToBeModifySignatureDisplay(boolean toBeModifySignatureDisplay) {
        this.toBeModifySignatureDisplay = toBeModifySignatureDisplay;
    }

    public List<SignPersonInfo> getHomeSignature() {
        return homeSignature;
    }

    public void setHomeSignature(List<SignPersonInfo> homeSignature) {
        this.homeSignature = homeSignature;
    }

    public List<SignPersonInfo> getCollectionPointSignature() {
        return collectionPointSignature;
    }

    public void setCollectionPointSignature(List<SignPersonInfo> collectionPointSignature) {
        this.collectionPointSignature = collectionPointSignature;
    }

    public List<SignPersonInfo> getHistorySignature() {
        return historySignature;
    }

    public void setHistorySignature(List<SignPersonInfo> historySignature) {
        this.historySignature = historySignature;
    }
}
