/*
 * Shows an order's payment methods as a tappable list in a bottom sheet and reports the chosen one
 * to a listener as one of the int constants below. The constructor only stores the order and
 * configures this dialog's own window: bottom gravity, full width and the slide animation.
 * builder() then inflates the list layout into a separate BottomSheetDialog, fills a
 * BaseQuickAdapter from orderDetailRes.getPaymentMethod() and shows that sheet. A row tap
 * dismisses the sheet and maps the row's code to a constant, and getImage picks each row's icon
 * using the same code comparisons. The listener is read only when a row is tapped, so it may be
 * set before or after builder().
 */
package cn.jaldavo.sxz.core.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.constant.OrderPayMethodEnum;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CollectBottomSheetDialog extends Dialog {

    /**
     * These values are passed to SelectPayListener.payType to identify the chosen payment action.
     */
    public static final int SCAN_PAY = 0;

    public static final int SEND_BILL = 1;//发送给微信

    public static final int CASH = 2;   // 现金收款

    public static final int PRINTCLICK = 3;   // 打印

    public static final int UNIONPAY = 4; // 银行卡支付
    public static final int CMB_PAY = 5; // 招行支付

    public static final int SEND_BILL_ALIPAY = 6;//发送给支付宝


    private ImageView mIvClose;
    private RecyclerView mRecyclerView;
    private OrderDetailRes orderDetailRes;
    private BaseQuickAdapter<OrderDetailRes.PayMethod, BaseViewHolder> mAdapter;
    private SelectPayListener onSelectPayListener;

    private int type = -1;

    /**
     * orderDetailRes must be non-null by the time builder() runs, since builder reads its payment
     * method list.
     */
    public CollectBottomSheetDialog(Context context, OrderDetailRes orderDetailRes, int type) {
        super(context);
        this.orderDetailRes = orderDetailRes;
        this.type = type;
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Nothing is displayed until this is called. Each call creates and shows a new
     * BottomSheetDialog, and it returns this so it can be chained with setOnSelectPayListener.
     */
    public CollectBottomSheetDialog builder() {


        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View bottomView = View.inflate(getContext(), R.layout.order_bottom_pay, null);
        mIvClose = bottomView.findViewById(R.id.iv_close);
        mRecyclerView = bottomView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<OrderDetailRes.PayMethod, BaseViewHolder>(R.layout.item_order_pay_method) {
            @Override
            protected void convert(BaseViewHolder helper, OrderDetailRes.PayMethod item) {
                helper.setText(R.id.title, CommonUtils.checkIsEmpty(item.getContent()));
                helper.setImageResource(R.id.icon, getImage(item));
            }
        };
        mAdapter.setNewData(orderDetailRes.getPaymentMethod());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sheet is dismissed first, so it closes even when no listener is set or the
                // code matches none of the branches.
                dialog.dismiss();
                if (onSelectPayListener != null) {
                    // TextUtils.equals treats two nulls as equal and null against non-null as
                    // unequal. A code that matches none of the four branches produces no callback.
                    if (TextUtils.equals(OrderPayMethodEnum.PUSH_BILL_TO_ALIPAY.getCode(), mAdapter.getData().get(position).getCode())) {//推送支付宝
                        onSelectPayListener.payType(SEND_BILL_ALIPAY);
                    } else if (TextUtils.equals(OrderPayMethodEnum.PUSH_BILL_TO_WECHAT.getCode(), mAdapter.getData().get(position).getCode())) {//推送微信
                        onSelectPayListener.payType(SEND_BILL);
                    } else if (TextUtils.equals(OrderPayMethodEnum.ALIPAY_QR_CODE.getCode(), mAdapter.getData().get(position).getCode())) {//支付宝扫码
                        onSelectPayListener.payType(SCAN_PAY);
                    } else if (TextUtils.equals(OrderPayMethodEnum.CASH_COLLECTION.getCode(), mAdapter.getData().get(position).getCode())) {//现金收款
                        onSelectPayListener.payType(CASH);
                    }
                }
            }
        });

        // The close icon only dismisses the sheet and makes no listener callback.
        mIvClose.setOnClickListener((View view) -> {
            dialog.dismiss();
        });

        dialog.setContentView(bottomView);
        dialog.show();
        return this;
    }


    /**
     * The cash icon is the default, so any code matching no branch, including null, is drawn with
     * icon_pay_cash.
     */
    private int getImage(OrderDetailRes.PayMethod item) {
        int res = R.drawable.icon_pay_cash;

        if (TextUtils.equals(OrderPayMethodEnum.PUSH_BILL_TO_ALIPAY.getCode(), item.getCode())) {//推送支付宝
            res = R.drawable.icon_pay_alipay;
        } else if (TextUtils.equals(OrderPayMethodEnum.PUSH_BILL_TO_WECHAT.getCode(), item.getCode())) {//推送微信
            res = R.drawable.icon_pay_weichat;
        } else if (TextUtils.equals(OrderPayMethodEnum.ALIPAY_QR_CODE.getCode(), item.getCode())) {//支付宝扫码
            res = R.drawable.icon_pay_alipay_qrcode;
        } else if (TextUtils.equals(OrderPayMethodEnum.CASH_COLLECTION.getCode(), item.getCode())) {//现金收款
            res = R.drawable.icon_pay_cash;
        }
        return res;
    }


    /**
     * Receives one of the int constants declared at the top of this class.
     */
    public interface SelectPayListener {
        void payType(int type);
    }

    public CollectBottomSheetDialog setOnSelectPayListener(SelectPayListener onSelectPayListener) {
        this.onSelectPayListener = onSelectPayListener;
        return this;
    }
}
