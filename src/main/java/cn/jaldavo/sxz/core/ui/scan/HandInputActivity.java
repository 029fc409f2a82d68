/*
 * Lets the user type, paste or gun-scan waybill numbers, checks them and collects accepted ones in
 * a list that is returned to the caller as "scan_result_data". A single number (opCode "k_a_l_j",
 * or gun-scan mode via the editor action) goes on an IO thread through ScanCodeEngine, with this
 * activity as the callback. A pasted block is split by line, capped at MAX, de-duplicated and
 * handed to MoreCodeRuleHandler. The engine and handler report back through callbacks such as
 * next, ebay, repeat, illegal, interceptWaybill and finished. Those callbacks add rows to mList
 * and their numbers to mFilter, which blocks later duplicates. Rows show a weight, phone or status
 * column depending on opCode.
 */
package cn.jaldavo.sxz.core.ui.scan;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.SmoothCheckBox;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.scan.db.engine.ExpressDispatchDbEngine;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanCodeEngine;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;
import cn.jaldavo.sxz.base.utils.WayBillNoRuleUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.manager.InterceptHandler;
import cn.jaldavo.sxz.core.manager.ScanControlManager;
import cn.jaldavo.sxz.core.manager.control.IScanControl;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.MoreCodeRuleHandler;
import cn.jaldavo.sxz.core.utils.ScanUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 手动输入
 */
public class HandInputActivity extends BaseWaybillNoHandleActivity implements MoreCodeRuleHandler.MoreCodeRuleCallBack {

    private TitleLayout tl;
    private EditText etInput;
    private QMUIRoundButton tvConfirm;
    private SmoothCheckBox scbScan;

    private RecyclerView bottom_rcv;
    /**
     * Rows shown by mAdapter and returned as the result. Single accepted numbers are inserted at
     * index 0, while batch callbacks append to the end.
     */
    private ArrayList<ScanDataTemp> mList = new ArrayList();
    private BaseQuickAdapter<ScanDataTemp, BaseViewHolder> mAdapter = null;
    private String opCode;
    private String title;
    private String weight;
    /**
     * Read from the "must_ebay" extra. For receive codes 110/120 it decides which path rejects a
     * number: ebay() rejects it when this is false, and next() rejects it when this is true.
     */
    private boolean mustEaby;
    /**
     * Upper bound on lines taken from one paste; any lines beyond it are dropped before
     * de-duplication.
     */
    private static final int MAX = 500;
    /**
     * Waybill numbers already accepted in this screen. Single entries are checked against it
     * before submission, and batches pass it to MoreCodeRuleHandler. Deleting a row removes its
     * number so it can be entered again.
     */
    private List<String> mFilter = new ArrayList<>();
    private CommonLoadingDialog loadingDialog;
    /**
     * Kept in a field so onDestroy can release it. Each batch confirm replaces it without
     * releasing the previous one.
     */
    private MoreCodeRuleHandler handler;
    public RespSignPersonBean mRespSignPersonBean = null;
    private TextView tvWeight;
    private String nextCode;
    private String transportNo;
    private String issueTypeCode;
    private String refId;
    private String signType;
    private String deliveryGroup;
    private boolean isGunScan = false;
    /**
     * From "is_check_delivery". When true, handlerYZ refuses numbers this user already dispatched
     * (op 710) in the last four hours.
     */
    private boolean isCheckDelivery;

    /**
     * Must run before any field view is used; init calls it right after super.init and before
     * reading extras that touch the views.
     */
    private void assignViews() {
        tl = findViewById(R.id.tl);
        etInput = findViewById(R.id.et_input);
        scbScan = findViewById(R.id.scb_scan);
        tvConfirm = findViewById(R.id.tv_confirm);
        bottom_rcv = findViewById(R.id.scan_rcv);
        tvWeight = findViewById(R.id.tvWeight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hand_input;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        Intent intent = getIntent();
        title = intent.getStringExtra("scan_title");
        mRespSignPersonBean = intent.getParcelableExtra("signPerson");

        if (!TextUtils.isEmpty(title)) {
            tl.setTitle(title);
        }

        opCode = intent.getStringExtra("opCode");
        nextCode = intent.getStringExtra("nextCode");
        transportNo = intent.getStringExtra("transportNo");
        issueTypeCode = intent.getStringExtra("issue_type_code");
        refId = intent.getStringExtra("refId");
        signType = intent.getStringExtra("sign_type");
        deliveryGroup = intent.getStringExtra("delivery_group");
        weight = intent.getStringExtra("weight");
        mustEaby = intent.getBooleanExtra("must_ebay", false);
        isCheckDelivery = intent.getBooleanExtra("is_check_delivery",false);

        // The hint reflects the input mode: one number for "k_a_l_j", deletion when the title is
        // 删除错扫, and otherwise batch paste of up to 500 lines.
        if (TextUtils.equals(opCode, "k_a_l_j")) {
            etInput.setHint("手动输入收件人运单号。");
        } else if (TextUtils.equals("删除错扫",title)) {
            etInput.setHint("手动输入需要删除错扫的运单号。");
        } else {
            etInput.setHint("手动输入或批量粘贴收件人运单号，并换行分割， 最大限度500个单号。");
        }

        scbScan.setChecked(false);
        setRV();
    }

    /**
     * Switching modes clears the input. In gun mode the confirm button is hidden and Enter submits
     * through onEditorActionListener; otherwise the listener is removed and submission goes
     * through tvConfirm.
     */
    public void setGunScan(boolean gunScan) {
        isGunScan = gunScan;
        etInput.setText("");
        tvConfirm.setVisibility(isGunScan ? View.GONE : View.VISIBLE);
        etInput.setOnEditorActionListener(isGunScan ? onEditorActionListener : null);
    }

    @Override
    public void setListener() {
        super.setListener();
        tl.setRightTv("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no rows were accepted. Otherwise it closes the keyboard and
                // returns the whole list with RESULT_OK.
                if (mList != null && !mList.isEmpty()) {
                    KeyboardUtils.close(HandInputActivity.this, etInput);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("scan_result_data", mList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables tvConfirm and paints it orange only while the input has text. The cast
                // assumes the button background is a QMUIRoundButtonDrawable, as QMUIRoundButton
                // normally provides.
                if (!TextUtils.isEmpty(s)) {
                    tvConfirm.setEnabled(true);
                    tvConfirm.setTextColor(getResources().getColor(R.color.bg_color));
                    ((QMUIRoundButtonDrawable) tvConfirm.getBackground()).setBgData(ColorStateList.valueOf(getResources().getColor(R.color.color_FE7621)));
                } else {
                    tvConfirm.setEnabled(false);
                    tvConfirm.setTextColor(getResources().getColor(R.color.color_BBBBBB));
                    ((QMUIRoundButtonDrawable) tvConfirm.getBackground()).setBgData(ColorStateList.valueOf(getResources().getColor(R.color.color_dddddd)));
                }
            }
        });

        scbScan.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Applies the mode first, then records the toggle as switch=1 or 0 under
                // "cb_x_scan_gun_input".
                setGunScan(isChecked);
                HashMap<String,String> map = new HashMap<>();
                map.put("switch",String.valueOf(isChecked?1:0));
                StatisticUtils.clickStatistic("cb_x_scan_gun_input",map);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops before any parsing when ScanUtils reports that this opCode cannot proceed
                // without a network, so the input text stays in place.
                if (ScanUtils.unUpLoadWithoutNet(opCode, getContext())) {
                    CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "无网络，请重试", "确定");
                    return;
                }
                confirm();
            }
        });
    }

    /**
     * Entry point for the confirm button. The start time is taken before any work so
     * MoreCodeRuleHandler receives when the batch began.
     */
    private void confirm() {
        Long startTime = System.currentTimeMillis();
        String s = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Single-number path. The whole trimmed text is treated as one number, checked against
        // mFilter, and handed to ScanCodeEngine on an IO thread, bound to the activity lifecycle.
        if (TextUtils.equals(opCode, "k_a_l_j")) {//一个一个处理
            if (!mFilter.contains(s)) {
                Observable.just(s)
                        .subscribeOn(Schedulers.io())
                        .compose(HandInputActivity.this.<String>bindToLifecycle())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // The scan time comes from TimeSyncManager's server time rather
                                // than the device clock. userCode falls back to "" when no user is
                                // logged in.
                                ScanDataWrapper scanDataWrapper = new ScanDataWrapper(s, opCode, weight, TimeSyncManager.getInstance(getApplication()).getServerTime());
                                scanDataWrapper.nextCode = nextCode;
                                scanDataWrapper.transportNo = transportNo;
                                scanDataWrapper.issueType = issueTypeCode;
                                scanDataWrapper.refId = refId;
                                if (LoginUserManager.getInstance().getUser() != null) {
                                    scanDataWrapper.userCode = LoginUserManager.getInstance().getUser().getCode();
                                } else {
                                    scanDataWrapper.userCode = "";
                                }
                                ScanCodeEngine.getInstance(getContext()).handlerScanCode(scanDataWrapper, HandInputActivity.this);
                            }
                        });
            } else {
                // A duplicate only clears the input. A new number is left in the field here and is
                // not cleared by this method.
                MyToastUtils.showErrorToast("单号重复");
                etInput.setText("");
            }
            return;
        } else {
            //分条输入多个
            etInput.setText("");
            loadingDialog = new CommonLoadingDialog(getContext(), "请稍等，数据处理中", false);
            loadingDialog.show();
            Observable.just(s)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, List<String>>() {
                        @Override
                        public List<String> apply(String s) throws Exception {
                            //切割每一行
                            return Arrays.asList(s.split("\n"));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<List<String>, Set<String>>() {

                        @Override
                        public Set<String> apply(List<String> strings) throws Exception {
                            // Truncation happens before de-duplication. For example, 600 lines
                            // keep the first 500, and if 20 of those repeat the set holds 480. A
                            // HashSet also drops the original line order.
                            Set<String> set = new HashSet<>();
                            if (strings.size() > MAX) {//限制最大数量
                                MyToastUtils.showWarnToast("最多输入" + MAX + "个单号,系统已为你自动截取前" + MAX + "个单号录入");
                                set.addAll(strings.subList(0, MAX));
                            } else {
                                set.addAll(strings);
                            }
                            return set;
                        }
                    })
                    .observeOn(Schedulers.io())
                    .compose(HandInputActivity.this.<Set<String>>bindToLifecycle())
                    .subscribe(new Consumer<Set<String>>() {
                        @Override
                        public void accept(Set<String> set) throws Exception {
                            // Passes the live mFilter list, not a copy, together with every
                            // routing extra, so the handler can skip numbers already accepted
                            // here.
                            handler = new MoreCodeRuleHandler(getApplicationContext(), set, mFilter, opCode, weight, nextCode, transportNo, issueTypeCode, refId, signType, deliveryGroup);
                            handler.handler(HandInputActivity.this, startTime);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error anywhere in the chain is only logged.
                            Logger.e(throwable.getMessage());
                        }
                    })
            ;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the batch handler before the activity is torn down.
        if (handler != null) {
            Logger.d(" handler   释放");
            handler.release();
            handler = null;
        }
        super.onDestroy();
    }

    private void setRV() {

        // Uses the same opCode tests as convert(), so the header matches the per-row column:
        // weight for 110/120/q_g_l_j, phone for 790/sms_scan, and hidden otherwise.
        if (isReceiveOpCode() || TextUtils.equals("q_g_l_j",opCode)) {
            tvWeight.setText("重量/kg");
        } else if (isStore() || isSmsOpCode()) {
            tvWeight.setText("手机号");
        } else {
            tvWeight.setVisibility(View.GONE);
        }
        bottom_rcv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<ScanDataTemp, BaseViewHolder>(R.layout.scan_recycle_item_common_layout, mList) {

            @Override
            protected void convert(final BaseViewHolder helper, final ScanDataTemp item) {
                // Numbers rows in reverse of position, so the top row gets the highest number. For
                // example, with 3 rows, positions 0, 1 and 2 show 3, 2 and 1.
                helper.setText(R.id.tv_number, String.valueOf(mList.size() - helper.getLayoutPosition()));
                helper.setText(R.id.tv_waybillNo, item.getWaybillNo());
                helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After confirmation the row is removed from mList and its number from
                        // mFilter, so the same number can be entered again; the whole list is then
                        // redrawn.
                        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "您确定要删除吗？", "取消", null, "确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                mList.remove(item);
                                if (mFilter.contains(item.getWaybillNo())) {
                                    mFilter.remove(item.getWaybillNo());
                                }
                                notifyDataSetChanged();
                            }
                        });

                    }
                });


                // One EditText serves as either the weight field or the phone field, depending on
                // opCode, and is hidden otherwise.
                EditText etWeight = helper.getView(R.id.et_weight);
                // The position is fixed when the row is bound. The phone watcher below writes to
                // the bound item.
                final int position = helper.getLayoutPosition();
                if (isReceiveOpCode() || TextUtils.equals("q_g_l_j",opCode)) {//110,120 重量 q_g_l_j
                    //点击输入重量
                    handlerWeight(etWeight, item, position);
                } else if (isStore() || isSmsOpCode()) {//存
                    handlerPhone(etWeight, item, position);
                } else {
                    etWeight.setVisibility(View.INVISIBLE);
                }

                // Shows the direction key tag only when the item carries one, and explicitly hides
                // it otherwise because row views are recycled.
                if (!TextUtils.isEmpty(item.getDirectionKey())) {
                    helper.setText(R.id.interceptTag, item.getDirectionKey());
                    helper.getView(R.id.interceptTag).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.interceptTag).setVisibility(View.GONE);
                }
                // Only sign (795) and dispatch (710) rows show the latest-status line and the
                // freight-collect label.
                if (isSignOrDispatch()) {
                    handlerStatus(helper, item);

                    if (item.getIsCod()) {//代收款
                        helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.labelCOD).setVisibility(View.GONE);
                    }
                    if (item.getIsFreightCollect()) {
                        helper.getView(R.id.labelFreightCollect).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.labelFreightCollect).setVisibility(View.GONE);
                    }
                }
            }

            // Always shows the status line, with an empty value when no status is known yet. The
            // text turns red when the item is flagged as a status error.
            private void handlerStatus(BaseViewHolder helper, ScanDataTemp item) {
                TextView statusView = helper.getView(R.id.tv_status);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("最新状态：" + (TextUtils.isEmpty(item.getWaybillNoLatestStatus()) ? "" : item.getWaybillNoLatestStatus()));
                if (item.getIsStatusError()) {
                    statusView.setTextColor(getResources().getColor(R.color.color_FF6868));
                } else {
                    statusView.setTextColor(getResources().getColor(R.color.color_999999));
                }

            }

            // Row views are recycled, so the watcher left by a previous binding is read from the
            // view tag and removed before setText. Otherwise setText would fire it and write this
            // number into the previously bound item.
            private void handlerPhone(EditText etWeight, final ScanDataTemp item, final int position) {
                etWeight.setVisibility(View.VISIBLE);
                etWeight.setHint("收件人手机号");
                Object oldWatcher = etWeight.getTag(R.id.et_weight);
                if (oldWatcher instanceof TextWatcher) {
                    etWeight.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                etWeight.setText(item.getReceiverMobile());
                etWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Limits input to 11 characters, the length the watcher requires before it
                // validates.
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                etWeight.setFilters(filters);
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing the field clears the stored mobile. Under 11 digits, nothing is
                        // stored and the item keeps its previous value. At 11 digits, a number
                        // that fails RegexUtils.isMobileNo triggers a warning and is not stored.
                        String phone = s.toString();

                        if (TextUtils.isEmpty(phone)) {
                            item.setReceiverMobile("");
                            return;
                        }
                        if (phone.length() < 11) {
                            return;
                        }
                        if (!RegexUtils.isMobileNo(phone)) {
                            MyToastUtils.showWarnToast("请输入正确的手机号");
                            return;
                        }
                        item.setReceiverMobile(phone);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                etWeight.addTextChangedListener(watcher);
                // Stores the new watcher on the view so the next bind of this recycled row can
                // remove it.
                etWeight.setTag(R.id.et_weight, watcher);

            }


            // The weight cannot be typed in the row. A tap opens the weight input dialog, whose
            // callback writes the value into this item and redraws the list.
            private void handlerWeight(EditText etWeight, final ScanDataTemp item, final int position) {
                etWeight.setVisibility(View.VISIBLE);
                etWeight.setText(item.getInputWeight());
                etWeight.setFocusable(false);//不可编辑
                etWeight.setTextIsSelectable(false);
                etWeight.setCursorVisible(false);
                etWeight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputWeight(new OnWeightCallBack() {
                            @Override
                            public void inputWeight(String weight) {
                                item.setInputWeight(weight);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        };
        bottom_rcv.setAdapter(mAdapter);
    }

    /**
     * Receive (pick-up) codes 110 and 120, which get a weight column and a must_ebay check.
     */
    private boolean isReceiveOpCode() {
        return TextUtils.equals("110", opCode) || TextUtils.equals("120", opCode);
    }

    private boolean isStore() {
        return TextUtils.equals("790", opCode);
    }

    private boolean isSmsOpCode() {
        return TextUtils.equals("sms_scan", opCode);
    }

    /**
     * Sign (795) and dispatch (710), which get status lookups and freight or COD labels.
     */
    private boolean isSignOrDispatch() {
        return TextUtils.equals("795", opCode) || TextUtils.equals("710", opCode);
    }

    @Override
    public void ebay(final ScanDataWrapper bean) {
        if (isReceiveOpCode()) {
            if (!mustEaby) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "此单号和你选择的客户类型不匹配，请选择正确的客户类型", "我知道了");
            } else {
                handlerNext(bean, true);
            }
        } else if (TextUtils.equals("410", opCode)) {
            handlerNext(bean, true);
        } else if (TextUtils.equals("210", opCode)||TextUtils.equals("231",opCode)) {
            next(bean);
        } else {
            super.ebay(bean);
        }
    }


    @Override
    public void repeat(final ScanDataWrapper scanDataWrapper) {
        if (TextUtils.equals(opCode, "795")) {
            CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "提示", "该单号重复，是否重新上传", false, "取消", null, "确认", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    next(scanDataWrapper);
                }
            });
        } else {
            super.repeat(scanDataWrapper);
        }
    }

    @Override
    public void next(ScanDataWrapper bean) {
        if (isReceiveOpCode()) {//110 & 120 取件
            if (mustEaby) {//此单号和你选择的客户类型不一致
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "此单号和你选择的客户类型不匹配，请选择正确的客户类型", "我知道了");
                return;
            }
        }

        if (TextUtils.equals("q_g_l_j",opCode) && !WayBillNoRuleUtils.isCustomsBill(bean.waybillNo)) {
            MyToastUtils.showWarnToast("清关揽件，只录入55和7755开头的单号");
            return;
        }


        if (TextUtils.equals("710", opCode)) {//710 派件 处理生鲜
            checkFresh(bean.waybillNo);
        }
        if (TextUtils.equals("720",opCode)) {
            if (WayBillNoRuleUtils.checkCOD(bean.waybillNo)) {//代收款拦截
                checkCOD(bean.waybillNo, new CodeCallback() {
                    @Override
                    public void check(boolean isIntercept) {
                        // An intercepted COD number only gets a pause dialog and is not added to
                        // the list.
                        if (isIntercept) {
                            showPauseDialog("注意取出", "【" + bean.waybillNo + "】" + "需代收货款，请上门派件");
                        } else {
                            handlerYZ(bean);
                        }
                    }
                });
            } else if (WayBillNoRuleUtils.checkFreightCollect(bean.waybillNo)) {
                checkFreightCollect(bean.waybillNo, new CodeCallback() {
                    @Override
                    public void check(boolean isIntercept) {
                        if (isIntercept) {
                            showPauseDialog("注意取出", "【" + bean.waybillNo + "】" + "为到付运费，请上门派件");
                        } else {
                            handlerYZ(bean);
                        }
                    }
                });
            } else {
                handlerYZ(bean);
            }
        } else {
            handlerNext(bean, false);
            super.next(bean);
        }

    }

    /**
     * Final step for 720 numbers. When isCheckDelivery is set, it looks for a 710 record by the
     * same user within four hours of server time, which is 4 * 60 * 60 * 1000 = 14,400,000 ms
     * earlier. A match only shows a warning and the number is not added.
     */
    private void handlerYZ(ScanDataWrapper bean) {
        String userCode = LoginUserManager.getInstance().getUser() != null ? LoginUserManager.getInstance().getUser().getCode() : "";
        if(isCheckDelivery){
            //派件（710） 4个小时内不提交派件
            long startTime = TimeSyncManager.getInstance(getContext()).getServerTime() - 4 * 60 * 60 * 1000;

            boolean isDelivery4 = DbEngineUtils.getScanDbEngine(ExpressDispatchDbEngine.class).contains("710", userCode, bean.waybillNo, startTime);

            if(isDelivery4){
                MyToastUtils.showWarnToast("【"+bean.waybillNo+"】"+"不支持4小时内重复派件，本单将不提交派件");
                return;
            }
        }
        checkFresh(bean.waybillNo);
        handlerNext(bean, false);
    }

    @Override
    public void repeat(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (TextUtils.equals(opCode, "795")) {
            CommonAlertDialogUtils.showCommonAlertDialog((getContext()), "该单号重复，是否重新上传", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    handlerSignRepeat(list);
                }
            });
        } else {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "有" + list.size() + "个重复单号,已经过滤", "我知道了");
        }
    }

    /**
     * Rebuilds rows for the repeated numbers with server time, the screen's weight and isEbay
     * false, then adds them through next() with a fresh count of 0.
     */
    private void handlerSignRepeat(List<String> list) {
        ArrayList<ScanDataTemp> scanDataList = new ArrayList<>();
        for (String waybillNo : list) {
            ScanDataTemp scanDataTemp = new ScanDataTemp();
            scanDataTemp.setWaybillNo(waybillNo);
            scanDataTemp.setOpCode(opCode);
            scanDataTemp.setScanTime(TimeSyncManager.getInstance(getApplicationContext()).getServerTime());
            scanDataTemp.setInputWeight(weight);
            scanDataTemp.setIsEbay(false);
            scanDataList.add(scanDataTemp);
        }
        next(list, scanDataList, 0);
    }

    @Override
    public void illegal(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        CommonAlertDialogUtils.showOneActionCommonAlertDialog((getContext()), "有" + list.size() + "多个非法单号,已经过滤", "我知道了");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void next(List<String> list, Collection<ScanDataTemp> scanDataTemps, int freshCount) {

        if (scanDataTemps == null || scanDataTemps.isEmpty()) {
            return;
        }
        mFilter.addAll(list);//添加到过滤

        mList.addAll(scanDataTemps);

        mAdapter.notifyDataSetChanged();
        if (isSignOrDispatch()) {
            for (ScanDataTemp scanDataTemp : scanDataTemps) {
                queryLastStatus(opCode, scanDataTemp, mAdapter);
            }
        }

        if (TextUtils.equals("710", opCode) && freshCount > 0) {
            CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "温馨提示", "有" + freshCount + "个单号为生鲜产品，请优先派送", true, "我知道了", null);
        }
    }

    @Override
    public void interceptWaybill(List<ScanDataWrapper> scanDataWrappers, List<OnlineCheckResponse> datas) {
        if (scanDataWrappers == null || scanDataWrappers.isEmpty()) {
            return;
        }
        showInterceptDialog(scanDataWrappers, datas, 0);

    }

    @Override
    public void interceptOfflineWaybill(String s, String s1) {

    }

    /**
     * The next dialog opens only after the user answers the current one, and a number that is not
     * intercepted goes through next(). For example, with size 3, answering position 0 opens 1,
     * answering 1 opens 2, and answering 2 stops because 3 > 3 is false.
     */
    private void showInterceptDialog(final List<ScanDataWrapper> scanDataWrappers, final List<OnlineCheckResponse> datas, final int position) {
        final int size = scanDataWrappers.size();
        InterceptHandler.handler(getContext(), scanDataWrappers.get(position), datas.get(position), new InterceptHandler.InterceptHandlerCallBack() {
            @Override
            public void click(boolean isIntercept, ScanDataWrapper bean) {
                if (!isIntercept) {
                    next(bean);
                }
                //还有下一条时继续弹出
                if (size > position + 1) {
                    showInterceptDialog(scanDataWrappers, datas, position + 1);
                }
            }

            @Override
            public void show() {

            }
        });
    }

    @Override
    public void finished() {
        etInput.setText("");

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void ebay(List<String> list, List<ScanDataTemp> scanDataTemps) {

        if (scanDataTemps == null || scanDataTemps.isEmpty()) {
            return;
        }
        mFilter.addAll(list);
        mList.addAll(scanDataTemps);
        Collections.sort(mList);
        Collections.reverse(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the bean as ebay or not. If a scan control is registered for this opCode, the bean
     * goes through ScanControlManager.check with this activity; otherwise it goes straight to
     * scanControlNext.
     */
    private void handlerNext(ScanDataWrapper bean, boolean isEbay) {
        bean.isEbay = isEbay;
        IScanControl currentScanControl = ScanControlManager.getInstance().getCurrentScanControl(opCode);
        if (currentScanControl == null) {
            scanControlNext(bean);
        } else {
            ScanControlManager.getInstance().check(bean, this, currentScanControl);
        }
    }

    @Override
    public void scanControlNext(ScanDataWrapper bean) {

        mFilter.add(bean.waybillNo);
        ScanDataTemp scanDataTemp = new ScanDataTemp();
        scanDataTemp.setWaybillNo(bean.waybillNo);
        scanDataTemp.setOpCode(opCode);
        scanDataTemp.setScanTime(bean.opTime);
        scanDataTemp.setInputWeight(weight);
        scanDataTemp.setIsEbay(bean.isEbay);

        if (!TextUtils.isEmpty(bean.directionKey)) {
            scanDataTemp.setDirectionKey(bean.directionKey);
        }

        mList.add(0, scanDataTemp);

        //未勾选扫描枪输入时取件单号直接返回
        boolean comtinuteScan = !scbScan.isChecked();

        if (comtinuteScan && (TextUtils.equals(opCode, "110") || TextUtils.equals(opCode, "120"))) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("scan_result_data", mList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (TextUtils.equals(opCode, "k_a_l_j")) {//一个一个处理
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("scan_result_data", mList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                mAdapter.notifyDataSetChanged();
                if (isReceiveOpCode() && TextUtils.isEmpty(weight)) {
                    queryWeightFromOrder(scanDataTemp, mAdapter);
                } else if (isStore() || isSmsOpCode()) {
                    //查看手机号
                    queryPhoneFromOrder(scanDataTemp, mAdapter);
                } else if (isSignOrDispatch()) {
                    queryLastStatus(opCode, scanDataTemp, mAdapter);

                    //查看代收款 && 到付运费
                    checkFreightCollect(scanDataTemp);
                    checkCOD(scanDataTemp);
                }
            }
        }

    }


    @Override
    protected void handlerFreightCollect(ArrayList<ScanDataTemp> datas) {
        super.handlerFreightCollect(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handlerCOD(ArrayList<ScanDataTemp> datas) {
        // Refreshes the list after the base class applies COD results to the rows.
        super.handlerCOD(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    private void showBackDialog() {
        KeyboardUtils.close(HandInputActivity.this, etInput);

        // Accepted rows are lost on back, so the user must confirm when there are any. With an
        // empty list the screen just closes.
        if (mList != null && !mList.isEmpty()) {
            CommonAlertDialogUtils.showCommonAlertDialog((getContext()), "提示", "返回后手动输入成功的数据将丢失，是否确认返回", "取消", null, "返回", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    HandInputActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Attached only in gun-scan mode. It always returns true to consume the action, and it clears
     * the field before any check, so an empty, duplicate or offline scan never stays in the input.
     * Only an Enter key-down event submits; an IME action without a KeyEvent is consumed and
     * discarded.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String s = v.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                return true;
            }
            v.setText("");
            if (ScanUtils.unUpLoadWithoutNet(opCode, HandInputActivity.this)) {
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(getContext(), "无网络，请重试", "确定");
                return true;
            }
            if (mFilter.contains(s)) {
                MyToastUtils.showErrorToast("单号重复");
                return true;
            }
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Proceeds only when the inherited atomicBoolean is true and sets it to false in
                // the same step, so further Enter presses are dropped until it becomes true again.
                if (atomicBoolean.compareAndSet(true, false)) {
                    Observable.just(s)
                            .subscribeOn(Schedulers.io())
                            .compose(HandInputActivity.this.<String>bindToLifecycle())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // Builds the same wrapper as the single-number confirm path,
                                    // with server time and a fallback userCode of "".
                                    ScanDataWrapper scanDataWrapper = new ScanDataWrapper(s, opCode, weight, TimeSyncManager.getInstance(getApplication()).getServerTime());
                                    scanDataWrapper.nextCode = nextCode;
                                    scanDataWrapper.transportNo = transportNo;
                                    scanDataWrapper.issueType = issueTypeCode;
                                    scanDataWrapper.refId = refId;
                                    if (LoginUserManager.getInstance().getUser() != null) {
                                        scanDataWrapper.userCode = LoginUserManager.getInstance().getUser().getCode();
                                    } else {
                                        scanDataWrapper.userCode = "";
                                    }
                                    ScanCodeEngine.getInstance(getContext()).handlerScanCode(scanDataWrapper, HandInputActivity.this);
                                }
                            });
                }

            }
            return true;
        }
    };
}
