/*
 * Builds a tabbed message screen. initView finds the tab bar and the pager, then init creates
 * three MessageListFragment pages with their titles and links the tabs to the pager. Titles and
 * fragments are passed as parallel lists, so index i in each must describe the same page.
 */
package cn.jaldavo.sxz.core.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.adapter.CommenFragmentPagerAdapter;
import cn.jaldavo.sxz.core.ui.user.MessageListFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页消息：工作通知、资产账单、通知公告三类消息列表
 */
public class MessageFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tabLayout = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Title i belongs to fragment i, so adding or reordering a tab means changing both lists
        // together.
        List<String> titleList = new ArrayList<>();
        titleList.add("工作通知");
        titleList.add("资产账单");
        titleList.add("通知公告");
        List<Fragment> fragments = new ArrayList<>();
        // 消息类型 1:工作通知 2:资产账单 3:通知公告
        fragments.add(MessageListFragment.newInstance(1));
        fragments.add(MessageListFragment.newInstance(2));
        fragments.add(MessageListFragment.newInstance(3));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new CommenFragmentPagerAdapter(getChildFragmentManager(), titleList, fragments));
        // Must come after setAdapter, since setupWithViewPager builds its tabs from the adapter's
        // pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Nothing to register here, because setupWithViewPager already handles tab switching.
     */
    @Override
    public void setListener() {
    }
}
