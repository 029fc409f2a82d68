/*
 * Handles a blocked send scan, where the waybill has no collection scan. It always plays the
 * failure sound, pauses scanning, vibrates and shows a two-button dialog. One button sends the
 * same wrapper on through the callback, and the other routes to the collection scan page with the
 * waybill number. The dismiss listener reopens scanning whichever button is used. Unlike the
 * delivery and sign controls, it does not inspect the result remark.
 */
package cn.jaldavo.sxz.core.manager.control;

import android.content.DialogInterface;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.utils.VibratorUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 发件控制
 */
public class SendScanControl implements IScanControl {

    @Override
    public void handler(ScanDataWrapper wrapper, ScanControlCallBack callBack, ControlResult result) {
        callBack.playFailureSound();
        // The pause is undone only by the dismiss listener, so each path out of the dialog has to
        // dismiss it.
        callBack.pauseScanCode();
        VibratorUtil.vibrator(callBack.getContext());
        QMUIDialog commonAlertDialog =
                CommonAlertDialogUtils.getCommonAlertDialog(callBack.getContext(), 0, "提示",
                        "运单号" + wrapper.waybillNo + "未做收件扫描", false,
                        "继续录入", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Continues processing the same wrapper past this control.
                                callBack.scanControlNext(wrapper);
                            }
                        },
                        "补扫收件", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Opens the collection scan page with the waybill number as
                                // "waybillNo".
                                Router.getInstance().build("/sto/scan/collect")
                                        .paramString("waybillNo", wrapper.waybillNo)
                                        .route();
                            }
                        });

        // Both buttons call dismiss, so scanning is reopened however the dialog closes.
        commonAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.openScanCode();
            }
        });
        commonAlertDialog.show();
    }

}
