/*
 * Speaks text through Android's TextToSpeech, held by one app-wide instance. init creates the
 * engine asynchronously; until its listener reports success, playText only remembers the latest
 * text, which is spoken once the engine is ready. Utterance progress reports 0 on completion and
 * -1 on error to the registered callback, and destroy shuts the engine down and resets the state
 * so a later playText starts over.
 */
package cn.jaldavo.sxz.core.TTS;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 语音播报：系统TTS
 */
public class TTSController implements TTS {

    public enum TTSType {
        SYSTEMTTS
    }

    private static TTSController instance;
    private final Context context;
    private TextToSpeech textToSpeech;
    private boolean ready;
    private String pendingText;
    private ICallBack mCallback;
    private TTSType ttsType = TTSType.SYSTEMTTS;

    private TTSController(Context context) {
        // The application context is kept so the singleton holds no activity; the given context is
        // used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    public void setTTSType(TTSType type) {
        this.ttsType = type;
    }

    @Override
    public void init() {
        // A second init while an engine exists does nothing, so the readiness listener is
        // registered only once.
        if (textToSpeech != null) {
            return;
        }
        textToSpeech = new TextToSpeech(context, status -> {
            // On a failed init ready stays false, so every later playText only replaces the
            // pending text.
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.CHINA);
                ready = true;
                // Only the last text given before readiness is spoken; earlier ones were
                // overwritten in pendingText.
                if (pendingText != null) {
                    String text = pendingText;
                    pendingText = null;
                    playText(text);
                }
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (mCallback != null) {
                    mCallback.onCompleted(0);
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (mCallback != null) {
                    mCallback.onCompleted(-1);
                }
            }
        });
    }

    /**
     * 未初始化时先初始化，初始化完成后播报最后一条文字
     */
    @Override
    public void playText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (textToSpeech == null) {
            init();
        }
        if (!ready) {
            pendingText = text;
            return;
        }
        // QUEUE_FLUSH drops whatever is still playing; the utterance id is the text's hash code,
        // so the same text always gets the same id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
    }

    @Override
    public boolean isPlaying() {
        return textToSpeech != null && textToSpeech.isSpeaking();
    }

    @Override
    public void stopSpeak() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    public void setCallback(ICallBack mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void destroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        ready = false;
        pendingText = null;
    }
}
