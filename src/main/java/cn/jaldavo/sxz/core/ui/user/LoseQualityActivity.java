/*
 * Hosts two fragments, LoseQualityStatisticFragment and LoseQualityListFragment, in a ViewPager
 * under a TabLayout whose tab titles come from subTitle. Tabs and pages stay in step in both
 * directions: selecting a tab sets the pager's current item, and selecting a page selects the
 * matching tab. subTitle, the adapter's titles and mFragments share the same index order, so
 * subTitle[i] labels mFragments.get(i). init builds the tabs before the pager so that the tabs
 * already exist when the page listener looks them up.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.utils.TabLayoutUtil;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoseQualityActivity extends SxzCoreThemeActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout mTab;
    private ViewPager mViewPager;
    private String[] subTitle = {"统计", "明细"};
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Index of the page shown first; 0 is the first entry of subTitle.
     */
    private int mSelectIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lose_quality;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mTab = findViewById(R.id.sto_scan_tab_segment);
        mViewPager = findViewById(R.id.viewpager);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        //初始化TAB
        initTab();
        //初始化viewpager
        initViewPager();
    }

    private void initViewPager() {

        mFragments.add(new LoseQualityStatisticFragment());
        mFragments.add(new LoseQualityListFragment());
        CommenFragmentPagerAdapter adapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), Arrays.asList(subTitle), mFragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab calls onTabSelected, which sets the same item again; since the
                // page does not change, the two listeners do not keep calling each other.
                mTab.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Shows page mSelectIndex when the screen opens.
        mViewPager.setCurrentItem(mSelectIndex);

    }

    private void initTab() {
        for (int i = 0; i < subTitle.length; i++) {
            createTabItem(i);
        }
        TabLayoutUtil.reflex(mTab);
        // Registered after the tabs are added, so that the tab selected automatically by addTab
        // does not call setCurrentItem before the pager has an adapter.
        mTab.addOnTabSelectedListener(this);
    }

    private void createTabItem(int i) {
        TabLayout.Tab tab = mTab.newTab();
        tab.setText(subTitle[i]);
        mTab.addTab(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
