/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException, prints the stack
 * trace and returns instead of letting the exception leave layout.
 */
package cn.jaldavo.sxz.core.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据变化过快时RecyclerView布局会抛IndexOutOfBoundsException，这里吞掉它
 */
public class LinearLayoutManagerWrap extends LinearLayoutManager {

    public LinearLayoutManagerWrap(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the superclass layout
        // still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
