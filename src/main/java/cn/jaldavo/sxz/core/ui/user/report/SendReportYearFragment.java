/*
 * Builds a delivery-count report screen from two requests made through getSendReportByTime. One
 * request covers the last six months at month level and feeds a list with a year header before
 * each year's months. The other covers the last week at day level and feeds a seven-point line
 * chart. The list rows and doFilterData both open SendReportMouthFragment for a date range. The
 * range comes from the tapped month, from the preset in selectType, or from the start and end text
 * views. Both requests return early without a user, so nothing loads until one is set.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.HCommonLinearLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SendReportBean;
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
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 签收数量统计
 */
public class SendReportYearFragment extends BaseReportFragment {
    /**
     * Values sent as the dateDms parameter: DATEDMS_DAY goes with the week request and
     * DATEDMS_MOUTH with the six-month request.
     */
    public static final int DATEDMS_DAY = 1;
    public static final int DATEDMS_MOUTH = 3; //按月

    public static SendReportYearFragment newInstance() {
        return new SendReportYearFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_report_year_layout;
    }

    LineChart mLineChart;
    RecyclerView recyclerView;
    TextView linechartTip;
    private BaseQuickAdapter mDataAdapter;

    DecimalFormat mFormat;

    @Override
    public void initView(View view) {
        // Sets the view fields that init reads later. initDataView needs recyclerView here, so
        // init must not run before this method.
        super.initView(view);
        mLineChart = view.findViewById(R.id.lineChart);
        recyclerView = view.findViewById(R.id.recyclerView);
        linechartTip = view.findViewById(R.id.linechart_tip);
        linechartTip.setText("近一周签收量");
        mLineChart.setNoDataText("暂无数据");
        mLineChart.invalidate();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The adapter must exist before getSendReportByYear, because its callback calls
        // mDataAdapter.notifyDataSetChanged.
        initDataView();
        getSendReportByYear();
        getSendReportByWeek();
    }

    @Override
    protected void doFilterData() {
        // With no dates picked, the range comes from the selectType preset. Any other selectType
        // leaves both dates as empty strings, which are passed on unchanged.
        if (sDate == null && eDate == null) {//未选择时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String bDate = "";
            String eDate = "";
            if ("1".equals(selectType)) {//昨天
                calendar.add(Calendar.DATE, -1);
                bDate = DateUtils.getStringByFormat(calendar.getTime(), "yyyyMMdd");
                eDate = bDate;
            } else if ("2".equals(selectType)) {//上周
                // Takes the Sunday of the week that contains the date seven days back. Stepping
                // back six days from that Sunday gives its Monday, so the range covers one whole
                // previous week.
                Date d = DateUtils.getWeekSunday(DateUtils.addDay(calendar.getTime(), -7)); //获取上周日的时间
                Date d2 = DateUtils.addDay(d, -6); //上周的周一
                bDate = DateUtils.getStringByFormat(d2, "yyyyMMdd");
                eDate = DateUtils.getStringByFormat(d, "yyyyMMdd");
            } else if ("3".equals(selectType)) {//上月
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                bDate = DateUtils.getStringByFormat(calendar.getTime(), "yyyyMMdd");
                // Calendar.MONTH counts from zero, so 1 is added. The dashes are removed so the
                // end date matches the yyyyMMdd begin date.
                eDate = DateUtils.getLastDayOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1).replace("-", "");
            }
            showFragment(SendReportMouthFragment.newInstance(bDate, eDate, ""));
        } else {
            // If only one date field is filled, it is used for both ends, giving a one-day range.
            String bDate = "".equals(tvStartTime.getText().toString()) ? tvEndTime.getText().toString() : tvStartTime.getText().toString();
            String eDate = "".equals(tvEndTime.getText().toString()) ? tvStartTime.getText().toString() : tvEndTime.getText().toString();
            showFragment(SendReportMouthFragment.newInstance(bDate, eDate, ""));
        }
    }

    private void getSendReportByYear() {
        if (user == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The range starts on the same day of the month six months back and ends today, so the
        // first and last months may be partial.
        calendar.add(Calendar.MONTH, -6);
        String beginMonth = DateUtils.getStringByFormat(calendar.getTime(), "yyyyMMdd");
        String endMonth = DateUtils.getStringByFormat(new Date(), "yyyyMMdd");

        getSendReportByTime(DATEDMS_MOUTH, beginMonth, endMonth, new StoResultCallBack<SendReportBean>() {
            @Override
            public void success(SendReportBean data) {
                if (data != null) {
                    analysisData(data.getList());
                }
            }
        });
    }

    private void getSendReportByWeek() {
        if (user == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The begin date is seven days back and the end is today, so the range can hold eight
        // dates. Only the last seven are drawn by setLineChart.
        Date d = DateUtils.addDay(calendar.getTime(), -7); //一周前的时间
        String bDate = DateUtils.getStringByFormat(d, "yyyyMMdd");
        String eDate = DateUtils.getStringByFormat(new Date(), "yyyyMMdd");
        getSendReportByTime(DATEDMS_DAY, bDate, eDate, new StoResultCallBack<SendReportBean>() {
            @Override
            public void success(SendReportBean data) {
                if (mLineChart != null && data != null && data.getList() != null) {
                    setLineChart(data.getList());
                }
            }
        });
    }

    /**
     * 处理数据, 以年份分组, 添加header为年份
     *
     * @param list
     */
    private void analysisData(List<SendReportBean.ListBean> list) {
        // Groups are detected only where the year changes between neighbouring items, so the list
        // is expected to arrive sorted. For example, two items from year A and then one from year
        // B give header A, item, item, header B, item. The first four characters of each
        // accountDate are taken as the year.
        if (list == null) {
            return;
        }
        // mdata is the adapter's own list, so it is cleared and refilled in place rather than
        // replaced.
        mdata.clear();
        String time = "";
        for (SendReportBean.ListBean sendReportBean : list) {
            String sear = sendReportBean.getAccountDate().substring(0, 4);
            if (!sear.equals(time)) {
                mdata.add(sear);
                time = sear;
            }
            mdata.add(sendReportBean);
        }
        mDataAdapter.notifyDataSetChanged();
    }

    private void getSendReportByTime(int type, String bDate, String eDate, final StoResultCallBack<SendReportBean> callBack) {
        Map<String, String> map = new WeakHashMap<>();
        // Without a user nothing is sent and the callback is never called, so the matching view
        // keeps its previous content.
        if (user == null) {
            return;
        }
        map.put("beginDate", bDate);
        map.put("endDate", eDate);
        map.put("postmanCode", user.getCode());
        map.put("dateDms", type + "");
        // The dataDms and feeCodes values are fixed for every call. Only the range, the postman
        // code and dateDms change between requests.
        map.put("dataDms", "2");
        map.put("feeCodes", "030201");

        Call call = ApiFactory.getApiService(UserApi.class).querySendReportByTime(map);
        // The call is run under this fragment's request id, and the result goes to the caller's
        // callback.
        HttpManager.getInstance().execute(call, getRequestId(), callBack);
    }

    private void setLineChart(List<SendReportBean.ListBean> list) {
        // mFormat has to be set before setAxis, because the left-axis formatter reads it.
        mFormat = new DecimalFormat("#,###");
        List<SendReportBean.ListBean> lineData = new ArrayList<>();
        // 补齐近7天的数据, 缺少的日期补空数据
        for (int i = 6; i >= 0; i--) {
            boolean isContain = false;
            for (SendReportBean.ListBean listBean : list) {
                if (DateUtils.getPastDate(i).equals(listBean.getAccountDate())) {
                    lineData.add(listBean);
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                SendReportBean.ListBean listBean = new SendReportBean.ListBean();
                listBean.setAccountDate(DateUtils.getPastDate(i));
                lineData.add(listBean);
            }
        }
        List<Entry> List = new ArrayList<>();
        for (int j = 0, len = lineData.size(); j < len; j++) {
            // The x value is the position in lineData (0 to 6), not a date. The x-axis formatter
            // maps that position back to the date string.
            List.add(new Entry(j, lineData.get(j).getQty()));
        }
        List<List<Entry>> list1 = new ArrayList<>();
        // lineData always has seven items, so list1 holds exactly one series and the loop below
        // runs once, using COLORS[0].
        if (!List.isEmpty()) {
            list1.add(List);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet d1;
        for (int i = 0; i < list1.size(); i++) {
            d1 = new LineDataSet(list1.get(i), "签收量");
            d1.setDrawIcons(false);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);

            d1.setCircleColor(COLORS[i]);
            d1.setCircleColorHole(COLORS[i]);

            // line thickness and point size
            d1.setLineWidth(1.5f);
            d1.setColor(COLORS[i]);
            d1.setCircleRadius(4f);
            d1.setDrawCircleHole(false);

            // A transparent highlight colour means tapping a point draws no visible highlight
            // lines.
            d1.setHighLightColor(Color.TRANSPARENT);

            // set the filled area
            d1.setDrawFilled(true);
            d1.setFillAlpha(40);
            dataSets.add(d1);
        }
        // The axes are set up before setData, and both formatters read lineData and mFormat from
        // this call.
        setAxis(lineData);

        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        LineData data = new LineData(dataSets);
        data.setDrawValues(false);
        mLineChart.setData(data);
        // 图例
        Legend l = mLineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        //设置不可拖动
        mLineChart.setDragEnabled(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setNoDataText("暂无数据");
        // Passing null clears any highlight left from an earlier data set before redrawing.
        mLineChart.highlightValues(null);
        mLineChart.invalidate();
    }

    /**
     * 设置X轴和Y轴数据
     */
    private void setAxis(final List<SendReportBean.ListBean> lineData) {
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Casts the axis value to an index into lineData. With granularity 1, labels fall
                // on whole positions. The first five characters of the date are dropped, and an
                // empty date gives an empty label.
                SendReportBean.ListBean data = lineData.get((int) value);
                String unit = data.getAccountDate();
                return unit.length() > 0 ? unit.substring(5, unit.length()) : "";
            }
        };
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setValueFormatter(xAxisFormatter);//设置数据展示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);//不设置网格线
        xAxis.setDrawAxisLine(true);//显示坐标轴线
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineColor(Color.rgb(233, 233, 233));
        xAxis.setAxisLineWidth(1f);//设置坐标轴线大小
        mLineChart.getAxisRight().setEnabled(false);

        IAxisValueFormatter leftAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                return mFormat.format((int) value);
            }
        };
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);//显示坐标轴线
        leftAxis.setDrawGridLines(false);//网格
        leftAxis.setValueFormatter(leftAxisFormatter);//y线、x线 显示数据
        mLineChart.invalidate();
    }

    private void initDataView() {
        // The adapter below is built on this same list object, which analysisData later fills.
        mdata = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_arrow_view_layout, mdata) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                // mdata mixes two row types. Bean rows show the child layout with the month and
                // the count. Every other object is a year header built from its toString.
                if (item instanceof SendReportBean.ListBean) {
                    SendReportBean.ListBean data = (SendReportBean.ListBean) item;
                    helper.getView(R.id.childItem).setVisibility(View.VISIBLE);
                    helper.getView(R.id.groupItem).setVisibility(View.GONE);
                    ((HCommonLinearLayout) (helper.getView(R.id.arrowItem))).setDesText(convertDate(data.getAccountDate()) + "月");
                    ((HCommonLinearLayout) (helper.getView(R.id.arrowItem))).setContentText(data.getQty() + "单");
                } else {
                    String date = item.toString() + "年";
                    helper.getView(R.id.childItem).setVisibility(View.GONE);
                    helper.getView(R.id.groupItem).setVisibility(View.VISIBLE);
                    helper.setText(R.id.groupItem, date);
                }
            }
        };
        recyclerView.setAdapter(mDataAdapter);

		// Only month rows react to taps, and fast repeat taps are ignored. The begin date appends
		// -01 to the yyyy-MM accountDate and removes the dashes, so YYYY-MM becomes YYYYMM01. The
		// end date is that month's last day as yyyyMMdd. The row's quantity is passed as text.
		mDataAdapter.setOnItemClickListener((adapter, view, position) -> {
			Object obj = mdata.get(position);
			if (obj instanceof SendReportBean.ListBean) {
				SendReportBean.ListBean data = (SendReportBean.ListBean) mdata.get(position);
				if (!ViewClickUtils.isFastClick()) {
					showFragment(SendReportMouthFragment.newInstance((data.getAccountDate() + "-01").replace("-", ""), DateUtils.getLastDayOfDate(DateUtils.getDateByFormat(data.getAccountDate(), "yyyy-MM"), "yyyyMMdd"), data.getQty() + ""));
				}
			}
		});
        mDataAdapter.bindToRecyclerView(recyclerView);
        // Shown while mdata is empty, for example before the six-month request answers or when it
        // returns no rows.
        mDataAdapter.setEmptyView(R.layout.no_view_data_layout, recyclerView);
    }

    private String convertDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            // Returns the text after the last dash, such as the month part of yyyy-MM. With no
            // dash, lastIndexOf gives -1, so start is 0 and the whole string is returned.
            int start = date.lastIndexOf("-") + 1;
            return date.substring(start);
        } else {
            return "";
        }
    }

}
