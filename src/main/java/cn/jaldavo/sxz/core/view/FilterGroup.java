/*
 * Presents a two-choice filter grid, reply-required or notice-only, with at most one chip
 * highlighted, plus reset and confirm buttons. clickPosition is the selection state: taps set it,
 * hidePop sets it from a code, reset clears it, and the adapter repaints every chip from it.
 * Confirm converts the position into a code string, "COMMENT", "READ_ONLY" or empty, and reports
 * it to the registered listener.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends LinearLayout {
    private RecyclerView rv_req;
    private QMUIRoundButton tv_resetting, tv_sure;


    private BaseQuickAdapter reqAdapter;
    private BaseQuickAdapter typeAdapter;

    //--------------- 数据
    private List<String> reqList;
    private List<String> typeList;


    private FilterGroupListener filterGroupListener;

    //--------------- 数据
    private String code = "";

    /**
     * This is the selected chip index: -1 for none, 0 for "COMMENT" and 1 for "READ_ONLY",
     * matching the row order of reqList.
     */
    private int clickPosition = -1;

    public FilterGroup(Context context) {
        this(context, null);
    }


    public FilterGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the layout's children directly to this
        // vertical LinearLayout, so the lookups below find them.
        View view = View.inflate(getContext(), R.layout.filter_group, this);
        rv_req = view.findViewById(R.id.rv_req);
        tv_resetting = view.findViewById(R.id.tv_resetting);
        tv_sure = view.findViewById(R.id.tv_sure);
        initGridView(context);
    }

    /**
     * Syncs the highlight with an external code: "COMMENT" selects row 0, "READ_ONLY" selects row
     * 1, and anything else, including null, clears the selection.
     */
    public void hidePop(String code) {
        if ("COMMENT".equals(code)) {
            clickPosition = 0;
        } else if ("READ_ONLY".equals(code)) {
            clickPosition = 1;
        } else {
            clickPosition = -1;
        }
        if (reqAdapter != null) {
            reqAdapter.notifyDataSetChanged();
        }
    }

    private void initGridView(Context context) {
        reqList = new ArrayList<>();
        reqList.add("需回复");
        reqList.add("仅通知");
        // The grid has three columns for two entries, so both chips sit on one row and the third
        // cell stays empty.
        rv_req.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        reqAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rv_task_filter, reqList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setText(CommonUtils.checkIsEmpty(item));
                // Each bind compares its layout position with clickPosition, so a full
                // notifyDataSetChanged is what moves the highlight between chips.
                if (clickPosition == helper.getLayoutPosition()) {
                    tv_content.setBackgroundResource(R.drawable.bg_ffe5d1_4);
                    tv_content.setTextColor(Color.parseColor("#FF6F00"));
                    tv_content.getPaint().setFakeBoldText(true);
                } else {
                    tv_content.setBackgroundResource(R.drawable.bg_f0f4f7_8);
                    tv_content.setTextColor(Color.parseColor("#222222"));
                    tv_content.getPaint().setFakeBoldText(false);
                }
            }
        };
        rv_req.setAdapter(reqAdapter);
        reqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                freshAdapter(false, position);
            }
        });
    }

    private void freshAdapter(boolean isRefresh, int position) {
        // Only the position is used here; it is stored and every chip is rebound.
        clickPosition = position;
        if (reqAdapter != null) {
            reqAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        if (tv_resetting != null) {
            // Reset clears the highlight and the stored code without notifying the listener, so
            // the caller learns of it only on the next confirm.
            tv_resetting.setOnClickListener(view -> {
                freshAdapter(true, -1);
                code = "";

            });
        }
        if (tv_sure != null) {
            tv_sure.setOnClickListener(view -> {
                if (filterGroupListener != null) {
                    // Any position other than -1 and 0 maps to "READ_ONLY"; for example, tapping
                    // the second chip gives position 1 and the code "READ_ONLY". With no listener
                    // registered, code is left unchanged.
                    if (clickPosition == -1) {
                        code = "";
                    } else if (clickPosition == 0) {
                        code = "COMMENT";
                    } else {
                        code = "READ_ONLY";
                    }
                    filterGroupListener.onClickSure(code);
                }
            });
        }
    }


    public void setFileGroupListener(FilterGroupListener filterGroupListener) {
        this.filterGroupListener = filterGroupListener;
    }

    public interface FilterGroupListener {
        void onClickSure(String code);
    }
}
