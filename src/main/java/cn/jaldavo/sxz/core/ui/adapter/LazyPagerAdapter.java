package cn.jaldavo.sxz.core.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages made only when the pager needs them: page i is creators.get(i).createFragment(i), and
 * pages far from the current one are destroyed again.
 */
public class LazyPagerAdapter extends FragmentStatePagerAdapter {

    private final List<FragmentCreator> mCreators;

    public LazyPagerAdapter(FragmentManager fm, List<FragmentCreator> creators) {
        super(fm);
        this.mCreators = creators;
    }

    @Override
    public Fragment getItem(int position) {
        return mCreators.get(position).createFragment(position);
    }

    @Override
    public int getCount() {
        return mCreators.size();
    }
}
