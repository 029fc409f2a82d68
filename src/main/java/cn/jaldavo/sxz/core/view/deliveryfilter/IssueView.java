/*
 * A two-column picker of issue types loaded through IssueExpressDbEngine. The left list shows
 * first-level entries, and the right list shows the second-level entries of the selected left row.
 * initView loads the first level, marks row 0 selected and fills the right list with its children.
 * Tapping a left row reloads the right list from the database. Tapping a right row writes its
 * name, parent code and code into keys 10, 11 and 12 of one SparseArray and sends it to onCheck,
 * and reset blanks those keys and sends the array again.
 */
package cn.jaldavo.sxz.core.view.deliveryfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jaldavo.db.engine.IssueExpressDbEngine;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.core.R;

import java.util.List;

public class IssueView extends FrameLayout implements IFilterViewChild {

    private ListView lv_parent, lv_issue;
    private IssueExpressDbEngine engine;
    private OnCheckedListener mOnCheckedListener;
    /**
     * Keys 10, 11 and 12 carry the chosen issue's name, parent code and code. The same instance
     * goes to onCheck every time.
     */
    private SparseArray<String> checkedText = new SparseArray();

    public IssueView(Context context) {
        super(context);
        initView();

    }

    public IssueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IssueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        View rootView = View.inflate(getContext(), R.layout.delivery_issue_view, this);
        lv_parent = (ListView) rootView.findViewById(R.id.lv_parent);
        lv_issue = (ListView) rootView.findViewById(R.id.lv_issue);
        // Reset removes the left highlight (index -1 matches no row) and empties the right list.
        // It stores empty strings rather than removing keys, so the listener still sees keys 10 to
        // 12. The panel is not dismissed.
        rootView.findViewById(R.id.btn_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentAdapter.setIndex(-1);
                issueAdapter.setData(-1, null);

                checkedText.put(10, "");
                checkedText.put(11, "");
                checkedText.put(12, "");

                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onCheck(checkedText);
                }
            }
        });
        View vBack = rootView.findViewById(R.id.v_back);
        rootView.findViewById(R.id.lv_parent);
        // Back only asks the listener to close the panel.
        vBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.dismiss();
                }
            }
        });
        // Kept in a field because left-row taps query the second level later.
        engine = DbEngineUtils.getCommonDbEngine(IssueExpressDbEngine.class);
        List<IssueExpress> listFirst = engine.getFirstLevelData();
        parentAdapter = new ParentAdapter(listFirst);
        lv_parent.setAdapter(parentAdapter);
        issueAdapter = new IssueAdapter(null);
        lv_issue.setAdapter(issueAdapter);
        // Children are fetched only when a non-null first row exists. Otherwise the right list
        // stays empty, though row 0 is still marked selected below.
        if (listFirst != null && !listFirst.isEmpty() && listFirst.get(0) != null) {
            List<IssueExpress> listSecond = engine.getSecondLevelData(listFirst.get(0).getCode());
            issueAdapter.setData(0, listSecond);
        }
        parentAdapter.setIndex(0);
    }

    @Override
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ancestor visibility changes also arrive here; only GONE is forwarded as gone.
        if (visibility == View.GONE) {
            if (mOnCheckedListener != null) {
                mOnCheckedListener.gone();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach forwards gone too, so hiding and then removing the panel reports it twice.
        super.onDetachedFromWindow();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.gone();
        }
    }

    /**
     * Left-column adapter; index is the highlighted row, or -1 for none. getItem and getItemId
     * return null and 0, and rows are read straight from data in getView.
     */
    class ParentAdapter extends BaseAdapter {
        private List<IssueExpress> data;
        private int index = -1;

        public ParentAdapter(List<IssueExpress> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView never calls data.get on null.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Redraws every visible row so that the old highlight is cleared and the new one applied.
         */
        public void setIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows carry their Holder as a tag, so the view lookups run only when a row
            // is first inflated.
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.delivery_item_issue_view, parent, false);
                holder = new Holder();
                convertView.setTag(holder);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.view =  convertView.findViewById(R.id.view);
            }
            final IssueExpress issueExpress = data.get(position);
            // Size, color and background are set on every bind because a recycled row may come
            // from a previously selected position.
            boolean selected = index == position;
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.tv.setTextColor(Color.parseColor(selected ? "#FF5E00" : "#333333"));
            holder.tv.setBackgroundColor(Color.parseColor(selected ? "#ffffff" : "#f6f6f6"));
            holder.view.setVisibility(View.GONE);
            // Numbering is 1-based: position 2 with name N shows "3.N".
            holder.tv.setText((position + 1) + "." + issueExpress.getName());
            // Each bind creates a listener capturing this row's position and entry. A tap
            // highlights the row and replaces the right list with children of its code, passing
            // this position on for their numbering.
            holder.tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIndex(position);
                    List<IssueExpress> listSecond = engine.getSecondLevelData(issueExpress.getCode());
                    issueAdapter.setData(position, listSecond);
                }
            });
            return convertView;
        }
    }


    /**
     * Right-column adapter; parentIndex is the left row these entries belong to and is used only
     * in the labels.
     */
    class IssueAdapter extends BaseAdapter {
        private List<IssueExpress> data;
        private int parentIndex;

        public IssueAdapter(List<IssueExpress> data) {
            this.data = data;
        }

        /**
         * Index and list are replaced together so the numbering prefix matches the rows shown.
         * Reset passes -1 and null, which gives zero rows.
         */
        public void setData(int index, List<IssueExpress> data) {
            this.parentIndex = index;
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                // Shares the left column's row layout but never fills Holder.view, so that field
                // stays null here.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.delivery_item_issue_view, parent, false);
                holder = new Holder();
                convertView.setTag(holder);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
            }
            final IssueExpress issueExpress = data.get(position);
            // Two-level label: parentIndex 2 and position 0 give "3.1 " before the name.
            holder.tv.setText((parentIndex + 1) + "." + (position + 1) + " " + issueExpress.getName());
            holder.tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keys are written only when a listener is set, and the panel stays open
                    // after onCheck.
                    if (mOnCheckedListener != null) {
                        checkedText.put(10, issueExpress.getName());
                        checkedText.put(11, issueExpress.getParentCode());
                        checkedText.put(12, issueExpress.getCode());
                        mOnCheckedListener.onCheck(checkedText);
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Row cache used by both adapters; view is filled only by the left column.
     */
    class Holder {
        TextView tv;
        View view;
    }

    /**
     * Assigned in initView and read later by the reset button and by left-row taps.
     */
    private ParentAdapter parentAdapter;
    private IssueAdapter issueAdapter;


}
