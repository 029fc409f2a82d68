/*
 * Runs a waybill search screen with three tabs, each a NewDeliveryFragment for one status code
 * shown in a ViewPager paired with a TabLayout. Intent extras set the opening tab, a service
 * filter code and title, a date and the first tab's count. init builds titles, then tabs, then
 * pages, because initTab and initView both read mTitleList. Typed text, the cancel button and scan
 * results all go through doSearch, which sends the same code to every fragment. Selecting a tab
 * restyles its custom view and moves the pager; selecting a page selects its tab, passes the
 * page's status to the fragment at the current item and refreshes that fragment, and refresh
 * events do the same after a delay.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.CustomQMUITabSegment;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class DeliverySearchActivity extends SxzCoreThemeActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Index i here pairs with arr[i] and with tab i, so the three must stay in the same order.
     */
    private List<Fragment> mFragments;
    public CommenFragmentPagerAdapter mAdapter;

    private ViewPager viewPager;
    private TabLayout tabSegment;

    /**
     * 0X80 is 128; onActivityResult compares against WAYBILLNO.
     */
    public final static int WAYBILLNO = 0X80;
    private EditText etSearch;
    private ImageView ivScan;
    private TextView btnCancel;
    private LinearLayout llSearch;
    private User user;
    //主要用来显示筛选条件
    private LinearLayout llService;
    private TextView tvServiceName;
    private ImageView delete;
    private String selectCode;
    private String selectDate;
    public static final String SLECTDATE = "selectDate";

    public static final String SELECTINDEX = "selectIndex";
    public static final String SELECTTAB = "tab";
    /**
     * Status codes by page position; only the first three have pages and tabs, so "790" is read
     * only when a position of 3 reaches nofityStatus.
     */
    private String[] arr = {"46", "50", "42","790"};
    public boolean first=true;
    public List<String> mTitleList;
    /**
     * Bare tab labels in tab order, stripped from mTitleList entries to leave only the count.
     */
    public List<String> mTitleListContent = new ArrayList();
    private int pos = 0;
    private String title = "";
  /**
   * Page position to statistic event name, filled by clickStatistic and read in onPageSelected.
   */
  SparseArray<String> map =new SparseArray<>();
    private String count;

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        pos = bundleWarp.getInt(DeliverySearchActivity.SELECTINDEX, 0);
        title = bundleWarp.getString("title", "");
        selectDate = bundleWarp.getString(SLECTDATE, "");
        // Defaults to "0", giving a first tab title of "待派0".
        count = bundleWarp.getString("count","0");
        selectCode=bundleWarp.getString("code","");
        clickStatistic();
        llService = (LinearLayout) findViewById(R.id.llService);
        tvServiceName = (TextView) findViewById(R.id.tvServiceName);
        delete = (ImageView) findViewById(R.id.delete);

        etSearch = (EditText) findViewById(R.id.etSearch);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tabSegment = (TabLayout) findViewById(R.id.sto_scan_tab_segment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.back).setOnClickListener(v -> {
            KeyboardUtils.close(this, etSearch);
            finish();
        });
        // Registered before initTab adds the tabs, so the first tab, which TabLayout selects as it
        // is added, is styled through onTabSelected.
        tabSegment.addOnTabSelectedListener(this);
        tabSegment.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));//设置tab水波纹颜色

        initTitle();
        initTab();
        initView();
        if (!TextUtils.isEmpty(selectDate)){
            KeyboardUtils.close(this, etSearch);

            //除当前页签外，其余页签按日期和条件查询
                for (int i = 0; i < mFragments.size(); i++) {
                    // pos comes straight from the intent; with a pos of 3 or more no page is
                    // skipped and all three are queried.
                    if (i!=pos) {
                        ((NewDeliveryFragment) mFragments.get(i)).searchNew(arr[i], selectCode, selectDate,true);
                    }
                }



        }
        // A service title replaces the search field with a filter label.
        if (!TextUtils.isEmpty(title)){
            etSearch.setVisibility(View.GONE);
            llService.setVisibility(View.VISIBLE);
            tvServiceName.setText("服务要求： "+title);
            // Removing the filter clears the title and code, then queries all three pages again
            // with the empty code and the date that was kept.
            delete.setOnClickListener(v -> {
                etSearch.setVisibility(View.VISIBLE);
                llService.setVisibility(View.GONE);
                tvServiceName.setText("");
                title = "";
                selectCode="";
                for (int i = 0; i < mFragments.size(); i++) {
                    ((NewDeliveryFragment) mFragments.get(i)).searchNew(arr[i], selectCode, selectDate,true);
                }
            });
        }

    }

    /**
     * Wraps the title at pos; pos must be below mTitleList.size().
     */
    private CustomQMUITabSegment.Tab initTab(int pos) {

        return new CustomQMUITabSegment.Tab(mTitleList.get(pos));

    }

    /**
     * With count "12" the titles become "待派12", "签收0" and "问题件0"; both lists share the same index
     * order.
     */
    private void initTitle() {
        mTitleList = new ArrayList<>();
        mTitleList.add("待派" + count);
        mTitleList.add("签收" + "0");
        mTitleList.add("问题件" + "0");
        mTitleListContent.add("待派");
        mTitleListContent.add("签收");
        mTitleListContent.add("问题件");

    }

    @Override
    public void setListener() {
        super.setListener();
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToScanUiAct(new PermissionListener() {
                    @Override
                    public void requestSuccess(List<String> deniedPermissions) {
                        // The request code WAYBILLNO is what onActivityResult matches to accept
                        // the scan result.
                        Router.getInstance().build("/sto/input/scan").route(getContext(), WAYBILLNO, null);
                    }
                });
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Rapid repeats are ignored; returning false leaves the editor's own handling of
                // the action in place.
                if (ViewClickUtils.isFastClick()) {
                    return false;
                }
                doSearch(v.getText().toString().trim());
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                // Unlike the editor path, the text is not trimmed here.
                doSearch(etSearch.getText().toString());
            }
        });
    }
    /**
     * Sends one waybill code to every page, each with its own status code from arr, then logs the
     * search with the current page's code.
     */
    private void doSearch(String waybill_code){

            for (int i = 0; i < mFragments.size(); i++) {
                ((NewDeliveryFragment) mFragments.get(i)).search(arr[i] , waybill_code,true);
            }
        Map<String,String> params=new HashMap<>();
        params.put("delivery_search_source",arr[viewPager.getCurrentItem()]);
        StatisticUtils.customStatistic("delivery_search",params);
        KeyboardUtils.close(getContext(), etSearch);
    }
    private void initView() {

        user = LoginUserManager.getInstance().getUser();
        mFragments = new ArrayList<Fragment>();
        //初始化中间内容选择布局
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), mTitleList, mFragments);
        // Must follow the adapter's creation because switchContent calls
        // mAdapter.notifyDataSetChanged.
        switchContent();


        viewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        // A pos of 3 or more leaves the pager on its first page.
        if (pos < mFragments.size()) {
            viewPager.setCurrentItem(pos);

            tabSegment.getTabAt(pos).select();

        }
        // The fragment is chosen by the pager's current item, now pos, and the code comes from
        // pos. Any exception is swallowed.
        nofityStatus(pos);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hideSearch(false);

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions that clickStatistic filled send a statistic.
                if (map!=null&&map.indexOfKey(position)>=0){
                    StatisticUtils.clickStatistic(map.get(position));
                }
                // Selecting the tab calls onTabSelected, which restyles it.
                tabSegment.getTabAt(position).select();
                nofityStatus(position);
                callResut();
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void clickStatistic(){
        if (map!=null){
            map.put(0,"tab_x_delivery_package");
            map.put(1,"tab_x_sign_package");
            map.put(2,"tab_x_issue_package");
            map.put(3,"tab_x_end_collection");
        }
    }
    /**
     * Creation order must match the first three entries of arr, since pages are addressed by
     * index.
     */
    private void switchContent() {
        mFragments.clear();
        mFragments.add(NewDeliveryFragment.newInstance("46",selectCode, selectDate,true,false));
        mFragments.add(NewDeliveryFragment.newInstance("50",selectCode, selectDate,true,false));
        mFragments.add(NewDeliveryFragment.newInstance("42",selectCode, selectDate,true,false));
        mAdapter.notifyDataSetChanged();
    }

    private void updateRedPot(int position, String text) {
        // Relies on the tab's custom view from custom_tabsegment, which holds iv_tab_red.
        TextView ivIcon = (TextView) tabSegment.getTabAt(position).getCustomView().findViewById(R.id.iv_tab_red);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setText(text);

        ivIcon.invalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Only a successful scan started with WAYBILLNO is handled.
        if (resultCode == RESULT_OK && requestCode == WAYBILLNO) {
            //扫描结果返回
            String waybill_code = data.getStringExtra("scan_result_data");
            if (etSearch != null) {
                etSearch.setText(waybill_code);
            }

            doSearch(waybill_code);
        }
    }

    @Override
    public void eventMain(MessageEvent event) {
        super.eventMain(event);
        if (event == null) {
            return;
        }
        switch (event.requestCode) {
            case EventConstant.REFRESH_DELIVERY_ADRESS_RESOLVE:
                if (event.data == null) {
                    return;
                }
                boolean isLoadSuccess = (boolean) event.data;

                break;
            case EventConstant.REFRESH_DELIVERY_FRAGMENT:
                // Each event posts another delayed refresh, so two events two seconds apart
                // refresh the current page twice.
                mHandler.postDelayed(mRunnabler, 2000);

                break;
            case EventConstant.REFRESH_SING_DATA:
                mHandler.postDelayed(mRunnabler, 2000);



                break;
        }
    }

    /**
     * Created with the activity on the main thread, so the posted runnable touches views on that
     * thread.
     */
    final Handler mHandler = new Handler();
    Runnable mRunnabler = new Runnable() {
        @Override
        public void run() {
            callResut();
        }
    };

    /**
     * Refreshes only the page being shown, passing its index.
     */
    private void callResut() {
        ((NewDeliveryFragment) mFragments.get(viewPager.getCurrentItem())).refresh(viewPager.getCurrentItem());
    }

    private void nofityStatus(int position) {

        try {
            ((NewDeliveryFragment) mFragments.get(viewPager.getCurrentItem())).notifyStatus(arr[position]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops every pending delayed refresh so none runs after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    //获取待派件件数
    private void getDeliveryCount() {
        // Without a logged-in user no request is sent and the titles keep their values.
        if (user == null) {
            return;
        }
        WeakHashMap map = new WeakHashMap();
        map.put("empCode", user.getCode());
        map.put("companyCode", user.getCompanyCode());
        Call apiCall = ApiFactory.getApiService(HomeApi.class).getDeliveryCount();
        HttpManager.getInstance().execute(apiCall, getRequestId(), new StoResultCallBack<NewCountEntity>() {
            @Override
            public void success(NewCountEntity result) {
                if (result != null) {
                    // This local pos is the selected tab and hides the pos field.
                    int pos = tabSegment.getSelectedTabPosition();
                    //tab赋与数据刷新数据
                    mTitleList.set(0, "待派" + CommonUtils.checkIsEmpty(result.getDeliveryCount()));
                    mTitleList.set(1, "签收" + CommonUtils.checkIsEmpty(result.getSignedCount()));
                    mTitleList.set(2, "问题件" + CommonUtils.checkIsEmpty(result.getProblemCount()));
                    // Restyles each tab so the selected one shows its count in the badge and the
                    // others show the full title.
                    for (int i = 0; i < mTitleList.size(); i++) {
                        if (pos == i) {
                            refreshTabTitle(tabSegment.getTabAt(i).setText(mTitleList.get(i)));
                        } else {
                            refreshUnSelectTab(tabSegment.getTabAt(i).setText(mTitleList.get(i)));

                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(String code, String error) {
                // On failure the server's error text is shown and the titles are left unchanged.
                MyToastUtils.showInfoToast(error);
            }
        });
    }


    private void initTab() {
        for (int i = 0; i < mTitleList.size(); i++) {
            createTabItem(i);

        }
    }

    private void createTabItem(int position) {
        TabLayout.Tab tab = tabSegment.newTab();
        tab.setCustomView(R.layout.custom_tabsegment);
        TextView tvTabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
        tvTabTitle.setText(mTitleList.get(position));
        // The first tab starts bold at 18sp; selection styling then applies on top.
        if (position==0) {
            tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        tabSegment.addTab(tab);
    }

    private void hideSearch(boolean isSend) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab customSegmentTab) {
        refreshTabTitle(customSegmentTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab customSegmentTab) {
        refreshUnSelectTab(customSegmentTab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Shows the full title with a trailing space at 15sp and hides the indicator and the badge.
     */
    private void refreshUnSelectTab(TabLayout.Tab customSegmentTab) {
        if (customSegmentTab.getCustomView() != null) {
            customSegmentTab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(false);

            TextView tvText = (TextView) customSegmentTab.getCustomView().findViewById(R.id.tv_tab_title);
            TextView ivIcon = (TextView) customSegmentTab.getCustomView().findViewById(R.id.iv_tab_red);

            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvText.setText(mTitleList.get(customSegmentTab.getPosition()) + " ");
            customSegmentTab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.INVISIBLE);
            ivIcon.setVisibility(View.GONE);
            tvText.invalidate();
        }
    }

    /**
     * Styles the tab at position as selected only if it is the pager's current page.
     */
    public void refreshTabTitle(int position) {
        TabLayout.Tab tabAt = tabSegment.getTabAt(position);
        if (position==viewPager.getCurrentItem()){
            refreshTabTitle(tabAt);
        }else{
            refreshUnSelectTab(tabAt);
        }
    }
    public void refreshTabTitle() {
        refreshTabTitle(tabSegment.getTabAt(viewPager.getCurrentItem()));
    }

    /**
     * Selected style: bold at 22sp, indicator shown, bare label as text and the count moved into
     * the badge.
     */
    private void refreshTabTitle(TabLayout.Tab customSegmentTab) {
        if (customSegmentTab.getCustomView() != null) {

            // Selecting a tab moves the pager to its page.
            viewPager.setCurrentItem(customSegmentTab.getPosition());

            customSegmentTab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(true);
            TextView tvText = (TextView) customSegmentTab.getCustomView().findViewById(R.id.tv_tab_title);

            customSegmentTab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.VISIBLE);

            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            String tabTitle = mTitleList.get(customSegmentTab.getPosition());
            if (!TextUtils.isEmpty(tabTitle)) {
                // For "待派12" with label "待派" this leaves "12" for the badge; an empty title skips
                // both the badge and the text change.
                String countTail = tabTitle.replace(mTitleListContent.get(customSegmentTab.getPosition()), "");
                updateRedPot(customSegmentTab.getPosition(), countTail);
                tvText.setText(mTitleListContent.get(customSegmentTab.getPosition()));

            }
            tvText.invalidate();
        }
    }
}
