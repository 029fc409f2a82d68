/*
 * Lists the locally stored scan records for one operation code that are still waiting to upload or
 * have failed, and lets the user select them, upload them or delete them. init resolves a database
 * engine from the opCode argument and builds a row adapter; changeUpdateUi reads records on an IO
 * thread, turns each into a string map and hands the list to the adapter. Selection lives in two
 * parallel lists, one of waybill numbers and one of row maps, and every path that changes one also
 * changes the other. uploadData matches the selected maps back to database records by uuid and
 * passes them to an upload engine. Its callbacks then reload the list, post a draft-refresh event
 * and write a business log entry.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.ErrorUploadData;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.bean.InterceptConfigDTO;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.upload.ExceptionConfigService;
import cn.jaldavo.sxz.base.data.upload.IScanDataLoad;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.data.upload.engine.CustomsReceiveUpload;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.RefreshDeliverySpfCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.constant.TrailUploadTypeEnum;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.log.LogStringBufferUtil;

import com.alibaba.fastjson.JSON;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DraftFragment extends BaseDraftFragment {
    /**
     * Selection cap: select-all adds at most this many rows, and row taps are refused once the
     * selection is already larger.
     */
    private static final int maxUploadCount = 300; // 最大批量上传条数
    private String opCode;
    private BaseQuickAdapter<Map<String, String>, BaseViewHolder> adapter;

    public static DraftFragment newInstance(String opCode) {
        DraftFragment fragment = new DraftFragment();
        Bundle b = new Bundle();
        b.putString("opCode", opCode);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Chosen in init by UploadFactory from opCode; every query, delete and upload below goes
     * through it.
     */
    private BaseScanDbEngine iScanDataEngine;

    /**
     * Query mode from the last changeUpdateUi call: 0 loads unuploaded and failed records, any
     * other value loads records with status "2". getUploadDataList and the post-upload and
     * post-delete reloads reuse it so they stay on the same view.
     */
    private int type;
    private boolean isSelectAll = false;
    /**
     * Waybill numbers of the selected rows; used for membership checks when drawing a row and for
     * the counts on the activity's buttons.
     */
    private List<String> upLoadSelectList = new ArrayList<>();
    /**
     * Raw records fetched at the start of the last upload; saveBusinessLog also reads it to build
     * the log's extra parameters.
     */
    private List data;
    /**
     * Row maps of the selected rows, kept in step with upLoadSelectList; uploadData matches them
     * by uuid and deleteAllData deletes by their uuid.
     */
    private List<Map<String, String>> upLoadSelectData = new ArrayList<>();
    /**
     * -1 until a single row is deleted, then the adapter's item count after removal; updataCount
     * hides the top bar when it equals 1.
     */
    private int totalCount = -1;
    /**
     * Set to true in uploadData when the offline exception config is non-empty; the failure
     * callbacks use it to pick between the automatic-retry message and the server's message.
     */
    boolean containsConfig = false;
    /**
     * Set only in setUserVisibleHint; visibleInitData clears the selection only after the fragment
     * has been shown once.
     */
    private boolean isvisibleToUser;

    @Override
    public void visibleInitData() {
        // Clears the select-all state on each visible init, and the selection itself only once the
        // tab has become visible.
        super.visibleInitData();
        setSelectAll(false);
        if (upLoadSelectList != null && isvisibleToUser) {
            upLoadSelectList.clear();
            upLoadSelectData.clear();
        }
    }

    /**
     * Stores the flag even when the header icon is not bound yet, so a later toggle still flips
     * the right state.
     */
    private void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        if (ivSelectAll == null) {
            return;
        }
        ivSelectAll.setImageResource(this.isSelectAll ? R.mipmap.list_radio_sel : R.mipmap.list_radio_nor);
    }


    /**
     * Start of the current trail for the business log; set in init and reset after every log
     * write.
     */
    private Long originalStartTime = 0L;
    /**
     * Tag for business logs; saveBusinessLog writes nothing when it is empty.
     */
    private String signPersonTag = "";
    /**
     * Set when uploadData starts; saveBusinessLog measures the upload's cost from it.
     */
    private Long uploadStartTime = 0L;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        originalStartTime = System.currentTimeMillis();
        signPersonTag = TrailUploadTypeEnum.DRAFT_FAILED_MANUAL_OPERATION_UPLOAD.name();
        CNStatistic.signStatisticHelper.addNode("draft", true);
        if (getArguments() != null) {
            // opCode has to be read before the engine lookup below, which is keyed on it.
            opCode = getArguments().getString("opCode");
        }

        iScanDataEngine = (BaseScanDbEngine) UploadFactory.getScanDataEngine(getContext(), opCode);

        adapter = new BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_draft_layout) {
            @Override
            protected void convert(BaseViewHolder helper, final Map<String, String> item) {
                // Rows are string maps produced by changeUpdateUi, so each field is read by its
                // serialized name.
                helper.setText(R.id.tv_waybillNo, "运单号：" + item.get("waybillNo"));
                helper.setText(R.id.tv_time, item.get("opTime"));
                helper.setText(R.id.tv_status_name, "扫描员：" + item.get("userName"));
                ImageView imageView = helper.getView(R.id.ivSelectAll);

                // The icon follows waybill-number membership, so two rows with the same waybill
                // number show the same selection state.
                if (upLoadSelectList.contains(item.get("waybillNo"))) {
                    imageView.setImageResource(R.mipmap.list_radio_sel);
                } else {
                    imageView.setImageResource(R.mipmap.list_radio_nor);
                }

                // 710 且 refId 为 1 时显示标记
                if (TextUtils.equals(opCode, "710")&&item.containsKey("refId")){
                    if (TextUtils.equals(item.get("refId"),"1")){
                        helper.getView(R.id.tvIsRefId).setVisibility(View.VISIBLE);
                    }else {
                        helper.getView(R.id.tvIsRefId).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.tvIsRefId).setVisibility(View.GONE);
                }

                String sendStatus = item.get("sendStatus");

                RelativeLayout mRlErrorReason = helper.getView(R.id.rlErrorReason);

                // Only sendStatus "2" counts as a failure and shows the error reason; any other
                // value, including a missing one, shows the row as not uploaded.
                if ("2".equals(sendStatus)) {
                    mRlErrorReason.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvErrorReason, item.get("errorDescription"));
                    helper.setText(R.id.tv_upload_status, "上传失败");
                } else {
                    mRlErrorReason.setVisibility(View.GONE);
                    helper.setText(R.id.tv_upload_status, "未上传");
                }

                // Deleting needs confirmation, and the record is removed only when
                // checkWayBillNoISUpload returns true. The database row goes by uuid, the adapter
                // row by position, and both selection lists are cleaned. updataCount runs either
                // way so the button labels stay current.
                helper.getView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showScanDialog(new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                boolean needUpload = checkWayBillNoISUpload(iScanDataEngine, item.get("uuid"));
                                if (needUpload) {
                                    iScanDataEngine.deleteByKey(item.get("uuid"));
                                    // Removes the row in place instead of querying again; other
                                    // draft views learn of the change from the event posted next.
                                    remove(helper.getLayoutPosition());
                                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_DRAFT_DATA, true));
                                    if (item.containsKey("waybillNo")) {
                                        if (upLoadSelectList.contains(item.get("waybillNo"))) {
                                            upLoadSelectList.remove(item.get("waybillNo"));
                                            // This is the same map object that was added on
                                            // selection, so the map's equality finds it in the
                                            // list.
                                            upLoadSelectData.remove(item);
                                        }
                                    }
                                    totalCount = adapter.getItemCount();
                                }
                                updataCount();
                                dialog.dismiss();
                            }
                        });

                    }
                });

                helper.getView(R.id.tv_waybillNo).setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // A long press copies the row's waybill number to the system clipboard and
                        // confirms with a toast.
                        ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(AppBaseWrapper.getApplication().CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(item.get("waybillNo"));
                        MyToastUtils.showSuccessToast("单号复制成功");

                        return false;
                    }
                });


                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail page for this record, identified by its opCode and
                        // uuid.
                        Router.getInstance().build("/business/scan/data/wayBillNoDetails")
                                .paramString("opCode", item.get("opCode"))
                                .paramString("uuid", item.get("uuid"))
                                .route();
                    }
                });

                helper.getView(R.id.flSelectAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cap is checked before the toggle, so once more than maxUploadCount
                        // rows are selected, taps that would deselect a row are refused too.
                        if (upLoadSelectList.size() > maxUploadCount) {
                            MyToastUtils.showInfoToast("最多选择300条");
                            return;
                        }

                        if (!upLoadSelectList.contains(item.get("waybillNo"))) {
                            upLoadSelectList.add(item.get("waybillNo"));
                            upLoadSelectData.add(item);
                            // When the selection reaches the adapter's row count the header shows
                            // select-all; for example, tapping the 5th of 5 rows turns it on.
                            if (upLoadSelectList.size() == adapter.getItemCount()) {
                                setSelectAll(true);
                            }
                        } else {
                            upLoadSelectData.remove(item);
                            upLoadSelectList.remove(item.get("waybillNo"));
                            setSelectAll(false);
                        }
                        updataCount();
                        // Redraws every row, because the icon state is read from upLoadSelectList
                        // each time a row is bound.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rcvDraft.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
        // First load; setUserVisibleHint reloads again each time the tab is shown.
        changeUpdateUi(ScanDataDraftActivity.QUERY_TYPE);
        // The header flips select-all and starts from an empty selection. When turning it on, rows
        // that have a waybill number are added until the cap. With 350 such rows, the first 300
        // are selected and a toast appears at the 301st. Turning it off leaves both lists empty.
        mLlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectAll(!isSelectAll);
                upLoadSelectList.clear();
                upLoadSelectData.clear();
                if (adapter == null) {
                    return;
                }
                List<Map<String, String>> data = adapter.getData();
                if (isSelectAll && data != null && data.size() > 0) {
                    int count = 0;
                    for (Map<String, String> item : data) {
                        if (item.containsKey("waybillNo")) {
                            count++;
                            if (count > maxUploadCount) {
                                MyToastUtils.showInfoToast("最多选择300条");
                                break;
                            }
                            upLoadSelectList.add(item.get("waybillNo"));
                            upLoadSelectData.add(item);
                        }
                    }
                }
                updataCount();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isvisibleToUser = isVisibleToUser;
            // Reloads the list each time the tab becomes visible, then records a tab statistic for
            // opCodes 710, 795 and 410.
            changeUpdateUi(ScanDataDraftActivity.QUERY_TYPE);
            if (getArguments() != null) {
                String opCode = getArguments().getString("opCode");
                if (TextUtils.equals(opCode, "710")) {
                    StatisticUtils.clickStatistic("tab_x_delivery_package");
                } else if (TextUtils.equals(opCode, "795")) {
                    StatisticUtils.clickStatistic("tab_x_sign_package");
                } else if (TextUtils.equals(opCode, "410")) {
                    StatisticUtils.clickStatistic("tab_x_issue_package");
                }
            }
        }
    }

    @Override
    public void changeUpdateUi(int type) {
        // type is stored before the user check, so later reloads use this mode even if this call
        // loads nothing.
        this.type = type;
        if (user == null) {
            return;
        }

        // The query runs on an IO thread and the adapter is updated on the main thread.
        // bindToLifecycle drops the result if the fragment's lifecycle ends first, and errors are
        // only printed.
        Observable.just(type)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<Map<String, String>>>() {
                    @Override
                    public List<Map<String, String>> apply(Integer integer) {
                        List list = null;
                        if (integer == 0) {
                            list = iScanDataEngine.queryAllNoAndError(user.getCode());
                        } else {
                            list = iScanDataEngine.queryAllByStatus(user.getCode(), "2");
                        }

                        // A round trip through JSON turns the engine's entity objects into string
                        // maps, so the adapter can handle every opCode's record type the same way.
                        return GsonUtils.getGson()
                                .fromJson(GsonUtils.toJson(list), new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Consumer<List<Map<String, String>>>() {
                    @Override
                    public void accept(List<Map<String, String>> list) {
                        // The select-all header is shown only when there are rows.
                        if (list != null && list.size() > 0) {
                            mLlTop.setVisibility(View.VISIBLE);
                        } else {
                            mLlTop.setVisibility(View.GONE);
                        }
                        adapter.setNewData(list);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });

    }


    /**
     * Runs the same query as changeUpdateUi, but synchronously on the caller's thread and without
     * conversion, returning the engine's entity objects. Upload matching and the log sizes use
     * these.
     */
    private List getUploadDataList() {
        if (type == 0) {
            return iScanDataEngine.queryAllNoAndError(user.getCode());
        } else {
            return iScanDataEngine.queryAllByStatus(user.getCode(), "2");
        }
    }


    @Override
    public void uploadData() {
        // The start time is set before any early return, so it belongs to the latest upload
        // attempt.
        uploadStartTime = System.currentTimeMillis();
        if (ContextUtil.isFinish(getContext())) {
            return;
        }

        if (DeviceUtils.getNetStatus(AppBaseWrapper.getApplication()) == 0) {
            MyToastUtils.showErrorToast("无网络,无法上传");
            return;
        }

        // A fresh query is taken here because the list on screen holds converted maps, and the
        // upload engines are given database entities.
        data = getUploadDataList();

        if (upLoadSelectData == null || upLoadSelectData.size() <= 0) {
            MyToastUtils.showInfoToast("还未选择数据");
            return;
        }

        if (data == null || data.size() <= 0) {
            MyToastUtils.showInfoToast("暂无数据，请刷新界面");
            return;
        }
        final CommonLoadingDialog dialog = new CommonLoadingDialog(getContext());
        dialog.show();

        List list = new ArrayList();
        // When the selection size equals the fresh record count, the whole fresh list is uploaded
        // without comparing ids. Otherwise each record is compared with each selected map by uuid:
        // 200 records and 50 selections make 10,000 comparisons.
        if (upLoadSelectData.size() == data.size()) {
            list = getUploadDataList();
        } else {
            for (Object o : data) {
                for (Map<String, String> map : upLoadSelectData) {
                    if (map.containsKey("uuid") && TextUtils.equals(map.get("uuid"), getField(o, "uuid"))) {
                        list.add(o);
                    }
                }
            }
        }


        IScanDataLoad mScanDataLoad;
        // Records from CustomsReceiveDbEngine go to CustomsReceiveUpload; every other engine uses
        // CommonScanDataUpload.
        if (iScanDataEngine instanceof CustomsReceiveDbEngine) {
            mScanDataLoad = new CustomsReceiveUpload(getContext(), user, iScanDataEngine, list);
        } else {
            mScanDataLoad = new CommonScanDataUpload(getContext(), user, iScanDataEngine, list);
        }
        if(ExceptionConfigService.getOfflineConfig(getContext()).size()>0){
            containsConfig = true;
        }
        mScanDataLoad.uploadAsync(new UploadCallBack() {
            @Override
            public void finish() {
                dialog.dismiss();
            }

            @Override
            public void success(int successSize, int failSize) {
                if (failSize == 0) {
                    MyToastUtils.showSuccessToast("上传成功");
                } else {
                    MyToastUtils.showWarnToast("有" + failSize + "条记录上传失败");
                }
                // After a count-based success the list is reloaded in the same mode and other
                // draft views are told to refresh. The tracker receives successSize minus
                // failSize. The log's upload number is the size of the list that remains after
                // upload.
                changeUpdateUi(type);
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_DRAFT_DATA, true));
                CNStatistic.track(opCode, "draft", successSize - failSize, null);
                try {
                    saveBusinessLog(getUploadDataList().size(), 1, null);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void success(List finalSuccessScanDataList, List errorUploadDataList) {
                // The success-list cache update runs only when an intercept config is stored and
                // the logged-in user's company code is in its gray-level list.
                String interceptConfig = SPUtils.getInstance(DraftFragment.this.getContext())
                        .getString("INTERCEPT_CAPITAL_LOSS_KEY", "");
                if (!TextUtils.isEmpty(interceptConfig)) {
                    List<String> grayLevelList = JSON.parseObject(interceptConfig, InterceptConfigDTO.class)
                            .getGrayLevelList();
                    User loginUser = LoginUserManager.getInstance().getUser();
                    if (loginUser != null && grayLevelList != null && grayLevelList.contains(loginUser.getCompanyCode())) {
                        saveSpf(finalSuccessScanDataList, errorUploadDataList);
                    }
                }
                dialog.dismiss();
                try {
                    saveBusinessLog(getUploadDataList().size(), 1, null);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void failed(String msg) {
                // With an offline config present, the user is told the upload will retry
                // automatically; otherwise the given message is shown.
                if(containsConfig){
                    MyToastUtils.showErrorToast("提交失败，系统将自动重新上传，请检查网络并保持APP开启");
                }else {
                    MyToastUtils.showErrorToast(msg);
                }
                try {
                    saveBusinessLog(getUploadDataList().size(), 0, msg);
                } catch (Exception e) {
                    e.getMessage();
                }
                dialog.dismiss();
            }

            @Override
            public void failed(String code, String msg) {
                if(containsConfig){
                    // With an offline config, only these two codes get the automatic-retry
                    // message; other codes show the server's message. The logged reason is
                    // "code:msg".
                    if(TextUtils.equals(code,"9999999") || TextUtils.equals(code,"9990003")){
                        MyToastUtils.showErrorToast("提交失败，系统将自动重新上传，请检查网络并保持APP开启");
                    }else {
                        MyToastUtils.showErrorToast(msg);
                    }
                }else {
                    MyToastUtils.showErrorToast(msg);
                }

                try {
                    saveBusinessLog(getUploadDataList().size(), 0, code + ":" + msg);
                } catch (Exception e) {
                    e.getMessage();
                }
                dialog.dismiss();
            }

            @Override
            public void noNet() {
                MyToastUtils.showWarnToast("无网络");
                dialog.dismiss();
            }

            @Override
            public void noData() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps the successful records whose waybill number does not appear in the error list, then
     * updates delivery caches keyed by record type. For example, successes A, B, C with B in the
     * errors leave A and C. Records of other types, or with an empty waybill number, are dropped
     * while filtering. With no errors, the success list is used unchanged.
     */
    private void saveSpf(List finalSuccessScanDataList, List errorUploadDataList) {
        List dbDatas;
        if (errorUploadDataList != null && errorUploadDataList.size() > 0) {
            dbDatas = new ArrayList<>();
            for (int i = 0; i < finalSuccessScanDataList.size(); i++) {
                Object o = finalSuccessScanDataList.get(i);
                String waybillNo = "";
                if (o instanceof ExpressSignIn) {
                    waybillNo = ((ExpressSignIn) o).getWaybillNo();
                } else if (o instanceof ExpressDispatch) {
                    waybillNo = ((ExpressDispatch) o).getWaybillNo();
                } else if (o instanceof ExpressIssue) {
                    waybillNo = ((ExpressIssue) o).getWaybillNo();
                }
                if (!TextUtils.isEmpty(waybillNo)) {
                    boolean isInError = false;
                    for (int index = 0; index < errorUploadDataList.size(); index++) {
                        Object oError = errorUploadDataList.get(index);
                        String waybillNoTemp = "";
                        if (oError instanceof ErrorUploadData) {
                            waybillNoTemp = ((ErrorUploadData) oError).waybillNo;
                        }
                        if (waybillNo.equals(waybillNoTemp)) {
                            isInError = true;
                        }
                    }
                    if (!isInError) {
                        dbDatas.add(finalSuccessScanDataList.get(i));
                    }
                }
            }
        } else {
            dbDatas = finalSuccessScanDataList;
        }
        if (dbDatas != null && dbDatas.size() > 0) {
            boolean haveSign = false;
            boolean haveDispatch = false;
            boolean haveIssue = false;
            if (dbDatas.size() > 0) {
                // Only the first record's type chooses which caches are updated, on the assumption
                // that one upload holds a single record type.
                Object o = dbDatas.get(0);
                if (o instanceof ExpressSignIn) {
                    haveSign = true;
                } else if (o instanceof ExpressDispatch) {
                    haveDispatch = true;
                } else if (o instanceof ExpressIssue) {
                    haveIssue = true;
                }
            }

            if (haveSign) {
                RefreshDeliverySpfCache.syncRefSpfCache(getContext(), dbDatas, "delivery_list_default_key");
                RefreshDeliverySpfCache.updateDeliveryRefSpfCache(getContext(), dbDatas, "recived_list_default_key");
            } else if (haveIssue) {
                RefreshDeliverySpfCache.syncRefSpfCache(getContext(), dbDatas, "delivery_list_default_key");
                RefreshDeliverySpfCache.updateDeliveryRefSpfCache(getContext(), dbDatas, "issue_list_default_key");
            } else if (haveDispatch) {
                RefreshDeliverySpfCache.updateDeliveryRefSpfCache(getContext(), dbDatas, "delivery_list_default_key");
            }
        }
    }

    /**
     * Reads a field by reflection and returns it as a string, or "" when the value is null or
     * reading fails. getDeclaredField looks only at the object's own class, so a field declared in
     * a superclass also gives "" and the record matches no selection.
     */
    private String getField(Object obj, String fieldName) {
        Field field = null;
        String fieldString = null;
        try {
            field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object o = field.get(obj);
            if (null != o) {
                fieldString = o.toString();
                return fieldString;
            }
            return "";
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void deleteAllData() {
        // Batch delete needs a selection first, then a confirmation. Each selected record is
        // deleted by uuid only when checkWayBillNoISUpload allows it. Afterwards both lists and
        // the select-all state are cleared, the list is queried again and a refresh event is
        // posted.
        if (upLoadSelectData == null || upLoadSelectData.size() <= 0) {
            MyToastUtils.showInfoToast("请先选择数据");
            return;
        }
        if (adapter == null || upLoadSelectList == null) {
            return;
        }

        showScanDialog(new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                for (Map<String, String> item : upLoadSelectData) {
                    boolean needUpload = checkWayBillNoISUpload(iScanDataEngine, item.get("uuid"));
                    if (needUpload) {
                        iScanDataEngine.deleteByKey(item.get("uuid"));
                        upLoadSelectList.remove(item.get("waybillNo"));
                    }
                }
                setSelectAll(false);
                upLoadSelectData.clear();
                upLoadSelectList.clear();
                changeUpdateUi(type);
                updataCount();
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_DRAFT_DATA, true));
                dialog.dismiss();
            }
        });
    }

    /**
     * Assumes the host activity is ScanDataDraftActivity, whose upload and delete buttons show the
     * selection count; any other host fails on the cast.
     */
    private void updataCount() {
        int size = upLoadSelectList.size();
        ((ScanDataDraftActivity) getActivity()).tvUpload.setText("立即上传（" + size + "）");
        ((ScanDataDraftActivity) getActivity()).tvDelete.setText("批量删除（" + size + "）");
        if (totalCount == 1) {
            mLlTop.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isUseEventBus() {
        return super.isUseEventBus();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Writes one business log entry for an upload. Cost runs from uploadStartTime and trail time
     * from originalStartTime; for example, a screen opened at 0 s, an upload started at 40 s and a
     * log written at 45 s give a cost of 5000 ms and a trail time of 45000 ms. originalStartTime
     * is then reset so the next entry measures from this one. Any exception is swallowed.
     */
    public void saveBusinessLog(Integer uSize, Integer status, String throwableMsg) {
        try {
            if (!TextUtils.isEmpty(signPersonTag)) {
                Long endTime = System.currentTimeMillis();

                // Extra parameters come from the records fetched at upload start and from the
                // failure message, which is null on success.
                Map tag = LogStringBufferUtil.getInstance().composeBizExtParams(data, throwableMsg);
                BusinessLogUploadDTO businessLogUploadDTO = new BusinessLogUploadDTO();
                businessLogUploadDTO.setTag(signPersonTag);
                businessLogUploadDTO.setActionType("BIZ_HTTPS");
                businessLogUploadDTO.setEmpCode(user.getCode());
                businessLogUploadDTO.setOpCode(opCode);
                businessLogUploadDTO.setUploadNumber(uSize);
                businessLogUploadDTO.setCost(endTime - uploadStartTime);
                businessLogUploadDTO.setStartTime(originalStartTime);
                businessLogUploadDTO.setEndTime(endTime);
                businessLogUploadDTO.setStatus(status);
                businessLogUploadDTO.setAppVersion(DeviceUtils.getAppVersion(getContext()));
                businessLogUploadDTO.setSystemType("Android");
                businessLogUploadDTO.setTrailUseTime(endTime - originalStartTime);
                businessLogUploadDTO.setExtParams(JSON.toJSONString(tag));

                BusinessLogUtils.saveBizLog(businessLogUploadDTO);
                originalStartTime = System.currentTimeMillis();
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public boolean showAllDelete() {
        return true;
    }

}
