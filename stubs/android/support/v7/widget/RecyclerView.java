/*
 * Stand-in for the support library class of the same name, which the served pre-AndroidX
 * SmartRefreshLayout kernel 2.0.5 references. Hands on to the AndroidX class (used only until the lead jetifies it).
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
