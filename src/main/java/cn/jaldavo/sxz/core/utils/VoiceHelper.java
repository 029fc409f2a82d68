/*
 * Plays the camera shutter sound and checks whether media volume is low. The shutter sound is
 * loaded once in the constructor, and shootCameraSound plays it until release frees it; after
 * that, playing does nothing.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaActionSound;

/**
 * 系统音量检查；拍照快门声
 */
public class VoiceHelper {
    private MediaActionSound actionSound;

    public VoiceHelper(Context context) {
        actionSound = new MediaActionSound();
        // Loading ahead lets the first play start without waiting for a load.
        actionSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * 播放拍照快门声
     */
    public void shootCameraSound() {
        if (actionSound != null) {
            actionSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void release() {
        if (actionSound != null) {
            actionSound.release();
            // Cleared so that later play or release calls are skipped.
            actionSound = null;
        }
    }

    /**
     * 媒体音量低于最大音量的三分之一时返回1(音量过低)，否则返回0
     */
    public static int getSystemVoiceSwitch(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // E.g. with max 15: current 4 gives 12 < 15, so 1; current 5 gives 15, so 0. A missing
        // audio service counts as not low.
        return current * 3 < max ? 1 : 0;
    }
}
