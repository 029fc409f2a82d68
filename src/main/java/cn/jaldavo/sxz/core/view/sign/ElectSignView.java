/*
 * Builds the electronic signing panel from view_elect_sign: a SignView drawing pad, a tips label,
 * clear and sign buttons and a bottom bar. Clear wipes the pad and restores a white background
 * with a black pen. Sign only forwards to the OnShotClickListener, if one is set. getTouched
 * passes through to the pad, and touches are kept from parent views so strokes are not taken by a
 * scrolling container.
 */
package cn.jaldavo.sxz.core.view.sign;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

/***
 *  电子签收
 */
public class ElectSignView extends FrameLayout {

    private TextView signTips;
    private Button btnClear;
    private Button btnSign;
    private SignView signView;
    private OnShotClickListener onShoClicktListener;
    private LinearLayout llBottom;

    public ElectSignView(Context context) {
        this(context, null);
    }

    public ElectSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElectSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_elect_sign, this);
        signView = view.findViewById(R.id.signView);
        signTips = view.findViewById(R.id.signTips);
        btnClear = view.findViewById(R.id.btnClear);
        btnSign = view.findViewById(R.id.btnSign);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comes before the colour calls, which reset the pad to a white
                // background and black pen whatever colours it had before.
                signView.clear();
                signView.setBackColor(Color.WHITE);
                signView.setPenColor(Color.BLACK);
            }
        });

        btnSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the sign button does nothing.
                if (onShoClicktListener != null) onShoClicktListener.shotClick();
            }
        });

    }

    public void setSignTips(String signTips) {
        this.signTips.setText(signTips);
    }
    /**
     * The measured height is 0 until the bar has been measured, so call this after layout.
     */
    public int getBottomHeight(){
        return llBottom.getMeasuredHeight();
    }

    public void setOnShotListener(OnShotClickListener onShoClicktListener) {
        this.onShoClicktListener = onShoClicktListener;
    }

    /**
     * True or false comes straight from the pad's own touch tracking; clear does not reset it here
     * unless SignView.clear does.
     */
    public boolean getTouched() {
        return signView.getTouched();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting, so signature strokes reach the pad instead of
        // scrolling a parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public interface OnShotClickListener {
        void shotClick();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the bottom bar
     * alone.
     */
    public void setVisible(int visible){
        llBottom.setVisibility(visible);
    }
}
