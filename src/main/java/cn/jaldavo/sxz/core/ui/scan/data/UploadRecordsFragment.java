/*
 * Shows the locally stored scan records for one operation code, within a time window that the
 * hosting UploadRecordActivity supplies, and lets the user pick rows to upload again or to carry
 * into a follow-up scan screen. newInstance stores the code in the arguments, and init reads it
 * back to obtain the database engine, set up the bottom bar and build the list. visibleInitData,
 * and upLoadSuccess after an upload, call getScanData, which queries the engine and replaces the
 * adapter data. The records are untyped objects, so every value is read by reflection through
 * getField. Selection lives in upLoadSelectList as adapter positions written as strings; it is
 * valid only for the data currently shown and is cleared on each reload.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.UploadCallBack;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.data.upload.engine.CustomsReceiveUpload;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.OrgSiteControlCache;
import cn.jaldavo.sxz.core.config.SxzFunctionEnum;
import cn.jaldavo.sxz.core.manager.AccountManager;
import cn.jaldavo.sxz.core.ui.scan.handler.TempConstant;
import cn.jaldavo.sxz.core.utils.CNStatistic;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UploadRecordsFragment extends BaseFragment {

    /**
     * Bundle key written by newInstance and read back in init.
     */
    public static final String OP_CODE_KEY = "opCode";
    private String opCode;
    private TextView tvSelectAll;
    private TextView tvTotalNum;
    private ImageView ivSelectAll;
    private LinearLayout llSelectAll;
    private LinearLayout llBottomOperate;
    private TextView tvBottomLeft;
    private View viewLeftLine;
    private TextView tvBottomCenter;
    private View viewRightLine;
    private TextView tvBottomRight;
    /**
     * Single upload button; initBottomStatus shows it instead of the three-part operation bar for
     * some codes.
     */
    private TextView btnUpload;//底部左侧是 上传按钮
    /**
     * Label prefix shared by btnUpload and tvBottomLeft; updateBottomCount appends the selected
     * count to it.
     */
    private String bottomLeftText = "重新上传";
    /**
     * The center and right labels stay empty unless initBottomStatus fills them; afterCheckTime
     * later routes by matching these texts against SxzFunctionEnum titles.
     */
    private String bottomCenterText = "";
    private String bottomRightText = "";

    private RecyclerView rvRecord;

    /**
     * Picked per opCode in init and used for every query, every upload and each row's upload
     * description.
     */
    private volatile BaseScanDbEngine scanDataEngine;

    private BaseQuickAdapter<Object, BaseViewHolder> adapter;

    /**
     * Taken once when the fragment is constructed; its code filters getScanData queries, and the
     * user is handed to both uploaders.
     */
    private User loginUser = LoginUserManager.getInstance().getUser();
    private boolean isSelectAll = false;

    /**
     * Holds positions such as "0" and "3" rather than records, so an entry only means something
     * against the adapter data that was current when it was added.
     */
    private volatile Set<String> upLoadSelectList = new HashSet<>(100);
    /**
     * Shared by doNext and uploadData; each call replaces the reference, and hideLoading dismisses
     * whichever one is current.
     */
    private CommonLoadingDialog loadingDialog;

    @Override
    public void initView(View view) {
        // Only looks up views here; click handlers are attached later in setListener.
        super.initView(view);
        llSelectAll = view.findViewById(R.id.llSelectAll);
        ivSelectAll = view.findViewById(R.id.ivSelectAll);
        tvSelectAll = view.findViewById(R.id.tvSelectAll);
        tvTotalNum = view.findViewById(R.id.tvTotalNum);
        rvRecord = view.findViewById(R.id.rvRecord);

        llBottomOperate = view.findViewById(R.id.ll_bottom_operate);
        tvBottomLeft = view.findViewById(R.id.tv_bottom_left);
        viewLeftLine = view.findViewById(R.id.view_left_line);
        tvBottomCenter = view.findViewById(R.id.tv_bottom_center);
        viewRightLine = view.findViewById(R.id.view_right_line);
        tvBottomRight = view.findViewById(R.id.tv_bottom_right);
        btnUpload = view.findViewById(R.id.btn_upload);

    }

    @Override
    public int getLayoutId() {//上传记录
        return R.layout.fragment_upload_records;
    }

    /**
     * Passing the code through arguments rather than a field lets init recover it after the
     * framework recreates the fragment.
     */
    public static UploadRecordsFragment newInstance(String opCode) {
        UploadRecordsFragment fragment = new UploadRecordsFragment();
        Bundle args = new Bundle();
        args.putString(OP_CODE_KEY, opCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment was built through newInstance; otherwise
        // this line throws a NullPointerException.
        opCode = this.getArguments().getString(OP_CODE_KEY);
        scanDataEngine = (BaseScanDbEngine) UploadFactory.getScanDataEngine(getContext(), opCode);
        CNStatistic.signStatisticHelper.addNode("upload_records", true);
        // Order matters: initBottomStatus fills the label strings before updateBottomCount writes
        // them, and initRv creates the adapter that getScanData later fills.
        initBottomStatus();
        updateBottomCount();
        initRv();
    }

    @Override
    public void visibleInitData() {
        super.visibleInitData();
        // Records are loaded when the fragment becomes visible, not in init.
        getScanData();
    }


    /**
     * 设置底部显示状态
     */
    private void initBottomStatus() {
        // Codes in this first group get only the upload button. 110, 410, 520 and 710 get the
        // operation bar with a center label, and 410 also gets a right label. For 710 the right
        // text is assigned while its view and divider are set GONE. Any other code changes no
        // visibility here.
        if (TextUtils.equals(opCode, "795") || TextUtils.equals(opCode, "790") ||
                TextUtils.equals(opCode, "210") || TextUtils.equals(opCode, "q_g_l_j") ||
                TextUtils.equals(opCode, "231") || TextUtils.equals(opCode, "215")
        ) {
            btnUpload.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(opCode, "110")) {
            llBottomOperate.setVisibility(View.VISIBLE);
            bottomCenterText = "发件扫描";
            tvBottomCenter.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(opCode, "410")) {
            llBottomOperate.setVisibility(View.VISIBLE);
            bottomCenterText = "签收扫描";
            tvBottomCenter.setVisibility(View.VISIBLE);
            bottomRightText = "派件扫描";
            viewRightLine.setVisibility(View.VISIBLE);
            tvBottomRight.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(opCode, "520")) {
            llBottomOperate.setVisibility(View.VISIBLE);
            bottomCenterText = "派件扫描";
            tvBottomCenter.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(opCode, "710")) {
            llBottomOperate.setVisibility(View.VISIBLE);
            bottomCenterText = "签收扫描";
            tvBottomCenter.setVisibility(View.VISIBLE);
            bottomRightText = "问题件扫描";
            viewRightLine.setVisibility(View.GONE);
            tvBottomRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The upload button and the bottom-left text share one handler; the center and right texts
        // share another, which decides its target from the clicked view's text.
        btnUpload.setOnClickListener(uploadClickListener);
        tvBottomLeft.setOnClickListener(uploadClickListener);
        tvBottomCenter.setOnClickListener(nextClickListener);
        tvBottomRight.setOnClickListener(nextClickListener);
        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first so the loop below sees the new state; with an empty
                // list only the icon changes and the selection is left as it was.
                setSelectAll(!isSelectAll);
                if (null != adapter && !adapter.getData().isEmpty()) {
                    upLoadSelectList.clear();
                    List<Object> upLoadDates = adapter.getData();
                    if (isSelectAll) {
                        for (int i = 0; i < upLoadDates.size(); i++) {
                            // With three rows this fills the set with "0", "1" and "2", the same
                            // position keys that row checkboxes use.
                            upLoadSelectList.add(String.valueOf(i));
                        }
                    }
                    // A full rebind makes every visible row re-read the set and redraw its
                    // checkbox.
                    adapter.notifyDataSetChanged();
                    updateBottomCount();
                }
            }
        });
    }

    /**
     * Only updates the flag and the header icon; callers keep upLoadSelectList in step themselves.
     */
    private void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
        ivSelectAll.setImageResource(selectAll ? R.mipmap.list_radio_sel : R.mipmap.list_radio_nor);
    }

    /**
     * 下一步：选择查看信息
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With nothing selected the click is ignored silently, unlike the upload handler,
            // which shows a warning.
            if (upLoadSelectList.isEmpty()) {
                return;
            }
            // Routing needs synced server time. When it is not synced, confirming the dialog
            // starts a sync, and only a reply with arg1 == 1 closes the dialog and continues; any
            // other reply just shows its message.
            boolean timeSync = TimeSyncManager.getInstance(getContext()).isTimeSync();
            if (!timeSync) {
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "服务器时间同步异常，请确认手机网络通畅，并重新登录", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        TimeSyncManager.getInstance(getContext()).timeSync(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                MyToastUtils.showInfoToast((String) msg.obj);
                                if (msg.arg1 == 1) {
                                    dialog.dismiss();
                                    afterCheckTime(v);
                                }
                                return false;
                            }
                        });
                    }
                });
            } else {
                afterCheckTime(v);
            }
        }
    };

    private void afterCheckTime(View v) {
        // Matching uses startsWith because updateBottomCount appends a count, so a label reads
        // like its title followed by "（3）".
        if (v instanceof TextView) {
            String content = ((TextView) v).getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (content.startsWith(SxzFunctionEnum.SCAN_SEND.getTitle())) {
                // The user is fetched again here; when it is null nothing happens and no loading
                // dialog is shown.
                User user = LoginUserManager.getInstance().getUser();
                if (user != null) {
                    // Routing continues only from checkOk; the shown callback does nothing on
                    // other outcomes.
                    AccountManager.getInstance().checkAccount(getContext(), user.getCompanyCode(), user.getCode(), new AccountManager.CheckAccountCallBack() {
                        @Override
                        public void checkOk() {
                            doNext("/sto/next_site/choose");
                        }
                    });
                }
            } else if (content.startsWith(SxzFunctionEnum.SCAN_SIGN.getTitle())) {
                // Signing is blocked outright when the site cache disallows it, before any
                // permission check.
                if (!OrgSiteControlCache.getInstance().isCanSign()) {
                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "提示", "由于当前网点虚假签收考核未达标，该功能已禁用", false, "我知道了", null);
                    return;
                }
                // When the bit check passes and the host is a StoPermissionActivity, location
                // permission must be granted before routing; in every other case the route opens
                // directly.
                if (PdaUtils.isBitTrue(29) && getContext() != null && getContext() instanceof StoPermissionActivity) {
                    ((StoPermissionActivity) getContext()).checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permissions) {
                            doNext(SxzFunctionEnum.SCAN_SIGN.getRouteUri());
                        }
                    }, "请给与程序定位权限，扫描才能正常使用!", Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    doNext(SxzFunctionEnum.SCAN_SIGN.getRouteUri());
                }
            } else if (content.startsWith(SxzFunctionEnum.SCAN_DELIVERY.getTitle())) {
                doNext(SxzFunctionEnum.SCAN_DELIVERY.getRouteUri());
            } else if (content.startsWith(SxzFunctionEnum.SCAN_PROBLEM.getTitle())) {
                doNext("/sto/issue/choose");
            }
        }
    }

    /**
     * 联网判断时效后的逻辑
     */
    private void doNext(String routeUri) {
        // Builds the hand-off list off the main thread, since it walks the selection and reads
        // fields by reflection, then closes the loading dialog and routes on the main thread.
        loadingDialog = new CommonLoadingDialog(getContext(), "数据装载中...");
        loadingDialog.show();

        Observable.just(upLoadSelectList)
                .subscribeOn(Schedulers.io())
                .map(new Function<Set<String>, ArrayList<ScanDataTemp>>() {
                    @Override
                    public ArrayList<ScanDataTemp> apply(Set<String> strings) throws Exception {
                        ArrayList<ScanDataTemp> selectList = new ArrayList<>();
                        List<Object> upLoadDates = adapter.getData();
                        for (String select_i : strings) {
                            // Each string key is turned back into an adapter position; items come
                            // out in HashSet iteration order, not list order.
                            Object o = upLoadDates.get(Integer.parseInt(select_i));
                            ScanDataTemp scanDataTemp = new ScanDataTemp();
                            // Only waybill number and input weight travel to the next screen;
                            // every other field of the record is dropped.
                            scanDataTemp.setWaybillNo(getField(o, "waybillNo"));
                            scanDataTemp.setInputWeight(getField(o, "inputWeight"));
                            selectList.add(scanDataTemp);
                        }
                        return selectList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<ArrayList<ScanDataTemp>>() {
                    @Override
                    public void accept(ArrayList<ScanDataTemp> scanDataTempArrayList) throws Exception {
                        loadingDialog.dismiss();
                        if (TextUtils.equals(routeUri, "/sto/next_site/choose")) {
                            // The next-site screen receives the list through the static
                            // TempConstant.selectList; every other route gets it as a parcelable
                            // list extra.
                            TempConstant.selectList = scanDataTempArrayList;
                            Router.getInstance().build(routeUri).route();
                        } else {
                            Router.getInstance().build(routeUri)
                                    .paramParcelableArrayList("upload_record_data", scanDataTempArrayList)
                                    .route();
                        }

                    }
                });


    }

    View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An empty selection stops here with a warning and no dialog.
            if (upLoadSelectList.isEmpty()) {
                //提示
                MyToastUtils.showWarnToast("请选择需要重新上传的数据");
                return;
            }
            // The prompt shows how many records will go, for example two selected rows give a
            // count of 2 in the question.
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "确认重新上传" + upLoadSelectList.size() + "条记录？",
                    new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            uploadData();
                        }
                    });
        }
    };


    /**
     * Collects the selected records, picks an uploader by opCode and reports the outcome through
     * UploadCallBack; finish closes the loading dialog, and success reloads the list.
     */
    private void uploadData() {
        loadingDialog = new CommonLoadingDialog(getContext());
        loadingDialog.show();


        // Records are gathered in set iteration order, so upload order can differ from display
        // order.
        List<Object> upLoadDate = new ArrayList<>();
        List<Object> upLoadDates = adapter.getData();
        for (String selectList_i : upLoadSelectList) {
            upLoadDate.add(upLoadDates.get(Integer.parseInt(selectList_i)));
        }

        // "q_g_l_j" goes through CustomsReceiveUpload; every other code goes through
        // CommonScanDataUpload with the same arguments.
        if (TextUtils.equals("q_g_l_j", opCode)) {

            new CustomsReceiveUpload(getContext(), loginUser, scanDataEngine, upLoadDate).uploadAsync(new UploadCallBack() {

                @Override
                public void failed(String message) {
                    MyToastUtils.showErrorToast(message);
                }

                @Override
                public void failed(String code, String message) {
                    MyToastUtils.showErrorToast(message);
                }

                // No toast is shown when the uploader reports no data.
                @Override
                public void noData() {

                }

                @Override
                public void noNet() {
                    MyToastUtils.showWarnToast("请打开网络，重新尝试");
                }

                @Override
                public void finish() {
                    hideLoading();
                }

                @Override
                public void success(int successCount, int failCount) {
                    // upLoadSuccess reloads the list, which also clears the selection.
                    upLoadSuccess(failCount);
                    // Tracks successCount minus failCount, so 5 successes and 1 failure record 4.
                    CNStatistic.track(opCode, "upload_records", (successCount - failCount), null);
                }

                @Override
                public void success(List ScanDataSubmitResult, List UnSorterRequest) {

                }

            });
        } else {
            // Its callbacks mirror the customs branch one for one.
            new CommonScanDataUpload(getContext(), loginUser, scanDataEngine, upLoadDate).uploadAsync(new UploadCallBack() {

                @Override
                public void failed(String message) {
                    MyToastUtils.showErrorToast(message);
                }

                @Override
                public void failed(String code, String message) {
                    MyToastUtils.showErrorToast(message);
                }

                @Override
                public void noData() {

                }

                @Override
                public void noNet() {
                    MyToastUtils.showWarnToast("请打开网络，重新尝试");
                }

                @Override
                public void finish() {
                    hideLoading();
                }

                @Override
                public void success(int successCount, int failCount) {
                    upLoadSuccess(failCount);
                    CNStatistic.track(opCode, "upload_records", (successCount - failCount), null);

                }

                @Override
                public void success(List ScanDataSubmitResult, List UnSorterRequest) {

                }
            });
        }

    }


    /**
     * 上传成功
     */
    private void upLoadSuccess(int failCount) {
        // Any failure count above zero switches the success toast to a warning that states the
        // count.
        if (failCount == 0) {
            MyToastUtils.showSuccessToast("上传成功");
        } else {
            MyToastUtils.showWarnToast("有" + failCount + "条记录上传失败");
        }
        // Reloading replaces the data, so the positions from before the upload are dropped.
        getScanData();
    }

    /**
     * 获取采集的扫描数据
     */
    public void getScanData() {
        // A detached fragment has no activity and skips the query; any host other than
        // UploadRecordActivity fails on the cast below.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        UploadRecordActivity uploadRecordActivity = ((UploadRecordActivity) activity);


        long startTime = uploadRecordActivity.getStartTime();
        long endTime = uploadRecordActivity.getEndTime();

        // A zero start time throws instead of querying.
        if (startTime == 0) {
            throw new IllegalArgumentException("查询扫描数据错误：startTime is zero");
        }
        // The limit 24*60*60*1000 is 86,400,000 ms and still fits in an int. Start 00:00:00.000 to
        // end 23:59:59.999 gives 86,399,999 and passes; a gap of exactly 86,400,000 also passes
        // because the check is a strict greater-than.
        long distance = (endTime - startTime);  // millis
        if (distance > 24 * 60 * 60 * 1000) { // 0-23:59:59
            throw new IllegalArgumentException("查询前：查询扫描数据错误：数据跨度超过一天" + distance);
        }

        // The query is filtered by the login user's code and the literal "1" together with the
        // time window.
        List<Object> scanDates = scanDataEngine.queryByTime(loginUser.getCode(), "1", startTime, endTime);
        // 断言：查询结果跨度不超过一天
        if(scanDates.size() >= 2){
            String scanTime = getField(scanDates.get(0), "scanTime");
            String scanTime1 = getField(scanDates.get(scanDates.size() - 1), "scanTime");
            long distance2 = Long.parseLong(scanTime1) - Long.parseLong(scanTime);
            if(Math.abs(distance2) > 24 * 60 * 60 * 1000){
                throw new IllegalArgumentException("查询后：查询扫描数据错误：数据跨度超过一天" + distance2);
            }
        }

        // The selection is cleared before new data goes in so that old positions never point into
        // the new list.
        upLoadSelectList.clear();
        adapter.setNewData(scanDates);
        tvTotalNum.setText(MessageFormat.format("共 {0} 单", adapter.getData().size()));
        // The header text shows the activity's time description; search does not refresh it.
        tvSelectAll.setText(uploadRecordActivity.getTimeDescription());
        setSelectAll(false);
    }

    /**
     * Applies the same range checks as getScanData, then searches by waybill number within the
     * window; this query does not take the login user's code.
     */
    public void search(String searchWaybill) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        UploadRecordActivity uploadRecordActivity = ((UploadRecordActivity) activity);


        long startTime = uploadRecordActivity.getStartTime();
        long endTime = uploadRecordActivity.getEndTime();

        if (startTime == 0) {
            throw new IllegalArgumentException("查询扫描数据错误：startTime is zero");
        }
        long distance = (endTime - startTime);  // millis
        if (distance > 24 * 60 * 60 * 1000) { // 0-23:59:59
            throw new IllegalArgumentException("查询前：查询扫描数据错误：数据跨度超过一天" + distance);
        }

        List<Object> scanDates = scanDataEngine.searchByTimeAndWaybillNo("1", startTime, endTime, searchWaybill);

        upLoadSelectList.clear();
        adapter.setNewData(scanDates);
        tvTotalNum.setText(MessageFormat.format("共 {0} 单", adapter.getData().size()));
        setSelectAll(false);
    }

    private void initRv() {
        rvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every row is bound through initViewHolder.
        adapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_upload_record) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                initViewHolder(helper, item);
            }
        };
        // The adapter is bound to the RecyclerView before setEmptyView, because inflating the
        // empty layout by id needs the bound RecyclerView as parent.
        adapter.bindToRecyclerView(rvRecord);
        adapter.setEmptyView(R.layout.no_view_data_layout);
        rvRecord.setAdapter(adapter);
    }

    private void initViewHolder(final BaseViewHolder helper, final Object item) {
        TextView tvUploadStatusTop = helper.getView(R.id.tvUploadStatusTop);

        TextView tvCarTaskNum = helper.getView(R.id.tvCarTaskNum);
        // Only code 231 shows the task-number line; an empty task number leaves just the label.
        if (TextUtils.equals(opCode, "231")) {
            tvCarTaskNum.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(getField(item, "transportTaskNo"))) {
                tvCarTaskNum.setText("任务号：");
            } else {
                tvCarTaskNum.setText("任务号：" + getField(item, "transportTaskNo"));
            }
        } else {
            tvCarTaskNum.setVisibility(View.GONE);
        }

        String waybillNo = getField(item, "waybillNo");

        // The else branches matter: rows are recycled, so a badge left VISIBLE by an earlier item
        // would otherwise stay on.
        if (ScanRuleManager.getInstance().isBagCode(waybillNo)) {
            helper.getView(R.id.tvIsBag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tvIsBag).setVisibility(View.GONE);
        }

        if (ScanRuleManager.getInstance().isEBayBill(waybillNo)) {
            helper.getView(R.id.tvIsEbay).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tvIsEbay).setVisibility(View.GONE);
        }

        // For 215 the arrive badge shows only when opUnifyFlag equals "post_arrive".
        if (TextUtils.equals("215", opCode)) {
            String opUnifyFlag = getField(item, "opUnifyFlag");
            if (TextUtils.equals("post_arrive", opUnifyFlag)) {
                helper.getView(R.id.tvIsArrive).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tvIsArrive).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tvIsArrive).setVisibility(View.GONE);
        }

        // For 110 and 120 the fresh badge shows when effectiveType is "8" or the waybill number
        // starts with "77626".
        if (TextUtils.equals(opCode, "110") || TextUtils.equals(opCode, "120")) {//发件界面UI变化
            String effectiveType = getField(item, "effectiveType");
            String wayBillNo = getField(item, "waybillNo");
            if (TextUtils.equals(effectiveType, "8") || wayBillNo.startsWith("77626")) {
                helper.getView(R.id.tvFresh).setVisibility(View.VISIBLE);//万单生鲜标记
            } else {
                helper.getView(R.id.tvFresh).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tvFresh).setVisibility(View.GONE);
        }
        // For 710 the badge shows only when refId reads exactly "1".
        if (TextUtils.equals(opCode, "710")) {
            String signVast = getField(item, "refId");
            if (TextUtils.equals(signVast, "1")) {
                helper.getView(R.id.tvIsRefId).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tvIsRefId).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tvIsRefId).setVisibility(View.GONE);
        }

        // For 795 any non-empty signoffImg shows the image-sign badge.
        if (TextUtils.equals(opCode, "795")) {
            String imgSign = getField(item, "signoffImg");
            if (!TextUtils.isEmpty(imgSign)) {// 图片签收运单标记
                helper.getView(R.id.tvImageSign).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tvImageSign).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tvImageSign).setVisibility(View.GONE);
        }
        LinearLayout llBottom = helper.getView(R.id.llBottom);
        helper.setText(R.id.tvOrderNum, "单号：" + getField(item, "waybillNo"));
        String uploadTime = getField(item, "uploadTime");
        // uploadTime is formatted to hours and minutes only.
        helper.setText(R.id.tvTime, TimeUtil.getStringByFormat(uploadTime, "HH:mm"));
        // Both status texts are fixed; the engine's description below decides which of the two
        // areas is shown.
        helper.setText(R.id.tvUploadStatusTop, "上传成功");
        helper.setText(R.id.tvUploadStatusBottom, "上传成功");

        // The detail screen gets the record's own opCode and uuid, not the fragment's opCode.
        helper.getView(R.id.llDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/business/scan/data/wayBillNoDetails")
                        .paramString("opCode", getField(item, "opCode"))
                        .paramString("uuid", getField(item, "uuid"))
                        .route();
            }
        });

        final ImageView cbSelect = helper.getView(R.id.cbSelect);
        // The position is captured at bind time, and the click listener below uses it as the
        // selection key.
        final int position = helper.getLayoutPosition();
        if (upLoadSelectList.contains(String.valueOf(position))) {
            cbSelect.setBackgroundResource(R.mipmap.list_radio_sel);
        } else {
            cbSelect.setBackgroundResource(R.mipmap.list_radio_nor);
        }

        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this row's key. Deselecting also clears the select-all flag, but
                // selecting the last unselected row does not set it.
                if (!upLoadSelectList.contains(String.valueOf(position))) {
                    upLoadSelectList.add(String.valueOf(position));
                    cbSelect.setBackgroundResource(R.mipmap.list_radio_sel);
                } else {
                    upLoadSelectList.remove(String.valueOf(position));
                    cbSelect.setBackgroundResource(R.mipmap.list_radio_nor);
                    setSelectAll(false);
                }
                updateBottomCount();
            }
        });
        // An empty engine description shows the top status; otherwise the bottom block appears
        // with the description text.
        String uploadDescription = scanDataEngine.getUploadDescription(opCode, item);
        if (TextUtils.isEmpty(uploadDescription)) {
            llBottom.setVisibility(View.GONE);
            tvUploadStatusTop.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            tvUploadStatusTop.setVisibility(View.GONE);
            helper.setText(R.id.tvContent, uploadDescription);
        }

        helper.getView(R.id.tvOrderNum).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press copies the waybill number; returning false leaves the event
                // unconsumed.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData clipData = ClipData.newPlainText("STOCopy", getField(item, "waybillNo"));
                    cm.setPrimaryClip(clipData);
                    MyToastUtils.showSuccessToast("单号复制成功");
                }
                return false;
            }
        });
    }


    /**
     * 更新底部显示文案
     */
    private void updateBottomCount() {
        // Every label gets the same count; with 2 selected, the upload label becomes its prefix
        // followed by "（2）".
        int upLoadCount = upLoadSelectList.size();
        btnUpload.setText(bottomLeftText + String.format("（%d）", upLoadCount));
        tvBottomLeft.setText(bottomLeftText + String.format("（%d）", upLoadCount));
        tvBottomCenter.setText(bottomCenterText + String.format("（%d）", upLoadCount));
        tvBottomRight.setText(bottomRightText + String.format("（%d）", upLoadCount));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so an inherited or missing field
     * gives "" after a printed stack trace; a null value also gives "".
     */
    private String getField(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object fieldValue = field.get(object);
            if (fieldValue != null) {
                return fieldValue.toString();
            }
            return "";
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Guards against a dialog that was never created or is already closed.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
