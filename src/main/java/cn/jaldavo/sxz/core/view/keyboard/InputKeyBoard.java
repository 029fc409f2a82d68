package cn.jaldavo.sxz.core.view.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The number keyboard view placed in layouts; KeyBoardUtil gives it the R.xml.keyboard keys and
 * edits the bound EditText.
 */
public class InputKeyBoard extends KeyboardView {

    public InputKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
