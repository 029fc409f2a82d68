/*
 * Plays audio from a file path or a URI through one shared static MediaPlayer, and lets callers
 * pause, resume, stop, reset or release it. playSound creates the player on first use and resets
 * it on later calls, so starting a new sound ends the previous one. The isPause flag is shared
 * state: pause and setPause set it, resume restarts only while it is set, and stop, reset and
 * release clear it. Each playSound call installs new callbacks bound to its own
 * MediaPlayerListener.
 */
package cn.jaldavo.sxz.core.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

/**
 * description: 本地语音播放
 */
public class LocalMediaManager {

    /**
     * Created lazily by playSound and set back to null only by release.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Set by pause or setPause and cleared by resume, stop, reset and release; resume restarts the
     * player only while it is true.
     */
    private static boolean isPause;

    /**
     * A null context or an empty path is ignored, and the listener is not called.
     */
    public static void playSound(Context context, String path, MediaPlayerListener mediaPlayerListener) {
        if (context != null && !TextUtils.isEmpty(path)) {
            playSound(context, path, null, mediaPlayerListener);
        }
    }

    public static void playSound(Context context, Uri mUri, MediaPlayerListener mediaPlayerListener) {
        if (context != null && mUri != null) {
            playSound(context, null, mUri, mediaPlayerListener);
        }
    }

    private static void playSound(Context context, String path, Uri mUri, MediaPlayerListener mediaPlayerListener) {
        // The error listener is attached on every call so it reports to the current caller. Later
        // calls reuse the player after reset(), which returns it to the idle state that setDataSource requires.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        mMediaPlayer.setOnErrorListener((mp, errorType, code) -> {
            mp.reset();
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onError(errorType, code);
            }
            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // the completion listener as well.
            return false;
        });
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (mediaPlayerListener != null) {
                    mediaPlayerListener.onBufferingUpdate(percent);
                }
            });
            // A URI is prepared asynchronously and playback begins in the prepared callback, which
            // is the only place onPreparedListener is reported with the duration in milliseconds.
            if (mUri != null) {
                mMediaPlayer.setDataSource(context, mUri);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();
                    int duration = mp.getDuration();
                    if (mediaPlayerListener != null) {
                        mediaPlayerListener.onPreparedListener(duration);
                    }
                });
            } else if (!TextUtils.isEmpty(path)) {
                // A file path is prepared synchronously, blocking the calling thread, and started
                // at once; onPreparedListener is not called on this branch.
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mediaPlayerListener != null) {
                    mediaPlayerListener.onCompletion();
                }
            });
        } catch (Exception e) {
            // Any failure is logged and reported to the listener.
            e.printStackTrace();
            Logger.e("语音error==", e.getMessage());
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public synchronized static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * After stop the player must be prepared again before it can play, so isPause is cleared to
     * keep resume from calling start on it.
     */
    public synchronized static void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            isPause = false;
        }
    }

    /**
     * Has no effect unless isPause is set, so a stopped sound is not restarted.
     */
    public synchronized static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static boolean isPause() {
        return isPause;
    }

    public static void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Frees the native player and nulls the field so the next playSound builds a new one.
     */
    public static void release() {
        if (mMediaPlayer != null) {
            isPause = false;
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // stop() is not allowed in idle, initialized or preparing states
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public synchronized static void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            isPause = false;
        }
    }

    public synchronized static boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public interface MediaPlayerListener {

        void onCompletion();

        void onError(int errorType, int code);

        void onBufferingUpdate(int percent);

        void onPreparedListener(int duration);
    }
}
