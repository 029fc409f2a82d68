/*
 * Extends the SmartRefreshLayout 2.x layout and implements the app's RefreshLayout, so callers can
 * work with the app types. A static block registers default header and footer creators once, when
 * the class first loads. Every layout built later that declares no header or footer gets a
 * centered line of text, which each wrapper's onStateChanged rewrites to follow the RefreshState.
 * setOnMultiPurposeListener passes the app listener to the library's setOnMultiListener. This
 * works because OnMultiPurposeListener extends the library listener and converts each callback.
 */
package cn.jaldavo.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnMultiPurposeListener;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

/**
 * The app's refresh layout: the served SmartRefreshLayout 2.x kernel, with the 1.x names its
 * callers use (setOnMultiPurposeListener) and, as in 1.x, a default header and footer when the
 * layout gives none (a line of text that follows the state).
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        // The creator is called once per layout, so each layout gets its own TextView.
        setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(text(context, "下拉刷新")) {
            @Override
            public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                       @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // getView returns the TextView handed to the wrapper, so the cast holds.
                TextView view = (TextView) getView();
                if (newState == RefreshState.ReleaseToRefresh) {
                    view.setText("释放立即刷新");
                } else if (newState == RefreshState.Refreshing || newState == RefreshState.RefreshReleased) {
                    view.setText("正在刷新...");
                } else if (newState == RefreshState.RefreshFinish) {
                    view.setText("刷新完成");
                } else if (newState == RefreshState.PullDownToRefresh) {
                    view.setText("下拉刷新");
                }
            }
        });
        setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(text(context, "上拉加载更多")) {
            // Kept per footer instance; while it is true, state changes leave the no-more-data
            // text in place.
            private boolean noMoreData;

            @Override
            public boolean setNoMoreData(boolean noMoreData) {
                this.noMoreData = noMoreData;
                ((TextView) getView()).setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
                // Returning true reports that this footer handles the no-more-data state itself.
                return true;
            }

            @Override
            public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                       @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Returns early so that pull and load states cannot overwrite the no-more-data
                // text.
                if (noMoreData) {
                    return;
                }
                TextView view = (TextView) getView();
                if (newState == RefreshState.ReleaseToLoad) {
                    view.setText("释放立即加载");
                } else if (newState == RefreshState.Loading || newState == RefreshState.LoadReleased) {
                    view.setText("正在加载...");
                } else if (newState == RefreshState.PullUpToLoad) {
                    view.setText("上拉加载更多");
                }
            }
        });
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        // The app listener is also a library OnMultiListener, so it is passed on unchanged; its
        // default methods convert the types on each callback.
        setOnMultiListener(listener);
        return this;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        // 16 dp converted to pixels with the screen density and truncated. For example, a density
        // of 2.75 gives 44 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#666666"));
        view.setText(text);
        return view;
    }
}
