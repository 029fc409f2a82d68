/*
 * Contract for a text-to-speech player: init once, play or stop text, query playing state, set a
 * completion callback, destroy after use.
 */
package cn.jaldavo.sxz.core.TTS;

public interface TTS {
    /**
     * 初始化，只需要调用一次
     */
    void init();


    /**
     * @param text 要播报的语音文字
     */
    void playText(String text);

    /**
     * 是否正在播报中
     */
    boolean isPlaying();

    void stopSpeak();


    /**
     * 设置压单播报的回调
     */
    void setCallback(ICallBack mCallback);

    /**
     * 销毁，使用后必须调用
     */
    void destroy();
}
