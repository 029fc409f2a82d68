/*
 * Renders a grid of text options as selectable chips, with at most one position highlighted.
 * selectedPosition starts at 0 and is changed by setSelectedPosition or by a tap, and getView
 * colours each chip by comparing its position with it. A tap records the new selection, redraws
 * the grid and reports the label to TypeSelectListener. For one fixed label it also opens a page
 * through the Router, using the stored url.
 */
package cn.jaldavo.sxz.core.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

import com.cainiao.wireless.sdk.router.Router;

import java.util.List;

public class GridFeedTypeAdapter extends BaseAdapter {
    private Context mContext;

    private TypeSelectListener typeSelectListener;
    /**
     * Must be non-null before the grid draws, since getCount reads its size directly.
     */
    private List<String> optionList;
    private LayoutInflater mInflater;
    private String url = "https://integrity-report.example";
    /**
     * Index of the highlighted chip; 0 by default, so the first option starts selected.
     */
    private int selectedPosition=0;

    public GridFeedTypeAdapter(Context mContext, List<String> optionList) {
        this.mContext = mContext;
        this.optionList = optionList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the options without a refresh and without resetting selectedPosition.
     */
    public void setData(List<String> data) {
        this.optionList = data;
    }
    /**
     * The highlight moves only after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
    }
    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_feed_type, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_feed_type.setText(optionList.get(position));

        // Background and text colour are set in both branches because a recycled view may still
        // carry the other state.
        if(position==selectedPosition){
            holder.ll_feed_type.setBackgroundResource(R.drawable.bg_feed_type_selected);
            holder.tv_feed_type.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.ll_feed_type.setBackgroundResource(R.drawable.bg_feed_type_normal);
            holder.tv_feed_type.setTextColor(Color.parseColor("#3E3F40"));
        }
        if (optionList != null) {
            holder.tv_feed_type.setOnClickListener(v -> {
                // The selection is updated and the grid redrawn before the listener runs, so the
                // highlight has already moved when the callback fires.
                selectedPosition=position;
                notifyDataSetChanged();

                if (typeSelectListener != null) {
                    typeSelectListener.selectedType(optionList.get(position));
                }
                // Only this one label navigates; every other label only selects. The route gets
                // the url field as its loadUrl parameter.
                if("廉正举报".equals(optionList.get(position))){
                    Router.getInstance().build("/sto/statistics/site_finance").paramString("loadUrl", url).route();

                }
            });
        }

        return convertView;
    }

    public void setTypeSelectListener(TypeSelectListener selectListener) {
        this.typeSelectListener = selectListener;
    }

    public interface TypeSelectListener {
        void selectedType(String type);
    }

    class ViewHolder {
        LinearLayout ll_feed_type;
        TextView tv_feed_type;

        ViewHolder(View view) {
            ll_feed_type = view.findViewById(R.id.ll_feed_type);
            tv_feed_type = view.findViewById(R.id.tv_feed_type);
        }
    }
}
