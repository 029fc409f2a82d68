/*
 * Exports one customer's waybill counts for a chosen month as a file that is later fetched from
 * the download center. mSelectTime holds the chosen month as "yyyy-MM". It starts at the current
 * month and is updated by the month picker's confirm callback. exportBillListExcel reads
 * mSelectTime, turns it into a first-day and last-day range and sends the request, and the
 * download center button only routes to that screen.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cainiao.wireless.sdk.router.Router;

import java.util.Calendar;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 描述： 电子票量导出
 */

public class BusinessCustomerExportActivity extends SxzCoreThemeActivity implements View.OnClickListener {
    private String mName;
    private String mCustomerId;
    private TextView mTvName;
    private TextView mTvTime;
    /**
     * Always held in "yyyy-MM" form, because exportBillListExcel splits it on "-" into year and
     * month.
     */
    private String mSelectTime = DateUtils.getCurrentDate("yyyy-MM");
    private TimePickerView pvTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_business_export;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mName = getIntent().getStringExtra("name");
        mCustomerId = getIntent().getStringExtra("customerId");
        initView();
        setPickerView();
    }

    private void setPickerView() {
        Calendar startDate = Calendar.getInstance();
        // The picker range runs from four months back to now, so in June the months February to
        // June can be chosen.
        startDate.add(Calendar.MONTH, -4);
        Calendar endDate = Calendar.getInstance();
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            mSelectTime = DateUtils.getStringByFormat(date,"yyyy-MM");
            // Reformats the stored month for display without a leading zero, so month "07" shows
            // as 7 followed by the month character.
            mTvTime.setText(DateUtils.getStringByFormat(DateUtils.getDateByFormat(mSelectTime,"yyyy-MM"),
                    "yyyy年M月"));
        })

                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0x00FFFFFF)
                .setDecorView(null)

                .setTimeSelectChangeListener(date -> {

                }).build();
        // Opens on the current month, matching the default in mSelectTime.
        pvTime.setDate(Calendar.getInstance());

    }

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        // Shows the default month before any pick is made.
        mTvTime.setText(DateUtils.getStringByFormat(DateUtils.getDateByFormat(mSelectTime,"yyyy-MM"),
                "yyyy年M月"));
        mTvName.setText(mName);
        findViewById(R.id.rl_select_time).setOnClickListener(this);
        findViewById(R.id.btn_download_center).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }


    private void exportBillListExcel() {
        final User user = LoginUserManager.getInstance().getUser();
        // A well-formed value gives two parts, year and month; any other split sends the request
        // without beginTime and endTime.
        String[] ymArr = mSelectTime.split("-");

        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("empCode", user.getCode());
        map.put("monthCustomer", mCustomerId);
        map.put("monthCustomerName", mName);
        // The export type asks for per-customer count data.
        map.put("exportType", "CUSTOMER_NUM");

        if (ymArr != null && ymArr.length == 2) {
            int year = Integer.valueOf(ymArr[0]);
            // Drops a leading zero, so "07" becomes 7 while "11" stays 11.
            int month = Integer.valueOf(ymArr[1].startsWith("0") ? ymArr[1].substring(1) : ymArr[1]);
            //某月第一天
            map.put("beginTime", DateUtils.getFirstDayOfMonthWithYear(year, month));
            //月份最后一天
            map.put("endTime", DateUtils.getLastDayOfMonth(year, month));
        }

        Call call = ApiFactory.getApiService(HomeApi.class).exportBillListExcel(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, this, new StoResultCallBack<Object>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Object s) {
                // The confirmation toast appears only when the server returns a non-null body.
                if (s != null) {
                    MyToastUtils.showShortToast("已加入下载队列，请至下载中心查看");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_select_time) {
            // The picker was built in init, so it exists before any click arrives.
            pvTime.show();
        }else if (v.getId()== R.id.btn_confirm) {
            exportBillListExcel();
        }else if (v.getId() == R.id.btn_download_center) {
            Router.getInstance().build("/sto/export_order_download").route();
        }

    }


}
