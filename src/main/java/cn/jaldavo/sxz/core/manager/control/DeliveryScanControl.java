/*
 * Handles a blocked delivery scan. After the failure sound, a remark of "6" or "8" only gets an
 * already-signed toast. Any other remark pauses scanning, vibrates and shows a dialog saying the
 * waybill has no arrival scan. One button sends the same wrapper on through the callback, and the
 * other routes to the arrival scan page with the waybill number. The dismiss listener reopens
 * scanning whichever button was used.
 */
package cn.jaldavo.sxz.core.manager.control;

import android.content.DialogInterface;
import android.text.TextUtils;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.utils.VibratorUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 派件控制
 */
public class DeliveryScanControl implements IScanControl {

    @Override
    public void handler(ScanDataWrapper wrapper, ScanControlCallBack callBack, ControlResult result) {
        callBack.playFailureSound();
        // Remarks "6" and "8" are both treated as already signed, so no dialog is built and
        // scanning is never paused on this path.
        if (TextUtils.equals(result.remark, "6") || TextUtils.equals(result.remark, "8")) {
            MyToastUtils.showWarnToast("运单已签收");
        } else {
            VibratorUtil.vibrator(callBack.getContext());
            // Scanning is paused before the dialog appears so new codes are not taken while the
            // user decides; it is reopened in the dismiss listener below.
            callBack.pauseScanCode();
            QMUIDialog commonAlertDialog =
                    CommonAlertDialogUtils.getCommonAlertDialog(callBack.getContext(), 0, "提示",
                            "运单号" + wrapper.waybillNo + "未做到件扫描", false,
                            "继续录入", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Carries on with the same wrapper as if this control had let
                                    // the scan pass.
                                    callBack.scanControlNext(wrapper);
                                }
                            },
                            "补扫到件", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Opens the arrival scan page and passes the waybill number as
                                    // the "waybillNo" string parameter.
                                    Router.getInstance().build("/sto/scan/arrive")
                                            .paramString("waybillNo", wrapper.waybillNo)
                                            .route();
                                }
                            });

            // Both buttons dismiss the dialog, so reopening scanning here covers either choice.
            commonAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callBack.openScanCode();
                }
            });
            commonAlertDialog.show();

        }

    }

}
