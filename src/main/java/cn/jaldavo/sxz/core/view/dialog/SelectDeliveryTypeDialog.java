/*
 * A bottom-sheet dialog lets the user pick a delivery mode from two tabs: the first holds the own
 * and other delivery entries and the second holds the two area entries. The constructor inflates
 * the layout and reads a stored choice, then initView wires the checkbox, buttons and window, and
 * initRecyclew builds both lists and one adapter that swaps between them as tabs change. The field
 * item and the beans' isCheck flags together hold the current choice. Choosing the STABE_DELIVERY
 * entry first queries the employee's delivery areas over HTTP. Confirming passes item and the save
 * flag to an OnResultListener, and each dismissal reports onCancel.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SelectDeliveryTypeDialog extends BottomSheetDialog {
    private Context mContext;
    private CustomTabLayoutView customTagLayout;
    private RecyclerView recyclerView;
    private boolean saveCache;
    private BaseQuickAdapter<DeliveryTypeBean, BaseViewHolder> adapter;

    /**
     * The current choice, which starts as the caller's cached bean. Only onItemClickNext replaces
     * it. Confirm and the save checkbox read it, and null means nothing is chosen yet.
     */
    private DeliveryTypeBean item;
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    private OnResultListener onResultListener = null;
    private FrameLayout cancel;
    private TextView tvSure;
    /**
     * The caller's previous choice. Its type decides which beans start checked in addData and
     * which tab initRecyclew opens.
     */
    private DeliveryTypeBean deliveryTypeCache;
    private SmoothCheckBox saveLocate;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private Employee mEmployee;
    /**
     * The choice read from SelectDeliveryTypeCache under "delivery_type_key". It decides which
     * row's tvSelect view is toggled on; when it is null, the OWN_DELIVERY row is matched instead.
     */
    private DeliveryTypeBean deliveryTypeBean;

    public SelectDeliveryTypeDialog(Context context, DeliveryTypeBean deliveryTypeCache, Employee employee) {
        super(context, R.style.dialog);
        this.deliveryTypeCache = deliveryTypeCache;
        mEmployee = employee;
        this.mContext = context;
        this.item = deliveryTypeCache;
        View view = View.inflate(context, R.layout.dialog_select_delivery_type, null);
        setContentView(view);
        customTagLayout = (CustomTabLayoutView) view.findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        cancel = (FrameLayout) findViewById(R.id.cancel);
        tvSure = (TextView) findViewById(R.id.tvSure);
        saveLocate = (SmoothCheckBox) findViewById(R.id.saveLocate);
        // This is read before initRecyclew runs, because the adapter's convert method reads it.
        deliveryTypeBean = SelectDeliveryTypeCache.getInstance().getCache("delivery_type_key", DeliveryTypeBean.class);
        // initView sets the tab labels before initRecyclew selects a tab and registers the tab
        // listener.
        initView(context);
        initRecyclew(context);

        FrameLayout bottomSheet = (FrameLayout) view.getParent();
        // The parent is checked before the cast. When it is a FrameLayout, its behavior is kept so
        // onStart can expand the sheet.
        if (view.getParent() instanceof FrameLayout) {
            mBehavior = BottomSheetBehavior.from((FrameLayout) view.getParent());
        }

    }

    /**
     * Each list is created once and captured by the adapter, click and tab closures. Switching
     * tabs only swaps the adapter's data, so the check flags set on the beans survive tab changes.
     */
    private void initRecyclew(Context context) {
        List<DeliveryTypeBean> ownDelivery = new ArrayList<>();
        addData(ownDelivery, SelectDeliveryType.OWN_DELIVERY);
        addData(ownDelivery, SelectDeliveryType.OHTER_DELIVERY);
        List<DeliveryTypeBean> areaDelivery = new ArrayList<>();
        addData(areaDelivery, SelectDeliveryType.STABE_DELIVERY);
        addData(areaDelivery, SelectDeliveryType.STUDY_DELIVERY);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        (adapter = new BaseQuickAdapter<DeliveryTypeBean, BaseViewHolder>(R.layout.item_delivery_type, ownDelivery) {
            @Override
            protected void convert(BaseViewHolder holder, DeliveryTypeBean item) {
                // A checked row gets the highlighted background and every other row gets the gray
                // one, so each rebind reflects the flags set by onItemClickNext.
                if (item.isCheck) {
                    holder.setBackgroundRes(R.id.llTarget, R.drawable.radius4_solid_fff4eb_stroke_ff6f00);
                } else {
                    holder.setBackgroundRes(R.id.llTarget, R.drawable.radius4_solid_gray_stroke_d0d5d9);
                }
                holder.setText(R.id.name, CommonUtils.checkIsEmpty(item.getDeliveryName()));
                holder.setText(R.id.des, CommonUtils.checkIsEmpty(item.getDec()));
                if (SelectDeliveryTypeDialog.this.deliveryTypeBean == null) {
                    holder.setGone(R.id.tvSelect, TextUtils.equals(SelectDeliveryType.OWN_DELIVERY.deliveryName, item.getDeliveryName()));
                } else {
                    holder.setGone(R.id.tvSelect, TextUtils.equals(item.getDeliveryName(), SelectDeliveryTypeDialog.this.deliveryTypeBean.getDeliveryName()));
                }
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes whichever list the adapter currently shows, not a fixed
                // list.
                DeliveryTypeBean item = (DeliveryTypeBean) adapter.getData().get(position);
                // Only the STABE_DELIVERY type waits on the area query. Every other type is
                // applied at once.
                if (item.getType() == SelectDeliveryType.STABE_DELIVERY.type) {
                    checkAreaData(item, ownDelivery, areaDelivery);
                } else {
                    onItemClickNext(item, ownDelivery, areaDelivery);
                }
            }
        });
        if (deliveryTypeCache != null) {
            // A cached type of 3 or 4 opens the second tab with areaDelivery, and any other type
            // opens the first tab.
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
                // Tab 0 is the first tab; any other position shows the area list.
                if (position == 0) {
                    adapter.setNewData(ownDelivery);
                } else {
                    adapter.setNewData(areaDelivery);
                }
            }
        });
    }

    /**
     * Stores the choice, then walks both lists and sets isCheck only on the beans whose type
     * equals the chosen type. For example, choosing OHTER_DELIVERY checks that bean and clears
     * both area beans. notifyDataSetChanged redraws the visible list, and the hidden list is
     * redrawn when a tab switch swaps it in.
     */
    private void onItemClickNext(DeliveryTypeBean item, List<DeliveryTypeBean> ownDelivery, List<DeliveryTypeBean> areaDelivery) {
        SelectDeliveryTypeDialog.this.item = item;
        for (DeliveryTypeBean deliveryTypeBean : ownDelivery) {
            if (SelectDeliveryTypeDialog.this.item.getType() == deliveryTypeBean.getType()) {
                deliveryTypeBean.isCheck = true;
            } else {
                deliveryTypeBean.isCheck = false;
            }
        }
        for (DeliveryTypeBean deliveryTypeBean : areaDelivery) {
            if (SelectDeliveryTypeDialog.this.item.getType() == deliveryTypeBean.getType()) {
                deliveryTypeBean.isCheck = true;
            } else {
                deliveryTypeBean.isCheck = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for the employee's delivery areas before the STABE_DELIVERY choice is
     * applied. The request needs the site code and the employee code.
     */
    private void checkAreaData(DeliveryTypeBean item, List<DeliveryTypeBean> ownDelivery, List<DeliveryTypeBean> areaDelivery) {
        HashMap<String, Object> map = new HashMap<>();
        User user = LoginUserManager.getInstance().getUser();
        // With no logged-in user, an empty site code is sent.
        map.put("siteCode", user != null ? CommonUtils.checkIsEmpty(user.getCompanyCode()) : "");
        // The passed employee's code is preferred. When mEmployee is null, the logged-in user's
        // code is used instead, and an empty string is sent when there is no user either.
        map.put("employeeCode", mEmployee != null ? mEmployee.getEmpCode() : (user != null ? CommonUtils.checkIsEmpty(user.getCode()) : ""));
        Call deliveryAreaByEmployee = ApiFactory.getApiService(HomeApi.class).queryDeliveryAreaByEmployee(ReqBodyWrapper.getReqBody(map));
        HttpManager.getInstance().execute(deliveryAreaByEmployee, getContext(), new StoResultCallBack<List<DeliveryAreaBean>>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(List<DeliveryAreaBean> deliveryAreaBeanList) {
                // Results are dropped while the host context is finishing, so no prompt or
                // selection change touches a closing screen.
                if (ContextUtil.isFinishing(SelectDeliveryTypeDialog.this.mContext)) {
                    return;
                }
                // A non-empty area list shows a prompt. Only its "我知道了" button applies the choice;
                // "详细说明" closes the prompt and opens the web view route without selecting
                // anything. An empty list only shows a toast and leaves the previous choice in
                // place.
                if (ListUtils.isNotEmpty(deliveryAreaBeanList)) {
                    CommonAlertDialogUtils.getCommonAlertDialog(SelectDeliveryTypeDialog.this.getContext(), 0, "提示", "本模式会持续保持面单上的3段码，请确保面单正确使用", false, "详细说明", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            Router.getInstance().build("/sto/comm/web_view").paramString("html_type", "type").route();
                        }
                    }, "我知道了", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            onItemClickNext(item, ownDelivery, areaDelivery);
                        }
                    }).show();
                } else {
                    MyToastUtils.showInfoToast("暂未开启区域派送，无法使用该模式");
                }

            }

            // A failed request still applies the choice, so network errors never block this mode.
            // Both failure overloads behave the same way.
            @Override
            public void onFailure(String code, String msg) {
                if (ContextUtil.isFinishing(SelectDeliveryTypeDialog.this.mContext)) {
                    return;
                }
                onItemClickNext(item, ownDelivery, areaDelivery);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (ContextUtil.isFinishing(SelectDeliveryTypeDialog.this.mContext)) {
                    return;
                }
                onItemClickNext(item, ownDelivery, areaDelivery);
            }
        });
    }

    /**
     * Copies the enum's name, description, type and delivery type into a new bean. The bean is
     * pre-checked when its type equals the cached choice's type.
     */
    private void addData(List<DeliveryTypeBean> deliveryTypeBeans, SelectDeliveryType selectDeliveryType) {
        DeliveryTypeBean deliveryTypeBean = new DeliveryTypeBean();
        deliveryTypeBean.setDeliveryName(selectDeliveryType.deliveryName);
        deliveryTypeBean.setDec(selectDeliveryType.dec);
        deliveryTypeBean.setType(selectDeliveryType.type);
        deliveryTypeBean.setDeliveryType(selectDeliveryType.deliveryType);
        if (deliveryTypeCache != null && deliveryTypeCache.getType() == selectDeliveryType.type) {
            deliveryTypeBean.setCheck(true);
        }
        deliveryTypeBeans.add(deliveryTypeBean);
    }


    private void initView(final Context context) {
        List<String> tabs = new ArrayList<>();
        tabs.add("普通派送");
        tabs.add("区域派送");
        customTagLayout.setTabTextList(tabs);
        saveLocate.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean checked) {
                // saveCache mirrors the checkbox and is passed out on confirm.
                saveCache = checked;
                // The warning appears only when the box is turned on while an OHTER_DELIVERY or
                // STABE_DELIVERY choice is held. Checking the box before choosing any mode shows
                // no warning. "取消" unchecks the box, while "继续" only closes the prompt and leaves
                // the box checked.
                if (saveCache && item != null) {
                    if (item.getType() == SelectDeliveryType.OHTER_DELIVERY.type || item.getType() == SelectDeliveryType.STABE_DELIVERY.type) {
                        String s = item.getType() == SelectDeliveryType.STABE_DELIVERY.type ?
                                "请确认当前区域三段码已稳定后，开启【保持面单段码】模式。后续若遇面单段码错误，请切换为3段码学习模式" :
                                "仅建议专门机动人员设置【代他人派件】为默认，确认继续操作？";
                        CommonAlertDialogUtils.getCommonAlertDialog(getContext(), 0, "提示",
                                s, false, "取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                saveLocate.setChecked(false);
                            }
                        }, "继续", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
        // Touching outside does not close the sheet, but the back key still does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SelectDeliveryTypeDialog.this.dismiss();
                // Every dismissal, whether from the back key or the cancel button, reports
                // onCancel when a listener is set.
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not close the dialog, so closing it is left to the listener.
                // With no choice a toast appears; with a choice but no listener nothing happens.
                if (onResultListener != null && item != null) {
                    onResultListener.onConfirm(SelectDeliveryTypeDialog.this.item, saveCache);
                } else if (item == null) {
                    MyToastUtils.showInfoToast("还未选中派送方式");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDeliveryTypeDialog.this.dismiss();
            }
        });

        // The window sits at the bottom, fills the screen width and wraps its content height.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Receives the chosen bean with the save-checkbox state on confirm, and a callback on each
     * dismissal.
     */
    public interface OnResultListener {
        void onConfirm(DeliveryTypeBean item, boolean saveCache);

        void onCancel();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Expands the sheet fully when it starts, so the whole content shows instead of only the
     * collapsed peek height.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
