/*
 * Opens a bottom-sheet voice-input dialog and starts speech recognition as soon as it is
 * constructed. A non-empty recognised result is reduced to its digits unless setAudioType(true)
 * was called. The result is then passed on the main thread: recognition is stopped and released,
 * the dialog is dismissed, and OnClickComplete receives the text. Tapping the wave view pauses or
 * resumes both the animation and recognition. Closing or cancelling the dialog stops and releases
 * recognition. The listener and type are read when a result arrives, so setting them right after
 * construction is early enough for results that come later.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cainiao.AudioRecognizeCallback;
import cn.jaldavo.sxz.core.utils.AudioRecogService;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ScreenUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.view.Utils;
import cn.jaldavo.sxz.core.view.WaveAudioView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.regex.Pattern;

public class AudioSearchDialog {
    private Dialog dialog;
    private TextView tvHint;
    private OnClickComplete onClickComplete;
    private AudioRecogService audioService;
    /**
     * Starts true because the constructor starts both the wave animation and recognition.
     */
    private boolean isRunning = true;//波纹是否运行
    /**
     * With the default false, results keep only their digits.
     */
    private boolean allType = false;//过滤的类型  true不过滤 false只保留数字

    public AudioSearchDialog(Context context) {
        createDialog(context);
    }

    private void createDialog(Context context) {
        // With a null context nothing is built: dialog and tvHint stay null, and audioService
        // stays null, so stopAudio and destroyAudio do nothing.
        if (context == null) {
            return;
        }
        StatisticService.click("btn_x_audio_search", null);
        dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_audio_search_dialog, null);
        WaveAudioView wave_audio = view.findViewById(R.id.wave_audio);
        dialog.setContentView(view);
        // Outside taps are ignored. The cancel listener covers the back key, so recognition is
        // still released on that path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                stopAudio();
                destroyAudio();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        // The height is 40% of the screen height, truncated, so a 2000-pixel-tall screen gives 800
        // pixels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight(context) * 0.4));
        tvHint = view.findViewById(R.id.tvHint);
        dialog.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAudio();
                destroyAudio();
                // The close button stops and releases recognition itself, because dismiss() does
                // not fire the cancel listener.
                dialog.dismiss();
            }
        });

        wave_audio.setInitialRadius(Utils.dip2px(context, 20.0F));
        wave_audio.start();
        wave_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped after acting, so each tap alternates between stop-and-pause
                // and start-and-resume.
                if (isRunning) {
                    wave_audio.stop();
                    stopAudio();
                } else {
                    wave_audio.start();
                    startAudio();
                }
                isRunning = !isRunning;
            }
        });
        // Showing and recognition happen only when the context is not finishing. Otherwise
        // audioService stays null and later wave taps only toggle the animation.
        if (!ContextUtil.isFinishing(context)) {
            dialog.show();
            initAudioSdk(context);
        }
    }

    //用于录单类型的  单号 手机号等
    public void setAudioType(boolean type) {
        allType = type;
    }

    private void initAudioSdk(Context context) {
        audioService = new AudioRecogService(context);
        // audioService was just assigned from a constructor call, so this check always passes and
        // recognition starts at once.
        if (audioService != null)
            startAudio(); // 开始语音识别
    }

    public void setHintContent(String hintContent) {
        tvHint.setText(hintContent);
    }

    private void startAudio() {
        if (audioService == null) {
            return;
        }
        audioService.startAsr(new AudioRecognizeCallback() {
            @Override
            public void onSuccess(final String content) {
                // The digit filter is always computed, but it is used only when allType is false.
                // For example, "order 12 34" becomes "1234".
                String audioStr = filter(content);
                String str = allType ? content : audioStr;
                // A result that is empty after filtering, such as speech with no digits, is
                // ignored, and so is any result when no listener is set.
                if (!TextUtils.isEmpty(str)) {
                    if (null != onClickComplete) {
                        // observeOn moves the rest of the work to the Android main thread, so
                        // dismissing and the listener call happen on the UI thread.
                        Observable.just(str)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        stopAudio();
                                        destroyAudio();
                                        if (dialog != null)
                                            dialog.dismiss();
                                        onClickComplete.onComplete(s);
                                    }
                                });


                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures are only logged, and the dialog stays open.
                Log.i("pre", "失败：" + msg);
            }
        });
    }


    private void stopAudio() {
        if (audioService != null) {
            audioService.stopAsr();
        }
    }

    private void destroyAudio() {
        if (audioService != null) {
            audioService.releaseAsr();
        }
    }

    public static String filter(String source) {
        // Every character outside 0–9 is removed, including spaces, signs and decimal points.
        return Pattern.compile("[^0-9]").matcher(source).replaceAll("").trim();
    }


    public void setOnClickSubmit(OnClickComplete onClickComplete) {
        this.onClickComplete = onClickComplete;
    }

    /**
     * 识别结果回调
     */
    public interface OnClickComplete {
        /**
         * Receives the raw or digit-only text and runs after the dialog has been dismissed.
         */
        void onComplete(String str);
    }
}
