/*
 * A FrameLayout showing a scrolling month-by-month calendar: a seven-column RecyclerView grid of
 * CalendarManager cells between two dates, with a header TextView that follows the month at the
 * top of the list. The constructor only reads span and mode from XML attributes; the adapter
 * exists only after one of the init overloads runs, so init must come before inMode, setSpan,
 * clearSelected or getSelectDates. init orders its dates, builds the adapter, scrolls to the
 * current month and then hands span and mode to the adapter. Taps on selectable days reach the
 * adapter, which passes each date back through OnSelectListener.
 */
package cn.jaldavo.android.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.date.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class CalendarView extends FrameLayout {

    private RecyclerView mRecyclerView;
    private CalendarViewAdapter adapter;
    private TextView mTitle;
    //选择模式
    private int mode;
    public static final int SINGLE = 0;
    public static final int MULTIPLE = 1;
    private OnSelectListener onSelectListener;
    /**
     * Largest allowed day offset for a MULTIPLE-mode range, read from the span attribute; the
     * default 0 means no limit in the adapter.
     */
    private int span;
    /**
     * Handed to CalendarManager.getCellsList when the cells are built.
     */
    private boolean limit;
    private Date endDate;
    private Date startDate;

    private List<CalendarEntity> cellsList;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.view_calendar, this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTitle = view.findViewById(R.id.title);

        // These values are only stored here; they reach the adapter when init calls
        // setSpan(span).inMode(mode).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        span = typedArray.getInteger(R.styleable.CalendarView_span, 0);
        mode = typedArray.getInteger(R.styleable.CalendarView_mode, SINGLE);
        typedArray.recycle();
    }

    private void initRecycleView() {
        mTitle.setText(TimeUtil.getStringTime(startDate, "yyyy年MM月"));
        adapter = new CalendarViewAdapter(mRecyclerView, CalendarManager.getCellsList(startDate, endDate, limit));
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Day cells take one of the seven columns and title rows take all seven, so each
                // month title fills its own row; the adapter reports position 0 as TYPE_GROUP even
                // when it has a title.
                if (adapter.getItemViewType(position) == CalendarViewAdapter.TYPE_GROUP) {
                    return 1;
                }
                return 7;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager; if no
                // manager is set, position 0 is used.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                int firstVisiblePosition = 0;
                if (layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    layoutManager.findLastVisibleItemPosition();
                }
                // A title row at the top sets the header directly; otherwise a current-month day
                // sets it from its date, and a blank filler cell leaves the header unchanged.
                CalendarEntity groupNameBean = adapter.getItem(firstVisiblePosition);
                if (!TextUtils.isEmpty(groupNameBean.getTitle())) {
                    mTitle.setText(groupNameBean.getTitle());
                } else {
                    if (groupNameBean.isCurrentMonth()) {
                        mTitle.setText(TimeUtil.getStringTime(groupNameBean.getDate(), "yyyy年MM月"));
                    }
                }
            }
        });
        // Goes to the cell just after the current month's title row, or to the top when today's
        // month lies outside the range.
        mRecyclerView.scrollToPosition(getCurentTimePos());

        adapter.setOnItemClickListener(new CalendarViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Date date) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(date);
                }
            }
        });
    }

    /**
     * Finds the title row equal to today formatted as yyyy年MM月, shows it in the header and returns
     * the next index; e.g. a match at index 42 returns 43, and no match returns 0.
     */
    private int getCurentTimePos() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!TextUtils.isEmpty(adapter.getData().get(i).getTitle()) &&
                    TextUtils.equals(adapter.getData().get(i).getTitle(), TimeUtil.getStringTime(new Date(), "yyyy年MM月"))) {
                mTitle.setText(adapter.getData().get(i).getTitle());
                return i + 1;
            }
        }
        return 0;
    }

    public void clearSelected(){
        adapter.clearSelected();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public CalendarView init(Date startDate, Date endDate) {
        return init(startDate, endDate, false);
    }

    /**
     * Orders the two dates so startDate is never the later one; e.g. init(March, January, x) shows
     * January through March.
     */
    public CalendarView init(Date date1, Date date2, boolean limit) {
        Date startDate, endDate;
        // 较早的日期作为开始日期
        if (date1.getTime() > date2.getTime()) {
            startDate = date2;
            endDate = date1;
        } else {
            startDate = date1;
            endDate = date2;
        }
        this.limit = limit;
        this.endDate = endDate;
        this.startDate = startDate;
        // Must run before the line below, because setSpan and inMode write to the adapter created
        // here.
        initRecycleView();
        return setSpan(span).inMode(mode);
    }

    /**
     * Range from startDate to now; a future startDate is swapped by the ordering above and becomes
     * the end.
     */
    public CalendarView init(Date startDate) {
        return init(startDate, new Date());
    }

    public CalendarView init(Date startDate, boolean limit) {
        return init(startDate, new Date(), limit);
    }

    public CalendarView inMode(int mode) {
        adapter.inMode(mode);
        return this;
    }

    public CalendarView setSpan(int span) {
        adapter.setSpan(span);
        return this;
    }

    /**
     * SINGLE mode gives at most one date, MULTIPLE mode gives the start and then the end, each
     * only once it is set.
     */
    public List<Date> getSelectDates() {
        return adapter.getSelectDates();
    }

    public interface OnSelectListener {
        void onSelect(Date date);
    }
}
