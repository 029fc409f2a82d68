/*
 * Screen for managing customers, showing two CustomerFragment pages (sender and receiver) in a
 * ViewPager that is kept in step with a TabLayout built from custom tab views. init reads the
 * choose flag, then assignViews sets up the titles, adapter, tabs and fragments in that order and
 * requests the customer counts. A tab tap moves the pager and a swipe selects the tab, and every
 * page change refreshes the fragment now shown. Event-bus messages and the count request rewrite
 * the tab titles with counts, while a top-right popup tells the current fragment to select all its
 * items.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CustomerCountBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 客户管理页面
 */
public class CustomerManageActivity extends SxzCoreThemeActivity implements TabLayout.OnTabSelectedListener {
    private TitleLayout title;
    private TabLayout tabSegment;
    protected ViewPager viewPager;
    private PopupWindow popupWindow;
    /**
     * Indexes must line up with titleList and the tab positions (0 sender, 1 receiver), because
     * callResut, the popup and the title update all look up fragments by position.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    public static final String IS_CHOOSE_KEY="choose";
    private boolean choose;
    /**
     * The adapter and the tabs share this one list object, and getCustomerCount replaces its
     * entries in place, so it must keep exactly two entries in sender-then-receiver order.
     */
    public List<String> titleList = new ArrayList<>(2);
    public CommenFragmentPagerAdapter mAdapter;
    public static final String SENDER_CUSTOMER="1";//寄件人
    public static final String RECEIVER_CUSTOMER="2";//收件人
    /**
     * Set only in onPageSelected and read by the popup's delete action; it starts at 0 to match
     * the first page shown.
     */
    private int selectedPosition=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_manage;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // read before the fragments are created, they depend on it
        choose=getIntent().getBooleanExtra(IS_CHOOSE_KEY,false);
        assignViews();
    }

    @Override
    public void setListener() {
        super.setListener();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Selecting the tab runs onTabSelected, which calls setCurrentItem with the
                // position the pager is already on, so the tab styling follows a swipe.
                selectedPosition=position;
                tabSegment.getTabAt(position).select();
                callResut();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    private void assignViews() {
        this.title = findViewById(R.id.tl);
        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.drawable.more_customer);
        title.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopRightPopupWindow();
            }
        });
        this.tabSegment = (TabLayout) findViewById(R.id.sto_scan_tab_segment);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.initTitle();
        // The adapter receives the still-empty fragments list here; initFragment fills that same
        // list later and notifies the adapter.
        this.mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), this.titleList, this.fragments);
        this.viewPager.setAdapter(this.mAdapter);
        this.tabSegment.addOnTabSelectedListener(this);
        // A limit of 3 is above the two pages, so both fragments stay created and the casts in
        // callResut and the popup always find a live fragment.
        this.viewPager.setOffscreenPageLimit(3);
        initTabSegment();
        initFragment();
        getCustomerCount();
    }

    private void callResut(){
        // Uses the pager's current item rather than selectedPosition, and assumes every page is a
        // CustomerFragment.
        CustomerFragment content= (CustomerFragment) fragments.get(viewPager.getCurrentItem());
        content.refresh();
    }

    private void initTitle() {
        titleList.add("寄件人");
        titleList.add("收件人");
    }

    private void initTabSegment() {
        for (int i = 0; i < titleList.size(); i++) {
            createTabItem(i);
        }
    }

    private void createTabItem(int index) {
        TabLayout.Tab tab = this.tabSegment.newTab();
        tab.setCustomView(R.layout.order_tabsegment);
        TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
        textView.setText(titleList.get(index));
        // Only the first tab starts bold at 16sp, matching page 0 being shown first; the others
        // keep the layout's default look until refreshUnSelectTab restyles them.
        if (index==0){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
        this.tabSegment.addTab(tab);
    }

    private void initFragment() {
        fragments.add(CustomerFragment.newInstance(choose,SENDER_CUSTOMER));
        fragments.add(CustomerFragment.newInstance(choose,RECEIVER_CUSTOMER));
        this.mAdapter.notifyDataSetChanged();
    }

    public void onTabSelected(TabLayout.Tab tab) {
        refreshTabTitle(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        refreshUnSelectTab(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void refreshTabTitle(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            // This is how a tab tap reaches the pager, and the pager's page listener then records
            // selectedPosition and refreshes the page.
            viewPager.setCurrentItem(tab.getPosition());
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(true);
            TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.VISIBLE);
            tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            String title = titleList.get(tab.getPosition());
            tv_tab_title.invalidate();
        }
    }

    private void refreshUnSelectTab(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(false);
            //设置tab
            TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
            TextView iv_tab_red = tab.getCustomView().findViewById(R.id.iv_tab_red);
            tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            // The unselected label is rebuilt from titleList with a trailing space, so any count
            // text already in the list is kept.
            tv_tab_title.setText(titleList.get(tab.getPosition()) + " ");
            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.INVISIBLE);
            iv_tab_red.setVisibility(View.GONE);
            tv_tab_title.invalidate();
        }
    }

    private void showTopRightPopupWindow() {
        // The popup is built once and reused; the click handler reads selectedPosition when it is
        // clicked, so it always acts on the page showing at that moment.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            View contentView = View.inflate(this, R.layout.item_popup_customer_mange, null);
            popupWindow.setContentView(contentView);
            // 108 is converted from dp to pixels, while the 12 vertical offset in showAsDropDown
            // below is passed as raw pixels.
            popupWindow.setWidth(DensityUtil.dp2px(108));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            TextView tv_delete = contentView.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(v -> {
                CustomerFragment content= (CustomerFragment) fragments.get(selectedPosition);
                content.setAllSelected();
                popupWindow.dismiss();
            });
        }
        popupWindow.showAsDropDown(title.getRightImageView(), 0, 12);
    }

    @Override
    public void eventMain(MessageEvent event) {
        // COMMON_CUSTOMER reloads the visible page and the counts, while
        // COMMON_CUSTOMER_UPDATE_TITTLE only reloads the counts in the tab titles.
        if (event == null) return;
        if (event.requestCode == EventConstant.COMMON_CUSTOMER) {
            callResut();
            getCustomerCount();
        }else if (event.requestCode == EventConstant.COMMON_CUSTOMER_UPDATE_TITTLE){
            getCustomerCount();
        }
    }

    private void getCustomerCount(){
        Call call = ApiFactory.getApiService(CustomerApi.class).getCustomerCount();
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CustomerCountBean>(null) {
            @Override
            public void success(CustomerCountBean bean) {
                // Both counts must be non-empty, or the titles keep their previous text; for
                // example, sender "5" and receiver "3" become "寄件人(5)" and "收件人(3)".
                if (bean != null && !TextUtils.isEmpty(bean.getSenderCount()) && !TextUtils.isEmpty(bean.getReceiverCount()) && mAdapter!=null) {
                    // Any exception here is caught and ignored, so titleList may already hold the
                    // new text even when a tab label was not updated.
                    try {
                        titleList.set(0,"寄件人(" + bean.getSenderCount() + ")");
                        titleList.set(1,"收件人(" + bean.getReceiverCount() + ")");
                        TabLayout.Tab tab1 = tabSegment.getTabAt(0);
                        TabLayout.Tab tab2 = tabSegment.getTabAt(1);
                        // Writes the text straight into the tab's label view, because the tabs
                        // were built from custom views and do not read the adapter's titles.
                        if (null!=tab1){
                            ((TextView)tab1.getCustomView().findViewById(R.id.tv_tab_title)).setText(titleList.get(0));
                        }
                        if (null!=tab2){
                            ((TextView)tab2.getCustomView().findViewById(R.id.tv_tab_title)).setText(titleList.get(1));
                        }
                    }catch (Exception e){

                    }
                }
            }

        });
    }

}
