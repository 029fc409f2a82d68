/*
 * Shows a bottom dialog for a sorting result: a title, tips, an optional recipient address, an
 * optional "don't remind" checkbox row and a list of options taken from a
 * SortationCodeContentBean. Views are bound, content is filled and initView runs only when the
 * bean has at least one option. Tapping an option dismisses the dialog and reports that option
 * together with whether the checkbox row is shown and its box is checked. Back and outside taps
 * are disabled, so the dialog closes only through the close action or an option tap.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.bean.SortationCodeContentBean;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ErrorSortDialog extends Dialog {

    private RelativeLayout closeAction;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    private RecyclerView recyclerView;
    /**
     * Options shown in the list. This reference is replaced by the bean's option list before
     * initView builds the adapter on it.
     */
    private List<SortationCodeContentBean.OptionListBean> data = new ArrayList<>();
    private LinearLayout llOpen;
    private CheckBox check;
    private ErrorSortDialog.OnResultListener onResultListener = null;


    public ErrorSortDialog(Context context, SortationCodeContentBean bean, ErrorSortDialog.OnResultListener onResultListener) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = onResultListener;
        View view = View.inflate(context, R.layout.dialog_error_sort, null);
        // All setup, including setContentView and initView, happens only for a non-null bean with
        // a non-empty option list.
        if (bean != null && !ListUtils.isEmpty(bean.getOptionList())) {
            closeAction = view.findViewById(R.id.closeAction);
            recyclerView = view.findViewById(R.id.recyclerView);
            llOpen = view.findViewById(R.id.llOpen);
            check = view.findViewById(R.id.check);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvContent = view.findViewById(R.id.tvContent);
            TextView tvAddress = view.findViewById(R.id.tvAddress);
            // The address row is hidden when the address is empty; otherwise it shows the address
            // in bold colored text, rendered from HTML.
            tvAddress.setVisibility(TextUtils.isEmpty(bean.getAddress()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getAddress())) {
                tvAddress.setText(Html.fromHtml("收件地址： <b><font color='#006EFF'>" + bean.getAddress() + "</font></b>"));
            }
            tvContent.setText(CommonUtils.checkIsEmpty(bean.getTips()));
            tvTitle.setText(CommonUtils.checkIsEmpty(bean.getShortTips()));
            data = bean.getOptionList();
            // The checkbox row follows isHasNotRemind. Its visibility also decides whether the
            // checkbox state counts in the callback.
            llOpen.setVisibility(bean.isHasNotRemind() ? View.VISIBLE : View.GONE);
            setContentView(view);
            initView(context);
            FrameLayout mBackground = (FrameLayout) view.getParent();
        }
    }

    private void initView(Context context) {
        BaseQuickAdapter adapter = new BaseQuickAdapter<SortationCodeContentBean.OptionListBean, BaseViewHolder>(R.layout.item_error_sort, data) {
            @Override
            protected void convert(BaseViewHolder helper, SortationCodeContentBean.OptionListBean item) {
                helper.setText(R.id.tv_title, CommonUtils.checkIsEmpty(item.getLabel()));
                helper.setText(R.id.tv_hint, CommonUtils.checkIsEmpty(item.getAddition()));
                // setGone shows the hint only when the option's addition text is non-empty.
                helper.setGone(R.id.tv_hint, !TextUtils.isEmpty(item.getAddition()));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped option from the adapter's data at the clicked position.
                SortationCodeContentBean.OptionListBean bean = ((List<SortationCodeContentBean.OptionListBean>) adapter.getData()).get(position);
                dismiss();
                if (onResultListener != null) {
                    // The flag is true only when the row is visible and the box is checked. For
                    // example, a hidden row with a checked box still reports false.
                    onResultListener.onClick(bean, llOpen.getVisibility() == View.VISIBLE && check.isChecked());
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        closeAction.setOnClickListener(view -> {
            dismiss();
        });

        // Outside taps and back presses are ignored, so the dialog closes only through closeAction
        // or by choosing an option.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        // Full width, height fitted to content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 点击回调
     *
     * @param onResultListener
     */
    public void setOnResultListener(ErrorSortDialog.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called with the chosen option and the effective "don't remind" flag.
     */
    public interface OnResultListener {
        void onClick(SortationCodeContentBean.OptionListBean bean, boolean isCheck);
    }

}
