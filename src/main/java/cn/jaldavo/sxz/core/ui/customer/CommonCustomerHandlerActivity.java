/*
 * Screen for viewing, creating, editing and deleting one common customer record. init reads a
 * customer parcel, a mode int and a customer type from the intent. With no customer, the form
 * opens empty for creation. With a customer, the form is filled read-only and then either switched
 * straight to editing (mode 0) or given a top-right menu offering edit and delete. The form
 * fields, certificate-type picker, region dialog and ID-card photo recognition all feed one shared
 * CommonCustomerReq, which saveCommonCustomer validates and sends to the create or edit endpoint.
 * A finished save or delete posts a COMMON_CUSTOMER event on EventBus and then closes the screen.
 */
package cn.jaldavo.sxz.core.ui.customer;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.CreateCustomerRes;
import cn.jaldavo.sxz.core.bean.RespRealnameBean;
import cn.jaldavo.sxz.core.cainiao.IDetectIdCardInfoCallback;
import cn.jaldavo.sxz.core.cainiao.IdCardInfo;
import cn.jaldavo.sxz.core.constant.Constants;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ToolServiceUtils;
import cn.jaldavo.sxz.core.view.dialog.RegionChooseDialogNew;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CommonCustomerHandlerActivity extends SxzCoreThemeActivity {
    /**
     * Intent key for the Parcelable customer. When the extra is absent, init gets null and the
     * screen runs in create mode.
     */
    public static final String COMMON_CUSTOMER_KEY = "common_customer_key";
    /**
     * Read with a default of -1, so a missing extra behaves like any non-zero value: view mode
     * with the menu.
     */
    public static final String TYPE = "type";//0: 直接进入编辑; 其他: 查看,右上角编辑删除

    /**
     * Null while creating. Otherwise it drives fillData and setEditType, and it supplies the id
     * for edit and delete requests.
     */
    private CommonCustomerRes.CommonCustomer data;//客户信息
    /**
     * Also checked in onBackPressed to decide whether a refresh event is posted before closing.
     */
    private int type;

    private TitleLayout tl;
    private EditText etPhone;
    private EditText etName;
    private LinearLayout llCertificateType;
    private TextView tvCertificateType;
    private ImageView ivCardType;
    private EditText etCertificateNum;
    private LinearLayout llTakePhoto;
    private ImageView ivTakePhoto;
    private TextView tvTakePhoto;
    private TextView tvPcd;
    private ImageView ivPcd;
    private EditText etAddress;
    private EditText etRemark;
    private EditText etEmail;
    private EditText etQq;
    private EditText etWeixin;
    private EditText etAlipay;

    /**
     * One request object reused for the whole screen. getAddress and setUpdatePcd fill its region
     * fields, findByMobile may set the card number, and saveCommonCustomer sets the rest just
     * before sending. Values set earlier stay until something overwrites them.
     */
    private CommonCustomerReq commonCustomerReq = new CommonCustomerReq();
    /**
     * Display names in the same order as Constants.CARD_TYPE_CODE. Name-to-code and code-to-name
     * lookups both depend on the two arrays sharing indexes.
     */
    private List<String> cardTypes = Arrays.asList(Constants.CARD_TYPE);


    /**
     * When true, saveCommonCustomer keeps the card number that findByMobile stored instead of
     * taking the formatted text shown in the field.
     */
    private boolean getValididcardCode = false; // 是否从接口拿到证件信息，true：拿到了

    /**
     * Shared between getType and the certificate picker. The picker writes the chosen index here
     * and uses it as the initial selection the next time it opens.
     */
    private int position = 0;//选中证件类型的位置
    /**
     * Province, city and area entries handed to RegionChooseDialogNew as its starting selection.
     * getAddress builds it from the customer, and setRegions replaces it on each choice.
     */
    private List<RegionNew> mRegionList = new ArrayList<>();
    /**
     * Falls back to "1" when the intent has none, and is copied into the request once in init.
     */
    private String customer_type;
    /**
     * Holds the chosen region names and codes, used to build the tvPcd text and to pass the codes
     * into commonCustomerReq.
     */
    private AddressBookReq addressBookReq = new AddressBookReq();

    public static final String CUSTOMER_TYPE = "customer_type";

    /**
     * Binds every widget field. init calls it before fillData, setEnable or setEditType touch any
     * view.
     */
    private void assignViews() {
        tl = (TitleLayout) findViewById(R.id.tl);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etName = (EditText) findViewById(R.id.et_name);
        llCertificateType = (LinearLayout) findViewById(R.id.ll_certificate_type);
        tvCertificateType = (TextView) findViewById(R.id.tv_certificate_type);
        ivCardType = (ImageView) findViewById(R.id.iv_card_type);
        etCertificateNum = (EditText) findViewById(R.id.et_certificate_num);
        llTakePhoto = (LinearLayout) findViewById(R.id.ll_take_photo);
        ivTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        tvTakePhoto = (TextView) findViewById(R.id.tv_take_photo);
        tvPcd = (TextView) findViewById(R.id.tv_pcd);
        ivPcd = (ImageView) findViewById(R.id.iv_pcd);
        etAddress = (EditText) findViewById(R.id.et_address);
        etRemark = (EditText) findViewById(R.id.et_remark);
        etEmail = (EditText) findViewById(R.id.et_email);
        etQq = (EditText) findViewById(R.id.et_qq);
        etWeixin = (EditText) findViewById(R.id.et_weixin);
        etAlipay = (EditText) findViewById(R.id.et_alipay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_customer_handler;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        assignViews();
        // getParcelableExtra returns null when the key is missing, which selects the create branch
        // below.
        data = getIntent().getParcelableExtra(COMMON_CUSTOMER_KEY);
        type = getIntent().getIntExtra(TYPE, -1);
        customer_type = getIntent().getStringExtra(CUSTOMER_TYPE);
        if (TextUtils.isEmpty(customer_type)) {
            customer_type = "1";
        }
        commonCustomerReq.setCustomerType(customer_type);

        // Existing customer: fill the form first, then lock every field. setEditType may unlock
        // them again immediately when the mode is 0.
        if (data != null) {//已存在信息
            tl.setTitle("详情");
            fillData();
            setEnable(false);
            if (type == 0) {//设置编辑状态
                setEditType();
            } else {
                // View mode: the right icon opens the edit/delete popup, and setRightButton hides
                // it again once editing starts.
                ImageView rightImageView = tl.getRightImageView();
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(R.mipmap.more_three3x);
                rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow();
                    }
                });
            }

        } else {
            tl.setTitle("新增");
            // New record: the first certificate type (index 0) is shown by default, so saving
            // sends CARD_TYPE_CODE[0] unless the user picks another.
            tvCertificateType.setText(Constants.CARD_TYPE[position]);
            setRightButton();
        }

    }

    /**
     * 编辑有保存
     */
    private void setRightButton() {
        // Swaps the menu icon for a Save text button. Used both when creating and after switching
        // an existing record to edit.
        tl.getRightImageView().setVisibility(View.GONE);
        tl.setRightTv("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCommonCustomer();
            }
        });
    }

    /**
     * 设置编辑状态， 控件enable属性状态
     */
    private void setEnable(boolean enabled) {
        etPhone.setEnabled(enabled);
        etName.setEnabled(enabled);
        tvCertificateType.setEnabled(enabled);
        // INVISIBLE keeps the arrow's space so the row does not shift, while the photo row below
        // uses GONE and collapses entirely.
        ivCardType.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        //证件拍照
        llTakePhoto.setVisibility(enabled ? View.VISIBLE : View.GONE);
        etCertificateNum.setEnabled(enabled);

        tvPcd.setEnabled(enabled);
        ivPcd.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        etAddress.setEnabled(enabled);

        //备注
        etRemark.setEnabled(enabled);

        etEmail.setEnabled(enabled);
        etQq.setEnabled(enabled);
        etWeixin.setEnabled(enabled);
        etAlipay.setEnabled(enabled);
    }

    /**
     * checkIsEmpty guards each nullable field. getAddress also fills mRegionList and the request's
     * region names and codes as a side effect, so fillData must run before any save.
     */
    private void fillData() {
        etPhone.setText(CommonUtils.checkIsEmpty(data.getPhone()));
        etName.setText(CommonUtils.checkIsEmpty(data.getName()));
        tvCertificateType.setText(getCardTypeName(data.getCardType()));
        if (!TextUtils.isEmpty(data.getCardNo())) {
            // The card number is shown through formatCardNum for display. setEditType later puts
            // the raw value back for editing.
            etCertificateNum.setText(CommonUtils.formatCardNum(data.getCardNo()));
        }
        tvPcd.setText(CommonUtils.checkIsEmpty(getAddress(data)));
        etAddress.setText(CommonUtils.checkIsEmpty(data.getAddress()));
        etRemark.setText(CommonUtils.checkIsEmpty(data.getRemark()));
        etEmail.setText(CommonUtils.checkIsEmpty(data.getEmail()));
        etQq.setText(CommonUtils.checkIsEmpty(data.getQq()));
        etWeixin.setText(CommonUtils.checkIsEmpty(data.getWeixin()));
        etAlipay.setText(CommonUtils.checkIsEmpty(data.getAlipay()));
    }

    /**
     * 回显客户地址
     *
     * @param commonCustomer
     */
    private String getAddress(CommonCustomerRes.CommonCustomer commonCustomer) {
        // No province means no stored region: it returns an empty string and leaves mRegionList
        // and the request's region fields untouched.
        if (TextUtils.isEmpty(commonCustomer.getProvince())) {
            return "";
        }

        //组装RegionNew 用于编辑设置初始位置
        RegionNew regionNew1 = new RegionNew();
        regionNew1.setName(commonCustomer.getProvince());
        regionNew1.setCode(commonCustomer.getProvinceCode());
        // The province entry sits under the fixed parent code "86". City and area chain their
        // parent codes to the province and city codes, giving the dialog a three-level path.
        regionNew1.setParentCode("86");

        RegionNew regionNew2 = new RegionNew();
        regionNew2.setName(commonCustomer.getCity());
        regionNew2.setCode(commonCustomer.getCityCode());
        regionNew2.setParentCode(commonCustomer.getProvinceCode());

        RegionNew regionNew3 = new RegionNew();
        regionNew3.setName(commonCustomer.getArea());
        regionNew3.setCode(commonCustomer.getAreaCode());
        regionNew3.setParentCode(commonCustomer.getCityCode());

        // Cleared first so repeated calls leave exactly three entries.
        mRegionList.clear();
        mRegionList.add(regionNew1);
        mRegionList.add(regionNew2);
        mRegionList.add(regionNew3);

        //编辑的时候 把原来的值赋值到请求对象中
        commonCustomerReq.setProvince(commonCustomer.getProvince());
        commonCustomerReq.setProvinceCode(commonCustomer.getProvinceCode());
        commonCustomerReq.setCity(commonCustomer.getCity());
        commonCustomerReq.setCityCode(commonCustomer.getCityCode());
        commonCustomerReq.setArea(commonCustomer.getArea());
        commonCustomerReq.setAreaCode(commonCustomer.getAreaCode());


        // Joined with single spaces, for example "A B C". saveCommonCustomer later splits the
        // tvPcd text on spaces to recover the three names.
        return CommonUtils.checkIsEmpty(commonCustomer.getProvince()) + " "
                + CommonUtils.checkIsEmpty(commonCustomer.getCity()) + " "
                + CommonUtils.checkIsEmpty(commonCustomer.getArea());
    }

    /**
     * 右上角弹窗
     */
    private void showPopupWindow() {
        View contentView = View.inflate(this, R.layout.popupwindow_more, null);
        //1.构造一个PopupWindow，参数依次是加载的View，宽高
        final PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Dims the window to half alpha while the popup shows. The dismiss listener restores full
        // alpha, so every way of closing the popup must go through dismiss.
        CommonUtils.setBackgroundAlpha(getContext(), 0.5f);
        // A background drawable lets outside touches and the back key dismiss a PopupWindow on
        // older Android versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);// 使其聚集
        popWindow.setOutsideTouchable(true);// 设置允许在外点击消失

        // Anchored at the top-right, 16dp in from the right edge and pushed down by the title
        // bar's measured height, so it appears just below the title.
        popWindow.showAtLocation(tl, Gravity.TOP | Gravity.RIGHT, QMUIDisplayHelper.dpToPx(16), tl.getMeasuredHeight());
        //设置PopupWindow消失监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当添加PopupWindow消失监听时，这里的透明度可以直接设置完全不透明
                CommonUtils.setBackgroundAlpha(getContext(), 1.0f);
            }
        });
        //编辑和删除的点击事件
        contentView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//去编辑
                // Unlocks the form in place; the popup is dismissed afterwards, which also
                // restores the window alpha.
                setEditType();
                popWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//是否删除
                isDelete();
                popWindow.dismiss();
            }
        });
    }


    /**
     * 设置成可编辑状态
     */
    private void setEditType() {
        // Reached either from init in mode 0 or from the popup's edit item. It relies on data
        // being non-null.
        tl.setTitle("编辑");
        setRightButton();
        setEnable(true);
        // Syncs position with the stored card type so the certificate picker opens on it.
        getType(getCardTypeName(data.getCardType()));
        // Replaces the formatted number that fillData showed with the raw stored value, so the
        // user edits and saves the unformatted string.
        etCertificateNum.setText(CommonUtils.checkIsEmpty(data.getCardNo()));
    }

    /**
     * Linear scan over the names. If nothing matches, including a null name from getCardTypeName,
     * position stays 0. If a name appears twice, the last match wins.
     */
    private int getType(String cardClasses) {
        position = 0;
        for (int i = 0; i < cardTypes.size(); i++) {
            if (TextUtils.equals(cardTypes.get(i), cardClasses)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * 是否删除的弹窗
     */
    private void isDelete() {
        // Deletion only starts after the user confirms in the dialog. The dialog is closed before
        // the request goes out.
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "您确定删除吗?", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                deleteCustomer();//删除客户
            }
        });
    }

    //删除客户
    private void deleteCustomer() {
        // Uses the loaded customer's id, so this path is reachable only when data is non-null.
        Call call = ApiFactory.getApiService(CustomerApi.class).deleteCustomer(data.getId());
        // A loading dialog is attached for the request's duration. Only success is handled here.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CreateCustomerRes>(new CommonLoadingDialog(getContext(), "正在删除中")) {

            @Override
            public void success(CreateCustomerRes response) {
                MyToastUtils.showSuccessToast("删除成功");
                // Posts a null payload, so listeners get only a refresh signal. editCustomer
                // instead sends the saved request.
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.COMMON_CUSTOMER, null));
                finish();
            }
        });
    }

    /**
     * 根据证件code从 数组中取比对 然后对应取出证件名称展示
     *
     * @param cardType
     */
    private String getCardTypeName(String cardType) {
        // Maps a code to a name through the shared index: a code at index 2 of CARD_TYPE_CODE
        // yields CARD_TYPE[2]. Empty or unknown codes return null, which TextView.setText shows as
        // empty text.
        if (TextUtils.isEmpty(cardType)) {
            return null;
        }
        int position = Arrays.asList(Constants.CARD_TYPE_CODE).indexOf(cardType);
        if (position != -1) {
            return Constants.CARD_TYPE[position];
        }
        return null;
    }

    @Override
    public void setListener() {
        super.setListener();
        // The whole certificate row, not just its text, opens the picker.
        llCertificateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardTypeDialog();
            }
        });
        tvPcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionChooseDialog();
            }
        });

        llTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recognition result is applied through runOnUiThread, so the views are
                // updated on the main thread whichever thread delivers it. A null result leaves
                // the form unchanged.
                ToolServiceUtils.goOcrDetectIdCardInfo(true, new IDetectIdCardInfoCallback() {
                    @Override
                    public void onResult(final IdCardInfo idCardInfo) {
                        if (idCardInfo == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                etName.setText(TextUtils.isEmpty(idCardInfo.name) ? "" : idCardInfo.name);
                                // Only the name and number are filled; the certificate type text
                                // is left as it was.
                                etCertificateNum.setText(!TextUtils.isEmpty(idCardInfo.idNo) ? idCardInfo.idNo : "");
                            }
                        });
                    }

                });
            }
        });
    }

    /**
     * 保存按钮
     */
    private void saveCommonCustomer() {
        // Every field is read as text up front. The region names come from the displayed tvPcd
        // string, not from mRegionList.
        String phone = CommonUtils.getTextString(etPhone);
        String name = CommonUtils.getTextString(etName);
        String cardType = CommonUtils.getTextString(tvCertificateType);
        String certificateNum = CommonUtils.getTextString(etCertificateNum);
        String pcd = CommonUtils.getTextString(tvPcd);
        String address = CommonUtils.getTextString(etAddress);

        String remark = CommonUtils.getTextString(etRemark);
        String email = CommonUtils.getTextString(etEmail);
        String qq = CommonUtils.getTextString(etQq);
        String weixin = CommonUtils.getTextString(etWeixin);
        String alipay = CommonUtils.getTextString(etAlipay);

        // Checks run in order: phone present, phone format, name, region and address. The first
        // failure shows a warning and stops, before anything is written to the request.
        if (TextUtils.isEmpty(phone)) {
            MyToastUtils.showWarnToast("手机号码不能为空");
            return;
        }

        // Accepts a mobile number; a landline starting with 0, a 2–3 digit area code, an optional
        // dash or space and 7–8 digits (e.g. 010-12345678); or "400" followed by two groups of 3–4
        // digits (e.g. 4001234567).
        if (!RegexUtils.isMobileNo(phone)
                && !RegexUtils.isMatch("^0\\d{2,3}[- ]?\\d{7,8}", phone)
                && !RegexUtils.isMatch("^400(\\d{3,4}){2}$", phone)
                && !RegexUtils.isMatch("^400(\\d{3,4}){2}$", phone)) {
            MyToastUtils.showWarnToast("请输入正确的电话号码");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            MyToastUtils.showWarnToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(pcd)) {
            MyToastUtils.showWarnToast("省市区不能为空");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            MyToastUtils.showWarnToast("详细地址不能为空");
            return;
        }

        commonCustomerReq.setPhone(phone);
        commonCustomerReq.setName(name);

        // Maps the displayed name back to its code by index. A name not in the list leaves
        // whatever card type the request already held.
        int cardTypePosition = cardTypes.indexOf(cardType);
        if (cardTypePosition >= 0) {
            commonCustomerReq.setCardType(Constants.CARD_TYPE_CODE[cardTypePosition]);
        }

        if (!getValididcardCode) {//从接口拿到证件号码不能修改，否则可以
            commonCustomerReq.setCardNo(certificateNum);
        }

        // For "A B C", the split gives three names for province, city and area. A single token
        // sets no province. The codes are not touched here; they come from getAddress or
        // setUpdatePcd.
        String[] split = pcd.split(" ");
        if (split.length > 1) {
            commonCustomerReq.setProvince(split[0]);
        }
        if (split.length >= 2) {
            commonCustomerReq.setCity(split[1]);
        }
        if (split.length >= 3) {
            commonCustomerReq.setArea(split[2]);
        }
        commonCustomerReq.setAddress(address);
        commonCustomerReq.setRemark(remark);
        // Email is optional but must be valid when given. Failing here returns after earlier
        // fields have already been copied into the request.
        if (!TextUtils.isEmpty(email) && !RegexUtils.isEmail(email)) {
            MyToastUtils.showWarnToast("请输入正确的邮箱");
            return;
        }
        commonCustomerReq.setEmail(email);
        commonCustomerReq.setQq(qq);
        commonCustomerReq.setWeixin(weixin);
        commonCustomerReq.setAlipay(alipay);
        // data decides between create and edit. Edit also carries the existing id so the right
        // record is updated.
        if (data == null) {
            createCustomer();
        } else {
            commonCustomerReq.setId(data.getId());
            editCustomer();
        }
    }

    /**
     * 查询手机号对应的姓名和证件信息
     *
     * @param mobile
     */
    private void findByMobile(String mobile) {
        // Looks up a name and certificate for a phone number, using a callback that suppresses
        // error toasts. A returned card number is stored raw in the request and sets
        // getValididcardCode, so saving does not overwrite it with the formatted text shown.
        Call call = ApiFactory.getApiService(BusinessApi.class).findByMobile(mobile);
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<RespRealnameBean>() {
            @Override
            public void success(RespRealnameBean realnameBean) {

                if (realnameBean != null) {
                    etName.setText(CommonUtils.checkIsEmpty(realnameBean.getName()));

                    if (!TextUtils.isEmpty(realnameBean.getValididcardType())) {
                        tvCertificateType.setText(getCardTypeName(realnameBean.getValididcardType()));
                    }
                    if (!TextUtils.isEmpty(realnameBean.getValididcardCode())) {
                        getValididcardCode = true;
                        commonCustomerReq.setCardNo(CommonUtils.checkIsEmpty(realnameBean.getValididcardCode()));
                        etCertificateNum.setText(CommonUtils.formatCardNum(realnameBean.getValididcardCode()));
                    }
                }
            }

        });
    }

    //新建客户
    private void createCustomer() {
        // Sends the whole request. The screen closes only when the response carries a non-empty
        // id; otherwise it stays open with no message from this method.
        Call call = ApiFactory.getApiService(CustomerApi.class).createCustomer(ReqBodyWrapper.getReqBody(commonCustomerReq));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CreateCustomerRes>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(CreateCustomerRes response) {
                if (response != null && !TextUtils.isEmpty(response.getId())) {
                    MyToastUtils.showSuccessToast("创建成功");
                    EventBus.getDefault().post(new MessageEvent<>(EventConstant.COMMON_CUSTOMER, null));
                    finish();
                }
            }
        });
    }

    //修改信息
    private void editCustomer() {
        // The request already holds the id set in saveCommonCustomer, along with every field
        // copied just before the call.
        Call call = ApiFactory.getApiService(CustomerApi.class).editCustomer(ReqBodyWrapper.getReqBody(commonCustomerReq));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<CreateCustomerRes>(new CommonLoadingDialog(getContext())) {

            @Override
            public void success(CreateCustomerRes response) {
                MyToastUtils.showSuccessToast("修改成功");
                //发送数据到详情界面
                EventBus.getDefault().post(new MessageEvent<>(EventConstant.COMMON_CUSTOMER, commonCustomerReq));
                finish();
            }
        });
    }

    /**
     * type 为 0 时先通知刷新再关闭，否则直接返回
     */
    @Override
    public void onBackPressed() {
        // Mode 0 posts a null-payload refresh before closing, even when nothing was saved. Other
        // modes use default back handling, which posts no event.
        if (type == 0) {
            EventBus.getDefault().post(new MessageEvent<>(EventConstant.COMMON_CUSTOMER, null));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 证件类型dialog
     */
    private void showCardTypeDialog() {
        // A selection updates the text, toggles the photo row and stores the index in position, so
        // the next opening starts on the last choice.
        OptionsPickerView cardTypeDialog = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String cardType = cardTypes.get(options1);
                tvCertificateType.setText(cardType);
                // Only picker positions 0 and 9 enable the photo row with blue styling; every
                // other type disables it and turns it grey.
                if (options1 == 0 || options1 == 9) {//判断可拍照识别
                    llTakePhoto.setEnabled(true);
                    ivTakePhoto.setBackgroundResource(R.mipmap.camera_blue3x);
                    tvTakePhoto.setTextColor(CommonUtils.getColor(R.color.color_0077FF));
                } else {
                    llTakePhoto.setEnabled(false);
                    ivTakePhoto.setBackgroundResource(R.mipmap.camera_gray3x);
                    tvTakePhoto.setTextColor(CommonUtils.getColor(R.color.color_999999));
                }
                position = options1;//记录选中的证件类型
            }
        }).setCancelColor(CommonUtils.getColor(R.color.color_FF6868))
                .setSelectOptions(position, position, position)
                .build();
        // The same list the listener indexes into, so options1 is always a valid index into
        // cardTypes.
        cardTypeDialog.setPicker(cardTypes);
        cardTypeDialog.show();
    }

    private void showRegionChooseDialog() {
        // Opens preset to mRegionList, so an existing record starts on its stored region. Only
        // onResult acts; dismissing does nothing.
        new RegionChooseDialogNew(CommonCustomerHandlerActivity.this, mRegionList, new RegionChooseDialogNew.OnChooseRegionListener() {
            @Override
            public void onResult(List<RegionNew> list) {
                setRegions(list);
            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }

    /**
     * 选择省市区后刷新UI
     *
     * @param regionList
     */
    private void setRegions(List<RegionNew> regionList) {
        // Null or empty results are ignored. Entries are read by position: 0 is province, 1 is
        // city and 2 is area, and any further entries are ignored.
        if (regionList == null || regionList.isEmpty()) {
            return;
        }
        mRegionList.clear();
        mRegionList.addAll(regionList);
        for (int i = 0; i < regionList.size(); i++) {
            RegionNew rn = regionList.get(i);
            if (i == 0) {
                addressBookReq.setProv(rn.getName());
                addressBookReq.setProvCode(rn.getCode());
            }
            if (i == 1) {
                addressBookReq.setCity(rn.getName());
                addressBookReq.setCityCode(rn.getCode());
            }
            if (i == 2) {
                addressBookReq.setArea(rn.getName());
                addressBookReq.setAreaCode(rn.getCode());
            }
        }
        // The display text is built from the names as chosen, and checkReplenishRegions runs
        // afterwards.
        tvPcd.setText(CommonUtils.packagePca(addressBookReq));
        checkReplenishRegions();//市、区名称补全
    }

    /**
     * 补全缺失的市、区名称：市为空时用省名，区为空时用市名，然后同步行政区代码
     */
    private void checkReplenishRegions() {
        // For example, a province chosen without a city gets the province name as its city, and
        // then that same name as its area.
        if (TextUtils.isEmpty(addressBookReq.getCity())) {
            addressBookReq.setCity(addressBookReq.getProv());
        }
        if (TextUtils.isEmpty(addressBookReq.getArea())) {
            addressBookReq.setArea(addressBookReq.getCity());
        }
        setUpdatePcd();
    }

    /**
     * Only the codes are copied into commonCustomerReq here. The names reach the request in
     * saveCommonCustomer, which splits the tvPcd text.
     */
    private void setUpdatePcd() {
        commonCustomerReq.setProvinceCode(addressBookReq.getProvCode());
        commonCustomerReq.setCityCode(addressBookReq.getCityCode());
        commonCustomerReq.setAreaCode(addressBookReq.getAreaCode());
    }

}
