/*
 * Shows a bottom dialog that lists delay reasons from a DelayCheckWeightBean, with the first
 * reason selected by default. On confirm it posts the order id, the logged-in user's code and real
 * name, and the chosen reason through HomeApi.delayCheckWeight. The constructor copies the reasons
 * into mList, inflates the layout and then calls initView, which sets up the window and the reason
 * list. The adapter renders from the bean's own reason list, while save reads mList, so both index
 * the same reason content. mSelectPos is shared by row rendering, the row click handler and save;
 * on a successful request the dialog dismisses and calls OnResultListener with an empty string.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DelayCheckWeightBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 延迟称重弹窗
 */
public class DelayCheckWeightDialog extends Dialog {

    /**
     * Index of the highlighted reason. Starting at 0 makes the first row selected before any tap,
     * and save uses this index to pick the text from mList.
     */
    private int mSelectPos = 0;
    /**
     * Reason texts that save reads. The list stays empty when the bean is null or has no reasons.
     */
    private List<String> mList = new ArrayList<>();
    private String mOrderId; // 运单id
    private DelayCheckWeightBean mDelayBean; // 查询服务器返回的数据
    private DelayCheckWeightDialog.OnResultListener onResultListener = null;
    private Context mContext;

    public DelayCheckWeightDialog(Context context, String orderId, DelayCheckWeightBean delayBean, OnResultListener onResultListener) {
        super(context, R.style.ChooseDataDialog);
        this.onResultListener = onResultListener;
        mContext = context;
        mDelayBean = delayBean;
        mOrderId = orderId;
        // Copies only when there is at least one reason, so mList has the same size as the bean's
        // reason list or is empty.
        if (delayBean != null && delayBean.getReasonContent().size() > 0) {
            mList.addAll(delayBean.getReasonContent());
        }
        // The content view has to be set before initView, because initView finds its views through
        // the dialog's own findViewById.
        View view = View.inflate(context, R.layout.layout_delay_check_weight_dialog, null);
        setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            dismiss();
        });
        initView(context);
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismiss();
            }
        });
        Window window = getWindow();
        // Anchors the dialog to the bottom with the shared slide animation, at full width and a
        // height that fits its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTips = (TextView) this.findViewById(R.id.tv_tips);
        RecyclerView recyclerView = this.findViewById(R.id.recyclerView);
        tvTips.setText(mDelayBean.getReasonPropmt());

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built directly on the bean's reason list, so row positions line up with
        // indexes into mList.
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_delay_check_weight, mDelayBean.getReasonContent()) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each row compares its adapter position with mSelectPos to choose between the
                // orange outlined background with a ticked icon and the gray background with an
                // empty box. For example, with mSelectPos 1 only the second row is drawn as
                // selected.
                helper.itemView.setBackground(context.getResources().getDrawable(mSelectPos == helper.getAdapterPosition() ? R.drawable.bg_stroke_radiu_8_orange : R.drawable.bg_solid_gray_8));
                ((ImageView) helper.getView(R.id.ic_icon)).setImageResource(mSelectPos == helper.getAdapterPosition() ? R.drawable.icon_checkbox_select : R.drawable.icon_checkbox_normal);
                helper.setText(R.id.tv_content, item);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped position, then redraws every row so the previously selected
                // row loses its highlight.
                mSelectPos = position;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void save() {
        // Guards the index. With an empty mList, even the default 0 fails this check, so no
        // request is sent.
        if (mSelectPos < 0 || mSelectPos >= mList.size()) {
            return;
        }
        // Request fields are collected in a map that ReqBodyWrapper turns into the request body.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("orderId", mOrderId);
        map.put("manCode", LoginUserManager.getInstance().getUser().getCode());
        map.put("manName", LoginUserManager.getInstance().getUser().getRealName());
        map.put("reasonContent", mList.get(mSelectPos));
        Call call = ApiFactory.getApiService(HomeApi.class).delayCheckWeight(ReqBodyWrapper.getReqBody(map));
        // The callback is given a CommonLoadingDialog built on mContext, and only the success path
        // is handled here.
        HttpManager.getInstance().execute(call, new StoResultCallBack<Object>(new CommonLoadingDialog(mContext)) {
            @Override
            public void success(Object obj) {
                // Closes the dialog first and then notifies the listener, which receives an empty
                // string.
                dismiss();
                if (null != onResultListener) {
                    onResultListener.onResult("");
                }
            }
        });
    }

    /**
     * 点击回调
     *
     * @param onResultListener
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onResult(String situation);
    }
}
