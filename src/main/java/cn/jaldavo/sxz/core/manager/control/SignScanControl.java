/*
 * Handles a blocked sign scan and picks its reaction from the result remark. Remark "4" means
 * already signed: without a PhotoClickListener a toast is shown, and with one a dialog offers to
 * call it. Any other remark pauses scanning and shows a dialog whose message and make-up button
 * come from the parallel des and buttons arrays, routing to arrival or delivery scanning. The
 * finishing-activity check runs both on entry and again just before the dialog is shown.
 */
package cn.jaldavo.sxz.core.manager.control;

import android.content.DialogInterface;
import android.text.TextUtils;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.VibratorUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 签收控制
 */
public class SignScanControl implements IScanControl {

    /**
     * Null when the no-argument constructor was used; that case picks the toast over the dialog
     * for remark "4".
     */
    private PhotoClickListener onClickListener;

    /**
     * Parallel with des: entry i labels the make-up button for the missing scan that des[i]
     * describes, with i from 0 to 2 as chosen in handler.
     */
    public static final String[] buttons = {"补扫到件", "补扫派件", "补扫到派"};
    public static final String[] des = {"未做到件扫描", "未做派件扫描", "未做到件,派件扫描"};

    public SignScanControl() {
    }

    /**
     * Supplying a listener turns the already-signed toast into a dialog that can call it.
     */
    public SignScanControl(PhotoClickListener clickListener) {
        onClickListener = clickListener;
    }

    @Override
    public void handler(ScanDataWrapper wrapper, ScanControlCallBack callBack, ControlResult result) {
        // Returns before any sound or UI when the activity is finishing. This control plays no
        // failure sound on any path.
        if (ContextUtil.isFinishing(callBack.getContext())) {
            return;
        }

        // The already-signed path never pauses scanning, so there is nothing to reopen.
        if (TextUtils.equals(result.remark, "4")) {
            if (onClickListener == null) {
                MyToastUtils.showWarnToast("运单已签收");
            } else {
                CommonAlertDialogUtils.showCommonAlertDialog(callBack.getContext(), "提示", "运单号" + wrapper.waybillNo + "已签收，不可重复签收。是否上传普通底单？",
                        false,
                        "是", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Runs only when the user picks "是" (yes), after the dialog is
                                // closed.
                                onClickListener.click();
                            }
                        }, "否", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                MyToastUtils.showWarnToast("已取消");
                            }
                        });
            }
        } else {
            callBack.pauseScanCode();
            VibratorUtil.vibrator(callBack.getContext());
            String current_router = "/sto/scan/arrive";
            int index = 0;

            // Remark "1" picks index 0 and the arrival page, and "2" picks index 1 and the
            // delivery page. Any other value, null included, picks index 2, the combined
            // arrival-and-delivery case, which also opens delivery scanning. For example, remark
            // "3" shows des[2], labels the button buttons[2] and routes to /sto/scan/delivery.
            if (TextUtils.equals(result.remark, "1")) {
                index = 0;
                current_router = "/sto/scan/arrive";
            } else if (TextUtils.equals(result.remark, "2")) {
                index = 1;
                current_router = "/sto/scan/delivery";
            } else {
                index = 2;
                current_router = "/sto/scan/delivery";
            }
            // A final copy is needed because the anonymous listener can capture only effectively
            // final locals, and current_router is reassigned above.
            final String targetRouter = current_router;

            // The des and buttons lookups use the outer index; the index parameter of each onClick
            // below belongs to the dialog and shadows it.
            QMUIDialog commonAlertDialog =
                    CommonAlertDialogUtils.getCommonAlertDialog(callBack.getContext(),
                            0, "提示", "运单号" + wrapper.waybillNo + des[index], false,
                            "继续录入", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    callBack.scanControlNext(wrapper);
                                }
                            },
                            buttons[index], new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Besides the waybill number, the raw remark is passed on as
                                    // the "isArriveDelivery" parameter.
                                    Router.getInstance().build(targetRouter)
                                            .paramString("waybillNo", wrapper.waybillNo)
                                            .paramString("isArriveDelivery",result.remark)
                                            .route();
                                }
                            });

            commonAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callBack.openScanCode();
                }
            });

            // Checked again after building the dialog, right before showing it.
            if (!ContextUtil.isFinishing(callBack.getContext()))
                commonAlertDialog.show();

        }

    }

    /**
     * Called when the user agrees to upload an ordinary receipt for an already-signed waybill.
     */
    public interface PhotoClickListener {
        void click();
    }
}
