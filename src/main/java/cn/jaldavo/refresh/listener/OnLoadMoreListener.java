package cn.jaldavo.refresh.listener;

import androidx.annotation.NonNull;

import cn.jaldavo.refresh.api.RefreshLayout;

/**
 * Pull-up load-more callback; it is also the kernel's listener, so it can be set on the layout.
 */
public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
