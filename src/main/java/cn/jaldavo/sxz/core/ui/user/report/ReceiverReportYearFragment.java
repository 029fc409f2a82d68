/*
 * Shows a user's order counts as a line chart of daily counts and a list of monthly counts grouped
 * under year headers; tapping a month or using the filter opens ReceiverReportMouthFragment for a
 * date range. init first builds the list adapter over the inherited mdata list, then starts two
 * independent requests. The yearly one fills mdata through analysisData, and the weekly one feeds
 * setLineChart, which pads missing days and calls setAxis. Both requests are skipped when the
 * inherited user is null, which leaves the list's empty view and the chart's no-data text.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import cn.jaldavo.android.base.http.HttpResult;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ReciverReportWInfo;
import cn.jaldavo.sxz.core.bean.ReciverReportYInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class ReceiverReportYearFragment extends BaseReportFragment {
    LineChart mLineChart;
    RecyclerView recyclerView;
    /**
     * Adapter over mdata. analysisData changes mdata in place and then notifies this adapter, so
     * mdata must stay the same list object that initDataView hands to it.
     */
    private BaseQuickAdapter mDataAdapter;
    DecimalFormat mFormat;


    public static ReceiverReportYearFragment newInstance() {
        ReceiverReportYearFragment fragment = new ReceiverReportYearFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reciver_year_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mLineChart = (LineChart) view.findViewById(R.id.lineChart);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLineChart.setNoDataText("暂无数据");
        // The no-data text shows until setLineChart supplies data; invalidate redraws so it
        // appears right away.
        mLineChart.invalidate();

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initDataView must run before the requests, because analysisData writes into mdata and
        // notifies mDataAdapter, and both are created there.
        initDataView();
        getRecReportByYear();
        getRecReportByWeek();
    }

    @Override
    protected void doFilterData() {
        //筛选器跳转到月份界面，所需时间
        String startTime = "";
        String endTime="";
        // If either picker date is set, the range comes from the picker texts, and an empty one
        // takes the other's text, so picking only one day gives a one-day range.
        if(sDate!=null||eDate!=null){
            startTime = "".equals(tvStartTime.getText().toString())?tvEndTime.getText().toString():tvStartTime.getText().toString();
            endTime = "".equals(tvEndTime.getText().toString())?tvStartTime.getText().toString():tvEndTime.getText().toString();
            showFragment(ReceiverReportMouthFragment.newInstance(startTime,endTime,""));
        }else{
            // Without picker dates the range comes from selectType and the server time; a
            // selectType other than 1, 2 or 3 leaves both strings empty.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeSyncManager.getInstance(getContext()).getServerTime());
            if ("1".equals(selectType)) {//近1日
                calendar.add(Calendar.DATE, -1);
                startTime = endTime=DateUtils.getStringByFormat(calendar.getTime(), "yyyy-MM-dd");
            } else if ("2".equals(selectType)) {
                // Type 2: the end is 7 days before server time, and the start is 7 days before
                // that, 14 days before server time.
                Date beforeEDate=DateUtils.addDay(calendar.getTime(), -7);//服务器时间的前一周
                endTime=DateUtils.getStringByFormat(beforeEDate,"yyyy-MM-dd");

                Date beforeSDate = DateUtils.addDay(beforeEDate, -7);//服务器时间的前两周
                startTime = DateUtils.getStringByFormat(beforeSDate, "yyyy-MM-dd");
            } else if ("3".equals(selectType)) {//上个月
                // Type 3: the calendar moves back one month, so the start is that month's first
                // day and the end is its last day as given by DateUtils.
                calendar.add(Calendar.MONTH, -1);
                startTime = DateUtils.getStringByFormat(calendar.getTime(), "yyyy-MM") + "-01";

                endTime = DateUtils.getLastDayOfDate(calendar.getTime(),"yyyy-MM-dd");
            }
            showFragment(ReceiverReportMouthFragment.newInstance(startTime,endTime,""));
        }


    }

    private void getRecReportByYear() {
        if (user == null) {
            return;
        }
        // A loading dialog shows while this runs; a null body leaves the list as it was.
        Call<HttpResult<List<ReciverReportYInfo>>> call = ApiFactory.getApiService(UserApi.class).getRecReportByYear(user.getRealName(), user.getCompanyName());
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<ReciverReportYInfo>>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(List<ReciverReportYInfo> body) {
                if (body != null) {
                    analysisData(body);
                }
            }
        });
    }

    /**
     * Rebuilds mdata as a flat list in received order, with a year String inserted before each
     * item whose year differs from the previous item's. The year is the text before the first "-"
     * of getMonth. For items in years A, A, B the result is A, item, item, B, item, so a year that
     * comes back after another year gets a second header.
     */
    private void analysisData(List<ReciverReportYInfo> data){
        if(data!=null){
            mdata.clear();
            String tempYear="";
            for(ReciverReportYInfo temp:data){
                String t_Year=temp.getMonth().substring(0,temp.getMonth().indexOf("-"));
                if(!t_Year.equals(tempYear)){
                    mdata.add(t_Year);
                    tempYear=t_Year;
                }
                mdata.add(temp);
            }
            mDataAdapter.notifyDataSetChanged();
        }
    }

    private void getRecReportByWeek() {
        if (user == null) {
            return;
        }
        Call<HttpResult<List<ReciverReportWInfo>>> call = ApiFactory.getApiService(UserApi.class).getRecReportByWeek(user.getRealName(), user.getCompanyName());
        // Runs with the fragment's request id and no loading dialog, separate from the yearly
        // request.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<ReciverReportWInfo>>() {
            @Override
            public void success(List<ReciverReportWInfo> body) {
                if (body != null) {
                    setLineChart(body);
                }
            }
        });
    }


    private void setLineChart(List<ReciverReportWInfo> data) {
        // The Y-axis formatter reads mFormat, so it is built before setAxis. Digits are grouped in
        // threes: 12345 shows as "12,345".
        mFormat = new DecimalFormat("#,###");
        // For offsets 6 down to 0, each record whose scandate equals DateUtils.getPastDate(offset)
        // is appended, and an offset with no match gets a placeholder that carries only that date.
        // So weekDatas has at least seven items in offset order, and more if two records share a
        // date.
        List<ReciverReportWInfo> weekDatas = new ArrayList<>();//获取最近一周的日期
        for (int i = 6; i >= 0; i--) {
            boolean isHasData = false;
            for (ReciverReportWInfo temp : data) {
                String dDate = DateUtils.getPastDate(i);
                if (dDate.equals(temp.getScandate())) {
                    weekDatas.add(temp);
                    isHasData = true;
                }
            }
            if (!isHasData) {
                ReciverReportWInfo temp = new ReciverReportWInfo();
                temp.setScandate(DateUtils.getPastDate(i));
                weekDatas.add(temp);
            }


        }
        ArrayList<Entry> values1 = new ArrayList<>();
        // Each point's x is its index in weekDatas, which the formatter in setAxis maps back to a
        // date label.
        for (int i = 0, j = weekDatas.size(); i < j; i++) {
            values1.add(new Entry(i, weekDatas.get(i).getConsigncount()));
        }

        List<ArrayList<Entry>> entryList = new ArrayList<>();
        // values1 always has at least seven entries here, so exactly one data set is built,
        // colored COLORS[0].
        if (!values1.isEmpty()) {
            entryList.add(values1);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        for (int z = 0; z < entryList.size(); z++) {
            LineDataSet d = new LineDataSet(entryList.get(z), "揽收量");
            d.setDrawIcons(false);
            d.setAxisDependency(YAxis.AxisDependency.LEFT);
            d.setCircleColor(COLORS[z]);
            d.setCircleColorHole(COLORS[z]);
            d.setLineWidth(1.5f);
            d.setColor(COLORS[z]);
            d.setCircleRadius(4f);
            d.setDrawCircleHole(false);
            // A transparent highlight color hides the line drawn on tap.
            d.setHighLightColor(Color.TRANSPARENT);
            d.setDrawFilled(true);
            d.setFillAlpha(40);

            dataSets.add(d);
        }

        setAxis(weekDatas);
        //去除折线图右下角的描述文字
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        mLineChart.setDragEnabled(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setNoDataText("暂无数据");
        mLineChart.setNoDataTextColor(268400161);

        LineData data1 = new LineData(dataSets);
        // Point values are not drawn, so counts are read from the Y-axis labels.
        data1.setDrawValues(false);
        // set data
        mLineChart.setData(data1);

        Legend l = mLineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        // Clears any highlight left from earlier data before the redraw.
        mLineChart.highlightValues(null);
        mLineChart.invalidate();
    }


    private void setAxis(final List<ReciverReportWInfo> data) {
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Granularity 1 keeps labels on whole indices, so (int) value is a valid index
                // into data. substring(5) drops the first five characters, so a "yyyy-MM-dd" date
                // shows as "MM-dd".
                String dateStr = data.get((int) value).getScandate();
                String show = "";
                if (dateStr.length() > 0) {
                    show = dateStr.substring(5);
                }
                return show;
            }

        };
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineColor(Color.rgb(233, 233, 233));
        xAxis.setAxisLineWidth(1);
        // Only the left axis is shown, which matches the LEFT dependency set on the data set.
        mLineChart.getAxisRight().setEnabled(false);


        IAxisValueFormatter custom = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, so a tick at 2.5 prints as "2".
                return mFormat.format((int) value);
            }

        };
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(custom);
    }


    private void initDataView() {
        // mdata holds two kinds of items, year Strings for header rows and ReciverReportYInfo for
        // month rows; convert and the click listener tell them apart by type.
        mdata = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mDataAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_arrow_view_layout, mdata) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                if (item instanceof ReciverReportYInfo) { //子项
                    ReciverReportYInfo info = (ReciverReportYInfo) item;
                    // Both branches set childItem and groupItem visibility, because a recycled row
                    // may arrive in either state.
                    helper.getView(R.id.childItem).setVisibility(View.VISIBLE);
                    helper.getView(R.id.groupItem).setVisibility(View.GONE);
                    ((HCommonLinearLayout) helper.getView(R.id.arrowItem)).setDesText(convertDate(info.getMonth()) + "月");
                    ((HCommonLinearLayout) helper.getView(R.id.arrowItem)).setContentText(info.getConsigncount() + "单");
                } else {//父项
                    String t_year = item.toString() + "年";
                    helper.getView(R.id.childItem).setVisibility(View.GONE);
                    helper.getView(R.id.groupItem).setVisibility(View.VISIBLE);
                    helper.setText(R.id.groupItem, t_year);
                }
            }
        });

        mDataAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Header rows ignore taps, and ViewClickUtils drops fast repeated taps.
            if (mdata.get(position) instanceof ReciverReportYInfo) {
                final ReciverReportYInfo t_info = (ReciverReportYInfo) mdata.get(position);
                if (!ViewClickUtils.isFastClick()) {
                    String startTime = t_info.getMonth()+"-01";
                    // The row at position 1, the first month under the first header, ends at the
                    // current date; every other month ends on its last day. The start is always
                    // the month's first day, and the count is passed as text.
                    String endTime = (position==1)? DateUtils.getCurrentDate("yyyy-MM-dd"):DateUtils.getLastDayOfDate(DateUtils.getDateByFormat(t_info.getMonth(), "yyyy-MM"), "yyyy-MM-dd");
                    showFragment(ReceiverReportMouthFragment.newInstance(startTime,endTime, "" + t_info.getConsigncount()));
                }

            }
        });

        mDataAdapter.bindToRecyclerView(recyclerView);
        // The empty view shows while mdata is empty, for example when user is null or the yearly
        // request returns an empty list.
        mDataAdapter.setEmptyView(R.layout.no_view_data_layout, recyclerView);


    }

    /**
     * Returns the text after the last "-", so a "yyyy-MM" month gives "MM"; null or empty input
     * gives "".
     */
    private String convertDate(String data) {
        if (!TextUtils.isEmpty(data)) {
            return data.substring(data.lastIndexOf("-") + 1);
        }
        return "";
    }


}
