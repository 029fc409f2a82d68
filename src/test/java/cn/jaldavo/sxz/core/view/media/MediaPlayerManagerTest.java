/*
 * Plays a recording through the shared MediaPlayerManager backed by Robolectric's
 * ShadowMediaPlayer, which serves media info or an exception registered for a path. The first test
 * registers an 8 second file, prepares it, starts play from inside the prepared callback and then
 * walks seek, pause, resume and stop. The second registers an IOException for a path and expects
 * no prepared callback and no playback. Each test idles the main looper after prepare, seek or
 * play so the shadow's posted callbacks run.
 */
package cn.jaldavo.sxz.core.view.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The recording player: a local file is prepared, played, paused, resumed and stopped. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerManagerTest {

    /**
     * Only a key for ShadowMediaPlayer's registered media info; nothing is read from storage.
     */
    private static final String FILE = "/sdcard/record/call.mp3";

    @After
    public void tearDown() {
        // getInstance() returns one shared manager, so its player is released after each test.
        MediaPlayerManager.getInstance().release();
    }

    @Test
    public void playsAndStopsALocalFile() {
        // MediaInfo(8000, 0) gives an 8000 ms duration and no preparation delay, so preparation
        // completes on the next looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(8000, 0));
        final MediaPlayerManager manager = MediaPlayerManager.getInstance();
        final List<String> events = new ArrayList<>();
        manager.setMediaPlayerListener(new MediaPlayerAdpter() {
            @Override
            public void updateSeekBar() {
                events.add("prepared");
                // Play starts inside the prepared callback, so isPlaying is true once the looper
                // has run.
                manager.startPlay();
            }

            @Override
            public void onCompletion() {
                events.add("completed");
            }
        });
        manager.preparePlay(FILE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[prepared]", events.toString());
        assertTrue(manager.isPlaying());
        assertEquals(8000, manager.getDuration());

        // The seek lands when the looper runs, after which the position reads exactly 3000.
        manager.seekTo(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, manager.getCurrentPosition());
        manager.pauseMusic();
        assertFalse(manager.isPlaying());
        manager.rePlayMusic();
        assertTrue(manager.isPlaying());
        manager.stopMusic();
        assertFalse(manager.isPlaying());
    }

    @Test
    public void aFileThatCannotBeOpenedIsNeverReported() {
        final List<String> events = new ArrayList<>();
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        manager.setMediaPlayerListener(new MediaPlayerAdpter() {
            @Override
            public void updateSeekBar() {
                events.add("prepared");
            }
        });
        // setDataSource for this path now throws the IOException; preparePlay must return without
        // the prepared callback or playback.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/missing.mp3"), new java.io.IOException("missing"));
        manager.preparePlay("/sdcard/missing.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, events.size());
        assertFalse(manager.isPlaying());
    }
}
