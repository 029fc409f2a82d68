/*
 * Defers an intercept decision to a button click: the constructor captures the dialog, context,
 * scan data wrapper, online-check direction, map entry and callback, and onClick closes the dialog
 * before passing the other five values unchanged to InterceptHandler.interceptButtonClickNext.
 */
package cn.jaldavo.sxz.core.manager;

import android.content.Context;
import android.view.View;

import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckDirection;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.manager.dialog.InterceptDialog;

import java.util.Map;

public final class InterceptClickListener implements View.OnClickListener {

    public final InterceptDialog dialog;

    public final Context context;

    public final ScanDataWrapper wrapper;

    public final OnlineCheckDirection direction;

    public final Map.Entry entry;

    public final InterceptHandler.InterceptHandlerCallBack callBack;

    /**
     * Every argument is stored as given, with no null checks; a null dialog makes onClick throw
     * before the handler is reached.
     */
    public InterceptClickListener(
            final InterceptDialog dialog,
            final Context context,
            final ScanDataWrapper wrapper,
            final OnlineCheckDirection direction,
            final Map.Entry entry,
            final InterceptHandler.InterceptHandlerCallBack callBack) {
        this.dialog = dialog;
        this.context = context;
        this.wrapper = wrapper;
        this.direction = direction;
        this.entry = entry;
        this.callBack = callBack;

    }

    @Override
    public final void onClick(View view) {
        // Closes the dialog, then handles the clicked entry with the stored values.
        dialog.dismiss();
        InterceptHandler.interceptButtonClickNext(context, wrapper, direction, entry, callBack);
    }
}
