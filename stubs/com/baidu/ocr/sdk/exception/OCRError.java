/*
 * Stand-in for com.baidu.ocr.sdk.exception.OCRError (Baidu OCR SDK): an error with its code.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The SDK's code for a missing or refused licence/token. */
    public static final int ACCESS_TOKEN_DATA_ERROR = 283505;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
