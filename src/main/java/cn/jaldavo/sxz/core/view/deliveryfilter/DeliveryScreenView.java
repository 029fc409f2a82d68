/*
 * Shows a multi-select list of delivery service tags and stores the selection as one JSON array of
 * codes under DELIVERY_SERVICE. handleData builds a header row per group, then rows for its
 * values, dropping values whose text is 送货上门. Confirm copies each row's check state into its
 * GroupValueBean, collects the checked codes and passes checkedText to the listener. Reset clears
 * rows and the stored entry without notifying anyone.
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

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class DeliveryScreenView extends BaseScreenView {
    /**
     * Entries starting with "t" have the same form as the group header content that handleData
     * builds.
     */
    private String[] name = new String[]{
            "t派件指南", "全部电联", "电联成功", "电联失败", "t产品类型", "橙诺达"
    };
    private List<DeliveryCondition> mResult;

    public DeliveryScreenView(Context context,SparseArray<String> checkedText, List<DeliveryCondition> labels) {
        super(context,checkedText);
        this.checkedText = checkedText;
        this.mResult = labels;
        super.setDeliveryLabels(handleData(labels));
        initView();
    }

    /**
     * Returns null for null or empty input. A group whose values are all null or 送货上门 still gets
     * its header row, followed by no value rows.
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
                    if (valueBean == null || "送货上门".equals(valueBean.getText())) {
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
            if (!TextUtils.isEmpty(checkedText.get(FilterType.DELIVERY_SERVICE))) {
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
        mBtnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OrderScreenBean bean : adapter.getData()) {
                    bean.setChecked(false);
                    if (bean.getGroupValueBean() != null) {
                        bean.getGroupValueBean().setCheck(false);
                    }
                }
                checkedText.put(FilterType.DELIVERY_SERVICE, "");
                adapter.notifyDataSetChanged();
            }
        });
        mBtnComfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    DeliveryFilterReq req = getDeliveryFilterParams();
                    if (req != null) {
                        // Serialised with fastjson: checked codes "a" and "b" are stored as
                        // ["a","b"]. An empty string means no service filter.
                        checkedText.put(FilterType.DELIVERY_SERVICE, JSON.toJSONString(req.getTagList()));
                    } else {
                        checkedText.put(FilterType.DELIVERY_SERVICE, "");
                    }
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });
    }

    /**
     * Codes are collected in adapter order, and each GroupValueBean's check flag is refreshed,
     * including unchecked ones. Returns null when nothing is checked.
     */
    private DeliveryFilterReq getDeliveryFilterParams() {
        DeliveryFilterReq req = new DeliveryFilterReq();
        List<String> tagList = new ArrayList<>();
        List<String> blueColorTagList = new ArrayList<>();
        for (OrderScreenBean bean : adapter.getData()) {
            if (bean == null) {
                continue;
            }
            DeliveryCondition.GroupValueBean groupValueBean = bean.getGroupValueBean();
            if (groupValueBean != null) {
                groupValueBean.setCheck(bean.isChecked());
                if (bean.isChecked()) {
                    tagList.add(groupValueBean.getCode());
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
        // Only GONE triggers gone(). detaching also calls it, so both can fire for one panel.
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
