/*
 * Controls speech recognition; startAsr takes the callback that later gets the result.
 */
package cn.jaldavo.sxz.core.cainiao;

/**
 * 语音识别服务
 */
public interface IAudioService {

    void startAsr(AudioRecognizeCallback callback);

    void stopAsr();

    void releaseAsr();
}
