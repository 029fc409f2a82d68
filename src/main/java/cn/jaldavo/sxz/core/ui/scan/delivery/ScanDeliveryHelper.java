/*
 * Maps a chosen delivery mode and a scanned record to the three-segment code text shown for it. It
 * also shows a fixed notice dialog whose only button closes it. getThreeCode branches on the
 * numeric type codes held by SelectDeliveryType rather than on the enum constants themselves.
 */
package cn.jaldavo.sxz.core.ui.scan.delivery;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ScanDeliveryHelper {

    /**
     * Returns "" when either argument is null or when the type matches no mode. For types 1 to 3
     * the record's replacement code wins, and "保持" is the fallback. For example, type 2 with an
     * empty replacement code yields "保持". For type 4, a replace op of "3" yields "自动选择" whatever
     * code is stored.
     */
    public static String getThreeCode(DeliveryTypeBean source, ScanDataTemp data) {
        if (source != null && data != null) {
            int type = source.getType();
            if (type == SelectDeliveryType.OWN_DELIVERY.type || type == SelectDeliveryType.OHTER_DELIVERY.type || type == SelectDeliveryType.STABE_DELIVERY.type) {
                if (!TextUtils.isEmpty(data.getReplaceDeliveryCode())) {
                    return data.getReplaceDeliveryCode();
                }
                return "保持";
            } else if (type == SelectDeliveryType.STUDY_DELIVERY.type) {
                if (TextUtils.equals("3", data.getReplaceOp())) {
                    return "自动选择";
                } else {
                    return CommonUtils.checkIsEmpty(data.getReplaceDeliveryCode());
                }
            }
        }
        return "";
    }

    public static void showDeliveryArrive(Context context) {
        CommonAlertDialogUtils.showCommonAlertDialog(context, "您的到派合一功能目前管控中，暂无法开启，请让承包区6位数账号xxxxxx登录【网点管家】电脑端开启",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }
}
