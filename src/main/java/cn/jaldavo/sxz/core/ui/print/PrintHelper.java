/*
 * Prints or submits a batch of orders one at a time and reports the outcome once. The constructor
 * takes the filled Builder and subscribes at once: each order goes through
 * BluetoothOrCloudeTransformer.dispatchPrint, and results arrive on the main thread under a
 * loading dialog tied to the requesting activity's lifecycle. Each result updates the shared
 * counters and then calls finishPrint. finishPrint uses printCode and the counters to decide when
 * to stop the subscription and call showPrintFinishDialog. That method builds the summary text,
 * shows it through finishPrintDialog as a toast or dialog, and notifies the optional listener.
 */
package cn.jaldavo.sxz.core.ui.print;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.LifecycleActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.bean.CloudPrinterBean;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.constant.EventConstant;
import cn.jaldavo.sxz.core.ui.print.bean.PrintResultBean;
import cn.jaldavo.sxz.core.utils.ActivityManagerUtil;
import cn.jaldavo.sxz.core.utils.LoadingTransformer;

import com.cainiao.wireless.sdk.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 用来直接打印
 * 1 只需传入要打印的订单就可。内部维护一个订单列表的数组list
 * 2 添加响应结果处理函数
 * 3 一单一单的打印, 内部统计打印张数
 * 4 结束后根据打印张数显示输出信息
 * 5 请求参数统一传递Builder(定义所有的参数)
 */
public class PrintHelper {
    /**
     * The same builder is read again on every result, including orderList.size(), so the list it
     * holds is expected to keep its size while the run is active.
     */
    private Builder builder;
    //打印成功计数器
    private int printSuccessCount = 0;
    //隐私面单成功计数器
    private int priacySuccessCount = 0;
    //打印失败计数器
    private int printFailedCount = 0;
    /**
     * Handle of the running subscription; finishPrint disposes it to stop processing the remaining
     * orders once the outcome is decided.
     */
    private Disposable subscribe;
    //已经处理完成的单子数
    private int index = 0;

    /**
     * Printing starts here, so building the helper is enough; orderList and requestId must already
     * be set, since both are used while the subscription is set up.
     */
    public PrintHelper(Builder builder) {
        this.builder = builder;
        iterableOrderList(builder.orderList);

    }

    private void iterableOrderList(ArrayList<OrderRes> orderResArrayList) {
        //数据的遍历 - rxjava
        //subscribe -- 订阅，处理结果
        subscribe = Observable.fromIterable(orderResArrayList)
                .compose(BluetoothOrCloudeTransformer.dispatchPrint(builder))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LoadingTransformer.loading(builder.requestId, "打印中", false))
                .compose(builder.requestId.bindToLifecycle())
                .subscribe(new Consumer<PrintResultBean>() {
                    @Override
                    public void accept(PrintResultBean printResultBean) throws Exception {
                        // A result counts as success only when its text contains 成功; any other
                        // text, such as an error message, counts as failure.
                        if (printResultBean.getResult().contains("成功")) {
                            //成功
                            printSuccessCount++;
                            // The privacy count is a subset of the success count and only changes
                            // the wording of the summary.
                            if (printResultBean.isPrivacyRule()) {
                                //隐私面单打印成功计数器
                                priacySuccessCount++;
                            }
                        } else {
                            printFailedCount++;
                        }
                        finishPrint(printResultBean.getResult());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error terminates the stream, so the run is treated as finished: index
                        // is set to size - 1 so that the increment in finishPrint makes it equal
                        // size. Example: with 5 orders and an error on the second, index becomes
                        // 4, then 5.
                        printFailedCount++;
                        index = builder.orderList.size() - 1;
                        finishPrint(throwable.getMessage());
                    }
                });
    }

    /**
     * Called once per result; index counts handled orders whatever their outcome.
     */
    private void finishPrint(String result) {
        //计数器。每次订阅处理完成一次增++++, 不管成功或失败
        index++;
        // Print mode stops at the first failure. With 3 orders where the first succeeds and the
        // second fails, index is 2 but printFailedCount is 1, so the subscription is disposed and
        // the third order never gets a result.
        if (builder.printCode == 1) {
            //有打印失败或全部处理完成时展示结果
            if (printFailedCount > 0 || index == builder.orderList.size()) {
                // Disposing stops later results from reaching accept, so the summary is not shown
                // again for the remaining orders.
                if (subscribe != null && !subscribe.isDisposed()) {
                    subscribe.dispose();
                }
                showPrintFinishDialog(result);
            }
        } else if (builder.printCode == 2) {
            // Submit mode ignores failures and finishes only after every order has produced a
            // result.
            if (index == builder.orderList.size()) {
                if (subscribe != null && !subscribe.isDisposed()) {
                    subscribe.dispose();
                }
                showPrintFinishDialog(result);
            }
        }

    }

    //展示结果的dialog
    private void showPrintFinishDialog(String result) {
        // The failed number in the text is orderList.size() minus successes, so orders skipped
        // after an early stop count as failed; in the 3-order example it reads 打印成功1单,失败2单.
        if (builder.printCode == 1) {
            if (builder.orderList.size() > 1) {
                if (priacySuccessCount > 0) {
                    finishPrintDialog("打印成功" + printSuccessCount + "单,其中部分为隐私面单\n失败" + (builder.orderList.size() - printSuccessCount) + "单");
                } else {
                    finishPrintDialog("打印成功" + printSuccessCount + "单,失败" + (builder.orderList.size() - printSuccessCount) + "单");
                }
            } else {
                if (priacySuccessCount > 0) {
                    // With a single order, the raw result text is shown, prefixed with 隐私面单 when
                    // that result was flagged isPrivacyRule.
                    finishPrintDialog("隐私面单" + result);
                } else {
                    finishPrintDialog(result);
                }
            }
        } else if (builder.printCode == 2) {
            if (builder.orderList.size() > 1) {
                if (priacySuccessCount > 0) {
                    finishPrintDialog("提交成功" + printSuccessCount + "单,其中部分为隐私面单\n失败" + (builder.orderList.size() - printSuccessCount) + "单");
                } else {
                    finishPrintDialog("提交成功" + printSuccessCount + "单,失败" + (builder.orderList.size() - printSuccessCount) + "单");
                }
            } else {
                if (priacySuccessCount > 0) {
                    finishPrintDialog("隐私面单" + result);
                } else {
                    finishPrintDialog(result);
                }
            }
        }
        // The listener receives true when at least one order succeeded, even if others failed.
        if (builder.mPrintResultListener != null) {
            builder.mPrintResultListener.printResult(printSuccessCount > 0);
        }
    }

    private void finishPrintDialog(String result) {
        // Scan printing shows a toast instead of a dialog; the toast style depends on whether any
        // order succeeded, not on whether all did.
        if (builder.scanPrint) {
            //扫码打印完成一条数据后，直接提示
            if (printSuccessCount > 0) {
                MyToastUtils.showSuccessToast(result);
            } else {
                MyToastUtils.showErrorToast(result);
            }
        } else {
            //其他地方的打印，弹窗提示结果
            if (TextUtils.equals("print_charge_wallet", result)) {
                // A result equal to print_charge_wallet replaces the summary with a two-button
                // dialog on the top activity, saying the wallet balance is too low.
                CommonAlertDialogUtils.showCommonAlertDialog(ActivityManagerUtil.getInstance().getTopActivity(),
                        "提示", "您的钱包余额不足，请充值后再进行打印", "取消",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }, "去充值", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // The wallet route gets personWallet true only when the stored
                                // wallet_recharge_with_person_wallet value is exactly "1".
                                Router.getInstance().build("/sto/mine/wallet/invest")
                                        .paramBoolean("personWallet", TextUtils.equals("1", SPUtils.getInstance(AppBaseWrapper.getApplication()).getString("wallet_recharge_with_person_wallet")))
                                        .route();
                            }
                        });
            } else {
                // The confirm handler of this dialog decides what happens to the current screen
                // after the summary.
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(builder.requestId, "提示", result, false, "确认", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The close event is posted whether or not anything failed, so a details
                        // screen is closed even after a failed print.
                        if (builder.closeOrderDetaisActivity) {
                            //如果是详情页打印, 还要关闭详情页
                            EventBus.getDefault().post(
                                    new MessageEvent<>(EventConstant.CLOSE_RECEIVE_ORDERS_DETAILS_ACTIVITY)
                            );
                        }
                        // Only a run with no failures refreshes the order list and finishes
                        // requestId; after any failure the dialog is just dismissed and the screen
                        // stays open.
                        if (printFailedCount <= 0) {
                            EventBus.getDefault().post(new MessageEvent<>(EventConstant.REFRESH_RECEIVE_ORDERS_FRAGMENT));
                            dialog.dismiss();
                            builder.requestId.finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }

    }


    //建造者模式
    public static class Builder {
        //是否为扫码打印后的单独打印提示
        protected boolean scanPrint;
        //是否要关闭详情页面
        protected boolean closeOrderDetaisActivity;

        public Builder setScanPrint(boolean scanPrint) {
            this.scanPrint = scanPrint;
            return this;
        }

        public Builder setCloseOrderDetaisActivity(boolean closeOrderDetaisActivity) {
            this.closeOrderDetaisActivity = closeOrderDetaisActivity;
            return this;
        }

        /**
         * Optional; when null, no callback follows the summary.
         */
        protected PrintResultListener mPrintResultListener;

        public Builder setPrintResultListener(PrintResultListener printResultListener) {
            mPrintResultListener = printResultListener;
            return this;
        }

        //是否预打印
        protected boolean prePrint;

        public Builder setPrePrint(boolean prePrint) {
            this.prePrint = prePrint;
            return this;
        }

        //是否是未完成状态
        protected boolean unFinish;

        public Builder setUnFinish(boolean unFinish) {
            this.unFinish = unFinish;
            return this;
        }

        /**
         * This field and the location, waybill type and printer fields below are not read by
         * PrintHelper itself; they reach the print dispatch through the builder passed to
         * dispatchPrint.
         */
        protected String bluetoothName;
        //经度
        protected String longitude;
        //纬度
        protected String latitude;
        //面单类型
        protected WaybillType waybillType;

        /**
         * This activity hosts the run. It provides the loading dialog, the lifecycle binding and
         * the summary dialog, and it is finished after an all-success confirm.
         */
        protected LifecycleActivity requestId;

        protected StoPrinterHelper stoPrinterHelper;
        //待打印的订单数据
        protected ArrayList<OrderRes> orderList;
        //1 - 打印。 2 - 提交
        public int printCode = 1;

        public CloudPrinterBean cloudPrinterBean;

        public Builder setBluetoothName(String bluetoothName) {
            this.bluetoothName = bluetoothName;
            return this;
        }

        public Builder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setWaybillType(WaybillType waybillType) {
            this.waybillType = waybillType;
            return this;
        }

        public Builder setRequestId(LifecycleActivity requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setOrderList(ArrayList<OrderRes> orderList) {
            this.orderList = orderList;
            return this;
        }

        public Builder setPrintCode(int printCode) {
            this.printCode = printCode;
            return this;
        }

        public Builder setCloudPrinterBean(CloudPrinterBean cloudPrinterBean) {
            this.cloudPrinterBean = cloudPrinterBean;
            return this;
        }

        public Builder setStoPrinterHelper(StoPrinterHelper stoPrinterHelper) {
            this.stoPrinterHelper = stoPrinterHelper;
            return this;
        }

        public PrintHelper build() {
            return new PrintHelper(this);
        }
    }

    /**
     * Called once per shown summary with whether at least one order succeeded.
     */
    public interface PrintResultListener {
        void printResult(boolean success);
    }
}
