/*
 * Shows a multi-select list of delay condition tags on top of BaseScreenView and reports the
 * selection through three checkedText keys. handleData flattens the condition groups into
 * OrderScreenBean rows: a header per group, then one row per value carrying its GroupValueBean.
 * Reset clears every row and writes the default 全部站柜 with an empty code and type. Confirm copies
 * the row check states back into the GroupValueBeans and stores the chosen value's text, code and
 * type before calling onCheck. The constructor hands the rows to the base class before initView
 * attaches the button handlers.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryCondition;
import cn.jaldavo.sxz.core.bean.DeliveryFilterReq;
import cn.jaldavo.sxz.core.bean.OrderScreenBean;
import cn.jaldavo.sxz.core.view.orderfilter.BaseScreenView;

import java.util.ArrayList;
import java.util.List;

public class DalayConditionView extends BaseScreenView {
    private List<DeliveryCondition> mResult;

    public DalayConditionView(Context context,SparseArray<String> checkedText, List<DeliveryCondition> labels) {
        super(context,checkedText,false);
        this.checkedText = checkedText;
        this.mResult = labels;
        super.setDeliveryLabels(handleData(labels));
        initView();
    }

    /**
     * Returns null, not an empty list, for null or empty input. Example: group A with values x and
     * y plus group B with value z gives five rows: "tA", x, y, "tB", z. Only header rows lack a
     * GroupValueBean, which the reset, confirm and default-check code uses to skip them.
     */
    public ArrayList<OrderScreenBean> handleData(List<DeliveryCondition> filterListResult) {

        if (filterListResult != null && filterListResult.size() > 0) {
            ArrayList<OrderScreenBean> beans = new ArrayList<>();
            for (DeliveryCondition p : filterListResult) {
                if (p == null) {
                    continue;
                }
                OrderScreenBean bean = new OrderScreenBean();
                bean.setContent("t"+p.getGroupName());
                beans.add(bean);

                List<DeliveryCondition.GroupValueBean> value = p.getGroupValue();
                for (DeliveryCondition.GroupValueBean valueBean : value) {
                    if (valueBean == null) {
                        continue;
                    }
                    OrderScreenBean subBean = new OrderScreenBean();
                    subBean.setContent(valueBean.getText());
                    subBean.setGroupValueBean(valueBean);
                    beans.add(subBean);
                }
            }
            return beans;
        } else {
            return null;
        }
    }

    @Override
    public void setDefaultChecked(OrderScreenBean screenBean) {
        if (screenBean.getGroupValueBean() != null) {
            if (!TextUtils.isEmpty(checkedText.get(FilterType.DELIVERY_DALAY_CONDITION))) {
                screenBean.setChecked(screenBean.getGroupValueBean().isCheck());
            }
        }
    }

    @Override
    protected String[] getLabels() {
        return null;
    }

    @Override
    public int setLayout() {
        return R.layout.base_view_screening;
    }

    @Override
    public void initView() {
        super.initView();
        // Reset writes the same values as confirming with nothing selected, but it does not call
        // the listener. Only confirm reports.
        mBtnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OrderScreenBean bean : adapter.getData()) {
                    bean.setChecked(false);
                    if (bean.getGroupValueBean() != null) {
                        bean.getGroupValueBean().setCheck(false);
                    }
                }
                checkedText.put(FilterType.DELIVERY_DALAY_CONDITION, "全部站柜");
                checkedText.put(FilterType.DELIVERY_DALAY_CONDITION_CODE, "");
                checkedText.put(FilterType.DELIVERY_DALAY_CONDITION_TYPE, "");
                adapter.notifyDataSetChanged();
            }
        });
        mBtnComfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    DeliveryFilterReq req = getDeliveryFilterParams();
                    if (req != null) {
                        // If several rows are checked, these three values come from the last
                        // checked row in adapter order, because getDeliveryFilterParams overwrites
                        // them for each one.
                        checkedText.put(FilterType.DELIVERY_DALAY_CONDITION, req.getContent());
                        checkedText.put(FilterType.DELIVERY_DALAY_CONDITION_CODE, req.getCode());
                        checkedText.put(FilterType.DELIVERY_DALAY_CONDITION_TYPE, req.getType());
                    } else {
                        checkedText.put(FilterType.DELIVERY_DALAY_CONDITION, "全部站柜");
                        checkedText.put(FilterType.DELIVERY_DALAY_CONDITION_CODE, "");
                        checkedText.put(FilterType.DELIVERY_DALAY_CONDITION_TYPE, "");
                    }
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });
    }

    /**
     * Writes each row's check state into its GroupValueBean, which is what setDefaultChecked reads
     * on the next open. Type is "2" when the value text is 柜子 and "1" otherwise. Returns null when
     * no row is checked, and the caller then stores the defaults.
     */
    private DeliveryFilterReq getDeliveryFilterParams() {
        DeliveryFilterReq req = new DeliveryFilterReq();
        List<String> tagList = new ArrayList<>();
        for (OrderScreenBean bean : adapter.getData()) {
            if (bean == null) {
                continue;
            }
            DeliveryCondition.GroupValueBean groupValueBean = bean.getGroupValueBean();
            if (groupValueBean != null) {
                groupValueBean.setCheck(bean.isChecked());
                if (bean.isChecked()) {
                    tagList.add(groupValueBean.getCode());
                    req.setContent(groupValueBean.getText());
                    req.setCode(groupValueBean.getCode());
                    req.setType("柜子".equals(groupValueBean.getText()) ? "2" : "1");
                }
            }
        }

        if (tagList.size() <= 0) {
            return null;
        }
        req.setTagList(tagList);
        return req;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE) {
            if (mOnCheckedListener != null) {
                mOnCheckedListener.gone();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }
}
