/*
 * A compound view that shows one call recording from CallDetailRes.Calls and plays it through the
 * MediaPlayerManager instance. The constructors inflate nothing, so the child views exist only
 * after setCalls. Each click on the view cycles the play field (0, 1, 2) and calls the matching
 * manager method and play/stop icon. Starting playback installs a manager listener whose
 * updateSeekBar callback starts the player and a 100 ms Timer that copies the current position to
 * the seek bar. Completion or detaching from the window stops the timer and the manager and
 * returns play to 0.
 */
package cn.jaldavo.sxz.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CallDetailRes;
import cn.jaldavo.sxz.core.view.media.MediaPlayerAdpter;
import cn.jaldavo.sxz.core.view.media.MediaPlayerManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SafeCallSeekBar extends FrameLayout {
    private TextView tvTotalTime;
    private cn.jaldavo.sxz.core.view.media.NoDragSeekBar seekBar;
    private ImageView ivPlay;//播放按钮
    private LinearLayout llPlay;//播放后布局
    private TextView tvSize;//文件大小显示
    private TextView tvProgress;
    private FrameLayout flHasCall;
    private int play = 0;//0，初始状态，1，播放中，2，暂停
    private TextView tvNoCall;
    private CallDetailRes.Calls calls;

    /**
     * Rebuilds the layout each time it is called. With null calls the layout is inflated, but no
     * texts or click handler are set in this call.
     */
    public void setCalls( CallDetailRes.Calls calls) {
        this.calls = calls;
        initView(getContext());
    }


    public SafeCallSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafeCallSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeCallSeekBar(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // A second setCalls replaces the layout instead of stacking another copy on top.
        removeAllViews();
        // With this view as the root, inflate returns this view, so the lookups below search the
        // freshly added children.
        View inflate = View.inflate(context, R.layout.view_safecall_seekbar, this);
        tvTotalTime = inflate.findViewById(R.id.tv_total);
        seekBar = inflate.findViewById(R.id.seekBar);
        ivPlay = inflate.findViewById(R.id.ivPlay);
        llPlay = inflate.findViewById(R.id.play);
        tvProgress = inflate.findViewById(R.id.tv_progress);
        flHasCall = inflate.findViewById(R.id.fl_hasCall);//有录音啦
        tvNoCall = inflate.findViewById(R.id.tv_noCall);//无录音啦
        tvSize = inflate.findViewById(R.id.tv_size);
        if ( calls==null){
            return;
        }
        tvTotalTime.setText(calls.getStartTimeStr());
        tvProgress.setText(calls.getCallLasted());
        tvSize.setText("("+calls.getFileSize()+")");
        // A status of "1" shows the size and the player block and hides the no-recording text. Any
        // other value, including null, does the reverse.
        tvSize.setVisibility(TextUtils.equals("1",calls.getStatus())?VISIBLE:GONE);
        flHasCall.setVisibility(TextUtils.equals("1",calls.getStatus())?VISIBLE:GONE);
        tvNoCall.setVisibility(TextUtils.equals("1",calls.getStatus())?GONE:VISIBLE);
        // Obtained only when calls is non-null, so playerManager stays null before that; the null
        // checks in the helpers below allow for this.
        playerManager = MediaPlayerManager.getInstance();
        // The listener sits on the whole frame, so a tap anywhere in the view advances the state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (play == 0) {  //立即播放  或者重播放  
                    // In state 0 the file is prepared first and the listeners are installed next.
                    // Playback itself starts in the updateSeekBar callback.
                    playerManager.preparePlay(calls.getFileUrl());
                    startPlay();
                    ivPlay.setImageResource(R.mipmap.icon_stop3x);
                    play = 1;

                } else if (play == 1) {//   播放中   点击暂停
                    pauseMusic();
                    ivPlay.setImageResource(R.mipmap.icon_start3x);
                    play = 2;
                } else if (play == 2) {//  暂停    开始播放
                    rePlayMusic();
                    ivPlay.setImageResource(R.mipmap.icon_stop3x);
                    play = 1;
                }
            }
        });

    }

    private MediaPlayerManager playerManager;
    private TimerTask task;
    private Timer timer;

    /**
     * 重置 进度条状态
     */
    public void stopMusic() {
        stopTimer();
        if (playerManager != null) {
            playerManager.stopMusic();
        }
    }

    /**
     * 开始播放文件
     */
    private void startPlay() {
        // When the manager calls updateSeekBar, this starts the player and then begins position
        // polling.
        playerManager.setMediaPlayerListener(new MediaPlayerAdpter() {
            @Override
            public void updateSeekBar() {
                if (playerManager != null){
                    playerManager.startPlay();
                }
                updateSeekBarPosition();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerManager != null) {
                    // Seeks only when the finger lifts, not on every progress change while
                    // dragging.
                    playerManager.seekTo(seekBar.getProgress());
                }
            }
        });//绑定
    }

    /**
     * 更新 进度条位置
     */
    private void updateSeekBarPosition() {
        int total = playerManager.getDuration();
        // The maximum is the duration, so progress and getCurrentPosition share the same units.
        seekBar.setMax(total);
        // A new Timer is created on each start, because stopTimer cancels the old one and a
        // cancelled Timer cannot be scheduled again.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. The position is read there and then posted to the UI
                // thread, which needs the view's context to be an Activity.
                final int currentPosition = playerManager.getCurrentPosition();
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(currentPosition);
                    }
                });
            }
        };
        // Polls immediately and then every 100 ms until stopTimer cancels it.
        timer.schedule(task, 0, 100);
        playerManager.setMediaPlayerListener(new MediaPlayerAdpter() {
            @Override
            public void onCompletion() {
                System.out.println("歌曲播放完成了 ");
                // Returning to 0 makes the next click prepare the file again from the start.
                play = 0;
                ivPlay.setImageResource(R.mipmap.icon_start3x);
                stopMusic();
            }


        });
    }

    /**
     * 将时间戳转换成字符串
     *
     * @param cc_formatTime
     * @param millSec
     * @return
     */
    public String transferLongToDate(String cc_formatTime, Long millSec) {

        // The pattern follows SimpleDateFormat with the default locale and time zone. millSec is
        // unboxed, so it must not be null.
        SimpleDateFormat df = new SimpleDateFormat(cc_formatTime);
        Date date = new Date(millSec);
        return df.format(date);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 暂停播放 音乐
     */
    private void pauseMusic() {
        if (playerManager != null) {
            playerManager.pauseMusic();
        }
    }

    /**
     * 重新播放音乐
     */
    private void rePlayMusic() {
        if (playerManager != null) {
            playerManager.rePlayMusic();
        }
    }

    /**
     * 释放
     */
    private void release() {
        if (playerManager != null) {
            playerManager.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback and polling once the view leaves the window, so the next click plays
        // from the start.
        stopMusic();
        // play is non-zero only after a click, and clicks are only handled after setCalls, so
        // ivPlay exists here.
        if (play != 0) {
            play = 0;
            ivPlay.setImageResource(R.mipmap.icon_start3x);
        }
    }
}
