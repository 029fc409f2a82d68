/*
 * Base RecyclerView adapter that holds the item list, context and layout inflater for subclasses,
 * which supply the view types, holder creation and the stick test. setData adopts the caller's
 * list object itself, not a copy, so later changes to that list show through. addData(List)
 * appends and redraws, while the positional addData inserts after the given index and does not
 * notify.
 */
package cn.jaldavo.sxz.core.ui.adapter.last;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class StoBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty so that getItemCount and the appending addData work before any setData call.
     */
    public List<T> list;
    public Context mContext;
    public LayoutInflater inflater;

    public StoBaseAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    public void addData(List<T> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void addData(int position, List<T> newList) {
        list.addAll(position + 1, newList);
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract int getItemViewType(int position);

    /**
     * 条目是否为粘连型条目。
     *
     * @param position 条目位置
     * @return true 粘连型条目<br>false 非粘连型条目
     */
    public abstract boolean isStick(int position);


    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);

        void onItemLongClick(View view, int position);
    }
}
