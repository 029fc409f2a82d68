/*
 * Bottom sheet for picking one notification method from five SmsSendType values, remembered in
 * shared preferences under "sms_send_type". The constructor reads the stored code and checks the
 * matching entry before the list is built, so the adapter shows that entry selected from the
 * start. A tap only moves the checked flag. Confirm copies checked into preChecked, reports the
 * checked entry through OnResultListener, stores its code and closes. Cancel restores checked from
 * preChecked and closes.
 */
package cn.jaldavo.sxz.core.ui.sms.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.sms.SmsSendType;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsSendTypeBean;
import cn.jaldavo.sxz.core.view.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectSmsSendTypeDialog extends BottomSheetDialog {
    private RecyclerView rv;

    /**
     * The five entries in display order; the adapter is given this same list, so flag changes here
     * appear after a refresh.
     */
    private List<SmsSendTypeBean> sendTypeData = new ArrayList<>(5);
    private BaseQuickAdapter<SmsSendTypeBean, BaseViewHolder> adapter;
    private TextView tvCancel, tvSure;
    private OnResultListener onResultListener = null;
    private BottomSheetBehavior<FrameLayout> mBehavior;

    public SelectSmsSendTypeDialog(Context context) {
        super(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_send_message_setting, null);
        setContentView(view);
        // When the content's parent is a FrameLayout, its behavior is kept so onStart can expand
        // the sheet.
        if (view.getParent() instanceof FrameLayout) {
            mBehavior =
                    BottomSheetBehavior.from(((FrameLayout) view.getParent()));
        }
        // Reading the stored code before building the list means the saved choice is already
        // checked when the adapter first draws.
        String sendType = SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("sms_send_type", "");
        getSendTypeData(sendType);
        initView();
        initRecyclewView(context);
    }

    private void getSendTypeData(String sendType) {

        sendTypeData.add(addData(SmsSendType.SMS));
        sendTypeData.add(addData(SmsSendType.CLOUD_CALL));
        sendTypeData.add(addData(SmsSendType.SMS_FAIL_CLOUD));
        sendTypeData.add(addData(SmsSendType.CLOUD_FAIL_SMS));
        sendTypeData.add(addData(SmsSendType.SMS_CLOUD));

        // Matching is by text: each bean's code goes through String.valueOf and is compared with
        // the stored string, which confirm writes as the code plus an empty string.
        for (SmsSendTypeBean sendTypeBean : sendTypeData) {
            if (TextUtils.equals(String.valueOf(sendTypeBean.getCode()), sendType)) {
                sendTypeBean.setChecked(true);
            }
        }
    }

    /**
     * Builds a bean from the type's display name and its type value.
     */
    private SmsSendTypeBean addData(SmsSendType smsSendType) {
        return new SmsSendTypeBean(smsSendType.getSendTypeName(), smsSendType.getType());
    }

    private void initRecyclewView(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new BaseQuickAdapter<SmsSendTypeBean, BaseViewHolder>(R.layout.item_sms_send_type) {
            @Override
            protected void convert(BaseViewHolder helper, SmsSendTypeBean item) {
                helper.setText(R.id.tvName, item.getSendType());
                // setGone with true shows the checkbox and with false hides it, so only the
                // checked row shows it; that row also gets orange text.
                helper.setGone(R.id.checkbox, item.isChecked());
                helper.setTextColor(R.id.tvName, Color.parseColor(item.isChecked() ? "#FF6F00" : "#313233"));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared before the tapped one is set, keeping one choice per tap,
                // and the whole list is redrawn.
                for (SmsSendTypeBean smsSendTypeBean : sendTypeData) {
                    smsSendTypeBean.setChecked(false);
                }
                sendTypeData.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(dividerItemDecoration);
        // setNewData gives the adapter the same sendTypeData list that the click handler edits.
        adapter.setNewData(sendTypeData);
        rv.setAdapter(adapter);
    }

    private void initView() {
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvCancel = (TextView) findViewById(R.id.tvCancel);

        rv = (RecyclerView) findViewById(R.id.rv);
        tvSure.setOnClickListener(view -> {

        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every flag is copied into preChecked first; then each checked entry is reported
                // and has its code saved. With nothing checked, only a toast is shown and the
                // sheet stays open, though the snapshot has already been taken.
                boolean isCheck = false;
                for (SmsSendTypeBean sendType : sendTypeData) {
                    sendType.setPreChecked(sendType.isChecked());
                    if (sendType.isChecked() && onResultListener != null) {
                        onResultListener.onConfirm(sendType);
                    }
                    if (sendType.isChecked()) {
                        isCheck = true;
                        //保存
                        SPUtils.getInstance(AppBaseWrapper.getApplication()).put("sms_send_type", sendType.getCode() + "");
                    }
                }
                if (!isCheck) {
                    MyToastUtils.showInfoToast("还未选择通知方式");
                    return;
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rolls every checked flag back to the last confirmed snapshot.
                for (SmsSendTypeBean datum : sendTypeData) {
                    datum.setChecked(datum.isPreChecked());
                }
                dismiss();
            }
        });
        // A touch outside or back closes the sheet without the cancel button's rollback, so
        // unconfirmed taps stay checked.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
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

    public interface OnResultListener {
        void onConfirm(SmsSendTypeBean sendType);
    }


}
