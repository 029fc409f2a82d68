package cn.jaldavo.refresh.api;

/**
 * The refresh layout as callers see it; the served SmartRefreshLayout 2.x kernel does the work.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
