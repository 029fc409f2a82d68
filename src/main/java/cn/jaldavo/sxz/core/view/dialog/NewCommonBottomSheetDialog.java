/*
 * Shows a list of items in a bottom sheet and reports each tap to a caller-supplied listener. In
 * single-choice mode it closes after one tap; in multi-choice mode it stays open so several items
 * can be toggled. The constructor inflates the layout and sets the optional title and the confirm
 * button, then initView builds the adapter over the caller's list and configures the window. The
 * same list backs both the adapter rows and the item handed to the listener, so when a listener
 * changes an item's flags, that row is redrawn right after. When the dialog starts, onStart
 * expands the sheet fully if its behavior was found.
 */
package cn.jaldavo.sxz.core.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.UserInfoAgreementBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class NewCommonBottomSheetDialog<T> extends BottomSheetDialog {
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter = null;
    private OnItemClickListener mOnItemClickListener;
    private TextView tvConfirm;
    private TextView tvCancel;
    /**
     * Set in the constructor only when the content view's parent is a FrameLayout; otherwise it
     * stays null and onStart leaves the sheet in its default state.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * Read by the item click handler: when false, any tap on an item also dismisses the dialog.
     */
    private boolean multiChoose; //多选
    private TextView tv_title;


    /**
     * Passes an empty title, which the next constructor treats as "no title" and uses to hide the
     * title view.
     */
    public NewCommonBottomSheetDialog(Context context, List<T> datas, boolean multiChoose) {
        this(context, datas, multiChoose,"");
    }


    public NewCommonBottomSheetDialog(Context context, List<T> datas, boolean multiChoose,String title) {
        super(context, R.style.ChooseDataDialog);
        this.multiChoose = multiChoose;
        View view = View.inflate(context, R.layout.dialog_new_common_bottom_list, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_title = view.findViewById(R.id.tv_title);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        if (TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        // This class attaches no handler to the confirm button, so multi-choice callers wire it
        // through getConfirm().
        tvConfirm.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        // Must run after the view lookups above, since initView attaches handlers to tvCancel and
        // recyclerView.
        initView(context, datas);
        FrameLayout parent = (FrameLayout) view.getParent();
        // After setContentView, the bottom-sheet dialog places the view inside its own container;
        // the behavior is taken from that parent so onStart can expand it.
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, Object t);
    }

    private void initView(Context context, List<T> datas) {
        BaseQuickAdapter adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.new_item_common_dialog_list, datas) {

            @Override
            protected void convert(BaseViewHolder holder, T item) {
                // Rows are drawn by item type. A String is shown as-is, and a ChoicesBean shows
                // its title and a check mark. Any other type leaves the row's views as the layout
                // defines them.
                if (item instanceof String) {
                    holder.setText(R.id.tv_title, item == null ? "" : (String) item);
                } else if (item instanceof UserInfoAgreementBean.DetailContentListBean.ChoicesBean) {
                    UserInfoAgreementBean.DetailContentListBean.ChoicesBean item1 = (UserInfoAgreementBean.DetailContentListBean.ChoicesBean) item;
                    holder.setText(R.id.tv_title, item == null ? "" : CommonUtils.checkIsEmpty(item1.getTitle()));
                    // Once the choice has been changed, the check mark follows isPreCheck alone;
                    // otherwise either flag shows it. For example, isChange=false, isCheck=true,
                    // isPreCheck=false shows it, while isChange=true with the same flags hides it.
                    holder.setVisible(R.id.check, item1.isChange() ? item1.isPreCheck() : item1.isCheck() || item1.isPreCheck());
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (mOnItemClickListener != null) {
                    // The position indexes the same list the adapter was built from, so the
                    // listener receives the tapped item. The full refresh runs only when a
                    // listener exists, because only the listener can change item state.
                    mOnItemClickListener.onItemClick(position, datas.get(position));
                    baseQuickAdapter.notifyDataSetChanged();
                }
                // Single-choice mode closes on any tap, whether or not a listener is set.
                if (!multiChoose) {
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(view1 -> dismiss());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Bottom gravity plus the bottom animation style make the dialog enter from the lower edge
        // of the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        //宽度铺满屏幕，高度自适应
        window.setLayout(MATCH_PARENT, WRAP_CONTENT);
    }

    /**
     * Gives callers the confirm button to attach their own handler; it is visible only in
     * multi-choice mode.
     */
    public TextView getConfirm() {
        return tvConfirm;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forces the sheet fully open every time the dialog starts, so a long list is not shown at
        // the collapsed peek height.
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


}
