// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.popup.QMUIListPopup (QMUI 1.4.0 is not served;
// the served 2.0.1 has no such class): hands on to the served 2.0.1 QMUIPopups.listPopup.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public class QMUIListPopup {

    private final Context mContext;
    private final int mDirection;
    private final BaseAdapter mAdapter;
    private QMUIPopup mPopup;
    private int mAnimStyle = QMUINormalPopup.ANIM_AUTO;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        mContext = context;
        mDirection = direction;
        mAdapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        mPopup = QMUIPopups.listPopup(mContext, width, maxHeight, mAdapter, onItemClickListener);
        mPopup.preferredDirection(mDirection);
    }

    /** 1.x styles: 1 grow from left, 2 from right, 3 from centre, 4 auto (2.0.1: 0 auto). */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle == 4 ? QMUINormalPopup.ANIM_AUTO : animStyle;
        if (mPopup != null) {
            mPopup.animStyle(mAnimStyle);
        }
    }

    public void setPreferredDirection(int direction) {
        if (mPopup != null) {
            mPopup.preferredDirection(direction);
        }
    }

    public void show(View anchor) {
        mPopup.animStyle(mAnimStyle);
        mPopup.show(anchor);
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
