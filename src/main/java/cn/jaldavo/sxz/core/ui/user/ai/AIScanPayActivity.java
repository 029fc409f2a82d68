/*
 * Lists the speed-scan price plan for a user, takes payment through the VelmetiaMethods service
 * and, on success, refreshes the membership and hands it back over EventBus. init reads the user
 * name, status code and expiry date passed by AIScanInfoAct, requests prices, and binds each plan
 * row so that its open button calls showZfDialog. Choosing a payment method in the bottom sheet
 * calls toPay with a numeric pay type. A successful payment leads to toGoSpeedScan, which logs in
 * again, posts the device member object and closes the screen. The status text and the trial
 * dialog mirror the info screen's status codes.
 */
package cn.jaldavo.sxz.core.ui.user.ai;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.velmetia.scanservice.bean.backdata.BackData;
import com.velmetia.scanservice.bean.member2.DeviceMemberBean;
import com.velmetia.scanservice.bean.member2.GetMember2BackData;
import com.velmetia.scanservice.bean.member2.GetMember2DataBean;
import com.velmetia.scanservice.bean.price.GetPriceBackData;
import com.velmetia.scanservice.bean.price.PriceListBean;
import com.velmetia.scanservice.interfaces.OnGetPriceBackListener;
import com.velmetia.scanservice.interfaces.OnLogin2BackListener;
import com.velmetia.scanservice.interfaces.OnPayBackListener;
import com.velmetia.scanservice.methods.VelmetiaMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AIScanPayActivity extends SxzCoreThemeActivity {

    TitleLayout title;
    TextView tvUserName;
    RecyclerView rcv;
    private String userName;
    private BaseQuickAdapter<PriceListBean, BaseViewHolder> adapter;
    /**
     * Backing list for the adapter; getPriceList replaces the shown rows through setNewData.
     */
    private List<PriceListBean> datas = new ArrayList<>();

    TextView tvSy;
    private String expire_date;
    /**
     * Status code using the same values, -1 to 5, as AIScanInfoAct.
     */
    private int statusType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aiscan_pay;
    }

    @Override
    public void init(Bundle save) {
        super.init(save);
        title = findViewById(R.id.title);
        tvUserName = findViewById(R.id.tvUserName);
        rcv = findViewById(R.id.rcv);
        tvSy = findViewById(R.id.tvSy);
        // The title action opens the help page in the shared web view route, passing a title and
        // address in the bundle.
        title.setRightTv(getString(R.string.ai_help), Color.parseColor("#0077ff"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("loadTitle", "帮助");
                bundle.putString("loadUrl", AIScanInfoAct.AI_HELP_HTML);
                Router.getInstance().build("/sto/comm/web_view").paramBundle(bundle).route();

            }
        });
        expire_date = getIntent().getStringExtra(AIScanInfoAct.SPEED_EXPIRE_DATE);
        statusType = getIntent().getIntExtra(AIScanInfoAct.SPEED_PAY_TYPE, 0);
        userName = getIntent().getStringExtra(AIScanInfoAct.SPEED_EXPIRE_USERNAME);
        tvUserName.setText(userName);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        // Starts the price request; its callback calls setNewData on the adapter created below.
        getPriceList();
        adapter = new BaseQuickAdapter<PriceListBean, BaseViewHolder>(R.layout.rcv_aiscan_pay_item, datas) {
            @Override
            protected void convert(BaseViewHolder holder, PriceListBean item) {
                holder.setText(R.id.tvMonth, item.getMonths() + "个月");
                TextView tvActMoney = holder.getView(R.id.tvActMoney);
                TextView tvOriginalPrice = holder.getView(R.id.tvOriginalPrice);

                String actBeginTime = item.getActBeginTime();
                String actEndTime = item.getActEndTime();
                // Both bounds go through convertTimeToLong, which returns 0 when a string is null
                // or does not match FORMAT_YMDHMS.
                Long actBeginTimeLong = convertTimeToLong(FORMAT_YMDHMS, actBeginTime);
                Long actEndTimeLong = convertTimeToLong(FORMAT_YMDHMS, actEndTime);
                Long currentTime = System.currentTimeMillis();
                // The promotion shows only while now lies inside the window. Example: if the end
                // time fails to parse it becomes 0, currentTime <= 0 is false, and the row shows
                // the plain price with the promotion hidden.
                if (currentTime >= actBeginTimeLong && currentTime <= actEndTimeLong) {
                    tvActMoney.setVisibility(View.VISIBLE);
                    tvActMoney.setText(item.getActPrice() + "元");
                    tvOriginalPrice.setText("原价" + item.getPrice() + "元");
                    // Strikes through the original price to set it apart from the promotional
                    // price.
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                } else {
                    tvActMoney.setVisibility(View.GONE);
                    tvOriginalPrice.setText(item.getPrice() + "元");
                }
                holder.getView(R.id.tvOpen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row forwards its own price id to the payment-method sheet.
                        showZfDialog(item.getPriceId());
                    }
                });
            }
        };
        rcv.setAdapter(adapter);



        // Same code mapping as the info screen; only -1 and 4 leave the trial text enabled, so
        // only they let clicks reach freeFreeTrial.
        switch (statusType) {
            case -1:
                tvSy.setText("立即试用");
                tvSy.setEnabled(true);
                break;
            case 0:
                tvSy.setText("有效期至 " + expire_date + "(试用中)");
                tvSy.setEnabled(false);
                break;
            case 1:
                tvSy.setText("试用已过期");
                tvSy.setEnabled(false);
                break;
            case 2:
                tvSy.setText("有效期至 " + expire_date + "(使用中)");
                tvSy.setEnabled(false);
                break;
            case 3:
                tvSy.setText("会员已过期");
                tvSy.setEnabled(false);
                break;
            case 4:
                tvSy.setText("立即试用");
                tvSy.setEnabled(true);
                break;
            case 5:
                tvSy.setText("请开通");
                tvSy.setEnabled(false);
                break;
        }
        tvSy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeFreeTrial();
            }
        });
        findViewById(R.id.tvScanXy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("loadTitle", "支付及续费协议");
                bundle.putString("loadUrl", AIScanInfoAct.AI_PAY_PROBLEM);
                Router.getInstance().build("/sto/comm/web_view").paramBundle(bundle).route();
            }
        });

    }

    private void showZfDialog(String priceId) {
        // The sheet is built on first use and kept in payFuncBottomSheet; later calls just show it
        // again.
        if (payFuncBottomSheet == null) {
            payFuncBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(this)
                    .addItem(R.drawable.alipay, "支付宝支付", "aliPay")
                    .addItem(R.drawable.pay_wechat, "微信支付", "aliPay_scan")
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        dialog.dismiss();
                        // Items are told apart by tag: the aliPay tag maps to pay type 2, and
                        // every other tag, here the second item's, maps to 1.
                        if ("aliPay".equals(tag)) {//支付宝支付
                            toPay(priceId, 2);
                        } else {//微信支付
                            toPay(priceId, 1);
                        }
                    })
                    .build();
        }
        payFuncBottomSheet.show();
    }

    private QMUIBottomSheet payFuncBottomSheet;

    /**
     * paytype is passed to payForScan as the last argument; success triggers the membership
     * refresh, while failure and errors show a toast.
     */
    private void toPay(String priceId, int paytype) {
        VelmetiaMethods.getInstance(this).payForScan(this, priceId, userName, new OnPayBackListener() {
            @Override
            public void onBack(BackData backData) {
                backData.getMessage();
                if (backData.isSuccess()) {
                    toGoSpeedScan(userName);
                } else {
                    MyToastUtils.showErrorToast("支付失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MyToastUtils.showErrorToast(throwable.getMessage());
            }
        }, paytype);
    }

    private void getPriceList() {
        VelmetiaMethods.getInstance(this).getPrice(this, userName, new OnGetPriceBackListener() {
            @Override
            public void onBack(GetPriceBackData backData) {
                if (backData.isSuccess()) {
                    // Keeps only the first plan whose months equals 1, so the list shows at most
                    // one row, and no match gives an empty list.
                    List<PriceListBean> priceList = backData.getData().getPriceList();
                    List<PriceListBean> newPriceList = new ArrayList<>();
                    for (PriceListBean bean : priceList) {
                        if (bean.getMonths() == 1) {
                            newPriceList.add(bean);
                            break;
                        }
                    }
                    adapter.setNewData(newPriceList);

                } else {
                    MyToastUtils.showErrorToast(backData.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MyToastUtils.showErrorToast(throwable.getMessage());

            }
        });


    }

    /**
     * Opens the trial dialog for the current user from the status text.
     */
    private void freeFreeTrial() {
        TryDialog tryDialog = new TryDialog(this, userName);
        tryDialog.setTitle("申请试用");
        tryDialog.show();
    }

    /**
     * Shows a loading dialog while login2 runs and dismisses it on both result and error. Only a
     * success with non-null data goes on; other outcomes leave the screen open without a message.
     */
    private void toGoSpeedScan(String userName) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.show();
        VelmetiaMethods.getInstance(this).login2(this, userName, new OnLogin2BackListener() {
            @Override
            public void onBack(GetMember2BackData backData) {
                commonLoadingDialog.dismiss();
                Log.d("ZM", "login2 backData: " + backData.toString());
                if (backData.isSuccess()) {
                    GetMember2DataBean dataBean = backData.getData();
                    if (dataBean != null) {
                        // Posting and finish run on the main thread whichever thread delivers the
                        // callback; subscribers for DeviceMemberBean receive the refreshed
                        // membership.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceMemberBean deviceMember = dataBean.getDeviceMember();
                                EventBus.getDefault().post(deviceMember);
                                finish();
                            }
                        });
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                commonLoadingDialog.dismiss();

            }
        });

    }


    /**
     * Pattern used to parse the promotion start and end times.
     */
    public static String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses time with a new SimpleDateFormat on each call, using the default time zone, and
     * returns epoch milliseconds; any exception, including one from a null time, is printed and
     * gives 0.
     */
    public static Long convertTimeToLong(String format, String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }


}
