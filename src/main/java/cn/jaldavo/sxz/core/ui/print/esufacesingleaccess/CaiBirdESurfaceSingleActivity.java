/*
 * Links the logged-in user's account to the Cainiao electronic waybill service in three requests.
 * init asks the server for an authorization URL and keeps it in url; the user opens or copies that
 * URL, obtains a token and types it in. Choosing a site sends the token to fetch cooperative
 * networks, which a bottom sheet lists; the picked entry is kept in item and shown in
 * tvCooperative. Saving puts the token into item, serializes it to JSON and posts it; on success
 * the screen returns RESULT_OK and finishes.
 */
package cn.jaldavo.sxz.core.ui.print.esufacesingleaccess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.CooperativeNetworkRes;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

/**
 * 菜鸟电子面单对接页
 */
public class CaiBirdESurfaceSingleActivity extends SxzCoreThemeActivity {
    /**
     * Sent as appKey both when requesting the authorization URL and when saving the account.
     */
    public static final String appKey = "YOUR_APP_KEY";
    /**
     * Empty until getAccessCodeUrl succeeds; the authorize and copy clicks use whatever it holds
     * when tapped.
     */
    private String url = "";
    /**
     * Set only when a row of the bottom sheet is tapped; the save handler reads it.
     */
    private CooperativeNetworkRes item;

    /**
     * Rebuilt each time initBottomSheetDialog runs.
     */
    private BaseQuickAdapter<CooperativeNetworkRes, BaseViewHolder> adapter;

    private EditText etAccessToken;
    private TextInputLayout tilPhone;
    private TextView tvAutho;
    private TextView tvCopy;
    private ImageView ivTips;
    private TextView tvCooperative;
    private LinearLayout llChoseSite;
    private Button btnSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cai_bird_esurface_single;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        etAccessToken = findViewById(R.id.et_accessToken);
        tilPhone = findViewById(R.id.til_phone);
        tvAutho = findViewById(R.id.tv_autho);
        tvCopy = findViewById(R.id.tv_copy);
        ivTips = findViewById(R.id.iv_tips);
        tvCooperative = findViewById(R.id.tv_cooperative);
        llChoseSite = findViewById(R.id.ll_chose_site);
        btnSave = findViewById(R.id.btn_save);

        // Applies CommonUtils' flags to the authorize link text; the URL itself is fetched next.
        CommonUtils.setTextViewFlags(tvAutho);
        getAccessCodeUrl();
    }

    /**
     * Requests the authorization URL as soon as the screen starts, so url may still be empty if
     * the user taps before the response arrives.
     */
    private void getAccessCodeUrl() {
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // With no logged-in user no request is sent and url stays empty.
        if (user == null) return;
        params.put("version", "1.0");
        params.put("appKey", appKey);
        params.put("userCode", user.getCode());

        Call call = ApiFactory.getApiService(HomeApi.class).getAccessCodeUrl(
                ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<Map<String, String>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(Map<String, String> map) {
                // A response without an accessUrl key leaves url unchanged.
                if (map != null && map.containsKey("accessUrl")) {
                    url = map.get("accessUrl");
                }
            }
        });

    }

    /**
     * Uses the typed token and the user's companyCode to list cooperative sites; a null list opens
     * no sheet.
     */
    private void getCooperativeNetwork(String accessToken) {
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (user == null) return;
        params.put("companyCode", user.getCompanyCode());
        params.put("accessToken", accessToken);
        params.put("userCode", user.getCode());
        Call call = ApiFactory.getApiService(HomeApi.class).getCooperativeNetwork(
                ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<List<CooperativeNetworkRes>>(new CommonLoadingDialog(this)) {
            @Override
            public void success(List<CooperativeNetworkRes> list) {
                if (list != null) {
                    // Each successful call opens a new bottom sheet, so tapping the site picker
                    // twice shows two sheets in turn.
                    initBottomSheetDialog(list);
                }
            }
        });

    }

    /**
     * Posts the token, user code, site code, the selected item as JSON and the appKey; the site
     * code comes from the user's companyCode.
     */
    private void saveCaiNiaoElecAccount(String accessToken, String json) {
        User user = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (user == null) return;
        params.put("accessToken", accessToken);
        params.put("userCode", user.getCode());
        params.put("userSiteCode", user.getCompanyCode());
        params.put("cooperativeJson", json);
        params.put("appKey", appKey);

        Call call = ApiFactory.getApiService(HomeApi.class).saveCaiNiaoElecAccount(
                ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<String>(new CommonLoadingDialog(this)) {
            @Override
            public void success(String s) {
                // After a success toast, RESULT_OK is set with an empty Intent so the caller can
                // refresh, then the screen closes.
                MyToastUtils.showSuccessToast("保存成功");
                Intent intent = new Intent();
                CaiBirdESurfaceSingleActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    @Override
    public void setListener() {
        super.setListener();
        tvAutho.setOnClickListener(view -> {

            // Opens the authorization URL in the in-app web page route titled "应用授权".
            Router.getInstance().build("/sto/statistics/site_finance")
                    .paramString("title", "应用授权")
                    .paramString("loadUrl", url)
                    .route();

        });
        tvCopy.setOnClickListener(view -> {
            CommonUtils.copy(url);
        });
        ivTips.setOnClickListener(view -> {
            showTips("点击复制授权地址到web端打开");
        });

        // The token must be filled in before the site list can be fetched, because the list
        // request sends it.
        llChoseSite.setOnClickListener(view -> {
            String accessToken = CommonUtils.getTextString(etAccessToken);
            if (TextUtils.isEmpty(accessToken)) {
                MyToastUtils.showWarnToast("请输入授权令牌");
                return;
            }
            getCooperativeNetwork(accessToken);
        });
        // Save checks the token first, then that a site name is displayed, before sending
        // anything.
        btnSave.setOnClickListener(view -> {
            String accessToken = CommonUtils.getTextString(etAccessToken);
            if (TextUtils.isEmpty(accessToken)) {
                MyToastUtils.showWarnToast("请输入授权令牌");
                return;
            }

            String cooperativeNetwork = CommonUtils.getTextString(tvCooperative);
            if (TextUtils.isEmpty(cooperativeNetwork)) {
                MyToastUtils.showWarnToast("请选择合作网点");
                return;
            }


            // item comes from the bottom-sheet selection, the same handler that fills
            // tvCooperative; the token is written into it so the JSON carries it too.
            item.setAccessToken(accessToken);
            String itemJson = GsonUtils.toJson(item);

            saveCaiNiaoElecAccount(accessToken, itemJson);


        });
    }


    /**
     * Shows the cooperative networks in a Material bottom sheet, one row per entry as
     * "companyName-companyCode". Tapping a row records the selection and closes the sheet; cancel
     * closes it without changing the selection.
     */
    private void initBottomSheetDialog(List<CooperativeNetworkRes> list) {
        // 使用 Material Design 的 Bottom Sheet Dialog
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = View.inflate(this, R.layout.dialog_bottom_sheet, null);
        // 设置布局
        dialog.setContentView(view);

        // 显示对话框
        dialog.show();

        TextView tvCancle = view.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpace(1));
        adapter = new BaseQuickAdapter<CooperativeNetworkRes, BaseViewHolder>(R.layout.item_bottom_sheet,
                list) {
            @Override
            protected void convert(BaseViewHolder holder, CooperativeNetworkRes item) {
                holder.setText(R.id.tv, CommonUtils.checkIsEmpty(item.getCompanyName()) + "-"
                        + CommonUtils.checkIsEmpty(item.getCompanyCode())
                );
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected entry replaces any earlier one, and tvCooperative shows the same
                // label text as the row.
                item = (CooperativeNetworkRes) adapter.getItem(position);

                tvCooperative.setText(
                        CommonUtils.checkIsEmpty(item.getCompanyName()) + "-"
                                + CommonUtils.checkIsEmpty(item.getCompanyCode()));
                dialog.dismiss();

            }
        });
    }

    /**
     * One-button alert titled "点击复制" with a single dismiss action and no callback.
     */
    private void showTips(String msg) {
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(this, "点击复制", msg, true, "我知道了", null);

    }
}
