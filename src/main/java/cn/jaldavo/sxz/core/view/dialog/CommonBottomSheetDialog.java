/*
 * Presents a list of strings in a Material bottom sheet with an optional title and reports which
 * entry was tapped. The constructor inflates the layout, hides the title when it is empty, and has
 * initView build the adapter and set the window style. It also looks up the sheet's
 * BottomSheetBehavior from the content view's parent. onStart then puts that behavior in the
 * expanded state.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * 通用底部dialog
 */
public class CommonBottomSheetDialog extends BottomSheetDialog {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter = null;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private TextView tv_title;

    /**
     * Optional; when it is unset, tapping an item only dismisses the sheet.
     */
    private CommonBottomSheetDialog.OnItemClickListener mOnItemClickListener;

    /**
     * Delegates with an empty title, which hides the title view.
     */
    public CommonBottomSheetDialog(Context context, List<String> list) {
        this(context, list, "");
    }

    public void setOnItemClickListener(CommonBottomSheetDialog.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 初始化dialog
     *
     * @param context
     * @param list
     * @param title
     */
    public CommonBottomSheetDialog(Context context, List<String> list, String title) {
        super(context, R.style.ChooseDataDialog);

        View view = View.inflate(context, R.layout.dialog_common_bottom_list, null);
        setContentView(view);

        recyclerView = view.findViewById(R.id.recyclerView);
        tv_title = view.findViewById(R.id.tv_title);

        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        initView(context, list);
        FrameLayout parent = (FrameLayout) view.getParent();
        // After setContentView, the content's parent is the container BottomSheetDialog wraps it
        // in; if that is not a FrameLayout, mBehavior stays null and onStart skips expanding.
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }

    }

    private void initView(Context context, List<String> datas) {
        // Each row shows one string, and the click handler below reads the item by position from
        // this same list.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_common_dialog_list, datas) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_title, item);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reports the position and text before dismissing; the sheet closes whether or not
                // a listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, datas.get(position));
                }
                dismiss();
            }
        });

        //添加
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        setCanceledOnTouchOutside(true);//点击外部区域关闭
        setCancelable(true);//是否可以用“返回键”取消

        //重写设置样式
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//显示位置
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);//动画
        // Full width with height fitted to the content, shown with the custom bottom animation.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//对话框大小
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start so the sheet opens fully expanded rather than in its partly shown
        // state.
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, String funStr);
    }
}
