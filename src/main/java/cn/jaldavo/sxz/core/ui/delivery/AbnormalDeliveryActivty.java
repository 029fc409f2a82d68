/*
 * Shows a two-page screen where each page is an AbnormalFragment listing waybills for one query
 * status, with a tab strip above and a FilterView that pushes search and date changes down to the
 * pages. init binds the views and then builds the title list, the pager adapter, the tabs and the
 * fragments, each step relying on the ones before it. It then fires one request whose total fills
 * the count in the second tab title. The pages also write counts into the public mTitleList and
 * call notifyDataSetChanged on the public adapter, so those two fields are state shared between
 * this activity and its pages.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ArriveAndNotDeliveryNewBean;
import cn.jaldavo.sxz.core.bean.DeliveryGroupSp;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.deliveryfilter.FilterView;
import cn.jaldavo.sxz.core.view.deliveryfilter.OnSearchListener;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class AbnormalDeliveryActivty extends SxzCoreThemeActivity implements OnSearchListener {

    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    public CommenFragmentPagerAdapter adapter;
    public List<String> mTitleList;
    /**
     * Filled by initFragment after the adapter has been built around this same list, so the
     * adapter picks up both pages once notifyDataSetChanged runs.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private FilterView filterView;
    private User user = LoginUserManager.getInstance().getUser();
    /**
     * Today's date as yyyy-MM-dd, sent as startDate by the header count request; each page keeps
     * its own copy, which onReqServer replaces.
     */
    private String date = TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    /**
     * Maps a pager position to the status string handed to the pages: position 0 gives "0" and
     * position 1 gives "1", the same values as AbnormalFragment.UNFINISHED and FINISHED.
     */
    private String[] arr = {"0", "1"};
    private TitleLayout title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_abnormal_delivery;
    }

    /**
     * The call order matters. The tabs read mTitleList, the adapter is built from mTitleList and
     * fragments, initFragment notifies that adapter, and the count request writes into both.
     */
    @Override
    public void init(Bundle bundle) {
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = findViewById(R.id.viewPager);
        filterView = findViewById(R.id.filterView);
        title = findViewById(R.id.title);
        filterView.setOnQueryListener(this);
        filterView.switchType(4, false);
        filterView.setAbnormal(true);
        initTitleTab();
        initViewPage();
        initTabSegment();
        initFragment();
        getArriveAndNotDelivery();
    }

    private void initFragment() {
        fragments.add(AbnormalFragment.newInstance("0"));
        fragments.add(AbnormalFragment.newInstance("1"));
        adapter.notifyDataSetChanged();
    }

    private void initTitleTab() {
        mTitleList = new ArrayList<>();
        mTitleList.add("本人(0)");
        mTitleList.add("网点公共(0)");
        // The screen title follows the group flag stored in DeliveryGroupSp; the pages read the
        // same flag for their label and their query.
        boolean group = DeliveryGroupSp.getNoDeliveryGroupSp().isGroup();
        if (group) {
            title.setTitle("有到无派");
        }else {
            title.setTitle("有发无派");
        }
    }

    private void initTabSegment() {
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.addTab(initTab(0));
        tabSegment.addTab(initTab(1));
        tabSegment.selectTab(0);
        tabSegment.setTabTextSize(DensityUtil.dp2px(14));
        tabSegment.setDefaultNormalColor(CommonUtils.getColor(R.color.color_666666));
        tabSegment.setDefaultSelectedColor(CommonUtils.getColor(R.color.color_FE7621));
    }

    private QMUITabSegment.Tab initTab(int index) {
        QMUITabSegment.Tab tab = new QMUITabSegment.Tab(mTitleList.get(index));
        return tab;
    }

    private void initViewPage() {
        adapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), mTitleList, fragments);
        viewPager.setAdapter(adapter);
        tabSegment.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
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

    @Override
    public void storeType(String type) {

    }

    @Override
    public void onSearch(String keyword) {

    }

    @Override
    public void onAdressGroup(boolean group) {

    }

    @Override
    public void dalayCondition(String title, String condition) {

    }

    @Override
    public void onSendToDoor(boolean sendToDoor) {

    }

    @Override
    public void onSearch(boolean group, boolean extra, String title, boolean flag) {
        // Every page receives the status for the currently selected position, but only the page
        // whose index equals that position reloads; the other only stores the values.
        for (int i = 0; i < fragments.size(); i++) {
            ((AbnormalFragment) fragments.get(i)).onSearch(arr[viewPager.getCurrentItem()], group, viewPager.getCurrentItem() == i);
        }
    }

    @Override
    public void onSearchIssue(String title, String issueType) {

    }

    @Override
    public void onReqServer(String date) {
        // Same fan-out as onSearch, carrying the date chosen in the filter.
        for (int i = 0; i < fragments.size(); i++) {
            ((AbnormalFragment) fragments.get(i)).onReqServer(arr[viewPager.getCurrentItem()], date, viewPager.getCurrentItem() == i);
        }
    }

    /**
     * Fetches only the first page of 20 rows with queryMode "1" to learn the total for the second
     * tab; with no logged-in user nothing is sent.
     */
    private void getArriveAndNotDelivery() {
        boolean group = DeliveryGroupSp.getNoDeliveryGroupSp().isGroup();
        HashMap<String, Object> map = new HashMap<>();
        if (user == null) {
            return;
        }
        map.put("orgCode", CommonUtils.checkIsEmpty(user.getCompanyCode()));
        map.put("userCode", CommonUtils.checkIsEmpty(user.getCode()));
        map.put("queryMode", "1");
        map.put("startDate", CommonUtils.checkIsEmpty(date));
        map.put("pageNum", 1);
        map.put("pageSize", 20);
        // statusDetail takes one of two codes depending on the group flag, matching the request
        // built in AbnormalFragment.
        if (group) {
            map.put("statusDetail", "37");
        } else {
            map.put("statusDetail", "35");
        }
        Call listCall = ApiFactory.getApiService(HomeApi.class).getArriveAndNotDelivery(ReqBodyWrapper.getReqBody(map));
        // A loading dialog is attached only when a context is available.
        HttpManager.getInstance().execute(listCall, getRequestId(), new StoResultCallBack<ArriveAndNotDeliveryNewBean>(getContext() == null ? null : new CommonLoadingDialog(getContext())) {
            @Override
            public void success(ArriveAndNotDeliveryNewBean bean) {
                // A total of zero leaves the title at its initial "(0)"; a total of 12 makes the
                // second title end in "(12)".
                if (null != bean && bean.getTotal()>0 && null != adapter) {
                    mTitleList.set(1, "网点公共(" + bean.getTotal() + ")");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
