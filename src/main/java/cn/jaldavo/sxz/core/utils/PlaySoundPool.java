/*
 * A process-wide SoundPool holding three scan sounds under the keys 1, 2 and 9, loaded once when
 * the singleton is created; playCirculation plays one by key a given number of times.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import cn.jaldavo.sxz.core.R;

/**
 * 扫描提示音：1 成功，2 失败，9 提醒
 */
public class PlaySoundPool {
    private static PlaySoundPool instance;
    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();

    private PlaySoundPool(Context context) {
        // Up to 3 streams can play at once, using notification and sonification audio attributes.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // SoundPool.load returns a sound ID at once and decodes in the background; the keys map to
        // those IDs.
        soundIds.put(1, soundPool.load(context, R.raw.scan_success, 1));
        soundIds.put(2, soundPool.load(context, R.raw.scan_failure, 1));
        soundIds.put(9, soundPool.load(context, R.raw.scan_remind, 1));
    }

    public static synchronized PlaySoundPool getInstance(Context context) {
        if (instance == null) {
            // The application context is used when available, so the singleton does not hold on to
            // an Activity.
            instance = new PlaySoundPool(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * @param sound  声音序号
     * @param number 播放次数
     */
    public void playCirculation(int sound, int number) {
        int soundId = soundIds.get(sound);
        // A key that was never registered reads as SparseIntArray's default 0 and plays nothing.
        if (soundId == 0) {
            return;
        }
        // SoundPool's loop argument counts extra repeats, hence number - 1: number 1 plays once
        // and 3 plays three times.
        soundPool.play(soundId, 1f, 1f, 1, number - 1, 1f);
    }
}
