/*
 * Shows the step list for one task tied to an order or waybill, and reports the message as read.
 * init fills the routing fields, binds views and builds the list adapter, then getDetail posts the
 * ids and the user's codes to the task detail endpoint. On success the callback fills the number
 * label and list and passes the returned tasks to signMessage, so a read report follows every
 * successful load that returns data. sourceType "1" means waybill and "2" means order;
 * long-pressing the number copies it, and tapping the row opens order info only for orders.
 */
package cn.jaldavo.sxz.core.ui.system;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SignMessageBeanReq;
import cn.jaldavo.sxz.core.bean.TaskOrderDetailBean;
import cn.jaldavo.sxz.core.engine.service.MessageApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class TaskDetailActivity extends SxzCoreThemeActivity {
    TextView willNumber;
    LinearLayout ll_number;
    TextView array;
    TextView status;
    RecyclerView recyclerView;
    /**
     * These fields are public because the injector writes them directly from Intent extras.
     */
    public String orderNo;
    //来源
    public String sourceType;
    public String msgId;
    public String taskId;
    /**
     * When non-empty, getDetail sends only taskId and sceneCode instead of the order, message and
     * task ids.
     */
    public String sceneCode;
    private BaseQuickAdapter<TaskOrderDetailBean.TasksBean, BaseViewHolder> mAdapter;
    private User user;
    /**
     * Task list from the last successful detail response, which is also what signMessage reports.
     */
    private List<TaskOrderDetailBean.TasksBean> mData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Must run before getDetail, which reads the injected fields.
        ARouter.getInstance().inject(this);
        // May be null; getDetail and signMessage then return without sending anything.
        user = LoginUserManager.getInstance().getUser();

        status = (TextView) findViewById(R.id.type);
        ll_number = (LinearLayout) findViewById(R.id.ll_willNumber);
        array = (TextView) findViewById(R.id.array);
        willNumber = (TextView) findViewById(R.id.willNumber);
        recyclerView = (RecyclerView) findViewById(R.id.rvDetail);

        ButterKnife.bind(this);

        // The adapter has to exist before getDetail starts, because the response callback calls
        // setNewData on it.
        initRecyclewView();

        willNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Surrounding spaces are trimmed, and an empty label copies nothing and shows no
                // toast.
                String willCode = ((TextView) v).getText().toString().trim();
                if (!TextUtils.isEmpty(willCode)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(willCode);
                    MyToastUtils.showSuccessToast("已复制");
                }
                return false;
            }
        });

        /**
         * 点击订单号查看订单详情
         */
        ll_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only orders (source "2") open a detail page; a tap on a waybill number does
                // nothing.
                if (TextUtils.equals("2", sourceType)) {
                    // 跳转到订单详情
                    Router.getInstance().build("/order/info")
                            .paramString("businessId", orderNo)
                            .route();
                }
            }
        });

        getDetail();
    }

    private void initRecyclewView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive later through setNewData.
        mAdapter = new BaseQuickAdapter<TaskOrderDetailBean.TasksBean, BaseViewHolder>(R.layout.order_alart_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, final TaskOrderDetailBean.TasksBean item) {
                // Title comes from getContent and body from getContext, each passed through
                // CommonUtils.checkIsEmpty.
                holder.setText(R.id.title, CommonUtils.checkIsEmpty(item.getContent()));
                holder.setText(R.id.content, CommonUtils.checkIsEmpty(item.getContext()));
                holder.setText(R.id.time, CommonUtils.checkIsEmpty(item.getTime()));

            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
    }

    /**
     * 获取任务详情
     */
    private void getDetail() {
        // Maps the incoming code to the request value: "1" gives WAYBILL and hides the array
        // label, "2" gives ORDER, any other non-empty code such as "3" is sent as is, and null
        // stays "".
        String mSourcType = "";

        if (TextUtils.equals("1", sourceType)) {
            array.setVisibility(View.GONE);
            status.setText("运单号:");
            mSourcType = "WAYBILL";
        } else if (TextUtils.equals("2", sourceType)) {
            status.setText("订单号:");
            array.setVisibility(View.VISIBLE);
            mSourcType = "ORDER";
        } else if (!TextUtils.isEmpty(sourceType)) {
            mSourcType = sourceType;
        }

        HashMap<String, Object> map = new HashMap<>();

        // The labels above are already set, so they change even when no user is logged in.
        if (user == null) {
            return;
        }
        // Without a scene code, orderNo, msgId and taskId must all be non-empty or a toast appears
        // and no request is sent; with a scene code, taskId is sent even if it is null.
        if (TextUtils.isEmpty(sceneCode)) {
            if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(msgId) || TextUtils.isEmpty(taskId)) {
                MyToastUtils.showInfoToast("参数异常");
                return;
            }
            map.put("orderNo", orderNo);
            map.put("sourceType", mSourcType);
            map.put("msgId", msgId);
            map.put("taskId", taskId);
        } else {
            map.put("taskId", taskId);
            map.put("sceneCode", sceneCode);
        }
        String employeeCode = user.getCode();
        String companyCode = user.getCompanyCode();
        // replaceAll treats companyCode as a regular expression and strips every match; for
        // example, code "C01E123" with company "C01" yields "E123".
        String employee_code = employeeCode.replaceAll(companyCode, "");
        map.put("employeeCode", employee_code);
        map.put("companyCode", companyCode);

        Call orderDetail = ApiFactory.getApiService(MessageApi.class).getTaskOrderDetail(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(orderDetail, getRequestId(), new BaseResultCallBack<HttpResult<TaskOrderDetailBean>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(HttpResult<TaskOrderDetailBean> response) {
                // A response with null data leaves the screen unchanged and skips the read report.
                if (response.data != null) {
                    String sourceType = response.data.getSourceType();
                    // Both known source types show the same order number; any other type leaves
                    // the label as it was.
                    if (TextUtils.equals("ORDER", sourceType)) {
                        willNumber.setText(CommonUtils.checkIsEmpty(response.data.getOrderNo()));
                    } else if (TextUtils.equals("WAYBILL", sourceType)) {
                        willNumber.setText(CommonUtils.checkIsEmpty(response.data.getOrderNo()));
                    }
                    mData = response.data.getTasks();
                    // Runs before the list check, so the read report is sent even when the task
                    // list is null or empty.
                    signMessage(mData);
                    // A null or empty list keeps the adapter's data unchanged and re-sets the
                    // empty view.
                    if (mData != null && mData.size() > 0) {                    //更新数据
                        mAdapter.setNewData(mData);
                    } else {
                        mAdapter.setEmptyView(View.inflate(TaskDetailActivity.this, R.layout.no_view_data_layout, null));
                    }
                }
            }
        });
    }

    /**
     * 消息签收
     */
    private void signMessage(List<TaskOrderDetailBean.TasksBean> list) {


        // The request object is built before the user check, so with no user it is simply
        // discarded.
        SignMessageBeanReq req = new SignMessageBeanReq();

        if (user == null) {
            return;
        }
        req.setCompanyCode(user.getCompanyCode());
        String employeeCode = user.getCode();
        String companyCode = user.getCompanyCode();
        // Same code stripping as in getDetail, so both requests carry the same employee code.
        String employee_code = employeeCode.replaceAll(companyCode, "");
        req.setEmployeeCode(employee_code);
        req.setMsgId(msgId);
        req.setTasks(list);
        // Every report marks the message with read status "1" along with the full task list.
        req.setReadStatus("1");


        // The outcome is not used; both callbacks are empty, so the screen does not depend on this
        // call.
        Call call = ApiFactory.getApiService(MessageApi.class).signMessage(ReqBodyWrapper.getReqBody(req));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<String>>() {

            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(HttpResult<String> response) {
            }
        });
    }
}
