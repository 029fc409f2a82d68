/*
 * Registers four row renderers in the inherited mMap, keyed by each SurfaceSingleType's billType:
 * two purchase types that show a unit price and two recycle types that show an available count.
 * Each ISurfaceSingle.showView fills the shared row views of a BaseViewHolder from one
 * BillListRes. Every renderer sets the visibility of the title, company name, tips icon and arrow
 * itself, so a reused row keeps nothing from a row of another type. The recycle types also make
 * the row's ll_jump area open the recovery statistics route.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import android.app.Activity;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.ui.orders.OrderDialogManager;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseViewHolder;

public class BuySurfaceSingleHelper extends ASurfaceSingleHelper {
    @Override
    public void put() {
        // Renderer for the 99 purchase type: a visible "自购面单" title, the type name, the unit price
        // from getSalePrice, a tips icon and no arrow.
        mMap.put(SurfaceSingleType.BILL99BUY.billType, new ISurfaceSingle() {
            @Override
            public void showView(final BaseViewHolder holder, BillListRes res) {
                // The title view is shown here and hidden by the 522 renderers, so both states
                // must be set on every binding.
                holder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_title, "自购面单");
                holder.setText(R.id.tv_type, SurfaceSingleType.BILL99BUY.billTypeName);
                holder.setText(R.id.tv_count, "单价：" + CommonUtils.checkIsEmptyReplaceZero(res.getSalePrice()) + "元");
                holder.getView(R.id.tv_company_name).setVisibility(View.GONE);
                holder.getView(R.id.iv_tips).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_arrow_right).setVisibility(View.GONE);
                holder.setOnClickListener(R.id.iv_tips, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast needs the row to be inflated with an Activity context; any
                        // other context type throws ClassCastException when the tips icon is
                        // tapped.
                        OrderDialogManager.showTipsDialog((Activity) (holder.itemView.getContext()), "99面单的购买价格");
                    }
                });
            }
        });
        // Renderer for the 522 purchase type: same price text as the 99 type, but the title and
        // tips icon are hidden, so no tips listener is set.
        mMap.put(SurfaceSingleType.Bill522BUY.billType, new ISurfaceSingle() {
            @Override
            public void showView(final BaseViewHolder holder, BillListRes res) {
                holder.getView(R.id.tv_title).setVisibility(View.GONE);
                holder.setText(R.id.tv_type, SurfaceSingleType.Bill522BUY.billTypeName);
                holder.setText(R.id.tv_count, "单价：" + CommonUtils.checkIsEmptyReplaceZero(res.getSalePrice()) + "元");
                holder.getView(R.id.tv_company_name).setVisibility(View.GONE);
                holder.getView(R.id.iv_tips).setVisibility(View.GONE);
                holder.getView(R.id.iv_arrow_right).setVisibility(View.GONE);
            }
        });
        // Renderer for the 99 recycle type: shows "可用数量" followed by getTotalNum and a visible
        // arrow that marks the row as clickable.
        mMap.put(SurfaceSingleType.BILL99RECYCLE.billType, new ISurfaceSingle() {
            @Override
            public void showView(final BaseViewHolder holder, BillListRes res) {
                holder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_title, "回收面单");
                holder.setText(R.id.tv_type, SurfaceSingleType.BILL99RECYCLE.billTypeName);
                holder.setText(R.id.tv_count, "可用数量" + CommonUtils.checkIsEmptyReplaceZero(res.getTotalNum()));
                holder.getView(R.id.tv_company_name).setVisibility(View.GONE);
                holder.getView(R.id.iv_tips).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_arrow_right).setVisibility(View.VISIBLE);
                holder.setOnClickListener(R.id.iv_tips, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderDialogManager.showTipsDialog((Activity) (holder.itemView.getContext()), "99面单回收数量");
                    }
                });
                // The whole ll_jump area is the click target, not just the arrow, and it opens the
                // recovery statistics page without passing any row data.
                holder.setOnClickListener(R.id.ll_jump, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.getInstance().build("/sto/statistics/electron_form/recovery")
                                .route();
                    }
                });
            }
        });
        // Renderer for the 522 recycle type: same count and jump as the 99 recycle type, with the
        // title and tips icon hidden.
        mMap.put(SurfaceSingleType.BILL522RECYCLE.billType, new ISurfaceSingle() {
            @Override
            public void showView(final BaseViewHolder holder, BillListRes res) {
                holder.getView(R.id.tv_title).setVisibility(View.GONE);
                holder.setText(R.id.tv_type, SurfaceSingleType.BILL522RECYCLE.billTypeName);
                holder.setText(R.id.tv_count, "可用数量" + CommonUtils.checkIsEmptyReplaceZero(res.getTotalNum()));
                holder.getView(R.id.tv_company_name).setVisibility(View.GONE);
                holder.getView(R.id.iv_tips).setVisibility(View.GONE);
                holder.getView(R.id.iv_arrow_right).setVisibility(View.VISIBLE);
                holder.setOnClickListener(R.id.ll_jump, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.getInstance().build("/sto/statistics/electron_form/recovery")
                                .route();
                    }
                });
            }
        });

    }


}
