/*
 * Shows a bottom dialog for choosing a message template, with two tabs that switch between system
 * and custom template sets. Each set is a list of categories fetched from LeaveMessageApi. The
 * left list shows the categories and the right list shows the sub-templates of the checked
 * category. Fetched lists are cached in sysData and customData, so a tab switch only refetches
 * when its cache is empty. Picking a right-hand row reports it through OnResultListener and closes
 * the dialog. In custom mode, rows can also be edited or deleted.
 */
package cn.jaldavo.sxz.core.ui.leaveMessage.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.leaveMessage.LeaveMessageApi;
import cn.jaldavo.sxz.core.ui.leaveMessage.LeaveMessageHelper;
import cn.jaldavo.sxz.core.ui.leaveMessage.bean.TemplateTypeBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.view.RoundTextView;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SelectTemplateDialog extends Dialog {
    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    private BaseQuickAdapter<TemplateTypeBean, BaseViewHolder> adapterLeft;
    private BaseQuickAdapter<TemplateTypeBean.SubTemplatesBean, BaseViewHolder> adapterRight;
    /**
     * Stays null until setOnResultListener is called; while it is null, tapping a template neither
     * reports nor dismisses.
     */
    private OnResultListener onResultListener = null;
    private LinearLayout llContainer;
    private List<Fragment> mFragments = new ArrayList<>();
    private String[] titles = {"系统模板", "自定义模板"};
    private boolean isTipWeight = false;
    private TabLayout mTabLayout;
    private RoundText tvAdd;
    /**
     * False while the system tab is shown and true on the custom tab. It decides whether rows show
     * edit and delete, and which list a delete reloads.
     */
    private boolean customType;

    public SelectTemplateDialog(@NonNull Context context) {
        super(context, R.style.ChooseDataDialog);
        View view = View.inflate(context, R.layout.dialog_select_template, null);
        this.setContentView(view);
        initView(context);
        llContainer = view.findViewById(R.id.ll_container);
        rvLeft = view.findViewById(R.id.rvLeft);
        rvRight = view.findViewById(R.id.rvRight);
        mTabLayout = view.findViewById(R.id.sto_scan_tab_segment);
        tvAdd = view.findViewById(R.id.tvAdd);
        // Fast repeated taps are dropped. Otherwise the dialog closes before routing, so it is not
        // left open behind the next screen.
        tvAdd.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) return;
            dismiss();
            Router.getInstance().build("/sto/mes/custom/template").route();
        });
        // Adapters must exist before the tab listener or either fetch callback can call setNewData
        // on them.
        initRecyclewView(context);
        initTabLayout(context);
        // The first tab is added and selected before the tab listener is registered, so that
        // listener does not fire for it; system data is loaded here directly instead.
        getLeftData();
    }

    //自定义列表最左侧数据
    private List<TemplateTypeBean> customData = new ArrayList<>();

    /**
     * Loads the custom categories into customData, checks the first one and shows its
     * sub-templates.
     */
    private synchronized void getRightData() {
        Call customList = ApiFactory.getApiService(LeaveMessageApi.class).getCustomList();
        HttpManager.getInstance().execute(customList, new StoResultCallBack<List<TemplateTypeBean>>() {
            @Override
            public void success(List<TemplateTypeBean> result) {
                // customData is cleared even when the result is null, so a failed or empty reply
                // leaves both lists empty rather than stale.
                customData.clear();
                if (result != null) {
                    customData.addAll(result);
                }
                if (customData.size() > 0) {
                    customData.get(0).setChecked(true);
                }
                adapterLeft.setNewData(customData);
                adapterRight.setNewData(getSubData(customData));
            }
        });
    }

    /**
     * Returns the sub-templates of the first checked category, or of the first category if none is
     * checked. An empty input gives a new empty list. For example, categories [A, B(checked)]
     * return B's list, while [A, B] with neither checked return A's.
     */
    private List<TemplateTypeBean.SubTemplatesBean> getSubData(List<TemplateTypeBean> data) {
        List<TemplateTypeBean.SubTemplatesBean> subTemplates = new ArrayList<>();
        if (data.size() > 0) {
            subTemplates = data.get(0).getSubTemplates();
        }
        for (TemplateTypeBean datum : data) {
            if (datum.isChecked()) {
                subTemplates = datum.getSubTemplates();
                break;
            }
        }
        return subTemplates;
    }

    private void initRecyclewView(Context context) {
        rvLeft.setLayoutManager(new LinearLayoutManager(context));
        rvRight.setLayoutManager(new LinearLayoutManager(context));
        // The left adapter draws one row per category. The checked row gets a white background
        // (#FFFFFF) and the others a light grey (#F5F5F5). Row 0 passes 16 rather than 0 as the
        // next setSolid argument.
        adapterLeft = new BaseQuickAdapter<TemplateTypeBean, BaseViewHolder>(R.layout.item_mes_template_type) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateTypeBean item) {
                RoundTextView textView = helper.getView(R.id.tv_title);
                int layoutPosition = helper.getLayoutPosition();
                textView.setSolid(item.isChecked() ?
                                Color.parseColor("#FFFFFF") : Color.parseColor("#F5F5F5"),
                        layoutPosition == 0 ? 16 : 0, 0, 0, 0);
                helper.setText(R.id.tv_title, CommonUtils.checkIsEmpty(item.getName()));
            }
        };
        rvLeft.setAdapter(adapterLeft);

        // Moves the single checked flag to the tapped category and swaps the right list to its
        // sub-templates.
        adapterLeft.setOnItemClickListener((adapter, view, position) -> {
            List<TemplateTypeBean> data1 = adapter.getData();
            TemplateTypeBean bean = data1.get(position);
            if (bean == null) return;
            // A category without sub-templates is ignored, so the previous selection and the right
            // list stay as they were.
            if (ListUtils.isEmpty(bean.getSubTemplates())) return;
            for (TemplateTypeBean item : data1) {
                item.setChecked(false);
            }
            bean.setChecked(true);
            adapterRight.setNewData(bean.getSubTemplates());
            adapterLeft.notifyDataSetChanged();
        });

        (adapterRight = new BaseQuickAdapter<TemplateTypeBean.SubTemplatesBean, BaseViewHolder>(R.layout.item_mes_template_sub) {
            @Override
            protected void convert(BaseViewHolder helper, TemplateTypeBean.SubTemplatesBean item) {
                // The name is wrapped in # on both sides, and the template body is rendered
                // through LeaveMessageHelper.
                helper.setText(R.id.tvInfo, "#" + CommonUtils.checkIsEmpty(item.getName()) + "#");
                helper.setText(R.id.tvContent, LeaveMessageHelper.getTemplateMes(item.getTemplate()));
                // With BaseViewHolder.setGone, edit and delete are visible only on the custom tab
                // and gone on the system tab.
                helper.setGone(R.id.edit, customType);
                helper.setGone(R.id.delete, customType);
                helper.getView(R.id.delete).setOnClickListener(v -> deleteTemplate(item.getId()));
                // Editing closes the dialog and routes to the same path as tvAdd, passing the
                // row's bean as the "bean" parcelable.
                helper.getView(R.id.edit).setOnClickListener(v -> {
                    dismiss();
                    Router.getInstance().build("/sto/mes/custom/template")
                            .paramParcelable("bean", item).route();
                });
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateTypeBean.SubTemplatesBean bean =
                        (TemplateTypeBean.SubTemplatesBean) adapter.getData().get(position);
                if (onResultListener != null) {
                    onResultListener.onConfirm(bean);
                    dismiss();
                }
            }
        });
        rvRight.setAdapter(adapterRight);
    }

    /**
     * After a successful delete, this shows a toast and refetches the list of the current tab.
     * Nothing happens on failure, since only success is overridden.
     */
    private void deleteTemplate(String id) {
        Call objectCall = ApiFactory.getApiService(LeaveMessageApi.class).deleteTemplate(id);
        HttpManager.getInstance().execute(objectCall, new StoResultCallBack<Object>() {
            @Override
            public void success(Object result) {
                MyToastUtils.showInfoToast("删除成功");
                if (customType) {
                    getRightData();
                } else {
                    getLeftData();
                }
            }
        });
    }

    /**
     * Sets up two tabs from titles, with fixed indicator and text colours. Only selection changes
     * are handled; reselecting or unselecting a tab does nothing.
     */
    private void initTabLayout(Context context){
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[1]));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.color_FF6F00));
        mTabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.color_9b9b9b),
                ContextCompat.getColor(context, R.color.color_333333));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    //系统模板
                    customType = false;
                    tvAdd.setVisibility(View.GONE);
                    // A cached list is reused as is, keeping the category that was last checked in
                    // it. getSubData then restores the matching sub-templates.
                    if (!ListUtils.isEmpty(sysData)) {
                        adapterLeft.setNewData(sysData);
                        adapterRight.setNewData(getSubData(sysData));
                    } else {
                        getLeftData();
                    }
                } else {
                    //自定义模板
                    customType = true;
                    tvAdd.setVisibility(View.VISIBLE);
                    if (!ListUtils.isEmpty(customData)) {
                        adapterLeft.setNewData(customData);
                        adapterRight.setNewData(getSubData(customData));
                    } else {
                        getRightData();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Filled only by a non-empty system reply; while null or empty, showing the system tab
     * triggers another fetch.
     */
    private List<TemplateTypeBean> sysData;

    /**
     * Fetches the system categories, caches them in sysData, checks the first one and shows its
     * sub-templates.
     */
    private synchronized void getLeftData() {
        Call templateType = ApiFactory.getApiService(LeaveMessageApi.class).getTemplateType();
        HttpManager.getInstance().execute(templateType, new StoResultCallBack<List<TemplateTypeBean>>() {
            @Override
            public void success(List<TemplateTypeBean> result) {
                // An empty or null reply returns early, leaving the adapters and sysData
                // unchanged.
                if (ListUtils.isEmpty(result)) return;
                sysData = result;
                // sysData and the left adapter share the same list object, so later check changes
                // in the adapter persist in the cache.
                sysData.get(0).setChecked(true);
                adapterLeft.setNewData(result);
                adapterRight.setNewData(result.get(0).getSubTemplates());
            }
        });
    }

    /**
     * The dialog can be cancelled by back or by an outside touch, and every dismissal reports
     * onCancel to a set listener.
     */
    private void initView(Context context) {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SelectTemplateDialog.this.dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        // Anchors the window at the bottom, full width and as tall as its content, with the
        // bottom-sheet animation style.
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        win.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * onConfirm receives the chosen sub-template; onCancel is called on each dismissal, including
     * the one that follows onConfirm.
     */
    public interface OnResultListener {
        void onConfirm(TemplateTypeBean.SubTemplatesBean item);

        void onCancel();
    }
}
