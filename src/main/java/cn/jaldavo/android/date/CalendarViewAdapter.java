/*
 * Backs the calendar grid: each CalendarEntity becomes a day cell or, if it has a title and is not
 * at position 0, a full-width month title row. Taps on selectable days go through modeType, which
 * in SINGLE mode records one position and in MULTIPLE mode alternates between setting a range
 * start and a range end checked against span. Selection is kept only as indexes into dataList, and
 * each change calls notifyDataSetChanged so onBindViewHolder repaints every cell from those
 * indexes. inMode and setSpan just store values, which apply at the next bind or tap.
 */
package cn.jaldavo.android.date;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.date.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CalendarEntity> dataList = new ArrayList<>();
    public static final int TYPE_GROUP = 1;
    private static final int TYPE_LINE = 2;
    private Context mContext;
    /**
     * Largest allowed day offset between range start and end; 0 or less means no limit.
     */
    public int span = 0;
    //选择模式（单选，多选）
    private int mode = 0;
    /**
     * Counts accepted MULTIPLE-mode taps: an even count means the next tap starts a range, an odd
     * count means it ends one.
     */
    private int clickCount = 0;
    /**
     * Indexes into dataList, with -1 for none; startPosition and endPosition serve MULTIPLE mode,
     * currentPosition serves SINGLE mode.
     */
    private int startPosition = -1;
    private int endPosition = -1;
    private int currentPosition = -1;

    private OnItemClickListener onItemClickListener;

    public CalendarViewAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    public CalendarViewAdapter(RecyclerView recyclerView, List<CalendarEntity> datas) {
        mContext = recyclerView.getContext();
        addData(datas);
    }

    public List<CalendarEntity> getData() {
        return dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_GROUP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_calendarview, parent, false);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_line, parent, false);
            holder = new LineViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LineViewHolder) {
            if (!TextUtils.isEmpty(dataList.get(position).getTitle())) {
                ((LineViewHolder) holder).title.setText(dataList.get(position).getTitle());
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (dataList.get(position) != null) {
                // Cells outside the current month are blank placeholders; a current-month cell
                // shows its day of the month from Date.getDate().
                if (dataList.get(position).isCurrentMonth()) {
                    if (dataList.get(position).getDate() != null) {
                        viewHolder.tv.setText(String.valueOf(dataList.get(position).getDate().getDate()));
                    }
                } else {
                    viewHolder.tv.setText("");
                }

                // isSelect also gates taps in the click listener below, so tappable days get dark
                // text and the others grey.
                if (dataList.get(position).isSelect()) {
                    viewHolder.tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    viewHolder.tv.setTextColor(Color.parseColor("#999999"));
                }
            }
            // A start with no end gets the start shape; inside a finished range the two ends get
            // start and end shapes and the days between a filled colour; all other cells are set
            // back to white, which also clears recycled views. If the end lies before the start,
            // no position meets start <= position <= end, so nothing is highlighted.
            if (mode == CalendarView.MULTIPLE) {
                if (startPosition == position && endPosition == -1 && dataList.get(position).isSelect()) {  //开始
                    viewHolder.tv.setBackgroundResource(R.drawable.shape_first);
                    viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    // 和开始的位置进行比较，即重新设置结束位置的下表
                } else if (startPosition > -1 && endPosition > -1 && position >= startPosition && position <= endPosition && dataList.get(position).isSelect()) {
                    if (startPosition == position) {
                        viewHolder.tv.setBackgroundResource(R.drawable.shape_first);
                    } else if (endPosition == position) {
                        viewHolder.tv.setBackgroundResource(R.drawable.shape_end);
                    } else {
                        viewHolder.tv.setBackgroundResource(R.color.color_FFD9C0);//FFD9C0
                    }
                    viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    viewHolder.tv.setBackgroundResource(R.color.white);
                }
            } else if (mode == CalendarView.SINGLE){
                if (currentPosition == position && dataList.get(position).isSelect()){
                    viewHolder.tv.setBackgroundResource(R.drawable.shape_single);
                    viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.white));
                }else{
                    viewHolder.tv.setBackgroundResource(R.color.white);
                }
            }
            // The listener keeps the position from bind time, and taps on days whose isSelect is
            // false do nothing.
            viewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dataList.get(position).isSelect()){
                        modeType(position);
                    }
                }
            });
        }
    }


    /**
     * Appends instead of replacing, then repaints the whole list.
     */
    public void addData(List<CalendarEntity> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearSelected() {
        // Resetting the tap count makes the next MULTIPLE tap start a new range; currentPosition
        // is left alone, so a SINGLE selection survives.
        startPosition = endPosition = -1;
        clickCount = 0;
        notifyDataSetChanged();
    }

    /**
     * 获取选中的日期
     */
    public List<Date> getSelectDates() {
        List<Date> dates = new ArrayList<>();
        if (mode == CalendarView.SINGLE) {
            // The bounds checks turn the -1 "unset" marker, or an index past the list end, into an
            // empty result.
            if (currentPosition >= 0 && currentPosition <= dataList.size() - 1) {
                dates.add(dataList.get(currentPosition).getDate());
            }
        } else {
            if (startPosition >= 0 && startPosition <= dataList.size() - 1) {
                dates.add(dataList.get(startPosition).getDate());
            }
            if (endPosition >= 0 && endPosition <= dataList.size() - 1) {
                dates.add(dataList.get(endPosition).getDate());
            }
        }
        return dates;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 选择模式
     */
    private void modeType(int position) {
        if (mode == CalendarView.MULTIPLE) {
            // The first tap of each pair sets a new start and drops the old end, and it is
            // reported to the listener at once.
            if (clickCount % 2 == 0) {
                startPosition = position;
                endPosition = -1;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(dataList.get(position).getDate());
                }
            } else {
                // The end is accepted when span is 0 or less, or when TimeUtil.getOffectDay
                // between this day and the start is below span; e.g. with span 7 an offset of 6 is
                // accepted and 7 is rejected.
                if (span <= 0 || TimeUtil.getOffectDay(dataList.get(position).getDate().getTime(), dataList.get(startPosition).getDate().getTime()) < span){
                    endPosition = position;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(dataList.get(position).getDate());
                    }
                }else{
                    // A rejected end is reported as null and returns before clickCount++, so the
                    // range stays open and the next tap is again taken as an end.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null);
                    }
                    return;
                }
            }
            clickCount++;
        } else if (mode == CalendarView.SINGLE) {
            // SINGLE mode keeps no tap count; each tap replaces the selection and repaints.
            currentPosition = position;
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(dataList.get(position).getDate());
            }
        }

    }

    public CalendarEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always counts as a day cell even if titled; any other entry with a title
        // becomes a full-width title row.
        if (position != 0 && !TextUtils.isEmpty(dataList.get(position).getTitle())) {
            return TYPE_LINE;
        }
        return TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 设置模式
     *
     * @param mode SINGLE 单选，MULTIPLE 多选
     */
    public void inMode(int mode) {
        // No repaint is requested here; the new mode shows at the next bind, and taps already
        // follow it.
        this.mode = mode;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
        }
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {
        View line;
        TextView title;
        LinearLayout root;

        public LineViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            title = view.findViewById(R.id.title);
            root = view.findViewById(R.id.root);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(Date date);
    }
}
