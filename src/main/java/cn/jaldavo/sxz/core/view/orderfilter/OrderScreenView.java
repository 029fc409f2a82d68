/*
 * A grid panel of screen filters for payment method, payment status, real-name and product type,
 * tied to a shared checkedText map. setDefaultChecked marks a bean when its content equals the
 * value stored for its group, taking the group name from the inherited parent field. initView lays
 * options out four per row, makes reset mark only 全部, and on confirm writes each checked option
 * under keys 6, 8, 9 and 4 before calling the listener.
 */
package cn.jaldavo.sxz.core.view.orderfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.jaldavo.sxz.core.bean.OrderScreenBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class OrderScreenView extends BaseScreenView {
    private String[] name = {"t付款方式", "全部", "现付", "月结", "到付", "代收", "", "", "", "t支付状态", "全部",
            "已支付", "未支付", "", "t是否实名", "全部", "已实名", "未实名", "", "t产品类型", "全部", "国内件", "国际件", "",};

    /**
     * initView runs after super returns, when field initializers have run, so getLabels returns
     * the filled name array and not null.
     */
    public OrderScreenView(Context context, SparseArray<String> checkedText) {
        super(context, checkedText);
        this.checkedText = checkedText;
        initView();
    }

    @Override
    protected String[] getLabels() {
        return name;
    }

    @Override
    public void setDefaultChecked(OrderScreenBean bean) {
        if (TextUtils.equals(parent, "付款方式")) {
            bean.setChecked(TextUtils.equals(checkedText.get(6), bean.getContent()));
        } else if (TextUtils.equals(parent, "支付状态")) {
            bean.setChecked(TextUtils.equals(checkedText.get(8), bean.getContent()));
        } else if (TextUtils.equals(parent, "是否实名")) {
            bean.setChecked(TextUtils.equals(checkedText.get(9), bean.getContent()));
        } else if (TextUtils.equals(parent, "产品类型")) {
            bean.setChecked(TextUtils.equals(checkedText.get(4), bean.getContent()));
        }
    }

    @Override
    public void initView() {
        super.initView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        //设置GridView一行四列
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {

            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

                // An item with an empty title takes one of the four columns, and an item with a
                // title fills a whole row.
                return TextUtils.isEmpty(adapter.getData().get(position).getTitle()) ? 1 : 4;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.setAdapter(adapter);

        mBtnReset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                for (OrderScreenBean bean : adapter.getData()) {
                    // Only the checked marks in the adapter change; checkedText keeps its values
                    // until confirm.
                    bean.setChecked(TextUtils.equals("全部", bean.getContent()));
                }
                adapter.notifyDataSetChanged();
            }
        });

        mBtnComfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    // If several beans in one group are checked, the one later in the adapter list
                    // wins. Without a listener, nothing is written.
                    for (OrderScreenBean bean : adapter.getData()) {
                        if (bean.isChecked()) {
                            if (TextUtils.equals(bean.getParent(), "付款方式")) {
                                OrderScreenView.this.checkedText.put(6, bean.getContent());
                            }
                            if (TextUtils.equals(bean.getParent(), "支付状态")) {
                                OrderScreenView.this.checkedText.put(8, bean.getContent());
                            }
                            if (TextUtils.equals(bean.getParent(), "是否实名")) {
                                OrderScreenView.this.checkedText.put(9, bean.getContent());
                            }
                            if (TextUtils.equals(bean.getParent(), "产品类型")) {
                                OrderScreenView.this.checkedText.put(4, bean.getContent());
                            }

                        }
                    }
                    mOnCheckedListener.onCheck(OrderScreenView.this.checkedText);
                }
            }
        });
    }
}
