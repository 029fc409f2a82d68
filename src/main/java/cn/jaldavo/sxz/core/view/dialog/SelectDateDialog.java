/*
 * Bottom-sheet picker for a delivery mode, spread over two tabs: the first lists own and
 * other-person delivery, the second the two area delivery modes. The constructor inflates the
 * layout, reads a saved default from SelectDeliveryTypeCache, and builds both lists, pre-checking
 * any entry that matches the passed-in current type. Tapping an entry marks it in both lists and
 * stores it in item. The exception is the stable area mode, which first asks the server whether
 * the employee has delivery areas. Confirm passes item and the save-as-default flag to
 * OnResultListener, every dismissal calls onCancel, and onStart expands the sheet.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.DeliveryTypeBean;
import cn.jaldavo.sxz.core.cache.SelectDeliveryTypeCache;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.scan.delivery.SelectDeliveryType;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.view.tabLayout.CustomTabLayoutView;
import cn.jaldavo.sxz.core.view.tabLayout.OnTabClickListener;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * @Desc 选择派送模式弹窗
 */
public class SelectDateDialog extends BottomSheetDialog {
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    private RecyclerView recyclerView;
    private Context mContext;
    private FrameLayout cancel;
    private TextView tvSure;
    /**
     * The currently selected mode. It starts as the type the caller passed in, so it is null when
     * none was given, and each completed selection replaces it.
     */
    private DeliveryTypeBean item;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * Mirrors the save-as-default checkbox and is passed unchanged to onConfirm.
     */
    private boolean saveCache;

    private SmoothCheckBox saveLocate;
    private OnResultListener onResultListener = null;
    private BaseQuickAdapter<DeliveryTypeBean, BaseViewHolder> adapter;
    /**
     * The saved default read from the cache. It only decides which row shows the tvSelect marker.
     */
    private DeliveryTypeBean deliveryTypeBean;
    /**
     * The current type supplied by the caller. It decides the pre-checked row and the starting
     * tab.
     */
    private DeliveryTypeBean deliveryTypeCache;
    private CustomTabLayoutView customTagLayout;
    /**
     * When set, its code replaces the logged-in user's code in the area query.
     */
    private Employee mEmployee;

    public SelectDateDialog(@NonNull Context context, final DeliveryTypeBean deliveryTypeCache,
                            final Employee employee) {
        super(context, R.style.dialog);
        this.deliveryTypeCache = deliveryTypeCache;
        this.mEmployee = employee;
        mContext = context;
        item = deliveryTypeCache;
        View dialogView = View.inflate(mContext, R.layout.dialog_select_date, null);
        setContentView(dialogView);
        customTagLayout = dialogView.findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.rv);
        cancel = findViewById(R.id.cancel);
        tvSure = findViewById(R.id.tvSure);
        saveLocate = findViewById(R.id.saveLocate);
        // Null means no default is saved, in which case the own-delivery row carries the marker.
        deliveryTypeBean = SelectDeliveryTypeCache.getInstance().getCache("delivery_type_key", DeliveryTypeBean.class);

        initView(context);
        initRecyclew(context);

        FrameLayout bottomSheet = (FrameLayout) dialogView.getParent();
        // The behavior is only taken when the content view's parent is a FrameLayout. Otherwise
        // mBehavior stays null and onStart skips the expansion.
        if (dialogView.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) dialogView.getParent());
        }
    }

    private void initRecyclew(Context context) {
        // Both lists live as long as the dialog and are captured by the listeners below. Switching
        // tabs only swaps which list the adapter shows, so isCheck flags set in one list survive a
        // tab switch.
        final List<DeliveryTypeBean> ownDelivery = new ArrayList<>();
        addData(ownDelivery, SelectDeliveryType.OWN_DELIVERY);
        addData(ownDelivery, SelectDeliveryType.OHTER_DELIVERY);

        final List<DeliveryTypeBean> areaDelivery = new ArrayList<>();
        addData(areaDelivery, SelectDeliveryType.STABE_DELIVERY);
        addData(areaDelivery, SelectDeliveryType.STUDY_DELIVERY);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<DeliveryTypeBean, BaseViewHolder>(R.layout.item_delivery_type, ownDelivery) {
            @Override
            protected void convert(BaseViewHolder helper, DeliveryTypeBean item) {
                // The checked flag comes from addData or onItemClickNext and selects the
                // highlighted background.
                if (item.isCheck) {
                    helper.setBackgroundRes(R.id.llTarget, R.drawable.radius4_solid_fff4eb_stroke_ff6f00);
                } else {
                    helper.setBackgroundRes(R.id.llTarget, R.drawable.radius4_solid_gray_stroke_d0d5d9);
                }
                helper.setText(R.id.name, CommonUtils.checkIsEmpty(item.getDeliveryName()));
                helper.setText(R.id.des, CommonUtils.checkIsEmpty(item.getDec()));
                // setGone shows tvSelect when its condition is true and hides it otherwise. So
                // only rows named like the saved default carry the marker, or the own-delivery row
                // when no default is saved.
                if (deliveryTypeBean == null) {
                    helper.setGone(R.id.tvSelect, TextUtils.equals(SelectDeliveryType.OWN_DELIVERY.deliveryName, item.getDeliveryName()));
                } else {
                    helper.setGone(R.id.tvSelect, TextUtils.equals(item.getDeliveryName(), deliveryTypeBean.getDeliveryName()));
                }
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final DeliveryTypeBean item = (DeliveryTypeBean) adapter.getData().get(position);
                // Only the stable area mode goes through the server check; every other mode is
                // selected at once.
                if (item.getType() == SelectDeliveryType.STABE_DELIVERY.type) {
                    checkAreaData(item, ownDelivery, areaDelivery);
                } else {
                    onItemClickNext(item, ownDelivery, areaDelivery);
                }
            }
        });

        // A cached type of 3 or 4 opens the second tab on the area list, and any other cached type
        // opens the first. Without a cached type, no tab is set and the own-delivery list given to
        // the constructor stays.
        if (deliveryTypeCache != null) {
            if (deliveryTypeCache.getType() == 3 || deliveryTypeCache.getType() == 4) {
                customTagLayout.setSelectTab(1);
                adapter.setNewData(areaDelivery);
            } else {
                adapter.setNewData(ownDelivery);
                customTagLayout.setSelectTab(0);
            }
        }
        recyclerView.setAdapter(adapter);

        customTagLayout.addTabSelectedListener(new OnTabClickListener() {
            @Override
            public void tabSelectedListener(int position) {
                if (position == 0) {
                    adapter.setNewData(ownDelivery);
                } else {
                    adapter.setNewData(areaDelivery);
                }
            }
        });
    }

    /**
     * Matches by type value, not by object. Every bean in both lists whose type equals the chosen
     * one is checked and all others are cleared, so the highlight holds whichever tab is showing.
     * The notify call then rebinds the visible list.
     */
    private void onItemClickNext(DeliveryTypeBean item, List<DeliveryTypeBean> ownDelivery, List<DeliveryTypeBean> areaDelivery) {
        SelectDateDialog.this.item = item;
        for (DeliveryTypeBean bean : ownDelivery) {
            if (SelectDateDialog.this.item.getType() == bean.getType()) {
                bean.isCheck = true;
            } else {
                bean.isCheck = false;
            }
        }

        for (DeliveryTypeBean bean : areaDelivery) {
            if (SelectDateDialog.this.item.getType() == bean.getType()) {
                bean.isCheck = true;
            } else {
                bean.isCheck = false;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the user's site code and either the given employee's code or the user's own code, with
     * a loading dialog shown during the call. A non-empty area list shows a notice. Its detail
     * button opens a web page without selecting; its acknowledge button selects. An empty list
     * only shows a toast and leaves the previous choice. Both failure callbacks select the mode
     * anyway. Every callback returns early once the host context is finishing.
     */
    private void checkAreaData(DeliveryTypeBean item, List<DeliveryTypeBean> ownDelivery, List<DeliveryTypeBean> areaDelivery) {
        //请求数据
        HashMap<String, Object> map = new HashMap<>();
        User user = LoginUserManager.getInstance().getUser();
        map.put("siteCode", user != null ? CommonUtils.checkIsEmpty(user.getCompanyCode()) : "");
        map.put("employeeCode", mEmployee != null ? mEmployee.getEmpCode() : (user != null ? CommonUtils.checkIsEmpty(user.getCode()) : ""));
        Call call = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(call, getContext(), new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<DeliveryAreaBean> response) {
                if (ContextUtil.isFinishing(SelectDateDialog.this.mContext))
                    return;
                if (ListUtils.isNotEmpty(response)) {
                    CommonAlertDialogUtils.getCommonAlertDialog(SelectDateDialog.this.getContext(), 0, "提示", "本模式会持续保持面单上的3段码，请确保面单正确使用", false, "详细说明"
                            , (dialog, index) -> {
                                dialog.dismiss();
                                Router.getInstance().build("/sto/comm/web_view").paramString("html_type", "type").route();
                            }, "我知道了", (dialog, index) -> {
                                dialog.dismiss();
                                onItemClickNext(item, ownDelivery, areaDelivery);
                            }).show();
                } else {
                    MyToastUtils.showInfoToast("暂未开启区域派送，无法使用该模式");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (ContextUtil.isFinishing(SelectDateDialog.this.mContext))
                    return;
                onItemClickNext(item, ownDelivery, areaDelivery);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (ContextUtil.isFinishing(SelectDateDialog.this.mContext))
                    return;
                onItemClickNext(item, ownDelivery, areaDelivery);
            }
        });
    }

    /**
     * Copies name, description, type and delivery type from the enum constant into a new bean and
     * appends it, so the order of calls sets the row order. The bean is checked when its type
     * equals the caller's current type.
     */
    private void addData(List<DeliveryTypeBean> ownDelivery, SelectDeliveryType deliveryType) {
        DeliveryTypeBean deliveryTypeBean = new DeliveryTypeBean();
        deliveryTypeBean.setDeliveryName(deliveryType.deliveryName);
        deliveryTypeBean.setDec(deliveryType.dec);
        deliveryTypeBean.setType(deliveryType.type);
        deliveryTypeBean.setDeliveryType(deliveryType.deliveryType);
        if (deliveryTypeCache != null) {
            if (deliveryTypeCache.getType() == deliveryType.type) {
                deliveryTypeBean.setCheck(true);
            }
        }
        ownDelivery.add(deliveryTypeBean);
    }

    private void initView(Context context) {
        List<String> list = new ArrayList<>();
        list.add("普通派送");
        list.add("区域派送");
        customTagLayout.setTabTextList(list);

        // The warning only appears when the box is ticked while other-person delivery or stable
        // area delivery is already selected; choosing one of those after ticking shows nothing.
        // Cancel unticks the box, and continue leaves it ticked.
        saveLocate.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
                saveCache = isChecked;
                if (saveCache && item != null && (item.getType() == SelectDeliveryType.OHTER_DELIVERY.type || item.getType() == SelectDeliveryType.STABE_DELIVERY.type)) {
                    String showTxt = item.getType() == SelectDeliveryType.STABE_DELIVERY.type
                            ? "请确认当前区域三段码已稳定后，开启【保持面单段码】模式。后续若遇面单段码错误，请切换为3段码学习模式"
                            : "仅建议专门机动人员设置【代他人派件】为默认，确认继续操作？";
                    CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "提示", showTxt, false, "取消"
                            , (dialog, index) -> {
                                dialog.dismiss();
                                saveLocate.setChecked(false);
                            }, "继续", (dialog, index) -> {
                                dialog.dismiss();
                            }).show();
                }
            }
        });

        // Back press cancels the sheet, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Runs on every dismissal, including the cancel button and back press. A caller that
        // dismisses after onConfirm therefore also receives onCancel.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SelectDateDialog.this.dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an item but no listener, the tap does nothing. This handler never dismisses
                // the dialog.
                if (onResultListener != null && item != null) {
                    onResultListener.onConfirm(item, saveCache);
                } else if (item == null) {
                    MyToastUtils.showInfoToast("还未选中派送方式");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDateDialog.this.dismiss();
            }
        });

        // Full width and wrap height, anchored to the bottom with the slide-in animation style.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public interface OnResultListener {
        void onConfirm(DeliveryTypeBean item, boolean saveCache);

        void onCancel();
    }

    /**
     * Expanding on start shows the whole sheet rather than only its collapsed peek height.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (null != mBehavior) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
