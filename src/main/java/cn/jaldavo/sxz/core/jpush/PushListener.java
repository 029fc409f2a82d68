package cn.jaldavo.sxz.core.jpush;

/**
 * The home page's listener for push messages; the home page only keeps one while it is shown.
 */
public class PushListener {
}
