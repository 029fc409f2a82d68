package cn.jaldavo.refresh.api;

/**
 * A refresh footer (served SmartRefreshLayout 2.x kernel type).
 */
public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
