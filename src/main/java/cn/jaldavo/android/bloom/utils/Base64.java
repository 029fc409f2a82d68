package cn.jaldavo.android.bloom.utils;

/**
 * The bloom package's name for cn.jaldavo.android.utils.Base64.
 */
public class Base64 extends cn.jaldavo.android.utils.Base64 {
}
