package cn.jaldavo.android.base.dialog;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

/**
 * A bottom sheet list (QMUI's list sheet builder); a cancel text adds the cancel button.
 */
public class CommonBottomListSheetBuild extends QMUIBottomSheet.BottomListSheetBuilder {

    public CommonBottomListSheetBuild(Context context) {
        super(context);
    }

    @Override
    public CommonBottomListSheetBuild setCancelText(String cancelText) {
        setAddCancelBtn(true);
        super.setCancelText(cancelText);
        return this;
    }
}
