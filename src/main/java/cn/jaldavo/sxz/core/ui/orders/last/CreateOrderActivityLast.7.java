package cn.jaldavo.sxz.core.ui.orders.last;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.ReqCreateOrdersBean;
import cn.jaldavo.sxz.core.bean.RespCreateOrdersBean;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.SxzCoreThemeActivity;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.print.PrintUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.SpannableBuilder;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import retrofit2.Call;

public class CreateOrderActivityLast extends SxzCoreThemeActivity {
    private TextView tv_more_info_one;
    private BaseQuickAdapter<AddressBookReq, BaseViewHolder> mAdapter = null;
    ArrayList<AddressBookReq> receiverList = new ArrayList<>();
    AddressBookReq mSenderBook = null;
    AddressBookReq mReceiverBook = null;

    private StoPrinterHelper stoPrinterHelper;

    /**
     * Selects single-order mode, one sender and one receiver, or batch mode, one sender with
     * receiverList. Validation, request building and result handling all branch on it.
     */
    private boolean isOneToOne = true;


    /**
     * 发单
     * @param type 发单后的操作：1 跳转下单结果页，2 预打印，其他 打印
     */
    private void createOrders(String type) {
        if (!validate()) {
            MyToastUtils.showWarnToast("请补全订单信息");
            return;
        }

        ReqCreateOrdersBean reqSendOrdersBean = new ReqCreateOrdersBean();
        assembleRequestInfo(reqSendOrdersBean);


        if (isOneToOne) {
            StatisticService.click("btn_x_order_submit_one", null);
        } else {
            StatisticService.click("btn_x_order_submit_more", null);
        }

        //用户点击发单按钮-发单总时长
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Elapsed time in whole seconds by integer division, e.g. 95,400 ms gives 95. startTime is
        // set when the activity is created and reset after each successful submit.
        map.put("time", (System.currentTimeMillis() - startTime) / 1000);
        StatisticService.click("btn_x_order_time", map);


        Call call =
                ApiFactory.getApiService(BusinessApi.class).createOrderNew(ReqBodyWrapper.getReqBody(reqSendOrdersBean));
        HttpManager.getInstance().execute(call, getRequestId(), new StoResultCallBack<RespCreateOrdersBean>(new CommonLoadingDialog(this)) {
            @Override
            public void success(RespCreateOrdersBean resultBean) {
                int count=1;
                if (resultBean != null) {
                    // Restarts the timer so the next submit measures only the time since this
                    // success.
                    startTime = System.currentTimeMillis();

                    // In single mode only the first response entry decides the outcome. An empty
                    // or null list shows nothing and does not navigate.
                    if (isOneToOne) {
                        if (mSenderBook != null && mReceiverBook != null) {
                            // Runs before the order's own success flag is checked, so the
                            // addresses are saved even when the order is rejected.
                            addCustomers(mSenderBook, mReceiverBook);//订单成功后，把发货和收货地址插入地址簿
                        }

                        List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
                        if (orderResponseList != null && orderResponseList.size() > 0) {
                            if (orderResponseList.get(0).getSuccess()) {
                                dealOneToOneResult(type, resultBean);
                                StatisticService.click("btn_x_order_submit_one_success", null);
                            } else {
                                MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(orderResponseList.get(0).getErrMsg()));
                            }
                        }
                        count=1;
                    } else {
                        //订单已批量提交，努力处理中，可能有数据延迟，请耐心等待。将自动为您返回揽件列表~
                        count=receiverList.size();
                        MyToastUtils.showInfoToast("订单已批量提交，努力处理中，可能有数据延迟，请耐心等待。将自动为您返回揽件列表~");
                        StatisticService.click("btn_x_order_submit_more_success", null);

                        if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
                            Router.getInstance().build("/sto/collect_task_last").route();
                        } else {
                            Router.getInstance().build("/sto/collect_task").route();
                        }
                        finish();
                    }
                    saveBusinessLog(count,1,null);

                }
            }

        });

    }

            /**
             * A null sender or a null single receiver passes. So does an empty or null receiver
             * list. Only a book whose getComplete() is false fails the check.
             */
            private boolean validate() {
                //判断发货信息是否合法
        if (mSenderBook != null && !mSenderBook.getComplete()) {
            return false;
        }

        if (isOneToOne && mReceiverBook != null && !mReceiverBook.getComplete()) {
            return false;
        }

        if (!isOneToOne && receiverList != null) {
            for (int i = 0; i < receiverList.size(); i++) {
                if (!receiverList.get(i).getComplete())
                    return false;
            }
        }
        return true;
    }

    /**
     * Keeps only the receivers whose orders failed, so the next submit resends just those. Entries
     * are matched by requestId. A null entry in the response counts as a success. A null response
     * list does nothing: no navigation and no list change.
     */
    private void dealOneToMoreResult(RespCreateOrdersBean resultBean) {
        if (tempAddress == null) {
            tempAddress = new ArrayList<>();
        } else {
            tempAddress.clear();
        }

        boolean isAllSuccess = true;
        String tipsMsg = "";

        List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
        if (orderResponseList != null) {
            for (int i = 0; i < orderResponseList.size(); i++) {
                RespCreateOrdersBean.ResultListBean resultListBean = orderResponseList.get(i);
                if (resultListBean != null && !resultListBean.getSuccess()) {
                    isAllSuccess = false;
                    checkUploadFailAddress(resultListBean.getRequestId());
                    // Only the last failure's message is kept and shown. Earlier messages are
                    // overwritten.
                    tipsMsg = resultListBean.getErrMsg();
                }
            }

            if (isAllSuccess) {
                StatisticService.click("btn_x_order_submit_more_success", null);

                if (StoMmkv.getInstance().getBoolean("isNewOrderList")) {
                    Router.getInstance().build("/sto/collect_task_last").route();
                } else {
                    Router.getInstance().build("/sto/collect_task").route();
                }
                finish();
            } else {
                if (tempAddress.size() > 0) {
                    // tempAddress counts matched receivers, not failed responses. If fewer
                    // failures matched than orders returned, the "partial" message is shown. If
                    // every order failed, only the error text is shown.
                    if (orderResponseList.size() != tempAddress.size()) {
                        MyToastUtils.showErrorToast("部分订单因" + tipsMsg + ",将为您筛选失败订单,需修改信息后再次提交");
                    } else {
                        MyToastUtils.showErrorToast(CommonUtils.checkIsEmpty(tipsMsg));
                    }
                }
                // The list is replaced by the failed entries only. If no failed requestId matched
                // a receiver, it ends up empty.
                if (receiverList == null) {
                    receiverList = new ArrayList<>();
                } else {
                    receiverList.clear();
                }
                receiverList.addAll(tempAddress);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                tv_more_info_one.setText(SpannableBuilder.create(getContext())
                        .append("共有", R.dimen.sp_12, R.color.color_707070)
                        .append(receiverList.size() + "", R.dimen.sp_12, R.color.color_ED0000)
                        .append("条收件信息", R.dimen.sp_12, R.color.color_707070)
                        .build());
            }
        }
    }

    
    private List<AddressBookReq> tempAddress;
    /**
     * 根据requestId筛选出上传失败的地址到临时数列中
     *
     * @param requestId
     */
    private void checkUploadFailAddress(String requestId) {
        // tempAddress must already be non-null; dealOneToMoreResult sets it up first. An empty
        // requestId adds nothing. Every receiver with an equal myId is added, so duplicate ids add
        // more than one entry.
        if (!TextUtils.isEmpty(requestId) && receiverList != null) {
            for (int i = 0; i < receiverList.size(); i++) {
                AddressBookReq addressBookReq = receiverList.get(i);
                String myId = addressBookReq.getMyId();
                if (requestId.equals(myId)) {
                    tempAddress.add(receiverList.get(i));
                }
            }
        }
    }

    /**
     * type "1" opens the result page. "2" pre-prints and any other value prints; both run through
     * handler messages 1001 and 1002 after one second. printOrderId is cleared first, so an empty
     * response leaves it empty and sends no message.
     */
    private void dealOneToOneResult(String type, RespCreateOrdersBean resultBean) {
        if ("1".equals(type)) {
            Router.getInstance().build("/business/order/OrderResult_last")
                    .paramString("type", type)
                    .paramSerializable("respSendOrdersBean", resultBean)
                    .route();
        } else if ("2".equals(type)) {
            printOrderId = "";
            List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
            if (orderResponseList != null && orderResponseList.size() > 0) {
                printOrderId = orderResponseList.get(0).getOrderId();
                handler.sendEmptyMessageDelayed(1001, 1000L);
            }
        } else {
            printOrderId = "";
            List<RespCreateOrdersBean.ResultListBean> orderResponseList = resultBean.getOrderResponseList();
            if (orderResponseList != null && orderResponseList.size() > 0) {
                printOrderId = orderResponseList.get(0).getOrderId();
                handler.sendEmptyMessageDelayed(1002, 1000L);
            }
        }
    }

    /**
     * Callback for print and pre-print results. In the print flow isReal tells whether a printer
     * was actually used. The pre-print flow ignores it.
     */
    public interface InPrePrintListener {
        void onSuccess(boolean isReal, OrderDetailRes detail);

        void onFail(String msg);
    }

    private long startTime = System.currentTimeMillis();


    private String latitude;
    private String longitude;

    private String printOrderId = "";

    /**
     * True when either party's province contains 北京 and the receiver's image URL string is empty
     * or has no comma. In that case printing is not attempted here. The sender's province is
     * checked first; the receiver's province is only checked when the sender's does not match.
     */
    private boolean needPhotoGraph() {
        if (mSenderBook != null && mReceiverBook != null) {
            if (!TextUtils.isEmpty(mSenderBook.getProv()) && mSenderBook.getProv().contains("北京")) {
                if (TextUtils.isEmpty(mReceiverBook.getShowImgUrl()) || !mReceiverBook.getShowImgUrl().contains(",")) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(mReceiverBook.getProv()) && mReceiverBook.getProv().contains("北京")) {
                if (TextUtils.isEmpty(mReceiverBook.getShowImgUrl()) || !mReceiverBook.getShowImgUrl().contains(",")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void printPreWillNumber(String printOrderId) {
        // An empty order id only shows a toast. The activity stays open so the user can retry.
        if (TextUtils.isEmpty(printOrderId)) {
            MyToastUtils.showInfoToast("订单号为空，请重试");
            return;
        }

        // Without a bill type, or when photos are still required, pre-printing is skipped. The
        // user goes to the order detail page instead.
        if (TextUtils.isEmpty(PrintUtils.getBillType()) || needPhotoGraph()) {
            MyToastUtils.showInfoToast("提交成功，预打印失败，将为您返回订单详情页，需再次操作预打印");
            Router.getInstance().build("/order/info/last")
                    .paramString("businessId", printOrderId)
                    .route();
            finish();
        } else {
            OrderHelper.startPrePrintLast(this, printOrderId, new InPrePrintListener() {
                @Override
                public void onSuccess(boolean isReal, OrderDetailRes detail) {
                    Router.getInstance().build("/business/order/OrderResult_last")
                            .paramParcelable("orderDetailRes", detail)
                            .paramString("type", "2")
                            .route();
                }

                @Override
                public void onFail(String msg) {
                    MyToastUtils.showInfoToast("提交成功，预打印失败，将为您返回订单详情页，需再次操作预打印");
                    Router.getInstance().build("/order/info/last")
                            .paramString("businessId", printOrderId)
                            .route();
                    finish();
                }
            });
        }
    }

        public void printWillNumber(String printOrderId) {
        // An empty order id only shows a toast and stays on this screen.
        if (TextUtils.isEmpty(printOrderId)) {
            MyToastUtils.showInfoToast("订单号为空，请重试");
            return;
        }
        // Same gate as pre-printing: without a bill type or when photos are required, printing is
        // skipped and the detail page opens.
        if (TextUtils.isEmpty(PrintUtils.getBillType()) || needPhotoGraph()) {
            MyToastUtils.showInfoToast("提交成功，打印失败，将为您返回订单详情页，需再次操作打印");
            Router.getInstance().build("/order/info/last")
                    .paramString("businessId", printOrderId)
                    .route();
            finish();
        } else {
            OrderHelper.startPrintLast(CreateOrderActivityLast.this, printOrderId, longitude, latitude, stoPrinterHelper, new InPrePrintListener() {
                @Override
                public void onSuccess(boolean isReal, OrderDetailRes detail) {
                    // isReal false means a waybill number was obtained but no printer could be
                    // used. The user is sent to the detail page to print again.
                    if (isReal) {
                        Router.getInstance().build("/business/order/OrderResult_last")
                                .paramParcelable("orderDetailRes", detail)
                                .paramString("type", "3")
                                .route();
                    } else {
                        MyToastUtils.showInfoToast("取号成功，获取打印机失败，将为您返回订单详情页，需再次操作打印");
                        Router.getInstance().build("/order/info/last")
                                .paramString("businessId", printOrderId)
                                .route();
                        finish();
                    }
                }

                @Override
                public void onFail(String msg) {
                    MyToastUtils.showInfoToast("提交成功，打印失败，将为您返回订单详情页，需再次操作打印");
                    Router.getInstance().build("/order/info/last")
                            .paramString("businessId", printOrderId)
                            .route();
                    finish();
                }
            });
        }

    }

            private void assembleRequestInfo(ReqCreateOrdersBean reqSendOrdersBeanNew) {
        List<ReqCreateOrdersBean.CreateOrderRequestListBean> createOrderRequestList = new ArrayList<>();
        if (isOneToOne) {
            ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean = new ReqCreateOrdersBean.CreateOrderRequestListBean();
            ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean sender = new ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean();
            ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiver = new ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean();
            addReqSenderInfo(sender, 0);
            addReqReceiverInfo(receiver);
            createOrderRequestListBean.setSender(sender);
            createOrderRequestListBean.setReceiver(receiver);

            addReqOtherInfo(createOrderRequestListBean);
            createOrderRequestList.add(createOrderRequestListBean);
        } else {
            // An empty or null receiver list sends a request with no orders.
            if (receiverList != null && receiverList.size() > 0) {
                for (int i = 0; i < receiverList.size(); i++) {
                    // A new id is stamped on every receiver each time the request is built, and it
                    // is sent as that entry's requestId. Failed results are matched back to
                    // receivers by this id, so a resubmission never matches ids from an earlier
                    // attempt.
                    receiverList.get(i).setMyId(getUUID());
                    ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean = new ReqCreateOrdersBean.CreateOrderRequestListBean();
                    ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean senderNew = new ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean();
                    ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiverNew = new ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean();
                    // The same sender data is copied into every batch entry. Only the customer
                    // code varies with index.
                    addReqSenderInfo(senderNew, i);
                    addReqReceiverInfoMore(receiverNew, receiverList.get(i));
                    createOrderRequestListBean.setSender(senderNew);
                    createOrderRequestListBean.setReceiver(receiverNew);

                    addReqOtherInfoMore(createOrderRequestListBean, receiverList.get(i));
                    createOrderRequestList.add(createOrderRequestListBean);
                }
            }
        }
        reqSendOrdersBeanNew.setCreateOrderRequestList(createOrderRequestList);
    }

    private void addReqSenderInfo(ReqCreateOrdersBean.CreateOrderRequestListBean.SenderBean sender, int index) {
        if (mSenderBook != null) {
            sender.setName(mSenderBook.getName());
            sender.setMobile(mSenderBook.getPhone());
            sender.setProv(mSenderBook.getProv());
            sender.setProvCode(mSenderBook.getProvCode());
            sender.setCity(mSenderBook.getCity());
            sender.setCityCode(mSenderBook.getCityCode());
            sender.setArea(mSenderBook.getArea());
            sender.setAreaCode(mSenderBook.getAreaCode());
            sender.setAddress(mSenderBook.getAddress());
            // Empty id-card and real-name values are passed through checkIsEmpty, not set as raw
            // nulls.
            sender.setCustomerNo(CommonUtils.checkIsEmpty(mSenderBook.getIdCard()));
            sender.setRealNameId(CommonUtils.checkIsEmpty(mSenderBook.getRealNameId()));

            // The customer code comes from the receiver entry, not the sender. In batch mode it
            // comes from the receiver at the same index.
            if (isOneToOne) {
                if (mReceiverBook != null) {
                    sender.setCustomerCode(mReceiverBook.getCustomerCode());
                }
            } else {
                if (receiverList != null && receiverList.size() > index) {
                    sender.setCustomerCode(receiverList.get(index).getCustomerCode());
                }
            }
        }
    }

    private void addReqReceiverInfo(ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiverNew) {
        if (mReceiverBook != null) {
            receiverNew.setName(mReceiverBook.getName());
            receiverNew.setMobile(mReceiverBook.getPhone());
            receiverNew.setProv(mReceiverBook.getProv());
            receiverNew.setProvCode(mReceiverBook.getProvCode());
            receiverNew.setCity(mReceiverBook.getCity());
            receiverNew.setCityCode(mReceiverBook.getCityCode());
            receiverNew.setArea(mReceiverBook.getArea());
            receiverNew.setAreaCode(mReceiverBook.getAreaCode());
            receiverNew.setAddress(mReceiverBook.getAddress());
        }
    }

    private void addReqReceiverInfoMore(ReqCreateOrdersBean.CreateOrderRequestListBean.ReceiverBean receiverNew, AddressBookReq addressBookReq) {
        if (addressBookReq != null) {
            receiverNew.setName(addressBookReq.getName());
            receiverNew.setMobile(addressBookReq.getPhone());
            receiverNew.setProv(addressBookReq.getProv());
            receiverNew.setProvCode(addressBookReq.getProvCode());
            receiverNew.setCity(addressBookReq.getCity());
            receiverNew.setCityCode(addressBookReq.getCityCode());
            receiverNew.setArea(addressBookReq.getArea());
            receiverNew.setAreaCode(addressBookReq.getAreaCode());
            receiverNew.setAddress(addressBookReq.getAddress());
        }
    }

    private void addReqOtherInfo(ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean) {
        if (mReceiverBook != null) {
            if (!TextUtils.isEmpty(mReceiverBook.getFreight())) {
                if (!TextUtils.isEmpty(mReceiverBook.getInsuredPrice())) {
                    // Estimated price is freight minus insurance fee, e.g. freight "12.5" and fee
                    // "2" give "10.5", and "12" minus "2" gives "10.0". A non-numeric value throws
                    // NumberFormatException out of the request build.
                    createOrderRequestListBean.setEstimatePrice((Double.parseDouble(mReceiverBook.getFreight()) - Double.parseDouble(mReceiverBook.getInsuredPrice())) + "");
                } else {
                    createOrderRequestListBean.setEstimatePrice(mReceiverBook.getFreight());
                }
            }
            createOrderRequestListBean.setGoodsName(mReceiverBook.getGoodsTypeName());
            createOrderRequestListBean.setOrderSource(mReceiverBook.getOrderId());
            createOrderRequestListBean.setPayMode(mReceiverBook.getPayMode());
            // Weight is only set when present, so an empty value is never sent.
            if (!TextUtils.isEmpty(mReceiverBook.getWeight())) {
                createOrderRequestListBean.setWeight(mReceiverBook.getWeight());
            }
            // A non-empty collect-on-delivery amount sets the flag to "1". Otherwise the flag is
            // "0" and no amount is sent.
            if (!TextUtils.isEmpty(mReceiverBook.getPayForGoodsPrice())) {
                createOrderRequestListBean.setPayForGoodsPrice(mReceiverBook.getPayForGoodsPrice());
                createOrderRequestListBean.setIsPayForGoods("1");
            } else {
                createOrderRequestListBean.setIsPayForGoods("0");
            }
            createOrderRequestListBean.setProductType(mReceiverBook.getProductType());
            createOrderRequestListBean.setRemark(mReceiverBook.getNotes());
            createOrderRequestListBean.setPakageImageUrls(mReceiverBook.getShowImgUrl());
            createOrderRequestListBean.setExtendField(new ReqCreateOrdersBean.CreateOrderRequestListBean.ExtendFieldBean());

            createOrderRequestListBean.setGoodsValue(mReceiverBook.getGoodsInsuredPrice());
            createOrderRequestListBean.setInsuranceFee(mReceiverBook.getInsuredPrice());
        }
    }

    private void addReqOtherInfoMore(ReqCreateOrdersBean.CreateOrderRequestListBean createOrderRequestListBean, AddressBookReq addressBookReq) {

        if (addressBookReq != null) {
            if (!TextUtils.isEmpty(addressBookReq.getFreight())) {
                if (!TextUtils.isEmpty(addressBookReq.getInsuredPrice())) {
                    // Same rule as the single-order case: freight minus insurance fee, e.g. "12.5"
                    // - "2" = "10.5".
                    createOrderRequestListBean.setEstimatePrice((Double.parseDouble(addressBookReq.getFreight()) - Double.parseDouble(addressBookReq.getInsuredPrice())) + "");
                } else {
                    createOrderRequestListBean.setEstimatePrice(addressBookReq.getFreight());
                }
            }
            createOrderRequestListBean.setGoodsName(addressBookReq.getGoodsTypeName());
            createOrderRequestListBean.setOrderSource(addressBookReq.getOrderId());
            createOrderRequestListBean.setPayMode(addressBookReq.getPayMode());
            if (!TextUtils.isEmpty(addressBookReq.getWeight())) {
                createOrderRequestListBean.setWeight(addressBookReq.getWeight());
            }
            if (!TextUtils.isEmpty(addressBookReq.getPayForGoodsPrice())) {
                createOrderRequestListBean.setPayForGoodsPrice(addressBookReq.getPayForGoodsPrice());
                createOrderRequestListBean.setIsPayForGoods("1");
            } else {
                createOrderRequestListBean.setIsPayForGoods("0");
            }
            createOrderRequestListBean.setProductType(addressBookReq.getProductType());
            createOrderRequestListBean.setRemark(addressBookReq.getNotes());
            createOrderRequestListBean.setPakageImageUrls(addressBookReq.getShowImgUrl());
            createOrderRequestListBean.setExtendField(new ReqCreateOrdersBean.CreateOrderRequestListBean.ExtendFieldBean());

            //一对多时，将保存的地址唯一标识符 给到请求参数中的「requestId」字段
            createOrderRequestListBean.setRequestId(addressBookReq.getMyId());

            createOrderRequestListBean.setGoodsValue(addressBookReq.getGoodsInsuredPrice());
            createOrderRequestListBean.setInsuranceFee(addressBookReq.getInsuredPrice());
        }
    }


    private Handler handler;
}
