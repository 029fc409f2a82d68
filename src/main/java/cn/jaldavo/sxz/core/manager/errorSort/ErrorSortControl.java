/*
 * Shows a sortation-check dialog for a scan, speaks its tip, and reports the chosen option back to
 * the server. handleErrorSort builds an ErrorSortDialog around the stored
 * SortationCodeContentBean, shows it, then speaks the bean's voice tip if it has one. When the
 * dialog returns a choice, the option goes first to the caller's ErrorSortCallBack, then eventBack
 * posts the option, the no-reminder flag, the operation code and the station's codes to
 * HomeApi.sortationCodeCheckBack. All state is set once in the constructor and only read
 * afterwards.
 */
package cn.jaldavo.sxz.core.manager.errorSort;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.bean.SortationCodeContentBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.view.dialog.ErrorSortDialog;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 扫描操作分拣错误校验
 */
public class ErrorSortControl implements ErrorSort {
    private Context context;
    /**
     * Source of the dialog content, the voice tip and the codes sent back; a null value turns
     * every dialog choice into a no-op.
     */
    private SortationCodeContentBean sortStation;
    /**
     * Operation code sent with the report; null or empty falls back to "710" in eventBack.
     */
    private String opCode;
    private ErrorSortCallBack callBack;

    public ErrorSortControl(Context context, String opCode, SortationCodeContentBean bean, ErrorSortCallBack callBack) {
        this.context = context;
        this.sortStation = bean;
        this.callBack = callBack;
        this.opCode = opCode;
    }

    /**
     * 处理分拣错误弹框
     */
    public void handleErrorSort() {
        // The listener fires on a dialog choice, after show() below has returned.
        ErrorSortDialog scanSendErrorSortDialog = new ErrorSortDialog(context, sortStation, new ErrorSortDialog.OnResultListener() {
            @Override
            public void onClick(SortationCodeContentBean.OptionListBean bean, boolean noRemain) {
                // A null option or a null station drops the click entirely, so neither the caller
                // callback nor the server report runs.
                if (bean == null || sortStation == null) return;
                // The caller learns the choice before the network report starts, so its reaction
                // does not wait on the request.
                callBack.getActionType(bean);
                eventBack(bean, noRemain);
            }
        });
        scanSendErrorSortDialog.show();
        // 弹框显示后，语音播报分拣校验提示内容
        if (sortStation != null && !TextUtils.isEmpty(sortStation.getVoiceTips())) {
            ToolServiceUtils.tts(context, sortStation.getVoiceTips(), 100, 1);
        }
    }

    /**
     * 弹框事件回调
     *
     * @param bean     弹框选项
     * @param noRemain 不再提示
     */
    private void eventBack(SortationCodeContentBean.OptionListBean bean, boolean noRemain) {
        // All fields are added together only when sortStation is non-null; the click guard above
        // already ensures this on the dialog path.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        if (sortStation != null) {
            paramMap.put("notRemind", noRemain);//不再提示
            paramMap.put("optionValue", bean.getValue());//功能勾选
            // Example: opCode "" or null gives "710"; opCode "720" is sent unchanged.
            paramMap.put("opCode", TextUtils.isEmpty(opCode) ? "710" : opCode);//默认710
            paramMap.put("secondSortationCode", sortStation.getSecondSortationCode());
            paramMap.put("empCode", sortStation.getEmpCode());
            paramMap.put("thirdSortationCode", sortStation.getThirdSortationCode());//三段码
        }
        Call call = ApiFactory.getApiService(HomeApi.class).sortationCodeCheckBack(ReqBodyWrapper.getReqBody(paramMap));
        // The success handler is empty, so the response is never used and nothing depends on
        // whether the call succeeds.
        HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack() {
            @Override
            public void success(Object o) {

            }
        });
    }

    /**
     * Implemented by the caller to act on the chosen option; called once per accepted dialog
     * click.
     */
    public interface ErrorSortCallBack {
        void getActionType(SortationCodeContentBean.OptionListBean bean);
    }
}
