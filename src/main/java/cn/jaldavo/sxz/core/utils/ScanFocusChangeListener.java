/*
 * Attaches one shared TextWatcher to an EditText while it has focus and removes it when focus is
 * lost, forwarding onTextChanged to the callback. Only the focused field carries the watcher, so a
 * setText on an unfocused, reused row does not reach the callback.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 列表中的输入框：获得焦点时监听输入，失去焦点时移除监听，避免复用的条目串改数据
 */
public class ScanFocusChangeListener implements View.OnFocusChangeListener {

    public interface TextChangedCallBack {
        void onTextChanged(CharSequence text, int start, int before, int count);
    }

    private final TextChangedCallBack callBack;
    /**
     * One watcher instance, so remove finds exactly what add registered; only onTextChanged is
     * forwarded.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            callBack.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public ScanFocusChangeListener(TextChangedCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Views that are not EditText are ignored.
        if (!(v instanceof EditText)) {
            return;
        }
        if (hasFocus) {
            ((EditText) v).addTextChangedListener(watcher);
        } else {
            ((EditText) v).removeTextChangedListener(watcher);
        }
    }
}
