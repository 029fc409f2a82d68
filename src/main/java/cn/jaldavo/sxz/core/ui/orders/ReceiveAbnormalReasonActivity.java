/*
 * Lets the user pick a reason for an order they cannot handle, from two groups of reasons loaded
 * from the server. getZdReason loads the first group and then calls getDhReason, which rebuilds
 * the expandable list once both groups are in. Tapping a first-group reason opens the transfer
 * screen at once. A second-group reason must be confirmed with the button, which posts a transfer
 * request through transferAdd and shows a confirmation dialog. The dialog's action and the
 * CLOSE_RECEIVE_ABNORMAL_REASON event both post the same two EventBus messages and finish the
 * screen.
 */
package cn.jaldavo.sxz.core.ui.orders;

import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.view.dialog.QmuiMessageDialogBuilder;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ContentItemEntity;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.ReasonBean;
import cn.jaldavo.sxz.core.bean.TitleItemEntity;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.adapter.ReceiveAbnormalReasonAdapter;

import com.cainiao.wireless.sdk.router.Router;
import com.cainiao.wireless.sdk.router.extra.BundleWarp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ReceiveAbnormalReasonActivity extends SxzCoreThemeActivity {
    private RecyclerView recyclerView;
    private ReceiveAbnormalReasonAdapter expandableAdapter;
    private Button btn;
    /**
     * Adapter position of the last tapped reason row, or -1 when none has been tapped; the button
     * handler does nothing while it is -1.
     */
    private int pos = -1;
    /**
     * Taken from the "data" extra only when it is an OrderDetailRes or OrderRes; otherwise it
     * stays empty and is still sent as orderNo and routed as orderId.
     */
    private String orderId = "";
    /**
     * Sent unchanged as the "type" field of every transfer request.
     */
    private int type = 2;
    /**
     * Both reason lists start empty, so the first build shows only the two group headers. Each is
     * replaced by the server list when its query succeeds.
     */
    private List<ReasonBean>  dhReasonBeans = new ArrayList<>();
    private List<ReasonBean>  zdReasonBeans = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_abnormal_reason;
    }
    @Override
    public boolean isUseEventBus() {
        return true;
    }
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn = findViewById(R.id.btn);
        Parcelable data = new BundleWarp(getIntent()).getParcelable("data");
        // Any other parcelable type, or a missing extra, leaves orderId as it was.
        if(data != null){
            if(data instanceof OrderDetailRes){
                orderId = ((OrderDetailRes) data).getOrderId();
            }else if(data instanceof OrderRes){
                orderId = ((OrderRes) data).getOrderId();
            }
        }
        initRecyclerView();
        // Starts the chained reason queries; the list is refilled only when both succeed.
        getZdReason();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built before any reason arrives, so it first holds just the two headers.
        // expandAll opens them so children appear without a tap once they load.
        expandableAdapter = new ReceiveAbnormalReasonAdapter(getExpandListData());
        recyclerView.setAdapter(expandableAdapter);
        expandableAdapter.expandAll(0, true);
        expandableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Single choice: every content row is unchecked first, then only the tapped row is
                // checked, and notifyDataSetChanged redraws all rows.
                clearChecked(adapter.getData());
                // Content indices carry their group number, so rows indexed "2.x" come from
                // dhReasonBeans and only enable the button. Any other row disables the button and
                // routes straight to the transfer screen, passing orderId and the row title as the
                // reason.
                if(((ContentItemEntity)adapter.getItem(position)).getIndex().startsWith("2")){
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.color.color_FE7621);
                }else{
                    btn.setEnabled(false);
                    btn.setBackgroundResource(R.color.color_cccccc);
                    Router.getInstance().build("/scan/TURN_TO_OTHERS")
                            .paramString("orderId",orderId)
                            .paramString("reason",((ContentItemEntity)expandableAdapter.getItem(position)).getTitle())
                            .route();
                }
                ((ContentItemEntity)adapter.getItem(position)).setChecked(true);
                // Set for first-group rows too, but the button is disabled for them, so they
                // cannot be submitted here.
                pos = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setListener() {
        btn.setOnClickListener(v -> {
            if(pos == -1){
                return;
            }
            // Submits the title of the row at pos as the reason text.
            transferAdd(((ContentItemEntity)expandableAdapter.getItem(pos)).getTitle());
        });
    }

    /**
     * The adapter list mixes header and content rows, and only content rows carry the checked flag
     * that gets reset.
     */
    private void clearChecked(List data){
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i) instanceof ContentItemEntity){
                ((ContentItemEntity) data.get(i)).setChecked(false);
            }
        }
    }

    /**
     * Sends orderNo, type, the user's code and company code, and the reason as a request body,
     * with a loading dialog shown during the call. Without a logged-in user it returns before any
     * request is made. Success opens the confirmation dialog.
     */
    private void transferAdd(String reason){
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if(user == null){
            return;
        }
        params.put("orderNo",orderId);
        params.put("type",type);
        params.put("createUserCode",user.getCode());
        params.put("reason",reason);
        params.put("createSiteCode",user.getCompanyCode());
        Call call = ApiFactory.getApiService(HomeApi.class).transferAdd(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, this, new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String result) {
                showTurnToOthersDialog();
            }
        });
    }

    private void showTurnToOthersDialog() {
        // Only this text carries the click and colour spans, so only it reacts to taps.
        SpannableString ss = new SpannableString("转单记录");
        ClickableSpan clickableSpan =  new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link opens the transfer history with pos 1 and finishes this screen, without
                // posting the events that the dialog action posts.
                Router.getInstance().build("/sto/collect/transfer_history")
                        .paramInt("pos",1)
                        .route();
                finish();
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(-16746497);
        ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        QmuiMessageDialogBuilder builder = new QmuiMessageDialogBuilder(getContext());
        // The single action dismisses the dialog, asks the order detail screen to close and the
        // order list to refresh through EventBus, then finishes.
        builder.setTitle("提交成功")
                .setMessage("订单编号：" + orderId + " " + "转单提交成\n功，稍后请至")
                .setActionDivider(1, R.color.line_default, 0, 0)
                .addAction("我知道了", new QMUIDialogAction.ActionListener() {@Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new MessageEvent<>(EventConstant.CLOSE_RECEIVE_ORDERS_DETAILS_ACTIVITY));
                        EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                        finish();
                    }
                })
                .create().show();
        // The link and a trailing word are appended to the message view after show, so the message
        // reads as the base text, then the link, then the suffix.
        builder.getTextView().append(ss);
        builder.getTextView().append("查看");
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
        builder.getTextView().setMovementMethodCompat(LinkMovementMethod.getInstance());
    }

    /**
     * Builds two headers, each with one child per reason, titled by the reason key. For example,
     * two first-group reasons and three second-group reasons give "1." with "1.1" and "1.2", and
     * "2." with "2.1" to "2.3".
     */
    private List<MultiItemEntity> getExpandListData() {
        String[] titles = {"转单给他人","打回到网点"};
        List<MultiItemEntity> list=new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TitleItemEntity title=new TitleItemEntity();
            title.setIndex(i + 1 +".");
            title.setTitle(titles[i]);
            if(i == 0){
                for (int j = 0; j < zdReasonBeans.size(); j++) {
                    ContentItemEntity entity=new ContentItemEntity();
                    entity.setIndex(i + 1 +"." + (j + 1));
                    entity.setTitle(zdReasonBeans.get(j).getKey());
                    title.addSubItem(entity);
                }
            }else{
                for (int j = 0; j < dhReasonBeans.size(); j++) {
                    ContentItemEntity entity=new ContentItemEntity();
                    entity.setIndex(i + 1 +"." + (j + 1));
                    entity.setTitle(dhReasonBeans.get(j).getKey());
                    title.addSubItem(entity);
                }
            }

            list.add(title);
        }
        return list;
    }

    @Override
    public void eventMain(MessageEvent event) {
        if (event != null) {
            switch (event.requestCode) {
                // Runs the same closing sequence as the dialog action when another screen asks
                // this one to close.
                case EventConstant.CLOSE_RECEIVE_ABNORMAL_REASON:
                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.CLOSE_RECEIVE_ORDERS_DETAILS_ACTIVITY));
                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                    finish();
                default:
            }
        }
    }

    /**
     * Second step of the load chain. On success it swaps in a fresh list holding both groups and
     * expands it again, because getExpandListData returns new header objects. A failure leaves the
     * list unchanged.
     */
    private void getDhReason(){
        Call call = ApiFactory.getApiService(CommonApi.class).queryOptReason("10","2");
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<ReasonBean>>() {
            @Override
            public void success(List<ReasonBean> reasonBeans) {
                dhReasonBeans = reasonBeans;
                expandableAdapter.setNewData(getExpandListData());
                expandableAdapter.expandAll(0, true);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * First step of the load chain: it stores the first group, then requests the second, so the
     * list is rebuilt once with both. If this query fails, the second is never sent and only the
     * headers stay visible.
     */
    private void getZdReason(){
        Call call = ApiFactory.getApiService(CommonApi.class).queryOptReason("8","3");
        HttpManager.getInstance().execute(call, new StoResultCallBack<List<ReasonBean>>() {
            @Override
            public void success(List<ReasonBean> reasonBeans) {
                zdReasonBeans = reasonBeans;
                getDhReason();
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }
}
