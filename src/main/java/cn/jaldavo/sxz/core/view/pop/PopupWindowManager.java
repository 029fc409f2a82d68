/*
 * Holds at most one PopupWindow in a synchronized singleton; init closes the previous one before
 * building a focusable popup with a transparent background, and the chained setters act on that
 * latest popup.
 */
package cn.jaldavo.sxz.core.view.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Keeps the one open menu popup of a page: init replaces any open one, close dismisses it.
 */
public class PopupWindowManager {

    private static PopupWindowManager instance;
    private PopupWindow popupWindow;

    public static synchronized PopupWindowManager getInstance() {
        if (instance == null) {
            instance = new PopupWindowManager();
        }
        return instance;
    }

    public PopupWindowManager init(View contentView, int width, int height) {
        close();
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public PopupWindowManager setOutsideTouchable(boolean touchable) {
        // Must follow init: before init, or after close, popupWindow is null.
        popupWindow.setOutsideTouchable(touchable);
        return this;
    }

    public PopupWindowManager showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when the popup was not showing, so the chained setters need another init
        // after close.
        popupWindow = null;
    }
}
