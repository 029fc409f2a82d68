/*
 * Shows the server's cancel reasons for one order as a single-choice list, then sends the chosen
 * or typed reason to cancel the order or, for a box order, reject it. The order id and box flag
 * come from the launching intent, and the box flag picks both the title and the request that
 * cancelOrder sends. The confirm button first asks the server whether the order carries a refund;
 * if it does, a refund notice is shown before cancelling. Choosing the 其他原因 item reveals a text
 * box, and its trimmed content then replaces the list choice. On a "000" reply a refresh event is
 * posted on EventBus; a cancel then routes back to a collect task list, while a reject finishes
 * the activity.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BoxStatusBean;
import cn.jaldavo.sxz.core.bean.CancelReason;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 订单取消理由界面
 */
public class CancelOrderReasonActivity extends SxzCoreThemeActivity {

    /**
     * Read from the intent. Every request is skipped while it is null, and the reason query is
     * also skipped when it is empty.
     */
    private String orderId;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<CancelReason, BaseViewHolder> adapter;
    /**
     * Name of the chosen reason. It is set by item clicks and also by binding any checked item, so
     * a server default counts as chosen without a tap.
     */
    private String cancelReason;
    private TitleLayout title;

    /**
     * 其他原因部分
     */
    private LinearLayout otherReason;
    private EditText etWords;
    private TextView tvLeaveNum;
    /**
     * From the boxOrder extra, false when absent; true switches the title to rejection and makes
     * cancelOrder send the reject request.
     */
    private boolean boxOrder;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_order_reason;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        orderId = getIntent().getStringExtra("orderId");
        boxOrder = getIntent().getBooleanExtra("boxOrder", false);

        initView();
        // The adapter must exist before queryCancelReason runs, because its callback drops the
        // data when the adapter is null.
        initRecyclewView();
        queryCancelReason();
    }

    private void initView() {
        etWords = (EditText) findViewById(R.id.et_words);
        tvLeaveNum = (TextView) findViewById(R.id.tv_LeaveNum);
        recyclerView = (RecyclerView) findViewById(R.id.rvDetail);
        otherReason = (LinearLayout) findViewById(R.id.rl_wordsContent);
        title = findViewById(R.id.title);


        if (boxOrder) {
            title.setTitle("订单拒收原因");
        } else {
            title.setTitle("订单取消原因");
        }

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleConfirmAgain();
            }
        });

        etWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 25 after each edit; the counter does not
                // shorten the text.
                tvLeaveNum.setText(s.length() + "/25");
            }
        });

    }


    /**
     * 取消前判断是否有返金额订单
     */
    private void cancleConfirmAgain() {

        if (orderId == null) {
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap();
        params.put("orderId", orderId);
        // Asks the server whether cancelling refunds the customer. A true reply detours through a
        // notice dialog; false cancels at once.
        Call<HttpResult<Boolean>> result = ApiFactory.getApiService(HomeApi.class).cancleWithReturnMoney(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(result, new StoResultCallBack<Boolean>() {
            @Override
            public void success(Boolean data) {
                if (data) {
                    showReturnMoneyDesc();
                } else {
                    cancelOrder();
                }
            }
        });
    }

    private void showReturnMoneyDesc() {
        // Single-button dialog stating the full refund; cancelOrder runs only after the user
        // acknowledges it.
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "退款说明", "该笔订单系统会自动全额退款到客户的支付账户", true, "我知道了", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                cancelOrder();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        if (orderId == null) {
            return;
        }

        String words = etWords.getText().toString().trim();
        // The typed text wins whenever the other-reason box is shown; otherwise the list choice is
        // used. Either way, an empty reason stops the request with a toast.
        if (otherReason.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(words)) {
                MyToastUtils.showInfoToast("请输入取消原因");
                return;
            }
        } else {
            if (TextUtils.isEmpty(cancelReason)) {
                MyToastUtils.showInfoToast("请输入取消原因");
                return;
            } else {
                words = cancelReason;
            }
        }

        // Non-box orders go through the cancel endpoint with a request body; box orders call the
        // reject endpoint with the id and reason passed as direct arguments.
        if (!boxOrder) {
            WeakHashMap<String, Object> param = new WeakHashMap<>();
            param.put("orderId", orderId);
            param.put("cancelReason", words);

            param.put("empCode", LoginUserManager.getInstance().getUser().getCode()); // 取消订单，上传的是员工工号
            Call<HttpResult<String>> call = ApiFactory.getApiService(HomeApi.class).cancleOrder(ReqBodyWrapper.getReqBody(param));
            // The loading dialog is handed to the callback, and the call is tagged with this
            // activity's request id.
            HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBackWithLoading<HttpResult<String>>(new CommonLoadingDialog(this, "加载中...")) {
                @Override
                public void onSuccess(HttpResult<String> data) {
                    if (data == null) {
                        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty("获取数据失败"));
                        return;
                    }
                    // Only a respCode of "000" counts as success; any other code shows the
                    // server's message.
                    if (TextUtils.equals("000", data.respCode)) {
                        MyToastUtils.showSuccessToast("删除成功");
                        EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                        if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {//如果为true使用新界面，否则用老界面
                            // Both routes use FLAG_ACTIVITY_CLEAR_TOP to return to the task list,
                            // and this branch does not call finish itself.
                            Router.getInstance().build("/sto/collect_task_last").setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).route();
                        } else {
                            Router.getInstance().build("/sto/collect_task").setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).route();
                        }
                    } else {
                        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(data.resMessage));
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(errorMsg));
                }
            });
        } else {
            Call<HttpResult<BoxStatusBean>> call = ApiFactory.getApiService(HomeApi.class).rejuctOrder(orderId, words);
            HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBackWithLoading<HttpResult<BoxStatusBean>>(new CommonLoadingDialog(this, "加载中...")) {
                @Override
                public void onSuccess(HttpResult<BoxStatusBean> data) {
                    if (data == null) {
                        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty("获取数据失败"));
                        return;
                    }
                    if (TextUtils.equals("000", data.respCode)) {
                        // The status message is shown only when the reply carries a body; the
                        // refresh event and finish happen either way.
                        if (data.data != null) {
                            MyToastUtils.showSuccessToast(CommonUtils.checkIsEmpty(data.data.getStatusMessage()));
                        }
                        EventBus.getDefault().post(new MessageEvent(EventConstant.REFRESH_REJUCT_ORDERS_FRAGMENT));
                        finish();
                    } else {
                        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(data.resMessage));
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(errorMsg));
                }
            });
        }

    }

    private void initRecyclewView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binding doubles as selection tracking: each checked item writes its name into
        // cancelReason, so the last checked item bound is the one kept.
        adapter = new BaseQuickAdapter<CancelReason, BaseViewHolder>(R.layout.cancel_reason_item) {

            @Override
            protected void convert(BaseViewHolder helper, CancelReason item) {
                helper.setText(R.id.content, CommonUtils.checkIsEmpty(item.getName()));
                if (item.isCheck()) {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_pressed);
                    cancelReason = item.getName();
                } else {
                    helper.setBackgroundRes(R.id.checkbox, R.mipmap.checkbox_normal);
                }
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared first, so only the clicked item stays checked after the
                // click.
                List<CancelReason> datas = adapter.getData();
                if (datas != null && datas.size() >= 0) {
                    for (CancelReason bean : datas) {
                        bean.setCheck(false);
                    }

                    if (datas.size() > position) {
                        if (datas.get(position) == null) {
                            return;
                        }

                        // The text box shows for any reason whose name contains 其他原因 and hides for
                        // all others, which also decides which reason cancelOrder reads.
                        if (datas.get(position).getName().contains("其他原因")) {
                            otherReason.setVisibility(View.VISIBLE);
                        } else {
                            otherReason.setVisibility(View.GONE);
                        }
                    }
                    // notifyDataSetChanged rebinds every row, which redraws the checkboxes and
                    // repeats the cancelReason write in convert.
                    datas.get(position).setCheck(true);
                    adapter.notifyDataSetChanged();
                    cancelReason = datas.get(position).getName();
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void queryCancelReason() {
        // No query is made without an order id, so the list stays empty.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("orderId", orderId);
        Call<HttpResult<List<CancelReason>>> call = ApiFactory.getApiService(HomeApi.class).queryCancelReason(ReqBodyWrapper.getReqBody(param));
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<CancelReason>>() {
            @Override
            public void success(List<CancelReason> data) {
                if (data != null && adapter != null) {
                    // Items the server marks as default are pre-checked before the list is shown,
                    // so binding them sets cancelReason; the other-reason box stays hidden until a
                    // click.
                    for (CancelReason reason : data) {
                        if (reason.isDefaultSelected()) {
                            reason.setCheck(true);
                        }
                    }
                    adapter.setNewData(data);
                }
            }
        });
    }

}
