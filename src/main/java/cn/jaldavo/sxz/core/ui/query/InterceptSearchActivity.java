/*
 * Searches locally stored intercept parcels by waybill text and lets the user pick one before
 * pressing the submit button. Text comes from typing in the search box, whose watcher searches on
 * every change, or from a scan screen whose result is written back into the box. Each search
 * replaces the adapter data and resets the shared selection index pos to -1, and the row click
 * listener keeps at most one row checked through pos. The submit button warns while nothing is
 * selected and otherwise gathers the chosen waybill with the user's codes.
 */
package cn.jaldavo.sxz.core.ui.query;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.ClearEditText;
import cn.jaldavo.db.engine.InterceptExpressDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.InterceptExpress;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Description:拦截查询模块
 */
public class InterceptSearchActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    /**
     * Request code for the scan screen; onActivityResult handles a result only when it returns
     * with this code and RESULT_OK.
     */
    private static final int WAYBILLNO = 100;
    /**
     * 提交按钮
     */
    private Button btn;
    /**
     * 扫描输入框
     */
    private ClearEditText etSearch;
    /**
     * 扫描按钮
     */
    private ImageView ivScan;
    /**
     * 取消按钮
     */
    private TextView tvCancel;
    /**
     * 搜索结果
     */
    private TextView tvSearchResult;
    /**
     * 键盘
     */
    private InputKeyBoard keyboardView;
    /**
     * fl_bottom
     */
    private FrameLayout flBottom;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<InterceptExpress, BaseViewHolder> adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Adapter position of the checked row, or -1 when none is checked. It is reset whenever the
     * search results are replaced, so it cannot point into an older list.
     */
    private int pos = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intercept_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        btn = findViewById(R.id.btn);
        keyboardView = findViewById(R.id.keyboard_view);
        flBottom = findViewById(R.id.fl_bottom);
        etSearch = findViewById(R.id.et_search);
        ivScan = findViewById(R.id.iv_scan);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSearchResult = findViewById(R.id.tv_search_result);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both off, so the list contents change only through
        // getScanData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The adapter is created here, before the text watcher is attached, because getScanData
        // uses it.
        initRecyclerView();
        KeyBoardHelper keyBoardHelper = new KeyBoardHelper(keyboardView, etSearch);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String content) {
                // Confirming on the custom keyboard brings the submit button back and closes the
                // keyboard. Cancelling also restores the button, after the base class handling.
                btn.setVisibility(View.VISIBLE);
                keyBoardHelper.hideKeyboard();
            }

            @Override
            protected void onCancelClick(String content) {
                super.onCancelClick(content);
                btn.setVisibility(View.VISIBLE);
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box hides the submit button until the keyboard is confirmed or
                // cancelled.
                btn.setVisibility(View.GONE);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change runs a new search on the trimmed text, so the list follows the box
                // as the user types.
                getScanData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && WAYBILLNO == requestCode) {
            // Writing the scanned text into the box also fires the text watcher, so this text is
            // searched from there as well as by the call below.
            String result = data.getStringExtra("scan_result_data");
            etSearch.setText(result);
            getScanData(result);
        }
    }

    /**
     * 获取数据
     */
    private void getScanData(String text) {
        // Observable.just gets the engine on the calling thread. Because observeOn moves delivery
        // to the main thread, the subscriber, and so the search itself, runs on the main thread.
        // The stream is composed with the activity's bindToLifecycle.
        Observable.just(DbEngineUtils.getCommonDbEngine(InterceptExpressDbEngine.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe((InterceptExpressDbEngine interceptExpressDbEngine) -> {
                    List<InterceptExpress> expresses = interceptExpressDbEngine.search(text);
                    if (null != expresses && expresses.size() > 0) {
                        for (InterceptExpress interceptExpress : expresses) {
                            // Clearing every check flag matches pos being reset to -1 below, so no
                            // row appears selected in a fresh result list.
                            interceptExpress.setCheck(false);
                        }
                        tvSearchResult.setVisibility(View.VISIBLE);
                        pos = -1;
                        adapter.setNewData(expresses);
                    } else {
                        tvSearchResult.setVisibility(View.GONE);
                        pos = -1;
                        // No match or a null result empties the list, so the empty view shows and
                        // the result label is hidden.
                        if (null != adapter) adapter.setNewData(null);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn) {
            // pos stays -1 until a row is clicked, and goes back to -1 after every new search.
            if (pos == -1) {
                MyToastUtils.showWarnToast("请选择拦截件");
            } else {
                interceptFeedBack();
            }
        } else if (id == R.id.iv_scan) {
            // 扫描
            goToScanUiAct(new PermissionListener() {
                @Override
                public void requestSuccess(List<String> grantedPermissionList) {
                    // The scan screen opens only after the permission listener reports success.
                    // WAYBILLNO is passed as the request code so onActivityResult can match the
                    // reply.
                    Router.getInstance()
                            .build("/sto/input/scan")
                            .route(getContext(), WAYBILLNO, null);
                }
            });
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public void setListener() {
        btn.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * 拦截件反馈
     */
    private void interceptFeedBack() {
        // Builds the request fields: the checked row's waybill number as a one-element list, plus
        // the logged-in user's code and company code. onClick calls this only when pos is not -1.
        List<String> list = new ArrayList<>();
        InterceptExpress express = adapter.getItem(pos);
        list.add(express.getWaybillNo());
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("empCode", user.getCode());
        map.put("orgCode", user.getCompanyCode());
        map.put("waybillNo", list);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(1)));
        adapter = new BaseQuickAdapter<InterceptExpress, BaseViewHolder>(R.layout.item_intercept, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, InterceptExpress item) {
                // The checkbox mirrors the item's check flag, which the click listener changes
                // before redrawing all rows.
                helper.setChecked(R.id.checkbox, item.isCheck());
                helper.setText(R.id.tv_waybillNo, CommonUtils.checkIsEmpty(item.getWaybillNo()));
                helper.setText(R.id.tv_createOrgName, CommonUtils.checkIsEmpty(item.getCreateOrgName()));
                helper.setText(R.id.tv_remark, CommonUtils.checkIsEmpty(item.getRemark()));
            }
        };
        recyclerView.setAdapter(adapter);
        View emptyView = View.inflate(getContext(), R.layout.no_view_data_layout, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the previous pick first. With row 2 checked, clicking row 5 unchecks 2
                // and checks 5; clicking row 5 again toggles it off and back on, so it stays
                // checked.
                if (pos != -1) {
                    ((InterceptExpress) adapter.getItem(pos)).setCheck(!((InterceptExpress) adapter.getItem(pos)).isCheck());
                }
                pos = position;
                ((InterceptExpress) adapter.getItem(position)).setCheck(!((InterceptExpress) adapter.getItem(position)).isCheck());
                // The whole list is redrawn because both the old and the new row may have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
