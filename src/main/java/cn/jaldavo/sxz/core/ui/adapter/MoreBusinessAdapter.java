/*
 * Shows function shortcuts in four titled sections, one outer row per category, each row holding a
 * four-column grid of SxzFunction tiles that can be dragged to reorder. The constructor loads the
 * section lists from HomeFunctionCache by key, and FUNCTION_TYPE and FUNCTION_KEY line up with
 * those lists by index. Edit mode, the customer count and the unsent draft count are shared by all
 * grids, and each setter calls notifyDataSetChanged so every row rebinds and builds a new inner
 * adapter with the current values. Order is written back to the cache after each drag, or for all
 * sections on save.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.config.SxzFunctionEnum;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreBusinessAdapter extends RecyclerView.Adapter<MoreBusinessAdapter.MoreBusinessHolder> {
    /**
     * Section titles, one for each entry of FUNCTION_KEY at the same index; onBindViewHolder reads
     * them by outer position.
     */
    private static final String[] FUNCTION_TYPE = {"巴枪扫描", "业务操作", "查询功能", "客户管理"};
    private static final String[] FUNCTION_KEY = {"scan_data", "business_data", "query_data", "customers_data"};
    /**
     * Holds one list per category in FUNCTION_KEY order, so its size sets getItemCount.
     */
    private List<List<SxzFunction>> datas = new ArrayList<>();
    private Activity context;
    private boolean isEdit = false;
    private int customerCount = 0;
    private long noUploadCount = 0;
    private OnEditListener onEditListener;

    public MoreBusinessAdapter(Activity context) {
        this.context = context;
        for (String key : FUNCTION_KEY) {
            datas.add(HomeFunctionCache.getInstance().getFunctions(key));
        }
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }


    @Override
    public MoreBusinessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_business_function, parent, false);
        return new MoreBusinessHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreBusinessHolder holder, int position) {
        holder.tv.setText(FUNCTION_TYPE[position]);

        // Each bind builds a new draggable inner adapter over the category list at this position,
        // so its tiles reflect isEdit and both counts as they stand now.
        BaseItemDraggableAdapter<SxzFunction, BaseViewHolder> adapter = new BaseItemDraggableAdapter<SxzFunction, BaseViewHolder>(R.layout.item_sxz_function, datas.get(position)) {
            @Override
            protected void convert(BaseViewHolder holder, SxzFunction item) {
                holder.setText(R.id.tv, item.getTitle());
                holder.setBackgroundRes(R.id.iv, CommonUtils.getMipmapId(item.getImage()));
                // The badge is first hidden and emptied so a recycled tile does not keep another
                // function's count; only the two functions matched below turn it back on.
                holder.setVisible(R.id.tv_countBadge, false);
                holder.setText(R.id.tv_countBadge, "");

                // 数据草稿待上传数量显示处理
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.DATA_DRAFTS.getTitle())) {
                    if (noUploadCount > 0) {
                        holder.setVisible(R.id.tv_countBadge, true);
                        // Counts above 99 collapse to 99+: 150 shows 99+, 7 shows 7, and 0 leaves
                        // the badge hidden.
                        holder.setText(R.id.tv_countBadge, noUploadCount > 99 ? "99+" : String.valueOf(noUploadCount));
                    }
                }

                // 协议客户待处理数量显示处理
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.AGREEMENT_CUSTOMERS.getTitle())) {
                    if (customerCount > 0) {
                        holder.setVisible(R.id.tv_countBadge, true);
                        holder.setText(R.id.tv_countBadge, customerCount > 99 ? "99+" : String.valueOf(customerCount));
                    }
                }

                // Only the tile whose title equals SCAN_TRANSFER's hides iv_icon; every other tile
                // shows it.
                if (TextUtils.equals(item.getTitle(), SxzFunctionEnum.SCAN_TRANSFER.getTitle())) {
                    holder.setGone(R.id.iv_icon, true);
                } else {
                    holder.setGone(R.id.iv_icon, false);
                }

                // The handler icon is a minus for selected functions and a plus otherwise, and it
                // is visible only in edit mode.
                if (item.isSelect()) {
                    holder.setImageResource(R.id.iv_handler, R.mipmap.function_reduce);
                } else {
                    holder.setImageResource(R.id.iv_handler, R.mipmap.function_add);
                }


                if (isEdit) {
                    holder.setBackgroundColor(R.id.root, context.getResources().getColor(R.color.bg_gray_color));
                    holder.setVisible(R.id.iv_handler, true);
                } else {
                    holder.setBackgroundRes(R.id.root, R.drawable.item_back);
                    holder.setVisible(R.id.iv_handler, false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ViewClickUtils.isFastClick reports as too quick are dropped.
                        if (ViewClickUtils.isFastClick()) {
                            return;
                        }
                        // In edit mode the tap goes to onEditListener with the whole category list
                        // and the tile, and nothing happens if no listener is set; outside edit
                        // mode the function is opened through SxzFunctionClickHelper with the
                        // current customer count.
                        if (isEdit) {
                            if (null != onEditListener) {
                                onEditListener.onEdit(datas.get(position), item);
                            }
                        } else {
                            SxzFunctionClickHelper.functionClick(context, item, customerCount);
                        }
                    }
                });
            }
        };
        holder.rv.setAdapter(adapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // This ItemTouchHelper is passed to enableDragItem below, with the tile's root view as the
        // drag toggle.
        itemTouchHelper.attachToRecyclerView(holder.rv);
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Saves this section's list under its key when a drag ends, using the outer
                // position captured when the row was bound.
                HomeFunctionCache.getInstance().saveCache(FUNCTION_KEY[position], datas.get(position));

            }
        };
        adapter.enableDragItem(itemTouchHelper, R.id.root, true);
        adapter.setOnItemDragListener(listener);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void save() {
        // Writes each section list back under its key, which relies on datas holding one list per
        // key in the same order.
        for (int i = 0; i < FUNCTION_KEY.length; i++) {
            HomeFunctionCache.getInstance().saveCache(FUNCTION_KEY[i], datas.get(i));
        }
    }

    /**
     * 取消选中时去除ui显示
     *
     * @param function
     */
    public void updateNoSelect(SxzFunction function) {
        // In each section, clears the select flag on the first tile equal to function and stops
        // scanning that section; the other sections are still checked, and then all rows rebind.
        for (List<SxzFunction> list : datas) {
            for (SxzFunction sxzFunction : list) {
                if (sxzFunction.equals(function)) {
                    sxzFunction.setSelect(false);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 客户数
     *
     * @param customerCount 数量
     */
    public void updateCustomerCount(int customerCount) {
        this.customerCount = customerCount;
        notifyDataSetChanged();
    }

    public void updateNoUploadCount(long count) {
        this.noUploadCount = count;
        notifyDataSetChanged();
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public interface OnEditListener {
        void onEdit(List<SxzFunction> datas, SxzFunction function);
    }

    static class MoreBusinessHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private RecyclerView rv;

        public MoreBusinessHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            rv = (RecyclerView) itemView.findViewById(R.id.rv);
            // The inner grid gets four columns and a 3 dp spacing decoration in bg_color, set once
            // per holder so rebinds do not stack decorations.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 4);
            rv.setLayoutManager(gridLayoutManager);
            rv.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(3), itemView.getContext().getResources().getColor(R.color.bg_color)));
        }
    }
}
