/*
 * Seek bar that takes no touch input, so its thumb moves only when code calls setProgress.
 */
package cn.jaldavo.sxz.core.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class NoDragSeekBar extends AppCompatSeekBar {
    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false without calling super reports the touch as unhandled and leaves the progress
     * unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不让拖动播放进度
        return false;
    }
}
