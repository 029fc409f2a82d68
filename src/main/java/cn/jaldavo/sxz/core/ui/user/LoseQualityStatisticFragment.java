/*
 * Shows loss statistics for one year and quarter: a donut chart of loss types with a custom
 * legend, and a ranked list of stations. mYear and mQuarter hold the period. getCurrentDate fills
 * them with the current quarter at start, and the year/quarter dialog overwrites them. requestData
 * sends the period and passes each list in the response to bindPieChart or bindListData.
 * bindPieChart draws the slices, the total in the centre and the legend rows, all using the same
 * colour order. If the total is zero, it falls back to a grey placeholder ring.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.QuarterLoseDateInfo;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.listener.onSelectYeanQuarterListener;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class LoseQualityStatisticFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private PieChart   mChart;
    private LinearLayout mLlLengend;
    /**
     * Adapter for the station ranking rows. bindListData replaces its data with each response.
     */
    private BaseQuickAdapter<QuarterLoseDateInfo.RankRecoders, BaseViewHolder> mAdapter;

    /**
     * Single grey slice drawn when the quarter's total count is zero, so the chart shows a full
     * neutral ring instead of being empty.
     */
    private PieData  mEmptyPieDate;

    /**
     * Slice colours in entry order. The chart repeats them after the fourth entry, and
     * generateLengend uses index % 4 so each legend dot matches its slice.
     */
    private int[]    colors = {Color.parseColor("#A7E266"), Color.parseColor("#FC9157"), Color.parseColor("#FFDF5E"), Color.parseColor("#3498db")};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lose_quality_statistic;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // getCurrentDate also sets mYear and mQuarter, so it must run before requestData builds
        // belongDate from them.
        mTvFilterTime.setText(getCurrentDate());
        requestData();

        initEmptyChartData();
    }

    private void initEmptyChartData() {
        List<PieEntry> emptyList = new ArrayList<>();
        // One entry of value 1 takes up the whole circle.
        emptyList.add(new PieEntry(1));
        PieDataSet emptyDataSet = new PieDataSet(emptyList, "");
        emptyDataSet.setDrawValues(false);
        emptyDataSet.setColors(new int[]{Color.parseColor("#D0D5D9")});
        mEmptyPieDate = new PieData(emptyDataSet);
    }

    private String getCurrentDate() {
        String currentYear = DateUtils.getCurrentDate("yyyy");
        // getQuarterOfDay is called twice: once for the Q1..Q4 code sent to the server, and once
        // for the label shown to the user.
        String currentQuarter = getQuarterRequest(getQuarterOfDay());
        mYear = currentYear;
        mQuarter = currentQuarter;
        // The label is the year, the year character, then the quarter's display text.
        return String.format("%s年%s", currentYear, getShowQuarter(getQuarterOfDay()));
    }

    TextView mTvFilterTime;
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mTvFilterTime = rootView.findViewById(R.id.tv_filter_time);
        mRecyclerView = rootView.findViewById(R.id.recycler_list);
        mChart = rootView.findViewById(R.id.chart);
        mLlLengend =rootView.findViewById(R.id.ll_content_legend);
        initRecyclerView();

        initChart();

        LinearLayout mLlFilter =rootView.findViewById(R.id.ll_filter);
        // Tapping the filter opens a year/quarter dialog. Its choice updates the label, the period
        // fields and then reloads the data.
        mLlFilter.setOnClickListener(view_ -> {
            CommonAlertDialog.showSelectYearAndQuarterDialog(getActivity(), new onSelectYeanQuarterListener() {
                @Override
                public void onSelect(String year, String quarter) {
                    Log.i("选择==", year + "===" + quarter);
                    mTvFilterTime.setText(String.format("%s年%s", year, quarter));
                    mYear = year;
                    // The dialog returns the quarter as display text, so it is converted to the
                    // Q1..Q4 code the request expects.
                    mQuarter = generateQuarter(quarter);
                    requestData();
                }
            });
        });

    }

    String mYear;
    String mQuarter;
    /**
     * Maps quarter text to a code by the Chinese numeral one to four that it contains, checked in
     * that order. Text with none of them falls back to Q1.
     */
    final String generateQuarter(String txt){
        if(txt.contains("一")){
            return "Q1";
        }else if(txt.contains("二")){
            return "Q2";
        }else if(txt.contains("三")){
            return "Q3";
        }else if(txt.contains("四")){
            return "Q4";
        }

        return "Q1";
    }

    private void initChart() {
        // Draws a donut: a white hole of 60 percent radius, with no transparent ring around it.
        mChart.setDrawHoleEnabled(true);
        mChart.setUsePercentValues(false);
        mChart.setHoleColor(Color.WHITE);
        // The built-in legend is off because generateLengend fills mLlLengend with its own rows.
        mChart.getLegend().setEnabled(false);
        mChart.setCenterTextSize(14f);
        mChart.setCenterTextColor(getResources().getColor(R.color.color_333333));
        mChart.setHoleRadius(60f);
        mChart.setTransparentCircleRadius(0f);
        mChart.setRotationEnabled(false); //表示是否能对整个图表进行旋转
        mChart.setHighlightPerTapEnabled(false); //表示是否只要轻轻一碰就进行高亮显示。
        Description description = new Description();
        // An empty description keeps the chart from drawing its default label text.
        description.setText("");
        mChart.setDescription(description);

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<QuarterLoseDateInfo.RankRecoders, BaseViewHolder>(R.layout.item_lose_quarter_list) {
            @Override
            protected void convert(BaseViewHolder helper, QuarterLoseDateInfo.RankRecoders item) {
                // Rank, station name and count are set directly as the row texts.
                helper.setText(R.id.tv_rank, item.getRank());
                helper.setText(R.id.tv_station, item.getStationName());
                helper.setText(R.id.tv_count, item.getCount());
            }
        };
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(View.inflate(getContext(), R.layout.no_view_data_layout, null));
    }

    //季度 Q1~Q4
    final void requestData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // queryType is "1" here. belongDate combines year and quarter code, for example the year
        // followed by -Q2.
        params.put("queryType", "1");
        params.put("belongDate", mYear + "-" + mQuarter);

        Call quarterLoseData = ApiFactory.getApiService(UserApi.class).getQuarterLoseData(ReqBodyWrapper.getReqBody(params));
        // The callback is created with a loading dialog for the duration of the request.
        HttpManager.getInstance().execute(quarterLoseData, new StoResultCallBack<QuarterLoseDateInfo>(new CommonLoadingDialog(getActivity())) {
            @Override
            public void success(QuarterLoseDateInfo quarterLoseDateInfo) {
                if(quarterLoseDateInfo != null){
                    // Each list is checked separately, so a null list leaves the chart or station
                    // list from the previous period on screen.
                    if(quarterLoseDateInfo.getLossTypeRecords() != null){
                        bindPieChart(quarterLoseDateInfo.getLossTypeRecords());
                    }
                    if(quarterLoseDateInfo.getRankRecords() != null){
                        bindListData(quarterLoseDateInfo.getRankRecords());
                    }
                }

            }
        });
    }

    private void bindListData(List<QuarterLoseDateInfo.RankRecoders> rankRecoders) {
        mAdapter.setNewData(rankRecoders);

    }

    private void bindPieChart(List<QuarterLoseDateInfo.LossTypeRecords> lossTypeRecords) {
        List<PieEntry> yVals1 = new ArrayList<>();
        int count = 0;
        for (QuarterLoseDateInfo.LossTypeRecords bean : lossTypeRecords) {
            // Slice sizes come from percentRatio, not count, so the slices are in proportion to
            // the server's ratios.
            yVals1.add(new PieEntry(bean.getPercentRatio().floatValue()));
            // count adds up the per-type counts, for example 3 + 5 = 8. This total is shown in the
            // centre and decides whether real slices are drawn.
            count += bean.getCount();
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(1f);
        // Values are not drawn on the slices; the percentages appear only in the legend.
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);

        // For a total of 8, the centre reads the total label, a line break, then 8 and the ticket
        // unit.
        String countstr = "总数\n" + count + "票";
        CharSequence centerText = buildCenterText(countstr);
        mChart.setCenterText(centerText);

        // With a total of zero, the grey placeholder is drawn instead of slices, though the centre
        // text still shows 0.
        if (count > 0) {
            mChart.setData(data);
        } else {
            mChart.setData(mEmptyPieDate);
        }
        // invalidate redraws the chart with the new data and centre text.
        mChart.invalidate();

        generateLengend(lossTypeRecords);

    }

    private void generateLengend(List<QuarterLoseDateInfo.LossTypeRecords> lossTypeRecords) {
        // Old legend rows are removed first so that they do not pile up when the period changes.
        mLlLengend.removeAllViews();
        try {
            for (int i = 0; i < lossTypeRecords.size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lose_legend, null);
                View viewDot = view.findViewById(R.id.view_dot);
                // The dot colour uses the same index modulo the four colours as the matching pie
                // slice.
                viewDot.setBackgroundColor(colors[i % 4]);

                TextView tvName = view.findViewById(R.id.tv_name);
                TextView tvCount = view.findViewById(R.id.tv_count);

                tvName.setText(lossTypeRecords.get(i).getTypeName());
                // percentRatio is treated as a fraction: it is turned into a string, parsed as a
                // double and then formatted as a percentage.
                tvCount.setText(getPercent(Double.parseDouble(String.valueOf(lossTypeRecords.get(i).getPercentRatio())), 2));
                mLlLengend.addView(view);
            }
        } catch (Exception e) {
            // An exception ends the loop, but rows already added stay in the legend.
            e.printStackTrace();
        }
    }

    /**
     * Formats a fraction as a percentage with the default locale. Raising the minimum fraction
     * digits also raises the maximum, so scale 2 gives exactly two decimals, for example 0.125
     * becomes 12.50%.
     */
    public static String getPercent(double source, int scale) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(scale);
        return nf.format(source);
    }

    private CharSequence buildCenterText(String showtext) {
        // Only the first two characters get this colour, which is the label before the line break
        // in countstr.
        final int count = 2;
        SpannableStringBuilder s = new SpannableStringBuilder(showtext);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    //获取当前季度
    private int getQuarterOfDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH starts at zero, so adding 1 gives a month from 1 to 12.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // The quarter is month divided by 3, rounded up. May: 5/3 = 1 remainder 2, so 2. June: 6/3
        // = 2 remainder 0, so it stays 2. January: 0 remainder 1, so 1.
        int count = currentMonth / 3;
        int left = currentMonth % 3;
        if (0 != left) {
            count = count + 1;
        }
        return count;
    }

    //请求参数
    private String getQuarterRequest(int currentQuarter) {
        // Turns a quarter number into the code used in belongDate. Values outside 1 to 4 fall back
        // to Q1.
        if (currentQuarter == 1) {
            return "Q1";
        } else if (currentQuarter == 2) {
            return "Q2";
        } else if (currentQuarter == 3) {
            return "Q3";
        } else if (currentQuarter == 4) {
            return "Q4";
        }
        return "Q1";
    }

    //显示文字
    private String getShowQuarter(int currentQuarter) {
        // Display text for the same quarter numbers, with the same fallback to the first quarter.
        if (currentQuarter == 1) {
            return "第一季度";
        } else if (currentQuarter == 2) {
            return "第二季度";
        } else if (currentQuarter == 3) {
            return "第三季度";
        } else if (currentQuarter == 4) {
            return "第四季度";
        }
        return "第一季度";
    }

}
