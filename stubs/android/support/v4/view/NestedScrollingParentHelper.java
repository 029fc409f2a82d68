/*
 * Stand-in for the support library class of the same name, which the served pre-AndroidX
 * SmartRefreshLayout kernel 2.0.5 references. Hands on to the AndroidX class (used only until the lead jetifies it).
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
