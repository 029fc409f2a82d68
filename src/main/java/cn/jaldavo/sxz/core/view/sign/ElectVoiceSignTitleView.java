/*
 * Inflates the sign page title layout and wires three taps: back only reports, while each mode
 * label first recolours both labels and then reports its mode. The electronic mode is highlighted
 * at construction without any callback, since no listener can be set yet.
 */
package cn.jaldavo.sxz.core.view.sign;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

/**
 * Title bar of the sign page: back, and the 电子签名 / 语音签名 switch. The picked mode is drawn
 * orange and reported to the listener.
 */
public class ElectVoiceSignTitleView extends FrameLayout {

    private TextView tvElect;
    private TextView tvVoice;
    private OnElectVoiceSignListener listener;

    public ElectVoiceSignTitleView(Context context) {
        this(context, null);
    }

    public ElectVoiceSignTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.view_elect_voice_sign_title, this);
        tvElect = view.findViewById(R.id.tv_elect);
        tvVoice = view.findViewById(R.id.tv_voice);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.back();
            }
        });
        tvElect.setOnClickListener(v -> {
            // Recolouring happens before the callback and even with no listener set, so the look
            // always matches the last tap.
            select(true);
            if (listener != null) {
                listener.elect();
            }
        });
        tvVoice.setOnClickListener(v -> {
            select(false);
            if (listener != null) {
                listener.voice();
            }
        });
        select(true);
    }

    private void select(boolean elect) {
        // Exactly one label gets the highlight: select(true) highlights tvElect and greys tvVoice,
        // select(false) does the reverse.
        tvElect.setTextColor(elect ? Color.parseColor("#FF6F00") : Color.parseColor("#333333"));
        tvVoice.setTextColor(elect ? Color.parseColor("#333333") : Color.parseColor("#FF6F00"));
    }

    public void setOnElectVoiceSignListener(OnElectVoiceSignListener listener) {
        this.listener = listener;
    }

    public interface OnElectVoiceSignListener {
        void back();

        void elect();

        void voice();
    }
}
