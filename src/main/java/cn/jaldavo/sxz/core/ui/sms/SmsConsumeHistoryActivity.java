/*
 * Lists SMS and cloud-call purchase records for one month. The month starts as the current one,
 * formatted as yyyy-MM. A year-and-month picker limited to the last six months up to now lets the
 * user choose another month, which updates the filter label and fetches again. Each fetch sends
 * the logged-in user's code with the month. A successful fetch refills the list object that the
 * adapter was built on, then notifies the adapter.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SmsChargeRecordBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class SmsConsumeHistoryActivity extends SxzCoreThemeActivity implements View.OnClickListener {

    private TextView mTvFilter;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<SmsChargeRecordBean, BaseViewHolder> mAdapter;
    /**
     * The same yyyy-MM string is shown in the filter label and sent as the request's month
     * parameter.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM");
    TimePickerView pvTime;
    private String mSelectTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_consume_history;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mRecyclerView = findViewById(R.id.rv);
        mTvFilter = findViewById(R.id.tv_filter);
        // Defaults to the current month, so the first load shows this month's records.
        mSelectTime = mSimpleDateFormat.format(new Date());
        mTvFilter.setText(mSelectTime);

        // The picker must exist before the filter is clickable, because onClick calls pvTime.show.
        setPickerView();
        findViewById(R.id.ll_filter).setOnClickListener(this);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<SmsChargeRecordBean, BaseViewHolder>(R.layout.item_sms_consume_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, SmsChargeRecordBean item) {
                helper.setText(R.id.tv_title, String.format("购买短信云呼%s次", item.getNum()));
                // The amount is formatted to two decimals, so an amount of 12.5 shows as ￥12.50.
                helper.setText(R.id.tv_Amount, String.format("￥%s", String.format("%.2f", Double.valueOf(item.getAmount()))));
                // Reparses the "yyyy-MM-dd HH:mm:ss" create time and shows it as "MM-dd HH:mm",
                // dropping the year and the seconds.
                String time = DateUtils.getStringByFormat(DateUtils.getDateByFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
                helper.setText(R.id.tv_time, time);
            }
        };
        mAdapter.setEmptyView(View.inflate(this, R.layout.no_view_data_layout, null));
        mRecyclerView.setAdapter(mAdapter);
        getData();
    }

    private void setPickerView() {

        Calendar startCanlendar = Calendar.getInstance();
        // Earliest selectable month: six months before now; the latest is now.
        startCanlendar.add(Calendar.MONTH, -6);

        //结束时间
        Calendar endCanlendar = Calendar.getInstance();
        // On confirm, formats the chosen date to yyyy-MM, updates the label and the stored month,
        // then reloads.
        pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            String s = mSimpleDateFormat.format(date);
            mTvFilter.setText(s);
            mSelectTime = s;
            getData();
        })

                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)

                .setRangDate(startCanlendar, endCanlendar)//起始终止年月日设定
                .setOutSideColor(0x00FFFFFF)
                .setDecorView(null)
                .setTimeSelectChangeListener(date -> {

                })
                .build();
    }

    /**
     * Passed to the adapter when it is built, so getData changes this same list in place and then
     * notifies the adapter; the field must not be reassigned.
     */
    private List<SmsChargeRecordBean> mList = new ArrayList<>();


    private void getData() {
        Call smsRechargeRecord = ApiFactory.getApiService(UserApi.class).getSmsRechargeRecord(LoginUserManager.getInstance().getUser().getCode(), mSelectTime);
        // The loading dialog goes to the callback, which ties it to this request.
        HttpManager.getInstance().execute(smsRechargeRecord, getRequestId(), new StoResultCallBack<List<SmsChargeRecordBean>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<SmsChargeRecordBean> bean) {
                // A null body keeps the previous month's rows; any non-null list, even an empty
                // one, replaces them.
                if (bean != null) {
                    mList.clear();
                    mList.addAll(bean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only ll_filter registers this activity as a click listener, so every click here opens
        // the month picker.
        pvTime.show(mTvFilter);
    }
}
