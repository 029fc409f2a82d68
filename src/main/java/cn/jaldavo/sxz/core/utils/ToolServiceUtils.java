/*
 * Static entry points that open the SMS send screen, start OCR or text recognition, share content,
 * speak text and check or update the employee number. Most of them forward to the IToolService or
 * IShareService returned by ServiceUtil. A null tool service makes the call do nothing, while a
 * null share service shows a warning toast. Statistic events are recorded whether or not the
 * service was found.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;
import android.os.Parcelable;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.TTS.TTSController;
import cn.jaldavo.sxz.core.cainiao.ICheckEmployeeNoStateCallback;
import cn.jaldavo.sxz.core.cainiao.IDetectIdCardInfoCallback;
import cn.jaldavo.sxz.core.cainiao.IDetectWaybillInfoCallback;
import cn.jaldavo.sxz.core.cainiao.IShareService;
import cn.jaldavo.sxz.core.cainiao.IToolService;
import cn.jaldavo.sxz.core.cainiao.IUpdateEmployeeNoCallback;
import cn.jaldavo.sxz.core.cainiao.MobileBean;
import cn.jaldavo.sxz.core.cainiao.ServiceUtil;
import cn.jaldavo.sxz.core.cainiao.ShareInfo;
import cn.jaldavo.sxz.core.ocr.StoToolUtils;
import cn.jaldavo.sxz.core.ui.sms.SmsSendType;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.List;

public class ToolServiceUtils {


    /**
     * goSms and goYh both route through goSmsSend and differ only in the send type and the
     * statistic key.
     */
    public static void goSms(List<MobileBean> data) {
        goSmsSend(data, SmsSendType.SMS.getType());
        StatisticUtils.clickStatistic("sto_go_bgx_sms");
    }

    public static void goYh(List<MobileBean> data) {
        goSmsSend(data, SmsSendType.CLOUD_CALL.getType());
        StatisticUtils.clickStatistic("sto_go_bgx_yh");
    }

    /**
     * The list is cast to ArrayList, so passing any other List implementation throws
     * ClassCastException. The send type travels as a decimal string.
     */
    private static void goSmsSend(List<MobileBean> beanList, int sendType) {
        Router.getInstance().build("/sto/sms/send")
                .paramParcelableArrayList("data", (ArrayList<? extends Parcelable>) beanList)
                .paramString("sendType", sendType + "")
                .route();
    }

    /**
     * Goes to StoToolUtils directly instead of through the tool service.
     */
    public static void goOcrDetectIdCardInfo(boolean onlyOrcIdCardBackInfo, IDetectIdCardInfoCallback callback) {
        StoToolUtils.goOcrDetectIdCardInfo(onlyOrcIdCardBackInfo, callback);
        StatisticUtils.clickStatistic("sto_idcard_ocr");
    }

    public static void goOcrDetectWaybillInfo(IDetectWaybillInfoCallback callback) {
        IToolService service = ServiceUtil.toolService();
        if (service != null) {
            service.goOcrDetectWaybillInfo(callback);
        }
        StatisticUtils.clickStatistic("sto_waybill_ocr");
    }

    /**
     * 文本识别
     *
     * @param pageSrc  从哪个功能模块打开
     * @param callback
     */
    public static void goTextDetectWaybillInfo(String pageSrc, IDetectWaybillInfoCallback callback) {
        IToolService service = ServiceUtil.toolService();
        if (service != null) {
            service.goTextDetectWaybillInfo(pageSrc, callback);
        }
        StatisticUtils.clickStatistic("sto_go_bgx_textdetect");
    }

    public static void share(ShareInfo shareInfo) {
        IShareService service = ServiceUtil.shareService();
        if (service == null) {
            MyToastUtils.showWarnToast("获取ShareService为空，分享失败");
            return;
        }
        service.share(shareInfo);
    }

    /**
     * Speaks msg through the TTSController obtained with the application context, whatever context
     * is passed.
     */
    public static void tts(Context context, String msg, int canInterrupt, int type) {
        TTSController instance = TTSController.getInstance(AppBaseWrapper.getApplication());
        instance.playText(msg);
    }

    /**
     * Uses the caller's context to obtain the TTSController.
     */
    public static void tts(Context context, String msg) {

        TTSController instance = TTSController.getInstance(context);
        instance.playText(msg);
    }

    /**
     * When the tool service is null, the callback is never invoked, so callers must not wait on
     * it; the same holds for updateEmployeeNo.
     */
    public static void checkEmployeeNoState(ICheckEmployeeNoStateCallback callback) {
        IToolService service = ServiceUtil.toolService();
        if (service != null) {
            service.checkEmployeeNoState(callback);
        }
    }

    public static void updateEmployeeNo(IUpdateEmployeeNoCallback callback) {
        IToolService service = ServiceUtil.toolService();
        if (service != null) {
            service.updateEmployeeNo(callback);
        }
    }

    public static void postEvent(String eventKey, Object data) {
        IToolService service = ServiceUtil.toolService();
        if (service != null) {
            service.postEvent(eventKey, data);
        }
    }

    public static void goCommonScan() {
        IToolService service = ServiceUtil.toolService();
        if (service != null) {
            service.goCommonScan();
        }

    }
}
