package cn.jaldavo.sxz.core.view;

/**
 * Told the digits once every box of a VerifyEditText is filled.
 */
public interface OnVerifyInputCompleteListener {
    void onComplete(String input);
}
