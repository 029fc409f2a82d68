/*
 * Callback that returns the Fragment to show at a given position.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import androidx.fragment.app.Fragment;

/**
 * 获取指定位置的Fragment
 * */

public interface FragmentCreator {

    Fragment createFragment(int position);
}
