/*
 * Hosts a two-page message board in which a fixed tab strip is bound to a pager holding two
 * MessageBoardFragment instances, built with type arguments "0" and "1". init sets up the views
 * first, then the pager adapter, then the tabs, because initTab binds the tab strip to a pager
 * that must already have its adapter. When a MessageEvent arrives through the event bus, the
 * activity switches to the second page and tells that page's fragment to reload from page one. The
 * title's right text opens the search route and the edit icon opens the add-message route.
 */
package cn.jaldavo.sxz.core.ui.user.message;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.SimplePagerAdapter;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardActivity extends SxzCoreThemeActivity {

    private QMUITabSegment mTabSegment;
    private QMUIViewPager mViewPager;
    private List<Fragment> fragmentList;
    private ImageView editWordsAction;
    /**
     * Tab titles in display order. The tab strip pairs them with the pager's pages by index, so
     * the first title sits over the "0" fragment and the second over the "1" fragment.
     */
    private String[] subTitle = new String[]{"我收到的", "我发出的"};


    @Override
    public int getLayoutId() {
        return R.layout.activity_message_board;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // initView must run first because both later steps use mViewPager and mTabSegment.
        initView();
        initViewPager();
        initTab();
    }

    @Override
    public void setListener() {
        editWordsAction.setOnClickListener(v ->
                Router.getInstance().build("/sto/leave_message/add").route());
    }

    private void initView() {
        TitleLayout mTitleLayout = findViewById(R.id.title_layout);
        mTabSegment = findViewById(R.id.sto_scan_tab_segment);
        mViewPager = findViewById(R.id.viewPager);
        editWordsAction = findViewById(R.id.editWordsAction);
        TextView rightTextView = mTitleLayout.getRightTextView();
        rightTextView.setTextSize(14);
        mTitleLayout.setRightTv("搜索", v -> Router.getInstance().build("/sto/leave_message/search").route());
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent event) {
        // Index 1 is the fragment built with type "1" in initViewPager.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
        // The cast holds because initViewPager puts only MessageBoardFragment instances in the
        // list. doRefresh reloads page one directly, without starting the layout's
        // pull-to-refresh.
        if (fragmentList != null && fragmentList.get(1) != null) {
            ((MessageBoardFragment) fragmentList.get(1)).doRefresh();
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // The list order sets the page order, and it must match the order of subTitle.
        fragmentList.add(MessageBoardFragment.newInstance("0"));
        fragmentList.add(MessageBoardFragment.newInstance("1"));

        SimplePagerAdapter iconTitlePageFragmentAdapter = new SimplePagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(iconTitlePageFragmentAdapter);
    }

    /**
     * 初始化tabSegmentLayout
     */
    private void initTab() {
        // Clears any tabs already on the segment so that the loop below adds exactly one tab per
        // title.
        mTabSegment.reset();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.scan_shape_radius4_solid_fe7621);
        mTabSegment.setIndicatorDrawable(drawable);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.setHasIndicator(true);// indicator是否可见
        mTabSegment.setIndicatorPosition(false);//是否底部
        mTabSegment.setIndicatorWidthAdjustContent(true);//根据内容自动调整
        for (String title : subTitle) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(title);
            tab.setTextColor(Color.parseColor("#666666"), Color.parseColor("#FE7621"));
            tab.setTextSize(QMUIDisplayHelper.dpToPx(14));
            mTabSegment.addTab(tab);
        }

        // Runs after the tabs are added and after initViewPager has set the adapter, so that
        // selecting a tab and swiping the pager stay in step.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }
}
