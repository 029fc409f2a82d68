/*
 * Shows an employee's bill report for a chosen date range: income and expense totals plus one row
 * per bill item with its count, weight, prepaid amount and settled amount. init binds the views,
 * labels the range as today, builds the list adapter and then requests data. Tapping the time row
 * opens a calendar dialog. Its choice goes through turnToDate into mStartTime and mEndTime, and
 * getData then requests again. Those two fields are shared by the request and by each row's click,
 * which opens a detail page for the item with the same range and a bill type code derived from the
 * item name.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.EmployeeBillInfo;
import cn.jaldavo.sxz.core.bean.EmployeeBillListInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.sms.dialog.SelectCalendareDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnCheckedListener;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class EmployeeBillReportActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    public static SparseArray<String> checkedText = new SparseArray();
    private LinearLayout mLLInArea;
    private LinearLayout mLLOutArea;
    private TextView mTvTime;
    private TextView mTvTotalIn;
    private TextView mTvTotalOut;
    private RecyclerView mRecyclerView;
    /**
     * Both bounds are "yyyy-MM-dd" strings and start as the current day, so the first request
     * covers today. Only turnToDate rewrites them. Row clicks read them at click time, so after a
     * new range is picked, a row opens with the new range.
     */
    private String mStartTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    private String mEndTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    private BaseQuickAdapter<EmployeeBillListInfo, BaseViewHolder> mAdapter;
    /**
     * This is the list handed to the adapter through setNewData. Each successful response that
     * carries items clears and refills it.
     */
    private List<EmployeeBillListInfo> mData = new ArrayList<>();
    private int mSelectIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_report;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mTvTime = findViewById(R.id.tv_time);
        mTvTotalIn = findViewById(R.id.tv_total_in);
        mTvTotalOut = findViewById(R.id.tv_total_out);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLLInArea = findViewById(R.id.ll_in_area);
        mLLOutArea = findViewById(R.id.ll_out_area);

        // This label matches the default range set on mStartTime and mEndTime.
        mTvTime.setText("今天");
        findViewById(R.id.ll_time).setOnClickListener(this);


        initRecyclerView();

        // The request runs after initRecyclerView because its success callback calls
        // mAdapter.setNewData.
        getData();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<EmployeeBillListInfo, BaseViewHolder>(R.layout.item_employee_bill_list) {

            @Override
            protected void convert(BaseViewHolder helper, EmployeeBillListInfo item) {
                helper.setText(R.id.tv_name, item.getItemName());

                ImageView ivIcon = helper.getView(R.id.iv_icon);
                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                setTypeIcon(ivIcon, progressBar, item.getItemName());
                // A blank weight string counts as 0, so a missing weight and a zero weight take
                // the same branches below.
                float weight = 0.0f;
                if (!TextUtils.isEmpty(item.getWeight())) {
                    weight = Float.parseFloat(item.getWeight());
                }


                // For example, count "12" and weight "3.5" give "(12票/3.5kg)". Count "12" with
                // weight "0" or blank gives "(12票)". A blank count with weight "3.5" gives
                // "(3.5kg)". When both are blank, no branch runs and tv_weight is not set here.
                if (!TextUtils.isEmpty(item.getCount()) && !TextUtils.isEmpty(item.getWeight()) && weight > 0.0f) {
                    //都有
                    helper.setText(R.id.tv_weight, String.format("(%s票/%skg)", item.getCount(), item.getWeight()));
                } else if (!TextUtils.isEmpty(item.getCount()) && (TextUtils.isEmpty(item.getWeight()) || weight == 0.0f)) {
                    //有票数没重量
                    helper.setText(R.id.tv_weight, String.format("(%s票)", item.getCount()));
                } else if (!TextUtils.isEmpty(item.getWeight()) && weight > 0.0f && TextUtils.isEmpty(item.getCount())) {
                    //有重量没票数
                    helper.setText(R.id.tv_weight, String.format("(%skg)", item.getWeight()));
                }

                // -1 means the prepaid amount was blank, not positive, or not parsed, and the
                // bar's progress is then left untouched below. For "派费" rows the label reads as
                // received (已收), and for every other name it reads as paid (已付).
                int preProgress = -1;
                try {
                    if (!TextUtils.isEmpty(item.getPreAmount()) && Float.parseFloat(item.getPreAmount()) > 0.0f) {
                        if (TextUtils.equals("派费", item.getItemName())) {
                            helper.setText(R.id.tv_ready_pay, String.format("预付款已收%s/", item.getPreAmount()));
                        } else {
                            helper.setText(R.id.tv_ready_pay, String.format("预付款已付%s/", item.getPreAmount()));
                        }
                        // The amount is truncated to a whole number, e.g. "250.75" gives progress
                        // 250.
                        preProgress = (int) Float.parseFloat(item.getPreAmount());
                    } else {
                        if (TextUtils.equals("派费", item.getItemName())) {
                            helper.setText(R.id.tv_ready_pay, String.format("预付款已收%s/", "0.00"));
                        } else {
                            helper.setText(R.id.tv_ready_pay, String.format("预付款已付%s/", "0.00"));
                        }
                    }

                    if (!TextUtils.isEmpty(item.getSettleAmount()) && Float.parseFloat(item.getSettleAmount()) > 0.0f) {
                        // The text is always shown with two decimals, e.g. "1500" displays as
                        // "1500.00". The bar maximum is the amount's whole part, when positive.
                        helper.setText(R.id.tv_pre_money, String.format("%.2f", Float.valueOf(item.getSettleAmount())));
                        int money = (int) Float.parseFloat(item.getSettleAmount());
                        if (money > 0) {
                            progressBar.setMax(money);
                        }
                    } else {
                        helper.setText(R.id.tv_pre_money, "0.00");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The maximum is set first, so the progress is read against the settled amount.
                // For example, prepaid 250 against settled 1000 fills a quarter of the bar.
                // ProgressBar clamps progress above the maximum.
                if (preProgress >= 0) {
                    progressBar.setProgress(preProgress);
                }

                // The detail route gets the range current at click time, the item itself, its
                // settled amount and count, and the code from getBillType.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build("/sto/bill/report_list").paramString("startTime", mStartTime)
                                .paramString("endTime", mEndTime)
                                .paramParcelable("item", item)
                                .paramString("money", item.getSettleAmount())
                                .paramString("amount", item.getCount())
                                .paramString("billType", getBillType(item.getItemName()))
                                .route();
                    }
                });
            }
        };
        // The empty view shows while the adapter has no items, e.g. before the first response or
        // when the server returns an empty item list.
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 获取账单详情类型
     *
     * @param itemName 账单项名称
     * @return
     */
    private String getBillType(String itemName) {
        // "中转费" maps to "2", "罚款" to "3" and "包仓费" to "4". "派费" and any other name, including
        // null, map to "1".
        String type = "1";
        if (TextUtils.equals("中转费", itemName)) {
            type = "2";
        } else if (TextUtils.equals("包仓费", itemName)) {
            type = "4";
        } else if (TextUtils.equals("罚款", itemName)) {
            type = "3";
        } else if (TextUtils.equals("派费", itemName)) {
            type = "1";
        }

        return type;
    }

    /**
     * Matches the same four item names as getBillType and picks a colour-coded icon and bar
     * drawable for each. Any other name leaves both views unchanged.
     */
    private void setTypeIcon(ImageView ivIcon, ProgressBar progressBar, String title) {
        if (TextUtils.equals("中转费", title)) {
            //中转费
            ivIcon.setImageResource(R.drawable.icon_bill_trans_fee);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style_bill_blue));
        } else if (TextUtils.equals("包仓费", title)) {
            //包仓费
            ivIcon.setImageResource(R.drawable.icon_bill_bc_fee);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style_bill_green));
        } else if (TextUtils.equals("罚款", title)) {
            //罚款
            ivIcon.setImageResource(R.drawable.icon_bill_fine_fee);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style_bill_red));
        } else if (TextUtils.equals("派费", title)) {
            //派费
            ivIcon.setImageResource(R.drawable.icon_bill_delivery_fee);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_style_bill_orange));
        }
    }

    /**
     * Created on the first tap and then reused, so each later tap shows the same instance.
     */
    private SelectCalendareDialog dialog;

    private void selectTime() {
        if (dialog == null) {
            dialog = new SelectCalendareDialog(this);
            dialog.setSelectLeft();
            dialog.setOnCheckedListener(new OnCheckedListener() {
                @Override
                public void onCheck(SparseArray<String> sparseArray) {
                    // The selection arrives at key 0, either as a preset label or as two
                    // "yyyy-MM-dd" dates separated by a space. turnToDate converts it before
                    // getData reads the fields.
                    String time = sparseArray.get(0);
                    turnToDate(time);

                    sparseArray.put(0, time);
                    if (dialog != null) {
                        // The dialog is only hidden, so selectTime can show the same instance
                        // again.
                        dialog.hide();
                    }
                    // Requests again with the range that turnToDate just stored.
                    getData();
                }

                @Override
                public void dismiss() {

                }

                @Override
                public void gone() {

                }
            });
        }
        dialog.show();
    }

    /**
     * Turns a dialog selection into the start and end strings and updates the time label. Each
     * preset ends today: "近三天" starts three days back and "近一周" starts seven days back, so "近三天"
     * spans four calendar days counting today. Text that matches no preset and has no space
     * changes only the label.
     */
    private void turnToDate(String time) {
        // An empty selection resets the range to today but leaves the label as it was.
        if (TextUtils.isEmpty(time)) {
            mStartTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            mEndTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        } else {
            mTvTime.setText(time);
            if ("今天".equals(time)) {
                //过滤今天的运单
                mStartTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
                mEndTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            } else if ("近三天".equals(time)) {
                mStartTime = TimeUtil.getStringByFormat(setDate(-3), "yyyy-MM-dd");
                mEndTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            } else if ("近一周".equals(time)) {
                mStartTime = TimeUtil.getStringByFormat(setDate(-7), "yyyy-MM-dd");
                mEndTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            } else if (time.contains(" ")) {
                mStartTime = time.split(" ")[0];
                mEndTime = time.split(" ")[1];
                // If either part is empty, the method returns early and the label keeps the raw
                // text set above.
                if (TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime)) {
                    return;
                }

                if (TextUtils.equals(mStartTime, mEndTime)) {
                    mTvTime.setText(CommonUtils.getStringByFormat(mStartTime, "yyyy-MM-dd", "MM.dd"));
                } else {
                    mTvTime.setText(CommonUtils.getStringByFormat(mStartTime, "yyyy-MM-dd", "MM.dd") + "-" + CommonUtils.getStringByFormat(mEndTime, "yyyy-MM-dd", "MM.dd"));
                }

            }
        }
    }

    /**
     * Calendar.add with a negative count moves back that many days, rolling over month and year
     * boundaries. The time of day is kept, but callers format only the date part.
     */
    private Date setDate(int days) {
        Date dNow = new Date(); //当前时间
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(dNow);
        //设置为days天
        calendar.add(Calendar.DAY_OF_MONTH, days); //-3为近三天
        dNow = calendar.getTime();
        dNow = new Date(dNow.getTime());
        return dNow;
    }

    private void getData() {
        // The keys startTime and endTime are wrapped into the request body with the current range.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("startTime", mStartTime);
        params.put("endTime", mEndTime);
        Call call = ApiFactory.getApiService(UserApi.class).employeeBillReport(ReqBodyWrapper.getReqBody(params));
        // The callback receives a loading dialog for this activity, and success may be handed a
        // null result.
        HttpManager.getInstance().execute(call, new StoResultCallBack<EmployeeBillInfo>(new CommonLoadingDialog(this)) {
            @Override
            public void success(EmployeeBillInfo result) {
                if (result != null) {
                    // checkIsEmpty guards the totals against empty values before display.
                    mTvTotalIn.setText(CommonUtils.checkIsEmpty(result.getIncome()));
                    mTvTotalOut.setText(CommonUtils.checkIsEmpty(result.getExpense()));

                    // When the items list is null, the totals still update but the previous rows
                    // stay in place.
                    if (result.getItems() != null) {
                        mData.clear();
                        mData.addAll(result.getItems());
                        mAdapter.setNewData(mData);
                    }
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        // ll_time is the only view that registers this listener.
        if (v.getId() == R.id.ll_time) {
            selectTime();
        }
    }
}
