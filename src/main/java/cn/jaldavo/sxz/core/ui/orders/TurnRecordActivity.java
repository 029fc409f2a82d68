/*
 * Record screen with four tabs over a ViewPager: 已取消, 转给他人, 他人转我 and 打回网点. Tab titles, tab views
 * and pages share one index, so titleList, initTabSegment and switchContent must keep the same
 * order. The page that opens first comes from the pos extra, which defaults to 0.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TurnRecordActivity extends SxzCoreThemeActivity {
    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    private List<String> titleList;
    private CommenFragmentPagerAdapter mAdapter;
    private List<Fragment> fragments;
    private int pos;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // pos is used as an index into the pages, in the same order as titleList.
        pos = new BundleWarp(getIntent()).getInt("pos", 0);
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = findViewById(R.id.viewPager);

        // initTitle must run first, because initTab reads titleList and would fail while it is
        // still null.
        initTitle();
        initTabSegment();
        // The adapter is built over an empty list; switchContent fills that list afterwards and
        // calls notifyDataSetChanged.
        fragments = new ArrayList<>();
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(mAdapter);
        tabSegment.setupWithViewPager(viewPager);
        // A limit of 4 pages on each side covers all four pages, so once they are created none is
        // destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(pos);
        switchContent();

    }

    private void initTabSegment() {
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.addTab(initTab(0));
        tabSegment.addTab(initTab(1));
        tabSegment.addTab(initTab(2));
        tabSegment.selectTab(0);
        tabSegment.setTabTextSize(DensityUtil.dp2px(14));
        tabSegment.setDefaultNormalColor(CommonUtils.getColor(R.color.color_666666));
        tabSegment.setDefaultSelectedColor(CommonUtils.getColor(R.color.color_FE7621));
    }

    private QMUITabSegment.Tab initTab(int index) {
        return new QMUITabSegment.Tab(titleList.get(index));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_turn_record;
    }

    private void initTitle() {
        titleList = Arrays.asList("已取消", "转给他人", "他人转我", "打回网点");
    }

    private void switchContent() {
        fragments.clear();

        // Index 0, the 已取消 tab, uses OrderFragment rather than TurnRecordFragment; the other three
        // pass the TURN_OTHER, TURN_ME and BACK filters in tab order.
        fragments.add(OrderFragment.newInstance("2",""));
        fragments.add(TurnRecordFragment.newInstance(TurnRecordFragment.TURN_OTHER));
        fragments.add(TurnRecordFragment.newInstance(TurnRecordFragment.TURN_ME));
        fragments.add(TurnRecordFragment.newInstance(TurnRecordFragment.BACK));
        mAdapter.notifyDataSetChanged();
    }
}
