/*
 * Bottom dialog with two single-choice lists, one of letters and one of numbers, each backed by
 * its own list of SmsNumberBean. A tap only moves the check flag within its list. Confirm copies
 * each check flag into preCheck and reports the checked values through OnResultListener. Cancel
 * rolls the check flags back from preCheck. The beans live as long as the dialog, so showing the
 * same instance again shows the last confirmed choice.
 */
package cn.jaldavo.sxz.core.ui.sms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsNumberBean;
import cn.jaldavo.sxz.core.view.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class SelectNumberDialog extends Dialog{
    private LinearLayout llTitle;
    private TextView tvSure;
    private TextView tvCancel;
    private View line;
    private RecyclerView rv;
    private Context mContext;
    private RecyclerView rvnumber;
    /**
     * Labels for the letter list: "无" first, then A to Z, 27 entries in all.
     */
    private String[] letters = {"无","A","B","C","D","E","F","G","H","I","J","K","L","M"
            ,"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private List<SmsNumberBean> leftDatas ;
    private List<SmsNumberBean> rightDatas ;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private OnResultListener onResultListener=null;
    /**
     * Last confirmed values. Both start empty, and each keeps its old value when its list has
     * nothing checked at confirm time.
     */
    String left ="";
    String right ="";

    public SelectNumberDialog( Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        View view = View.inflate(context, R.layout.dialog_select_number, null);
        setContentView(view);
        // Views are looked up after setContentView; the cancel and confirm handlers read leftDatas
        // and rightDatas only when tapped, by which time both lists are assigned.
        initView();
        leftDatas = getAlphabeData();
        rightDatas = getData();

        initRecyclewView(rv,leftDatas);
        initRecyclewView(rvnumber,rightDatas);
    }
    /**
     * One bean per entry of letters, in order, so a list position equals the index into letters.
     */
    private List<SmsNumberBean> getAlphabeData() {
        List<SmsNumberBean> data = new ArrayList<>(31);
        for (String letter : letters) {
            data.add(new SmsNumberBean(letter));
        }
        return data;

    }

    /**
     * The loop bound is inclusive, giving 32 beans: "无" at position 0, then "1" to "31" at
     * positions 1 to 31, built with the two-argument constructor.
     */
    private List<SmsNumberBean> getData() {
        List<SmsNumberBean> data = new ArrayList<>(31);
        for (int i =0;i<=31;i++) {
            if(i==0){
                data.add(new SmsNumberBean("无"));
            }else{
                data.add(new SmsNumberBean(""+i,true));
            }
        }
        return data;

    }

    /**
     * Used for both lists; the click handler captures the data list it was given, so each list
     * clears and sets checks only within itself.
     */
    private void initRecyclewView(RecyclerView recyclerView,List<SmsNumberBean> data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<SmsNumberBean, BaseViewHolder> adapter = new BaseQuickAdapter<SmsNumberBean, BaseViewHolder>(R.layout.item_sms_number_new, data) {
            @Override
            protected void convert(BaseViewHolder helper, SmsNumberBean item) {
                helper.setText(R.id.title, item.getNumber() + "");
                // Checked rows are drawn in orange, all others in dark grey.
                helper.setTextColor(R.id.title, Color.parseColor(item.isCheck() ? "#FF6800" : "#313233"));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps at most one check per
                // list, and the full refresh repaints both the old and the new row.
                for (SmsNumberBean datum : data) {
                    datum.setCheck(false);
                }
                data.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        line = findViewById(R.id.line);
        rv = (RecyclerView) findViewById(R.id.rv);
        rvnumber = (RecyclerView) findViewById(R.id.rvnumber);
        //点击外面不关闭
        setCanceledOnTouchOutside(false);
        // Back still dismisses the dialog, which skips the cancel button's rollback, so
        // unconfirmed taps stay checked.
        setCancelable(true);

        // Cancel discards taps made since the last confirm by restoring each check flag from
        // preCheck in both lists.
        tvCancel.setOnClickListener(view -> {
            for (SmsNumberBean datum : leftDatas) {
                datum.setCheck(datum.isPreCheck());
            }
            for (SmsNumberBean datum : rightDatas) {
                datum.setCheck(datum.isPreCheck());
            }
            dismiss();
        });
        // Confirm snapshots check into preCheck so a later cancel returns here; the checked
        // letter's value goes to right and the checked number's value to left, and both are passed
        // to onConfirm as (left, right).
        tvSure.setOnClickListener(view -> {
            for (SmsNumberBean  datum : leftDatas) {
                datum.setPreCheck(datum.isCheck());
                if(datum.isCheck()){
                    right = datum.getNumber();
                }
            }
            for (SmsNumberBean datum : rightDatas) {
                datum.setPreCheck(datum.isCheck());
                if(datum.isCheck()){
                    left = datum.getNumber();
                }
            }
            if (onResultListener != null) {
                onResultListener.onConfirm(left,right);
            }
            dismiss();
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //让dialog全部展示出来
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public interface OnResultListener{
        void onConfirm(String left,String right);
    }
}
