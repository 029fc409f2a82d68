/*
 * Receives either the recognized text on success or a message on failure.
 */
package cn.jaldavo.sxz.core.cainiao;

/**
 * 语音识别结果回调
 */
public interface AudioRecognizeCallback {

    void onSuccess(String result);

    void onFailure(String msg);
}
