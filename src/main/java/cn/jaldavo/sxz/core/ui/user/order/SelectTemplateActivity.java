/*
 * Lists the user's print templates page by page from getTemplateList and lets each one be opened
 * for printing, edited or deleted. pageNum is raised by load-more, reset by refresh, events and
 * deletes, and stepped back on failure. getCustomer itself clears the no-more-data flag whenever
 * it asks for page one. Deleting goes through a confirmation dialog, then deleteTemplate, then a
 * fresh page-one load with a loading dialog. The create button and the print and edit actions
 * leave this screen through Router paths, and an EVENT_SELECT_TEMPLATE_REFRESH event reloads the
 * list.
 */
package cn.jaldavo.sxz.core.ui.user.order;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.QueryTemplateRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class SelectTemplateActivity extends SxzCoreThemeActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_create;
    private BaseQuickAdapter<QueryTemplateRes.OrderCheckCodeVO, BaseViewHolder> adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned.
     */
    private List<QueryTemplateRes.OrderCheckCodeVO> mData = new ArrayList<>();
    private LinearLayout empty;
    /**
     * One-based page index; a page of 20 is requested for each value.
     */
    private int pageNum = 1;
    /**
     * Sent as queryText with every list request.
     */
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_template;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        initView();

        initListener();

        initData();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);

        // ll_create opens the create-template route, wired in initListener.
        ll_create = findViewById(R.id.ll_create);
        initRecyclerView();
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance before the request; the failure handlers step it back if the call fails.
                pageNum++;
                getCustomer(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No setNoMoreData call here, because getCustomer resets that flag itself for page
                // one.
                pageNum = 1;
                getCustomer(false);
            }
        });


        ll_create.setOnClickListener(view -> {
            // Guards against rapid repeat taps opening the create screen twice.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            Router.getInstance().build("/sto/create/template").route();
        });
    }

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(6)));
        adapter = new BaseQuickAdapter<QueryTemplateRes.OrderCheckCodeVO, BaseViewHolder>(R.layout.item_select_template, mData) {
            @Override
            protected void convert(BaseViewHolder helper, QueryTemplateRes.OrderCheckCodeVO item) {

                TextView tv_tip_status = helper.getView(R.id.tv_tip_status);
                // The tag text always comes from tagTitle. waybillType only chooses the text color
                // and background for the three values below, and any other value sets no style.
                tv_tip_status.setText(CommonUtils.checkIsEmpty(item.getTagTitle()));
                if (!TextUtils.isEmpty(item.getWaybillType())) {
                    switch (item.getWaybillType()) {
                        case "BILL_BUY_99":
                            tv_tip_status.setTextColor(Color.parseColor("#208016"));
                            tv_tip_status.setBackgroundResource(R.drawable.bg_right_left_e2ffe3);
                            break;
                        case "BILL_44":
                            tv_tip_status.setTextColor(Color.parseColor("#4665B3"));
                            tv_tip_status.setBackgroundResource(R.drawable.bg_right_left_ecf2ff);
                            break;
                        case "NOTSHARED":
                            tv_tip_status.setTextColor(Color.parseColor("#928F8F"));
                            tv_tip_status.setBackgroundResource(R.drawable.bg_right_left_f3f1f1);
                            break;
                    }
                }
                helper.setText(R.id.tv_type, CommonUtils.checkIsEmpty(item.getTemplateTitle()));
                helper.setText(R.id.tv_name, CommonUtils.checkIsEmpty(item.getEmpName()));
                helper.setText(R.id.tv_phone, CommonUtils.checkIsEmpty(item.getEmpMobile()));
                helper.setText(R.id.tv_propaganda, CommonUtils.checkIsEmpty(item.getPrintSlogan()));
                // A tap on the whole row hands the bound template as a Parcelable to the
                // one-code-one-order print route under the key query_template.
                helper.itemView.setOnClickListener(view -> {
                    Router.getInstance().build("/sto/print/oneCode/oneOrder").paramParcelable("query_template", item).route();
                });

                // Delete asks for confirmation first; only the template id is passed on.
                helper.getView(R.id.tv_delete).setOnClickListener(view -> {
                    showDialog(item.getId());
                });
                // Edit sends the same Parcelable template, under the same key, to the edit route.
                helper.getView(R.id.tv_edit).setOnClickListener(view -> Router.getInstance().build("/sto/edit/template").paramParcelable("query_template", item).route());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    //订阅公共事件
    @Override
    public void eventMain(MessageEvent event) {
        if (event != null) {
            switch (event.requestCode) {
                // Handled like pull-to-refresh: back to page one and a reload without a dialog.
                case EventConstant.EVENT_SELECT_TEMPLATE_REFRESH:
                    pageNum = 1;
                    getCustomer(false);
                    break;
            }
        }
    }

    /**
     * 是否使用eventBus
     */
    @Override
    public boolean isUseEventBus() {
        // Returns true so the base class treats this screen as an event-bus user, which the
        // refresh handling in eventMain depends on.
        return true;
    }


    private void initData() {
        getCustomer(true);
    }

    private void getCustomer(boolean showLoadingDialog) {
        // Reset the no-more-data flag for every page-one request, whether it came from a refresh,
        // an event or a delete, so load-more works again after the list is rebuilt.
        if (pageNum == 1) {
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(false);
            }
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Request body holds the search text, the page index and a fixed pageSize of 20.
        map.put("queryText", keyword);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        Call call = ApiFactory.getApiService(CustomerApi.class).getTemplateList(ReqBodyWrapper.getReqBody(map));
        // A loading dialog is given only when the caller asks for one (the first load and reloads
        // after a delete).
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<QueryTemplateRes>(showLoadingDialog ? new CommonLoadingDialog(getContext()) : null) {
            @Override
            public void success(QueryTemplateRes parseObject) {
                refreshLayout.finishRefresh();
                if (parseObject != null && parseObject.getCusTagList() != null) {
                    // Page one replaces the list and later pages append. Example with total 25:
                    // the first response brings 20 items and leaves load-more open, and the second
                    // brings 5, making 25, which equals total and ends load-more.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    mData.addAll(parseObject.getCusTagList());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (mData.size() == parseObject.getTotal()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // A null body or a null list is treated as the end of the data.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The empty view is chosen from the adapter's data, which is mData, after any
                // update above.
                if (adapter.getData().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Undo the load-more increment so a retry asks for the same page. For example, if
                // page 2 fails, pageNum returns to 1 and the next load-more requests 2 again.
                if (pageNum > 1) pageNum--;
                // Both indicators are closed because the failing call may have come from either a
                // refresh or a load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Same rollback for the integer error-code variant of the callback.
                if (pageNum > 1) pageNum--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void showDialog(String id) {
        // The confirmation dialog is built by hand with the comm_bottomDialog style. It is
        // centered, spans the full width at content height, and closes on a touch outside.
        final Dialog dialog = new Dialog(getContext(), R.style.comm_bottomDialog);
        dialog.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.layout_select_template_delete_dialog, null));
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Confirm dismisses the dialog first and then starts the delete; cancel only dismisses.
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            delete(id);
        });
        dialog.show();
    }

    /**
     * Deletes the template by id. On success a toast confirms it and the list reloads from page
     * one with a loading dialog, so the removed entry drops out.
     */
    private void delete(String id) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("id", id);
        Call call = ApiFactory.getApiService(CustomerApi.class).deleteTemplate(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(Object entry) {
                MyToastUtils.showShortToast("删除成功");
                // Reset paging before the reload so the page-one branch clears mData instead of
                // appending to it.
                pageNum = 1;
                getCustomer(true);
            }
        });
    }

}
