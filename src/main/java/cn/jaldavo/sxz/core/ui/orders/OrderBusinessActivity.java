/*
 * Shared form logic for an order-entry screen: weight, discount amount, editable freight,
 * cash-on-delivery amount, goods type, payment mode, and a monthly-account number with a locally
 * cached history list. init sets defaults, keyboards and the history list, and setListener routes
 * taps to the calc and clamp helpers. Field edits flow through showToastWeight, showToastMoney,
 * setCOD and checkFreight. These clamp values and set the +/- button states, then call
 * getFreightLimitation, updatePayMode, refreshButtonStatus and scrollToBottom, which are empty
 * here. mFreight, set by setWebsitePrice or the intent extra, is the ceiling the discount is
 * checked against.
 */
package cn.jaldavo.sxz.core.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.LabelType;
import cn.jaldavo.sxz.core.bean.RespFreightListBean;
import cn.jaldavo.sxz.core.bean.RespMonthCustomerListBean;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.handler.GoodsTypeEnum;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.EditTextWatchUtils;
import cn.jaldavo.sxz.core.utils.ReadLocalCacheUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.view.MaxHeightRecyclerView;
import cn.jaldavo.sxz.core.view.dialog.ChooseMonthNumberDialog;
import cn.jaldavo.sxz.core.view.dialog.GoodsTypeDialogHelper;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoard;
import cn.jaldavo.sxz.core.view.keyboard.InputKeyBoardLayout;
import cn.jaldavo.sxz.core.view.keyboard.KeyBoardHelper;
import cn.jaldavo.sxz.core.view.keyboard.OnKeyClickListener;
import cn.jaldavo.sxz.core.view.keyboard.SoftKeyBoardHelper;

import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract. The view fields below are never assigned in this class, yet init and setListener
 * dereference them, so they must be bound before those run.
 */
public abstract class OrderBusinessActivity extends SxzCoreThemeActivity {

    /**
     * Button-state codes passed to setWeightStatus for both the weight and the discount +/- pairs,
     * not only weight.
     */
    public static final int STATUS_1 = 1;//数字加到最大
    public static final int STATUS_2 = 2;//数字减到最小
    public static final int STATUS_3 = 3;//可加可减

    View codLine;

    TitleLayout title;
    NestedScrollView mScrollView;
    EditText etWeight,etMoney;
    ImageView iconPaidByShipper, iconMonthlyStatement, iconFreightCollect;
    EditText mEtMonthNumber;
    LinearLayout llPayment;
    LinearLayout ll_realname_auth;
    LinearLayout ll_place_order;
    TextView tv_realname_status;
    RelativeLayout rlPaidByShipper, rlMonthlyStatement, rlFreightCollect;
    TextView tvWebsitePrice, textButton, tvPayment;
    TextView textPaidByShipper, textMonthlyStatement, textFreightCollect;
    ImageView iv_weight_add, iv_weight_minus, iv_money_add, iv_money_minus;
    RelativeLayout rl_weight,rl_websitePrice;
    EditText etCOD;
    TextView tvCOD, tv1;
    LinearLayout rlCOD;
    RelativeLayout rlAddValueServices;
    TextView tvMonthCustomer;
    LinearLayout llMonth;
    TextView tvMonthNumber;
    LinearLayout llGoodstype;
    TextView tv_goodstype;
    /**
     * Selected goods type. initGoodsTypeData sets it to the first enum entry, and the goods-type
     * dialog callback replaces it.
     */
    protected LabelType mLabelType = null;
    protected List<LabelType> mGoodsTypeList = null;
    /**
     * Holds one of the PAYMODE_* codes. setRadioButtonChecked restyles the form from it, and
     * isCODBoolean allows COD only when it equals "1".
     */
    protected String mPayMode = PAYMODE_1;
    private CommonLoadingDialog commonLoadingDialog;

    /**
     * Replaced by a new KeyBoardHelper whenever weight, discount or COD gains focus, so it belongs
     * to whichever of those was focused last.
     */
    protected KeyBoardHelper keyBoardHelper; //键盘工具
    /**
     * Stays null until the monthly field is first focused or tapped, which is why every hide path
     * null-checks it.
     */
    private SoftKeyBoardHelper softKeyBoardHelper;
    InputKeyBoard keyboardView;

    protected BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    MaxHeightRecyclerView monthRcv;
    LinearLayout ll_close_rcv;
    /**
     * Most-recent-first monthly numbers, capped at HISTORY_MAX. The adapter is built over this
     * same list object, so changes appear after a notify.
     */
    protected List<String> mHistoryList = new ArrayList<>();
    LinearLayout llBottom;
    LinearLayout llContent;
    ImageView imageArrowRight;
    TextView tvClose;

    protected User loginUser = null;

    View lineSpace1, lineSpace2;
    LinearLayout ll_create_order_itemtype;

    /**
     * Decimal string that showToastMoney and calcMoney parse with Double.parseDouble. The router
     * injector overwrites it from the intent extra, and setWebsitePrice overwrites it on each
     * price result.
     */
    public String mFreight = "0.00";
    LinearLayout edit_freight_ll;
    ImageView ivEditFreight;
    private static final int HISTORY_MAX = 10;
    LinearLayout ll_content;
    EditText et_freight;

    public static final int REQUEST_CODE_PHOTO = 59;//onactivityResult请求码

    /**
     * Tracks whether the COD row is expanded; showVisibleAddValueServices flips it on each tap.
     */
    private boolean isVisibleAddValueServices = false;
    ImageView ivArrow;

    public static final String REQUEST_CODE = "requestCode";

    public static final String CUSTOMER_CODE = "customerCode";

    /* 月结编号长度为11 */
    private static final int MONTH_CODE_LEN = 11;
    public static final String PAYMODE_1 = "1";/*寄件人付款*/
    public static final String PAYMODE_2 = "2";/*寄月结应收*/
    public static final String PAYMODE_3 = "3";/*到件人付款 */
    public static final String PAYMODE_4 = "4";/*月结客户代付 */


    /**
     * mPayMode is applied, and "1.00" written, before the text watchers are attached below. So
     * clearing the monthly field and setting the default weight do not trigger them.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        commonLoadingDialog = new CommonLoadingDialog(this);
        InputKeyBoardLayout inputKeyBoard = new InputKeyBoardLayout(this);
        keyboardView = inputKeyBoard.getKeyBoardView();
        loginUser = LoginUserManager.getInstance().getUser();
        // 物品类型
        initGoodsTypeData();
        // 付款方式
        mPayMode = PAYMODE_1;
        setRadioButtonChecked();
        etWeight.setText("1.00");

        mEtMonthNumber.addTextChangedListener(watcher);
        etWeight.addTextChangedListener(new EditTextWatchUtils());
        etMoney.addTextChangedListener(new EditTextWatchUtils());
        etCOD.addTextChangedListener(new EditTextWatchUtils());

        initKeyBoard();

        // 读取历史记录
        readMonthHistoryData();
        // Must follow readMonthHistoryData, since the adapter renders whatever mHistoryList holds
        // at that point.
        initMonthRcv();

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 向上滚动时隐藏月结编号下拉框
                if (oldScrollY - scrollY > 8) {
                    hideMonthRcv();
                }
            }
        });

        registerProtoCustomerEvent();
    }

    /**
     * Reads the JSON list that saveInputHistoryRecord and the row delete handler write under
     * "monthCodeRecord". A missing or empty cache leaves the current list untouched rather than
     * clearing it.
     */
    protected void readMonthHistoryData() {
        // The anonymous TypeToken subclass captures List<String> so Gson can deserialize the
        // generic list.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = ReadLocalCacheUtils.getInstance().getList("monthCodeRecord", type);
        if (list != null && list.size() > 0) {
            mHistoryList.clear();
            mHistoryList.addAll(list);
        }
    }

    /**
     * Null-guarded because mAdapter exists only after initMonthRcv.
     */
    protected void notifyMonthAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initMonthRcv() {
        monthRcv.setLayoutManager(new LinearLayoutManager(this));
        // Keeps the list from taking part in nested scrolling with the enclosing NestedScrollView.
        monthRcv.setNestedScrollingEnabled(false);
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.rcv_create_month_item, mHistoryList) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                // The index is captured when the row is bound, and the delete handler removes
                // exactly that index from mHistoryList.
                final int position = helper.getLayoutPosition();
                helper.setText(R.id.tv_item_code, item);
                helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is persisted at once by rewriting the whole list as JSON, and
                        // then every row is rebound.
                        mHistoryList.remove(position);
                        //刷新数据并写入文件
                        ReadLocalCacheUtils.getInstance().putJsonData("monthCodeRecord", GsonUtils.toJson(mHistoryList));
                        notifyDataSetChanged();
                    }
                });
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because this text is non-empty, the watcher fires and calls
                        // refreshButtonStatus.
                        mEtMonthNumber.setText(item);
                        mEtMonthNumber.setSelection(mEtMonthNumber.getText().length());
                        hideMonthRcv();
                        if(softKeyBoardHelper!=null) {
                            softKeyBoardHelper.hideKeyboard();
                        }
                    }
                });
            }
        };
        monthRcv.setAdapter(mAdapter);
    }

    /**
     * 保存输入框数据到本地
     */
    protected void saveInputHistoryRecord(String code) {
        // 不是正确的编号
        if (code.length() != MONTH_CODE_LEN)
            return;
        // 已输入
        if (mHistoryList.contains(code))
            return;
        // Codes reaching here are exactly 11 characters and not yet listed. A repeated code keeps
        // its old position rather than moving to the front. When the list is full, the last
        // (oldest) entry is dropped before inserting at index 0. E.g. with 10 entries, index 9 is
        // removed, leaving the size at 10.
        if (mHistoryList.size() < HISTORY_MAX) {
            mHistoryList.add(0, code);
        } else {
            mHistoryList.remove(mHistoryList.size() - 1);
            mHistoryList.add(0, code);
        }
        // Persisted before the adapter is notified, so the cache and the screen hold the same
        // order.
        ReadLocalCacheUtils.getInstance().putJsonData("monthCodeRecord", GsonUtils.toJson(mHistoryList));
        notifyMonthAdapter();
    }

    /**
     * Only non-empty text calls refreshButtonStatus. Clearing the field, as setRadioButtonChecked
     * does, does not.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,  int before, int count) {
            if (!TextUtils.isEmpty(s.toString())) {
                refreshButtonStatus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 隐藏月结编号输入下拉框
     */
    protected void hideMonthRcv() {
        // Restores the sections showMonthRcv hid, except the COD row and its divider, which are
        // not brought back here.
        if (monthRcv != null) {
            monthRcv.setVisibility(View.GONE);
            ll_close_rcv.setVisibility(View.GONE);
        }
        rl_weight.setVisibility(View.VISIBLE);
        rl_websitePrice.setVisibility(View.VISIBLE);
        rlAddValueServices.setVisibility(View.VISIBLE);

        lineSpace1.setVisibility(View.VISIBLE);
        lineSpace2.setVisibility(View.VISIBLE);
        ll_realname_auth.setVisibility(View.VISIBLE);
        ll_place_order.setVisibility(View.VISIBLE);

        if(softKeyBoardHelper!=null){
            softKeyBoardHelper.hideKeyboard();
        }
    }

    /**
     * 显示月结编号下拉框选择
     */
    private void showMonthRcv() {
        // Hides the rest of the form so the history list has room. The COD row goes too, but
        // isVisibleAddValueServices is left unchanged.
        if (monthRcv != null) {
            monthRcv.setVisibility(View.VISIBLE);
            ll_close_rcv.setVisibility(View.VISIBLE);
        }
        rl_weight.setVisibility(View.GONE);
        rl_websitePrice.setVisibility(View.GONE);
        rlAddValueServices.setVisibility(View.GONE);
        lineSpace1.setVisibility(View.GONE);
        lineSpace2.setVisibility(View.GONE);
        ll_realname_auth.setVisibility(View.GONE);
        ll_place_order.setVisibility(View.GONE);

        /* 输入月结编号隐藏代收货款*/
        rlCOD.setVisibility(View.GONE);
        codLine.setVisibility(View.GONE);
    }

    /**
     * Each amount field opens its own keyboard on gaining focus and runs its clamp routine on
     * losing it. Values are therefore normalized even when the user leaves without pressing
     * confirm. The monthly field reacts only to gaining focus.
     */
    protected void initKeyBoard() {
        etWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    scrollToBottom();
                    showWeightKeyBoard();
                } else {
                    showToastWeight();
                }
            }
        });
        etMoney.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToBottom();
                    showMoneyKeyBoard();
                } else {
                    showToastMoney();
                }
            }
        });

        etCOD.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    scrollToBottom();
                    showCODKeyBoard();
                } else {
                    setCOD();
                }
            }
        });

        mEtMonthNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showMonthRcv();
                    notifyMonthAdapter();
                    showMonthCodeBoard();
                }
            }
        });
    }




    /**
     * 设置网点价显示状态（为true时隐藏）
     *
     * @param isVisible
     */
    protected void setVisibleWebsitePrice(boolean isVisible) {
        if (isVisible) {
            ivEditFreight.setVisibility(View.GONE);
            tvWebsitePrice.setVisibility(View.GONE);
        } else {
            ivEditFreight.setVisibility(View.VISIBLE);
            tvWebsitePrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示月结键盘并设置监听
     */
    private void showMonthCodeBoard() {
        // Builds a fresh SoftKeyBoardHelper on every call. On confirm, the typed text is offered
        // to the history (kept only if 11 characters and new) and the list collapses.
        softKeyBoardHelper = new SoftKeyBoardHelper(keyboardView, mEtMonthNumber);
        softKeyBoardHelper.showKeyboard();
        softKeyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String word) {
                softKeyBoardHelper.hideKeyboard();
                /* 新增输入的编号到本地 */
                saveInputHistoryRecord(mEtMonthNumber.getText().toString());
                hideMonthRcv();
            }
        });
    }

    /**
     * 显示代收货款键盘并设置监听
     */
    private void showCODKeyBoard() {
        // No showKeyboard call is made here. Confirm and cancel both rerun setCOD, so the amount
        // is clamped on either path.
        keyBoardHelper = new KeyBoardHelper(keyboardView, etCOD);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String word) {
                keyBoardHelper.hideKeyboard();
                setCOD();
            }

            @Override
            protected void onCancelClick(String word) {
                super.onCancelClick(word);
                setCOD();
            }
        });
    }

    /**
     * Empty text returns early without refreshing the button. Zero or less clears the field, and
     * anything above 9999.99 becomes "9999.99". E.g. "12000"→"9999.99", "0"→"". Non-numeric text
     * makes parseDouble throw NumberFormatException.
     */
    private void setCOD() {
        String codStr = etCOD.getText().toString().trim();
        if (TextUtils.isEmpty(codStr)) {
            return;
        }
        double cod = Double.parseDouble(codStr);
        if (cod <= 0) {
            etCOD.setText("");
        } else if (cod > 9999.99) {
            etCOD.setText("9999.99");
            etCOD.setSelection(etCOD.getText().toString().length());
        }
        refreshButtonStatus();
    }

    /**
     * 显示金额键盘
     */
    protected void showMoneyKeyBoard() {
        // Confirm and cancel both route to showToastMoney, which checks the discount against
        // mFreight.
        keyBoardHelper = new KeyBoardHelper(keyboardView, etMoney);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String word) {
                keyBoardHelper.hideKeyboard();
                showToastMoney();
            }

            @Override
            protected void onCancelClick(String word) {
                super.onCancelClick(word);
                showToastMoney();
            }
        });
    }

    /**
     * 显示重量键盘
     */
    protected void showWeightKeyBoard() {
        // Confirm and cancel both route to showToastWeight, which clamps the weight to 0..100.
        keyBoardHelper = new KeyBoardHelper(keyboardView, etWeight);
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String word) {
                keyBoardHelper.hideKeyboard();
                showToastWeight();
            }

            @Override
            protected void onCancelClick(String word) {
                super.onCancelClick(word);
                showToastWeight();
            }
        });
    }


    /**
     * The payment rows only set mPayMode and let setRadioButtonChecked apply it. No row here
     * selects PAYMODE_4.
     */
    @Override
    public void setListener() {
        super.setListener();

        llGoodstype.setOnClickListener(v -> setGoodsTypeDialog());
        iv_weight_minus.setOnClickListener(v -> calcWeight("-"));
        iv_weight_add.setOnClickListener(v -> calcWeight("+"));

        iv_money_minus.setOnClickListener(v -> calcMoney("-"));
        iv_money_add.setOnClickListener(v -> calcMoney("+"));

        rlPaidByShipper.setOnClickListener(v -> {
            mPayMode = PAYMODE_1;
            setRadioButtonChecked();
        });

        rlMonthlyStatement.setOnClickListener(v -> {
            mPayMode = PAYMODE_2;
            setRadioButtonChecked();
        });

        rlFreightCollect.setOnClickListener(v -> {
            mPayMode = PAYMODE_3;
            setRadioButtonChecked();
        });

        // 增值服务处理逻辑
        rlAddValueServices.setOnClickListener(v -> {
            showVisibleAddValueServices();
        });


        // Freight becomes editable only while the goods-type row is visible.
        edit_freight_ll.setOnClickListener(v -> {
            if (ll_create_order_itemtype.getVisibility() == View.VISIBLE) {
                setEditFreight();
            }

        });

        // Re-reads the cache on every tap so newly saved entries appear, then does the same steps
        // as the focus handler.
        mEtMonthNumber.setOnClickListener(v -> {
            readMonthHistoryData();
            showMonthRcv();
            notifyMonthAdapter();
            showMonthCodeBoard();
        });

        tvClose.setOnClickListener(v -> {
            hideMonthRcv();
        });

        // Opens the route with REQUEST_CODE_PHOTO as the request code. onActivityResult below only
        // delegates to super.
        tvMonthCustomer.setOnClickListener(v -> Router.getInstance().build("/sto/client/protocol/mine").route(getContext(), REQUEST_CODE_PHOTO, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示loading
     */
    protected void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog twice; hideLoading
        // mirrors it for dismiss.
        if (!commonLoadingDialog.isShowing()) {
            commonLoadingDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    protected void hideLoading() {
        if (commonLoadingDialog.isShowing()) {
            commonLoadingDialog.dismiss();
        }
    }

    /**
     * 展示月结编号列表
     */
    private void showMonthNumberDialog() {
        // The dialog's loading callbacks drive this activity's loading dialog. A null result is
        // ignored; otherwise the customer code passes through CommonUtils.checkIsEmpty before
        // filling the monthly field.
        new ChooseMonthNumberDialog(this, getRequestId(), new ChooseMonthNumberDialog.IRequestDataResult() {
            @Override
            public void showLoading() {
                OrderBusinessActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                OrderBusinessActivity.this.hideLoading();
            }

            @Override
            public void onResult(RespMonthCustomerListBean.CustomerListBean bean) {
                if (bean == null)
                    return;
                String monthlyCode = bean.getCustomerCode();
                String checkNumber = CommonUtils.checkIsEmpty(monthlyCode);
                mEtMonthNumber.setText(checkNumber);
            }
        }).show();
    }


    /**
     * 修改运费
     */
    private void setEditFreight() {
        // Unlocks et_freight, focuses it with the cursor at the end, and opens its keyboard only
        // if focus was actually gained.
        et_freight.setClickable(true);
        et_freight.setFocusable(true);
        et_freight.setFocusableInTouchMode(true);
        et_freight.requestFocus();
        et_freight.setSelection(et_freight.getText().toString().trim().length());
        et_freight.addTextChangedListener(new EditTextWatchUtils());
        setFreightKeyBoard(et_freight.hasFocus());
    }


    /**
     * 设置键盘
     *
     * @param hasFocus
     */
    private void setFreightKeyBoard(boolean hasFocus) {
        // This local helper shadows the keyBoardHelper field. The keyboard is hidden first and
        // then shown only when hasFocus is true.
        SoftKeyBoardHelper keyBoardHelper = new SoftKeyBoardHelper(keyboardView, et_freight);
        keyBoardHelper.hideKeyboard();
        if (hasFocus) {
            keyBoardHelper.showKeyboard();
        }
        keyBoardHelper.setOnKeyClickListener(new OnKeyClickListener() {
            @Override
            protected void onConfirmClick(String word) {
                keyBoardHelper.hideKeyboard();
                // Confirm locks the field again, so another edit needs another tap on
                // edit_freight_ll. checkFreight then normalizes the text.
                et_freight.setClickable(false);
                et_freight.setFocusable(false);
                et_freight.clearFocus();
                checkFreight();
            }
        });
    }

    /**
     * 运费-最大
     */
    private void checkFreight() {
        // Empty text counts as 0. Anything above 9999.99 becomes "9999.99", and other values are
        // rewritten through CommonUtils.getFormatterNum.
        String editFreight = et_freight.getText().toString().trim();
        double freight = !TextUtils.isEmpty(editFreight) ? Double.parseDouble(editFreight) : 0.00;
        if (freight > 9999.99) {
            et_freight.setText("9999.99");
        } else {
            et_freight.setText(CommonUtils.getFormatterNum(freight));
        }
    }

    /**
     * 增值服务展开收起
     */
    private void showVisibleAddValueServices() {
        // Collapsing also clears the COD text, so no hidden amount survives. After that,
        // isCODBoolean returns false because rlCOD is GONE.
        if (isVisibleAddValueServices) {
            rlCOD.setVisibility(View.GONE);
            etCOD.setText("");
            codLine.setVisibility(View.GONE);

            ivArrow.setImageResource(R.mipmap.skip_track_down);
            isVisibleAddValueServices = false;
        } else {
            rlCOD.setVisibility(View.VISIBLE);
            codLine.setVisibility(View.VISIBLE);

            ivArrow.setImageResource(R.mipmap.skip_track_up);
            isVisibleAddValueServices = true;
        }
        scrollToBottom();
    }

    /**
     * 设置物品类型
     */
    private void setGoodsTypeDialog() {
        // Three columns for the goods-type grid.
        int grid = 3;   //列
        //物品类型弹窗
        GoodsTypeDialogHelper dialogHelper = new GoodsTypeDialogHelper(getContext(), mGoodsTypeList, mLabelType);
        dialogHelper.setGridLayoutManager(grid, 16);
        //物品类型弹窗点击回调
        dialogHelper.setOnMyItemClickListener(mLabelType -> {
            // The lambda parameter shadows the field, hence this.mLabelType. The button state is
            // refreshed because the selection changed.
            this.mLabelType = mLabelType;
            tv_goodstype.setText(mLabelType.getTypeName());
            refreshButtonStatus();
        });
    }

    /**
     * 计算重量
     *
     * @param operation
     */
    private void calcWeight(String operation) {
        // Empty text counts as 0, and the value steps by 1 within 0..100. E.g. 99.50 + 1 = 100.50
        // > 100 shows a toast and returns with nothing changed. 0.50 − 1 is clamped to 0.
        String textNum = etWeight.getText().toString().trim();
        double num = textNum.isEmpty() ? 0.00 : Double.parseDouble(textNum);
        switch (operation) {
            case "+":
                num += 1.00;
                if (num > 100) {
                    MyToastUtils.showWarnToast("最大重量100kg");
                    return;
                }
                break;
            case "-":
                num -= 1.00;
                if (num < 0) {
                    num = 0;
                }
                break;
        }

        // At exactly 100 the state is STATUS_3, so plus stays enabled, and the next + is stopped
        // by the toast in the switch.
        if (num > 100) {
            setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_1);
        } else if (num <= 0) {
            setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_2);
        } else {
            setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_3);
        }

        etWeight.setText(CommonUtils.getFormatterNum(num));
        etWeight.setSelection(CommonUtils.getFormatterNum(num).length());
        // 获取限制信息
        getFreightLimitation(true);
        // 更新下单按钮状态(通过status直接设置)
        refreshButtonStatus();
    }

    /**
     * 设置重量按钮样式
     */
    private void setWeightStatus(ImageView add, ImageView minus, int status) {
        // The add button is always the first argument and minus the second, for both the weight
        // and the discount pairs.
        if (status == STATUS_1) {   //+到100,-可减少
            add.setImageResource(R.mipmap.add_disabled);
            add.setEnabled(false);
            minus.setImageResource(R.mipmap.list_reduce3x);
            minus.setEnabled(true);
        } else if (status == STATUS_2) {  //-到0,+可增加
            minus.setImageResource(R.mipmap.list_reduce_gray3x);
            minus.setEnabled(false);
            add.setImageResource(R.mipmap.list_add3x);
            add.setEnabled(true);

        } else {    //+-都可以
            add.setImageResource(R.mipmap.list_add3x);
            add.setEnabled(true);
            minus.setImageResource(R.mipmap.list_reduce3x);
            minus.setEnabled(true);
        }
    }

    /**
     * 校验并修正重量，超出范围时toast
     */
    protected void showToastWeight() {
        // Runs on blur and on keyboard confirm or cancel. Empty or ≤0 becomes "0.00" with minus
        // disabled. Above 100 becomes "100.00" with plus disabled and a warning, e.g. 150→100.00.
        // The limitation hook runs in every case.
        String weightValue = etWeight.getText().toString();
        if (TextUtils.isEmpty(weightValue)) {
            etWeight.setText("0.00");
            etWeight.setSelection(etWeight.getText().length());
        } else {
            double weight = Double.parseDouble(weightValue);
            if (weight > 100) {
                etWeight.setText("100.00");
                etWeight.setSelection(etWeight.getText().length());
                MyToastUtils.showWarnToast("重量最大为100kg");
                /*设置+禁用*/
                setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_1);
            } else if (weight <= 0.00) {
                etWeight.setText("0.00");
                etWeight.setSelection(etWeight.getText().length());
                /*设置-禁用*/
                setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_2);
            } else {
                setWeightStatus(iv_weight_add, iv_weight_minus, STATUS_3);
            }
        }

        // 重量发生变化后获取重量限制
        getFreightLimitation(true);
    }

    /**
     * 金额有误时toast
     */
    protected void showToastMoney() {
        // A discount above mFreight is reset to 0.00 with a warning, not clamped to the freight.
        // E.g. mFreight "10.00" with input 12 gives 0.00.
        String money = etMoney.getText().toString();

        double freight = !TextUtils.isEmpty(mFreight) ? Double.parseDouble(mFreight) : 0.00;

        if (TextUtils.isEmpty(money)) {
            etMoney.setText("0.00");
            etMoney.setSelection(etMoney.getText().length());
            setWeightStatus(iv_money_add, iv_money_minus, STATUS_2);
        } else {
            double moneyValue = Double.parseDouble(money);
            if (moneyValue > freight) {
                etMoney.setText("0.00");
                etMoney.setSelection(etMoney.getText().length());
                MyToastUtils.showWarnToast("优惠金额不能大于运费金额");
                setWeightStatus(iv_money_add, iv_money_minus, STATUS_2);
            } else if (moneyValue <= 0.00) {
                etMoney.setText("0.00");
                etMoney.setSelection(etMoney.getText().length());
                setWeightStatus(iv_money_add, iv_money_minus, STATUS_2);
            } else {
                setWeightStatus(iv_money_add, iv_money_minus, STATUS_3);
            }
        }
        // 获取限制信息
        getFreightLimitation(true);
    }

    /**
     * Steps the discount by 1 without exceeding mFreight. E.g. freight 5, discount 4.50: + gives
     * 5.50, which shows a toast with no change. A − at 0 returns immediately. STATUS_1 below is
     * reached only when the value already exceeded the freight and − was pressed, e.g. 12 with
     * freight 10 → 11.
     */
    private void calcMoney(String operation) {
        String textNum = etMoney.getText().toString().trim();
        double num = !textNum.isEmpty() ? Double.parseDouble(textNum) : 0.00;

        double freightNum = !TextUtils.isEmpty(mFreight) ? Double.parseDouble(mFreight) : 0.00;

        switch (operation) {
            case "+":
                num += 1.00;
                if (num > freightNum) {
                    MyToastUtils.showWarnToast("优惠金额不能大于运费金额");
                    return;
                }
                break;
            case "-":
                if(num <= 0.00)
                    return;
                num -= 1.00;
                if (num < 0) {
                    num = 0;
                }
                break;
        }

        if(num > freightNum){
            setWeightStatus(iv_money_add,iv_money_minus,STATUS_1);
        }else if (num <= 0) {
            setWeightStatus(iv_money_add,iv_money_minus,STATUS_2);
        } else {
            setWeightStatus(iv_money_add,iv_money_minus,STATUS_3);
        }

        etMoney.setText(CommonUtils.getFormatterNum(num));
        etMoney.setSelection(CommonUtils.getFormatterNum(num).length());

        // 获取限制信息
        getFreightLimitation(true);

        refreshButtonStatus();

    }

    /**
     * 获取网点价
     */
    protected void getFreightLimitation(boolean isUpdateWebsitePrice) {
    }

    /**
     * 初始化物品类型数据
     */
    private void initGoodsTypeData() {
        // Adds one LabelType per GoodsTypeEnum constant in declaration order and selects the
        // first, so get(0) needs at least one constant.
        mGoodsTypeList = new ArrayList<>();
        for (GoodsTypeEnum goodsType : GoodsTypeEnum.values()) {
            mGoodsTypeList.add(new LabelType(goodsType.getName(), goodsType.getCode()));
        }
        LabelType labelType = mGoodsTypeList.get(0);
        mLabelType = labelType;
        tv_goodstype.setText(CommonUtils.checkIsEmpty(labelType.getTypeName()));
    }

    /**
     * 切换付款方式
     */
    protected void setRadioButtonChecked() {
        // Only PAYMODE_1 keeps COD enabled. Every other value, including PAYMODE_4 or unknown
        // codes, disables and clears it. Every mode except PAYMODE_2 hides the monthly row and
        // clears its number. The fallback branch styles the icons as shipper-pays yet still
        // disables COD.
        if (TextUtils.equals(mPayMode, PAYMODE_1)) {
            /*设置-设置代收货款*/
            iconPaidByShipper.setImageResource(R.mipmap.list_rb);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb_gray);
            iconFreightCollect.setImageResource(R.mipmap.list_rb_gray);
            llMonth.setVisibility(View.GONE);
            hideMonthRcv();
            mEtMonthNumber.setText("");
            //代收货款可用
            etCOD.setEnabled(true);
        } else if (TextUtils.equals(mPayMode, PAYMODE_2)) {
            iconPaidByShipper.setImageResource(R.mipmap.list_rb_gray);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb);
            iconFreightCollect.setImageResource(R.mipmap.list_rb_gray);
            llMonth.setVisibility(View.VISIBLE);
            //代收货款不可用
            etCOD.setEnabled(false);
            etCOD.setText("");

        } else if (TextUtils.equals(mPayMode, PAYMODE_3)) {
            iconPaidByShipper.setImageResource(R.mipmap.list_rb_gray);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb_gray);
            iconFreightCollect.setImageResource(R.mipmap.list_rb);
            llMonth.setVisibility(View.GONE);
            hideMonthRcv();
            mEtMonthNumber.setText("");
            //代收货款不可用
            etCOD.setEnabled(false);
            etCOD.setText("");

        } else {
            /*设置-默认设置寄件人付款*/
            iconPaidByShipper.setImageResource(R.mipmap.list_rb);
            iconMonthlyStatement.setImageResource(R.mipmap.list_rb_gray);
            iconFreightCollect.setImageResource(R.mipmap.list_rb_gray);
            llMonth.setVisibility(View.GONE);
            hideMonthRcv();
            mEtMonthNumber.setText("");

            //代收货款不可用
            etCOD.setEnabled(false);
            etCOD.setText("");
        }

        // 更新付款方式变化后的UI逻辑
        updatePayMode(mPayMode);
        /*设置-切换付款方式-实时更新按钮状态*/
        refreshButtonStatus();
    }

    /**
     * Called by setRadioButtonChecked after the icons and COD state are applied and before
     * refreshButtonStatus.
     */
    protected void updatePayMode(String payMode) {

    }

    /**
     * 下单按钮状态刷新
     */
    protected void refreshButtonStatus() {

    }

    /**
     * Called whenever an amount field gains focus and after the COD row is toggled.
     */
    protected void scrollToBottom() {
    }

    /**
     * Passes automatically when COD does not apply. Otherwise it requires a value in (0, 9999.99]
     * and shows a toast naming the failed rule. E.g. 10000 gives false.
     */
    protected boolean validateCOD() {
        String CODValue = etCOD.getText().toString().trim();
        if (!isCODBoolean()) {
            return true;
        } else {
            if (TextUtils.isEmpty(CODValue)) {
                MyToastUtils.showWarnToast("请输入代收货款");
                return false;
            } else {
                double CODValueNum = Double.parseDouble(CODValue);
                if (CODValueNum <= 0) {
                    MyToastUtils.showWarnToast("代收货款不能为0");
                    return false;
                }
                if (CODValueNum > 9999.99) {
                    MyToastUtils.showWarnToast("代收货款不能大于9999.99");
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * The literal "1" equals PAYMODE_1. COD counts only when the row is also expanded.
     */
    protected boolean isCODBoolean() {
        return TextUtils.equals("1", mPayMode) && rlCOD.getVisibility() == View.VISIBLE;
    }

    /**
     * Empty text parses as 0, so it fails the same way as an entered zero.
     */
    protected boolean validateEditFreight() {
        String freight = et_freight.getText().toString().trim();
        double numFreight = !TextUtils.isEmpty(freight) ? Double.parseDouble(freight) : 0.00;
        if (numFreight <= 0) {
            MyToastUtils.showWarnToast("请输入运费金额");
            return false;
        }
        return true;
    }

    /**
     * Only presence and positivity are checked here. The 100 kg ceiling is enforced by
     * showToastWeight and calcWeight.
     */
    protected boolean validateWeight() {
        String weight = etWeight.getText().toString();
        if(TextUtils.isEmpty(weight)){
            MyToastUtils.showWarnToast("请输入重量");
            return false;
        }
        double weightNum = Double.parseDouble(weight);
        if (weightNum <= 0) {
            MyToastUtils.showWarnToast("请输入重量");
            return false;
        }
        return true;
    }

    /**
     * 网点价回调
     *
     * @param bean
     */
    protected void handlerWebsitePrice(RespFreightListBean bean) {
        // A null bean is ignored. An empty price becomes "0.00" because setWebsitePrice parses it
        // unconditionally.
        if (bean == null)
            return;
        // 网点价
        String websitePrice = bean.getPrice();
        websitePrice = TextUtils.isEmpty(websitePrice) ? "0.00" : websitePrice;
        setWebsitePrice(websitePrice);
    }

    /**
     * 重新计算运费
     */
    private void setFreightPrice() {
        // Freight minus discount through BigDecimalUtils.subtract, with non-positive results shown
        // as "0.00". E.g. 20 − 5 gives 15 formatted, and 3 − 5 gives "0.00".
        String freight = et_freight.getText().toString().trim();
        double numFreight = !TextUtils.isEmpty(freight) ? Double.parseDouble(freight) : 0.00;

        String preferential = etMoney.getText().toString();
        double numPreferential = !TextUtils.isEmpty(preferential) ? Double.parseDouble(preferential) : 0.00;
        double numFreightValue = BigDecimalUtils.subtract(numFreight, numPreferential);
        if (numFreightValue > 0) {
            et_freight.setText(CommonUtils.getFormatterNum(numFreightValue));
        } else {
            et_freight.setText("0.00");
        }
    }

    protected void setWebsitePrice(String websitePrice) {
        // The raw price is stored before display. A price of 0 or less is kept in mFreight but
        // shown as "--", and with mFreight 0 any positive discount is rejected.
        mFreight = websitePrice;
        double websitePriceNum = Double.parseDouble(websitePrice);
        String price = "--";
        if (websitePriceNum > 0)
            price = CommonUtils.getFormatterNum(websitePriceNum);
        tvWebsitePrice.setText(SpannableBuilder.create(getContext())
                .append("官方报价：", R.dimen.sp_12, R.color.color_999999)
                .append(price, R.dimen.sp_12, R.color.color_0077FF)
                .append(" 元", R.dimen.sp_12, R.color.color_999999)
                .build());
    }

    /**
     * Called last in init; its body is empty in this class.
     */
    private void registerProtoCustomerEvent() {
    }

    /**
     * Only delegates to super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
