/*
 * A digits-only EditText capped at four characters by a length filter. A text watcher calls
 * onComplete with the text whenever an edit leaves exactly four characters. Because the filter
 * refuses a fifth, typing the fourth digit triggers it, and deleting then retyping a digit
 * triggers it again.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Digit field for the four hidden middle digits of a phone number; reports the digits when the
 * last one is typed.
 */
public class VerifyEditText extends AppCompatEditText {

    /**
     * Serves as both the input cap and the length that counts as complete.
     */
    private static final int COUNT = 4;
    private OnVerifyInputCompleteListener mListener;

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on any change that leaves four characters, including setText or a paste.
                if (s.length() == COUNT && mListener != null) {
                    mListener.onComplete(s.toString());
                }
            }
        });
    }

    /**
     * A listener set after the text already has four characters is only called on the next change.
     */
    public void setOnVerifyInputCompleteListener(OnVerifyInputCompleteListener listener) {
        this.mListener = listener;
    }
}
