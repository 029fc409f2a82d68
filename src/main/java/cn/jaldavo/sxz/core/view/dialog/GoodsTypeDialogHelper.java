/*
 * Builds a bottom-sheet picker of LabelType goods categories and shows it at once. The sheet
 * highlights the category passed in or the one flagged as selected. The last row acts as a
 * free-text entry that reveals an input field. Any other row is reported through
 * OnMyItemClickListener and closes the sheet. The adapter is attached only when the caller picks a
 * layout through setGridLayoutManager or setLinearLayoutManager, so the sheet is empty until then.
 * Taps write selection flags directly into the caller's LabelType objects.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LabelType;
import cn.jaldavo.sxz.core.ui.orders.handler.GoodsTypeEnum;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class GoodsTypeDialogHelper {
    private final Context mContext;
    private final List<LabelType> mData;
    private final BottomSheetDialog mDialog;
    private final BaseQuickAdapter mDdapter;
    private final View mView;
    private RecyclerView recyclerView;
    private View line;
    private EditText etLeft;
    private TextView tvConfirm;
    private LinearLayout llOther;
    /**
     * Current choice. Tapping the last row replaces it with a blank entry carrying the ADDBANKCARD
     * code, which showOtherView then uses to open the input.
     */
    private LabelType mLabelType=null;

    public GoodsTypeDialogHelper(Context context, List<LabelType> data, LabelType mLabelType) {
        mContext = context;
        mData = data;
        this.mLabelType=mLabelType;
        mDialog = new BottomSheetDialog(context);
        mView = View.inflate(context, R.layout.goods_type_bottom, null);
        recyclerView = mView.findViewById(R.id.recyclerView);
        line = mView.findViewById(R.id.line);
        etLeft = mView.findViewById(R.id.et_left);
        tvConfirm = mView.findViewById(R.id.tv_confirm);
        llOther = mView.findViewById(R.id.ll_other);
        mDialog.setContentView(mView);
        // Shown before the adapter exists; rows appear once a layout method attaches the adapter.
        showBottomDialog();


        mDdapter = new BaseQuickAdapter<LabelType, BaseViewHolder>(R.layout.item_goods_type_bottom, data) {
            @Override
            protected void convert(BaseViewHolder helper, final LabelType item) {
                helper.setText(R.id.tv, item.getTypeName());
                // A row is highlighted when its typeCode equals mLabelType's, which needs
                // mLabelType's typeCode to be non-null, or when its own select flag is set. Every
                // highlighted row runs showOtherView again.
                if (null !=GoodsTypeDialogHelper.this.mLabelType&&GoodsTypeDialogHelper.this.mLabelType.getTypeCode().equals(item.getTypeCode())){
                    helper.setTextColor(R.id.tv, CommonUtils.getColor(R.color.color_FE7621));
                    showOtherView();

                }else if (item.isSelect()){
                    helper.setTextColor(R.id.tv, CommonUtils.getColor(R.color.color_FE7621));
                    showOtherView();
                }else {
                    helper.setTextColor(R.id.tv, CommonUtils.getColor(R.color.color_333333));
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Marks only the tapped position as selected; for example, tapping index 1
                        // of 4 leaves the flags false, true, false, false.
                        for (int i = 0; i < mData.size(); i++) {
                            if (helper.getLayoutPosition()==i){
                                mData.get(i).setSelect(true);
                            }else {
                                mData.get(i).setSelect(false);
                            }
                        }
                        int size = mData.size();
                        // The last row opens the free-text field instead of returning a result.
                        // notifyDataSetChanged rebinds the rows, so the highlight follows the new
                        // flags and showOtherView fills the input from the blank entry's name.
                        if (helper.getLayoutPosition()==(size-1)){
                            line.setVisibility(View.VISIBLE);
                            llOther.setVisibility(View.VISIBLE);
                            LabelType labelType = new LabelType();
                            labelType.setTypeName("");
                            labelType.setTypeCode(GoodsTypeEnum.ADDBANKCARD.getCode());
                            GoodsTypeDialogHelper.this.mLabelType = labelType;
                            notifyDataSetChanged();
                        }else {
                            line.setVisibility(View.GONE);
                            llOther.setVisibility(View.GONE);
                            // Other rows return the tapped item itself and close the sheet.
                            if (onMyItemClickListener!=null){
                                onMyItemClickListener.Result(item);
                            }
                            hideBottomDialog();
                        }
                    }
                });
            }
        };

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed names are trimmed; blank input shows a warning toast and keeps the sheet
                // open.
                String trim = etLeft.getText().toString().trim();
                if (TextUtils.isEmpty(trim)){
                    MyToastUtils.showWarnToast("物品名称不能为空");
                    return;
                }
                // The custom name is returned as a new LabelType carrying the ADDBANKCARD code.
                // The sheet stays open when no listener is set.
                if (onMyItemClickListener!=null){
                    LabelType labelType = new LabelType();
                    labelType.setTypeName(trim);
                    labelType.setTypeCode(GoodsTypeEnum.ADDBANKCARD.getCode());
                    onMyItemClickListener.Result(labelType);
                    hideBottomDialog();
                }

            }
        });
    }

    /**
     * Shows the input row with the stored name only when mLabelType carries the ADDBANKCARD code;
     * otherwise it hides the row and empties the field.
     */
    private void showOtherView() {
        if (null != mLabelType&&GoodsTypeEnum.ADDBANKCARD.getCode().equals(mLabelType.getTypeCode())){
            line.setVisibility(View.VISIBLE);
            llOther.setVisibility(View.VISIBLE);
            etLeft.setText(CommonUtils.checkIsEmpty(mLabelType.getTypeName()));
        }else {
            line.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
            etLeft.setText("");
        }
    }


    /**
     * Sets an i-column grid with space, converted from dp to pixels, between items, then attaches
     * the adapter. Each call adds another RecyclerSpace decoration on top of any earlier ones.
     */
    public void setGridLayoutManager(int i, int space) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, i));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(space)));
        recyclerView.setAdapter(mDdapter);
    }

    /**
     * Single-column form of setGridLayoutManager, with the same decoration and adapter steps.
     */
    public void setLinearLayoutManager(int space) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerSpace(DensityUtil.dp2px(space)));
        recyclerView.setAdapter(mDdapter);
    }


    public void showBottomDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void hideBottomDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private OnMyItemClickListener onMyItemClickListener = null;

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.onMyItemClickListener = listener;
    }

    public interface OnMyItemClickListener {
        void Result(LabelType item);
    }
}
