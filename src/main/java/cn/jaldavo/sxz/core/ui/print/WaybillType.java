/*
 * Decides which waybill type a print job uses and whether there is enough stock or wallet balance
 * to print it. The Builder collects the inputs, and the constructor reads the selected BillListRes
 * from PrintUtils unless a bill code is already supplied. It then either computes totalNum locally
 * or fetches it over HTTP (wallet first for paid types, then the bill list). OnReqFinish reports
 * when the figures are ready, and isCanPrint is meant to be checked after that callback.
 */
package cn.jaldavo.sxz.core.ui.print;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.BillListRes;
import cn.jaldavo.sxz.core.bean.WalletBean;
import cn.jaldavo.sxz.core.engine.service.CommonApi;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.SurfaceSingleType;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.BigDecimalUtils;
import cn.jaldavo.sxz.core.utils.CommonUtils;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class WaybillType {

    private Builder builder;
    private BillListRes mBillListRes;
    /**
     * Starts as "0". The constructor replaces it from the selected bill, the order source or the
     * hasBillCode branch.
     */
    public String billType="0";
    public String salePwd = null;
    public String sendSiteName = null;
    public String sendCustomerName = null;
    //面单剩余数量，付费面单时为所需金额
    public double totalNum;
    //余额
    public String balance = "0";

    /**
     * The callback fires synchronously for type "31" and for the non-request path, and
     * asynchronously after the HTTP calls when isRequest is set. It never fires when billType ends
     * up empty or when a bill code is supplied.
     */
    public WaybillType(Builder builderStr) {
        this.builder = builderStr;
        if(!builder.hasBillCode){
            mBillListRes = PrintUtils.getBillListRes();
            // With the Builder default billCodeType of "-1", the stored bill's own type is used.
            // With "0", billType stays "0" unless the order source matches.
            if(TextUtils.equals("0",builder.billCodeType)){
                if (TextUtils.equals("拼多多散件", builder.orderSource)) billType = "31";
            } else {
                billType = mBillListRes.getBillType();
            }

            salePwd = mBillListRes.getCusPwd();
            sendSiteName = mBillListRes.getSiteName();
            sendCustomerName = mBillListRes.getCusName();
            // Type "31" needs no quantity or balance, so all requests are skipped.
            if (TextUtils.equals("31", billType)) {
                if (builder.onReqFinish != null) {
                    builder.onReqFinish.onReqFinish(this);
                }
                return;
            }
            if(TextUtils.isEmpty(billType)) return;
            if(builder.isRequest){
                // Paid types go through getMyWallet, which calls getBillList afterwards, so
                // balance is set before totalNum and the single callback.
                if (TextUtils.equals(billType, SurfaceSingleType.BILL99BUY.billType) || TextUtils.equals(billType, SurfaceSingleType.Bill522BUY.billType)) {
                    getMyWallet();
                } else {
                    getBillList();
                }
            }else {
                if(TextUtils.equals(billType,SurfaceSingleType.BILL99BUY.billType) || TextUtils.equals(billType,SurfaceSingleType.Bill522BUY.billType)){
                    // For paid types, totalNum is the money needed, e.g. salePrice "1.5" with
                    // orderNum 4 gives 6.0.
                    this.totalNum = BigDecimalUtils.multiply(Double.parseDouble(mBillListRes.getSalePrice()),builder.orderNum);
                }else{
                    // For other types, totalNum is the remaining sheet count of the selected bill.
                    // An empty value is normalized before parsing.
                    this.totalNum = Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(mBillListRes.getTotalNum()));
                }
                if (builder.onReqFinish != null) {
                    builder.onReqFinish.onReqFinish(this);
                }
            }
        } else {
            if(TextUtils.equals("0",builder.billCodeType)){
                 this.billType = "31";
            } else {
                this.billType = "5";
            }
        }

    }

    /**
     * Returns true outright when a bill code was supplied or the type is "31". A false result
     * comes with either a dialog or a toast.
     */
    public boolean isCanPrint() {
        if(!builder.hasBillCode){
            if (TextUtils.equals("31", this.billType)) {
                return true;
            }
            if ((TextUtils.equals(billType, SurfaceSingleType.BILL99BUY.billType) ||
                    TextUtils.equals(billType, SurfaceSingleType.Bill522BUY.billType))) {
                // Example: totalNum 6.0 against balance "5.00" shows the recharge dialog and
                // returns false.
                if(totalNum > Double.parseDouble(balance)){
                    CommonAlertDialogUtils.showCommonAlertDialog(ActivityManagerUtil.getInstance().getTopActivity(),
                            "提示", "您的钱包余额不足，请充值后再进行打印",
                            "取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }, "去充值", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // The personWallet flag is true only when the stored
                                    // preference equals "1".
                                    Router.getInstance()
                                            .build("/sto/mine/wallet/invest")
                                            .paramBoolean("personWallet", TextUtils.equals("1", SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("wallet_recharge_with_person_wallet")))
                                            .route();
                                }
                            });
                    return false;
                }
            } else {
                if (!(TextUtils.equals(billType, SurfaceSingleType.BILL99BUY.billType) ||
                        TextUtils.equals(billType, SurfaceSingleType.Bill522BUY.billType)) &&
                        builder.orderNum > totalNum) {
                    // Example: orderNum 5 with totalNum 3 shows this toast and returns false.
                    MyToastUtils.showWarnToast("该面单数量不足,请选择其他面单");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This relies on mBillListRes, which is only set when no bill code was supplied. The callback
     * runs only from the success path.
     */
    public void getBillList() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("billType", billType);
        Call<HttpResult<List<BillListRes>>> call = ApiFactory.getApiService(HomeApi.class).getBillList(ReqBodyWrapper.getReqBody(paramsMap));
        HttpManager.getInstance().execute(call, builder.requestId, new StoResultCallBack<List<BillListRes>>() {
            @Override
            public void success(List<BillListRes> billListRes) {
                if (billListRes != null && billListRes.size() > 0) {
                    // Paid types take the first entry's sale price. Other types look for the entry
                    // matching the selected bill's customer name and password. If nothing matches,
                    // totalNum keeps its earlier value (0 at first).
                    for (BillListRes bean : billListRes) {
                        boolean emptyCase = TextUtils.equals(billType, SurfaceSingleType.BILL99BUY.billType) ||
                                TextUtils.equals(billType, SurfaceSingleType.Bill522BUY.billType);//付费面单按单价乘以数量计算所需金额
                        if (emptyCase) {
                            totalNum = BigDecimalUtils.multiply(Double.parseDouble(bean.getSalePrice()), builder.orderNum);
                            break;
                        } else {
                            if (TextUtils.equals(mBillListRes.getCusName(), bean.getCusName())
                                    && TextUtils.equals(mBillListRes.getCusPwd(), bean.getCusPwd())) {
                                totalNum = Double.parseDouble(CommonUtils.checkIsEmptyReplaceZero(bean.getTotalNum()));
                                break;
                            }
                        }
                    }
                }
                // This is reached even for an empty or null list, so callers always get one
                // notification per successful request.
                if (builder.onReqFinish != null) {
                    builder.onReqFinish.onReqFinish(WaybillType.this);
                }
            }
        });
    }

    private void getMyWallet() {
        // Queries the logged-in user's wallet with the fixed role "EMPLOYEE".
        Call<HttpResult<WalletBean>> call = ApiFactory.getApiService(CommonApi.class).getMyWallet(LoginUserManager.getInstance().getUser().getId(), "EMPLOYEE");
        HttpManager.getInstance().execute(call, builder.requestId, new StoResultCallBack<WalletBean>() {
            @Override
            public void success(WalletBean walletBean) {
                if (walletBean != null) balance = walletBean.getPersonalBalance();
                // The bill list is requested even when the wallet body is null; in that case
                // balance stays at its previous value.
                getBillList();
            }
        });
    }

    /**
     * Fluent setters each return this. build() immediately runs the WaybillType constructor, which
     * may start network requests.
     */
    public static class Builder {
        private boolean isRequest;
        private int orderNum;
        private String billCodeType = "-1";
        //订单来源，如果是拼多多的散件订单，billType变成31
        private String orderSource = "";
        private OnReqFinish onReqFinish;
        /**
         * Passed to HttpManager.execute with every call this instance makes.
         */
        private String requestId;
        /**
         * When true, the constructor never reads PrintUtils and isCanPrint always passes.
         */
        private boolean hasBillCode;

        public Builder bindRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder addOrderNum(int orderNum) {
            this.orderNum = orderNum;
            return this;
        }

        public Builder addOrderSource(String orderSource) {
            this.orderSource = orderSource;
            return this;
        }

        public Builder addBillCodeType(String billCodeType) {
            this.billCodeType = billCodeType;
            return this;
        }


        public Builder request(boolean isRequest) {
            this.isRequest = isRequest;
            return this;
        }

        public Builder hasBillCode(boolean hasBillCode) {
            this.hasBillCode = hasBillCode;
            return this;
        }

        public Builder onResult(OnReqFinish onReqFinish) {
            this.onReqFinish = onReqFinish;
            return this;
        }

        public WaybillType build() {
            return new WaybillType(this);
        }
    }

    /**
     * Receives the same WaybillType instance once totalNum and balance have been filled in.
     */
    public interface OnReqFinish {
        void onReqFinish(WaybillType billType);
    }
}
