/*
 * Searches tasks by waybill number, typed in or scanned, and shows the matches in one list that
 * uses the same item layout as the task tabs. The search button, the keyboard action and a scan
 * result all lead to doSearch. doSearch asks for page 1 of up to 50 records, filtered only by
 * mailNo, and replaces the adapter's data with the response. Items are styled by their own
 * finishStatus rather than by a tab, so in-progress and finished tasks can appear side by side.
 */
package cn.jaldavo.sxz.core.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TaskCenterBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class TaskCenterSearchActivity extends SxzCoreThemeActivity {
    private RecyclerView rv_search;
    public boolean first = true;
    public static String requestId = "requestlist";
    private ImageView back;
    private ImageView iv_scan;
    private TextView btnSearch;
    private ClearEditText etSearch;
    private BaseQuickAdapter<TaskCenterBean.TaskCenterChildrenBean, BaseViewHolder> adapter;
    /**
     * Request code for the scanner screen; onActivityResult matches it to pick up the scanned
     * waybill.
     */
    public static final int WAYBILLNO = 128;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center_search;
    }

    /**
     * initView must run before initRecyclerView, which uses rv_search, and the listeners set later
     * use the same views.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        new BundleWarp(getIntent());
        initView();
        initRecyclerView();

    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void setListener() {
        super.setListener();
        back.setOnClickListener((v) -> {
            this.finish();
        });
        iv_scan.setOnClickListener((v) -> {
            // Opens the scanner with is_take_phote set. Its result comes back through
            // onActivityResult under WAYBILLNO.
            Router.getInstance().build("/sto/input/scan").paramBoolean("is_take_phote", true).route(getContext(), WAYBILLNO, null);
        });
        // Blank or whitespace-only input shows a warning instead of searching. Non-blank input is
        // passed on untrimmed.
        btnSearch.setOnClickListener((v) -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                MyToastUtils.showWarnToast("请输入运单号");
            } else {
                doSearch(etSearch.getText().toString());
            }
        });
        // Any editor action runs the same check as the button. Returning false leaves the action's
        // default handling in place.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (ViewClickUtils.isFastClick()) {
                    return false;
                }
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    MyToastUtils.showWarnToast("请输入运单号");
                } else {
                    doSearch(etSearch.getText().toString());
                }
                return false;
            }
        });
    }

    private void initView() {
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        back = findViewById(R.id.back);
        iv_scan = findViewById(R.id.iv_scan);
        btnSearch = findViewById(R.id.btnSearch);
        etSearch = findViewById(R.id.etSearch);
    }

    private void initRecyclerView() {
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<TaskCenterBean.TaskCenterChildrenBean, BaseViewHolder>(R.layout.item_task_center) {
            @Override
            protected void convert(BaseViewHolder helper, TaskCenterBean.TaskCenterChildrenBean item) {
                helper.setText(R.id.tv_delivery_type, CommonUtils.checkIsEmpty(item.getTitle()));
                helper.setText(R.id.tv_waybill, CommonUtils.checkIsEmpty(item.getMailNo()));
                helper.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.copy(CommonUtils.checkIsEmpty(item.getMailNo()));
                    }
                });
                // The completion-code label shows only when the code is non-empty and not "0", as
                // in the task tabs.
                if (TextUtils.isEmpty(item.getNeedCompletionCode()) || "0".equals(item.getNeedCompletionCode())) {
                    helper.getView(R.id.tv_solution_code).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_solution_code).setVisibility(View.VISIBLE);
                }
                // Colour follows the item's own finishStatus: #1467C7 for FINISHED, #F59B00 for
                // TIMEOUT_FINISHED, #9FA3A6 for CANCELED and #ED0000 for anything else,
                // IN_PROGRESS included.
                if ("FINISHED".equals(item.getFinishStatus())) {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#1467C7"));
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_1467c7_stroke);
                } else if ("TIMEOUT_FINISHED".equals(item.getFinishStatus())) {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#F59B00"));
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_f59b00_stroke);
                } else if ("CANCELED".equals(item.getFinishStatus())) {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#9FA3A6"));
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_9fa3a6_stroke);
                } else {
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#ED0000"));
                    helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_ed0000_stroke);
                }
                helper.setText(R.id.tv_status, CommonUtils.checkIsEmpty(item.getFinishStatusDesc()));
                helper.setText(R.id.tv_task_source, CommonUtils.checkIsEmpty(item.getSource()));
                helper.setText(R.id.tv_send_time, CommonUtils.checkIsEmpty(item.getCreateTime()));
                // The reply row and the tap target depend on whether the item is IN_PROGRESS,
                // where the fragment uses its tab code instead.
                helper.getView(R.id.ll_reply).setVisibility("IN_PROGRESS".equals(item.getFinishStatus()) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(item.getFinishRequirement())) {
                    if ("COMMENT".equals(item.getFinishRequirement())) {
                        helper.setText(R.id.tv_reply, "去回复");
                    } else {
                        helper.setText(R.id.tv_reply, "去查收");
                    }
                }
                helper.itemView.setOnClickListener(view -> {
                    if (ViewClickUtils.isFastClick()) return;
                    if ("IN_PROGRESS".equals(item.getFinishStatus())) {
                        Router.getInstance().build("/sto/task/center_detail").paramString("businessId", item.getId() + "").route();
                    } else {
                        Router.getInstance().build("/sto/task/center_detail_complete").paramString("businessId", item.getId() + "").route();
                    }
                });
            }
        };
        rv_search.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan under WAYBILLNO fills the field and searches at once; other
        // results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WAYBILLNO:
                    String result = data.getStringExtra("scan_result_data");
                    if (etSearch != null) {
                        etSearch.setText(result);
                    }
                    doSearch(result);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);

    }

    /**
     * Only page 1 is ever requested and there is no load-more, so at most one page of matches is
     * listed.
     */
    private void doSearch(String result) {
        Map<String, Object> body = new HashMap<>();
        body.put("page", 1);
        body.put("pageSize", 50);
        body.put("mailNo", result);

        Call call = ApiFactory.getApiService(BusinessApi.class).getTaskCenterList(ReqBodyWrapper.getReqBody(body));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<TaskCenterBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(TaskCenterBean res) {
                // A null or empty response shows the no-task empty view and clears the list, so an
                // earlier result does not linger.
                if (res == null || res.getRecords() == null || res.getRecords().size() == 0) {
                    if (adapter != null) {
                        adapter.setEmptyView(View.inflate(TaskCenterSearchActivity.this, R.layout.no_task_view_data_layout, null));
                        adapter.setNewData(new ArrayList<>());
                    }
                    return;
                }
                // A non-empty result is dropped if the activity is finishing.
                if (ContextUtil.isFinishing(getContext())) {
                    return;
                }
                if (adapter != null) {
                    adapter.setNewData(res.getRecords());
                }


            }

            @Override
            public void onFinish() {
                // The base finish step runs only while the activity is not finishing.
                if (!ContextUtil.isFinishing(getContext())) {
                    super.onFinish();
                }
            }
        });
    }
}
