/*
 * Supplies ViewPager pages from a list of FragmentCreator objects, asking a creator only when the
 * pager requests that page.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Sub-account pages; page i is made by creators.get(i).createFragment(i).
 */
public class SubAccountPagerAdapter extends FragmentPagerAdapter {

    private final List<FragmentCreator> mCreators;

    public SubAccountPagerAdapter(FragmentManager fm, List<FragmentCreator> creators) {
        super(fm);
        this.mCreators = creators;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment on each call. FragmentPagerAdapter keeps pages it has made, so
        // this normally runs once per position.
        return mCreators.get(position).createFragment(position);
    }

    @Override
    public int getCount() {
        return mCreators.size();
    }
}
