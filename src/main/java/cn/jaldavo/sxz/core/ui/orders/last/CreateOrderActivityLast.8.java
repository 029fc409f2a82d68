package cn.jaldavo.sxz.core.ui.orders.last;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerReq;
import cn.jaldavo.sxz.core.bean.CreateCustomerRes;
import cn.jaldavo.sxz.core.bean.FreightLimitationRes;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OutOfDeliveryAreaBean;
import cn.jaldavo.sxz.core.bean.ReqFreightListBean;
import cn.jaldavo.sxz.core.bean.RespFreightListBean;
import cn.jaldavo.sxz.core.cache.PestilenceCache;
import cn.jaldavo.sxz.core.constant.TrailUploadTypeEnum;
import cn.jaldavo.sxz.core.data.bean.biz.BusinessLogUploadDTO;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.engine.service.CustomerApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.utils.BusinessLogUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class CreateOrderActivityLast extends SxzCoreThemeActivity {

    private BaseQuickAdapter<AddressBookReq, BaseViewHolder> mAdapter = null;

    AddressBookReq mSenderBook = null;
    AddressBookReq mReceiverBook = null;

    ArrayList<AddressBookReq> receiverList = new ArrayList<>();
    TextView tv_freight;
    private double totalPrice = 0;
    private ImageView iv_show_photo;
    private RelativeLayout rl_take_photo;
    private ArrayList<String> imageList = new ArrayList<>();
    private TextView tv_choose, tv_type;
    private TextView tv_insured;
    private EditText et_remarks;
    private EditText et_collection_money;
    EditText mEtWeight;
    private String pop_type;//1寄件人  2收件人
    private int pageNum = 1;
    private String keyword = "";
    /****必备参数字段*/
    User mUser;      //当前用户信息

    private void getRemoteFee() {

        // A price is requested only when both parties exist and both allow remote pricing.
        if (mSenderBook == null || mReceiverBook == null) {
            return;
        }
        if (!mSenderBook.getRemoteFee()) {
            return;
        }
        if (!mReceiverBook.getRemoteFee()) {
            return;
        }
        // The delivery area check starts first and runs on its own; its result does not hold back
        // the price request.
        checkOutOfDeliveryArea();
        WeakHashMap<String, Object> papers = new WeakHashMap<>();
        papers.put("originProvince", mSenderBook.getProv());
        papers.put("originCity", mSenderBook.getCity());
        papers.put("originDistrict", mSenderBook.getArea());
        papers.put("destinationProvince", mReceiverBook.getProv());
        papers.put("destinationCity", mReceiverBook.getCity());
        papers.put("destinationDistrict", mReceiverBook.getArea());
        // An empty receiver weight is priced as 1 kg, then sent with two decimals.
        papers.put("ykg", CommonUtils.formatTwoDecimal(Double.parseDouble(TextUtils.isEmpty(mReceiverBook.getWeight()) ? "1" : mReceiverBook.getWeight())));
        papers.put("orderSourceCode", "SXZ");
        // Without an insured price an empty string is sent, not null.
        papers.put("parcelMoney", TextUtils.isEmpty(mReceiverBook.getInsuredPrice()) ? "" : mReceiverBook.getInsuredPrice());
        Call<HttpResult<FreightLimitationRes>> call = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(papers);
        HttpManager.getInstance().execute(call, new StoResultCallBack<FreightLimitationRes>() {
            @Override
            public void success(FreightLimitationRes freightLimitationRes) {
                // A missing result or a zero base price leaves the shown freight and totalPrice
                // unchanged.
                if (freightLimitationRes == null || freightLimitationRes.getPrice() == 0) {
                    return;
                }
                try {
                    // A final price that does not parse is swallowed, keeping the previous
                    // display.
                    totalPrice = Double.parseDouble(freightLimitationRes.getFinalPrice());
                    tv_freight.setText(SpannableBuilder.create(getContext())
                            .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                            .append(totalPrice + "", R.dimen.sp_18, R.color.color_ED0000)
                            .build());
                    mReceiverBook.setFreight(totalPrice + "");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String failCode, String errorMsg) {
                super.onFailure(failCode, errorMsg);
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so every check and update here acts on the
     * receiver passed in.
     */
    private void getRemoteFeeMore(AddressBookReq mReceiverBook) {
        if (mSenderBook == null || mReceiverBook == null) {
            // Each early exit still refreshes the list, so the row redraws even when no price is
            // requested.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (!mSenderBook.getRemoteFee()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (!mReceiverBook.getRemoteFee()) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        checkOutOfDeliveryArea();
        WeakHashMap<String, Object> papers = new WeakHashMap<>();
        papers.put("originProvince", mSenderBook.getProv());
        papers.put("originCity", mSenderBook.getCity());
        papers.put("originDistrict", mSenderBook.getArea());
        papers.put("destinationProvince", mReceiverBook.getProv());
        papers.put("destinationCity", mReceiverBook.getCity());
        papers.put("destinationDistrict", mReceiverBook.getArea());
        // The weight has no fallback to 1 as in getRemoteFee, so the receiver must already hold a
        // numeric weight.
        papers.put("ykg", CommonUtils.formatTwoDecimal(Double.parseDouble(mReceiverBook.getWeight())));
        papers.put("orderSourceCode", "SXZ");
        papers.put("parcelMoney", TextUtils.isEmpty(mReceiverBook.getInsuredPrice()) ? "" : mReceiverBook.getInsuredPrice());
        Call<HttpResult<FreightLimitationRes>> call = ApiFactory.getApiService(HomeApi.class).getFreightLimitation(papers);
        HttpManager.getInstance().execute(call, new StoResultCallBack<FreightLimitationRes>() {
            @Override
            public void success(FreightLimitationRes freightLimitationRes) {
                if (freightLimitationRes == null || freightLimitationRes.getPrice() == 0) {
                    return;
                }
                try {
                    // Adds to the running total rather than replacing it, so totalPrice must be
                    // reset before a batch of receivers is priced, or older amounts are counted
                    // again.
                    totalPrice = totalPrice + Double.parseDouble(freightLimitationRes.getFinalPrice());
                    tv_freight.setText(SpannableBuilder.create(getContext())
                            .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                            .append(totalPrice + "", R.dimen.sp_18, R.color.color_ED0000)
                            .build());
                    // The row keeps the base price from getPrice while the running total adds
                    // getFinalPrice.
                    mReceiverBook.setFreight(freightLimitationRes.getPrice() + "");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String failCode, String errorMsg) {
                super.onFailure(failCode, errorMsg);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the list is refreshed whatever the result.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 禁止运输地区
     */
    private void checkOutOfDeliveryArea() {

        // The check runs only when the cache enables it and both addresses are flagged for it.
        if (!PestilenceCache.getInstance().isCheck()) {
            return;
        }
        if (null == mSenderBook || null == mReceiverBook) {
            return;
        }
        if (!mSenderBook.getOutOfDeliveryArea()) {
            return;
        }
        if (!mReceiverBook.getOutOfDeliveryArea()) {
            return;
        }
        OutOfDeliveryAreaBean requestBody = new OutOfDeliveryAreaBean();
        OutOfDeliveryAreaBean.SendAddressBean sendAddressBean = new OutOfDeliveryAreaBean.SendAddressBean();
        OutOfDeliveryAreaBean.ConsigneeAddressBean consigneeAddressBean = new OutOfDeliveryAreaBean.ConsigneeAddressBean();
        requestBody.setCustomerName("SXZ");
        if (null == mSenderBook) {
            return;
        }
        sendAddressBean.setAreaName(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        sendAddressBean.setCityName(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        sendAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        sendAddressBean.setProvinceName(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        requestBody.setSendAddress(sendAddressBean);
        if (null == mReceiverBook) {
            return;
        }
        consigneeAddressBean.setDetailAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        consigneeAddressBean.setProvinceName(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
        consigneeAddressBean.setCityName(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
        consigneeAddressBean.setAreaName(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
        requestBody.setConsigneeAddress(consigneeAddressBean);

        Call<HttpResult<Map<String, String>>> call = ApiFactory.getApiService(HomeApi.class).checkOutOfAreaAlarm(ReqBodyWrapper.getReqBody(requestBody));
        HttpManager.getInstance().execute(call, getRequestId(), new BaseResultCallBack<HttpResult<Map<String, String>>>() {
            @Override
            public void onSuccess(HttpResult<Map<String, String>> result) {

                // The alert needs the exact string "true" and a non-empty comment; any other
                // reply, or a failure, shows nothing.
                if (null != result.data && TextUtils.equals("true", result.data.get("outOfDelivery")) && !TextUtils.isEmpty(result.data.get("comment"))) {
                    CommonAlertDialogUtils.getCommonAlertDialog(CreateOrderActivityLast.this, 0, "提示", result.data.get("comment"),
                            true, null, null, "我知道了", null).show();
                }
            }

            @Override
            public void onFailure(int failCode, String msg) {

            }
        });
    }

    /**
     * 获取网点价格
     */
    private void getRemoteFeeList() {

        ReqFreightListBean reqFreightListBean = getReqData();
        if (reqFreightListBean == null) {
            return;
        }

        Call<HttpResult<RespFreightListBean>> call = ApiFactory.getApiService(BusinessApi.class).freightLimitationList(ReqBodyWrapper.getReqBody(reqFreightListBean));
        // While this request runs a loading dialog is shown.
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespFreightListBean>(new CommonLoadingDialog(this, false)) {
            @Override
            public void success(RespFreightListBean httpResult) {
                // An empty reply leaves the shown price unchanged; only a failure switches it to
                // "--".
                if (httpResult == null) {
                    return;
                }
                handlerWebsitePrice(httpResult);
            }

            @Override
            public void onFailure(String failCode, String errorMsg) {
                setWebsitePrice("--");
            }
        });
    }

    /**
     * 处理网点价格
     *
     * @param respFreightListBean
     */
    private void handlerWebsitePrice(RespFreightListBean respFreightListBean) {
        if (respFreightListBean == null) {
            return;
        }

        /**
         * 获取配送总费用
         */
        Double allFee = 0d;
        List<RespFreightListBean.FreightListBean> freightList = respFreightListBean.getList();
        if (freightList != null && freightList.size() > 0 && receiverList != null) {
            for (int i = 0; i < freightList.size(); i++) {
                // Response entries are matched to receivers by position, so getReqData must keep
                // receiver order. Entries beyond the receiver list, or with an empty final price,
                // change nothing.
                if (receiverList.size() > i && !TextUtils.isEmpty(freightList.get(i).getFinalPrice())) {
                    receiverList.get(i).setFreight(freightList.get(i).getFinalPrice());

                    // A price that does not parse is left out of the sum, but it has already been
                    // stored on the receiver above.
                    try {
                        double a = Double.parseDouble(freightList.get(i).getFinalPrice());
                        allFee = allFee + a;
                    } catch (Exception e) {

                    }
                }
            }
        }

        respFreightListBean.getPrice();
        // With "#.00" a total of 12.5 shows as "12.50" and 0.5 as ".50", with no leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String s = decimalFormat.format(allFee);

        // A total of zero, including the case where no price parsed, shows "--" in place of an
        // amount.
        if (allFee > 0) {
            setWebsitePrice(s);
        } else {
            setWebsitePrice("--");
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            refreshRvTitle();
        }
    }

    /**
     * 设置请求数据
     *
     * @return
     */
    private ReqFreightListBean getReqData() {

        // No request is built without a sender or at least one receiver; getRemoteFeeList then
        // sends nothing.
        if (mSenderBook == null || receiverList == null || receiverList.isEmpty()) {
            return null;
        }

        ReqFreightListBean freightListBean = new ReqFreightListBean();
        //设置寄件信息
        freightListBean.setOriginProvince(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        freightListBean.setOriginCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        freightListBean.setOriginDistrict(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        //设置收件信息
        List<ReqFreightListBean.ListBean> receiverFreightInfoList = freightListBean.getList();
        // Both branches build one entry per receiver in list order; handlerWebsitePrice depends on
        // that order.
        if (receiverList.size() == 1) {
            AddressBookReq mreceiverInfo = receiverList.get(0);
            ReqFreightListBean.ListBean receiverFreightInfo = new ReqFreightListBean.ListBean();

            receiverFreightInfo.setDestinationProvince(CommonUtils.checkIsEmpty(mreceiverInfo.getProv()));
            receiverFreightInfo.setDestinationCity(CommonUtils.checkIsEmpty(mreceiverInfo.getCity()));
            receiverFreightInfo.setDestinationDistrict(CommonUtils.checkIsEmpty(mreceiverInfo.getArea()));

            //ykg，保价来自收件信息
            receiverFreightInfo.setYkg(CommonUtils.checkIsEmpty(mreceiverInfo.getWeight()));
            receiverFreightInfo.setParcelMoney(CommonUtils.checkIsEmpty(mreceiverInfo.getInsuredPrice()));

            receiverFreightInfoList.add(receiverFreightInfo);
        } else {
            for (AddressBookReq mreceiverInfo : receiverList) {
                ReqFreightListBean.ListBean receiverFreightInfo = new ReqFreightListBean.ListBean();

                receiverFreightInfo.setDestinationProvince(CommonUtils.checkIsEmpty(mreceiverInfo.getProv()));
                receiverFreightInfo.setDestinationCity(CommonUtils.checkIsEmpty(mreceiverInfo.getCity()));
                receiverFreightInfo.setDestinationDistrict(CommonUtils.checkIsEmpty(mreceiverInfo.getArea()));

                //ykg，保价来自收件信息
                receiverFreightInfo.setYkg(CommonUtils.checkIsEmpty(mreceiverInfo.getWeight()));
                receiverFreightInfo.setParcelMoney(CommonUtils.checkIsEmpty(mreceiverInfo.getInsuredPrice()));

                receiverFreightInfoList.add(receiverFreightInfo);
            }
        }

        freightListBean.setList(receiverFreightInfoList);


        return freightListBean;
    }

    /**
     * 设置费用
     *
     * @param webs
     */
    private void setWebsitePrice(String webs) {
        // Display errors are swallowed so a price update can never end the screen.
        try {
            tv_freight.setText(SpannableBuilder.create(getContext())
                    .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                    .append(webs, R.dimen.sp_18, R.color.color_ED0000)
                    .build());
        } catch (Exception e) {
        }
    }

    /**
     * 根据网点费用， 获取总费用
     */
    private void calculateAllPrice() {

        try {
            // With more than one receiver the total is rebuilt from each row's freight, skipping
            // empty ones; freights "12.5", "" and "8" give 20.5.
            if (receiverList != null && receiverList.size() > 1) {
                totalPrice = 0;
                for (int i = 0; i < receiverList.size(); i++) {
                    String webs = receiverList.get(i).getFreight();
                    if (!TextUtils.isEmpty(webs)) {
                        totalPrice = totalPrice + Double.parseDouble(webs);
                    }
                }
            } else {
                // With zero or one receiver only mReceiverBook's freight counts; if it is empty,
                // totalPrice keeps its previous value.
                String webs = mReceiverBook.getFreight();
                if (!TextUtils.isEmpty(webs)) {
                    totalPrice = Double.parseDouble(webs);
                }
            }

            // The amount is shown through double-to-string conversion, so 20.5 shows as "20.5" and
            // 20 as "20.0", unlike the two-decimal text in handlerWebsitePrice.
            tv_freight.setText(SpannableBuilder.create(getContext())
                    .append("￥", R.dimen.sp_12, R.color.color_ED0000)
                    .append(totalPrice + "", R.dimen.sp_18, R.color.color_ED0000)
                    .build());
        } catch (Exception e) {
        }
    }

    private void clearAllView() {
        /**
         * 物品信息需要置空
         */
        tv_choose.setText("日用品 1kg");
        // Weight 1 matches the default goods text above.
        mEtWeight.setText("1");
        iv_show_photo.setVisibility(View.GONE);
        rl_take_photo.setVisibility(View.VISIBLE);
        et_remarks.setText("");
        doPaymentType("1");
        tv_insured.setText("");
        et_collection_money.setText("");
        // This resets the freight to plain "--" without the currency sign used elsewhere.
        tv_freight.setText("--");
        imageList.clear();
    }

    /**
     * The parameters hide the fields; both must be non-null. The reply is not used.
     */
    private void addCustomers(AddressBookReq mSenderBook, AddressBookReq mReceiverBook) {

        List<CommonCustomerReq> customers = new ArrayList<>();

        CommonCustomerReq sender = new CommonCustomerReq();
        sender.setName(CommonUtils.checkIsEmpty(mSenderBook.getName()));
        sender.setPhone(CommonUtils.checkIsEmpty(mSenderBook.getPhone()));
        sender.setProvince(CommonUtils.checkIsEmpty(mSenderBook.getProv()));
        sender.setProvinceCode(CommonUtils.checkIsEmpty(mSenderBook.getProvCode()));
        sender.setCity(CommonUtils.checkIsEmpty(mSenderBook.getCity()));
        sender.setCityCode(CommonUtils.checkIsEmpty(mSenderBook.getCityCode()));
        sender.setArea(CommonUtils.checkIsEmpty(mSenderBook.getArea()));
        sender.setAreaCode(CommonUtils.checkIsEmpty(mSenderBook.getAreaCode()));
        //补充详细地址字段
        sender.setAddress(CommonUtils.checkIsEmpty(mSenderBook.getAddress()));
        // Only the sender carries card number and type.
        sender.setCardNo(CommonUtils.checkIsEmpty(mSenderBook.getCardnumber()));
        sender.setCardType(CommonUtils.checkIsEmpty(mSenderBook.getCardtype()));
        // Customer type "1" is the sender and "2" the receiver, the same codes pop_type uses.
        sender.setCustomerType("1");


        CommonCustomerReq reciver = new CommonCustomerReq();
        reciver.setName(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
        reciver.setPhone(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
        reciver.setProvince(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
        reciver.setProvinceCode(CommonUtils.checkIsEmpty(mReceiverBook.getProvCode()));
        reciver.setCity(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
        reciver.setCityCode(CommonUtils.checkIsEmpty(mReceiverBook.getCityCode()));
        reciver.setArea(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
        reciver.setAreaCode(CommonUtils.checkIsEmpty(mReceiverBook.getAreaCode()));
        //补充详细地址字段
        reciver.setAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
        reciver.setCustomerType("2");

        customers.add(sender);
        customers.add(reciver);

        WeakHashMap<String, Object> listMap = new WeakHashMap<>();

        listMap.put("customerList", customers);
        //保存客户消息
        Call<HttpResult<CreateCustomerRes>> call = ApiFactory.getApiService(CustomerApi.class).batchCreateCustomer(ReqBodyWrapper.getReqBody(listMap));
        HttpManager.getInstance().execute(call, getRequestId(), new NoErrorToastResultCallBack<CreateCustomerRes>() {
            @Override
            public void success(CreateCustomerRes createCustomerRes) {

            }
        });
    }

    /**
     * 重新下单
     */
    private void comeAgainOrder() {
        if (mReceiverBook != null) {
            // Only name, phone, region and street address are copied into a new book, so freight,
            // weight and insured price from the last order are not carried over.
            AddressBookReq addressBookReq = new AddressBookReq();
            addressBookReq.setName(CommonUtils.checkIsEmpty(mReceiverBook.getName()));
            addressBookReq.setPhone(CommonUtils.checkIsEmpty(mReceiverBook.getPhone()));
            addressBookReq.setProv(CommonUtils.checkIsEmpty(mReceiverBook.getProv()));
            addressBookReq.setCity(CommonUtils.checkIsEmpty(mReceiverBook.getCity()));
            addressBookReq.setArea(CommonUtils.checkIsEmpty(mReceiverBook.getArea()));
            addressBookReq.setAddress(CommonUtils.checkIsEmpty(mReceiverBook.getAddress()));
            setReceiverBook(addressBookReq);
            refreshBottomList(true);
        }
    }

    /**
     * 设置搜索条件
     */
    private void setSearchType(String type, String keywords) {
        // A new type or keyword restarts paging from the first page.
        pageNum = 1;
        this.pop_type = type;
        this.keyword = keywords;
        // Any type but "1" is labelled as receivers.
        tv_type.setText("1".equals(type) ? "常用寄件人" : "常用收件人");
        searchCustomerV2();
    }

    public void saveBusinessLog(Integer uploadNum, Integer uploadStatus, String exceptionMessage) {
        // Nothing is logged while signPersonTag is null or empty.
        if (TextUtils.isEmpty(signPersonTag)) {
            return;
        }

        Long endTime = System.currentTimeMillis();
        BusinessLogUploadDTO businessLog = new BusinessLogUploadDTO();
        businessLog.setTag(TrailUploadTypeEnum.ORDER_CREATE_LAST_UPLOAD.name());
        businessLog.setActionType("BIZ_HTTPS");
        // mUser, uploadStartTime and originalStartTime must be set before this is called; the Long
        // fields are unboxed below and would throw on null.
        businessLog.setEmpCode(mUser.getCode());
        businessLog.setOpCode("008");
        //上传的运单数量
        businessLog.setUploadNumber(uploadNum);
        // Cost counts from the upload start and trail time from the original start. With original
        // 1000, upload 4000 and end 5000 ms, cost is 1000 and trail time 4000.
        businessLog.setCost(endTime - uploadStartTime);
        businessLog.setStartTime(originalStartTime);
        businessLog.setEndTime(endTime);
        //上传的状态
        businessLog.setStatus(uploadStatus);
        businessLog.setAppVersion(DeviceUtils.getAppVersion(getApplicationContext()));
        businessLog.setSystemType("Android");
        businessLog.setTrailUseTime(endTime - originalStartTime);
        businessLog.setExtParams(exceptionMessage);
        BusinessLogUtils.saveBizLog(businessLog);
    }


    public interface InPrePrintListener {
        /**
         * 下单请求成功回调。
         *
         * @param isCanPrint  是否可以打员工单。
         * @param orderDetail 订单具体详情。
         */
        void onSuccess(boolean isCanPrint, OrderDetailRes orderDetail);

        void onFail(String err);
    }

    public Long originalStartTime;
    public Long uploadStartTime;
    public String signPersonTag;

    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
