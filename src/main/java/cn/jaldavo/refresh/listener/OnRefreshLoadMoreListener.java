package cn.jaldavo.refresh.listener;

/**
 * Refresh and load-more callbacks together.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
}
