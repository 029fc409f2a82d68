package cn.jaldavo.sxz.core.view.keyboard;

import android.text.Editable;

/**
 * Callbacks of the number keyboard: 确定 and 取消 with the text typed, the scan button, and the
 * edit text's changes. Override only what is needed.
 */
public abstract class OnKeyClickListener {

    protected void onConfirmClick(String content) {
    }

    protected void onCancelClick(String content) {
    }

    protected void onScan() {
    }

    protected void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    protected void onTextChanged(CharSequence s, int start, int count) {
    }

    protected void afterTextChanged(Editable s) {
    }
}
