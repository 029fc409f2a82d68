/*
 * Shows a full-screen, bottom-anchored dialog that loads the logged-in user's monthly-settlement
 * customers in one request and lets the user pick one. The constructor captures the current user.
 * onCreate binds the views, starts the request and then builds the list adapter over the shared
 * mCustomerList. The network callback fills that list and refreshes the adapter. The
 * IRequestDataResult listener drives the loading indicator and receives the tapped customer, after
 * which the dialog closes.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespMonthCustomerListBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 选择月结卡号
 */
public class ChooseMonthNumberDialog extends Dialog {
    private Context mContext;
    /**
     * Passed unchanged to HttpManager.execute together with the call; the dialog never reads it
     * otherwise.
     */
    private Object requestId;
    private IRequestDataResult mIRequestDataResult;

    private ImageView shadeView;
    private RelativeLayout closeAction;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<RespMonthCustomerListBean.CustomerListBean, BaseViewHolder> mAdapter = null;
    /**
     * The adapter holds this same list by reference, so the request callback changes it in place
     * and the adapter sees the new items without being rebuilt.
     */
    private List<RespMonthCustomerListBean.CustomerListBean> mCustomerList = new ArrayList<>();

    /**
     * Page number and size are sent with the request; with pageNum at 1 and pageSize at 1000, one
     * request fetches up to 1000 customers.
     */
    private int pageNum = 1;
    private int maxSize = 0;
    private int pageSize = 1000;

    /**
     * Read once at construction; when no user is logged in it is null and getMonthCustomers sends
     * nothing.
     */
    private final User mUser;

    public ChooseMonthNumberDialog(Context context, Object requestId, IRequestDataResult listener) {
        super(context, R.style.ActDialogStyle);
        mContext = context;
        this.requestId = requestId;
        this.mIRequestDataResult = listener;
        mUser = LoginUserManager.getInstance().getUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_month_number);

        shadeView = (ImageView) findViewById(R.id.shadeView);
        closeAction = (RelativeLayout) findViewById(R.id.closeAction);
        recyclerView = findViewById(R.id.recyclerView);

        // The request starts before the adapter exists. success checks mAdapter for null, and
        // because the adapter wraps mCustomerList by reference, results that arrive before or
        // after initRcv still show up.
        getMonthCustomers();

        initRcv();

        // 点击视图外其它区域：关闭
        setCanceledOnTouchOutside(true);

        setCancelable(true);

        // 监听对话框：消失
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Anchors the content to the bottom of the screen; the edited params are then passed to
        // onWindowAttributesChanged.
        p.gravity = Gravity.BOTTOM;

        onWindowAttributesChanged(p);
        // MATCH_PARENT both ways, so the window fills the screen. Taps on shadeView or closeAction
        // close it.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        shadeView.setOnClickListener(view -> dismiss());
        closeAction.setOnClickListener(view -> dismiss());
    }

    private void initRcv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row shows the customer code and name; tapping a row hands that customer to the
        // listener and closes the dialog, but only when a listener is set.
        mAdapter = new BaseQuickAdapter<RespMonthCustomerListBean.CustomerListBean, BaseViewHolder>(R.layout.rcv_dialog_month_customers_item, mCustomerList) {
            @Override
            protected void convert(BaseViewHolder holder, RespMonthCustomerListBean.CustomerListBean item) {
                holder.setText(R.id.tv_month_number, String.format("月结卡号：%s", item.getCustomerCode()));
                holder.setText(R.id.tv_customer_name, String.format("客户名称：%s", item.getCustomerName()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIRequestDataResult != null) {
                            mIRequestDataResult.onResult(item);
                            dismiss();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void getMonthCustomers() {
        // Without a listener or a logged-in user, no request is made and no loading indicator is
        // shown, so the list stays empty.
        if (mIRequestDataResult == null || mUser == null) return;
        mIRequestDataResult.showLoading();
        String code = mUser.getCode();
        String companyId = mUser.getCompanyId();
        Call call = ApiFactory.getApiService(BusinessApi.class)
                .getMonthCustomerList(companyId, code, pageNum, pageSize);
        // onFinish hides the indicator that showLoading started; its unguarded listener call
        // depends on the null check above.
        HttpManager.getInstance().execute(call, requestId, new StoResultCallBack<RespMonthCustomerListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mIRequestDataResult.hideLoading();
            }

            @Override
            public void success(RespMonthCustomerListBean sxzCustomer) {

                if (sxzCustomer != null) {
                    List<RespMonthCustomerListBean.CustomerListBean> customers = sxzCustomer.getCustomerList();
                    // An empty or missing customer list leaves the earlier contents in place
                    // instead of clearing them; the adapter is refreshed either way.
                    if (customers != null && customers.size() > 0) {
                        mCustomerList.clear();
                        mCustomerList.addAll(customers);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * showLoading is called just before the customer request is sent, hideLoading when it ends.
     */
    public interface IRequestDataResult {
        void showLoading();

        void onResult(RespMonthCustomerListBean.CustomerListBean monthCustomer);

        void hideLoading();
    }
}
