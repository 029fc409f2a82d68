/*
 * Shows the SMS send history as a ViewPager of five SendSmsHistoryFragment pages, keyed "0" to "4"
 * and titled all, success, failed, sending and replied. A search icon in the title bar routes to
 * "/sto/sms/send/search". The time row opens a SelectCalendareDialog; the label picked there is
 * turned into beginTime and endTime, and then every fragment is asked to refresh with that range.
 * The "selectIndex" intent extra chooses the starting page. checkedText is static, so the last
 * choice outlives this activity instance.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.sms.dialog.SelectCalendareDialog;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.CustomQMUITabSegment;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnCheckedListener;

import com.cainiao.wireless.sdk.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 功能描述:短信发送记录的类
 * 包名:cn.jaldavo.sxz.core.ui.sms
 *
 */

public class SendSmsHistoryActivity extends SxzCoreThemeActivity implements OnSearchListener {

    private ViewPager viewPager;
    private TextView tvTime;
    private CustomQMUITabSegment tabSegment;
    /**
     * Indices must line up with fragmentList, because the adapter pairs titles and fragments by
     * position.
     */
    private List<String> titleList = new ArrayList(5);

    private TitleLayout title;
    private SelectCalendareDialog dialog;
    /**
     * Static, so the chosen label stays for the whole process, even after this activity is
     * destroyed.
     */
    public static SparseArray<String> checkedText = new SparseArray<>();
    private List<Fragment> fragmentList = new ArrayList(5);
    private int selectIndex;
    /**
     * Before any choice is made, the range runs from two days ago to today; on the 10th of a month
     * that is the 8th to the 10th.
     */
    private String beginTime = TimeUtil.getStringByFormat(setDate(-2), "yyyy-MM-dd");
    private String endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_sms_history;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        try {
            // A missing or non-numeric extra throws NumberFormatException, which is caught, so
            // selectIndex stays 0.
            selectIndex = Integer.valueOf(getIntent().getStringExtra("selectIndex"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        findView();

        // Titles must exist before initTabSegment reads them by index and before the adapter is
        // built.
        initTitleList();

        initTabSegment();

        initFragment();

        initViewpage();
    }


    private void initFragment() {
        fragmentList.add(SendSmsHistoryFragment.newInstance("0"));
        fragmentList.add(SendSmsHistoryFragment.newInstance("1"));
        fragmentList.add(SendSmsHistoryFragment.newInstance("2"));
        fragmentList.add(SendSmsHistoryFragment.newInstance("3"));
        fragmentList.add(SendSmsHistoryFragment.newInstance("4"));
    }

    private void initTitleList() {
        titleList.add("全部");
        titleList.add("成功");
        titleList.add("失败");
        titleList.add("发送中");
        titleList.add("有回复");

    }

    private void initTabSegment() {
        tabSegment.setIndicatorWidthAdjustContent(true);
        // initTab reads titleList by index, so these calls depend on initTitleList having run.
        tabSegment.addTab(initTab(0));
        tabSegment.addTab(initTab(1));
        tabSegment.addTab(initTab(2));
        tabSegment.addTab(initTab(3));
        tabSegment.selectTab(0);

        tabSegment.setTabTextSize(DensityUtil.dp2px(15));
        tabSegment.setDefaultNormalColor(CommonUtils.getColor(R.color.color_313233));
        tabSegment.setDefaultSelectedColor(CommonUtils.getColor(R.color.color_313233));


    }


    private CustomQMUITabSegment.Tab initTab(int i) {
        CustomQMUITabSegment.Tab tab = new CustomQMUITabSegment.Tab(titleList.get(i));
        return tab;
    }

    private void initViewpage() {
        // The adapter receives the same list instances, so page i shows fragmentList[i] under
        // titleList[i].
        CommenFragmentPagerAdapter commenFragmentPagerAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(commenFragmentPagerAdapter);
        // ViewPager clamps an out-of-range index to the valid page range.
        viewPager.setCurrentItem(selectIndex);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Linked after the adapter and current item are set, so the tabs reflect the pager's
        // state.
        tabSegment.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void findView() {
        title = findViewById(R.id.title);
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = findViewById(R.id.viewPager);
        tvTime = findViewById(R.id.tv_time);

        findViewById(R.id.ll_time).setOnClickListener((v) -> selectTime());
        title.setRightIv(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored, so the search screen opens only once.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                Router.getInstance().build("/sto/sms/send/search").route();
            }
        });

    }


    /**
     * 显示时间筛选
     */
    private void selectTime() {
        // The dialog is built once and reused; its listener is attached only at creation.
        if (dialog == null) {
            dialog = new SelectCalendareDialog(this);
            dialog.setSelectLeft();
            dialog.setOnCheckedListener(new OnCheckedListener() {
                @Override
                public void onCheck(SparseArray<String> text) {
                    // Recomputes the range and refreshes the fragments before the label is stored
                    // in checkedText.
                    turnToDate(text.get(0));
                    // Blue is applied for every choice, including "今天".
                    tvTime.setTextColor(CommonUtils.getColor(R.color.color_0077FF));
                    checkedText.put(0, text.get(0));
                    if (dialog != null) {
                        // hide() keeps the dialog for reuse; onDestroy dismisses it.
                        dialog.hide();
                    }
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
     * Same date arithmetic as FilterView: today shifted by offsetDays, with month and year
     * rollover.
     */
    private java.util.Date setDate(int offsetDays) {
        java.util.Date date = new java.util.Date();
        java.util.Calendar canlendar = new java.util.GregorianCalendar();
        canlendar.setTime(date);
        canlendar.add(Calendar.DATE, offsetDays);
        return new java.util.Date(canlendar.getTime().getTime());
    }

    private void turnToDate(String key) {
        // An empty key resets the range to today, but it leaves the text unchanged and does not
        // refresh the fragments.
        if (TextUtils.isEmpty(key)) {

            beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            return;
        } else {
            tvTime.setText(key);
            if ("今天".equals(key)) {
                beginTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
                endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            } else if ("近三天".equals(key)) {
                beginTime = TimeUtil.getStringByFormat(setDate(-3), "yyyy-MM-dd");
                endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            } else if ("近一周".equals(key)) {
                beginTime = TimeUtil.getStringByFormat(setDate(-7), "yyyy-MM-dd");
                endTime = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
            } else if(key.contains(" ")){
                beginTime = key.split(" ")[0];
                endTime = key.split(" ")[1];
                if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                    tvTime.setText(CommonUtils.getStringByFormat(beginTime, "yyyy-MM-dd", "MM.dd") + "--" +
                            CommonUtils.getStringByFormat(endTime, "yyyy-MM-dd", "MM.dd"));
                }
            }

            // Each entry is cast to SendSmsHistoryFragment. The third argument is true only for
            // the page currently visible. A label that matches no branch keeps the old range but
            // still triggers this refresh.
            for (int i = 0; i < fragmentList.size(); i++) {
                SendSmsHistoryFragment fragment = (SendSmsHistoryFragment) fragmentList.get(i);
                fragment.refreshData(beginTime, endTime, viewPager.getCurrentItem() == i);
            }
        }
    }

    /**
     * The history range comes from the dialog, so this callback does nothing here.
     */
    @Override
    public void onReqServer(String time) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog, which may still exist after hide(), before the activity goes away.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
