/*
 * Pages a fixed list of fragments with a parallel list of titles, so position i shows
 * mFragments[i] under tittleList[i]. The page count comes from the title list, so both lists must
 * be the same length.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommenFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> tittleList;
    private List<Fragment> mFragments;

    public CommenFragmentPagerAdapter(FragmentManager fragmentManager, List<String> tittleList, List<Fragment> fragmentsList) {
        super(fragmentManager);
        this.tittleList = tittleList;
        this.mFragments = fragmentsList;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tittleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tittleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter keys the fragments it keeps by this id, so using the position means
        // a different fragment placed at an existing index is not picked up.
        return position;
    }
}
