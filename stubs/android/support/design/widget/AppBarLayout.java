/*
 * Stand-in for the support library class of the same name, which the served pre-AndroidX
 * SmartRefreshLayout kernel 2.0.5 references. Hands on to the AndroidX class (used only until the lead jetifies it).
 */
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener) listener::onOffsetChanged);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(com.google.android.material.appbar.AppBarLayout appBarLayout, int verticalOffset);
    }
}
