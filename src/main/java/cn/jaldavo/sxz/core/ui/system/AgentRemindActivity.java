/*
 * Shows the signed-in user's task reminders as a paged list with pull-to-refresh and load-more.
 * init finds the views, builds the adapter and requests page 1. Refresh resets pageNum to 1 and
 * load-more advances it; both then call getData, whose callback uses pageNum to choose between
 * replacing and appending rows. A row shows a date header only when its day differs from the row
 * above. Rows with a number accepted as mobile get a call button that hands the task to
 * OrderHelper.
 */
package cn.jaldavo.sxz.core.ui.system;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TaskBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class AgentRemindActivity extends SxzCoreThemeActivity {
    private BaseQuickAdapter<TaskBean, BaseViewHolder> adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page index sent as pageIndex; the value 1 marks the request that replaces the list
     * instead of appending to it.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Read once when the activity is created; when it is null, getData sends no request.
     */
    private User user = LoginUserManager.getInstance().getUser();
    /**
     * Formatted date of the row above the one being bound, read at the start of each bind, so a
     * date header shows only when a row's date differs from the row above it.
     */
    String preDate = "";
    @Override
    public int getLayoutId() {
        return R.layout.fragment_agent_reminder;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        initRecyclewView();
        getData();
    }

    /**
     * Sends the current pageNum and pageSize with the user's employee and company codes, so
     * pageNum must be set before each call.
     */
    private void getData() {
        if (user == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNum);
        map.put("pageSize", pageSize);
        map.put("employeeCode", CommonUtils.checkIsEmpty(user.getCode()));
        map.put("companyCode", CommonUtils.checkIsEmpty(user.getCompanyCode()));
        Call call = ApiFactory.getApiService(HomeApi.class).getTaskList(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<TaskBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<TaskBean> data) {
                if (data != null && data.size() > 0) {
                    if (pageNum == 1) {
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(data);
                    }
                    if (refreshLayout != null) {
                        // A full page means more rows may follow: with pageSize 20, a reply of 20
                        // rows keeps load-more open, while 7 rows mark the end of the list.
                        if (data != null && data.size() >= pageSize) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A null or empty first page clears the earlier rows.
                    if (pageNum == 1) {
                        adapter.setNewData(null);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            // A failed load-more hands its page back, so the next load-more asks for it again.
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onFinish() {
                // Stops both the refresh and the load-more indicators, since either gesture may
                // have started this request.
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }
        });

    }

    @Override
    public void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and rolled back if it fails.
                pageNum++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always returns to the first page, so the success callback replaces every
                // row.
                pageNum = 1;
                getData();
            }
        });

    }

    private void initRecyclewView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(1)));
        // Rows start empty; the first successful page fills them through setNewData.
        adapter = new BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task, null) {
            @Override
            protected void convert(BaseViewHolder helper, TaskBean item) {
                // Adapter index of the row above: layout position minus any header views minus
                // one. With no headers, the row at layout position 3 reads item 2, while the first
                // row gets -1 and so compares against an empty date.
                int above = helper.getLayoutPosition() - getHeaderLayoutCount() - 1;
                preDate = above >= 0 ? DateUtils.getStringByFormat(getItem(above).createTime, "yyyy-MM-dd") : "";
                // Rows with no createTime never show a date header.
                if(!TextUtils.isEmpty(item.createTime)){
                   String  time= DateUtils.getStringByFormat(item.createTime, "yyyy-MM-dd");
                   // A header shows when the formatted date is empty or differs from the row
                   // above. For rows on day A, day A and day B, only the first and third rows show
                   // one.
                   if(TextUtils.isEmpty(time)||!TextUtils.equals(time,preDate)){
                       preDate=time;
                       helper.setText(R.id.tv_time, CommonUtils.checkIsEmpty(time));
                       // setGone(id, true) makes the view visible, and false hides it as GONE.
                       helper.setGone(R.id.tv_time, true);
                   }else {
                       helper.setGone(R.id.tv_time, false);
                   }
                }else {
                    helper.setGone(R.id.tv_time, false);
                }

                helper.setText(R.id.tv_title, CommonUtils.checkIsEmpty(item.title));
                setTextContent(helper.getView(R.id.tv_waybillNo), item.orderNo, "运单号： ");
                setTextContent(helper.getView(R.id.tv_person), item.complainerName, "联系人： ");
                setTextContent(helper.getView(R.id.tv_address), item.recAddress, "地址： ");
                setTextContent(helper.getView(R.id.product_time), item.createTime, "投诉时间： ");
                setTextContent(helper.getView(R.id.arrive_time), item.sendHelpDate, "下发时间： ");
                setTextContent(helper.getView(R.id.tv_content), item.content, "需求内容： ");
                // The call button shows only for numbers RegexUtils accepts as mobile, and the
                // click checks again before calling callPhone.
                helper.setGone(R.id.call, RegexUtils.isMobileNo(item.complainerPhone));
                helper.getView(R.id.call).setOnClickListener(v -> {
                    if(RegexUtils.isMobileNo(item.complainerPhone)) {
                        callPhone(item);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
    }

    /**
     * Packs the complainer's number and the task's order number into OrderHelper's parameters. An
     * orderType of "1" sends the number as mailNo and any other value as orderNo; the other three
     * flags are fixed strings.
     */
    private void callPhone(TaskBean item){
        OrderHelper.WrapParam wrapParam = new OrderHelper.WrapParam();
        wrapParam.context = getContext();
        wrapParam.phoneNum = CommonUtils.checkIsEmpty(item.complainerPhone);
        if(TextUtils.equals("1",item.orderType)){
            wrapParam.mailNo =  CommonUtils.checkIsEmpty(item.orderNo);
        }else {
            wrapParam.orderNo=  CommonUtils.checkIsEmpty(item.orderNo);
        }
        wrapParam.type = "0";
        wrapParam.safetyMark = "0";
        wrapParam.businessType="1";
        OrderHelper.getMagic(wrapParam);
    }

    /**
     * Hides the field when content is empty. Otherwise it shows the label and value as two colored
     * HTML spans, setting text only when the view is a TextView.
     */
    private void setTextContent(View view, String content, String title) {
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            String html = " <font color='#999999'>" + title + "</font>" +
                    " <font color='#333333'>" + content + "</font>";
            if (view instanceof TextView) {
                ((TextView) view).setText(Html.fromHtml(html));
            }
        }
    }
}
