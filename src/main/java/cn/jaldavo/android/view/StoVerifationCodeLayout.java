package cn.jaldavo.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a 6-digit code; when all digits are in, the listener gets the code.
 */
public class StoVerifationCodeLayout extends LinearLayout {
    private static final int LENGTH = 6;
    private final EditText editText;
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onSucess(String code);
    }

    public StoVerifationCodeLayout(Context context) {
        this(context, null);
    }

    public StoVerifationCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(0.8f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && onInputListener != null) {
                    onInputListener.onSucess(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
