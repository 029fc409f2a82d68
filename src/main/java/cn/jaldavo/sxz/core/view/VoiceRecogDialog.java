/*
 * Shows a full-width dialog at the bottom of the screen and starts speech recognition through
 * AudioRecogService as soon as the dialog is created. While listening, it shows a blue microphone
 * and the recording bar animation. Each recognised result is stripped to letters, digits and
 * parentheses and, if anything remains, is passed to the listener. Every dismissal path tells the
 * listener, stops and releases recognition, then switches to the black microphone with a text
 * label in place of the bars.
 */
package cn.jaldavo.sxz.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cainiao.AudioRecognizeCallback;
import cn.jaldavo.sxz.core.utils.AudioRecogService;

/***
 * 语音识别对话框
 */
public class VoiceRecogDialog extends Dialog {

    ImageView ivMicrophone;
    TextView tvMicrophoneText;
    VoiceAnimationView voiceAnimationView;
    LinearLayout llSpeech;
    /**
     * May be null; every use is guarded, so the dialog still records and dismisses without a
     * listener.
     */
    private final OnRecogVoiceResultListener onRecogVoiceResultListener;
    private Animation openAnimation;
    private Animation closeAnimation;
    //语音识别
    private AudioRecogService audioService;

    public VoiceRecogDialog(Context context, OnRecogVoiceResultListener onRecogVoiceResultListener) {
        super(context, R.style.ActDialogStyle);
        this.onRecogVoiceResultListener = onRecogVoiceResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_recog);
        ivMicrophone = findViewById(R.id.iv_microphone);
        tvMicrophoneText = findViewById(R.id.tv_microphone_text);
        voiceAnimationView = findViewById(R.id.voiceAnimationView);
        llSpeech = findViewById(R.id.ll_speech);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // A tap on the container closes the dialog through the overridden dismiss, so recognition
        // is stopped as well.
        findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The gravity change is applied with onWindowAttributesChanged, then the window is set to
        // full width and content height.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        // Not focusable, so the window beneath keeps input focus while the dialog is showing.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initMicrView();
        // Recognition starts immediately on create, so listening begins as soon as the dialog
        // first shows.
        audioService = new AudioRecogService(getContext());
        if (audioService != null) {
            startVoiceReco();
        }
    }

    /**
     * Fade-in over 700 ms makes the bars visible when it starts; fade-out over 500 ms hides them
     * when it ends.
     */
    private void initMicrView() {
        openAnimation = new AlphaAnimation(0f, 1f);
        openAnimation.setDuration(700);
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                voiceAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        closeAnimation = new AlphaAnimation(1f, 0f);
        closeAnimation.setDuration(500);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    // -------------------语音识别监听-------------------
    private void startVoiceReco() {
        // showMicrophone(true) switches the bar view straight on to the recording state, so the
        // initializing state lasts only until that call.
        startMicrophone();
        if (voiceAnimationView != null) {
            voiceAnimationView.startInitializingAnimation();
        }
        showMicrophone(true);
    }

    private void showMicrophone(boolean isShow) {
        if (isShow) {
            ivMicrophone.setImageResource(R.drawable.microphone_blue);
            tvMicrophoneText.setVisibility(View.GONE);
            voiceAnimationView.setVisibility(View.VISIBLE);
            voiceAnimationView.startRecordingAnimation();
            // Seeds the meter at 8: 6*8/100 = 0.48, which truncates to row 0, so the bars idle
            // flat with the occasional random lift to row 1.
            voiceAnimationView.setCurrentDBLevelMeter(8);
        } else {
            ivMicrophone.setImageResource(R.drawable.microphone_black);
            tvMicrophoneText.setVisibility(View.VISIBLE);
            voiceAnimationView.setVisibility(View.GONE);
        }
    }


    /**
     * Example: "AB-12 (3)" becomes "AB12(3)"; spaces, dashes and all other characters are removed.
     */
    public static String filter(String str) {//只保留字母、数字和括号
        return str.replaceAll("[^(a-zA-Z0-9)]", "");
    }


    //-------------------语音识别控制-------------------
    private void startMicrophone() {
        if (audioService == null) {
            return;
        }
        audioService.startAsr(new AudioRecognizeCallback() {
            @Override
            public void onSuccess(String recogResult) {
                String orderCode = filter(recogResult);
                // Results that filter down to nothing are dropped, and the listener is not called.
                if (!TextUtils.isEmpty(orderCode)) {
                    if (onRecogVoiceResultListener != null) {
                        Log.i("AudioRecogService", "输出识别结果：" + orderCode);
                        onRecogVoiceResultListener.onResult(orderCode);
                    }
                }
            }

            @Override
            public void onFailure(String failureResult) {
                Log.i("AudioRecogService", "失败：" + failureResult);
            }
        });
    }

    private void cancelMicrophone() {
        if (audioService != null) {
            audioService.stopAsr();
        }
    }

    private void destroyMicrophone() {
        if (audioService != null) {
            audioService.releaseAsr();
        }
    }

    /**
     * The listener hears onDismiss before recognition is stopped and released. The UI is then
     * switched to the idle look before the window closes.
     */
    @Override
    public void dismiss() {
        if (onRecogVoiceResultListener != null) {
            onRecogVoiceResultListener.onDismiss();
        }
        cancelMicrophone();
        destroyMicrophone();
        showMicrophone(false);
        super.dismiss();
    }

    /**
     * onResult receives only non-empty filtered text; onDismiss runs once per call to dismiss.
     */
    public interface OnRecogVoiceResultListener {
        void onResult(String result);

        void onDismiss();
    }

}
