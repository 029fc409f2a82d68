/*
 * Shows a list of appeal reasons for one waybill and turns the courier's choice into a route to a
 * reason-submit page, a confirmation or info dialog, or a direct appeal request. init reads
 * waybillNo, opCode and type from the launching intent, and type picks which reason array the list
 * shows and how each clicked position is handled. submitAppeal and submitAppealTB post an appeal;
 * a result of "1" opens a dialog to complete the recipient's phone number, which updatePhoneNumber
 * then uploads. For the sign-code list, preCheck asks the server whether the chosen reason may
 * proceed before goNext routes on. Fields prefix, suffix, maxLength and mSelectIndex carry state
 * between these async steps.
 */
package cn.jaldavo.sxz.core.ui.serviceAgreement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AppealCalledPhoneBean;
import cn.jaldavo.sxz.core.bean.PhoneSimpleInfo;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.dialog.CommonAlertDialog;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.WeakHashMap;

import retrofit2.Call;

public class AppealReasonActivity extends SxzCoreThemeActivity {

    /**
     * Message for the "user did not answer" info dialog; it is the default value of
     * mDialogContent, and DialogContent_410 replaces it when opCode is "410".
     */
    private static final String DialogContent = "生鲜件/保税仓：要求使用申通安全号码电联（用户接通/或2次呼叫未接通）   风险包裹：要求使用申通安全号码电联（不限制用户是否接听）；或使用云呼通知（需用户接听后方可通过）";
    private static final String DialogContent_410 = "延迟送-明日送：要求使用申通安全号码电联（不限制用户是否接听）；或使用云呼通知（需用户接听后方可通过）";
    /**
     * Intent "type" value that selects the reasonTB list; submitAppeal also compares against it to
     * force the appeal type to "6".
     */
    public static final String TB_DEMAND = "tbDemand";
    private TitleLayout title;

    /**
     * Default reason list, used when the intent type is not "sign_code", "dnzd" or tbDemand. Click
     * handling is keyed to array positions, so reordering or inserting entries in any of these
     * arrays changes which action each row triggers.
     */
    private String[] reasonDatas = {"客户自提", "门店/仓库上门送件", "用户未接听", "用户有多包裹，我已使用APP拨打", "用户号码异常 ，已直接送上门", "用户号码异常，已联系用户新号码"};
    private String[] reasonSignDatas = {"用户未收到签收码（空号/停机/号码出错", "用户未收到签收码（不明原因）", "用户不提供签收码，我已送上门", "用户不提供签收码，我已电联", "其他"};
    private String[] reasonDNZDDatas = {"误派，且客户已收件", "改地址/退回件，收货地址非转丹鸟区域"};
    private String[] reasonTB = {"客户自提", "用户未接听", "用户有多包裹，我已使用APP拨打", "用户号码异常 ，已直接送上门", "系统出错", "送上门前遇客户本人签收", "退回件", "该地区无法上门", "履约失败，申请签收"};
    /**
     * Chosen once in init, before initView builds the adapter from it, and later read by index in
     * the click handler and goNext.
     */
    private String[] mCurrentList = reasonDatas;
    private String mDialogContent = DialogContent;

    private Boolean twoButtonOpen = false;
    private String type;

    private String twoButtonContent;

    private RecyclerView rv;
    private String mWaybillNo;
    private String mOpcode;
    private String mType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_appeal_reason;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mWaybillNo = getIntent().getStringExtra("waybillNo");
        mOpcode = getIntent().getStringExtra("opCode");
        mType = getIntent().getStringExtra("type");
        mUser = LoginUserManager.getInstance().getUser();
        // Only the dialog text depends on opCode here; the appeal and phone-update requests check
        // "410" again on their own.
        if (TextUtils.equals("410", mOpcode)) {
            mDialogContent = DialogContent_410;
        }
        // If none of the three types match, including a null type, the default reasonDatas list
        // set at declaration stays in place.
        if (TextUtils.equals("sign_code", mType)) {
            mCurrentList = reasonSignDatas;
        } else if (TextUtils.equals("dnzd", mType)) {
            mCurrentList = reasonDNZDDatas;
        } else if (TextUtils.equals(TB_DEMAND, mType)) {
            mCurrentList = reasonTB;
        }
        // Must run after mCurrentList is chosen, because the adapter wraps the array at
        // construction; reassigning mCurrentList later would not change the rows shown.
        initView();
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void eventMain(MessageEvent messageEvent) {
        // Any event with request code 333 closes this screen; other codes are ignored.
        if (messageEvent.requestCode == 333) {
            finish();
        }
    }

    private void initView() {
        title = (TitleLayout) findViewById(R.id.title);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Each row just shows its reason string in the item's title view; the row position is what
        // the click listener branches on.
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_appeal_reason, Arrays.asList(mCurrentList)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.title, item);
            }
        };
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only this branch sets mSelectIndex, which goNext reads; the sign-code positions
                // that reach goNext all pass through here first, so the index matches the tapped
                // row.
                if (TextUtils.equals("sign_code", mType)) {
                    mSelectIndex = position;
                    // Positions 0, 1 and 3 need a server precheck first; position 2 asks for
                    // confirmation because it triggers a follow-up call to the customer; position
                    // 4 routes straight on.
                    if (position == 0 || position == 1 || position == 3) {
                        preCheck(position);
                    } else if (position == 2) {
                        CommonAlertDialogUtils.showCommonAlertDialog(AppealReasonActivity.this, "提示"
                                , "该申诉将触发系统回访，请务必跟消费者沟通确认"
                                , "取消"
                                , (dialog, index) -> dialog.dismiss()
                                , "确定"
                                , (dialog, index) -> {
                                    dialog.dismiss();
                                    goNext();
                                }
                        );
                    } else if (position == 4) {
                        goNext();
                    }
                } else if (TextUtils.equals("dnzd", mType)) {
                    String reason = mCurrentList[position];
                    Router.getInstance().build("/sto/reason/sumbit")
                            .paramString("reason", reason)
                            .paramString("waybillNo", mWaybillNo)
                            .paramInt("reasonIndex", position)
                            .paramString("opCode", mOpcode)
                            .paramString("type", mType)
                            .route();
                } else if (TextUtils.equals(TB_DEMAND, mType)) {
                    // tbDemand positions: 1 only shows the call-requirement info, 2 appeals at
                    // once, 6 uses the TB appeal with bizType "10", 7 and 8 confirm before
                    // appealing, and 0, 3, 4 and 5 fall through to routing.
                    if (position == 1) {
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(AppealReasonActivity.this
                                , "用户未接听"
                                , mDialogContent
                                , true
                                , "我知道了"
                                , (dialog, index) -> dialog.dismiss()
                        );
                    } else if (position == 2) {
                        submitAppeal("用户有多包裹，我已使用APP拨打");
                    } else if (position == 6) {
                        submitAppealTB();
                    } else if (position == 7) {
                        // Here "确定" is the first button and carries the submit action, unlike the
                        // sign-code dialog where the confirm action is second.
                        CommonAlertDialogUtils.showCommonAlertDialog(AppealReasonActivity.this, "提示"
                                , "确认该地无法上门停止履约？"
                                , "确定"
                                , (dialog, index) -> {
                                    dialog.dismiss();
                                    submitAppeal("该地区无法上门");
                                }
                                , "取消"
                                , (dialog, index) -> dialog.dismiss()
                        );
                    } else if (position == 8) {
                        CommonAlertDialogUtils.showCommonAlertDialog(AppealReasonActivity.this, "提示"
                                , "确认无法继续履约？"
                                , "确定"
                                , (dialog, index) -> {
                                    dialog.dismiss();
                                    submitAppeal("履约失败，申请签收");
                                }
                                , "取消"
                                , (dialog, index) -> dialog.dismiss()
                        );
                    } else {
                        String reason = mCurrentList[position];
                        Router.getInstance().build("/sto/reason/sumbit")
                                .paramString("reason", reason)
                                .paramString("waybillNo", mWaybillNo)
                                .paramInt("reasonIndex", position)
                                .paramString("opCode", mOpcode)
                                .paramString("type", mType)
                                .route();
                    }
                } else {
                    // Default list: position 2 ("user did not answer") only informs, position 3
                    // appeals directly, the rest route; this route omits the "type" parameter that
                    // the other branches send.
                    if (position == 2) {
                        //弹框提示生鲜件/保税仓、风险包裹的电联要求
                        CommonAlertDialogUtils.showOneActionCommonAlertDialog(AppealReasonActivity.this
                                , "用户未接听"
                                , mDialogContent
                                , true
                                , "我知道了"
                                , (dialog, index) -> dialog.dismiss()
                        );
                    } else if (position == 3) {
                        submitAppeal("用户有多包裹，我已使用APP拨打");
                    } else {
                        String reason = mCurrentList[position];
                        Router.getInstance().build("/sto/reason/sumbit")
                                .paramString("reason", reason)
                                .paramString("waybillNo", mWaybillNo)
                                .paramInt("reasonIndex", position)
                                .paramString("opCode", mOpcode)
                                .route();
                    }
                }
            }
        });
    }

    /**
     * Silently does nothing if no user is logged in. The remark text becomes haveContactedReason,
     * and the type code is derived from opCode and the intent type.
     */
    private void submitAppeal(String remark) {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // Type codes: "1" by default, "2" for opCode "410", "6" for tbDemand; the tbDemand check
        // runs last, so opCode "410" with type tbDemand gives "6".
        String type1 = "1";
        if (TextUtils.equals("410", mOpcode)) {
            type1 = "2";
        }
        if (TextUtils.equals(TB_DEMAND, mType)) {
            type1 = "6";
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orgCode", user.getCompanyCode());
        params.put("empCode", user.getCode());
        params.put("billCode", mWaybillNo);
        params.put("type", type1);
        params.put("haveContactedReason", remark);
        final Call call = ApiFactory.getApiService(CommonApi.class).appealCalledPhone(ReqBodyWrapper.getReqBody(params));
        // The loading dialog passed to the callback is shown while the request is in flight.
        HttpManager.getInstance().execute(call, new StoResultCallBack<AppealCalledPhoneBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(AppealCalledPhoneBean bean) {
                if (bean == null) {
                    MyToastUtils.showErrorToast("未查询到运单信息");
                    return;
                }
                // Result "1" means the appeal needs the full recipient number, so the completion
                // dialog opens instead of finishing.
                if (TextUtils.equals(bean.getResult(), "1")) {
                    showCompleteDialog(bean);
                } else if (TextUtils.equals(bean.getResult(), "2")) {
                    if (TextUtils.isEmpty(bean.getMessage())) {
                        MyToastUtils.showSuccessToast("申诉成功");
                    } else {
                        MyToastUtils.showSuccessToast(bean.getMessage());
                    }
                    finish();
                } else if (TextUtils.equals(bean.getResult(), "3")) {
                    if (TextUtils.isEmpty(bean.getMessage())) {
                        MyToastUtils.showSuccessToast("申诉失败");
                    } else {
                        MyToastUtils.showSuccessToast(bean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Same request as submitAppeal but with fixed type "6", bizType "10" and no remark.
     */
    private void submitAppealTB() {
        User user = LoginUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orgCode", user.getCompanyCode());
        params.put("empCode", user.getCode());
        params.put("billCode", mWaybillNo);
        params.put("type", "6");
        params.put("bizType", "10");
        final Call call = ApiFactory.getApiService(CommonApi.class).appealCalledPhone(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<AppealCalledPhoneBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(AppealCalledPhoneBean bean) {
                if (bean == null) {
                    MyToastUtils.showErrorToast("未查询到运单信息");
                    return;
                }
                if (TextUtils.equals(bean.getResult(), "1")) {
                    showCompleteDialog(bean);
                } else if (TextUtils.equals(bean.getResult(), "2")) {
                    if (TextUtils.isEmpty(bean.getMessage())) {
                        MyToastUtils.showSuccessToast("申诉成功");
                    } else {
                        MyToastUtils.showSuccessToast(bean.getMessage());
                    }
                } else if (TextUtils.equals(bean.getResult(), "3")) {
                    if (TextUtils.isEmpty(bean.getMessage())) {
                        MyToastUtils.showSuccessToast("申诉失败");
                    } else {
                        MyToastUtils.showSuccessToast(bean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fixed parts of the recipient number around the digits the courier must enter; kept as fields
     * so updatePhoneNumber sees the values the dialog was opened with.
     */
    String prefix = "";
    String suffix = "";
    /**
     * Number of digits the courier must type; updatePhoneNumber rejects input of any other length.
     */
    int maxLength = 4;//脱敏的长度

    /**
     * When the response has no phone info, prefix, suffix and maxLength keep their previous
     * values, initially empty strings and 4.
     */
    private void showCompleteDialog(AppealCalledPhoneBean bean) {
        if (bean.getPhoneInfo() != null) {
            //后台返回了需要脱敏的号码
            PhoneSimpleInfo phoneInfo = bean.getPhoneInfo();
            prefix = CommonUtils.checkIsEmpty(phoneInfo.getPrefix());
            suffix = CommonUtils.checkIsEmpty(phoneInfo.getSuffix());
            // A missing or non-positive match length falls back to 4. Example: a 3-digit prefix,
            // 4-digit suffix and match length 4 make the uploaded number 3 + 4 + 4 = 11
            // characters.
            maxLength = (phoneInfo.getMatchLen() > 0) ? phoneInfo.getMatchLen() : 4;
        }
        CommonAlertDialog.showCompletePhoneDialog(this, prefix, suffix, "输入收件人手机号", maxLength, new OnHandlerListenr() {
            @Override
            public void onHandler(String text) {
                // Passes both the typed digits, for the length check, and the rebuilt full number,
                // for upload.
                updatePhoneNumber(text, prefix + text + suffix);
            }
        });
    }

    //调用后台接口更新手机号
    private void updatePhoneNumber(String number, String updateTel) {
        // Empty input or a length other than maxLength stops here with a warning and no request is
        // sent.
        if (TextUtils.isEmpty(number) || number.length() != maxLength) {
            MyToastUtils.showWarnToast("请补全手机号");
            return;
        }
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("phoneNumber", updateTel);//上传完整的手机号
        params.put("billCode", mWaybillNo);
        // Only codes "1" and "2" are used here; the tbDemand code "6" from submitAppeal is not
        // applied to this request.
        String type = "1";
        if (TextUtils.equals("410", mOpcode)) {
            type = "2";
        }
        params.put("type", type);
        // Reads the logged-in user directly, without the null check that submitAppeal performs.
        params.put("orgCode", LoginUserManager.getInstance().getUser().getCompanyCode());
        params.put("empCode", LoginUserManager.getInstance().getUser().getCode());
        final Call call = ApiFactory.getApiService(CommonApi.class).updateReceiverPhone(ReqBodyWrapper.getReqBody(params));
        // No loading dialog is attached to this callback, unlike the appeal requests.
        HttpManager.getInstance().execute(call, new StoResultCallBack<AppealCalledPhoneBean>() {
            @Override
            public void success(AppealCalledPhoneBean bean) {
                // A null response is ignored; "2" means the number was accepted and the screen
                // closes, anything else shows the server message or a default verification-failed
                // text.
                if (bean != null) {
                    if (TextUtils.equals("2", bean.getResult())) {
                        MyToastUtils.showSuccessToast("申诉成功");
                        finish();
                    } else {
                        String errorMessage = TextUtils.isEmpty(bean.getMessage()) ? "验证失败" : bean.getMessage();
                        MyToastUtils.showErrorToast(errorMessage);
                    }
                }
            }
        });
    }

    User mUser;

    /**
     * Routes with the reason at mSelectIndex, so mSelectIndex must be set by the click handler
     * before this runs, including when called from the precheck callback.
     */
    private void goNext() {
        String reason = mCurrentList[mSelectIndex];
        Router.getInstance().build("/sto/reason/sumbit")
                .paramString("reason", reason)
                .paramString("waybillNo", mWaybillNo)
                .paramInt("reasonIndex", mSelectIndex)
                .paramString("opCode", mOpcode)
                .paramString("type", mType)
                .route();
    }

    /**
     * The tapped position is sent as bizType with type 4; the response's bizType decides whether
     * the appeal may continue.
     */
    private void preCheck(int position) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("orgCode", mUser.getCompanyCode());
        params.put("empCode", mUser.getCode());
        params.put("billCode", mWaybillNo);
        params.put("type", 4);
        params.put("bizType", position);
        final Call call = ApiFactory.getApiService(CommonApi.class).preSignCodeAppeal(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, new StoResultCallBack<AppealCalledPhoneBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(AppealCalledPhoneBean bean) {
                if (bean != null) {
                    /**
                     * bizType:0/3：通话记录结果为3时继续申诉，否则提示未查询到通话记录
                     * bizType:1：签收码下发次数为0时提示，至少1次时继续申诉
                     * bizType:4：直接继续申诉
                     */
                    if (TextUtils.equals("0", bean.getBizType())) {
                        // Response bizType "0" and "3" take the same path: a contacted-record
                        // result of "3" continues, anything else tells the courier no call record
                        // was found.
                        if (TextUtils.equals("3", bean.getContactedRecordResult())) {
                            goNext();
                        } else {
                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(AppealReasonActivity.this
                                    , "提示"
                                    , "未查询到通话记录，请使用包裹侠-企业天地的电话功能进行联系"
                                    , true
                                    , "确定"
                                    , (dialog, index) -> dialog.dismiss()
                            );
                        }
                    } else if (TextUtils.equals("3", bean.getBizType())) {
                        if (TextUtils.equals("3", bean.getContactedRecordResult())) {
                            goNext();
                        } else {
                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(AppealReasonActivity.this
                                    , "提示"
                                    , "未查询到通话记录，请使用包裹侠-企业天地的电话功能进行联系"
                                    , true
                                    , "确定"
                                    , (dialog, index) -> dialog.dismiss()
                            );
                        }
                    } else if (TextUtils.equals("1", bean.getBizType())) {
                        // For bizType "1" a send count of 0 blocks with a message and a count of 1
                        // or more continues.
                        if (bean.getSignCodeSendCount() == 0) {
                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(AppealReasonActivity.this
                                    , "提示"
                                    , "您未提交签收码"
                                    , true
                                    , "确定"
                                    , (dialog, index) -> dialog.dismiss()
                            );
                        } else if (bean.getSignCodeSendCount() >= 1) {
                            goNext();
                        } else {
                            bean.getSignCodeSendCount().intValue();
                        }
                    } else if (TextUtils.equals("4", bean.getBizType())) {
                        goNext();
                    }
                }
            }
        });
    }

    /**
     * Index of the last tapped sign-code row, starting at 0; read by goNext.
     */
    private int mSelectIndex = 0;
}
