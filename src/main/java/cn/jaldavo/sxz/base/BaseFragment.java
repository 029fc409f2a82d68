package cn.jaldavo.sxz.base;

import cn.jaldavo.android.base.StoFragment;

/**
 * Base of the app's fragments (layout, initView, init, setListener, event bus, lazy data).
 */
public abstract class BaseFragment extends StoFragment {
}
