/*
 * Compound view made of a play/pause button, current and total time labels and a seek bar, driving
 * the shared MediaPlayerManager instance. The play field holds three states: 0 not started, 1
 * playing, 2 paused; clicks move it 0 to 1, 1 to 2 and 2 to 1. play(path) prepares the source and
 * calls startPlay, whose updateSeekBar callback starts the manager and sets up a one-second Timer.
 * That Timer reads the playback position and copies it onto the seek bar and label on the UI
 * thread. Completion resets the controls and stops playback, and the timer is also cancelled on
 * stop and on detach.
 */
package cn.jaldavo.sxz.core.view.media;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerWithSeekBar extends FrameLayout {

    private ImageView mIvPlay;

    private TextView mTvCurentTime;

    private NoDragSeekBar mSeekBar;

    private TextView mTvAllTime;

    private Timer timer;

    private TimerTask task;
    private Context context;

    /**
     * 0 means not started, 1 playing, 2 paused; the button icon is kept in step with it.
     */
    private int play = 0;

    private MediaPlayerManager playerManager;

    public MediaPlayerWithSeekBar(Context context) {
        this(context, null);
    }

    public MediaPlayerWithSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerWithSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_mediaplayer, this);
        mIvPlay = view.findViewById(R.id.iv_play);
        mTvCurentTime = view.findViewById(R.id.tv_curentTime);
        mSeekBar = view.findViewById(R.id.seekBar);
        mTvAllTime = view.findViewById(R.id.tv_allTime);

        playerManager = MediaPlayerManager.getInstance();

        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From state 0 playback is started through startPlay, so updateSeekBar sets up
                // progress tracking again.
                if (play == 0) {
                    startPlay();
                    mIvPlay.setImageResource(R.mipmap.stop3x);
                    play = 1;
                } else if (play == 1) {
                    pauseMusic();
                    mIvPlay.setImageResource(R.mipmap.play3x);
                    play = 2;
                } else if (play == 2) {
                    rePlayMusic();
                    mIvPlay.setImageResource(R.mipmap.stop3x);
                    play = 1;
                }
            }
        });
    }


    /**
     * Sets play to 1 directly, so the next click pauses rather than starting again.
     */
    public void play(String path) {
        playerManager.preparePlay(path);
        startPlay();
        mIvPlay.setImageResource(R.mipmap.stop3x);
        play = 1;
    }

    public void stopMusic() {
        stopTimer();
        if (playerManager != null){
            playerManager.stopMusic();
        }
    }

    private void startPlay() {
        // Playback itself begins only when the manager calls updateSeekBar, not when this listener
        // is set.
        playerManager.setMediaPlayerListener(new MediaPlayerAdpter() {
            @Override
            public void updateSeekBar() {
                if (playerManager != null){
                    playerManager.startPlay();
                }
                updateSeekBarPosition();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //得到该进度下的播放时间
                if (playerManager != null){
                    // Progress is in the same units as getDuration, because the bar's max was set
                    // to the duration, so it can be passed to seekTo unchanged.
                    playerManager.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * With "mm:ss", 83000 ms gives "01:23"; hours are not shown, so 3723000 ms also gives "02:03".
     */
    public String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    private void updateSeekBarPosition() {
        //初始化进度条
        int total = playerManager.getDuration();
        mSeekBar.setMax(total);
        mTvAllTime.setText(transferLongToDate("mm:ss", (long) total));
        // A new Timer is made on each start. Any earlier one is cancelled first.
        stopTimer();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The position is read on the Timer's background thread; the views are then
                // updated on the UI thread, which requires context to be an Activity.
                int currentPosition = playerManager.getCurrentPosition();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSeekBar.setProgress(currentPosition);
                        //正在播放此歌曲的时长
                        mTvCurentTime.setText(transferLongToDate("mm:ss", (long) currentPosition));
                    }
                });
            }
        };
        //每隔一秒更新一次进度条
        timer.schedule(task, 0, 1000);

        //判断是否播放完毕
        playerManager.setMediaPlayerListener(new MediaPlayerAdpter() {
            @Override
            public void onCompletion() {
                //关闭后面的定时器
                System.out.println("歌曲播放完成了 ");
                // Going back to state 0 makes the next click start playback through startPlay
                // instead of resuming.
                play = 0;
                //重置状态
                mIvPlay.setImageResource(R.mipmap.play3x);
                mSeekBar.setProgress(0);
                mTvCurentTime.setText("00:00");
                // Cancels the progress timer and stops the manager.
                stopMusic();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the task from posting updates into a view that is no longer
        // attached.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Both are cancelled: TimerTask.cancel stops further runs of the task, and Timer.cancel
     * discards the timer's scheduled work and ends its thread.
     */
    private void stopTimer() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private void pauseMusic() {
        if (playerManager != null){
            playerManager.pauseMusic();
        }
    }

    private void rePlayMusic() {
        if (playerManager != null){
            playerManager.rePlayMusic();
        }
    }

    private void release() {
        if (playerManager != null){
            playerManager.release();
        }
    }
}
