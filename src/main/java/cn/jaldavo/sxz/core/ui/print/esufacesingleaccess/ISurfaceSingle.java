/*
 * One display strategy for a row in the bill list.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import cn.jaldavo.sxz.core.bean.BillListRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 一种面单类型在列表项里的显示方式。
 */
public interface ISurfaceSingle {

    void showView(BaseViewHolder holder, BillListRes res);

    /**
     * Default entry point that only delegates to showView; implementers can override it to add
     * steps around it.
     */
    default void execute(BaseViewHolder holder, BillListRes res) {
        showView(holder, res);
    }
}
