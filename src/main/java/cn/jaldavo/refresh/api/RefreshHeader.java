package cn.jaldavo.refresh.api;

/**
 * A refresh header (served SmartRefreshLayout 2.x kernel type).
 */
public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
