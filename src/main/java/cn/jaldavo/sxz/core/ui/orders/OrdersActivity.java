/*
 * Shows four tabbed order lists in a ViewPager, with a tab strip, a search icon and a record menu
 * in the title bar. init builds the tab labels and the pager adapter, then fills the fragment list
 * that the adapter shares, and opens the page named by the launching intent's "pos" extra. When a
 * page is selected, or a matching refresh event arrives, the fragment on the current page is cast
 * to its known type by index and told to refresh. titleList and fragments are shared by reference
 * with the adapter, so their order and their size of four must stay aligned.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.OrderTabNumberBean;
import cn.jaldavo.sxz.core.cache.PestilenceCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class OrdersActivity extends SxzCoreThemeActivity {
    public CommenFragmentPagerAdapter mAdapter;
    private TitleLayout title;
    private QMUITabSegment tabSegment;
    protected ViewPager viewPager;
    /**
     * Page fragments in tab order, held by the adapter as the same list. callResut's casts depend
     * on this order: 0 OrderFragment, 1 TwoHourFragment, 2 OrderFragment, 3 NewOrderFragment.
     */
    private List<Fragment> fragments = new ArrayList<>(4);
    /**
     * Tab labels, index-aligned with fragments. initTitle fills them before the adapter is
     * created, and initTab reads them by index.
     */
    public List<String> titleList = new ArrayList<>(4);
    /**
     * Index of the last selected page, which callResut uses to choose the fragment type to cast
     * to.
     */
    private int pagerPosition;
    public boolean first = true;
    /**
     * Changed to "1" only when the activity opens on page 2; otherwise it stays "0".
     */
    public String timeType = "0";
    private int position;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        title = findViewById(R.id.title);
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = findViewById(R.id.viewPager);
        PestilenceCache.getInstance().pestilenceCanCheck();
        // Starting page from the "pos" extra, defaulting to 0, the first tab.
        position = new BundleWarp(getIntent()).getInt("pos", 0);
        if(position == 2){
            timeType = "1";
        }
        // Labels must exist before the adapter takes the list and before initTabSegment reads
        // indices 0 to 3; otherwise initTab's get would throw IndexOutOfBoundsException.
        initTitle();
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(mAdapter);

        tabSegment.setupWithViewPager(viewPager);
        // A limit of 3 keeps every one of the four pages alive from any selected page, so
        // switching tabs does not recreate the fragments.
        viewPager.setOffscreenPageLimit(3);
        initTabSegment();
        // Fragments are added after the adapter is built; initFragment notifies the adapter so
        // that it picks up the four pages.
        initFragment();
        // Seeds pagerPosition with the starting page so that callResut casts correctly before any
        // swipe happens.
        pagerPosition = position;
        viewPager.setCurrentItem(position);
        handleIntent(getIntent());
    }

    private void initData() {

        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (user == null) {
            return;
        }
        params.put("empCode", user.getCode());

        Call orderTabNumber = ApiFactory.getApiService(HomeApi.class).getOrderTabNumber(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(orderTabNumber, getRequestId(), new StoResultCallBack<OrderTabNumberBean>() {

            @Override
            public void success(OrderTabNumberBean response) {
                if (response == null) {
                    return;
                }
                if (titleList == null || titleList.size() < 4) {
                    return;
                }

                if (response.getPendingCount() != 0){
                    titleList.set(0, "待处理" + "(" + response.getPendingCount() + ")");
                }
                if (response.getPendingCount() != 0){
                    titleList.set(1, "2小时" + "(" + response.getTwoHoursCount() + ")");
                }
                if (response.getPendingCount() != 0){
                    titleList.set(2, "待打印" + "(" + response.getToBePrintedCount() + ")");
                }
                if (response.getPendingCount() != 0){
                    titleList.set(3, "已揽件" + "(" + response.getPickedCount() + ")");
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Builds a tab labelled with titleList entry pos; pos must be 0 to 3 or get throws.
     */
    private QMUITabSegment.Tab initTab(int pos) {
        return new QMUITabSegment.Tab(titleList.get(pos));
    }

    /**
     * 初始化QMUITabSegment
     */
    private void initTabSegment() {
        // Adds the four tabs in titleList order and selects the first one, then sets a 14dp text
        // size and the normal and selected colours from resources.
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.addTab(initTab(0));
        tabSegment.addTab(initTab(1));
        tabSegment.addTab(initTab(2));
        tabSegment.addTab(initTab(3));
        tabSegment.selectTab(0);
        tabSegment.setTabTextSize(DensityUtil.dp2px(14));
        tabSegment.setDefaultNormalColor(CommonUtils.getColor(R.color.color_666666));
        tabSegment.setDefaultSelectedColor(CommonUtils.getColor(R.color.color_FE7621));
    }

    @Override
    public void setListener() {
        // The search icon routes to the search page and records a click statistic.
        title.setRightIv2(R.mipmap.search_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/sto/collect/search").route();
                StatisticUtils.clickStatistic("order_list_search");
            }
        });
        title.getRightImageView().setVisibility(View.VISIBLE);
        title.getRightImageView().setImageResource(R.mipmap.more_three3x);
        // The overflow icon opens the record menu, anchored to this same view.
        title.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopRightPopupWindow();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The new index is stored before refreshing because callResut reads pagerPosition
                // to choose the cast.
                pagerPosition = i;
                callResut();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 显示右上角popuwindow
     */
    private void showTopRightPopupWindow() {
        // The label order matters: onItemClick maps these list indices to the record page's "pos"
        // values.
        final String[] listItems = new String[]{
                "取消记录",
                "转单记录",
                "打回记录"
        };
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(listItems)));

        // The popup is created with 100dp as its width and 250dp as its height argument, both
        // converted to pixels for this context.
        final QMUIListPopup mListPopup = new QMUIListPopup(getContext(), 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(getContext(), 100), QMUIDisplayHelper.dp2px(getContext(), 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List index maps to the "pos" extra as 0→0, 1→1 and 2→3. For example, tapping
                // 打回记录 (index 2) routes with pos 3.
                if (i == 0) {
                    Router.getInstance().build("/sto/collect/transfer_history").paramInt("pos", 0).route();
                } else if (i == 1) {
                    Router.getInstance().build("/sto/collect/transfer_history").paramInt("pos", 1).route();
                } else if (i == 2) {
                    Router.getInstance().build("/sto/collect/transfer_history").paramInt("pos", 3).route();
                }
                mListPopup.dismiss();
                // The statistic records the tapped list index, not the routed pos, so 打回记录 is
                // logged with type "2".
                Map<String, String> ex = new HashMap<>(2);
                ex.put("type", String.valueOf(i));
                StatisticUtils.clickStatistic("order_list_right_record", ex);
            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(title.getRightImageView());
    }

    private void initTitle() {
        // Only the first label starts with a count, "(0)"; the other three start without one.
        titleList.add("待处理(0)");
        titleList.add("2小时");
        titleList.add("待打印");
        titleList.add("已揽件");
    }


    /**
     * 回调刷新列表
     */
    private void callResut() {
        // The cast follows pagerPosition, while the fragment is fetched by the pager's current
        // item, so the two must agree. Page 1 gives TwoHourFragment, page 3 gives
        // NewOrderFragment, and pages 0 and 2 both give OrderFragment.
        if (pagerPosition == 1) {
            ((TwoHourFragment) fragments.get(viewPager.getCurrentItem())).refresh();
        } else if (pagerPosition == 3) {
            ((NewOrderFragment) fragments.get(viewPager.getCurrentItem())).refresh();
        } else {
            ((OrderFragment) fragments.get(viewPager.getCurrentItem())).refresh();
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Argument pairs per page are ("0","0") for pages 0 and 1, ("1","0") for page 2 and
        // ("1","1") for page 3; the order must match titleList and callResut's casts.
        fragments.add(OrderFragment.newInstance("0", "0"));
        fragments.add(TwoHourFragment.newInstance("0", "0"));
        fragments.add(OrderFragment.newInstance("1", "0"));
        fragments.add(NewOrderFragment.newInstance("1", "1"));
        // The adapter already holds this list, so notifying it is enough to show the new pages.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        // A null event is ignored; any of the three order-change codes refreshes only the page
        // that is currently shown.
        if (messageEvent != null) {
            if (messageEvent.requestCode == EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT || messageEvent.requestCode == EventConstant.REFRESH_REJUCT_ORDERS_FRAGMENT || messageEvent.requestCode == EventConstant.REFRESH_CHECK_ORDER_INFO) {
                callResut();
            }
        }
    }

    @Override
    public boolean isUseEventBus() {
        // Returning true asks the base activity to use the event bus, which delivers events to
        // eventMain.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    private void handleIntent(Intent intent) {

    }
}
