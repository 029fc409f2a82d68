/*
 * Hosts the electronic waybill access screen: a two-tab QMUITabSegment over a ViewPager, one
 * ESufaceSingleAccessFragment per source type. titleList and fragments are filled in a fixed order
 * during init and shared with CommenFragmentPagerAdapter, which reads both lists. A notice request
 * for the "mdlb" key fills an optional colored banner above the pages. Activity results are passed
 * on to the fragment on the current page.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryHelper;
import cn.jaldavo.sxz.core.ui.delivery.RemindBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子面单接入
 */
public class ESufaceSingleAccessActivity extends SxzCoreThemeActivity {
    private TitleLayout title;
    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Holds the tab titles; tab 0 and tab 1 match fragments 0 and 1 in order.
     */
    public List<String> titleList = new ArrayList<>();
    public CommenFragmentPagerAdapter mAdapter;

    private CommonLoadingDialog commonLoadingDialog;
    private boolean first = true;
    private TextView tvInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_esuface_single_access;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        commonLoadingDialog = new CommonLoadingDialog(this);
        title = findViewById(R.id.title);
        tabSegment = findViewById(R.id.sto_scan_tab_segment);
        viewPager = findViewById(R.id.viewPager);
        tvInfo = findViewById(R.id.title_info);
        // initTitle must run before initTabSegment, which reads titleList at index 0 and 1 and
        // would throw on an empty list.
        initTitle();
        initTabSegment();
        fragments = new ArrayList<>();
        mAdapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        viewPager.setAdapter(mAdapter);
        // With two pages, a limit of 1 keeps the other tab's fragment alive while it is off
        // screen.
        viewPager.setOffscreenPageLimit(1);
        tabSegment.setupWithViewPager(viewPager);
        // Fills fragments only after the adapter holds the list, then notifies it so the pager
        // picks them up.
        switchContent();
        getRemind();
    }


    /**
     * Builds a tab whose text is the title at pos in titleList.
     */
    private QMUITabSegment.Tab initTab(int pos) {
        return new QMUITabSegment.Tab(
                titleList.get(pos)
        );
    }


    private void initTabSegment(){
        tabSegment.setIndicatorWidthAdjustContent(true);  //是否适配文字
        tabSegment.addTab(initTab(0));
        tabSegment.addTab(initTab(1));
        tabSegment.selectTab(0);
        // Text size is converted from 14dp to pixels before being set.
        tabSegment.setTabTextSize(DensityUtil.dp2px(14.0F));
        tabSegment.setDefaultNormalColor(CommonUtils.getColor(R.color.color_666666));
        tabSegment.setDefaultSelectedColor(CommonUtils.getColor(R.color.color_FE7621));


    }

    /**
     * Shows the banner only when the notice is open and has tips; a null or closed notice hides
     * it.
     */
    private void getRemind() {
        DeliveryHelper.getNoticeContent(getRequestId(), "mdlb", new NoErrorToastResultCallBack<RemindBean>() {
            @Override
            public void success(RemindBean res) {
                if (res != null && res.isOpen()) {
                    RemindBean.TipsBean tips = res.getTips();
                    if (tips != null) {
                        tvInfo.setVisibility(View.VISIBLE);
                        tvInfo.setText(tips.getValue());
                        // Color.parseColor throws on a malformed color string; the catch keeps the
                        // banner visible with its text, leaving any later style steps unapplied.
                        try {
                            // An empty color falls back to #666666 text on a #ffc53d background.
                            tvInfo.setTextColor(Color.parseColor(TextUtils.isEmpty(tips.getColor())
                                    ? "#666666" : tips.getColor()));
                            tvInfo.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(tips.getBgColor())
                                    ?"#ffc53d" : tips.getBgColor()));
                            // A size of 0 or less keeps the layout's text size; a positive size is
                            // applied in dip.
                            if (tips.getSize() > 0) {
                                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tips.getSize());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    tvInfo.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initTitle() {
        titleList.add("自购面单");
        titleList.add("申通自有面单");
    }


    private void switchContent() {
        fragments.clear();
        // Index 0 is the self-bought source type and index 1 the self-owned one, in the same order
        // as titleList.
        fragments.add(ESufaceSingleAccessFragment.newInstance(SurfaceSingleType.SELF_BUYING.sourceType));
        fragments.add(ESufaceSingleAccessFragment.newInstance(SurfaceSingleType.SELF_HAVING.sourceType));
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the fragment on the visible page gets the result, chosen by the pager's current
        // index.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }
}
