/*
 * Gives fragments a handle to their host activity when that host is a BaseFragmentBridgeActivity,
 * and routes arguments and fragment navigation through it. The host is captured in onAttach and
 * dropped in onDestroy. While it is null, every navigation helper does nothing.
 */
package cn.jaldavo.sxz.core.ui.user;

import android.content.Context;
import android.os.Bundle;

import cn.jaldavo.sxz.base.BaseFragment;

public abstract class BaseFragmentBridge extends BaseFragment {

    public BaseFragmentBridgeActivity mContext;

    @Override
    public void init(Bundle savedInstanceState) {
        // Calls handleArguments only when arguments were set, so subclasses never receive a null
        // bundle.
        Bundle bundle = getArguments();
        if (bundle != null) {
            handleArguments(getArguments());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other kind of host leaves mContext null, which turns the navigation helpers into
        // no-ops.
        if (context instanceof BaseFragmentBridgeActivity) {
            mContext = (BaseFragmentBridgeActivity) context;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            mContext = null;
        }
    }

    protected void handleArguments(Bundle bundle) {

    }

    protected BaseFragmentBridgeActivity getHoldActivity() {
        return mContext;
    }

    protected void addFragment(BaseFragment fragment) {
        if (fragment == null) return;
        if (getHoldActivity() != null) {
            getHoldActivity().addFragment(fragment);
        }
    }

    protected void showFragment(BaseFragment fragment) {
        if (fragment == null) return;
        if (getHoldActivity() != null) {
            getHoldActivity().addShowFragment(fragment);
        }
    }

    protected void replFragment(BaseFragment fragment) {
        if (getHoldActivity() != null) {
            getHoldActivity().replFragment(fragment);
        }
    }
}
