/*
 * Drives a voice-signing panel through a small state machine: IDLE, a three-second countdown
 * (PLAY_RECORD), RECORDING, STOP and PLAY_AUDIO. Every transition goes through setState, which
 * stores the state and calls showStateView. That method resets the shared widgets, shows the
 * layout for the new state and sends the matching start, stop or play command to the optional
 * AudioCallListener. A CountDownTimer moves the countdown into RECORDING. A self-reposting
 * runnable counts recorded ticks in record, animates the level meter and forces STOP at 70.
 * stopRecordTask ends that loop and reports takes of three ticks or fewer.
 */
package cn.jaldavo.sxz.core.view.sign;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.view.VoiceAnimationView;

import java.util.Random;

public class AudioRecordSignView extends FrameLayout {

    private ImageView audioStateAction , countDownState ;
    private TextView againAudioAction,confirmAction , tvRecordTime ,  tvCountDown , tvSignContent;
    private LinearLayout audioViewLayout , countDownLayout;
    private Animation mCloseAnimation , mExpandAnimation;
    private VoiceAnimationView voiceAnimationView;
    private AudioCallListener audioCallListener;
    private String signContent;
    /**当前录音状态**/
    private volatile RecordViewState state = RecordViewState.IDLE;
    /**
     * Removing the tick runnable and cancelling the countdown keeps either from firing after
     * detach, so no later setState to RECORDING or STOP runs. recordIsShort is not reported here
     * because stopRecordTask is not called.
     */
    @Override
    protected void onDetachedFromWindow() {
        // 移除计时任务
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        if(null!=playRecordTimer){
            playRecordTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public RecordViewState getState() {
        return state;
    }

    /**
     * Each call, even with the current state again, reruns showStateView, so it resends that
     * state's listener commands and restarts its timers.
     */
    public synchronized void setState(RecordViewState state) {
        this.state = state;
        showStateView();
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
        // A null or empty value is still stored in the field but leaves the text already shown
        // unchanged.
        if(!TextUtils.isEmpty(signContent)){
            tvSignContent.setText(signContent);
        }
    }

    public void setAudioCallListener(AudioCallListener audioCallListener) {
        this.audioCallListener = audioCallListener;
    }

    /**
     * The main button moves IDLE to PLAY_RECORD, RECORDING or PLAY_AUDIO to STOP, and STOP to
     * PLAY_AUDIO. The countdown timer moves PLAY_RECORD to RECORDING, and the retry button sends
     * any state back to PLAY_RECORD.
     */
    public enum RecordViewState{
         IDLE , PLAY_RECORD ,  RECORDING ,  STOP ,PLAY_AUDIO;
    }

    public AudioRecordSignView(Context context) {
        this(context, null);
    }

    public AudioRecordSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_record_sign_layout, this);
        audioViewLayout = view.findViewById(R.id.audioView_layout);
        tvRecordTime = view.findViewById(R.id.tv_recordTime);
        voiceAnimationView = view.findViewById(R.id.voiceAnimationView);
        audioStateAction = view.findViewById(R.id.audioStateAction);
        countDownLayout = view.findViewById(R.id.countDown_layout);
        countDownState = view.findViewById(R.id.countDown_state);
        tvCountDown = view.findViewById(R.id.tv_countDown);
        againAudioAction = view.findViewById(R.id.againAudioAction);
        confirmAction = view.findViewById(R.id.confirmAction);
        tvSignContent = view.findViewById(R.id.tv_signContent);
        setListener();
        // Shows the IDLE layout. This runs before initAnimal, which works because the IDLE branch
        // starts no animation.
        showStateView();
        initAnimal();
    }

    /**监听事件**/
    private void setListener(){
        //录音，停止，播放
        audioStateAction.setOnClickListener(v->{
            // Clicks during the countdown are ignored, so the running timer is not replaced by a
            // second one.
            if(state.equals(RecordViewState.PLAY_RECORD)){
                return;
            }
            switch (state){
                case IDLE:
                    setState(RecordViewState.PLAY_RECORD);
                    break;
                case RECORDING:
                case PLAY_AUDIO:
                    setState(RecordViewState.STOP);
                    break;
                case STOP:
                    setState(RecordViewState.PLAY_AUDIO);
                    break;
            }
        });
        //重录
        againAudioAction.setOnClickListener(v-> setState(RecordViewState.PLAY_RECORD));
        //完成
        confirmAction.setOnClickListener(v->{
            // STOP runs first, so the tick loop ends, commandStop is sent and a short take is
            // reported, all before confirmAudioSign.
            setState(RecordViewState.STOP);
            if(audioCallListener != null){
                audioCallListener.confirmAudioSign();//完成语音签收
            }
        });
    }

    private void initAnimal(){
        // The expand animation makes the recording panel visible as it starts, and the close one
        // hides it only when it ends, so the panel stays on screen while it fades out.
        mExpandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_with_translate_y_in);
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(audioViewLayout != null){
                    audioViewLayout.setVisibility(VISIBLE);
                }
            }
            @Override public void onAnimationEnd(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        mCloseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_with_translate_y_out);
        mCloseAnimation. setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(audioViewLayout != null){
                    audioViewLayout.setVisibility(GONE);
                }
            }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
    }

    /**
     * 根据状态显示View
     */
    private void showStateView(){
        // Hides the countdown and both secondary buttons, stops any panel animation and restores
        // the 8 dp top margin. Each case below then changes only what differs for its state.
        countDownLayout.setVisibility(GONE);
        againAudioAction.setVisibility(GONE);
        confirmAction.setVisibility(GONE);
        audioViewLayout.clearAnimation();
        ((ConstraintLayout.LayoutParams) audioStateAction.getLayoutParams()).setMargins(0 ,  DensityUtil.dp2px(8.0f), 0 , 0);
        switch (state){
            case IDLE://初始状态
                audioViewLayout.setVisibility(GONE);
                countDownLayout.setVisibility(VISIBLE);
                audioStateAction.setImageResource(R.mipmap.butt_record_not_started);
                countDownState.setImageResource(R.mipmap.icon_record_countdown);
                tvCountDown.setText("倒计时 3s");
                tvCountDown.setTextColor(Color.BLACK);
                break;
            case PLAY_RECORD:
                // Sending commandStop before the countdown halts whatever the listener was
                // recording or playing, as when the retry button is pressed from STOP or
                // PLAY_AUDIO.
                if(audioCallListener != null){
                    audioCallListener.commandStop();
                }
                audioViewLayout.setVisibility(GONE);
                countDownState.setImageResource(R.mipmap.icon_record_countdown_gray);
                countDownLayout.setVisibility(VISIBLE);
                tvCountDown.setTextColor(Color.LTGRAY);
                startPlayRecord();
                break;
            case RECORDING://录音状态
                // Resetting record and setting isStartRecord lets stopRecordTask judge the length
                // of this take alone.
                record = 0;
                isStartRecord = true;
                tvRecordTime.setText("00:00");
                ((ConstraintLayout.LayoutParams) audioStateAction.getLayoutParams()).setMargins(0 , 0, 0 , 0);
                audioViewLayout.startAnimation(mExpandAnimation);
                audioStateAction.setImageResource(R.mipmap.butt_recording);
                if (voiceAnimationView != null) voiceAnimationView.startRecordingAnimation();
                startRecordTask();
                if(audioCallListener != null){
                    audioCallListener.commandStart();
                }
                break;
            case PLAY_AUDIO://播放录音文件
                audioViewLayout.setVisibility(GONE);
                audioStateAction.setImageResource(R.mipmap.butt_record_stop);
                againAudioAction.setVisibility(View.VISIBLE);
                confirmAction.setVisibility(View.VISIBLE);
                if(audioCallListener != null){
                    audioCallListener.playAudioFile();
                }
                break;
            case STOP://录音停止
                // The panel is visible only after RECORDING, so going from PLAY_AUDIO to STOP
                // plays no close animation.
                if(audioViewLayout.getVisibility() == VISIBLE){
                    audioViewLayout.startAnimation(mCloseAnimation);
                }
                againAudioAction.setVisibility(View.VISIBLE);
                confirmAction.setVisibility(View.VISIBLE);
                audioStateAction.setImageResource(R.mipmap.butt_record_complete);
                if (voiceAnimationView != null) voiceAnimationView.removeCall();
                // stopRecordTask ends the tick loop and raises recordIsShort when needed, and both
                // happen before commandStop reaches the listener.
                stopRecordTask();
                if(audioCallListener != null){
                    audioCallListener.commandStop();
                }
                break;
        }
    }

    //语音倒计时
    private CountDownTimer playRecordTimer ;
    // 3秒倒计时，每秒切换倒计时图片，结束后开始录制
    private void startPlayRecord(){
        // The timer runs 3300 ms with 1000 ms ticks. The first tick comes at once with about 3300
        // ms left, giving count 3; about 2300 gives 2, and 1300 gives 1. The last 300 ms pass with
        // no tick before onFinish, and the extra 300 ms keeps the shown numbers at 3, 2, 1.
        playRecordTimer = new CountDownTimer(3300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int count = (int) (millisUntilFinished / 1000);
                if(tvCountDown != null){
                    tvCountDown.setText("倒计时 "+count+"s");
                }
                if(count == 1){
                    audioStateAction.setImageResource(R.mipmap.butt_record_countdown1);
                }
                if(count == 2){
                    audioStateAction.setImageResource(R.mipmap.butt_record_countdown2);
                }
                if(count == 3){
                    audioStateAction.setImageResource(R.mipmap.butt_record_countdown3);
                }
            }
            @Override
            public void onFinish() {
                // Entering RECORDING starts the tick loop and sends commandStart.
                setState(RecordViewState.RECORDING);
            }
        };
        playRecordTimer.start();
    }

    //随机数
    private Random random = new Random();
    //录制时长
    int record = 0;
    //是否已开始录制
    private boolean isStartRecord =false;
    /**
     * Each run counts one tick, shows it as mm:ss, feeds a level to the meter and posts itself
     * again 1000 ms later. The loop ends on STOP or at 70 ticks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A run already dequeued when STOP removed the callbacks exits here without counting
            // or reposting.
            if (state == RecordViewState.STOP)
                return;
            record++;
            //播放时间显示
            int second = record % 60;
            int minute = record / 60;
            if (tvRecordTime != null) {
                tvRecordTime.setText(String.format("%s:%s",
                        minute < 10 ? "0" + minute : minute,
                        second < 10 ? "0" + second : second));

            }
            if (voiceAnimationView != null) {
                // nextInt(6) + 1 is 1 to 6, and 8.3 * 8.0 is 66.4, so the meter gets a random
                // level from 66.4 to 398.4 rather than one measured from audio.
                voiceAnimationView.setCurrentDBLevelMeter((float) ((random.nextInt(6) + 1) * 8.3 * 8.0));
            }
            // Hard limit of 70 seconds. Returning here keeps the post below from queueing another
            // run.
            if(record >= 70){//达到70秒，就停止
                // setState(STOP) calls stopRecordTask from inside this run, so there is no queued
                // copy for it to remove.
                setState(RecordViewState.STOP);
                return;
            }
            postDelayed(runnable, 1000);
        }
    };

    public void startRecordTask() {
        // post runs the first tick on the next pass of the message loop, so record is already 1
        // and 00:01 shows almost as soon as recording begins.
        post(runnable);
    }

    public void stopRecordTask() {
        if (runnable != null) {
            removeCallbacks(runnable);
            if(getHandler() != null){
                // This clears only this runnable from the view's handler.
                getHandler().removeCallbacks(runnable);
            }
        }
        // isStartRecord is true only after RECORDING and is cleared here, so the length check runs
        // once per take and not when STOP follows PLAY_AUDIO. Example: a take stopped while record
        // is 3, between two and three seconds in, fires recordIsShort.
        if(isStartRecord){
            if(record <= 3 && audioCallListener != null){//录制时间太短
                audioCallListener.recordIsShort();
            }
            isStartRecord = false;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks every ancestor not to intercept this gesture, so a scrolling parent does not take
        // touches meant for the buttons.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**语音监听**/
    public interface AudioCallListener{
        //开始录音
        void commandStart();
        //停止录音
        void commandStop();
        //暂停录音
        void commandPause();
        //播放录音文件
        void playAudioFile();
        //录音时间太短
        void recordIsShort();
        //确认语音签收
        void confirmAudioSign();
    }

}
