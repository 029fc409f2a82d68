/*
 * A drop-down popup that lists ListBean items in a RecyclerView through ListAdapter, inflated with
 * the application context. Tapping an item hands that bean to the one registered listener and then
 * dismisses the popup. Without a listener, taps do nothing. Every show method toggles: it shows
 * the popup when hidden and dismisses it when showing. Any dismissal reports onDismiss to the
 * listener.
 */
package cn.jaldavo.sxz.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.refresh.util.DensityUtil;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ListBean;
import cn.jaldavo.sxz.core.ui.adapter.ListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SelectPopupWindow extends PopupWindow {
    private final Context context;
    private final ListAdapter mAdapter;
    private final List<ListBean> listBeans;
    private OnPupItemClickListener onPupItemClickListener = null;

    public interface OnPupItemClickListener {
        public void onPupItemClick(ListBean listBean);

        public void onDismiss();
    }

    @SuppressLint("InflateParams")
    public SelectPopupWindow(final List<ListBean> listBeans) {
        // The application context is used for inflation, so the layout gets the application's
        // theme, not an activity's.
        context = AppBaseWrapper.getApplication().getApplicationContext();
        this.listBeans = listBeans;


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_select_choice, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new ListAdapter(listBeans);

        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onPupItemClickListener != null) {
                    // The adapter position is looked up in the list given to the constructor. The
                    // item callback runs before the popup closes.
                    onPupItemClickListener.onPupItemClick(listBeans.get(position));
                    dismiss();
                    onPupItemClickListener.onDismiss();
                }

            }
        });

        // Fixed width of 108 dp; the height wraps the rows.
        this.setWidth(DensityUtil.dp2px(108));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.filter_popwin_animal);
        // A non-null background together with focusable and outside-touchable lets taps outside
        // the popup and the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());


        this.setOutsideTouchable(true);
        update();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPupItemClickListener != null) {
                    onPupItemClickListener.onDismiss();
                }
            }
        });

    }


    public void show(View view) {
        if (!isShowing()) {
            // By default the popup sits 10 pixels below the anchor.
            showAsDropDown(view, 0,  10);
        } else {
            dismiss();
        }
    }

    public void show(View view, int xoff, int yoff) {
        if (!isShowing()) {
            showAsDropDown(view, xoff, yoff);
        } else {
            dismiss();
        }

    }


    public void show(View view, int gravity, int x, int y) {
        if (!isShowing()) {
            // Positions the popup by gravity in the window that holds the given view, not relative
            // to the view itself.
            showAtLocation(view, gravity, x, y);
        } else {
            dismiss();
        }

    }


    public void setOnPupItemClickListener(OnPupItemClickListener onPupItemClickListener) {
        this.onPupItemClickListener = onPupItemClickListener;
    }


}
