/*
 * Shows the result screen after an order is submitted, pre-printed or printed, listing the order's
 * receiver name and waybill number with a copy button. init runs initView, then initData, which
 * builds the list adapter before reading the order from the launch Intent and setting the status
 * text. Every exit path posts an EventBus message so the order-creation screen underneath can
 * finish, restart or clear itself. The print button opens a bottom sheet that either dismisses or
 * routes to another page.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.RespCreateOrdersBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.ClipboardUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.view.dialog.SxzBottomSheetDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderResultActivityLast extends SxzCoreThemeActivity {

    /**
     * Starts empty so the order-detail button does nothing unless one of the two Intent extras
     * supplies an id.
     */
    private String orderId = "";
    private RespCreateOrdersBean respCreateOrdersBean;
    public OrderDetailRes orderDetailRes;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_result_last;
    }

    /**
     * initView must come first because initData reads rv_result, tv_result_show and ll_shared,
     * which stay null until findViewById fills them.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initData();
    }

    private String type;
    private void initData() {
        initRv();
        Intent intent = getIntent();
        // The extra key is "respSendOrdersBean", even though it is cast to RespCreateOrdersBean.
        respCreateOrdersBean = (RespCreateOrdersBean) intent.getSerializableExtra("respSendOrdersBean");
        if (respCreateOrdersBean != null) {
            List<RespCreateOrdersBean.ResultListBean> resultList = respCreateOrdersBean.getOrderResponseList();
            if (resultList != null) {
                // Only the first response entry's id is used; a non-null list is assumed to hold
                // at least one entry.
                orderId = resultList.get(0).getOrderId();
            }
        }

        // Read after the create response, so when both extras are present this object's order id
        // overwrites the earlier one.
        orderDetailRes = getIntent().getParcelableExtra("orderDetailRes");
        if (orderDetailRes != null) {
            orderId = orderDetailRes.getOrderId();
            // The list item is added after initRv has handed receiverList to the adapter, and no
            // notify call follows, so it appears only because the list is filled before the first
            // layout pass.
            receiverList.add(orderDetailRes);
        }

        type = getIntent().getStringExtra("type");
        // With no type the status text and the share row keep whatever the layout defines.
        if(TextUtils.isEmpty(type)) return;
        // Type "1" reads "submitted successfully" and hides sharing, "2" reads "pre-print
        // successful" and leaves share visibility unchanged, and any other non-empty value reads
        // "print successful" and shows sharing.
        if("1".equals(type)){
            tv_result_show.setText("提交成功");
            ll_shared.setVisibility(View.GONE);
        } else if("2".equals(type)){
            tv_result_show.setText("预打印成功");

        } else {
            tv_result_show.setText("打印成功");
            ll_shared.setVisibility(View.VISIBLE);

        }
    }

    private RecyclerView rv_result;

    private void initView() {
        rv_result = findViewById(R.id.rv_result);
        ll_order_detail = findViewById(R.id.ll_order_detail);
        ll_shared = findViewById(R.id.ll_shared);
        ll_print = findViewById(R.id.ll_print);
        ll_create_order_one = findViewById(R.id.ll_create_order_one);
        ll_create_order = findViewById(R.id.ll_create_order);
        tv_result_show = findViewById(R.id.tv_result_show);
        tl = findViewById(R.id.tl);
    }

    private TitleLayout tl;
    private TextView tv_result_show;

    private LinearLayout ll_order_detail;
    private LinearLayout ll_shared;
    private LinearLayout ll_print;
    private LinearLayout ll_create_order_one;
    private LinearLayout ll_create_order;


    /**
     * The hardware back key posts the finish event and then lets the default handling close this
     * screen, matching the title-bar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_FINISH_CREATE_ORDER_PAGE));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener() {
        super.setListener();
        tl.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_FINISH_CREATE_ORDER_PAGE));
                finish();
            }
        });
        // Opening the order detail page also finishes this screen and the creation page behind it,
        // and this happens only when an order id is known.
        ll_order_detail.setOnClickListener(v->{
            // The isFastClick check at the start of each handler ignores repeated taps that
            // ViewClickUtils counts as too quick.
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if(!TextUtils.isEmpty(orderId)){
                Router.getInstance().build("/order/info/last")
                        .paramString("businessId", orderId)
                        .route();

                EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_FINISH_CREATE_ORDER_PAGE));
                finish();
            }
        });

        ll_shared.setOnClickListener(v->{
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Sharing needs the full OrderDetailRes, because the id from the create response alone
            // is not enough, so a toast reading "share failed" is shown instead.
            if(orderDetailRes == null) {
                MyToastUtils.showInfoToast("分享失败");
                return;
            }
            StatisticService.click("btn_x_order_result_share", null);

            Router.getInstance().build("/sto/share/order_last")
                    .paramParcelable("orderDetailRes",orderDetailRes)
                    .route();
        });

        ll_print.setOnClickListener(v->{
            if (ViewClickUtils.isFastClick()) {
                return;
            }

            showDialogPrint();

        });

        // Posts the "again" event so the creation page can start a new order, then leaves.
        ll_create_order_one.setOnClickListener(v->{
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_AGAIN_CREATE_ORDER_PAGE));
            StatisticService.click("btn_x_order_result_again", null);

            finish();

        });

        // Posts the "clear" event so the creation page resets its form before this screen closes.
        ll_create_order.setOnClickListener(v->{
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            StatisticService.click("btn_x_order_result_continue", null);
            EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_CLEAR_CREATE_ORDER_PAGE));

            finish();
        });

    }

    /**
     * Holds at most the one OrderDetailRes added in initData and backs the result list.
     */
    private ArrayList<OrderDetailRes> receiverList = new ArrayList<>();
    private BaseQuickAdapter<OrderDetailRes, BaseViewHolder> mAdapter = null;

    private void initRv() {
        rv_result.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the receiver name and the waybill number, both passed through
        // CommonUtils.checkIsEmpty before display.
        mAdapter = new BaseQuickAdapter<OrderDetailRes, BaseViewHolder>(R.layout.item_order_result_print,receiverList){

            @Override
            protected void convert(BaseViewHolder helper, OrderDetailRes detailRes) {
                helper.setText(R.id.tv_rv_name, CommonUtils.checkIsEmpty(detailRes.getRecName()));
                helper.setText(R.id.tv_rv_waybill_number,CommonUtils.checkIsEmpty(detailRes.getBillCode()));
                // The copy button reads the waybill TextView of its own row, so it copies the text
                // just bound rather than the raw bean value.
                helper.getView(R.id.tv_rv_copy).setOnClickListener(v->{
                    TextView tvWaybillNumber = helper.getView(R.id.tv_rv_waybill_number);
                    ClipboardUtils.copy(tvWaybillNumber);
                });
            }
        };
        rv_result.setAdapter(mAdapter);
    }

    /**
     * The bottom sheet is shown first, and the buttons are wired in the currentView callback,
     * which hands back the inflated layout.
     */
    private void showDialogPrint() {
        SxzBottomSheetDialog dialog = new SxzBottomSheetDialog(getContext(),R.layout.dialog_order_print_bottom);
        dialog.show();
        // The final copy lets the anonymous listeners below dismiss the dialog.
        final SxzBottomSheetDialog dialog2 = dialog;
        dialog.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                if (view == null) {
                    return;
                }
                view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != dialog2) {
                            dialog2.dismiss();
                        }
                    }
                });

                // Choosing the old print option only closes the sheet.
                view.findViewById(R.id.ll_print_old).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != dialog2) {
                            dialog2.dismiss();
                        }
                    }
                });

                // Choosing the new print option routes to the agreement page given by this fixed
                // URI, with the boolean "splash" set to true, and then closes the sheet.
                view.findViewById(R.id.ll_print_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().buildUri(Uri.parse("sto://sxz/sto/user/agreement?taskId=959096083710087168"))
                                .paramBoolean("splash",true)
                                .route();

                        if (null != dialog2) {
                            dialog2.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a null view; otherwise it turns on the view's drawing cache, builds it and
     * returns the cached bitmap.
     */
    public static Bitmap loadBitmapFromViewBySystem(View v) {
        if (null == v) {
            return null;
        }
        // Drawing cache stays enabled after the call, and the view keeps the returned bitmap as
        // its cache.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }
}
