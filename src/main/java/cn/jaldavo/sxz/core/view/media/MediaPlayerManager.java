/*
 * Shares one lazily created MediaPlayer across the app through a synchronized singleton.
 * preparePlay creates or resets the player, points it at a path and prepares it asynchronously;
 * the prepared and completion callbacks go to the single registered MediaPlayerAdpter, which is
 * expected to call startPlay once told. The other controls act on the player only when it exists,
 * and release drops it so the next preparePlay builds a new one.
 */
package cn.jaldavo.sxz.core.view.media;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer of the app's recording players. preparePlay loads a file or URL and tells
 * the listener when it is ready; the listener then calls startPlay.
 */
public class MediaPlayerManager {

    private static MediaPlayerManager instance;
    private MediaPlayer mediaPlayer;
    /**
     * One listener at a time: a later setMediaPlayerListener replaces the earlier one, and
     * callbacks are skipped while it is null.
     */
    private MediaPlayerAdpter listener;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setMediaPlayerListener(MediaPlayerAdpter listener) {
        this.listener = listener;
    }

    public void preparePlay(String path) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // Reset puts a reused player back into its idle state, which setDataSource
                // requires.
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.updateSeekBar();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });
            // Returns at once, so playback must wait for the prepared callback; if a step above
            // throws, the exception is only printed and no callback follows.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void rePlayMusic() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stopMusic() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field makes getDuration and getCurrentPosition return 0 and the other
            // controls do nothing until preparePlay runs again.
            mediaPlayer = null;
        }
    }
}
