/*
 * Sends an image file to the OCR SDK's high-accuracy basic recognition with direction detection
 * and passes the outcome to one listener.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * 百度文字识别：通用文字识别(高精度版)
 */
public class RecognizeService {

    public interface ServiceListener {
        /**
         * 识别结果JSON，出错时为错误信息
         */
        void onResult(String result);
    }

    public static void recAccurateBasic(Context context, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        // The result arrives asynchronously; success passes the raw JSON and failure passes the
        // error message, so the listener gets a String either way and must tell them apart itself.
        OCR.getInstance(context).recognizeAccurateBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(error.getMessage());
            }
        });
    }
}
