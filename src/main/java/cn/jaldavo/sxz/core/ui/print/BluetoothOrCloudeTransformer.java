/*
 * RxJava transformers that turn a stream of OrderRes into print results. For each order, unFinish
 * requests a waybill through PrintUtils.billPrintn, then prints it on a Bluetooth printer when
 * printCode is 1 or sends it to a cloud printer otherwise. dispatchPrint picks the scheduler and
 * wraps unFinish. The Bluetooth path turns failures into stream errors, while the cloud path turns
 * them into PrintResultBean messages. After a successful print, doPrintPoint records the print
 * settings, and the Bluetooth path also uploads a print record.
 */
package cn.jaldavo.sxz.core.ui.print;

import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.bluetoothlib.StoPrinterHelper;
import cn.jaldavo.sxz.core.bean.OrderRes;
import cn.jaldavo.sxz.core.bean.OrderSucessBean;
import cn.jaldavo.sxz.core.bean.SmartOrderConfig;
import cn.jaldavo.sxz.core.ui.print.bean.PrintResultBean;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.ToolsUtil;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothOrCloudeTransformer {

	static int code;

 	public static ObservableTransformer dispatchPrint(final PrintHelper.Builder builder) {

		return new ObservableTransformer() {
			@Override
			public ObservableSource apply(Observable upstream) {
				// Only the cloud path gets its own five-thread pool; doFinally shuts it down when
				// the stream completes, fails or is disposed.
				final ExecutorService executor = builder.printCode == 1 ? null : Executors.newFixedThreadPool(5);
				return builder.printCode == 1 ?
						upstream.subscribeOn(Schedulers.io())
								.compose(unFinish(builder)) :
						upstream.subscribeOn(Schedulers.from(executor))
								.compose(unFinish(builder))
								.doFinally(new Action() {
									@Override
									public void run() throws Exception {
										executor.shutdown();
									}
								});
			}
		};
	}

	public static <T> ObservableTransformer<OrderRes, T> unFinish(final PrintHelper.Builder builder) {
		return new ObservableTransformer<OrderRes, T>() {
			@Override
			public ObservableSource apply(Observable<OrderRes> upstream) {
				return upstream.flatMap(new Function<OrderRes, ObservableSource<HttpResult<OrderSucessBean>>>() {
					@Override
					public ObservableSource<HttpResult<OrderSucessBean>> apply(OrderRes orderRes) throws Exception {
						// Requests the waybill for one order, using the shared waybillType and a
						// fixed argument of 1.
						return PrintUtils.billPrintn(orderRes.getOrderId(), builder.waybillType,1);
					}
				}).flatMap(new Function<HttpResult<OrderSucessBean>, ObservableSource<OrderSucessBean>>() {
					@Override
					public ObservableSource<OrderSucessBean> apply(HttpResult<OrderSucessBean> sucessBeanHttpResult) throws Exception {
						// The call counts as successful only when respCode is "000" and data is
						// present; then paySuccess copies the response fields into the order
						// detail.
						OrderSucessBean orderSucess = (TextUtils.equals("000",sucessBeanHttpResult.respCode) && sucessBeanHttpResult.data != null) ? sucessBeanHttpResult.data : null;
						if (orderSucess != null) {
							return Observable.just(paySuccess(orderSucess));
						} else if (builder.printCode == 1 && (TextUtils.equals("30003",sucessBeanHttpResult.respCode) || TextUtils.equals("1002",sucessBeanHttpResult.respCode))) {//充值
							return Observable.error(new Exception("print_charge_wallet"));
						} else if (builder.printCode == 1) {
							return Observable.error(new Exception(sucessBeanHttpResult.resMessage));
						} else {
							// A cloud failure becomes a bean holding only the error text and no
							// order detail, so the next step reports it as a message instead of
							// ending the stream.
							OrderSucessBean orderSucessBean = new OrderSucessBean();
							orderSucessBean.setErrorInfo(sucessBeanHttpResult != null ? sucessBeanHttpResult.resMessage :"");
							return Observable.just(orderSucessBean);
						}
					}
				}).flatMap(new Function<OrderSucessBean, ObservableSource<PrintResultBean>>() {
					@Override
					public ObservableSource<PrintResultBean> apply(OrderSucessBean orderSucessBean) throws Exception {
						if (builder.printCode == 1) {
							return Observable.just(builder.stoPrinterHelper).flatMap(new Function<StoPrinterHelper, ObservableSource<PrintResultBean>>() {
								@Override
								public ObservableSource<PrintResultBean> apply(StoPrinterHelper storPrinterHelper) throws Exception {
									boolean isSafeCodeOrder = ToolsUtil.isPrivacyRule(orderSucessBean.getOrderDetail().getPrivacyRuleCode());
									// Pre-print reports success without printing, uploading a
									// record or sending statistics.
									if (builder.prePrint) {
										return Observable.just(new PrintResultBean("预打印成功", isSafeCodeOrder));
									}
									// The international waybill JSON is parsed into a map on the
									// detail; if parsing fails, the error is logged and the map is
									// left unset.
									if (orderSucessBean.getOrderDetail() != null && !TextUtils.isEmpty(orderSucessBean.getOrderDetail().getIntlWaybill())) {
										Gson gson = new Gson();
										Map map = new HashMap<>();
										try {
											map = gson.fromJson(orderSucessBean.getOrderDetail().getIntlWaybill(), map.getClass());
											orderSucessBean.getOrderDetail().setIntWaybillMap(map);
										} catch (Exception e){
											e.printStackTrace();
										}
									}
									// The last argument is 1 when the smart_print_model flag is
									// off and 0 when it is on; the record upload and statistics
									// run only if print returns true.
									if (storPrinterHelper.print(PrintUtils.getPrintBean(orderSucessBean.getOrderDetail(), orderSucessBean),
											SmartOrderConfig.getPrintConfig("smart_print_logo", 4), !SmartOrderConfig.getPrintConfig("smart_print_model", 32) ? 1 : 0)) {
										paySuccessUpload(orderSucessBean.getOrderDetail().getOrderId(), orderSucessBean.getOrderDetail().getBillCode(), builder);
										doPrintPoint(builder.printCode,orderSucessBean,builder);
										return Observable.just(new PrintResultBean("打印成功", isSafeCodeOrder));
									} else {
										return Observable.error(new Exception("打印失败"));
									}
								}
							});
						} else {
							// When there is no bean or no order detail, the bean's error text is
							// used, or "提交失败" if there is none, with the safe-code flag false.
							if (orderSucessBean == null || orderSucessBean.getOrderDetail() == null) {
								return Observable.just(new PrintResultBean(orderSucessBean != null && !TextUtils.isEmpty(orderSucessBean.getErrorInfo()) ? orderSucessBean.getErrorInfo() : "提交失败", false));
							}
							boolean isSafeCodeOrder = ToolsUtil.isPrivacyRule(orderSucessBean.getOrderDetail().getPrivacyRuleCode());
							return PrintUtils.sendPrinterDatas(orderSucessBean.getOrderDetail(), builder.cloudPrinterBean.getPrintKey(), builder.cloudPrinterBean.getType()).flatMap(new Function<HttpResult, ObservableSource<PrintResultBean>>() {
								@Override
								public ObservableSource<PrintResultBean> apply(HttpResult httpResult) throws Exception {
									// Any respCode other than "000" yields the server message, or
									// "提交失败" when that message is empty; statistics are sent only
									// on success.
									if (httpResult == null || !TextUtils.equals("000", httpResult.respCode)) {
										return Observable.just(new PrintResultBean(TextUtils.isEmpty(httpResult.resMessage) ? "提交失败" : httpResult.resMessage, isSafeCodeOrder));
									}
									doPrintPoint(builder.printCode,orderSucessBean,builder);
									return Observable.just(new PrintResultBean("提交成功", isSafeCodeOrder));
								}
							});
						}
					}
				});
			}
		};
	}

	/**
	 * Reports the print type, the order, the bill type and the template flags, each flag as "1"
	 * when on and "2" when off. unit_mode is the inverse of template_num, so smart_print_model on
	 * gives template_num "1" and unit_mode "0".
	 */
	private static void doPrintPoint(int printType ,OrderSucessBean orderSucessBean,PrintHelper.Builder builder){
		Map<String, String> maps = new HashMap<>(10);
		maps.put("print_print_type", String.valueOf(printType));
		if (printType == 1) {
			maps.put("print_bluetooth_name", builder.bluetoothName);
		}
		maps.put("print_order_id", orderSucessBean.getOrderDetail().getOrderId());
		maps.put("print_order_no", orderSucessBean.getOrderDetail().getBillCode());
		maps.put("print_wayBill_type", PrintUtils.getBillType());
		maps.put("print_template_num", SmartOrderConfig.getPrintConfig("smart_print_model", 32) ? "1" : "2");
		maps.put("print_template_receive", SmartOrderConfig.getPrintConfig("smart_asyn_receive", 8) ? "1" : "2");
		maps.put("print_template_logo", SmartOrderConfig.getPrintConfig("smart_print_logo", 4) ? "1" : "2");
		maps.put("print_template_safe_phone", SmartOrderConfig.getPrintConfig("smart_safe_phone", 16) ? "1" : "2");
		maps.put("print_template_unit_mode", SmartOrderConfig.getPrintConfig("smart_print_model", 32) ? "0" : "1");
		StatisticUtils.customStatistic("print_print_param", maps);
	}

	/**
	 * Uploads the print record with the request id, the Bluetooth name and the location taken from
	 * the builder.
	 */
	private static void paySuccessUpload(String orderId, String billCode, PrintHelper.Builder builder) {
		PrintUtils.uploadPrintRecord(builder.requestId, orderId, billCode, builder.bluetoothName, builder.longitude, builder.latitude);
	}

	/**
	 * Changes the order detail in place: it appends "(安全号码)" to each non-empty mobile number, and
	 * uses the response's waybill number, package place and big word when present, otherwise the
	 * detail's own values. When smart_asyn_receive is on, it also calls PrintUtils.receiveExpress
	 * on the detail.
	 */
	private static OrderSucessBean paySuccess(OrderSucessBean orderSucess) {
		if (!TextUtils.isEmpty(orderSucess.getSendMobile())) {
			orderSucess.getOrderDetail().setSendMobile(orderSucess.getSendMobile() + "(安全号码)");
		}
		if (!TextUtils.isEmpty(orderSucess.getRecMobile())) {
			orderSucess.getOrderDetail().setRecMobile(orderSucess.getRecMobile() + "(安全号码)");
		}
		if (!TextUtils.isEmpty(orderSucess.getWayBillNo())) {
			orderSucess.getOrderDetail().setBillCode(orderSucess.getWayBillNo());
		} else {
			orderSucess.getOrderDetail().setBillCode(orderSucess.getOrderDetail().getBillCode());
		}

		if (!TextUtils.isEmpty(orderSucess.getPackagePlace())) {
			orderSucess.getOrderDetail().setJiBao(orderSucess.getPackagePlace());
		} else {
			orderSucess.getOrderDetail().setJiBao(orderSucess.getOrderDetail().getJiBao());
		}

		if (!TextUtils.isEmpty(orderSucess.getBigWord())) {
			orderSucess.getOrderDetail().setPrintMark(orderSucess.getBigWord());
		} else {
			orderSucess.getOrderDetail().setPrintMark(orderSucess.getOrderDetail().getPrintMark());
		}
		if (SmartOrderConfig.getPrintConfig("smart_asyn_receive", 8)) {
			PrintUtils.receiveExpress(orderSucess.getOrderDetail());
		}
		return orderSucess;
	}

}
