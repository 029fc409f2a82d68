/*
 * Hosts two tabs in a ViewPager: the cabinet list at index 0 and the collection point list at
 * index 1. init fills the titles, builds the tabs from them and creates the pager adapter over the
 * shared titleList and fragments lists. It then fills the fragments and attaches the adapter.
 * Selecting a page refreshes that page's fragment, and scan results requested by the cabinet
 * fragment come back here and are forwarded to its doSearch.
 */
package cn.jaldavo.sxz.core.ui.query.collectPoint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.signLocation.CollectionPointFragment;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class OwnCollectPointActivity extends SxzCoreThemeActivity {

    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    /**
     * Kept index-aligned with fragments; the tab titles are read by index in initTab.
     */
    private List<String> titleList = new ArrayList<>(2);
    private CommenFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>(2);

    @Override
    public int getLayoutId() {
        return R.layout.activity_own_collect_point;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the first tab has a
        // search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tabSegment = (QMUITabSegment) findViewById(R.id.sto_scan_tab_segment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The titles must exist first because initTabSegment reads indices 0 and 1.
        initTitle();
        initTabSegment();
        // The adapter gets the lists themselves, which are still empty; initFragment then fills
        // fragments and notifies the adapter.
        pagerAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);

        initFragment();
        viewPager.setAdapter(pagerAdapter);
        tabSegment.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps the other page alive while one is shown.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                callResut();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Maps the selected page to its fragment: the cabinet fragment gets refresh(), and any other
     * page is cast to CollectionPointFragment and gets refresh(true).
     */
    private void callResut() {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof ExpressCabinetFragment) {
            ((ExpressCabinetFragment) fragment).refresh();
        } else {
            ((CollectionPointFragment) fragment).refresh(true);
        }
    }

    private void initFragment() {
        fragments.add(ExpressCabinetFragment.newInstance());
        fragments.add(CollectionPointFragment.newInstance(new RespSignPersonBean()));
        pagerAdapter.notifyDataSetChanged();
    }

    private QMUITabSegment.Tab initTab(int index) {
        return new QMUITabSegment.Tab(titleList.get(index));
    }

    private void initTabSegment() {
        tabSegment.setIndicatorWidthAdjustContent(true);  //设置indicate宽度 自适应内容
        tabSegment.addTab(initTab(0));
        tabSegment.addTab(initTab(1));
        tabSegment.selectTab(0);
        tabSegment.setTabTextSize(DensityUtil.dp2px(17));
        tabSegment.setDefaultNormalColor(CommonUtils.getColor(R.color.color_999999));
        tabSegment.setDefaultSelectedColor(CommonUtils.getColor(R.color.color_FE7621));
    }


    private void initTitle() {
        titleList.add("三方站柜");
        titleList.add("社会代收点");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result for the WAYBILLNO request. It reads "scan_result_data"
        // and assumes index 0 holds the ExpressCabinetFragment.
        if (resultCode == RESULT_OK && requestCode == ExpressCabinetFragment.WAYBILLNO) {
            String text = data.getStringExtra("scan_result_data");
            if (!TextUtils.isEmpty(text) && fragments.get(0) != null) {
                ((ExpressCabinetFragment) fragments.get(0)).doSearch(text);
            }
        }
    }
}
