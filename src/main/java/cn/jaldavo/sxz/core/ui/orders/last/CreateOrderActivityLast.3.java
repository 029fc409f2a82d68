package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.refresh.SmartRefreshLayout;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyBoardListener;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.dialog.InputPriceDialog;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;
import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import java.util.ArrayList;

/**
 * Order form: listener setup for the address, contact, payment, photo and price controls.
 */
public class CreateOrderActivityLast extends SxzCoreThemeActivity {

    private EditText et_collection_money;
    private ClearEditTextLast et_receiver_detail_address;
    private EditText et_receiver_name;
    private EditText et_receiver_phone;

    private ClearEditTextLast et_sender_detail_address;
    private EditText et_sender_name;
    private EditText et_sender_phone;

    private ImageView iv_sender_camera;
    private ImageView iv_sender_voice;

    private ImageView iv_receiver_camera;
    private ImageView iv_receiver_voice;

    private LinearLayout ll_title_two;

    private RecyclerView rv_receiver;
    private TextView tv_rv_add_receiver;

    private TextView tv_sender_switch_shi;
    private TextView tv_add_receiver;

    private RelativeLayout rl_title_one;
    private ImageView iv_show_photo;
    private RelativeLayout rlPaidByShipper;
    private RelativeLayout rlMonthlyStatement;
    private RelativeLayout rlFreightCollect;
    private RelativeLayout rl_take_photo;

    private NestedScrollView scrollView;

    /**
     * At most one keyboard listener exists at a time. Each hide callback detaches it and sets this
     * back to null.
     */
    KeyBoardListener keyBoardListener;
    EditText mEtWeight;

    private TextView tv_receiver_paste_text, tv_sender_paste_text;//粘贴复制
    private ImageView iv_sender_location;
    private ImageView iv_receiver_location;
    private RelativeLayout rl_sender_shi;

    private ImageView iv_back_one;
    private ImageView iv_back_two;
    private ImageView iv_close;

    private QMUIRoundLinearLayout ll_search;
    /**
     * The scroll distance that drives the title cross-fade. Twice this value is where the receiver
     * list takes over nested scrolling.
     */
    private int scrollerDistance;
    /**
     * Scroll offset used when a receiver name or phone field is focused or tapped.
     */
    private int top_distance;

    /**
     * The insurance and collection handlers compare this with "1". The payment rows pass "1", "2"
     * or "3" to doPaymentType.
     */
    private String mPayMode = "1";

    private TextView tv_customer;
    AddressBookReq mSenderBook = null;
    AddressBookReq mReceiverBook = null;//用途之一，用作提交寄件的参数
    /**
     * Before the add page opens, this is reset to hold only the current receiver.
     */
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();
    private EditText et_remarks;

    private EditText et_customer_code;
    private TextView tv_exchange_info;

    private TextView tv_choose;    // 选择更多货物属性，比如：电子产品/证件/化妆品

    private TextView tv_insured;    //保险

    private boolean aBoolean = true;//默认是true可见，false就是不可见
    private boolean isOneToOne = true;//默认是true TITLE可见,false就是不可见

    private TextView tv_check_sender_provinceCityDistrict;
    private TextView tv_check_receiver_provinceCityDistrict;

    private SmartRefreshLayout mRefreshLayout;

    private boolean showSwitch = false;

    /**
     * Paths of the taken photos. The preview opens only when this list is non-empty.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private boolean isCanChange = true;//是否可以根据代收货款改变保价状态
    private TextView tv_excel;//批量下单
    private TextView tv_pre_print;//预览
    private TextView tv_submit;
    private TextView tv_submit_print;//提交并预览
    private TextView tv_change_price;//改价

    /**
     * Set back to 1 whenever a new search starts from a field.
     */
    private int pageNum = 1;
    /**
     * The text watchers search only while this is true. A swap clears it, and focusing or tapping
     * a field sets it again.
     */
    private boolean canShowPop = true;
    /**
     * Set just before each createOrders call.
     */
    public Long uploadStartTime;

    /**
     * Wires every control on the form. It calls super first so the base activity's listeners are
     * in place before these are added. All clicks that start navigation or requests are guarded by
     * ViewClickUtils.isFastClick, so a quick double tap acts only once.
     */
    @Override
    public void setListener() {
        super.setListener();

        //点击关闭POP
        iv_close.setOnClickListener(view -> ll_search.setVisibility(View.GONE));

        //称重
        mEtWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (keyBoardListener == null) {
                        keyBoardListener = new KeyBoardListener(CreateOrderActivityLast.this);
                    }
                    // The keyboard listener is shared with the sender phone field. Setting a new
                    // callback replaces whatever callback was pending. The callback removes itself
                    // after the first hide, so the check runs once per focus.
                    keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {
                        @Override
                        public void keyBoardShow(int height) {
                        }

                        @Override
                        public void keyBoardHide(int height) {
                            // An empty or zero weight becomes "1" once the keyboard closes. The
                            // setText call fires the weight watcher below, which stores the weight
                            // and recalculates the fee. The explicit setWeight then writes the
                            // same value again. Nothing is checked while mReceiverBook is null.
                            if (mReceiverBook != null) {
                                if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
                                    mEtWeight.setText("1");
                                    mReceiverBook.setWeight("1");
                                    MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                                } else if (Double.parseDouble(mEtWeight.getText().toString()) == 0) {
                                    mEtWeight.setText("1");
                                    mReceiverBook.setWeight("1");
                                    MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                                }
                            }
                            if (keyBoardListener != null) {
                                keyBoardListener.setListener(null);
                                keyBoardListener = null;
                            }
                        }
                    });
                }
            }
        });
        // A tap can come while the field already has focus, so no focus event follows. Any pending
        // listener is dropped first and a fresh one is attached. This keeps the hide check
        // attached to this tap.
        mEtWeight.setOnClickListener(v -> {
            if (keyBoardListener != null) {
                keyBoardListener.setListener(null);
                keyBoardListener = null;
            }
            if (keyBoardListener == null) {
                keyBoardListener = new KeyBoardListener(CreateOrderActivityLast.this);
            }
            keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                }

                @Override
                public void keyBoardHide(int height) {
                    if (mReceiverBook != null) {
                        if (TextUtils.isEmpty(mEtWeight.getText().toString())) {
                            mEtWeight.setText("1");
                            mReceiverBook.setWeight("1");
                            MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                        } else if (Double.parseDouble(mEtWeight.getText().toString()) == 0) {
                            mEtWeight.setText("1");
                            mReceiverBook.setWeight("1");
                            MyToastUtils.showInfoToast("物品重量不能小于 0 kg");
                        }
                    }

                    if (keyBoardListener != null) {
                        keyBoardListener.setListener(null);
                        keyBoardListener = null;
                    }
                }
            });
        });
        //称重
        mEtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied into the receiver book and triggers a new fee request. The
                // setText("1") reset above also passes through here.
                if (mReceiverBook != null) {
                    mReceiverBook.setWeight(mEtWeight.getText().toString());
                    getRemoteFee();
                }

            }
        });


        tv_submit.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The timestamp is taken right before createOrders. It marks the moment the submit
            // started for whichever of the three buttons was used.
            uploadStartTime = System.currentTimeMillis();
            // Mode "1" means plain submit, "2" means preview and "3" means submit and preview. The
            // same mode strings come from tv_pre_print and tv_submit_print below.
            createOrders("1");
        });

        tv_pre_print.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            uploadStartTime = System.currentTimeMillis();
            createOrders("2");
        });

        tv_submit_print.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            uploadStartTime = System.currentTimeMillis();
            createOrders("3");
        });


        iv_back_one.setOnClickListener( v -> finish());
        iv_back_two.setOnClickListener( v -> finish());

        tv_excel.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            Router.getInstance().build("/sto/order/excel_import_last").route();
            StatisticUtils.clickStatistic("create_order_excel_import");
        });

        //电子协议
        tv_customer.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Opens the electronic agreement page with request code 59.
            Router.getInstance().build("/sto/client/protocol/mine").route(getContext(), 59, null);
        });


        et_customer_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mReceiverBook.setCustomerCode(et_customer_code.getText().toString());
            }
        });

        // Does two things on every scroll. It hands scrolling to the receiver list only after the
        // form has moved past twice scrollerDistance. It also cross-fades the two title bars, but
        // only in one-to-one mode.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (rv_receiver != null) {
                    if (scrollY > scrollerDistance * 2) {
                        //上一个item的距离*2,添加收件人能滑动，否则ScrollView能滑动
                        rv_receiver.setNestedScrollingEnabled(true);
                    } else {
                        rv_receiver.setNestedScrollingEnabled(false);
                    }
                }
                if (!isOneToOne) {
                    return;
                }
                // The branches are tested in order. While the first title is still showing
                // (aBoolean true), any scroll short of scrollerDistance keeps it showing. Once it
                // has been hidden, only a return to exactly 0 brings it back at full alpha.
                // Otherwise the second title fades in, and it reaches full alpha at
                // scrollerDistance or beyond.
                if (scrollY < scrollerDistance && aBoolean) {
                    aBoolean = true;
                    refreshTitle();
                    if (!showSwitch) {//不显示，就不需要显示渐变效果
                        return;
                    }
                    // Fades the first title out as the form scrolls. For example, with
                    // scrollerDistance 200 and scrollY 50 the alpha is (200 - 50) / 200 = 0.75,
                    // and at scrollY 200 it would reach 0.
                    rl_title_one.setAlpha((float) (scrollerDistance - scrollY) / scrollerDistance);
                } else if (scrollY == 0) {
                    aBoolean = true;
                    refreshTitle();
                    rl_title_one.setAlpha(1.0f);
                } else if (scrollY < scrollerDistance) {
                    aBoolean = false;
                    refreshTitle();
                    // Fades the second title in as the form scrolls. For example, with
                    // scrollerDistance 200 and scrollY 50 the alpha is 50 / 200 = 0.25. If
                    // scrollerDistance is 0, no non-negative scrollY reaches either fade branch,
                    // so neither division runs.
                    ll_title_two.setAlpha((float) (scrollY) / scrollerDistance);
                } else {
                    aBoolean = false;
                    refreshTitle();
                    ll_title_two.setAlpha(1.0f);
                }
            }
        });

        iv_sender_location.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The coarse location permission is required. Request code 3 marks the sender's
            // location pick, and the receiver uses 4.
            checkAndReqPermission(
                    permission -> Router.getInstance().build("/sto/select/location_last").route(CreateOrderActivityLast.this, 3, null),
                    "请开启定位权限!",
                    "android.permission.ACCESS_COARSE_LOCATION"
            );
        });
        iv_receiver_location.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            checkAndReqPermission(
                    permission -> Router.getInstance().build("/sto/select/location_last").route(CreateOrderActivityLast.this, 4, null),
                    "请开启定位权限!",
                    "android.permission.ACCESS_COARSE_LOCATION"
            );
        });

        //寄件省市区
        tv_check_sender_provinceCityDistrict.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // true opens the region picker for the sender and false for the receiver.
            showRegionChooseDialog(true);
        });
        //收件省市区
        tv_check_receiver_provinceCityDistrict.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            showRegionChooseDialog(false);
        });

        tv_exchange_info.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Suggestions are switched off before the swap. The name and phone watchers only
            // search while canShowPop is true, so any text the swap writes into those fields does
            // not open the search list.
            canShowPop = false;
            doSwitchAddress();
        });

        tv_add_receiver.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The current receiver must be complete before more can be added. The list is then
            // reset so it holds only this receiver before the add page opens.
            if (mReceiverBook != null && mReceiverBook.getInformationComplete()) {
                if (receiverList == null) {
                    receiverList = new ArrayList<>();
                } else {
                    receiverList.clear();
                }
                receiverList.add(mReceiverBook);
                StatisticService.click("btn_x_add_receiver", null);
                Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_receiver").route();
            } else {
                MyToastUtils.showInfoToast("请补全收件人信息");
            }
        });


        //  寄件姓名 回调
        et_sender_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing a name or phone field turns suggestions back on after a swap. It
                    // also lets the search list page again from the top.
                    canShowPop = true;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                    // Type "1" searches sender records; type "2" is used for the receiver fields.
                    setSearchType("1", CommonUtils.checkIsEmpty(et_sender_name.getText().toString()));
                }
            }
        });
        et_sender_name.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            setSearchType("1", CommonUtils.checkIsEmpty(et_sender_name.getText().toString()));
        });
        et_sender_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSenderBook != null) {
                    mSenderBook.setName(et_sender_name.getText().toString());
                }
                refreshTitle();

                // Typing searches only while canShowPop is true.
                if (canShowPop) {
                    setSearchType("1", CommonUtils.checkIsEmpty(et_sender_name.getText().toString()));
                }
            }
        });

        //寄件电话 回调
        et_sender_phone.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            // A phone search starts only from 4 characters. Shorter input hides the search list
            // instead of searching.
            if (!TextUtils.isEmpty(et_sender_phone.getText().toString()) && et_sender_phone.getText().toString().length() >= 4) {
                setSearchType("1", CommonUtils.checkIsEmpty(et_sender_phone.getText().toString()));
            } else {
                ll_search.setVisibility(View.GONE);
            }
        });

        et_sender_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    canShowPop = true;
                    if (TextUtils.isEmpty(et_sender_phone.getText().toString()) || et_sender_phone.getText().toString().length() < 4) {
                        ll_search.setVisibility(View.GONE);
                    } else {
                        setSearchType("1", CommonUtils.checkIsEmpty(et_sender_phone.getText().toString()));
                    }
                    // 点击寄件人的电话后，只对键盘落下的动作做监听就好
                    if (keyBoardListener == null) {
                        keyBoardListener = new KeyBoardListener(CreateOrderActivityLast.this);
                    }
                    // After focus on the sender phone, only the keyboard closing matters. The
                    // real-name check then runs on whatever number was entered, and the callback
                    // removes itself.
                    keyBoardListener.setListener(new KeyBoardListener.OnSoftKeyBoardChangeListener() {
                        @Override
                        public void keyBoardShow(int height) {
                        }

                        @Override
                        public void keyBoardHide(int height) {
                            checkRealAuth(et_sender_phone.getText().toString());
                            if (keyBoardListener != null) {
                                keyBoardListener.setListener(null);
                                keyBoardListener = null;
                            }
                        }
                    });
                }
            }
        });

        //寄件电话 回调
        et_sender_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSenderBook != null) {
                    mSenderBook.setPhone(et_sender_phone.getText().toString());
                }
                // The real-name check also runs as soon as the number reaches exactly 11
                // characters, without waiting for the keyboard to close.
                if (!TextUtils.isEmpty(et_sender_phone.getText().toString()) && et_sender_phone.getText().toString().length() == 11) {
                    checkRealAuth(et_sender_phone.getText().toString());
                }
                refreshTitle();
                // Under 4 characters the list is always hidden, even while canShowPop is false. At
                // 4 or more characters a search runs only while canShowPop is true.
                if (TextUtils.isEmpty(et_sender_phone.getText().toString()) || et_sender_phone.getText().toString().length() < 4) {
                    ll_search.setVisibility(View.GONE);
                } else {
                    if (canShowPop) {
                        setSearchType("1", CommonUtils.checkIsEmpty(et_sender_phone.getText().toString()));
                    }
                }

            }
        });

        //寄件地址 回调
        et_sender_detail_address.setIOnFocusChangeListener(new ClearEditTextLast.IOnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Leaving either detail address field runs the delivery-area check. Typing only
                // copies the text into the book.
                if (!hasFocus) {
                    //失去焦点
                    checkOutOfDeliveryArea();
                }
            }
        });
        //收件地址 回调
        et_receiver_detail_address.setIOnFocusChangeListener(new ClearEditTextLast.IOnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点
                    checkOutOfDeliveryArea();
                }
            }
        });
        //寄件地址 回调
        et_sender_detail_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The address is copied only while a sender book exists. Edits made while it is
                // null are not stored.
                if (mSenderBook != null) {
                    mSenderBook.setAddress(et_sender_detail_address.getText().toString());
                }
            }
        });


        //收件姓名 回调
        et_receiver_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (scrollView != null) {
                        // Scrolls the form to top_distance when a receiver field gets focus. The
                        // click handlers below do the same.
                        scrollView.scrollTo(0, top_distance);
                    }
                    canShowPop = true;
                    pageNum = 1;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                    setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
                }
            }
        });
        // 点击收件人姓名时显示下拉框
        et_receiver_name.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
            if (scrollView != null) {
                scrollView.scrollTo(0, top_distance);
            }
        });
        //收件姓名 回调
        et_receiver_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReceiverBook != null) {
                    mReceiverBook.setName(et_receiver_name.getText().toString());
                }
                // Every receiver name edit restarts paging at 1 before the search runs.
                pageNum = 1;
                refreshTitle();
                if (canShowPop) {
                    setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_name.getText().toString()));
                }
            }
        });

        //收件电话 回调
        et_receiver_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (scrollView != null) {
                        scrollView.scrollTo(0, top_distance);
                    }
                    canShowPop = true;
                    pageNum = 1;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                    // This uses the same 4-character rule as the sender phone. Below it the search
                    // list is hidden, and at 4 or more a receiver search runs.
                    if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                        ll_search.setVisibility(View.GONE);
                    } else {
                        setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
                    }
                }
            }
        });
        // 点击收件人电话时显示下拉框
        et_receiver_phone.setOnClickListener(v -> {
            canShowPop = true;
            pageNum = 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                ll_search.setVisibility(View.GONE);
            } else {
                setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
            }
            if (scrollView != null) {
                scrollView.scrollTo(0, top_distance);
            }
        });
        //收件电话 回调
        et_receiver_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReceiverBook != null) {
                    mReceiverBook.setPhone(et_receiver_phone.getText().toString());
                }
                refreshTitle();
                if (TextUtils.isEmpty(et_receiver_phone.getText().toString()) || et_receiver_phone.getText().toString().length() < 4) {
                    ll_search.setVisibility(View.GONE);
                } else {
                    if (canShowPop) {
                        setSearchType("2", CommonUtils.checkIsEmpty(et_receiver_phone.getText().toString()));
                    }
                }
            }
        });


        //收件地址 回调
        et_receiver_detail_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mReceiverBook != null) {
                    mReceiverBook.setAddress(et_receiver_detail_address.getText().toString());
                }
            }
        });

        //寄件贴字
        tv_sender_paste_text.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // An empty clipboard ends here with a toast. Otherwise the clipboard text is passed as
            // from_content, with "china_sender" marking the sender side.
            if (TextUtils.isEmpty(CommonUtils.getClipContent())) {
                MyToastUtils.showShortToast("暂无复制内容");
                return;
            }
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_sender").paramString("from_content", CommonUtils.getClipContent()).route();
        });

        //智能识别(寄件人)
        iv_sender_camera.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            ocrRecognizeAddress(true);
        });

        //点击语音
        iv_sender_voice.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // The voice page opens only when the token response carries RESPONSE_CODE. Any other
            // code shows a retry toast. A null result on success does nothing at all.
            getVoiceRecogToken(new OnHandlerListenr() {

                @Override
                public void onSuccess(String code, Object o) {
                    if (o != null) {
                        AudioTokenRsp audioTokenRsp = (AudioTokenRsp) o;
                        if (ParamsKeyBean.RESPONSE_CODE.equals(audioTokenRsp.code)) {
                            // This uses the sender request code. The receiver button below uses
                            // VOICE_RECOG_REQUEST_CODE_RECEIVER, so the two results can be told
                            // apart.
                            Router.getInstance().build(ConstantsRouter.MAIN_VOICE_RECOG).paramString("voice_content", "「 填写寄件信息 」").paramString(VoiceRecogActivity.AUDIO_URL, audioTokenRsp.dataInfo.audioUrl).route(CreateOrderActivityLast.this, ConstantsRequestCode.VOICE_RECOG_REQUEST_CODE, null);
                        } else {
                            MyToastUtils.showInfoToast("获取语音识别失败,请稍后重试");
                        }
                    }
                }

                @Override
                public void onFailure(String code, Object o) {
                    if (code != null) {
                        // The failure code, when present, is shown in the toast.
                        MyToastUtils.showShortToast("获取语音识别失败,code:" + code);
                    } else {
                        MyToastUtils.showShortToast("获取语音识别失败");
                    }
                }
            });
        });


        //智能贴字收件人
        tv_receiver_paste_text.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(CommonUtils.getClipContent())) {
                MyToastUtils.showShortToast("暂无复制内容");
                return;
            }
            // The receiver paste uses "china_receiver_smart", while the add-receiver buttons use
            // "china_receiver".
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_receiver_smart").paramString("from_content", CommonUtils.getClipContent()).route();
        });

        //智能识别(收件人)
        iv_receiver_camera.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            ocrRecognizeAddress(false);
        });

        //点击语音
        iv_receiver_voice.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            getVoiceRecogToken(new OnHandlerListenr() {

                @Override
                public void onSuccess(String code, Object o) {
                    if (o != null) {
                        AudioTokenRsp audioTokenRsp = (AudioTokenRsp) o;
                        if (ParamsKeyBean.RESPONSE_CODE.equals(audioTokenRsp.code)) {
                            Router.getInstance().build(ConstantsRouter.MAIN_VOICE_RECOG).paramString("voice_content", "「 填写收件信息 」").paramString(VoiceRecogActivity.AUDIO_URL, audioTokenRsp.dataInfo.audioUrl).route(CreateOrderActivityLast.this, ConstantsRequestCode.VOICE_RECOG_REQUEST_CODE_RECEIVER, null);
                        } else {
                            MyToastUtils.showInfoToast("获取语音识别失败,请稍后重试");
                        }
                    }
                }

                @Override
                public void onFailure(String code, Object o) {
                    if (code != null) {
                        MyToastUtils.showShortToast("获取语音识别失败,code:" + code);
                    } else {
                        MyToastUtils.showShortToast("获取语音识别失败");
                    }
                }
            });
        });


        //点击勾选货物属性
        tv_choose.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Request code 111 returns the chosen goods attributes. The current receiver book is
            // passed in.
            Router.getInstance().build("/sto/order/product_info").paramParcelable("choose_goods", mReceiverBook).route(this, 111, null);
        });
        //投保
        tv_insured.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Insurance can only be opened in pay mode "1". In the other modes the tap does
            // nothing. Request code 110 returns the result.
            if (!"1".equals(mPayMode)) {
                return;
            }
            Intent intent = new Intent(CreateOrderActivityLast.this, InsuredPageActivity.class);
            intent.putExtra("ReceiverBook", mReceiverBook);
            startActivityForResult(intent, 110);
        });

        //寄付托运
        rlPaidByShipper.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Choosing the mode that is already active is skipped here. The monthly and collect
            // rows always call doPaymentType, even when already selected.
            if (!"1".equals(mPayMode)) {
                doPaymentType("1");
            }
        });

        //月结
        rlMonthlyStatement.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doPaymentType("2");
        });

        //到付
        rlFreightCollect.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doPaymentType("3");
        });
        //点击拍一拍图片
        rl_take_photo.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // Both camera and storage permissions must be granted before takePhoto runs.
            checkAndReqPermission(
                    permission -> takePhoto(true),
                    "请给与相机和存储权限",
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE"
            );
        });

        //点击图片进行预览
        iv_show_photo.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            // With no images there is nothing to preview, so the tap is ignored. Request code 109
            // returns from the preview.
            if (imageList == null || imageList.size() == 0) {
                return;
            }
            Intent intent = new Intent(getContext(), ShowImageListPreviewActivity.class);
            intent.putStringArrayListExtra("data_list_key", imageList);
            startActivityForResult(intent, 109);
        });

        //设置寄件人的实名认证
        rl_sender_shi.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doRealNameAuth();
        });

        //设置寄件人的实名认证
        tv_sender_switch_shi.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            doRealNameAuth();
        });


        //设置收件人的添加
        tv_rv_add_receiver.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick()) {
                return;
            }
            if (receiverList == null) {
                receiverList = new ArrayList<>();
            }
            // When checkReceiverNum returns true, the add page is not opened.
            if (checkReceiverNum()) {
                return;
            }
            Router.getInstance().build("/sto/order/add_sender_or_receiver_last").paramString("from", "china_receiver").route();
        });

        //备注信息
        et_remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mReceiverBook.setNotes(et_remarks.getText().toString());
            }
        });
        //货款金额
        et_collection_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored as typed, including an empty string.
                mReceiverBook.setPayForGoodsPrice(et_collection_money.getText().toString());

                try {
                    // Collection money and insurance are tied together only in pay mode "1" while
                    // isCanChange is true. An empty amount allows insurance. Any amount disables
                    // it and clears both insured prices, so no insured value is kept. Other modes
                    // leave insurance as it is.
                    if ("1".equals(mPayMode) && isCanChange) {
                        // 货款金额输入为空，保险就可用，反之不可用
                        if (TextUtils.isEmpty(et_collection_money.getText().toString())) {
                            tv_insured.setClickable(true);
                            tv_insured.setText("可投保");
                            mReceiverBook.setSupportInsurance(true);
                        } else {
                            tv_insured.setClickable(false);
                            tv_insured.setText("不可投保");
                            mReceiverBook.setSupportInsurance(false);
                            mReceiverBook.setInsuredPrice("");
                            mReceiverBook.setGoodsInsuredPrice("");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        tv_change_price.setOnClickListener(v -> {
            new InputPriceDialog(CreateOrderActivityLast.this, new InputPriceDialog.OnSaveListener() {
                @Override
                public void onSaveListener(String price) {
                }
            }).createDialog();

        });
    }
}
