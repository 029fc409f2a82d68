/*
 * Shows a receipts screen with a single tab, titled 订单收款, whose page is an
 * OrderCollectionFragment. init binds the views, then builds the pager, then the tab strip,
 * because initTab ties the strip to the pager and so needs the pager's adapter already set. The
 * title bar's right icon opens the bill screen through the router, and the back area closes the
 * activity.
 */
package cn.jaldavo.sxz.core.ui.orders.receipt;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.SimplePagerAdapter;
import cn.jaldavo.sxz.core.ui.orders.receipt.fragment.OrderCollectionFragment;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReceiptsListActivity extends SxzCoreThemeActivity {
    /**
     * Each entry becomes one tab in initTab; keep it in step with the fragments added in
     * initViewPager, since tabs and pages are paired by index.
     */
    private static final String[] TITLES = {"订单收款"};

    /**
     * 0：现金收件，1：支付宝收款，2：招行收款
     */
    public final static String CASH_RECEIPTS = "0";
    public final static String ALIPAY_RECEIPTS = "1";
    public final static String CMB_RECEIPTS = "2";

    private QMUITabSegment mTabSegment;
    private QMUIViewPager mViewPager;
    private List<Fragment> mFragments;

    private ImageView titleRightAction;
    private RelativeLayout titleRlBackAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipts_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
        initViewPager();
        initTab();
    }

    @Override
    public void setListener() {
        titleRightAction.setOnClickListener(v -> {
            // isFastClick filters a second tap in quick succession, so the bill screen is not
            // routed twice.
            if (!ViewClickUtils.isFastClick()) {
                Router.getInstance().build("/sto/mine/bill/main").route();
            }
        });
        titleRlBackAction.setOnClickListener(v -> finish());
    }

    private void initView() {
        mTabSegment = findViewById(R.id.sto_scan_tab_segment);
        mViewPager = findViewById(R.id.viewPager);
        titleRightAction = (ImageView) findViewById(R.id.titleRightAction);
        titleRlBackAction = findViewById(R.id.title_rl_back);
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(OrderCollectionFragment.newInstance());

        SimplePagerAdapter pagerAdapter = new SimplePagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void initTab() {
        // Clearing first means a repeated call does not stack duplicate tabs.
        mTabSegment.reset();

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.scan_shape_radius4_solid_fe7621);
        mTabSegment.setIndicatorDrawable(drawable);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.setHasIndicator(true);
        // false places the indicator below the titles rather than on top.
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);
        for (String title : TITLES) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(title);
            // Unselected titles are grey (#666666) and the selected one orange (#FE7621).
            tab.setTextColor(Color.parseColor("#666666"), Color.parseColor("#FE7621"));
            tab.setTextSize(QMUIDisplayHelper.dpToPx(14));
            mTabSegment.addTab(tab);
        }
        // false keeps the tabs built above instead of replacing them with adapter page titles;
        // selecting a tab then switches the pager to the page at the same index.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }
}
