package cn.jaldavo.sxz.core.view.tabLayout;

/**
 * Told the index of the tab the user picked in a CustomTabLayoutView.
 */
public interface OnTabClickListener {
    void tabSelectedListener(int position);
}
