/*
 * Shows a four-page order list in which a TabLayout with custom tab views and a ViewPager of
 * OrderFragmentLast pages stay in step: tapping a tab moves the pager through onTabSelected, and
 * swiping the pager selects the matching tab in onPageSelected. On start it requests filter
 * criteria and quick-filter tags from the server and passes the results to every page. It then
 * reacts to event-bus messages by refreshing the current page, routing to other screens, or
 * handing print, copy and export actions to the visible page. The fragments and titleList lists
 * are shared by index with the pager adapter and the tabs, so both must be filled in the same
 * order before use.
 */
package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderFilterSettingBean;
import cn.jaldavo.sxz.core.bean.OrderScreenBeanLast;
import cn.jaldavo.sxz.core.bean.OrderTabNumberBean;
import cn.jaldavo.sxz.core.cache.PestilenceCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.OrderListPopWindow;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * Implements the tab listener so that selecting or unselecting a tab restyles its custom view and
 * moves the pager.
 */
public class OrdersActivityLast extends SxzCoreThemeActivity implements TabLayout.OnTabSelectedListener {



    protected ViewPager viewPager;
    public CommenFragmentPagerAdapter mAdapter;
    /**
     * Pages in tab order. Every element is cast to OrderFragmentLast elsewhere, so no other
     * Fragment type may be added.
     */
    private List<Fragment> fragments = new ArrayList<>(4);
    /**
     * Tab titles indexed by page position. The same list is handed to the pager adapter, so
     * changing an entry and calling notifyDataSetChanged updates the page title.
     */
    public List<String> titleList = new ArrayList<>(4);
    /**
     * Index of the page being shown. It starts from the "index" extra, and onPageSelected reads it
     * before overwriting it so it can tidy the page being left.
     */
    private int selectedPosition;

    private TitleLayout title;
    private TabLayout tabSegment;

    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    public boolean first = true;
    public String timeType = "0";
    private ImageView iv_notice;
    /**
     * Created on first use in getQuickFilterSetting and reused on later calls.
     */
    private Gson gson;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_last;
    }

    @Override
    public boolean isUseEventBus() {
        // Returns true; eventMain below is the handler for the MessageEvents this enables.
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        iv_notice = findViewById(R.id.iv_notice);
        title = findViewById(R.id.title);

        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = findViewById(R.id.viewPager);
        // 缓存疫情状态
        PestilenceCache.getInstance().pestilenceCanCheck();

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        // The start page comes from the "index" extra and defaults to 0. Callers must pass 0 to 3,
        // because getTabAt returns null for any other index and select() is then called on it.
        selectedPosition = bundleWarp.getInt("index", 0);
        // Titles must exist before the adapter and the tabs are built, since both read titleList
        // by position.
        initTitle();
        // The adapter receives the fragments list while it is still empty; initFragment fills it
        // and notifies the adapter.
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(mAdapter);

        // The listener is registered before the tabs are added. TabLayout selects the first tab
        // added to an empty layout, so refreshTabTitle already runs for tab 0 during
        // initTabSegment.
        tabSegment.addOnTabSelectedListener(this);
        // A limit of 3 keeps up to three pages on each side of the current one, so with four pages
        // none of them are destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabSegment.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.color_f2f4f7)));
        initTabSegment();

        // Fragments must be in the list before the filter requests succeed, because their
        // callbacks loop over fragments.
        initFragment();
        // 获取订单筛选参数(展开部分)
        getFilterData();
        // 获取快速筛选数据
        getQuickFilterSetting();
        // 设置默认选中
        viewPager.setCurrentItem(selectedPosition);
        tabSegment.getTabAt(selectedPosition).select();
        // Stored in the field so the permission check below and any later code can read the same
        // user.
        user = LoginUserManager.getInstance().getUser();

        // 功能点权限
        if (PdaUtils.isBitTrueNew(127, true)) {
            if (user != null && user.getEmployeeType() == 1) {
                iv_notice.setVisibility(View.VISIBLE);
            } else {
                iv_notice.setVisibility(View.GONE);
            }
        } else {
            iv_notice.setVisibility(View.GONE);
        }

    }

    private User user;

    @Override
    public void setListener() {
        // The notice icon opens the business route.
        iv_notice.setOnClickListener(v -> {
            Router.getInstance().build("/sto/customer/business").route();
        });

        // The second right icon opens the search screen and records a click statistic.
        title.setRightIv2(R.drawable.search_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/collect/search_last").route();
                StatisticUtils.clickStatistic("order_list_search");
            }
        });
        // The first right image becomes the "more" button, which opens the popup menu.
        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.drawable.more_order);
        title.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopRightPopupWindow();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectedPosition still holds the page being left here. That page drops its child
                // views and hides its bottom bar, and any exception is swallowed so the switch
                // still goes ahead.
                try {
                    OrderFragmentLast fragment = (OrderFragmentLast) fragments.get(selectedPosition);
                    if (fragment != null) {
                        fragment.removeChildView();
                    }
                    if (fragment.getLlBottom() != null && fragment.getLlBottom().getVisibility() == View.VISIBLE) {
                        fragment.getLlBottom().setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

                // Selecting the tab keeps it in step after a swipe. onTabSelected then calls
                // setCurrentItem with the page that is already current, so the two listeners do
                // not loop.
                selectedPosition = position;
                TabLayout.Tab tabAt = tabSegment.getTabAt(position);
                tabAt.select();
                // The newly shown page is refreshed each time the page changes.
                callResut();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Fetches the criteria for the expanded filter panel. It returns early when no user is logged
     * in.
     */
    private void getFilterData() {
        User user = LoginUserManager.getInstance().getUser();

        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        params.put("empCode", user.getCode());

        Call filterCriteria = ApiFactory.getApiService(BusinessApi.class).getFilterCriteria();
        HttpManager.getInstance().execute(filterCriteria, getRequestId(), new StoResultCallBack<ArrayList<OrderScreenBeanLast>>() {
            @Override
            public void success(ArrayList<OrderScreenBeanLast> responseBean) {
                // A null or empty response leaves the pages untouched. Otherwise each page gets a
                // new list built from OrderHelper.copyBean of every returned entry, so no two
                // pages share a list.
                if (responseBean != null && responseBean.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        List<OrderScreenBeanLast> ards = new ArrayList<>();
                        OrderFragmentLast fragment = (OrderFragmentLast) fragments.get(i);

                        if (null != fragment) {
                            for (int j = 0; j < responseBean.size(); j++) {
                                ards.add(OrderHelper.copyBean(responseBean.get(j)));
                            }
                            fragment.setFilterParam(ards);
                        }
                    }
                }
            }
        });

    }


    /**
     * Fetches the quick-filter tags and shows a loading dialog while the request runs.
     */
    private void getQuickFilterSetting() {
        Call fastOrderTagList = ApiFactory.getApiService(BusinessApi.class).getFastOrderTagList();

        HttpManager.getInstance().execute(fastOrderTagList, getRequestId(), new StoResultCallBack<ArrayList<OrderFilterSettingBean>>(new CommonLoadingDialog(OrdersActivityLast.this)) {
            @Override
            public void success(ArrayList<OrderFilterSettingBean> beans) {
                boolean showIve = false;
                // Pages are only updated when the server returns at least three tags; with fewer,
                // nothing is passed on.
                if (beans != null && beans.size() >= 3) {
                    try {
                        String orderQuickFilterSetting = StoMmkv.getInstance().getString("orderQuickFilterSetting");
                        if (gson == null) {
                            gson = new Gson();
                        }
                        Type type = new TypeToken<List<OrderFilterSettingBean>>() {
                        }.getType();
                        List<OrderFilterSettingBean> orderFilterSettingBeans = gson.fromJson(orderQuickFilterSetting, type);
                        // The assignment inside the condition records whether defaults were
                        // written. For example, if the saved list has 2 entries, tags 0, 1 and 2
                        // are saved and showIve is true. If the saved list has exactly 3 entries,
                        // it is kept and showIve is false.
                        if (showIve = (orderFilterSettingBeans == null || orderFilterSettingBeans.size() != 3)) {
                            ArrayList<OrderFilterSettingBean> netList = new ArrayList<OrderFilterSettingBean>();
                            // 未设置过快速筛选，默认设置前三个
                            netList.add(beans.get(0));
                            netList.add(beans.get(1));
                            netList.add(beans.get(2));
                            StoMmkv.getInstance().save("orderQuickFilterSetting", GsonUtils.toJson(netList));
                        }
                    } catch (Exception e) {
                        // If reading or parsing fails, showIve is false, but the pages still
                        // receive the server tags below.
                        showIve = false;
                    }
                    for (int i = 0; i < fragments.size(); i++) {
                        OrderFragmentLast fragment = (OrderFragmentLast) fragments.get(i);
                        fragment.setQuickFilterParam(beans, showIve);
                    }
                }


            }
        });

    }

    /**
     * Requests the count for each tab and appends it to the title as name(count), then notifies
     * the adapter so the new titles are shown. It needs a logged-in user and all four titles to be
     * present.
     */
    private void initData() {

        User user = LoginUserManager.getInstance().getUser();

        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        params.put("empCode", user.getCode());
        Call orderTabNumber = ApiFactory.getApiService(HomeApi.class).getOrderTabNumber(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(orderTabNumber, getRequestId(), new StoResultCallBack<OrderTabNumberBean>() {
            @Override
            public void success(OrderTabNumberBean bean) {
                if (bean != null) {
                    // Every title is rewritten only when the pending count is non-zero. For
                    // example, pending 5 and two-hours 2 give "待处理(5)" and "2小时(2)". Each entry is
                    // rebuilt from its base name, so repeated calls do not stack the counts.
                    if (titleList != null && titleList.size() >= 4) {
                        if (bean.getPendingCount() != 0) {
                            titleList.set(0, "待处理" + "(" + bean.getPendingCount() + ")");
                        }

                        if (bean.getPendingCount() != 0) {
                            titleList.set(1, "2小时" + "(" + bean.getTwoHoursCount() + ")");
                        }

                        if (bean.getPendingCount() != 0) {
                            titleList.set(2, "待打印" + "(" + bean.getToBePrintedCount() + ")");
                        }
                        if (bean.getPendingCount() != 0) {
                            titleList.set(3, "已完成" + "(" + bean.getPickedCount() + ")");
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a tab from the title at the given position.
     */
    private QMUITabSegment.Tab initTab(int position) {
        return new QMUITabSegment.Tab(titleList.get(position));
    }

    /**
     * Creates one tab per title in list order, so tab i always matches page i.
     */
    private void initTabSegment() {
        for (int i = 0; i < titleList.size(); i++) {
            createTabItem(i);
        }
    }

    /**
     * Each tab inflates order_tabsegment. Only tab 0 starts bold at 16sp, the same style
     * refreshTabTitle uses, because it is the tab selected first.
     */
    private void createTabItem(int i) {
        TabLayout.Tab tab = tabSegment.newTab();
        tab.setCustomView(R.layout.order_tabsegment);
        TextView mTvTabTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
        mTvTabTitle.setText(titleList.get(i));
        if (i == 0) {
            mTvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗
            mTvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        tabSegment.addTab(tab);
    }

    private void showTopRightPopupWindow() {
        // The popup drops down from the "more" icon with a vertical offset of 12 pixels.
        new OrderListPopWindow(this).showAsDropDown(title.getRightImageView(), 0, 12);
    }

    /**
     * This order must match the fragment arguments "0" to "3" and the export check in eventMain,
     * which treats index 3 as the last title.
     */
    private void initTitle() {
        titleList.add("待处理");
        titleList.add("2小时");
        titleList.add("待打印");
        titleList.add("已完成");
    }

    /**
     * Refreshes the page the pager is showing, resetting its bottom bar first.
     */
    private void callResut() {
        OrderFragmentLast fragment = (OrderFragmentLast) fragments.get(viewPager.getCurrentItem());
        fragment.resetBottom(true);
        fragment.refresh();

    }

    private void initFragment() {
        // Each argument string equals the page's position.
        fragments.add(OrderFragmentLast.newInstance("0"));
        fragments.add(OrderFragmentLast.newInstance("1"));
        fragments.add(OrderFragmentLast.newInstance("2"));
        fragments.add(OrderFragmentLast.newInstance("3"));
        // Notifying the adapter lets it see the four pages added after it was created.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        // Dispatches on requestCode. Refresh events reload only the current page, and the other
        // codes route to screens or act on the pages.
        if (messageEvent != null) {
            if (messageEvent.requestCode == EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT ||
                    messageEvent.requestCode == EventConstant.REFRESH_REJUCT_ORDERS_FRAGMENT ||
                    messageEvent.requestCode == EventConstant.REFRESH_CHECK_ORDER_INFO) {
                callResut();
            } else if (messageEvent.requestCode == 20003) {
                //跳转到流转记录
                Router.getInstance().build("/sto/collect/transfer_history")
                        .paramInt("pos", 0)
                        .route();
            } else if (messageEvent.requestCode == EventConstant.EVENT_ORDER_HISTORY_SEARCH) {
                // 路由页面到历史搜索界面
                Router.getInstance().build("/sto/collect/history_search_last").route();
            } else if (messageEvent.requestCode == EventConstant.EVENT_ORDER_CREATE_ORDER) {
                // 判断协同订单灰度放量
                if (SxzFunctionClickHelper.isGrayCreateOrder()) {
                    SxzFunctionClickHelper.jumpCainiaoCreate("");
                } else {
                    Router.getInstance().build("/sto/order/create").paramBoolean("notJump", true).route();
                }
            } else if (messageEvent.requestCode == 20008) {
                //重置筛选项
                for (int i = 0; i < fragments.size(); i++) {
                    OrderFragmentLast fragment = (OrderFragmentLast) fragments.get(i);
                    if (null != fragment) {
                        fragment.setLocalQuickFilterParam();
                    }
                }
            } else if (20007 == messageEvent.requestCode) {
                // 下载导出订单的报表
                Router.getInstance().build("/sto/export_order_download").route();
            } else if (messageEvent.requestCode == EventConstant.EVENT_ORDER_PRINT ||
                    messageEvent.requestCode == EventConstant.EVENT_ORDER_COPY ||
                    messageEvent.requestCode == EventConstant.EVENT_ORDER_EXPORT) {
                // Export is only allowed on page 3; any other page shows a toast and stops. Print
                // and copy are forwarded from any page.
                if (selectedPosition != 3 && messageEvent.requestCode == EventConstant.EVENT_ORDER_EXPORT) {
                    MyToastUtils.showInfoToast("仅支持导出已完成的订单");
                    return;
                }
                // The action goes to the page the pager shows, which matches selectedPosition once
                // onPageSelected has run.
                OrderFragmentLast fragment = (OrderFragmentLast) fragments.get(viewPager.getCurrentItem());
                fragment.clickPop(messageEvent.requestCode);
            }

        }
    }

    /**
     * Restyles a tab that lost selection: normal weight at 14sp, indicator hidden, red marker
     * gone. The text is reset from titleList with a trailing space, so "2小时(2)" is shown as
     * "2小时(2) ".
     */
    private void refreshUnSelectTab(TabLayout.Tab tab) {
        if (null != tab.getCustomView()) {
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(false);
            TextView mTvTabTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
            TextView mIvTabRed = tab.getCustomView().findViewById(R.id.iv_tab_red);

            mTvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); //常规
            mTvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            String s = titleList.get(tab.getPosition()) + " ";
            mTvTabTitle.setText(s);

            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.INVISIBLE);

            mIvTabRed.setVisibility(View.GONE);
            mTvTabTitle.invalidate();
        }
    }

    /**
     * Moves the pager to the selected tab, so tapping a tab switches pages. It then makes the
     * title bold at 16sp and shows the indicator, but leaves the text as it is.
     */
    private void refreshTabTitle(TabLayout.Tab tab) {
        if (null != tab.getCustomView()) {
            viewPager.setCurrentItem(tab.getPosition());
            tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(true);
            TextView mTvTabTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);

            tab.getCustomView().findViewById(R.id.tabIndicator).setVisibility(View.VISIBLE);

            mTvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗

            mTvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            String s = titleList.get(tab.getPosition());
            mTvTabTitle.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                OrderFragmentLast orderFragmentLast = (OrderFragmentLast) fragment;
                LinearLayout llBottom = orderFragmentLast.getLlBottom();
                if (llBottom != null) {
                    boolean visible = llBottom.getVisibility() == View.VISIBLE;
                    if (visible) {
                        // 重置
                        orderFragmentLast.resetBottom();
                        // 拦截
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    @Override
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

}
