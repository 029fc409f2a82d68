package cn.jaldavo.refresh.listener;

import androidx.annotation.NonNull;

import cn.jaldavo.refresh.api.RefreshLayout;

/**
 * Pull-down refresh callback; it is also the kernel's listener, so it can be set on the layout.
 */
public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
