/*
 * Mutable holder pairing one barcode's text with its int type code; until set, they are null and
 * 0.
 */
package com.sto.caltanor.mlbarcodescan.dto;

/**
 * 一次识别出的条码
 */
public class ScanResultInfo {
    /** 条码内容 */
    private String scanResult;
    /** 条码类型 */
    private int valueType;

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
