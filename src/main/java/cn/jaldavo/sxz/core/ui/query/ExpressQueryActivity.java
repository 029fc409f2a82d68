/*
 * Looks up a waybill's tracking and keeps a capped, cached history of recent lookups. A number can
 * arrive as an intent extra, from the custom key board's confirm key, from a scan result or from a
 * tapped history row, and every path passes through getTraceListByWaybillNo, which validates it
 * with ScanRuleManager. Two requests run in sequence: first the trace list, then, only when traces
 * exist, the delivery detail, after which the track screen opens with both. The isSave flag is set
 * before each lookup and decides whether a successful detail call prepends a dated entry to
 * queryRecord. That list is mirrored to a JSON cache and reloaded on every resume.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ExpressDetail;
import cn.jaldavo.sxz.core.bean.ExpressQueryEntity;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoardLayout;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;
import cn.jaldavo.sxz.db.Delivery;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class ExpressQueryActivity extends SxzCoreThemeActivity {
    private EditText etSearch;
    private ImageView ivScan;
    private LinearLayout llRecode;
    private ImageView ivDelete;
    private TextView tvDelete;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<ExpressQueryEntity, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private KeyBoardHelper keyBoardHelper;
    /**
     * In-memory history, newest first and capped at SAVECOUNT entries, kept in step with the cache
     * key "queryRecord"; noSave searches it to avoid duplicate entries.
     */
    private List<ExpressQueryEntity> queryRecord = new ArrayList<>();
    /**
     * Request code passed to the scan route, so onActivityResult knows a result is a scanned
     * waybill number.
     */
    private static final int WAYBILLNO = 100;
    /**
     * Upper bound on stored history entries; saveQueryHistory drops the oldest entry once the list
     * grows past it.
     */
    private static final int SAVECOUNT = 20;
    /**
     * Intent extra key through which a caller can hand in a number to look up as soon as the
     * screen opens.
     */
    public static final String WAY_BILL_NO = "wayBillNo";
    /**
     * Set before every lookup and read only in the delivery-detail success callback; true means
     * the number is not yet in the history and should be recorded.
     */
    private boolean isSave = false;
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_query;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        llRecode = (LinearLayout) findViewById(R.id.ll_recode);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Both pull-to-refresh and load-more are switched off, so the layout only hosts the
        // history list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView();

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        String wayBillNo = bundleWarp.getString(WAY_BILL_NO, "");
        // An empty extra means no number was passed, and the screen simply waits for input.
        if (!TextUtils.isEmpty(wayBillNo)) {
            if (ScanRuleManager.getInstance().isWaybillCode(wayBillNo)) {
                // History is loaded before request runs so that noSave checks the stored entries;
                // otherwise it would see an empty list and record a number that is already saved.
                getHistory();
                request(wayBillNo.trim());
            } else {
                MyToastUtils.showWarnToast("请输入正确的运单号");
            }
        }

        InputKeyBoardLayout layout = new InputKeyBoardLayout(this);
        keyBoardHelper = new KeyBoardHelper(layout.getKeyBoardView(), etSearch);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String content) {
                if (TextUtils.isEmpty(content)) {
                    MyToastUtils.showWarnToast("运单号不能为空");
                    return;
                }
                if (noSave(content)) {
                    isSave = false;
                } else {
                    isSave = true;
                }
                getTraceListByWaybillNo(content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the history from the cache each time the screen comes back, for example after
        // returning from the track screen.
        getHistory();
    }

    /**
     * Returns true when an entry with an exactly equal waybill number already exists, which
     * callers turn into isSave = false. An empty history always returns false.
     */
    private boolean noSave(String waybillNo) {
        for (ExpressQueryEntity entity : queryRecord) {
            if (waybillNo.equals(entity.getWaybillNo())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears queryRecord, then refills it from the cache. An empty or missing cache only hides the
     * history section and leaves the adapter's data untouched.
     */
    private void getHistory() {
        queryRecord.clear();
        String historyValue = CommonUtils.getCacheJson(queryRecord, "queryRecord");
        if (TextUtils.isEmpty(historyValue)) {
            llRecode.setVisibility(View.GONE);
        } else {
            llRecode.setVisibility(View.VISIBLE);
            List<ExpressQueryEntity> historyList = GsonUtils.fromJson(historyValue, new TypeToken<List<ExpressQueryEntity>>() {
            }.getType());
            queryRecord.addAll(historyList);
            adapter.setNewData(historyList);
        }
    }

    /**
     * Shows the history section only while queryRecord holds at least one entry.
     */
    private void showRecode() {
        if (queryRecord.size() > 0) {
            llRecode.setVisibility(View.VISIBLE);
        } else {
            llRecode.setVisibility(View.GONE);
        }
    }


    /**
     * Adds at the head, then trims one from the tail. With 20 saved entries, a new lookup makes 21
     * and the oldest is removed, leaving 20, and the adapter and the cache both receive the
     * result.
     */
    private void saveQueryHistory(ExpressQueryEntity entity) {
        queryRecord.add(0, entity);
        if (queryRecord.size() > SAVECOUNT) {
            queryRecord.remove(queryRecord.size() - 1);
        }
        adapter.setNewData(queryRecord);
        CommonUtils.saveCacheJson(queryRecord, "queryRecord");
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no data; getHistory and saveQueryHistory fill it.
        adapter = new BaseQuickAdapter<ExpressQueryEntity, BaseViewHolder>(R.layout.item_express_query, null) {

            @Override
            protected void convert(BaseViewHolder holder, ExpressQueryEntity item) {
                holder.setText(R.id.tv_waybillNo, item.getWaybillNo());
                holder.setText(R.id.tv_date, item.getQueryDate());
                holder.setText(R.id.tv_state, CommonUtils.checkIsEmpty(item.getScanType()));
                // The remark row is hidden explicitly when the remark is empty, because recycled
                // holders would otherwise still show a remark from an earlier item.
                if (!TextUtils.isEmpty(item.getRemark())) {
                    holder.setVisible(R.id.tv_remark, true);
                    holder.setText(R.id.tv_remark, "备注：" + item.getRemark());
                } else {
                    holder.getView(R.id.tv_remark).setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpressQueryEntity entity = (ExpressQueryEntity) adapter.getItem(position);
                // A tapped row is already in the history, so this lookup never adds another entry.
                isSave = false;
                getTraceListByWaybillNo(entity.getWaybillNo());
            }
        });
    }

    /**
     * Second request of a lookup, made only with a non-empty trace list. On success it may record
     * history and then opens the track screen with the number, the delivery detail and the traces.
     */
    public void getDeliveryListFromServer(final String waybillNo, final List<ExpressDetail.TraceListBean> traceList) {
        Map<String, Object> map = new HashMap<>();
        map.put("waybillNo", waybillNo);
        Call deliveryListCall = ApiFactory.getApiService(HomeApi.class).getDeliveryDetail2(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(deliveryListCall, getRequestId(), new StoResultCallBack<Delivery>() {

            @Override
            public void success(Delivery data) {
                /*保存快件查询记录start*/
                if (isSave) {
                    // The entry is dated today in yyyy-MM-dd form. Its scan type is the first
                    // trace's scan type behind a fixed prefix, and is left unset when there are no
                    // traces.
                    ExpressQueryEntity entity = new ExpressQueryEntity(waybillNo, TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
                    if (traceList != null && traceList.size() > 0) {
                        entity.setScanType("已" + CommonUtils.checkIsEmpty(traceList.get(0).getScanType()));
                    }
                    saveQueryHistory(entity);
                    // Clearing the search box and refreshing the section visibility happen only
                    // when a new entry was saved.
                    etSearch.setText("");
                    showRecode();
                }
                /*保存快件查询记录end*/

                Router.getInstance().build("/sto/waybill/track")
                        .paramString("waybillNo", waybillNo)
                        .paramParcelable("delivery", data)
                        .paramParcelableArrayList("traceList", (ArrayList<? extends Parcelable>) traceList)
                        .route();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                MyToastUtils.showWarnToast("暂无数据");
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened in getTraceListByWaybillNo, which stays up
                // through both requests.
                hideLoading();
            }
        });
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. The isShowing check keeps a second
     * lookup from showing it again.
     */
    private void showLoading() {
        if (commonLoadingDialog == null) {
            commonLoadingDialog = new CommonLoadingDialog(this);
        }
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    private void hideLoading() {
        if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
            commonLoadingDialog.dismiss();
        }
    }

    /**
     * Rejects numbers that fail the waybill rule with a warning toast before any loading or
     * network work starts.
     */
    private void getTraceListByWaybillNo(final String waybillNo) {
        if (!ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
            MyToastUtils.showWarnToast("请输入正确的运单号");
            return;
        }
        showLoading();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("waybillNo", waybillNo);
        Call traceListCall = ApiFactory.getApiService(HomeApi.class)
                .getTraceListByWaybillNoNew(ReqBodyWrapper.getReqBody(map));

        HttpManager.getInstance().execute(traceListCall, getRequestId(), new StoResultCallBack<List<ExpressDetail.TraceListBean>>(new CommonLoadingDialog(this)) {

            @Override
            public void success(List<ExpressDetail.TraceListBean> data) {
                // With traces, the loading dialog stays open until the detail request finishes.
                // With none, it closes here and the track screen opens with only the number, and
                // no history entry is made.
                if (data != null && !data.isEmpty()) {
                    getDeliveryListFromServer(waybillNo, data);
                } else {
                    hideLoading();
                    Router.getInstance().build("/sto/waybill/track").paramString("waybillNo", waybillNo).route();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed trace request closes the dialog here, because no detail request
                // follows.
                MyToastUtils.showWarnToast("暂无数据");
                hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and only for the scan request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case WAYBILLNO:
                    // The scan screen returns the number under this key; an empty value is ignored
                    // silently.
                    String waybillNo = data.getStringExtra("scan_result_data");
                    if (TextUtils.isEmpty(waybillNo)) {
                        return;
                    }
                    if (ScanRuleManager.getInstance().isWaybillCode(waybillNo)) {
                        request(waybillNo.trim());
                    } else {
                        MyToastUtils.showWarnToast("请输入正确的运单号");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by the intent-extra and scan paths. It fills the search box with the cursor at the
     * end, sets isSave from the history and then starts the lookup.
     */
    private void request(String waybillNo) {
        etSearch.setText(waybillNo);
        etSearch.setSelection(waybillNo.length());
        if (noSave(waybillNo)) {
            isSave = false;
        } else {
            isSave = true;
        }
        getTraceListByWaybillNo(waybillNo);
    }

    @Override
    public void setListener() {
        super.setListener();
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click, then, once the permission callback succeeds, opens the scan
                // screen for a result coded WAYBILLNO.
                StatisticUtils.clickStatistic("btn_x_scan");
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> grantedList) {
                        goToScanUiAct(new PermissionListener() {
                            @Override
                            public void requestSuccess(List<String> grantedList) {
                                Router.getInstance().build("/sto/input/scan")
                                        .paramBoolean("is_take_phote", true)
                                        .route(getContext(), WAYBILLNO, null);
                            }
                        });
                    }
                });

            }
        });

        // Clears only the typed text; the history is untouched.
        ivDelete.setOnClickListener(v -> etSearch.setText(""));
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the confirm button has a listener. Confirming
                // removes the cache key, empties the in-memory list and the adapter, and hides the
                // section.
                CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "确认清空所有历史记录？", false, "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CommonUtils.clearCache("queryRecord");
                        queryRecord.clear();
                        adapter.setNewData(null);
                        showRecode();
                        dialog.dismiss();
                    }
                });

            }
        });
    }

}
