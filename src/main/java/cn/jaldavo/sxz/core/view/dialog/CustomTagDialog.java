/*
 * Shows a centred dialog of selectable customer tags and, on confirm, sends the selected tag codes
 * for a waybill and phone number to the server. builder() must run before show() or
 * setConfirmText, because it inflates the layout and creates the buttons. Confirm and cancel both
 * dismiss first and then tell the result listener; confirm then collects the beans whose selected
 * flag is 1 and passes them to addTag. addTag caches the remember choice, sends the request only
 * when there is a logged-in user and a WrapParam, and on success posts the selected beans on the
 * event bus.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddTagRequest;
import cn.jaldavo.sxz.core.cache.CustomerTagCache;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.delivery.DeliveryDetailsActivity;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.BaseResultCallBackWithLoading;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.CustomTagLayout;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CustomTagDialog extends Dialog {
    /**
     * Tag beans shown by the layout. Confirm reads their selected flags and writes 0 into any null
     * flag, so the caller's list is changed in place.
     */
    private List<Delivery.CustomerTagListBean> mDatas;
    private Context context;
    private Toolbar mToolbar;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private LinearLayout mLlBottom;
    private CoordinatorLayout mLlContainer;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    private CustomTagDialog.OnResultListener onResultListener = null;
    private CustomTagLayout ftl;
    private OrderHelper.WrapParam wrapParam;
    /**
     * Remember choice that is cached on confirm; it starts false and changes only through the
     * checkbox listener.
     */
    private boolean isCheck;

    /**
     * wrapParam stays null here, so builder() shows the remember option by bit 24 alone and
     * addTag sends nothing.
     */
    public CustomTagDialog(Context context, List<Delivery.CustomerTagListBean> datas) {
        super(context, R.style.searchDialog);
        this.mDatas = datas;
        this.context =context;
    }

    /**
     * Also reports a statistic whose source is "0" when opened from DeliveryDetailsActivity and
     * "1" for any other context.
     */
    public CustomTagDialog(OrderHelper.WrapParam wrapParam) {
        super(wrapParam.context, R.style.searchDialog);
        this.mDatas = wrapParam.customerTagListBeanList;
        this.context = wrapParam.context;
        this.wrapParam = wrapParam;
        Map<String,String> map = new HashMap<>();
        map.put("add_custom_tag_source",context instanceof DeliveryDetailsActivity ? "0" : "1" );
        StatisticUtils.customStatistic("customer_tag_add",map);
    }


    /**
     * Inflates and wires the whole dialog and returns this for chaining. requestWindowFeature has
     * to come before setContentView, as Android requires.
     */
    public CustomTagDialog builder() {
        // 获取Dialog布局
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater li = LayoutInflater.from(context);
        View v = View.inflate(context, R.layout.dialog_custom_tag, null);

        mToolbar = v.findViewById(R.id.toolbar);
        mBtnCancel = v.findViewById(R.id.btnCancel);
        mBtnConfirm = v.findViewById(R.id.btnConfirm);
        mLlBottom = v.findViewById(R.id.ll_bottom);
        mLlContainer = v.findViewById(R.id.ll_container);

        ftl = v.findViewById(R.id.ftl);
        ftl.setTags(mDatas,10,5);
        boolean cacheValue = CustomerTagCache.getInstance().getValue();
        LinearLayout llCheck = v.findViewById(R.id.ll_check);
        // The remember row needs bit 24 set and no isHide flag from the WrapParam.
        if ((wrapParam == null || !wrapParam.isHide) && PdaUtils.isBitTrue(24)){
            llCheck.setVisibility(View.VISIBLE);
        }else {
            llCheck.setVisibility(View.GONE);
        }
        SmoothCheckBox check = v.findViewById(R.id.check);
        // The initial state comes from the cache; setChecked runs before the listener is attached.
        check.setChecked(cacheValue);
        check.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                isCheck = isChecked;
            }
        });

        ftl.setOnTagClickListener(new CustomTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, boolean selected) {
                // Only repaints the tag: selected tags get the orange style and unselected ones
                // the grey style.
                if (selected){
                    view.setBackgroundResource(R.drawable.shape_radius14_solid_fff1e6);
                    ((TextView)view).setTextColor(Color.parseColor("#FF6F00"));
                }else {
                    view.setBackgroundResource(R.drawable.shape_radius14_solid_5555);
                    ((TextView)view).setTextColor(Color.parseColor("#999999"));
                }
            }
        });

        // initView needs the buttons found above. Its bottom gravity and full width are overridden
        // by the centre gravity and width set below.
        initView(context);

        setContentView(v);

        Window dialogWindow = this.getWindow();
        if (null != dialogWindow){
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 85% of the screen width, e.g. 918 px on a 1080 px screen; height stays
            // WRAP_CONTENT from initView.
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.85);
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }

        return this;
    }

    private void initView(Context context) {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onResultListener != null){
                    onResultListener.onCancel();
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss and onConfirm run before the selection is read and sent, so the listener
                // is called before the request's outcome is known.
                dismiss();
                if(onResultListener != null){
                    onResultListener.onConfirm();
                }
                // A null list returns before addTag, so the remember choice is not cached either.
                if (mDatas == null){
                    return;
                }
                List<String> tagList = new ArrayList<>();
                List<Delivery.CustomerTagListBean> longId = new ArrayList<>();
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getSelected() == null){
                        mDatas.get(i).setSelected(0);
                    }
                    // Only a flag of exactly 1 counts. Codes go to the request and beans go to the
                    // success event, both in list order.
                    if (mDatas.get(i).getSelected() == 1){
                        tagList.add(mDatas.get(i).getCode());
                        longId.add(mDatas.get(i));
                    }
                }
                addTag(tagList,longId);
            }
        });


        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(lp.width,lp.height);
    }

    private void addTag(List<String> tagList, List<Delivery.CustomerTagListBean> longId) {
        // The checkbox choice is cached before the user check, so it is saved even when no user is
        // logged in, or no waybill was given, and nothing is sent.
        CustomerTagCache.getInstance().saveCache(isCheck);
        User user = LoginUserManager.getInstance().getUser();
        if (user == null || wrapParam == null) {
            return;
        }
        // Site and employee come from the logged-in user, and waybill and phone come from the
        // WrapParam through checkIsEmpty; the source is fixed at "1".
        AddTagRequest addTagRequest = new AddTagRequest();
        addTagRequest.setSiteCode(user.getCompanyCode());
        addTagRequest.setEmpCode(user.getCode());
        addTagRequest.setBillCode(CommonUtils.checkIsEmpty(wrapParam.mailNo));
        addTagRequest.setTagList(tagList);
        addTagRequest.setTelephone(CommonUtils.checkIsEmpty(wrapParam.phoneNum));
        addTagRequest.setSource("1");
        Call call = ApiFactory.getApiService(HomeApi.class).addTag(ReqBodyWrapper.getReqBody(addTagRequest));
        HttpManager.getInstance().execute(call, new BaseResultCallBackWithLoading<HttpResult<Object>>(new CommonLoadingDialog(context)) {
            @Override
            public void onSuccess(HttpResult<Object> result) {
                if(result != null){
                    if (!TextUtils.isEmpty(result.resMessage)){
                        MyToastUtils.showInfoToast(result.resMessage);
                    }

                    // Subscribers of event 6581 receive the selected beans, only after a non-null
                    // success. Failures show the error message.
                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.EVENT_UPDATE_CUSTOMER_TAG,longId));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(msg)){
                    MyToastUtils.showInfoToast(msg);
                }
            }
        });
    }

    /**
     * Must be called after builder(), which creates mBtnConfirm.
     */
    public void setConfirmText(String text){
        mBtnConfirm.setText(text);
    }

    public void setOnResultListener(CustomTagDialog.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * onConfirm fires when confirm is pressed, before the tag request. onCancel fires only for the
     * cancel button, not for back presses.
     */
    public interface OnResultListener{
        void onConfirm();
        void onCancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
