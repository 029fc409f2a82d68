/*
 * Shows upload records as one ViewPager tab per OP_CODES entry, each tab a fragment, filtered by a
 * time range and a search text. init binds views, sets the range to today from server time and
 * builds the tabs. It then refreshes failed-upload data off the main thread before reloading the
 * visible tab. Search text, time choices and scanned results are forwarded only to the fragment on
 * the current page, through search and currentFragmentUpdate. The chosen range is held here and
 * read through getStartTime, getEndTime and getTimeDescription.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.base.data.upload.engine.ErrorDataEngine;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.FragmentAdapter;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.SigningReceiptTimeView;
import cn.jaldavo.sxz.core.view.pop.UploadRecordsSelectTimePop;

import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上传记录
 */
public class UploadRecordActivity extends SxzCoreThemeActivity {

    /**
     * Used both as an OP_CODES entry and as that tab's title; initFragment matches on it to build
     * an EbayUploadFragment instead of a record fragment.
     */
    public static final String EBAY_TITLE = "eBay订单";
    public static final String PORT_CODE = "362260";
    /**
     * Sent with the scanner route; onActivityResult accepts scan results only when this code comes
     * back.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * The order sets the tab order, and opCodes, titles and mFragments follow it index for index.
     */
    public static final String[] OP_CODES = {"110", "210", "520", "710", "795", "410", "231", "215", "q_g_l_j", EBAY_TITLE};
    private TabLayout tab;
    private ViewPager vp;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Filled in parallel with titles and mFragments, so index i refers to the same tab in each;
     * onPageSelected relies on this.
     */
    private List<String> opCodes = new ArrayList<>();
    private RelativeLayout rlTitle;
    private QMUIRoundLinearLayout llSelectTime;
    private TextView tvSelectTime;
    private RelativeLayout rlSearch;
    private LinearLayout llUpLoadSearch;
    private EditText etSearch;
    private RelativeLayout rlScan;
    private TextView btnCancel;
    private String timeDescription;
    private UploadRecordsSelectTimePop pop;

    /**
     * Callback for the time popup. onCheck stores time[0] as the start and time[1] as the end,
     * then reloads the current tab. reset restores today's range and reloads.
     */
    SigningReceiptTimeView.OnCheckedListener onCheckedListener = new SigningReceiptTimeView.OnCheckedListener() {
        @Override
        public void onCheck(String timeText, long[] time) {
            tvSelectTime.setText(timeText);
            setTime(timeText, time[0], time[1]);
            currentFragmentUpdate();
        }

        @Override
        public void reset() {
            initTime();
            currentFragmentUpdate();
        }
    };

    private void assignViews() {
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        llSelectTime = (QMUIRoundLinearLayout) findViewById(R.id.llSelectTime);
        tvSelectTime = (TextView) findViewById(R.id.tvSelectTime);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        llUpLoadSearch = (LinearLayout) findViewById(R.id.llUpLoadSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        rlScan = (RelativeLayout) findViewById(R.id.rlScan);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        initTime();
        initFragment();
        upDateErrorData();
    }

    //更新上传失败的数据
    private void upDateErrorData() {
        // Observable.just builds the engine on the calling thread. updateErrorData then runs on an
        // io thread, and the current tab is reloaded on the main thread. The mapped value itself
        // is ignored.
        Observable.just(new ErrorDataEngine(getApplicationContext()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(ErrorDataEngine::updateErrorData)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(b -> currentFragmentUpdate());
    }

    private void initTime() {
        long serverTime = TimeSyncManager.getInstance(getContext()).getServerTime();
        // Finds the start of the day by formatting server time to a date, appending 00:00:00 and
        // parsing it back. A server time of 15:30 gives a range from 00:00 to 15:30 on that same
        // day.
        long startTime = TimeUtil.getDateByFormat(TimeUtil.getStringByFormat(serverTime, "yyyy-MM-dd") + " 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
        String selectTime = "今天";
        tvSelectTime.setText(selectTime);
        setTime(selectTime, startTime, serverTime);
    }

    private void initFragment() {
        opCodes.clear();
        opCodes.addAll(Arrays.asList(OP_CODES));
        for (String opCode : opCodes) {
            // The eBay entry uses the constant as its title. Every other code takes its title from
            // its engine's getOpDescription.
            if (TextUtils.equals(opCode, EBAY_TITLE)) {
                titles.add(opCode);
                mFragments.add(new EbayUploadFragment());
            } else {
                String title = UploadFactory.getScanDataEngine(getApplication(), opCode).getOpDescription();
                titles.add(title);
                mFragments.add(UploadRecordsFragment.newInstance(opCode));
            }

        }

        // Fixed tabs only for four entries or fewer; with the ten current entries the tabs scroll.
        if (opCodes.size() <= 4) {
            tab.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        vp.setAdapter(adapter);
        // The offscreen limit equals the page count, so each page's fragment is retained rather
        // than destroyed when swiping away.
        vp.setOffscreenPageLimit(mFragments.size());
        tab.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        tab.setupWithViewPager(vp);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Tapping the search area swaps the title bar for the search bar.
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llUpLoadSearch.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.GONE);
            }
        });


        // Clearing the text fires the watcher with an empty search. The title bar is restored and
        // the current tab reloads with the selected time range.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                llUpLoadSearch.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                currentFragmentUpdate();
            }
        });


        rlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner is routed only from the permission success callback. Its result
                // returns to onActivityResult with REQUEST_CODE.
                UploadRecordActivity.this.goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> p1) {
                        Router.getInstance().build("/sto/input/scan")
                                .route(getContext(), REQUEST_CODE, null);
                    }
                });
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change logs a statistic and searches at once, with no debounce, including
                // programmatic setText calls from cancel, page change and scan results.
                StatisticUtils.clickStatistic("btn_x_search");
                if (s != null) {
                    search(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        llSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticUtils.clickStatistic("btn_x_choose_date");
                if (pop == null) {
                    pop = new UploadRecordsSelectTimePop(getContext(), onCheckedListener);
                }
                pop.showAsDropDown(rlTitle);
            }
        });

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Relies on page index i matching the index in opCodes.
                String opCode = opCodes.get(i);
                // 派件、签收、问题件，统计点击事件
                if (TextUtils.equals(opCode, "710")) {
                    StatisticUtils.clickStatistic("tab_x_delivery_package");
                } else if (TextUtils.equals(opCode, "795")) {
                    StatisticUtils.clickStatistic("tab_x_sign_package");
                } else if (TextUtils.equals(opCode, "410")) {
                    StatisticUtils.clickStatistic("tab_x_issue_package");
                }

                // If the title bar is visible, the search bar is already hidden and there is
                // nothing to reset.
                if (rlTitle.isShown()) {
                    return;
                }

                // Clearing the text sends an empty search through the watcher to the fragment on
                // the current page, then the title bar returns.
                etSearch.setText("");
                llUpLoadSearch.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void search(String text) {
        // Only the visible page receives the text; other pages keep whatever filter they last had.
        Fragment item = mFragments.get(vp.getCurrentItem());
        if (item instanceof UploadRecordsFragment) {
            ((UploadRecordsFragment) item).search(text);
        } else if (item instanceof EbayUploadFragment) {
            ((EbayUploadFragment) item).search(text);
        }
    }


    private void currentFragmentUpdate() {
        Fragment item = mFragments.get(vp.getCurrentItem());
        if (item instanceof UploadRecordsFragment) {
            ((UploadRecordsFragment) item).getScanData();
        } else if (item instanceof EbayUploadFragment) {
            ((EbayUploadFragment) item).getScanData();
        }
    }

    /**
     * Range bounds in milliseconds, written only through setTime by initTime or the time popup.
     */
    private long startTime = 0;
    private long endTime = 0;

    public void setTime(String timeDescription, long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeDescription = timeDescription;
    }

    public String getTimeDescription() {
        return timeDescription;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored before the request code is even checked.
        if (data == null) {
            return;
        }
        if (REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            String result = data.getStringExtra("scan_result_data");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // Setting the text fires the TextWatcher, which searches the current tab for the
            // scanned value.
            etSearch.setText(result);
        }
    }


}
