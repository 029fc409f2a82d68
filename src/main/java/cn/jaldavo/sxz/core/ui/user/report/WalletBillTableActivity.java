/*
 * Shows a wallet bill report for the logged-in user: a month picker limited to the current month
 * and the five before it, an income pie and an expense pie for the chosen month, and a line chart
 * of income against expense by month. Startup finds the views, builds the picker, sets the current
 * month and sends the first chart request. Each chosen month becomes the shared field yearAndMoth
 * and starts a new request. A non-null response redraws both pies and the line chart together.
 */
package cn.jaldavo.sxz.core.ui.user.report;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.MonthData;
import cn.jaldavo.sxz.core.bean.RespChartBean;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class WalletBillTableActivity extends SxzCoreThemeActivity {
    TextView tvDate1,tvDate2;
    LineChart mLineChart;
    TimePickerView pvTime;
    /**
     * Logged-in user read once in init; its id goes into every chart request.
     */
    User user ;
    /**
     * Month sent with each request, in yyyy-MM form; set to the current month at startup and
     * replaced on each picker choice.
     */
    String yearAndMoth="";
    /**
     * True while the picker is open, so repeated taps do not open it again; the picker's dismiss
     * listener resets it.
     */
    private boolean mIsExpand=false;
    ImageView ivFilter;
    PieChart mIncomePieChart,mDisbursePieChart;
    LinearLayout billDateAction;
    /**
     * Built in setAxis and read by the left-axis formatter, so it stays null until a response with
     * month labels arrives.
     */
    DecimalFormat mFormat;
    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_table;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The view lookup comes before setPickerView because setPickerView writes the range text
        // into tvDate1. yearAndMoth is set before the request because getRespChartData sends it.
        super.init(savedInstanceState);
        user= LoginUserManager.getInstance().getUser();
        initView();
        setPickerView();
        yearAndMoth= DateUtils.getStringByFormat(new Date(), "yyyy-MM");
        tvDate2.setText(yearAndMoth);
        getRespChartData();

    }

    @Override
    public void setListener() {
        // Opening highlights the date text in blue and flips the arrow up; the dismiss listener in
        // setPickerView restores both. Passing tvDate2 to show lets the select callback tell that
        // this view opened the picker.
        billDateAction.setOnClickListener(v -> {
            if(!mIsExpand){
                tvDate2.setTextColor(0xFF0077FF);
                ivFilter.setImageResource(R.mipmap.arrow_point_to_up_blue);
                mIsExpand=true;
                pvTime.show(tvDate2);
            }
        });
    }

    private void initView() {
        tvDate1=findViewById(R.id.tv_date1);
        mLineChart=findViewById(R.id.lineChart);
        tvDate2=findViewById(R.id.tv_date2);
        ivFilter=findViewById(R.id.iv_filter);
        mIncomePieChart=findViewById(R.id.pieChart_income);
        mDisbursePieChart=findViewById(R.id.pieChart_disburse);
        billDateAction=findViewById(R.id.billDateAction);
    }

    private void setPickerView() {
        //控制时间范围
        Date now = new Date();
        Calendar beginDate = Calendar.getInstance();
        beginDate.setTime(now);
        // The range runs from five months back to now, so the picker offers six months including
        // the current one.
        beginDate.add(Calendar.MONTH, -5);//五个月前的时间
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(now);
        tvDate1.setText(DateUtils.getStringByFormat(beginDate.getTime(), "yyyy-MM")+"一"+DateUtils.getStringByFormat(now, "yyyy-MM"));
        pvTime = new TimePickerBuilder(this, (Date date, View v) -> {//选中事件回调
            // The picker was opened with tvDate2 as its view, so this check confirms the choice
            // came from that view before it reloads the charts.
            if(v.getId() == R.id.tv_date2) {
                tvDate2.setText(DateUtils.getStringByFormat(date, "yyyy-MM"));
                yearAndMoth=tvDate2.getText().toString();
                getRespChartData();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setRangDate(beginDate,endDate)
                .setOutSideColor(0xFFFFFF)//设置外部遮罩颜色
                .setDecorView(null)
                .build();
        // Any dismissal, whether a choice or a tap outside, puts the text colour and arrow back
        // and clears mIsExpand so the next tap can open the picker.
        pvTime.setOnDismissListener(o -> {
            tvDate2.setTextColor(Color.parseColor("#999999"));
            ivFilter.setImageResource(R.mipmap.arrow_point_to_down);
            mIsExpand=false;
        });
    }
    private void getRespChartData(){
        // Fetches chart data for this user and month under the fixed role string "EMPLOYEE"; the
        // loading dialog is handed to the callback, which shows it during the request.
        Call call = ApiFactory.getApiService(UserApi.class).getTradingRecordChart(user.getId(),"EMPLOYEE",yearAndMoth);
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespChartBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespChartBean data) {
                // Both charts are left unchanged when the body is null.
                if(data!=null){
                    setPieChartData(data);
                    setLineChart(data);
                }
            }
        });
    }
    /**
     * Rounds a decimal string to two places, half up, before turning it into a float: "12.345"
     * gives 12.35 and "12.344" gives 12.34. A non-numeric string makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    public static float convertFloat(String floatStr) {
        BigDecimal bd = new BigDecimal(floatStr);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    private void setPieChartData(RespChartBean data){
        if(data==null){
            return;
        }
        Map<String, String> incomePie = data.getPieChartIncomeMap();
        Map<String, String> expendPie = data.getPieChartExpendMap();
        // A null or empty map clears this pie, so it shows its no-data text instead of the
        // previous month's slices.
        if(incomePie!=null&&incomePie.size()>0){
            List<MonthData>paramPie=new ArrayList<>();
            // Each server key becomes one slice with a display label. A key not listed here is
            // labelled 其他, and its value is read from the bOthers entry, not from the key itself.
            for(String key:incomePie.keySet()){
                MonthData m=new MonthData();
                String value="";
                switch (key) {
                    case "bReceiver":
                        m.setLabel("收件");
                        value=incomePie.get("bReceiver");
                        break;
                    case "bSendFee":
                        m.setLabel("派费");
                        value=incomePie.get("bSendFee");
                        break;
                    case "bAgency":
                        m.setLabel("代收货款");
                        value=incomePie.get("bAgency");
                        break;
                    case "bSubsidy":
                        m.setLabel("其他补助");
                        value=incomePie.get("bSubsidy");
                        break;
                    case "bSitePrePaid":
                        m.setLabel("网点充值");
                        value=incomePie.get("bSitePrePaid");
                        break;
                    case "bPrePaid":
                        m.setLabel("充值");
                        value=incomePie.get("bPrePaid");
                        break;
                    case "bSystemRefund":
                        m.setLabel("系统退款");
                        value=incomePie.get("bSystemRefund");
                        break;
                    case "bRedEnvelope":
                        m.setLabel("红包");
                        value=incomePie.get("bRedEnvelope");
                        break;
                    default:
                        m.setLabel("其他");
                        value=incomePie.get("bOthers");
                        break;
                }
                // Empty and zero values are dropped, so only nonzero amounts get a slice. Text
                // that is not a number makes parseFloat throw.
                if (!TextUtils.isEmpty(value)&&Float.parseFloat(value) != 0) {
                    m.setValue(Float.parseFloat(value));
                    paramPie.add(m);
                }
            }
            // Clearing first removes the earlier month's data, because setPieChart only sets new
            // data when it has entries.
            mIncomePieChart.clear();
            setPieChart(mIncomePieChart, paramPie, 1);
        }else{
            mIncomePieChart.clear();
            setPieChart(mIncomePieChart, new ArrayList<>(), 1);
        }
        if(expendPie!=null&&expendPie.size()>0){
            List<MonthData>paramPie=new ArrayList<>();
            for(String key:expendPie.keySet()){
                MonthData m=new MonthData();
                String value="";
                // Unlike the income switch, this has no default, so an unlisted expense key keeps
                // value "" and is skipped by the check below.
                switch (key) {
                    case "bWithdraw":
                        m.setLabel("提现");
                        value=expendPie.get("bWithdraw");
                        break;
                    case "bMessage":
                        m.setLabel("通信");
                        value=expendPie.get("bMessage");
                        break;
                    case "bElectronicOrder":
                        m.setLabel("电子面单");
                        value=expendPie.get("bElectronicOrder");
                        break;
                }
                if (!TextUtils.isEmpty(value)&&Float.parseFloat(value) != 0) {
                    m.setValue(Float.parseFloat(value));
                    paramPie.add(m);
                }

            }
            mDisbursePieChart.clear();
            setPieChart(mDisbursePieChart, paramPie, 2);
        }else{
            mDisbursePieChart.clear();
            setPieChart(mDisbursePieChart, new ArrayList<>(), 2);
        }
    }

    /**
     * Builds one pie from the labelled values. The type argument only picks the no-data text, 1
     * for income and anything else for expense. A null chart or list returns without drawing.
     */
    private void setPieChart(PieChart pieChart, List<MonthData> data, int type) {
        if(pieChart==null||data==null){
            return;
        }
        PieData pieData = new PieData();
        //set data to pieChart
        List<PieEntry> entries = new ArrayList<>();

        for (MonthData d : data) {
            PieEntry entry = new PieEntry(d.getValue(), d.getLabel());
            entries.add(entry);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);//扇区之间的间距
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);//选中高亮时候突出偏移值
        //添加自定义颜色库
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        //数值指示线设置
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.6f);
        dataSet.setValueLinePart2Length(0.6f);

        dataSet.setValueLineWidth(0.5f);
        dataSet.setValueLineColor(Color.rgb(51, 51, 51));

        // Values are drawn outside their slices on leader lines, because entry labels inside the
        // slices are turned off below.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        //设置数据
        pieData.setDataSet(dataSet);

        pieData.setValueTextSize(10f);

        List<Integer> textColors = new ArrayList<>();
        textColors.add(Color.BLACK);

        pieData.setValueTextColors(textColors);

        // Each value label combines the slice name and the raw amount, so a 派费 slice of 12.5 reads
        // "派费：￥12.5".
        pieData.setValueFormatter((value, pieEntry, dataSet1, entry) -> {

            String str = ((PieEntry) pieEntry).getLabel() + "：￥" + value;
            return str;
        });
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        //不显示扇形内的文字
        pieChart.setDrawEntryLabels(false);
        //是否显示百分比，不设置为false就是原数值
        pieChart.setUsePercentValues(false);
        //设置is draw hole是否显示饼中间的洞
        pieChart.setHoleRadius(0);
        pieChart.setDrawHoleEnabled(false);
        //初始旋转角度
        pieChart.setRotationAngle(0);
        //图表外边距
        pieChart.setExtraOffsets(20f, 0.f, 20f, 5f);
        // With no entries the chart keeps the empty state from clear(), and invalidate then draws
        // the no-data text set just below.
        if(!entries.isEmpty()){
            pieChart.setData(pieData);
        }
        if(type==1){
            pieChart.setNoDataText("暂无收入数据");
        }else{
            pieChart.setNoDataText("暂无支出数据");
        }
        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();
        Legend l = pieChart.getLegend();//设置比例图标示，就是那个一组y的value的
        l.setEnabled(false);//隐藏图例
    }
    /**
     * Turns the month, income and expend lists into two line series, income first and expense
     * second.
     */
    private void setLineChart(RespChartBean data){
        final String[] COLORS = new String[]{"#4ECBCB", "#48A2FD"};
        Map<String, List<String>> graphChart = data.getLinearGraph();
        List<MonthData>paramList=new ArrayList<>();
        List<MonthData>paramList1=new ArrayList<>();
        List<String> month=null;
        if(graphChart!=null&&graphChart.size()>0){
            month=graphChart.get("month");
            List<String> income=graphChart.get("income");
            List<String> expend=graphChart.get("expend");
            int size1=month.size();
            int size2=income.size();
            int size3=expend.size();
            // The three lists are used only when their lengths match; otherwise both series stay
            // empty.
            if(size1==size2&&size1==size3){
                for(int i=0;i<size1;i++){
                    String month1=month.get(i);
                    String income1=income.get(i);
                    String expend1=expend.get(i);
                    // A row with any empty field is skipped, but kept rows keep their list
                    // position i as x. That keeps each point lined up with the month label that
                    // setAxis looks up by the same index.
                    if(!TextUtils.isEmpty(month1)&&!TextUtils.isEmpty(income1)&&!TextUtils.isEmpty(expend1)){
                        paramList.add(new MonthData(month1,convertFloat(income1),(float)i));
                        paramList1.add(new MonthData(month1,convertFloat(expend1),(float)i));
                    }
                }
            }
        }

        ArrayList<Entry> values1 = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();

        for(int i = 0;i<paramList.size();i++){
            values1.add(new Entry(paramList.get(i).getIndex(), paramList.get(i).getValue()));
            values2.add(new Entry(paramList1.get(i).getIndex(), paramList1.get(i).getValue()));
        }
        List<List<Entry>> values = new ArrayList<>();
        values.add(values1);
        values.add(values2);
        // After the first response the chart already holds the two sets built below, so later
        // months only swap their values by index: 0 for income, 1 for expense. Styling, legend and
        // axis setup are not repeated, and setAxis is not called again on this path.
        if (mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {
            for (int i = 0; i < mLineChart.getData().getDataSetCount(); i++) {
                LineDataSet set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(i);
                set1.setValues(values.get(i));
            }
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            List<ILineDataSet> sets = new ArrayList<>();
            for (int i = 0;i<values.size();i++){
                // Set 0 is named 收入 and set 1 支出, using the two COLORS in the same order.
                LineDataSet set1 = new LineDataSet(values.get(i), i==0?"收入":"支出");
                //设置样式
                set1.setDrawIcons(false);
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setCircleColor(Color.parseColor(COLORS[i]));
                set1.setCircleColorHole(Color.parseColor(COLORS[i]));//点的圆心
                set1.setLineWidth(1.5f);
                set1.setColor(Color.parseColor(COLORS[i]));
                set1.setCircleRadius(4f);
                set1.setDrawCircleHole(false);
                // A fully transparent highlight colour means a touched point shows no highlight
                // lines.
                set1.setHighLightColor(0x00000000);
                set1.setDrawFilled(true);
                set1.setFillAlpha(40);
                sets.add(set1);
            }
            // create a data object with the datasets
            LineData lineData = new LineData(sets);
            lineData.setDrawValues(false);

            mLineChart.getDescription().setEnabled(false);
            mLineChart.setDragEnabled(false);//是否可以拖动
            mLineChart.setDoubleTapToZoomEnabled(false);//双击不进行放大
            // Axis formatters are installed only when month labels exist; without them the chart
            // keeps its default axis labels.
            if(month!=null&& month.size()>0){
                setAxis(month);
            }
            Legend l = mLineChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(true);
            // set data
            mLineChart.setData(lineData);
            mLineChart.highlightValues(null);
            mLineChart.invalidate();
        }
        mLineChart.invalidate(); // refresh
    }
    /**
     * Sets the x axis to show one label per index from the month list, and the left axis to show
     * currency amounts. The right axis is hidden.
     */
    private void setAxis(List<String> month){
        mFormat = new DecimalFormat("#,###.##");
        IAxisValueFormatter xAxisValueFormatter= (value, base) -> {
            // The axis value is cut to an int index into month. For a yyyy-MM string, substring(5)
            // keeps the two month digits, which get 月 added after them.
            String month1 = month.get((int) value);
            return month1.substring(5) +"月";
        };
        IAxisValueFormatter myAxisValueFormatter= (value, axis) -> {
            // Left-axis values get grouping commas and at most two decimals, so 12345.6 shows as
            // ￥12,345.6.
            String str = "￥" + mFormat.format(value);
            return str;
        };
        //x轴数据
        XAxis xAxis = mLineChart.getXAxis();
        // Granularity 1 stops labels at fractional x values, so each label maps to a whole list
        // index.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);//绘制网格线
        xAxis.setDrawAxisLine(true);//是否绘制轴线
        xAxis.setDrawLabels(true);//绘制标签  指x轴上的对应数值 默认true
        xAxis.setAxisLineColor(Color.rgb(233, 233, 233));//轴颜色
        xAxis.setAxisLineWidth(1);
        //右侧数据
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        //左侧数据
        YAxis mLeftAxis = mLineChart.getAxisLeft();
        mLeftAxis.setDrawAxisLine(true);
        mLeftAxis.setDrawGridLines(false);
        mLeftAxis.setValueFormatter(myAxisValueFormatter);
    }
}
