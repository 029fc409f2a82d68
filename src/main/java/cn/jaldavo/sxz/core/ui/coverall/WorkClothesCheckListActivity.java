/*
 * Lists a month's uniform clock-in records with totals for clocked, failed and unchecked days, and
 * lets the user appeal a record. The month is kept as a yyyyMM string; it starts at the current
 * month and changes through a year-month picker opened from the title. getStatistics posts that
 * month and fills both the counters and the adapter from one reply. Appealing opens a bottom sheet
 * with the record's photo, and a confirmed appeal posts the record id and then reloads the
 * statistics.
 */
package cn.jaldavo.sxz.core.ui.coverall;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ClockInListRes;
import cn.jaldavo.sxz.core.bean.ClockInStatisticsRes;
import cn.jaldavo.sxz.core.engine.service.UserApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.view.dialog.SxzBottomSheetDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 工服打卡记录
 */
public class WorkClothesCheckListActivity extends SxzCoreThemeActivity {

    private LinearLayout empty;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_tips;
    private TextView tv_clock_num;
    private TextView tv_clock_fail;
    private TextView tv_clock_no;
    private RecyclerView recyclerView;
    /**
     * Row binder for ClockInListRes, created in initRv with mData as its initial list.
     */
    private BaseQuickAdapter<ClockInListRes, BaseViewHolder> mAdapter;

    /**
     * Initial backing list for the adapter; later loads replace it through setNewData.
     */
    private List<ClockInListRes> mData = new ArrayList<>();
    private TimePickerView pvTime;
    /**
     * Formatted with a dash and then stripped of it, giving six digits, year then month.
     */
    private String month = DateUtils.getCurrentDate("yyyy-MM").replace("-", "");

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_clothes_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        empty = findViewById(R.id.empty);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_tips = findViewById(R.id.tv_tips);
        tv_clock_num = findViewById(R.id.tv_clock_num);
        tv_clock_fail = findViewById(R.id.tv_clock_fail);
        tv_clock_no = findViewById(R.id.tv_clock_no);
        recyclerView = findViewById(R.id.recyclerView);
        // initRv and setPickerView run here, before initListener, so the adapter and picker exist
        // when clicks and the first reply arrive.
        initRv();

        setPickerView();
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<ClockInListRes, BaseViewHolder>(R.layout.item_rv_clock_in_list, mData) {
            @Override
            protected void convert(BaseViewHolder holder, ClockInListRes item) {
                holder.setText(R.id.tv_date, CommonUtils.checkIsEmpty(item.getCreateTime()));
                holder.setText(R.id.tv_last_clock_time, "最后打卡时间：" + CommonUtils.checkIsEmpty(item.getUpdateTime()));

                //申诉选项：0:能申述，2:申述不通过，3:已申述待审核
                if (TextUtils.isEmpty(item.getAppealOption())) {
                    // An empty option hides the row; a value other than empty, 0, 2 or 3 leaves
                    // the row as the recycled view had it.
                    holder.getView(R.id.ll_appeal).setVisibility(View.GONE);
                } else if ("0".equals(item.getAppealOption())) {
                    holder.getView(R.id.ll_appeal).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_appeal, "去申诉");
                    holder.setTextColor(R.id.tv_appeal, Color.parseColor("#333333"));
                    // Only the 0 option gets a click listener, which opens the appeal sheet for
                    // this item.
                    holder.getView(R.id.tv_appeal).setOnClickListener(v -> {
                        showAppealDialog(item);
                    });
                } else if ("2".equals(item.getAppealOption())) {
                    holder.getView(R.id.ll_appeal).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_appeal, "申诉未通过");
                    holder.setTextColor(R.id.tv_appeal, Color.parseColor("#999999"));
                } else if ("3".equals(item.getAppealOption())) {
                    holder.getView(R.id.ll_appeal).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_appeal, "已提交申诉，审核中…");
                    holder.setTextColor(R.id.tv_appeal, Color.parseColor("#FF6800"));
                }

                //打卡状态
                holder.setText(R.id.tv_clockIn_status, CommonUtils.checkIsEmpty(item.getStatusDesc()));
                // Colour follows status: 1 green, 0 red, -1 orange; any other value keeps the
                // recycled view's colour while the text still comes from statusDesc.
                switch (item.getStatus()) {
                    case 1://正常
                        holder.setTextColor(R.id.tv_clockIn_status, Color.parseColor("#00AD45"));
                        break;
                    case 0:
                        holder.setTextColor(R.id.tv_clockIn_status, Color.parseColor("#FA3C3C"));
                        break;
                    case -1: //不正常
                        holder.setTextColor(R.id.tv_clockIn_status, Color.parseColor("#FF6800"));
                        break;
                }
            }
        };
        recyclerView.setAdapter(mAdapter);

    }

    private void initData() {
        getStatistics();
        // The first load uses the month field's initial value, the current month, and the title
        // shows the same two-digit month.
        tv_title.setText(DateUtils.getCurrentDate("MM") + "月打卡记录");
    }

    private void initListener() {
        iv_back.setOnClickListener(view -> {
            finish();
        });
        tv_title.setOnClickListener(view -> {
            // Guarded because pvTime is assigned in setPickerView, which normally runs before this
            // listener is attached.
            if (pvTime != null) {
                pvTime.show();
            }
        });
    }

    private void setPickerView() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Sets the day to today's day minus 180; Calendar's lenient default rolls this into
        // earlier months, so day 10 becomes day -170, about six months back, which is the start of
        // the picker's range ending today.
        startDate.set(Calendar.DATE, endDate.get(Calendar.DATE) - 180);
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (date == null) {
                return;
            }
            // The picked date becomes the yyyyMM month string and the two-digit title month, then
            // the statistics reload for that month.
            month = DateUtils.getStringByFormat(date, "yyyy-MM").replace("-", "");
            tv_title.setText(DateUtils.getStringByFormat(date, "MM") + "月打卡记录");
            getStatistics();
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                //是否只显示中间选中项的单位
                .isCenterLabel(false)
                //设置分割线的颜色
                .setDividerColor(Color.DKGRAY)
                //设置滚轮文字大小
                .setContentTextSize(21)
                //设置起始、结束日期
                .setRangDate(startDate, endDate)
                //设置外部遮罩颜色
                .setOutSideColor(Color.parseColor("#707070"))
                .setDecorView(null)
                //设置条目之间的间隙，数字越大间隙越大，自适应大小
                .setLineSpacingMultiplier(2.5f)
                .setDividerColor(Color.parseColor("#F0F0F0"))
                .setCancelColor(Color.parseColor("#222222"))
                .setSubmitColor(Color.parseColor("#FF6800"))
                .setTitleText("日期选择")
                .setTimeSelectChangeListener(date -> {

                })
                .build();
        // Opens the picker on the current date, matching the month loaded at start.
        pvTime.setDate(Calendar.getInstance());
    }

    /**
     * 获取打卡统计
     */
    private void getStatistics() {
        // The request body carries a single month key in yyyyMM form.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("month", month);
        Call call = ApiFactory.getApiService(UserApi.class).getStatistics(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<ClockInStatisticsRes>() {
            @Override
            public void success(ClockInStatisticsRes result) {
                if (result != null) {
                    // Counters and rows are updated from the same reply, so they stay in step for
                    // the requested month.
                    tv_clock_num.setText(CommonUtils.checkIsEmpty(result.getTotalCount()));
                    tv_clock_fail.setText(CommonUtils.checkIsEmpty(result.getFailCount()));
                    tv_clock_no.setText(CommonUtils.checkIsEmpty(result.getUncheckCount()));
                    List<ClockInListRes> records = result.getRecords();
                    // A non-empty list replaces the adapter data. Otherwise the rows are cleared
                    // and the empty view is shown.
                    if (records != null && records.size() > 0) {
                        mAdapter.setNewData(records);
                        empty.setVisibility(View.GONE);
                    } else {
                        mAdapter.setNewData(new ArrayList<>());
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null reply only shows the empty view; rows from the previous load stay in
                    // the adapter.
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 申诉
     *
     * @param id 打卡列表id
     */
    private void clockInAppeal(String id) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("id", id);
        Call call = ApiFactory.getApiService(UserApi.class).clockInAppeal(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>() {
            @Override
            public void success(Object result) {
                // A non-null reply reloads the statistics so the row's appeal state and the
                // counters are refreshed from the server.
                if (result != null) {
                    getStatistics();
                }
            }
        });
    }


    private void showAppealDialog(ClockInListRes item) {
        SxzBottomSheetDialog dialog = new SxzBottomSheetDialog(getContext(), R.layout.dialog_clock_appeal_bottom);
        // The sheet is shown before the listener is set; the listener receives the inflated layout
        // and fills it with this item's time and photo.
        dialog.show();

        dialog.setCurrentViewListener(new SxzBottomSheetDialog.ICallbackViewListener() {
            @Override
            public void currentView(View view) {
                if (view != null) {
                    ImageView clothesImage = view.findViewById(R.id.iv_clothes);
                    TextView tv_last_clock_time = (TextView) view.findViewById(R.id.tv_last_clock_time);
                    tv_last_clock_time.setText("最后打卡时间：" + CommonUtils.checkIsEmpty(item.getUpdateTime()));
                    // The photo bypasses memory and disk caches, so each opening downloads it
                    // again.
                    Glide.with(WorkClothesCheckListActivity.this).load(CommonUtils.checkIsEmpty(item.getFileUrl()))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(clothesImage);

                    view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The appeal is sent and the sheet dismissed at once; the list reloads
                            // only when the reply arrives.
                            clockInAppeal(item.getId());
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }
}
