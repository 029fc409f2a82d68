/*
 * Shows the outcome of creating one or more orders, using the success and fail counts and the
 * RespSendOrdersBean passed in the intent. init reads the extras, binds the views and takes the
 * result list, and setOrderResultStatus then picks the success layout or the failure layout. The
 * success layout offers continue-ordering and view-order actions; the failure layout offers a
 * confirm button that just closes. When notJump is set, view-order and back both return RESULT_OK
 * to the caller instead of opening another screen.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSendOrdersBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;

import java.util.List;

public class OrderResultActivity extends SxzCoreThemeActivity {

    /**
     * 下单失败数
     */
    public int fail;
    /**
     * 下单成功数
     */
    public int success;
    /**
     * 不跳转页面
     */
    public boolean notJump;

    /**
     * init reads its result list directly, so this extra is expected to be present.
     */
    public RespSendOrdersBean respSendOrdersBean;

    private TitleLayout title;
    private ImageView ivOrderResult;
    private TextView tvOrderResult;
    private TextView tvOrderResultTip;
    private ImageView iv1;
    private RelativeLayout rlContinueToOrder;
    private ImageView iv2;
    private RelativeLayout rlViewOrder;
    private LinearLayout llBottomOrder;
    private Button btnFailConfirm;

    /**
     * Drives both the status shown and the screen that view-order opens.
     */
    private List<RespSendOrdersBean.ResultListBean> resultList = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_result;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp warp = new BundleWarp(getIntent());
        fail = warp.getInt("fail", 0);
        success = warp.getInt("success", 0);
        notJump = warp.getBoolean("notJump", false);
        respSendOrdersBean = (RespSendOrdersBean) warp.getParcelable("respSendOrdersBean");

        title = findViewById(R.id.title);
        ivOrderResult = findViewById(R.id.iv_order_result);
        tvOrderResult = findViewById(R.id.tv_order_result);
        tvOrderResultTip = findViewById(R.id.tv_order_result_tip);
        iv1 = findViewById(R.id.iv1);
        rlContinueToOrder = findViewById(R.id.rl_continue_to_order);
        iv2 = findViewById(R.id.iv2);
        rlViewOrder = findViewById(R.id.rl_view_order);
        llBottomOrder = findViewById(R.id.ll_bottom_order);
        btnFailConfirm = findViewById(R.id.btn_fail_confirm);

        resultList = respSendOrdersBean.getResultList();

        setOrderResultStatus();
    }

    /**
     * 根据结果集设置相关信息
     */
    private void setOrderResultStatus() {
        // An empty list leaves the layout as inflated, with no status set.
        if (resultList.isEmpty()) return;
        // All-success needs success to equal the list size and fail to be 0. Example with 3
        // results: success 2, fail 1 shows partial success; success 0, fail 3 shows full failure.
        if (success == resultList.size() && fail == 0) {
            btnFailConfirm.setVisibility(View.GONE); //底部确定按钮隐藏
            llBottomOrder.setVisibility(View.VISIBLE); //底部未确定按钮显示

            ivOrderResult.setImageResource(R.mipmap.order_success); //文字图标-成功
            tvOrderResult.setText(getResources().getString(R.string.string_create_success)); //文字提示
            tvOrderResultTip.setText(getResources().getString(R.string.string_create_success_tip)); //文字提示内容
        } else {
            btnFailConfirm.setVisibility(View.VISIBLE);
            llBottomOrder.setVisibility(View.GONE);

            ivOrderResult.setImageResource(R.mipmap.order_fail);
            if (fail == resultList.size() && success == 0) {
                tvOrderResult.setText(getResources().getString(R.string.string_create_fail));
            } else {
                tvOrderResult.setText(getResources().getString(R.string.string_create_part_success));
            }

            // One line is added for each result whose status is not "Y", skipping nulls, with a
            // newline only between lines. Example: two failures give "收件人/A：msg1\n收件人/B：msg2".
            StringBuffer buffer = new StringBuffer();
            for (RespSendOrdersBean.ResultListBean resultListBean : resultList) {
                if (resultListBean == null) {
                    continue;
                } else if (TextUtils.equals("Y", resultListBean.getStatus())) {
                    continue;
                }
                String receiverName = resultListBean.getReceiverName();
                String message = resultListBean.getMessage();

                if (!TextUtils.isEmpty(buffer.toString())) {
                    buffer.append("\n");
                }
                buffer.append(String.format("收件人/%s：%s", receiverName, message));
            }
            tvOrderResultTip.setText(buffer.toString());
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        rlContinueToOrder.setOnClickListener(view -> {
            // Either branch opens a new create-order flow, and the plain route passes notJump
            // along; this screen then closes in both cases.
            if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                SxzFunctionClickHelper.jumpCainiaoCreate(null);
            } else {
                Router.getInstance()
                        .build("/sto/order/create")
                        .paramBoolean("notJump", notJump)
                        .route();
            }
            finish();
        });
        rlViewOrder.setOnClickListener(v -> doJumpActivity());
        btnFailConfirm.setOnClickListener(v -> finish());
    }

    /**
     * With notJump, the screen only reports RESULT_OK. Otherwise, more than one result opens a
     * collect-task list, chosen by a stored flag, and exactly one result opens that order's
     * details. With zero results nothing happens and the screen stays open.
     */
    private void doJumpActivity() {
        if (notJump) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            if (resultList != null && resultList.size() > 1) {
                if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
                    Router.getInstance()
                            .build("/sto/collect_task_last")
                            .route();
                } else {
                    Router.getInstance()
                            .build("/sto/collect_task")
                            .route();
                }
                finish();
            } else if (resultList != null && resultList.size() == 1) {
                String orderId = resultList.get(0).getOrderId();
                Router.getInstance()
                        .build("/order/info")
                        .paramString("businessId", orderId)
                        .route();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back mirrors doJumpActivity: with notJump, the caller still gets RESULT_OK.
        if (notJump) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
