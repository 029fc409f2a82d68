package cn.jaldavo.sxz.core.TTS;

/**
 * Receives the end of playback together with a type value.
 */
public interface ICallBack {

    /**
     * 播放结束
     *
     * @param result type值
     */
    void onCompleted(int result);

}
