/*
 * Lets app code receive every refresh-layout callback in the app's own types while being
 * registered as the library's OnMultiListener. Implementers write the app-typed abstract methods.
 * The default methods override the library's methods and forward to them, narrowing headers and
 * footers with header() and footer() and mapping states with RefreshState.from. Because it also
 * extends OnRefreshLoadMoreListener, onRefresh and onLoadMore reach the implementer through the
 * same kind of bridging defaults.
 */
package cn.jaldavo.refresh.listener;

import androidx.annotation.NonNull;

import cn.jaldavo.refresh.api.RefreshFooter;
import cn.jaldavo.refresh.api.RefreshHeader;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.constant.RefreshState;

/**
 * Every callback of the refresh layout (header and footer moves, refresh, load more, state);
 * handed on from the kernel's OnMultiListener. A header or footer that is not one of these types
 * is passed as null.
 */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener, com.scwang.smart.refresh.layout.listener.OnMultiListener {
    /**
     * These abstract methods overload the library methods of the same name. Which one a call picks
     * depends on the static type of the header, footer or layout argument: app or library.
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight);

    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight);

    void onHeaderFinish(RefreshHeader header, boolean success);

    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void onFooterFinish(RefreshFooter footer, boolean success);

    /**
     * Receives both states already mapped to the app enum, and the layout cast to the app
     * RefreshLayout.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    @Override
    default void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // header() gives null for any header that does not implement the app RefreshHeader, such
        // as the text wrappers set up in SmartRefreshLayout. Implementations therefore have to
        // accept a null header.
        onHeaderMoving(header(header), isDragging, percent, offset, headerHeight, maxDragHeight);
    }

    @Override
    default void onHeaderReleased(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
        onHeaderReleased(header(header), headerHeight, maxDragHeight);
    }

    @Override
    default void onHeaderStartAnimator(com.scwang.smart.refresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
        onHeaderStartAnimator(header(header), headerHeight, maxDragHeight);
    }

    @Override
    default void onHeaderFinish(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean success) {
        // success is passed through unchanged; only the header type is converted.
        onHeaderFinish(header(header), success);
    }

    @Override
    default void onFooterMoving(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        // footer() gives null for footers outside the app type, such as the default text footer,
        // just as header() does for headers.
        onFooterMoving(footer(footer), isDragging, percent, offset, footerHeight, maxDragHeight);
    }

    @Override
    default void onFooterReleased(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
        onFooterReleased(footer(footer), footerHeight, maxDragHeight);
    }

    @Override
    default void onFooterStartAnimator(com.scwang.smart.refresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
        onFooterStartAnimator(footer(footer), footerHeight, maxDragHeight);
    }

    @Override
    default void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean success) {
        onFooterFinish(footer(footer), success);
    }

    @Override
    default void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState, @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
        // The cast holds only when the layout implements the app RefreshLayout, as the app
        // SmartRefreshLayout does. RefreshState.from finds the app constant with the same name,
        // and valueOf throws IllegalArgumentException for a library state with no such constant.
        onStateChanged((RefreshLayout) refreshLayout, RefreshState.from(oldState), RefreshState.from(newState));
    }

    static RefreshHeader header(com.scwang.smart.refresh.layout.api.RefreshHeader header) {
        // Uses instanceof instead of a plain cast, so an unknown header type becomes null instead
        // of raising ClassCastException.
        return header instanceof RefreshHeader ? (RefreshHeader) header : null;
    }

    static RefreshFooter footer(com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
        // Same narrowing for footers: a footer of any other type becomes null.
        return footer instanceof RefreshFooter ? (RefreshFooter) footer : null;
    }
}
