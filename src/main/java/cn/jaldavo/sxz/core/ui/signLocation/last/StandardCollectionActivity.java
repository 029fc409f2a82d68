/*
 * Loads station and cabinet signature options from the server with getSignatureEnum("3") and shows
 * them as tags in two flow layouts: station tags in fl_stage and cabinet tags in
 * fl_express_cabinet. A successful result is saved as JSON under the key "standardCollection". If
 * the request fails, that saved copy is read back, so the last good lists still appear offline.
 * Tapping a tag posts an EVENT_UPDATE_PROXY_PERSON event that carries the tag text and closes the
 * screen.
 */
package cn.jaldavo.sxz.core.ui.signLocation.last;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class StandardCollectionActivity extends SxzCoreThemeActivity {

    /**
     * Flow layout for the station tags, filled from getExpressStationSignature.
     */
    private FlowLayoutSignPerson fl_stage;
    /**
     * Flow layout for the cabinet tags, filled from getExpressCabinetSignature.
     */
    private FlowLayoutSignPerson fl_express_cabinet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_standard_collection;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView must run first, because the request callbacks and the listeners both use the
        // two layout fields.
        super.init(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // 驿站
        fl_stage.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // Only TextView tags carry a name; a tap on any other view is ignored and the
                // screen stays open.
                if (view instanceof TextView) {
                    String tagName = ((TextView) view).getText().toString();
                    RespSignPersonBean bean = new RespSignPersonBean();
                    bean.setName(tagName);
                    // Both layouts send the same fixed type values, so the posted bean differs
                    // only in its name.
                    bean.setSignType("4");
                    bean.setSignInType("0");
                    // The event is posted before finish(), so the subscriber gets the chosen name
                    // while this screen closes.
                    EventBus.getDefault().post(new MessageEvent(EventConstant.EVENT_UPDATE_PROXY_PERSON, bean));
                    finish();
                }
            }
        });

        // 快递柜
        fl_express_cabinet.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                if (view instanceof TextView) {
                    String tagName = ((TextView) view).getText().toString();
                    RespSignPersonBean bean = new RespSignPersonBean();
                    bean.setName(tagName);
                    bean.setSignType("4");
                    bean.setSignInType("0");
                    EventBus.getDefault().post(new MessageEvent(EventConstant.EVENT_UPDATE_PROXY_PERSON, bean));
                    finish();
                }
            }
        });
    }

    private void initView() {
        fl_stage = findViewById(R.id.fl_stage);
        fl_express_cabinet = findViewById(R.id.fl_express_cabinet);
    }

    private void initData() {
        getSignatureEnum();
    }

    private void getSignatureEnum() {
        // The call is bound to this screen's request id and shows a CommonLoadingDialog while it
        // runs.
        Call signatureEnum = ApiFactory.getApiService(BusinessApi.class)
                .getSignatureEnum("3");
        HttpManager.getInstance().execute(signatureEnum, getRequestId(), new StoResultCallBack<RespSignEnumBean>(new CommonLoadingDialog(getContext())) {
            @Override
            public void success(RespSignEnumBean result) {
                if (result != null) {
                    // A null or empty list leaves its layout unchanged rather than cleared.
                    if (result.getExpressStationSignature() != null && result.getExpressStationSignature().size() > 0) {
                        fl_stage.setTagString(result.getExpressStationSignature());
                    }
                    if (result.getExpressCabinetSignature() != null && result.getExpressCabinetSignature().size() > 0) {
                        fl_express_cabinet.setTagString(result.getExpressCabinetSignature());
                    }

                    // The cache is replaced only when a non-null result arrives, so a failed call
                    // keeps the previous copy.
                    saveSignPersonData(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The base failure handling runs first, then the cached lists are used as a
                // fallback.
                super.onFailure(code, msg);
                readSignPersonData();
            }
        });
    }

    /**
     * 标准代收
     */
    private void saveSignPersonData(RespSignEnumBean result) {
        // Any serialization or storage error is swallowed, and the previously saved copy stays.
        if (result != null) {
            try {
                String valueJson = GsonUtils.toJson(result);
                StoMmkv.getInstance().save("standardCollection", valueJson);
            } catch (Exception e) {
            }
        }
    }

    private void readSignPersonData() {
        try {
            // If nothing was stored or the JSON cannot be parsed, the exception is swallowed and
            // both layouts stay empty.
            String data = StoMmkv.getInstance().getString("standardCollection");
            RespSignEnumBean result = GsonUtils.fromJson(data, RespSignEnumBean.class);
            if (result != null) {
                if (result.getExpressStationSignature() != null && result.getExpressStationSignature().size() > 0) {
                    fl_stage.setTagString(result.getExpressStationSignature());
                }
                if (result.getExpressCabinetSignature() != null && result.getExpressCabinetSignature().size() > 0) {
                    fl_express_cabinet.setTagString(result.getExpressCabinetSignature());
                }
            }
        } catch (Exception e) {
        }
    }
}
