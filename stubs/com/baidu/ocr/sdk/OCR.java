/*
 * Stand-in for com.baidu.ocr.sdk.OCR (Baidu OCR SDK, vendor download). The SDK gets its token from
 * Baidu's licence server with the app's licence file; that server can't be had, so as a licence
 * stand-in it always refuses: initAccessToken reports an error, and recognition without a token
 * reports the same error.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public class OCR {
    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError(OCRError.ACCESS_TOKEN_DATA_ERROR, "licence refused: no access token"));
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        listener.onError(new OCRError(OCRError.ACCESS_TOKEN_DATA_ERROR, "no access token"));
    }
}
