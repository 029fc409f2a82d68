/*
 * Forwards each focus change of a ClearEditText to one optional listener, after the base class has
 * handled it, so a caller can react when the field gains or loses focus.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.jaldavo.android.view.ClearEditText;

/**
 * ClearEditText that also tells an IOnFocusChangeListener when it gains or loses focus.
 */
public class ClearEditTextLast extends ClearEditText {

    /**
     * Null until setIOnFocusChangeListener is called; while null, focus changes are handled only
     * by the base class.
     */
    private IOnFocusChangeListener mIOnFocusChangeListener;

    public ClearEditTextLast(Context context) {
        super(context);
    }

    public ClearEditTextLast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIOnFocusChangeListener(IOnFocusChangeListener listener) {
        this.mIOnFocusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mIOnFocusChangeListener != null) {
            // Gets the same focused flag the base class received.
            mIOnFocusChangeListener.onFocusChange(focused);
        }
    }

    public interface IOnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }
}
