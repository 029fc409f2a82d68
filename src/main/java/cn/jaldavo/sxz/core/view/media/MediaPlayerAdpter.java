package cn.jaldavo.sxz.core.view.media;

/**
 * Listener of MediaPlayerManager: updateSeekBar once the file is prepared, onCompletion at its end.
 */
public abstract class MediaPlayerAdpter {

    public void updateSeekBar() {
    }

    public void onCompletion() {
    }
}
