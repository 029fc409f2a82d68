/*
 * Runs the sign-off flow for a batch of delivery items. checkDuplicate can first filter problem or
 * already-signed items through a dialog. selectSignPerson then checks server time sync and routes
 * to a signer-choice screen, using the status, digest, start time and tag stored on the instance.
 * interceptBill posts the waybill numbers to an intervention check and drops intercepted items. It
 * also builds COD and freight-collect rows into mBottomList and shows on-door and confirmation
 * dialogs before uploadData hands the remaining items to the SignPreCheckResult.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckDirection;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.base.bean.InterceptExtendBean;
import cn.jaldavo.sxz.base.bean.ScanInterceptResult;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.rule.ScanInterceptHandle;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.manager.InterceptHandler;
import cn.jaldavo.sxz.core.ui.delivery.bean.FilterduplicateBean;
import cn.jaldavo.sxz.core.ui.signLocation.SignPreCheckResult;
import cn.jaldavo.sxz.core.utils.CommonDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.PlaySoundPool;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.utils.location.LocationUtil;
import cn.jaldavo.sxz.core.view.dialog.FilterDuplicateDialog;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 代收代付和到付的相关工具类封装
 */
public class ToPayAndCollectUtils {

    /**
     * Rows built from the COD and freight-collect parts of each successful check. remindUser shows
     * them in the confirmation dialog, and whether the list is empty decides if that dialog
     * appears at all. Entries are appended here and are never uploaded themselves.
     */
    private ArrayList<ScanDataTemp> mBottomList = new ArrayList<>();//代收代付

    private List<Delivery> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Set by interceptBill and given the final list in uploadData. While it is null, uploadData
     * does nothing.
     */
    private SignPreCheckResult signCheckResult;
    /**
     * Copied from signType in checkDuplicate and sent as the "status" route parameter.
     */
    private String status;
    /**
     * Digest sent to the signer screen. It holds signType when that is non-empty, otherwise
     * requestParamsMd5.
     */
    private String md5Req = "";
    private Long startTime = 0L;
    private String signPersonTag = "";
    /**
     * Counts intercepted items for the "ignored" toast. It is incremented and never reset in this
     * class.
     */
    private int interceptCount;

    /**
     * Instances come only from newInstance. The context is used for dialogs, network and finishing
     * checks, and routing.
     */
    private ToPayAndCollectUtils(Context context) {
        this.mContext = context;
    }

    public static ToPayAndCollectUtils newInstance(Context context) {
        return new ToPayAndCollectUtils(context);
    }

    /**
     * 过滤重复件
     */
    public void checkDuplicate(List<Delivery> list, String signType, String requestParamsMd5, Long startTime, String signPersonTag) {
        // These fields are stored before the fast-click and empty-list guards, so a call rejected
        // by those guards still overwrites them.
        this.status = signType;
        this.startTime = startTime;
        this.signPersonTag = signPersonTag;
        if (ViewClickUtils.isFastClick()) return;
        if (list == null || list.size() <= 0) return;
        // For example, signType "46" makes md5Req "46", while an empty signType makes it
        // requestParamsMd5.
        if (!TextUtils.isEmpty(signType)) {
            md5Req = signType;
        } else {
            md5Req = requestParamsMd5;
        }

        // The filter dialog is used only when flag bit 43 is set and signType is exactly "46".
        // Every other case goes straight to selectSignPerson with the full list.
        if (PdaUtils.isNewBitTrue(43) && TextUtils.equals("46", signType)) {
            FilterduplicateBean filterduplicateBean = DeliveryHelper.filterProblem(mContext, list);
            if (filterduplicateBean.isHaveData() && PdaUtils.isNewBitTrue(43)) {
                FilterDuplicateDialog dialog = new FilterDuplicateDialog(mContext, filterduplicateBean);
                // && binds tighter than ||, so the left button is hidden when there are no issue
                // items, or when every item is already signed. For example, with 3 items and 3 in
                // signList, it is hidden.
                dialog.setLeftGone(ListUtils.isEmpty(filterduplicateBean.getIssueList()) || ListUtils.isNotEmpty(filterduplicateBean.getSignList()) && filterduplicateBean.getSignList().size() == list.size());
                if (list != null) {
                    // The button labels use the single-item wording for one item and the "all"
                    // wording otherwise.
                    dialog.setConfirmText(list.size() == 1 ? "跳过" : "全部跳过");
                    dialog.setLeftContent(list.size() == 1 ? "直接提交" : "全部提交");
                }

                dialog.setOnResultListener(new FilterDuplicateDialog.OnResultListener() {
                    @Override
                    public void onCancel() {
                        // The left action removes only already-signed items, so issue items still
                        // go on to the signer screen.
                        if (filterduplicateBean.getSignList() != null && filterduplicateBean.getSignList().size() > 0) {
                            list.removeAll(filterduplicateBean.getSignList());
                        }
                        if (ListUtils.isNotEmpty(list)) {
                            selectSignPerson(list, md5Req);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // Confirm removes signed items and then issue items. For example, 5 items
                        // with 1 signed and 2 issue leave 2. If nothing is left, no routing
                        // happens. The removals change the caller's list.
                        if (filterduplicateBean.getSignList() != null && filterduplicateBean.getSignList().size() > 0) {
                            list.removeAll(filterduplicateBean.getSignList());
                        }
                        if (ListUtils.isNotEmpty(list) && filterduplicateBean.getIssueList() != null && filterduplicateBean.getIssueList().size() > 0) {
                            list.removeAll(filterduplicateBean.getIssueList());
                        }
                        if (ListUtils.isNotEmpty(list)) {
                            selectSignPerson(list, md5Req);
                        }
                    }
                });
                dialog.show();
            } else {
                selectSignPerson(list, md5Req);
            }
        } else {
            selectSignPerson(list, md5Req);
        }
    }


    /**
     * 拦截件 代收代付 上门件
     *
     * @param mList
     * @param signType
     */
    public void interceptWaybill(ArrayList<ScanDataTemp> mList, String signType, SignPreCheckResult signCheckResult) {
        // Same as interceptBill with signByPhoto false.
        interceptBill(mList, signType, false, signCheckResult);
    }

    /**
     * @param mList       单号集合
     * @param signType    签收类型
     * @param signByPhoto 是否是拍照签收
     */
    public void interceptBill(ArrayList<ScanDataTemp> mList, String signType, boolean signByPhoto, SignPreCheckResult signCheckResult) {
        // With no network it shows only a toast and leaves signCheckResult unchanged.
        if (DeviceUtils.getNetStatus(mContext) == 0) {
            MyToastUtils.showErrorToast("无网络,无法签收");
            return;
        }

        // Stored before the request so that every later uploadData call, including those from
        // dialog callbacks, reaches this call's callback.
        this.signCheckResult = signCheckResult;
        List<String> codeList = new ArrayList<>();
        for (ScanDataTemp data : mList) {
            codeList.add(data.getWaybillNo());
        }

        // Batch check: the wrapper carries an empty waybill, and the actual numbers go in
        // codeList.
        ScanDataWrapper scanDataWrapper = new ScanDataWrapper("", "795");
        scanDataWrapper.signType = signType;
        InterceptExtendBean interceptExtendBean = new InterceptExtendBean(true);
        // A location is added only when a latitude is known, as "longitude,latitude".
        getLonAndLat(interceptExtendBean);
        interceptExtendBean.oneClickSign = true;
        Map<String, Object> params = ScanInterceptHandle.getCheckParams(scanDataWrapper, interceptExtendBean, "U", codeList);
        // Photo signing adds signWay to the request.
        if (signByPhoto) {
            params.put("signWay", "signPhoto");
        }
        Call call = ApiFactory.getApiService(DataHandleApi.class).waybillInterveneCheck(ReqBodyWrapper.getReqBody(params));
        // The loading dialog is tied to this callback. Its result is handled in success or in one
        // of the two onFailure overloads.
        HttpManager.getInstance().execute(call, new StoResultCallBack<ScanInterceptResult>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(ScanInterceptResult data) {
                // A null result skips all checks and uploads the whole input list.
                if (data == null) {
                    uploadData(mList);
                    return;
                }

                ArrayList<ScanDataTemp> codFreightList = new ArrayList<>();
                ArrayList<ScanDataTemp> onDoorList = new ArrayList<>();

                Map<String, OnlineCheckResponse> map = data.getInterveneContentNew();
                List<ScanInterceptResult.CodContentBean> codList = data.getCodContent();
                List<ScanInterceptResult.FreightCollectContentBean> collectContentBeanList = data.getFreightCollectContent();
                // Each COD entry becomes a new row holding only the waybill, a COD flag and the
                // amount text. These rows go to the confirmation dialog, not to the upload list.
                if (ListUtils.isNotEmpty(codList)) {//代收
                    for (ScanInterceptResult.CodContentBean codContentBean : codList) {
                        ScanDataTemp tempCode = new ScanDataTemp();
                        tempCode.setWaybillNo(codContentBean.getBillCode());
                        tempCode.setIsCod(true);
                        tempCode.setCodAmount(CommonUtils.checkIsEmpty(codContentBean.getCodAmount()));
                        mBottomList.add(tempCode);
                    }
                }
                if (ListUtils.isNotEmpty(collectContentBeanList)) {//代付
                    for (ScanInterceptResult.FreightCollectContentBean collectBean : collectContentBeanList) {
                        ScanDataTemp tempCollect = new ScanDataTemp();
                        tempCollect.setWaybillNo(collectBean.getBillCode());
                        tempCollect.setIsFreightCollect(true);
                        tempCollect.setFreightCollectAmount(CommonUtils.checkIsEmpty(collectBean.getAmount()));
                        mBottomList.add(tempCollect);
                    }
                }
                // Items with a blank waybill number are skipped, so they end up in no list and are
                // never uploaded from the batch path.
                for (ScanDataTemp item : mList) {
                    if (TextUtils.isEmpty(item.getWaybillNo())) {
                        continue;
                    }

                    OnlineCheckResponse response = map.get(item.getWaybillNo());
                    // An on-door item that is also intercepted is dropped with the intercepted
                    // ones. On-door items also go into codFreightList so that "continue" can
                    // still sign them.
                    if (onDoorRemimd(response) && !isInterceptWaybill(response)) {
                        onDoorList.add(item);
                        codFreightList.add(item);
                    } else if (isInterceptWaybill(response)) {//单号拦截并且拦截提醒
                        // Intercepted items join neither list, so the batch path never uploads
                        // them.
                        interceptCount++;
                    } else {
                        codFreightList.add(item);
                    }
                }

                // If the screen is finishing, it stops here with no toast, dialog or upload.
                if (ContextUtil.isFinishing(mContext)) return;

                // A single item with an intervention goes to InterceptHandler instead of the batch
                // summary below.
                if (mList != null && mList.size() == 1) {
                    //单笔提交
                    ScanDataTemp item = mList.get(0);
                    if (item != null && !TextUtils.isEmpty(item.getWaybillNo()) && data != null && map.get(item.getWaybillNo()) != null) {
                        OnlineCheckResponse onlyInterResult = map.get(item.getWaybillNo());
                        //有拦截件
                        if (onlyInterResult.isHasIntervene()) {
                            if (onlyInterResult.getDirectionList() != null && onlyInterResult.getDirectionList().size() > 0) {
                                OnlineCheckDirection onlyIntercept = onlyInterResult.getDirectionList().get(0);
                                //如果需要语音提醒用户
                                if (onlyIntercept != null && !TextUtils.isEmpty(onlyIntercept.getVoicePrompt())) {
                                    // Only the first direction's voice prompt is spoken.
                                    ToolServiceUtils.tts(mContext, onlyIntercept.getVoicePrompt(), 100, 1);
                                }
                            }
                            InterceptHandler.handler(mContext, new ScanDataWrapper(item.getWaybillNo(), "795"), onlyInterResult, new InterceptHandler.InterceptHandlerCallBack() {
                                @Override
                                public void show() {

                                }

                                @Override
                                public void click(boolean result, ScanDataWrapper resultWrapper) {
                                    // On a false result, the original one-item list goes to the
                                    // confirmation dialog when COD or freight rows exist,
                                    // otherwise it is uploaded. A true result ends the flow here.
                                    if (!result) {
                                        if (ListUtils.isNotEmpty(mBottomList)) {
                                            remindUser(mList);
                                        } else {
                                            uploadData(mList);
                                        }
                                    }
                                }
                            });
                            // Skips the count toast and the batch dialogs.
                            return;
                        }
                    }

                }

                if (interceptCount > 0) {
                    MyToastUtils.showInfoToast(String.format("存在%d个拦截件/未满足服务要求的包裹，已忽略", interceptCount));
                }
                // Dialogs run in order of priority: on-door first, then COD/freight confirmation,
                // then direct upload. For example, 4 items with 1 intercepted, 1 on-door and 1 COD
                // row give a toast for 1, then the on-door dialog over 3 items.
                if (ListUtils.isNotEmpty(onDoorList)) {
                    remindUserPerform(codFreightList, onDoorList, mBottomList);
                } else if (ListUtils.isNotEmpty(mBottomList)) {
                    remindUser(codFreightList);
                } else if (ListUtils.isNotEmpty(codFreightList)) {
                    // If every item was intercepted or skipped, nothing is uploaded and the
                    // callback is not called.
                    uploadData(codFreightList);
                }
            }

            @Override
            public void onFailure(int errcode, String msg) {
                // When the check fails, the unchecked input list is signed as is.
                uploadData(mList);
            }

            @Override
            public void onFailure(String code, String msg) {
                uploadData(mList);
            }
        });
    }

    /**
     * Fills location from the cached location detail only. If none is cached, location stays
     * unset.
     */
    private void getLonAndLat(InterceptExtendBean interceptExtendBean) {
        LocationDetail locationDetail = LocationUtil.getInstance().getLocationDetail();
        if (locationDetail != null && !TextUtils.isEmpty(locationDetail.getLatitude())) {
            interceptExtendBean.location = CommonUtils.getLongitudeOrLatitude(locationDetail.getLongitude()) + "," + CommonUtils.getLongitudeOrLatitude(locationDetail.getLatitude());
        }
    }

    /**
     * "Skip" removes the on-door items first; "continue" keeps them. If there are COD/freight
     * lines, the resulting list goes to the confirmation dialog, otherwise it is uploaded.
     */
    private void remindUserPerform(ArrayList<ScanDataTemp> newDelivery, ArrayList<ScanDataTemp> ondoorDelivery, ArrayList<ScanDataTemp> codFreight) {
        CommonAlertDialogUtils.showCommonAlertDialog(mContext, "提示", "送货上门件选择代收点时，请电联避免罚款", "跳过上门件", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Changes the list passed in, which is codFreightList from interceptBill.
                newDelivery.removeAll(ondoorDelivery);
                if (ListUtils.isNotEmpty(codFreight)) {
                    remindUser(newDelivery);
                } else {
                    // Upload happens only if items remain after the on-door items are removed.
                    if (ListUtils.isNotEmpty(newDelivery)) {
                        uploadData(newDelivery);
                    }
                }
            }
        }, "继续签收", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                if (ListUtils.isNotEmpty(codFreight)) {
                    // Continue keeps the on-door items, so newDelivery still holds them.
                    remindUser(newDelivery);
                } else {
                    uploadData(newDelivery);
                }
            }
        });
    }

    /**
     * The only point where items leave this class for signing.
     */
    private void uploadData(ArrayList<ScanDataTemp> list) {
        if (signCheckResult != null) signCheckResult.finish(list);
    }

    /**
     * An item counts as intercepted only when it has an intervention and its first direction's
     * inDbAfterConfirm is "1". Later directions are ignored.
     */
    private boolean isInterceptWaybill(OnlineCheckResponse response) {
        if (response == null) return false;
        if (response.isHasIntervene()) {
            if (response.getDirectionList() != null && response.getDirectionList().size() > 0) {
                return TextUtils.equals("1", response.getDirectionList().get(0).getInDbAfterConfirm());
            }
        }
        return false;
    }

    /**
     * A null response is never on-door. Otherwise the performance status must match the literal
     * exactly.
     */
    private boolean onDoorRemimd(OnlineCheckResponse response) {
        if (response == null) return false;
        return TextUtils.equals("COLLECTION_AND_NOCALL", response.getPerformanceStatus());
    }

    /**
     * The dialog lists all mBottomList rows, but confirm uploads only wrappers. Cancel uploads
     * nothing and ends the flow.
     */
    private void remindUser(ArrayList<ScanDataTemp> wrappers) {
        if (ContextUtil.isFinishing(mContext)) return;
        // Sound id 9 is played once through the shared sound pool.
        PlaySoundPool.getInstance(mContext).playCirculation(9, 1);
        SignConfirmDialog dialog = new SignConfirmDialog(mContext, mBottomList);
        dialog.show();
        dialog.setOnResultListener(new SignConfirmDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                if (ListUtils.isNotEmpty(wrappers)) {
                    uploadData(wrappers);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * When time is not synced, confirming the dialog starts a resync. Any message text is toasted,
     * and routing goes on only when arg1 is 1. Cancelling does nothing.
     */
    public void selectSignPerson(final List<Delivery> list, final String requestMD5) {
        if (!TimeSyncManager.getInstance(mContext).isTimeSync()) {
            CommonDialog.show(mContext, "提示", "服务器时间同步异常，请确认手机网络通畅，并重新登录", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    TimeSyncManager.getInstance(mContext).timeSync(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (msg.obj != null) {
                                MyToastUtils.showInfoToast((String) msg.obj);
                            }
                            if (msg.arg1 == 1) {
                                goToSignPerson(list, requestMD5);
                            }
                            return false;
                        }
                    });
                }
            }, null, true);
        } else {
            goToSignPerson(list, requestMD5);
        }
    }

    private void goToSignPerson(List<Delivery> list, String requestMD5) {
        // When flag bit 29 is set and the context is a StoPermissionActivity, routing waits for
        // fine-location permission. If it is denied, no route happens.
        if (PdaUtils.isBitTrue(29)) {
            if (mContext != null && mContext instanceof StoPermissionActivity) {
                StoPermissionActivity context = (StoPermissionActivity) mContext;
                context.checkAndReqPermission(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> permissions) {
                        // A stored boolean picks which signer-choice route is used.
                        String routePath = StoMmkv.getInstance().getBoolean("isNewSignPerson") ? "/sto/signer/choose/last" : "/sto/signer/choose/new";
                        Router.getInstance().build(routePath).paramInt("sign_status", 1)
                                .paramParcelableArrayList("list_data", (ArrayList) list)
                                .paramString("status", status)
                                .paramString("request_params_md5", requestMD5)
                                .paramLong("SIGN_PERSON_START_TIME_KEY", startTime)
                                .paramString("SIGN_PERSON_TAG_KEY", signPersonTag)
                                .route();
                    }
                }, "请给与程序定位权限，扫描才能正常使用!", "android.permission.ACCESS_FINE_LOCATION");
                // Returns so the direct route below is not also fired.
                return;
            }
        }

        // Same route and parameters as the permission branch, used when no permission step
        // applies.
        String routePath = StoMmkv.getInstance().getBoolean("isNewSignPerson") ? "/sto/signer/choose/last" : "/sto/signer/choose/new";
        Router.getInstance().build(routePath).paramInt("sign_status", 1)
                .paramParcelableArrayList("list_data", (ArrayList) list)
                .paramString("status", status)
                .paramString("request_params_md5", requestMD5)
                .paramLong("SIGN_PERSON_START_TIME_KEY", startTime)
                .paramString("SIGN_PERSON_TAG_KEY", signPersonTag)
                .route();
    }


}
