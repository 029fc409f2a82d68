/*
 * Shows a bottom dialog for choosing a pickup date and a time slot, with one list of dates and one
 * list of the selected date's slots. The constructor marks the first date as selected, copies its
 * slots into timeList and makes its first slot the default choice if that slot is selectable.
 * currentDate, dateTittle, timeList and timeDialogBean carry the choice between the two lists'
 * click handlers and the submit button. Submit does nothing until a listener is set through
 * setCurrentViewListener; after that it checks for a date and a time, passes the date title and
 * two "date time" strings, and dismisses.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DateDialogBean;
import cn.jaldavo.sxz.core.bean.TimeDialogBean;
import cn.jaldavo.sxz.core.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class ExpectPickUpDialog extends Dialog {

    private RecyclerView rv_date;
    private RecyclerView rv_time;
    private BaseQuickAdapter dateAdapter;
    private BaseQuickAdapter timeAdapter;
    private List<DateDialogBean> optionalTimeList;
    /**
     * Slots shown in the time list. A date tap switches this reference to the tapped date's own
     * slot list, so slot clicks clear the checks on the list that is on screen.
     */
    private List<TimeDialogBean> timeList;

    private ICallbackViewListener listener;
    private String currentDate = "";
    private String dateTittle = "";
    /**
     * The chosen slot; null means no time has been picked yet, and submit then asks for one.
     */
    private TimeDialogBean timeDialogBean;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private View contentView;

    /**
     * optionalTime must contain at least one date, because the first entry's slots, date and title
     * are read directly.
     */
    public ExpectPickUpDialog(Context context, List<DateDialogBean> optionalTime) {
        super(context, R.style.ChooseDataDialog);
        contentView = View.inflate(context, R.layout.dialog_expect_pickup, null);
        this.setContentView(contentView);
        this.optionalTimeList = optionalTime;
        if(timeList==null){
            timeList = new ArrayList<>();
        }
        timeList.clear();
        // Copies the first date's slots, so at first the time adapter shows a separate list rather
        // than the bean's own list.
        timeList.addAll(optionalTime.get(0).getTimeList());
        currentDate = optionalTime.get(0).getDate();
        dateTittle = optionalTime.get(0).getTitle();

        // The first slot is the default submission only when the first day has slots and that
        // slot is selectable; otherwise submit asks for a time.
        if(optionalTime.get(0).getTimeList() != null &&  optionalTime.get(0).getTimeList().size()>0
                && optionalTime.get(0).getTimeList().get(0).isSelectable()){
            timeDialogBean = optionalTime.get(0).getTimeList().get(0);
        }

        // Marks the first date as selected so that its row is highlighted on first display.
        optionalTime.get(0).setSelected(true);//默认选择第一天
        initView(contentView, context);
        initWindow();


    }

    private void initWindow() {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View contentView, Context context) {
        rv_date = contentView.findViewById(R.id.rv_date);
        rv_time = contentView.findViewById(R.id.rv_time);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        QMUIRoundButton btnSubmit = contentView.findViewById(R.id.btn_submit);

        ivClose.setOnClickListener((v) -> {
            this.dismiss();
        });

        // Without a listener, tapping submit has no effect. With one, an empty date or a null slot
        // shows a warning toast instead of submitting.
        btnSubmit.setOnClickListener(v -> {
            if(listener !=null){
                if(TextUtils.isEmpty(currentDate)){
                    MyToastUtils.showWarnToast("请选择日期");
                    return;
                }

                if(timeDialogBean==null){//未选择时间
                    MyToastUtils.showWarnToast("请选择时间");
                    return;
                }

                // Each time argument is currentDate, a space, then the slot's start or end time.
                // For example, a slot from 09:00 to 11:00 gives currentDate followed by " 09:00"
                // and " 11:00".
                listener.selectedItem(dateTittle,currentDate+" "+timeDialogBean.getStartTime(),currentDate+" "+timeDialogBean.getEndTime());
                this.dismiss();
            }
        });




        initRv(context);
    }

    private void initRv(Context context) {

        rv_date.setLayoutManager(new LinearLayoutManager(context));
        dateAdapter = new BaseQuickAdapter<DateDialogBean, BaseViewHolder>(R.layout.recycle_item_date_dialog,optionalTimeList) {
            @Override
            protected void convert(BaseViewHolder helper, DateDialogBean item) {
                TextView tvDate = helper.itemView.findViewById(R.id.tv_date);

                tvDate.setBackgroundColor(item.isSelected()? Color.WHITE:Color.parseColor("#F5F5F5"));
                tvDate.setText(item.getTitle());
                tvDate.setTextColor(Color.parseColor(item.isSelected()? "#FF6F00":"#3E3F40"));

                helper.itemView.setOnClickListener(v -> {
                    // Dates are matched by title. The matching entry becomes selected and supplies
                    // currentDate and dateTittle, and every other date is deselected.
                    for(int i=0;i<optionalTimeList.size();i++){
                        if(item.getTitle().equals(optionalTimeList.get(i).getTitle())){
                            optionalTimeList.get(i).setSelected(true);

                            currentDate = item.getDate();
                            dateTittle = item.getTitle();
                        }else {
                            optionalTimeList.get(i).setSelected(false);
                        }

                    }

                    // Redraws the date list so that only the tapped date is highlighted.
                    dateAdapter.setNewData(optionalTimeList);

                    if(timeAdapter !=null){

                        // Clears any check on the new date's slots, shows them, and points
                        // timeList at that list so single-selection works on the slots now
                        // displayed.
                        for(int i=0;i<item.getTimeList().size();i++){
                            item.getTimeList().get(i).setChecked(false);
                        }

                        timeAdapter.setNewData(item.getTimeList());
                        timeList = item.getTimeList();
                    }

                    // Changing the date always drops the previous slot choice, so submit asks for
                    // a time until a slot is tapped.
                    timeDialogBean=null;
                });

            }
        };
        rv_date.setAdapter(dateAdapter);



        rv_time.setLayoutManager(new LinearLayoutManager(context));
        timeAdapter = new BaseQuickAdapter<TimeDialogBean, BaseViewHolder>(R.layout.recycle_item_time_dialog,timeList) {
            @Override
            protected void convert(BaseViewHolder helper, TimeDialogBean item) {
                TextView tvTime = helper.itemView.findViewById(R.id.tv_time);

                // Both times are parsed as HH:mm, and the difference is in milliseconds. A span
                // longer than three hours (10,800,000 ms) shows only the end time with a "前"
                // suffix: 09:00 to 18:00 shows "18:00前", while 09:00 to 11:00 shows "09:00 -
                // 11:00".
                long intervalTime = DateUtils.getLongTimeByTimeWithFomart(item.getEndTime(),"HH:mm")-DateUtils.getLongTimeByTimeWithFomart(item.getStartTime(),"HH:mm");
                long threeHourTime=  3*60*60*1000;

                if(intervalTime>threeHourTime){
                    tvTime.setText(String.format("%s前",item.getEndTime()));
                }else {
                    tvTime.setText(item.getStartTime()+" - "+item.getEndTime());
                }


                if(!item.isSelectable()){//不可选
                    tvTime.setTextColor(Color.parseColor("#CCCCCC"));
                }
                // Unselectable slots show the tv_type label, and the checked slot shows the
                // iv_selected marker.
                helper.setVisible(R.id.tv_type,!item.isSelectable());
                helper.setVisible(R.id.iv_selected,item.isChecked());
                TextView tvTimeColor = helper.itemView.findViewById(R.id.tv_time);
                if(item.isChecked()){
                    tvTimeColor.setTextColor(Color.parseColor("#FF6F00"));
                }else {
                    tvTimeColor.setTextColor(Color.parseColor("#3E3F40"));
                }



                helper.itemView.setOnClickListener(v -> {

                    // Taps on unselectable slots are ignored, so they can never become
                    // timeDialogBean.
                    if(!item.isSelectable())return;

                  //单选
                    for(int i=0;i<timeList.size();i++){
                        timeList.get(i).setChecked(false);
                    }

                    // After every slot in timeList is unchecked, only the tapped slot is checked
                    // and stored as the current choice.
                    item.setChecked(true);
                    timeDialogBean = item;

                    // Redraws the slot list to show the new single selection.
                    timeAdapter.setNewData(timeList);
                });

            }
        };
        rv_time.setAdapter(timeAdapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setCurrentViewListener(ICallbackViewListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the date title and the start and end strings that submit builds.
     */
    public interface ICallbackViewListener{
        /**
         *选中选项回调
         */
        void selectedItem(String date,String startTime,String endTime);
    }


}
