/*
 * A keyboard container that pins itself to the bottom of the hosting activity's screen as soon as
 * it is constructed. It inflates its own layout and makes sure the first child of the activity
 * content is a RelativeLayout, wrapping that child in a new one if needed. It then adds itself
 * aligned to the parent's bottom.
 */
package cn.jaldavo.sxz.core.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jaldavo.sxz.core.R;

public class InputKeyBoardLayout extends FrameLayout {
    public InputKeyBoardLayout(Context context) {
        this(context, null);
    }

    public InputKeyBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputKeyBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_input_keyboard_layout, this);
        // The context must be an Activity; any other context fails this cast.
        ViewGroup fullViewGroup = ((Activity) context).findViewById(android.R.id.content);
        ViewGroup viewGroup = ((ViewGroup) fullViewGroup.getChildAt(0));
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout parent;
        if (!(viewGroup instanceof RelativeLayout)) {
            // The old root must lose its parent before it can go into the new RelativeLayout,
            // because addView rejects a view that already has one.
            fullViewGroup.removeAllViews();
            parent = new RelativeLayout(context);
            fullViewGroup.addView(parent);
            parent.addView(viewGroup);
        }else{
            parent= (RelativeLayout) viewGroup;
        }
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(this, layoutParams);
    }

    /**
     * Assumes the first child of the inflated layout is an InputKeyBoard.
     */
    public InputKeyBoard getKeyBoardView() {
        return ((InputKeyBoard) getChildAt(0));
    }


}
