/*
 * Result of a scan intercept check, split into sections. The sections are a scan verdict with a
 * remark, freight-collect and COD amounts per bill, a sortation-code section, a map of online
 * check responses and a map of state strings. Each section is a plain field with a getter and
 * setter and stays null when it is not set, so readers must check every section before using it.
 */
package cn.jaldavo.sxz.base.bean;

import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;

import java.util.List;
import java.util.Map;

public class ScanInterceptResult {


    /**
     * Holds the pass or fail verdict of the scan and its remark; null if the result carried no
     * scan section.
     */
    private ScanContentBean scanContent;

    /**
     * One entry per bill, each pairing a billCode with an amount held as text.
     */
    private List<FreightCollectContentBean> freightCollectContent;

    /**
     * Same shape as freightCollectContent, but the amounts are read through getCodAmount.
     */
    private List<CodContentBean> codContent;

    /**
     * Routing details for the scanned item; see SortationCodeContentBean for its tips, codes and
     * options.
     */
    private SortationCodeContentBean sortationCodeContent;

    /**
     * Maps a String key to an OnlineCheckResponse from the bloom domain library. Keys are not
     * validated here, and the map is null until set.
     */
    private Map<String, OnlineCheckResponse> interveneContentNew;
    /**
     * String-to-String map that is also null until set; this class gives no meaning to its keys or
     * values.
     */
    private Map<String, String> stateContent;


    public void setScanContent(ScanContentBean scanContent) {
        this.scanContent = scanContent;
    }
    public Map<String, OnlineCheckResponse> getInterveneContentNew() {
        return interveneContentNew;
    }

    public void setInterveneContentNew(Map<String, OnlineCheckResponse> interveneContentNew) {
        this.interveneContentNew = interveneContentNew;
    }

    public List<FreightCollectContentBean> getFreightCollectContent() {
        return freightCollectContent;
    }

    public void setFreightCollectContent(List<FreightCollectContentBean> freightCollectContent) {
        this.freightCollectContent = freightCollectContent;
    }

    public List<CodContentBean> getCodContent() {
        return codContent;
    }

    public void setCodContent(List<CodContentBean> codContent) {
        this.codContent = codContent;
    }


    public Map<String, String> getStateContent() {
        return stateContent;
    }

    public void setStateContent(Map<String, String> stateContent) {
        this.stateContent = stateContent;
    }

    public ScanContentBean getScanContent() {
        return scanContent;
    }


    public SortationCodeContentBean getSortationCodeContent() {
        return sortationCodeContent;
    }

    public void setSortationCodeContent(SortationCodeContentBean sortationCodeContent) {
        this.sortationCodeContent = sortationCodeContent;
    }

    public static class FreightCollectContentBean {

        /**
         * Amount is text, so a caller that adds or compares amounts must parse it first.
         */
        private String amount;
        private String billCode;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }
    }

    public static class ScanContentBean {

        private String scanRemark;//扫描提醒
        /**
         * Primitive boolean, so it reads false when it was never set. A missing verdict therefore
         * looks the same as a failed one.
         */
        private boolean scanResult;
        public boolean isScanResult() {
            return scanResult;
        }

        public void setScanResult(boolean scanResult) {
            this.scanResult = scanResult;
        }


        public String getScanRemark() {
            return scanRemark;
        }

        public void setScanRemark(String scanRemark) {
            this.scanRemark = scanRemark;
        }

    }

    public static class CodContentBean {
        private String billCode;
        /**
         * Stored as a String, like the freight amount; each entry ties this amount to its
         * billCode.
         */
        private String codAmount;

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getCodAmount() {
            return codAmount;
        }

        public void setCodAmount(String codAmount) {
            this.codAmount = codAmount;
        }
    }
}
