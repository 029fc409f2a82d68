/*
 * Hosts a two-page task list screen: a tab row plus a ViewPager whose pages are task list
 * fragments built for status codes "50" and "42". The starting tab index and an initial unfinished
 * count come from the launching intent. A count request then rewrites both tab titles, and a
 * task-commit event repeats that request. Tab selection and page selection drive each other and
 * restyle the tabs, while a page change cancels requests tagged with requestId and refreshes the
 * visible fragment. A filter panel swaps visibility with the pager and, on confirm, stores the
 * chosen requirement and refreshes the current page.
 */
package cn.jaldavo.sxz.core.ui.task;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.TaskCenterCountBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.delivery.NewDeliveryFragment;
import cn.jaldavo.sxz.core.view.CustomQMUITabSegment;
import cn.jaldavo.sxz.core.view.FilterGroup;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 任务列表中心
 * */
public class TaskCenterActivity extends SxzCoreThemeActivity implements TabLayout.OnTabSelectedListener{

    public static final String SELECTTAB = "tab";
    /**
     * Intent key for the tab index to open on; read in init with a default of 0.
     */
    public static final String SELECTINDEX = "selectIndex";
    private ImageView back;
    private ImageView iv_search;
    private TabLayout tabSegment;
    public CommenFragmentPagerAdapter mAdapter;
    /**
     * Full tab titles, label plus count, such as "未完结12"; indexed by tab position and also handed
     * to the pager adapter.
     */
    public List<String> mTitleList;
    /**
     * Bare tab labels in the same order as mTitleList; stripping one from its title leaves the
     * count shown in the badge.
     */
    public List<String> mTitleListContent = new ArrayList<>();
    /**
     * Initial unfinished count from the intent (default "0"), used only until the count request
     * returns.
     */
    private String count;
    private ViewPager viewPager;
    private List<Fragment> mFragments;
    private int pos = 0;
    public boolean first = true;
    private LinearLayout ll_filter;
    /**
     * Tag used to cancel in-flight requests when the page changes.
     */
    public static String requestId = "requestlist";
    /**
     * Filter requirement chosen in the filter panel; starts empty and is passed back to hidePop
     * when the panel closes.
     */
    public String finishRequirement = "";
    private FilterGroup filter_group;
    private User user;
    public final static int WAYBILLNO = 128;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center;
    }

    /**
     * 各Tab对应的状态值
     * */
    private String[] arr = new String[]{"50","42"};

    /**
     * The order of calls matters: titles must exist before tabs are built, and the tabs must exist
     * before initView selects the tab at pos.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        BundleWarp bundleWarp = new BundleWarp(getIntent());
        pos = bundleWarp.getInt(SELECTINDEX, 0);
        count = bundleWarp.getString("count", "0");
        // The address-resolve flag lives in a static field of NewDeliveryFragment and defaults to
        // true when the preference was never saved.
        NewDeliveryFragment.isAdressResolve = SPUtils.getInstance(AppBaseWrapper.getApplication()).getBoolean("delivery_adress_together", true);
        back = findViewById(R.id.back);
        iv_search = findViewById(R.id.iv_search);
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = findViewById(R.id.viewPager);
        // Registered before initView runs, so the automatic selection of the first added tab
        // reaches onTabSelected while filter_group is still null.
        tabSegment.addOnTabSelectedListener(this);
        initTitle();
        initTab();
        initView();
        getTaskCenterCount();
    }

    /**
     *  获取统计数量
     * */
    private void getTaskCenterCount() {
        // The count request carries an empty body map.
        HashMap<String, Object> values = new HashMap<>();
        Call call = ApiFactory.getApiService(BusinessApi.class).getTaskCenterCount(ReqBodyWrapper.getReqBody(values));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<TaskCenterCountBean>() {
            @Override
            public void success(TaskCenterCountBean body) {
                if (body != null) {
                    // The selected position is read before any title changes so the selected tab
                    // keeps its selected styling.
                    int selectedTabPosition = tabSegment.getSelectedTabPosition();
                    String tab1 = "未完结" + body.getInProgressCount();
                    mTitleList.set(0, tab1);
                    String tab2 = "已完结" + body.getFinishedCount();
                    mTitleList.set(1, tab2);
                    for (int i = 0; i < mTitleList.size(); i++) {
                        if (selectedTabPosition == i) {
                            // For the selected tab, "未完结12" puts "12" in the badge and leaves
                            // "未完结" as the title text.
                            refreshTabTitle(tabSegment.getTabAt(i).setText(mTitleList.get(i)));
                        } else {
                            refreshUnSelectTab(tabSegment.getTabAt(i).setText(mTitleList.get(i)));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private CustomQMUITabSegment.Tab initTab(int i) {
        return new CustomQMUITabSegment.Tab(mTitleList.get(i));
    }

    private void initTitle() {
        mTitleList = new ArrayList<>();
        mTitleList.add("未完结" + count);
        mTitleList.add("已完结0");
        mTitleListContent.add("未完结");
        mTitleListContent.add("已完结");
    }

    /**
     * Uses ll_filter and filter_group, which are only looked up in initView; if this ran before
     * init they would be null.
     */
    @Override
    public void setListener() {
        super.setListener();
        back.setOnClickListener(view -> finish());
        iv_search.setOnClickListener(view -> {
            if (ViewClickUtils.isFastClick()) return;
            Router.getInstance().build("/sto/task/center_search").route();
        });
        ll_filter.setOnClickListener(view -> {
            // The panel and the pager are never visible together: opening the panel hides the
            // pager, and closing it restores the pager and passes the current requirement to
            // hidePop.
            if(filter_group.getVisibility() == View.VISIBLE){
                filter_group.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                filter_group.hidePop(finishRequirement);
            }else {
                filter_group.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        });
        filter_group.setFileGroupListener(new FilterGroup.FilterGroupListener() {
            @Override
            public void onClickSure(String finishRequirement) {
                if(filter_group.getVisibility() == View.VISIBLE){
                    filter_group.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                }
                // The requirement is stored before the refresh so that later hidePop calls receive
                // the confirmed value.
                TaskCenterActivity.this.finishRequirement = finishRequirement;
                callResut();
            }
        });
    }

    private void initView() {
        user = LoginUserManager.getInstance().getUser();
        ll_filter = findViewById(R.id.ll_filter);
        filter_group = findViewById(R.id.filter_group);
        mFragments = new ArrayList<>();
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), mTitleList, mFragments);
        switchContent();
        tabSegment.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        viewPager.setAdapter(mAdapter);
        // A limit of 3 is above the two pages, so both fragments stay alive and can be cast and
        // refreshed at any time.
        viewPager.setOffscreenPageLimit(3);
        // Called before setCurrentItem, so the fragment chosen here is the one at the pager's
        // current item, which is then 0, while the status comes from arr[pos].
        nofityStatus(pos);
        //选中传入的Tab
        viewPager.setCurrentItem(pos);
        tabSegment.getTabAt(pos).select();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Selecting a tab that is already selected goes to onTabReselected, which is
                // empty, so the tab-to-page-to-tab loop ends here.
                tabSegment.getTabAt(pos).select();
                nofityStatus(pos);
                // The previous page's pending request is cancelled before the new page loads, so
                // its late reply cannot land after the refresh.
                HttpManager.getInstance().cancel(requestId);
                callResut();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void switchContent() {
        mFragments.clear();
        // The order here must match arr and the tab titles: page 0 is the unfinished list ("50")
        // and page 1 the finished list ("42").
        mFragments.add(TaskCenterFragment.newInstance("50"));
        mFragments.add(TaskCenterFragment.newInstance("42"));
        mAdapter.notifyDataSetChanged();
    }


    /***
     * 更新角标
     * @param index
     * @param num
     */
    private void updateRedPot(int index, String num) {
        // Needs a tab whose custom view holds iv_tab_red; refreshTabTitle checks for a custom view
        // before calling this.
        TextView iv_tab_red = tabSegment.getTabAt(index).getCustomView().findViewById(R.id.iv_tab_red);
        iv_tab_red.setVisibility(View.VISIBLE);
        iv_tab_red.setText(num);
        iv_tab_red.invalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        super.eventMain(messageEvent);
        if(messageEvent!=null) {
            if (messageEvent.requestCode == EventConstant.EVENT_TASK_CENTER_COMMIT_SUCCESS) {
                getTaskCenterCount();
            }
        }
    }

    /**
     *刷新
     * */
    private void callResut() {
        // Refreshes whichever fragment is on screen; every page built by switchContent is a
        // TaskCenterFragment, so the cast holds.
        TaskCenterFragment delivery = (TaskCenterFragment) mFragments.get(viewPager.getCurrentItem());
        delivery.refresh();
    }

    /**
     *tab切换，提示通知
     * */
    private void nofityStatus(int pos) {
        // Any exception, such as a pos outside 0..1 indexing arr, is printed and ignored, so the
        // screen still opens.
        try {
            TaskCenterFragment delivery = (TaskCenterFragment) mFragments.get(viewPager.getCurrentItem());
            delivery.notifyStatus(arr[pos]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void initTab() {
        for(int i = 0;i<mTitleList.size();i++) createTabItem(i);
    }

    private void createTabItem(int position) {
        TabLayout.Tab tab = tabSegment.newTab();
        tab.setCustomView(R.layout.custom_tabsegment_task);
        TextView titleView = tab.getCustomView().findViewById(R.id.tv_tab_title);
        titleView.setText(mTitleList.get(position));
        // Tab 0 gets bold 16sp at creation because TabLayout selects the first added tab; later
        // selections restyle to 18sp.
        if (position == 0) {
            //默认第一个选中
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        }
        tabSegment.addTab(tab);
    }


    /***
     * 设置选中的tab
     * @param tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        refreshTabTitle(tab);
        // The null check covers the automatic first-tab selection during initTab, which runs
        // before initView has looked up filter_group.
        if(filter_group != null && viewPager != null){
            filter_group.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            filter_group.hidePop(finishRequirement);
        }
    }

    /***
     * 设置未选中的tab
     * @param tab
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        refreshUnSelectTab(tab);
    }

    private void refreshUnSelectTab(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(false);
            TextView titleView = tab.getCustomView().findViewById(R.id.tv_tab_title);

            TextView iv_tab_red = tab.getCustomView().findViewById(R.id.iv_tab_red);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            // An unselected tab shows the full title with its count inline, such as "已完结3 ", and
            // its badge is hidden.
            titleView.setText(mTitleList.get(tab.getPosition()) + " ");
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.INVISIBLE);
            iv_tab_red.setVisibility(View.GONE);
            titleView.invalidate();
        }
    }


    /**
     * 刷新当前Tab标题
     */
    public void refreshTabTitle() {
        TabLayout.Tab tab = tabSegment.getTabAt(viewPager.getCurrentItem());
        refreshTabTitle(tab);
    }

    private void refreshTabTitle(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            // Moving the pager here makes a tap on a tab switch the page, which in turn fires
            // onPageSelected.
            viewPager.setCurrentItem(tab.getPosition());
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(true);
            TextView titleView = tab.getCustomView().findViewById(R.id.tv_tab_title);
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.VISIBLE);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            String s = mTitleList.get(tab.getPosition());
            if (!TextUtils.isEmpty(s)) {
                // The count is whatever remains after removing the label: "已完结0" minus "已完结" gives
                // "0" in the badge.
                updateRedPot(tab.getPosition(), s.replace(mTitleListContent.get(tab.getPosition()), ""));
                titleView.setText(mTitleListContent.get(tab.getPosition()));
            }
            titleView.invalidate();
        }
    }

}
