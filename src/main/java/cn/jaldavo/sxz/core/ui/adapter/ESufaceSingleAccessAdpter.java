/*
 * Binds bill rows whose content depends on a source type fixed at construction. For SELF_BUYING,
 * each row is handed to an ISurfaceSingle chosen by bill type from a BuySurfaceSingleHelper.
 * SELF_HAVING and CAI_BIRD rows are filled in directly with the type name, an available count and
 * a salesman or partner-site line. Any other source type only sets the checkbox and shows the
 * company-name view.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.ASurfaceSingleHelper;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.BuySurfaceSingleHelper;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.ISurfaceSingle;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.SurfaceSingleType;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ESufaceSingleAccessAdpter extends BaseQuickAdapter<BillListRes, BaseViewHolder> {

    /**
     * -1 means no type; it is set once in the constructor and read on every bind.
     */
    private int sourceType = -1;

    public ESufaceSingleAccessAdpter(int layoutResId, List<BillListRes> data, int sourceType) {
        super(layoutResId, data);
        this.sourceType = sourceType;
        // The helper is created only for SELF_BUYING; for any other type it stays null and convert
        // never reaches it.
        if (sourceType == SurfaceSingleType.SELF_BUYING.sourceType) {
            buySurfaceSingleHelper = new BuySurfaceSingleHelper();
        }
    }

    /**
     * Although it is declared after the constructor, this null initializer runs before the
     * constructor body, so the helper assigned there is not overwritten.
     */
    ASurfaceSingleHelper buySurfaceSingleHelper = null;

    @Override
    public void convert(BaseViewHolder helper, BillListRes item) {
        helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
        helper.setChecked(R.id.checkbox, item.isChecked());
        if (sourceType == SurfaceSingleType.SELF_BUYING.sourceType) {
            if (null != buySurfaceSingleHelper) {
                // A bill type with no handler gives null, and the row keeps only the checkbox
                // state and the visible company-name view.
                ISurfaceSingle mISurfaceSingle = buySurfaceSingleHelper.get(item.getBillType());
                if (null != mISurfaceSingle) {
                    mISurfaceSingle.execute(helper, item);
                }
            }
        } else if (sourceType == SurfaceSingleType.SELF_HAVING.sourceType) {
            helper.setText(R.id.tv_type, SurfaceSingleType.getBillTypeName(item.getBillType()));
            TextView tvCount = (TextView) helper.getView(R.id.tv_count);
            // A non-empty password error turns the count red and replaces the available count with
            // 密码错误; otherwise the text is dark and shows 可用数量 followed by the total.
            tvCount.setTextColor(Color.parseColor(TextUtils.isEmpty(item.getPasswordError()) ? "#333333" : "#d4021b"));
            helper.setText(R.id.tv_count, TextUtils.isEmpty(item.getPasswordError()) ? "可用数量" + CommonUtils.checkIsEmptyReplaceZero(item.getTotalNum()) : "密码错误");
            helper.setText(R.id.tv_company_name, "业务员：" + CommonUtils.checkIsEmpty(item.getCusName()));
            helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
        } else if (sourceType == SurfaceSingleType.CAI_BIRD.sourceType) {
            helper.setText(R.id.tv_type, SurfaceSingleType.getBillTypeName(item.getBillType()));
            helper.setText(R.id.tv_count, "可用数量" + CommonUtils.checkIsEmptyReplaceZero(item.getTotalNum()));
            helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_company_name, "合作网点：" + CommonUtils.checkIsEmpty(item.getCooperSiteName()) + "-" + CommonUtils.checkIsEmpty(item.getCooperSiteCode()));
        }
    }
}
