package cn.jaldavo.sxz.core.ui.orders.last;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.ProtocolCustomer;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.view.GlideRoundTransform;
import cn.jaldavo.sxz.core.view.keyboard.ClearEditTextLast;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Order-creation screen that holds one sender book and one or more receiver books. Changing either
 * side triggers a new fee request.
 */
public class CreateOrderActivityLast extends SxzCoreThemeActivity{

    private EditText et_customer_code;
    private ClearEditTextLast et_receiver_detail_address;
    private EditText et_receiver_name;
    private EditText et_receiver_phone;
    private ClearEditTextLast et_sender_detail_address;
    private EditText et_sender_name;
    private EditText et_sender_phone;
    private ImageView iv_show_photo;
    private RelativeLayout rl_sender_shi;
    private RelativeLayout rl_take_photo;
    private TextView tv_change_price;
    private TextView tv_insured;
    private TextView tv_photo_num;
    private TextView tv_receiver_provinceCityDistrict;
    private TextView tv_receiver_switch_name;
    private TextView tv_receiver_switch_phone;
    private TextView tv_sender_provinceCityDistrict;
    private TextView tv_sender_switch_name;
    private TextView tv_sender_switch_phone;
    private TextView tv_sender_switch_shi;

    private List<RegionNew> mRegionListSender = new ArrayList<>();
    private List<RegionNew> mRegionListReceiver = new ArrayList<>();
    private BaseQuickAdapter<AddressBookReq, BaseViewHolder> mAdapter = null;

    AddressBookReq mSenderBook = null;
    AddressBookReq mReceiverBook = null;
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();

    private boolean isOneToOne = true;
    private ArrayList<String> imageList = new ArrayList<>();
    private long startTime = System.currentTimeMillis();

    private boolean isCanChange = true;
    private boolean canShowPop = true;



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles bus events by requestCode, and a null event is ignored. Cases 10000, 10001 and 61
     * cast data without checking its type, so whoever posts these codes must send the matching
     * type.
     */
    @Override
    public void eventMain(MessageEvent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        switch (msgEvent.requestCode) {
            // A non-empty list replaces receiverList. A null or empty list leaves it as is, and
            // the size check below then runs on the current list.
            case 10000: { //收件人多次下单 选人成功
                List<AddressBookReq> list = (List<AddressBookReq>) msgEvent.data;
                if (list != null && list.size() > 0) {
                    if (receiverList != null && mAdapter != null) {
                        receiverList.clear();
                        receiverList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        refreshRvTitle();
                    }
                }
                // With exactly one receiver, that receiver becomes the single-receiver form and
                // the price-change entry is shown. With any other count the entry is hidden.
                if (receiverList.size() == 1) {
                    setReceiverBook(receiverList.get(0));
                    refreshBottomList(true);
                    tv_change_price.setVisibility(View.VISIBLE);
                } else {
                    tv_change_price.setVisibility(View.GONE);
                }
                calculateAllPrice();
            }
            break;
            // Adding one receiver. Null data returns before any fee request or view update.
            case 10001: {//收件人多次下单 选人 增加一个
                final AddressBookReq tempAddressBookReq = (AddressBookReq) msgEvent.data;
                if (tempAddressBookReq == null) {
                    return;
                }
                if (receiverList == null) {
                    return;
                }
                // Receivers are matched by getInformation(). A receiver identical to the sender is
                // added only after "继续添加", and the return skips the duplicate scan below.
                if (mSenderBook != null && tempAddressBookReq.getInformation().equals(mSenderBook.getInformation())) {
                    CommonAlertDialogUtils.showCommonAlertDialog(this, "收寄件人重复",
                            "收件人信息和寄件人信息完全重复，是否继续添加？", "继续添加",
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    tv_change_price.setVisibility(View.GONE);
                                    receiverList.add(tempAddressBookReq);
                                    // The last element is the receiver just added.
                                    getRemoteFeeMore(receiverList.get(receiverList.size()-1));
                                    refreshBottomList(false);
                                }
                            }, "取消添加", null);
                    return;
                }
                boolean isHas = false;
                if (receiverList != null && receiverList.size() > 0) { //重复判断
                    for (int i = 0; i < receiverList.size(); i++) {
                        if (tempAddressBookReq.getInformation().equals(receiverList.get(i).getInformation())) {
                            isHas = true;
                            break;
                        }
                    }
                }
                // On a duplicate, nothing happens unless the user confirms. In this dialog the
                // cancel action comes first, the reverse of the sender-duplicate dialog.
                if (isHas) {
                    CommonAlertDialogUtils.showCommonAlertDialog(this, "重复添加",
                            "你已经添加过收件人了，收件人信息重复，是否继续添加？", "取消添加", null,
                            "继续添加", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    tv_change_price.setVisibility(View.GONE);
                                    getRemoteFeeMore(tempAddressBookReq);
                                    receiverList.add(tempAddressBookReq);
                                    refreshBottomList(false);
                                }
                            });
                }
                // A new receiver is added straight away, and the single-receiver price-change
                // entry is hidden.
                if (!isHas) {
                    getRemoteFeeMore(tempAddressBookReq);
                    this.receiverList.add(tempAddressBookReq);
                    tv_change_price.setVisibility(View.GONE);
                    refreshBottomList(false);
                }
            }
            break;
            // Editing receivers. A single entry is merged into the existing mReceiverBook by
            // replaceOldData, so the same object stays referenced. Several entries replace the
            // whole list.
            case 61: {//修改收货人
                List<AddressBookReq> list = (List<AddressBookReq>) msgEvent.data;
                if (list != null && list.size() > 0) {
                    if (receiverList == null || mAdapter == null) {
                        return;
                    }
                    if (list.size() == 1) {
                        AddressBookReq book = list.get(0);
                        if (mReceiverBook != null && book != null) {
                            CommonUtils.replaceOldData(mReceiverBook, book);
                        }
                        doPaymentType(mReceiverBook.getPayMode());
                        setReceiverBook(mReceiverBook);
                        refreshBottomList(true);
                    } else {
                        receiverList.clear();
                        receiverList.addAll(list);
                        if (receiverList.size() > 1) {
                            refreshBottomList(false);
                            getRemoteFeeList();
                            tv_change_price.setVisibility(View.GONE);
                        }
                        // Above 10 receivers the list height is set explicitly.
                        if (receiverList.size() > 10) {
                            setRvHeight();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            case 10002:
                finish();
                break;
            // Reset: both sides get fresh empty books before the views are cleared.
            case 10003:
                setSenderBook(new AddressBookReq());
                setReceiverBook(new AddressBookReq());
                clearAllView();
                break;
            // Restarts the timer so the reorder is measured from this point.
            case 10004: // 再次下单
                startTime = System.currentTimeMillis();
                comeAgainOrder();
                break;
            case 20012:
                showRepeatDialog(true, (AddressBookReq) msgEvent.data);
                break;
            case 20013:
                showRepeatDialog(false, (AddressBookReq) msgEvent.data);
                break;

            default:
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. Each branch returns, so a result is handled by one
     * request code at most.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) { // 寄件人地址 选择
                dealResultData(data, true);
                return;
            }
            if (requestCode == 4) { // 收件人地址 选择
                dealResultData(data, false);
                return;
            }
            // A non-empty ID-card code hides the real-name prompts and is stored on the sender. An
            // empty code shows the prompts again.
            if (requestCode == 49) {//获取身份证信息
                String code = data.getStringExtra("valididcardCode");
                if (!TextUtils.isEmpty(code)) {
                    tv_sender_switch_shi.setVisibility(View.GONE);
                    rl_sender_shi.setVisibility(View.INVISIBLE);
                    if (mSenderBook != null) {//身份证信息填入
                        mSenderBook.setIdCard(code);
                    }
                } else {
                    rl_sender_shi.setVisibility(View.VISIBLE);
                    tv_sender_switch_shi.setVisibility(View.VISIBLE);
                }
                return;
            }
            // The customer code goes to both the field and the receiver book, passed through
            // checkIsEmpty each time.
            if (requestCode == 59) { //客户编码
                ProtocolCustomer customer = data.getParcelableExtra("ProtocolCustomer");
                if (customer != null) {
                    String code = customer.getCustomerCode();
                    et_customer_code.setText(CommonUtils.checkIsEmpty(code));
                    mReceiverBook.setCustomerCode(CommonUtils.checkIsEmpty(code));
                }
                return;
            }
            if (requestCode == 107) { // 寄件人地址识别
                ocrRecognizeAddressResult(true);
                return;
            }
            if (requestCode == 108) { // 收件人地址识别
                ocrRecognizeAddressResult(false);
                return;
            }
            // Insurance is adjusted on the incoming book against the current receiver first,
            // because setReceiverBook then replaces mReceiverBook. isCanChange follows the new
            // book's support flag.
            if (requestCode == 111) { // 物品选择回传
                AddressBookReq book = data.getParcelableExtra("choose_goods");
                if (book != null) {
                    if (mReceiverBook!=null) {
                        setInsuranceStatus(book);
                    }
                    setReceiverBook(book);
                    refreshBottomList(true);
                    isCanChange = mReceiverBook.isSupportInsurance();
                }
                return;
            }
            // A declared value is shown only when both the goods value and the fee are non-empty.
            // Otherwise the label resets to "可投保" and both prices are cleared. The fee is
            // requested again in either case.
            if (requestCode == 110) { //保价价格回传
                String goodPrice = data.getStringExtra("goodPrice");
                String insurancePrice = data.getStringExtra("price");
                if (!TextUtils.isEmpty(goodPrice) && !TextUtils.isEmpty(insurancePrice)) {
                    tv_insured.setText("物品价值" + goodPrice + "元 保价费" + insurancePrice + "元");
                    mReceiverBook.setGoodsInsuredPrice(goodPrice);
                    mReceiverBook.setInsuredPrice(insurancePrice);
                    getRemoteFee();
                } else {
                    tv_insured.setText("可投保");
                    mReceiverBook.setGoodsInsuredPrice("");
                    mReceiverBook.setInsuredPrice("");
                    getRemoteFee();
                }
                return;
            }
            // The returned list replaces the stored photos, and the add-photo entry is hidden at 3
            // images. The thumbnail shows the last image, with Glide's memory and disk caches off,
            // so a file rewritten at the same path is loaded afresh.
            if (requestCode == 109) { // 收件人 添加照片
                if (data == null) {
                    return;
                }
                ArrayList<String> imageList = data.getStringArrayListExtra("data_list_key");
                if (imageList != null) {
                    this.imageList.clear();
                    rl_take_photo.setVisibility(View.VISIBLE);
                    // An empty list hides the thumbnail and clears the stored URL. The count label
                    // keeps its previous text.
                    if (imageList.size() == 0) {
                        iv_show_photo.setVisibility(View.GONE);
                        if (mReceiverBook != null) {
                            mReceiverBook.setShowImgUrl("");
                        }
                    }
                    if (imageList.size() == 3) {
                        rl_take_photo.setVisibility(View.GONE);

                    }
                    if (imageList.size() > 0) {
                        this.imageList.addAll(imageList);
                        Glide.with(this).load(this.imageList.get(this.imageList.size() - 1))
                                .transform(new CenterCrop(this), new GlideRoundTransform(this)).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .dontAnimate().skipMemoryCache(true).into(iv_show_photo);
                        tv_photo_num.setText(this.imageList.size() + "张");
                        saveImgPath();
                    }
                }
                return;
            }
            return;
        }
    }


    /**
     * Joins the photo paths with commas and no trailing comma, e.g. ["a.jpg","b.jpg"] gives
     * "a.jpg,b.jpg". An empty list or a null receiver leaves the stored value unchanged.
     */
    private void saveImgPath() {
        if (mReceiverBook == null) {
            return;
        }
        if (imageList != null && imageList.size() > 0) {
            String imgPaths = "";
            for (int i = 0; i < imageList.size(); i++) {
                if (i == imageList.size() - 1) {
                    imgPaths += imageList.get(i);
                } else {
                    imgPaths += imageList.get(i) + ",";
                }
            }
            mReceiverBook.setShowImgUrl(imgPaths);
        }
    }


    /**
     * This applies only when the insured label has text and both caps are set. If the new goods'
     * insurable cap is lower than the current one, the declared value is cut to the new cap and
     * the insured price set to "1". Example: current "5000", new "2000" gives a goods insured
     * price of "2000". Caps are parsed as int, so a non-integer cap throws, the exception is
     * swallowed and newBook is left as it was.
     */
    private void setInsuranceStatus(AddressBookReq newBook) {
        try {
            boolean witchFlag = false;
            if (!TextUtils.isEmpty(tv_insured.getText()) && !TextUtils.isEmpty(newBook.getMaxGoodsValueCanInsurance()) && !TextUtils.isEmpty(mReceiverBook.getMaxGoodsValueCanInsurance())) {
                if (Integer.parseInt(newBook.getMaxGoodsValueCanInsurance()) < Integer.parseInt(mReceiverBook.getMaxGoodsValueCanInsurance())) {
                    witchFlag = true;
                }
            }
            if (witchFlag) {
                newBook.setGoodsInsuredPrice(newBook.getMaxGoodsValueCanInsurance());
                newBook.setInsuredPrice("1");
                newBook.setMaxGoodsValueCanInsurance(newBook.getMaxGoodsValueCanInsurance());
            }
        } catch (Exception e) {

        }
    }

    // 处理地图选择的地址数据
    private void dealResultData(Intent data, boolean isDealSender) {
        if (data == null) {
            return;
        }
        PoiItem poiItem = data.getParcelableExtra("result_poi_object");
        if (poiItem == null) {
            return;
        }
        // Builds "province city district" separated by spaces, skipping empty parts. If the
        // province is empty, the text starts with a space.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
            sb.append(poiItem.getProvinceName());
        }
        if (!TextUtils.isEmpty(poiItem.getCityName())) {
            sb.append(" " + poiItem.getCityName());
        }
        if (!TextUtils.isEmpty(poiItem.getAdName())) {
            sb.append(" " + poiItem.getAdName());
        }
        // A sender change requests the single fee in one-to-one mode and the list fee otherwise. A
        // receiver change always requests the single fee.
        if (isDealSender) {
            tv_sender_provinceCityDistrict.setText(sb.toString());
            et_sender_detail_address.setText(CommonUtils.checkIsEmpty(poiItem.getSnippet()));
            if (mSenderBook != null) {
                mSenderBook.setProv(CommonUtils.checkIsEmpty(poiItem.getProvinceName()));
                mSenderBook.setProvCode(CommonUtils.checkIsEmpty(poiItem.getProvinceCode()));
                mSenderBook.setCity(CommonUtils.checkIsEmpty(poiItem.getCityName()));
                mSenderBook.setCityCode(CommonUtils.checkIsEmpty(poiItem.getCityCode()));
                mSenderBook.setArea(CommonUtils.checkIsEmpty(poiItem.getAdName()));
                mSenderBook.setAreaCode(CommonUtils.checkIsEmpty(poiItem.getAdCode()));
            }
            if (isOneToOne) {
                getRemoteFee();
            } else {
                getRemoteFeeList();
            }
        } else {
            tv_receiver_provinceCityDistrict.setText(sb.toString());
            et_receiver_detail_address.setText(CommonUtils.checkIsEmpty(poiItem.getSnippet()));
            if (mReceiverBook != null) {
                mReceiverBook.setProv(CommonUtils.checkIsEmpty(poiItem.getProvinceName()));
                mReceiverBook.setProvCode(CommonUtils.checkIsEmpty(poiItem.getProvinceCode()));
                mReceiverBook.setCity(CommonUtils.checkIsEmpty(poiItem.getCityName()));
                mReceiverBook.setCityCode(CommonUtils.checkIsEmpty(poiItem.getCityCode()));
                mReceiverBook.setArea(CommonUtils.checkIsEmpty(poiItem.getAdName()));
                mReceiverBook.setAreaCode(CommonUtils.checkIsEmpty(poiItem.getAdCode()));
            }
            getRemoteFee();
        }
    }


    // 选择寄件人
    private void doChooseSenderCustomer() {
        StatisticService.click("btn_x_choose_common_customer", null);
        // Request code 50 marks a sender pick.
        Router.getInstance().build("/sto/client/manage")
                .paramBoolean("choose", true)
                .route(this, 50, null);
    }

    // 选择收件人
    private void doChooseReceiverCustomer() {
        // Stops at the receiver cap before opening the picker.
        if (checkReceiverNum()) {
            return;
        }
        StatisticService.click("btn_x_choose_common_customer", null);
        // Request code 54 marks a receiver pick.
        Router.getInstance().build("/sto/client/manage")
                .paramBoolean("choose", true)
                .route(this, 54, null);
    }


    // 检查是否可以添加收件人
    private boolean checkReceiverNum() {
        // The cap is inclusive: with 200 receivers already listed, no more can be chosen.
        if (receiverList != null && receiverList.size() >= 200) {
            MyToastUtils.showWarnToast("最多可添加200个收件人");
            return true;
        }
        return false;
    }


    // 获取唯一码
    private String getUUID() {
        // Random UUID with the hyphens removed, giving 32 hex characters.
        String id = UUID.randomUUID().toString();
        return id.replace("-", "");
    }

    /**
     * A null book is ignored. A sender phone triggers the real-name check, and without one the
     * prompt is hidden. Each view is null-checked, so this can run before the views are bound. The
     * sender region list is emptied whenever the region text is set.
     */
    private void setSenderBook(AddressBookReq book) {
        if (book == null) {
            return;
        }
        canShowPop = false;
        mSenderBook = book;
        if (!TextUtils.isEmpty(book.getPhone())) {
            checkRealAuth(book.getPhone());
        } else {
            rl_sender_shi.setVisibility(View.INVISIBLE);
        }
        if (tv_sender_switch_name != null) {
            tv_sender_switch_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (tv_sender_switch_phone != null) {
            tv_sender_switch_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (et_sender_name != null) {
            et_sender_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (et_sender_phone != null) {
            et_sender_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (tv_sender_provinceCityDistrict != null) {
            tv_sender_provinceCityDistrict.setText(CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaLast(book)));
            mRegionListSender = new ArrayList<>();
        }
        if (et_sender_detail_address != null) {
            et_sender_detail_address.setText(CommonUtils.checkIsEmpty(book.getAddress()));
        }
        if (isOneToOne) {
            getRemoteFee();
        } else {
            getRemoteFeeList();
        }

    }

    /**
     * Same as the sender side, but no real-name check is made and the single fee is always
     * requested. The receiver region list ends up empty.
     */
    private void setReceiverBook(AddressBookReq book) {
        if (book == null) {
            return;
        }
        canShowPop = false;
        mReceiverBook = book;
        if (tv_receiver_switch_name != null) {
            tv_receiver_switch_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (tv_receiver_switch_phone != null) {
            tv_receiver_switch_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (et_receiver_name != null) {
            et_receiver_name.setText(CommonUtils.checkIsEmpty(book.getName()));
        }
        if (et_receiver_phone != null) {
            et_receiver_phone.setText(CommonUtils.checkIsEmpty(book.getPhone()));
        }
        if (tv_receiver_provinceCityDistrict != null) {
            tv_receiver_provinceCityDistrict.setText(CommonUtils.checkIsEmpty(CommonUtils.getProvinceCityAreaLast(book)));
            mRegionListReceiver = CommonUtils.setRegionNew(mReceiverBook);
            mRegionListReceiver = new ArrayList<>();
        }
        if (et_receiver_detail_address != null) {
            et_receiver_detail_address.setText(CommonUtils.checkIsEmpty(book.getAddress()));
        }
        getRemoteFee();

    }


}
