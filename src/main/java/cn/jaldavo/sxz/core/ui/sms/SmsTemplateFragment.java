/*
 * Shows one tab of SMS templates, filtered by the template type passed in as arguments, and lets
 * the user pick, edit or delete a template. Each load or refresh posts the type to the
 * template-list API and hands the result to a quick adapter, whose bind step also works out
 * per-item flags such as whether a signing address is still needed. In selection mode, a confirm
 * tap returns the checked template to the host activity as an Intent result, saves its code and
 * tab index in preferences, and closes the activity. The next time a fragment becomes visible, it
 * reads that saved code back so the same template starts out checked.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.StoFragment;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.refresh.api.RefreshLayout;
import cn.jaldavo.refresh.listener.OnRefreshLoadMoreListener;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsTemplateBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsTemplateBeanNew;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SmsTemplateFragment extends StoFragment {

    /**
     * Tab order used by getpos; the saved index is a position in this array, not a type code (for
     * example, status "5" is at index 2).
     */
    private String[] statusArray = new String[]{OWN, SIGN, DELIVERY, ARRIVE, ISSUE, OTHER};
    /**
     * Read once when the fragment is created; the mobile used to fill template text comes from
     * this user.
     */
    private User user = LoginUserManager.getInstance().getUser();

    //我的
    public static final String OWN = "1";
    //签收
    public static final String SIGN = "4";
    //派件
    public static final String DELIVERY = "5";
    //已到件
    public static final String ARRIVE = "2";
    public static final String ISSUE = "3";
    public static final String OTHER = "6";

    private RecyclerView recyclerView;
    public LinearLayout empty;
    public LinearLayout llBottom;
    private TextView tvFinish;
    private BaseQuickAdapter<SmsTemplateBean, BaseViewHolder> adapter;
    private TextView tvAddress;
    public LinearLayout llSelectAddress;
    /**
     * Code of the template to pre-check on bind; reloaded from "sms_template_id" on every
     * visibility change and cleared once the user taps an item.
     */
    private String templateId;//上一次选择的模板
    private SmartRefreshLayout refreshLayout;
    private TextView titleInfo;
    private SwitchButton pddcheck;

    public static final String FILTER_PARAM = "filter_param";
    public static final String FILTER_ADDRESS = "address";
    /**
     * Sent as templateType in every list request and tested throughout binding to choose which
     * controls appear.
     */
    private String status = OWN;//模板状态
    private String adress;//收件地址
    private boolean isVisibleToUser = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_template;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The arguments and saved template code are re-read on every visibility change, so a value
        // saved by another tab's selectTemplate is picked up here.
        this.isVisibleToUser = isVisibleToUser;
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(FILTER_PARAM))) {
            status = getArguments().getString(FILTER_PARAM);
        }
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(FILTER_ADDRESS))) {
            adress = getArguments().getString(FILTER_ADDRESS);
        }
        templateId = SPUtils.getInstance(getContext()).getString("sms_template_id", "");
        super.setUserVisibleHint(isVisibleToUser);
        // Reports disappear or appear under the label for the current status, so page statistics
        // follow tab switches.
        if (!isVisibleToUser) {
            //切走了
            StatisticService.fragmentDisAppear(getNameByCode(status));
        } else {
            //切回来了
            StatisticService.fragmentAppear(getNameByCode(status));
        }
    }

    /**
     * Only "1" and "5" have their own labels; every other code, including "4", "2" and "6", falls
     * through to the third label.
     */
    private String getNameByCode(String code) {
        if (TextUtils.equals("1", code)) {
            return "短信模板-我的";
        } else if (TextUtils.equals("5", code)) {
            return "短信模板-揽派";
        } else {
            return "短信模板-问题件";
        }
    }

    @Override
    public void visibleInitData() {
        // Loads only when the latest visibility hint was true, so a tab that is not shown does not
        // start a request.
        if (isVisibleToUser) {
            refresh();
        }
    }

    /**
     * Both values are read back in setUserVisibleHint; an empty or null value leaves status at OWN
     * and adress unset.
     */
    public static SmsTemplateFragment newInstance(String param, String address) {
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_PARAM, param);
        bundle.putString(FILTER_ADDRESS, address);
        SmsTemplateFragment fragment = new SmsTemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    public void refresh() {
        getTemplateList();
    }

    /**
     * Any refresh or load-more spinner is stopped right away, before the request is sent rather
     * than when it returns.
     */
    private void getTemplateList() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Hidden here; the bind step shows it again only if the pre-checked template still needs
        // an address.
        llSelectAddress.setVisibility(View.GONE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("templateType", status);
        Call templateList = ApiFactory.getApiService(SmsNoticeApi.class).getTemplateList(ReqBodyWrapper.getReqBody(map));
        // A loading dialog is attached only while the fragment has a context; with none, null is
        // passed.
        HttpManager.getInstance().execute(templateList, getRequestId(), new StoResultCallBack<SmsTemplateBeanNew>(getContext() == null ?
                null : new CommonLoadingDialog(getContext())) {

            @Override
            public void success(SmsTemplateBeanNew data) {
                // A null response and an empty list are treated the same: the adapter is cleared
                // and the empty view replaces the list.
                if (data != null && ListUtils.isNotEmpty(data.getTemplateList())) {
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setNewData(data.getTemplateList());
                } else {
                    adapter.setNewData(null);
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            // On either failure callback, the list is cleared after the base handling, and the
            // visibility of the list and empty views is left as it was.
            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                adapter.setNewData(null);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                adapter.setNewData(null);
            }
        });
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        empty = rootView.findViewById(R.id.empty);
        tvFinish = rootView.findViewById(R.id.tvFinish);
        tvAddress = rootView.findViewById(R.id.tvAddress);
        llSelectAddress = rootView.findViewById(R.id.llSelectAddress);
        llBottom = rootView.findViewById(R.id.llBottom);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        titleInfo = rootView.findViewById(R.id.titleInfo);
        pddcheck = rootView.findViewById(R.id.pddcheck);

        // An address passed in at creation is shown and the address row opened before any template
        // is bound.
        if (!TextUtils.isEmpty(adress)) {
            tvAddress.setText(adress);
            llSelectAddress.setVisibility(View.VISIBLE);
        }

        initRecyclewView();
        initRefreshLayout();
        // The context is cast to SmsTempletActivity here and in the adapter, so the fragment must
        // be hosted by that activity; selectTemplate on it decides whether the confirm bar shows.
        llBottom.setVisibility(((SmsTempletActivity) getContext()).selectTemplate ? View.VISIBLE : View.GONE);
        tvFinish.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.CONFIRM_EVENT, "");
            selectTemplate();

        });
        llSelectAddress.setOnClickListener(v -> {
            PageEventTrackerUtils.eventTracker((SmsTempletActivity) getContext(), PageEventEnum.SELECT_ADDRESS_EVENT, "");
            selectAddress();
        });
    }

    /**
     * The picker is started from the host activity with request code 123, so its result reaches
     * the activity, which can push the address back through showAddress.
     */
    private void selectAddress() {
        String path = StoMmkv.getInstance().getBoolean("isNewSignPerson") ?
                "/sto/signer/choose/last" : "/sto/signer/choose/new";
        Router.getInstance().build(path)
                .paramString("fromSource", "sms")
                .route(getActivity(), 123, null);
    }

    private void initRefreshLayout() {
        // There is no paging: load-more and pull-to-refresh both reload the whole list for the
        // current status.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getTemplateList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    private void selectTemplate() {
        // Nothing happens when the list is empty or not yet loaded.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
            return;
        }
        String templateCode = "";
        String templateName = "";
        String templateValue = "";
        String templateAddress = tvAddress.getText().toString();
        // The address check runs before the loop, so a visible address row with no address blocks
        // confirmation whichever template is checked.
        if (llSelectAddress.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(templateAddress)) {
            MyToastUtils.showInfoToast("该模板需要选择签收地址");
            return;
        }
        String ownAddress = "";
        SmsTemplateBean selectTemplateBean = new SmsTemplateBean();
        // Only the first checked item is used; item clicks uncheck all others, so at most one is
        // normally checked.
        for (SmsTemplateBean templateEntity : adapter.getData()) {
            if (templateEntity.isChecked()) {
                templateCode = templateEntity.getTemplateCode();
                templateName = templateEntity.getTemplateName();
                templateValue = SmsHelper.getContent(templateEntity, user.getMobile());
                ownAddress = templateEntity.getAddress();
                // isNeedAddress was set during binding, so this check relies on the item having
                // been bound at least once.
                if (templateEntity.isNeedAddress() && TextUtils.isEmpty(templateAddress)) {
                    MyToastUtils.showInfoToast("该模板需要选择签收地址");
                    return;
                }
                templateEntity.setTemplateAddress(templateAddress);
                if (!TextUtils.isEmpty(templateEntity.getAddress())) {
                    ownAddress = templateEntity.getAddress();
                }
                selectTemplateBean = templateEntity;
                break;
            }
        }
        // Reached when no item is checked, or when the checked item has an empty code.
        if (TextUtils.isEmpty(templateCode)) {
            MyToastUtils.showInfoToast("请先选择模板");
            return;
        }
        // The code and tab index are saved so the next visit can pre-check this template; the full
        // bean is also saved as JSON under "sms_send_template".
        SPUtils.getInstance(ContextUtil.getContext()).put("sms_template_id", templateCode);
        SPUtils.getInstance(ContextUtil.getContext()).put("sms_template_index", getpos());
        Intent intent = new Intent();
        intent.putExtra("templateCode", templateCode);
        intent.putExtra("templateName", templateName);
        intent.putExtra("templateValue", templateValue);
        intent.putExtra("templateAddress", templateAddress);
        intent.putExtra("ownAddress", ownAddress);
        SPUtils.getInstance(AppBaseWrapper.getApplication()).put("sms_send_template", JSONObject.toJSONString(selectTemplateBean));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void initRecyclewView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerSpace(QMUIDisplayHelper.dpToPx(2)));
        adapter = new BaseQuickAdapter<SmsTemplateBean, BaseViewHolder>(R.layout.item_sms_template) {
            /**
             * Implement this method and use the helper to adapt the view to the given item.
             *
             * @param helper A fully initialized helper.
             * @param bean  The item that needs to be displayed.
             */
            @Override
            protected void convert(BaseViewHolder helper, SmsTemplateBean bean) {
                helper.setText(R.id.tvTitle, CommonUtils.checkIsEmpty(bean.getTemplateName()));
                // setGone shows the view when the flag is true, so delete controls appear only for
                // status "1" or "6".
                helper.setGone(R.id.viewDelete, TextUtils.equals("1", status) || TextUtils.equals("6", status));
                helper.setGone(R.id.tvDelete, TextUtils.equals("1", status) || TextUtils.equals("6", status));
                // The template needs an address only when its text holds the {{address}}
                // placeholder and the bean has no address of its own.
                boolean hasAddressKey = !TextUtils.isEmpty(bean.getTemplateValue()) && bean.getTemplateValue().contains("{{address}}") && TextUtils.isEmpty(bean.getAddress());
                // When the host was opened with fromSign, no address is asked for even if the
                // placeholder is present.
                boolean needAddress = hasAddressKey && !((SmsTempletActivity) getContext()).fromSign;
                helper.setGone(R.id.tvWriteAddress, needAddress && TextUtils.isEmpty(bean.getAddress()));
                // Stored on the bean so that the click handler and selectTemplate can read it
                // later without recomputing.
                bean.setNeedAddress(needAddress);
                helper.setGone(R.id.check, ((SmsTempletActivity) getContext()).selectTemplate && !OTHER.equals(status));
                helper.setGone(R.id.ll_bottom, OWN.equals(status) || hasAddressKey || OTHER.equals(status));
                // Must run after the ll_bottom line, because editStatu is shown exactly when
                // ll_bottom ended up hidden.
                helper.setGone(R.id.editStatu, helper.getView(R.id.ll_bottom).getVisibility() != View.VISIBLE);
                helper.setText(R.id.tvEdit, OTHER.equals(status) ? "去修改" : "编辑");
                // Highlight keys: the address and time slots show the bean's own values when set,
                // otherwise the placeholder words, and all four keys share one color.
                String[] keys = new String[]{"「单号」", "「" + (TextUtils.isEmpty(bean.getAddress()) ? "地址" : bean.getAddress()) + "」", "「编号」", "「" + (TextUtils.isEmpty(bean.getTime()) ? "时间" : bean.getTime()) + "」"};
                int[] colors = new int[]{Color.parseColor("#188EF5"), Color.parseColor("#188EF5"), Color.parseColor("#188EF5"), Color.parseColor("#188EF5")};
                helper.setText(R.id.tvContent, CommonUtils.matcherSearchKey(colors, SmsHelper.getContent(bean, SmsHelper.getMobile(user)), keys));
                helper.getView(R.id.tvDelete).setOnClickListener(v -> itemClick(R.id.tvDelete, bean));
                helper.getView(R.id.tvEdit).setOnClickListener(v -> itemClick(R.id.tvEdit, bean));
                // Pre-checks the remembered template and sets the address row from its
                // needAddress; because clicks clear templateId, this stops applying after the user
                // chooses by hand.
                if (!TextUtils.isEmpty(templateId) && TextUtils.equals(bean.getTemplateCode(), templateId)) {
                    bean.setChecked(true);
                    llSelectAddress.setVisibility(needAddress ? View.VISIBLE : View.GONE);
                    llSelectAddress.setTag(needAddress ? "visible" : "");
                }
                helper.setBackgroundRes(R.id.check, bean.isChecked() ? R.mipmap.checkbox_pressed : R.mipmap.checkbox_normal);
            }
        };


        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps do nothing unless the host is in template-selection mode.
                if (!((SmsTempletActivity) getContext()).selectTemplate) {
                    return;
                }
                List<SmsTemplateBean> data = adapter.getData();
                SmsTemplateBean smsTemplateBean = data.get(position);
                // A template whose text has the {{time}} placeholder but no time set cannot be
                // picked until it is edited.
                if (!TextUtils.isEmpty(smsTemplateBean.getTemplateValue()) && smsTemplateBean.getTemplateValue().contains("{{time}}") && TextUtils.isEmpty(smsTemplateBean.getTime())) {
                    MyToastUtils.showInfoToast("请点击编辑按钮填写取件时间");
                    return;
                }
                // Templates in OTHER status are never checked; the tap offers a dialog that leads
                // to the edit screen instead.
                if (OTHER.equals(status)) {
                    cannotSelect(smsTemplateBean);
                    return;
                }
                // Single selection: every item is unchecked before the tapped one is checked.
                for (SmsTemplateBean templateEntity : data) {
                    templateEntity.setChecked(false);
                }
                smsTemplateBean.setChecked(true);
                templateId = "";
                llSelectAddress.setVisibility(smsTemplateBean.isNeedAddress() && TextUtils.isEmpty(smsTemplateBean.getAddress()) ? View.VISIBLE : View.GONE);
                // When the template needs an address and none has been chosen yet, the address
                // picker opens right away.
                if (smsTemplateBean.isNeedAddress() && TextUtils.isEmpty(tvAddress.getText().toString())) {
                    selectAddress();
                }
                // A full rebind is needed because the old checked item and the new one both change
                // their checkbox image.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void cannotSelect(SmsTemplateBean smsTemplateBean) {
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "此模版暂不支持使用，请修改", "取消", null, "去修改", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                editTempate(smsTemplateBean);
            }
        });
    }

    /**
     * The loop does not break, but the array values are distinct, so at most one index matches; an
     * unknown status gives -1.
     */
    private int getpos() {
        int pos = -1;
        for (int i = 0; i < statusArray.length; i++) {
            if (TextUtils.equals(statusArray[i], status)) {
                pos = i;
            }
        }
        return pos;
    }

    private void itemClick(int viewId, SmsTemplateBean smsTemplateBean) {
        // Beans with no template code get neither a delete nor an edit action.
        if (TextUtils.isEmpty(smsTemplateBean.getTemplateCode())) {
            return;
        }
        if (viewId == R.id.tvDelete) {
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "确认删除？", "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    deleteTemplate(smsTemplateBean.getTemplateCode());
                }
            });
        } else {
            if (viewId == R.id.tvEdit) {
                PageEventTrackerUtils.eventTracker(getContext(), PageEventEnum.EDIT_EVENT, "");
                editTempate(smsTemplateBean);
            }
        }
    }

    private void editTempate(SmsTemplateBean smsTemplateBean) {
        // Any status other than "1" is opened as a system template; the bean itself is passed
        // along as a serializable parameter.
        Router.getInstance().build("/sto/sms/template/manage")
                .paramBoolean("systemTemplate", !TextUtils.equals("1", status))
                .paramString("templateName", smsTemplateBean.getTemplateName())
                .paramString("templateValue", smsTemplateBean.getTemplateValue())
                .paramString("status", status)
                .paramSerializable("item", smsTemplateBean)
                .route();
    }

    private void deleteTemplate(String templateCode) {
        SmsHelper.deleteTemplate(templateCode, getRequestId(), new StoResultCallBack<Object>(new CommonLoadingDialog(getContext())) {

            /**
             * 业务成功的回调
             */
            @Override
            public void success(Object data) {
                MyToastUtils.showSuccessToast("删除成功");
                // The list reloads one second after a successful delete, through the handler that
                // onDestroy clears.
                myHandler.postDelayed(runnable, 1000);
            }
        });
    }

    @Override
    public void eventMain(MessageEvent event) {
        // Because isUseEventBus returns true, this receives posted events; only the
        // template-refresh code triggers a reload.
        if (event != null && event.requestCode == EventConstant.EVENT_REFRESH_TEMPLATE) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed reload so getTemplateList does not run on views of a destroyed
        // fragment.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment.
     */
    private final Handler myHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getTemplateList();
        }
    };

    public void showAddress(String address) {
        // The view may not exist yet if the address arrives before initView; in that case the call
        // is ignored.
        if (tvAddress != null) {
            tvAddress.setText(CommonUtils.checkIsEmpty(address));
        }
    }

}
