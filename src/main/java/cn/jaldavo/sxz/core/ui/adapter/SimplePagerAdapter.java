/*
 * Serves a fixed list of ready-made fragments to a ViewPager by index; the page count is the list
 * size.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the given fragments, without titles.
 */
public class SimplePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public SimplePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, so the same fragment object backs this position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
