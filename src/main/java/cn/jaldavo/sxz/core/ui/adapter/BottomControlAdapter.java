/*
 * Supplies the five cells of a bottom tab bar from three arrays indexed by position: titles, idle
 * icons and selected icons. The selected index and the unread count are fields. setCurrent and
 * setCountBadge change them and call notifyDataSetChanged, so every cell is rebound. getView then
 * paints the selected cell orange with its selected icon and shows the badge only on the messages
 * tab.
 */
package cn.jaldavo.sxz.core.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;

public class BottomControlAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index of the highlighted tab, 0 by default; nothing range-checks it, so a value outside 0..4
     * matches no cell and leaves every tab unhighlighted.
     */
    private int current = 0;
    private final String[] tables_title = {"首页", "发现", "扫一扫","消息", "我的"};
    /**
     * Both icon arrays must keep the length and order of tables_title, because getView indexes all
     * three with the same position; the middle scan tab uses the white circle in both states.
     */
    private final int[] tables_no = {R.drawable.tab_home_no, R.drawable.tab_discory_no, R.drawable.bg_tab_circle_white, R.drawable.tab_message_no, R.drawable.tab_user_no};
    private final int[] tables_yes = {R.drawable.tab_home_yes, R.drawable.tab_discory_yes,R.drawable.bg_tab_circle_white, R.drawable.tab_message_yes, R.drawable.tab_user_yes};
    /**
     * Unread count; zero or a negative value hides the badge.
     */
    private  int countBadge = 0;

    public BottomControlAdapter(Context context) {
        this.context = context;
    }

    public void setCountBadge(int count) {
        this.countBadge = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tables_title.length;
    }

    @Override
    public String getItem(int position) {
        return tables_title[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled cell already carries its ViewHolder in the tag, so only new cells are
        // inflated and have their views looked up.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_bottom, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.iv_table = (ImageView) convertView.findViewById(R.id.iv_table);
            holder.tv_table = (TextView) convertView.findViewById(R.id.tv_table);
            holder.tv_countBadge = (TextView) convertView.findViewById(R.id.tv_countBadge);
        }
        Resources resources = context.getResources();
        holder.tv_table.setText(tables_title[position]);
        holder.tv_table.setTextColor(position == current ? resources.getColor(R.color.color_FF6f00) : resources.getColor(R.color.color_9FA3A6));
        holder.iv_table.setImageResource(position == current ? tables_yes[position] : tables_no[position]);
        // The badge is matched by the title text 消息 rather than by index, so it follows that entry
        // wherever it sits. With countBadge 3 that cell shows 3, and every other cell hides its
        // badge with GONE, so a recycled cell never keeps an old number.
        if (countBadge > 0 && TextUtils.equals(tables_title[position],"消息")) {
            holder.tv_countBadge.setVisibility(View.VISIBLE);
            holder.tv_countBadge.setText(String.valueOf(countBadge));
        }else {
            holder.tv_countBadge.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setCurrent(int current) {
        this.current = current;
        notifyDataSetChanged();
    }

    public int getCurrent() {
        return current;
    }

    class ViewHolder {
        ImageView iv_table;
        TextView tv_table;
        TextView tv_countBadge;
    }
}
