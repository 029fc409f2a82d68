/*
 * Builds SMS text from templates that use {{...}} placeholders, and sends SMS requests to the
 * server. The getContent overloads fill placeholders with bracketed 「...」 labels or given values
 * for display, and getSmsContent turns the 单号, 地址 and 编号 labels back into {{...}} form. The
 * network methods build a parameter map, wrap it with ReqBodyWrapper and run it through
 * HttpManager. For duplicate checks, checkDuplicate posts the requests and the reply holds the
 * non-duplicate subset. When some requests are duplicates, checkSendStatus shows a dialog and
 * passes the user's choice to SmsDuplicateCheck. Every method is static, and the class keeps no
 * state besides its constants.
 */
package cn.jaldavo.sxz.core.ui.sms;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.SmsNoticeApi;
import cn.jaldavo.sxz.core.service.request.NoErrorToastResultCallBack;
import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;
import cn.jaldavo.sxz.core.ui.sms.bean.SmsTemplateBean;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.ContextUtil;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.view.dialog.SmsSendRemindDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;

import retrofit2.Call;

public class SmsHelper {
	public static final String SMS_SOURCE = "sms_send_source";
	public static final String SEND_SMS_FROM_ORDER = "send_sms_from_order";
	public static final String TAKE_PHOTO = "takephoto";

	/**
	 * 1 为今天，其他值为 day 天前的日期
	 */
	public static String turnToDate(int day) {
		// Only 1 means today; any other value goes through setDate(-day), so day 3 gives the date
		// three days before now as yyyy-MM-dd, and day 0 also gives today.
		if (day == 1) {
			return TimeUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
		}
		return TimeUtil.getStringByFormat(setDate(-day), "yyyy-MM-dd");
	}

	/**
	 * equals is called on the constant, so a null source returns false rather than throwing.
	 */
	public static boolean fromOrder(String smsSource) {
		return SEND_SMS_FROM_ORDER.equals(smsSource);
	}
	public static boolean equalTaoBao(String type) {
		// Only the string "1" matches; a null type returns false.
		if (TextUtils.equals("1", type)) {
			return true;
		}
		return false;
	}
	/**
	 * Both must hold: the origin must be "PDD_ELECTRIC" and the type must be "1".
	 */
	public static boolean equalPddOrigin(String orderOrigin, String type) {
		return TextUtils.equals("PDD_ELECTRIC", orderOrigin) && TextUtils.equals("1", type);
	}
	public static boolean equalPdd(String type) {
		if (TextUtils.equals("2", type)) {
			return true;
		}
		return false;
	}
	public static boolean canSendPdd(String type,String sendType,boolean isTempClient) {
		if (TextUtils.equals("2", type)) {
			return true;
		}
		return false;
	}

	private static boolean havePddTemplate(String templateCode ,boolean isShowEdit ){
		// True when the code starts with "sys" or the edit view is shown; the empty check comes
		// first, so startsWith never runs on null.
		return (!TextUtils.isEmpty(templateCode) && templateCode.startsWith("sys")) || isShowEdit;
	}

	public static boolean equalTakePhoto(String type) {
		return TAKE_PHOTO.equals(type);
	}
	public static boolean sendSmsByWabillNo(String type){
		return "1".equals(type);
	}
	/**
	 * Calendar.add rolls across month and year bounds, so one day before March 1 is the last day
	 * of February.
	 */
	private static Date setDate(int day) {
		Date date = new Date();
		Calendar now = new GregorianCalendar();
		now.setTime(date);
		now.add(Calendar.DATE, day);
		return new Date(now.getTime().getTime());
	}

	/**
	 * 获取快递员手机
	 *
	 * @param user
	 * @return
	 */
	public static String getMobile(User user) {
		// user is dereferenced directly, so callers must pass a non-null user.
		return CommonUtils.checkIsEmpty(user.getMobile());
	}

	/**
	 * 获取短信内容中的 编号field
	 *
	 * @param contentSms
	 * @return
	 */
	public static String getContent(String contentSms, String mobile, String time) {
		// Null or empty template text returns "" before any replacement.
		if (TextUtils.isEmpty(contentSms)) {
			return "";
		}
		String defaultTime = getTimeDefault(time);
		// replaceAll takes a regex, so the braces are escaped; mailNo, address and no become fixed
		// labels, e.g. "取件{{no}}" becomes "取件「编号」".
		contentSms = contentSms.replaceAll("\\{\\{mailNo\\}\\}", "「单号」");
		contentSms = contentSms.replaceAll("\\{\\{address\\}\\}", "「地址」");
		contentSms = contentSms.replaceAll("\\{\\{postmanMobile\\}\\}", CommonUtils.checkIsEmpty(mobile));
		contentSms = contentSms.replaceAll("\\{\\{no\\}\\}", "「编号」");
		contentSms = contentSms.replaceAll("\\{\\{time\\}\\}", defaultTime);

		return contentSms;
	}



	/**
	 * For example, "18:00" becomes "「18:00」", and an empty or null time falls back to the label
	 * "「时间」".
	 */
	private static String getTimeDefault(String time) {
		if (!TextUtils.isEmpty(time)) {
			return "「" + time + "」";
		}
		return "「时间」";
	}

	/**
	 * 获取短信内容中的 地址field
	 *
	 * @param contentSms
	 * @return
	 */
	public static String getContent(String contentSms, String address, String mobile, String time) {
		if (TextUtils.isEmpty(contentSms)) {
			return "";
		}
		// Unlike the three-argument overload, {{address}} here is filled with the given address
		// wrapped in 「」 rather than the 地址 label.
		String defaultTime = getTimeDefault(time);
		contentSms = contentSms.replaceAll("\\{\\{mailNo\\}\\}", "「单号」");
		// replaceAll reads the second argument as a replacement pattern, so the address is quoted
		// to copy a $ or backslash in it literally.
		contentSms = contentSms.replaceAll("\\{\\{address\\}\\}", Matcher.quoteReplacement("「" + address + "」"));
		contentSms = contentSms.replaceAll("\\{\\{postmanMobile\\}\\}", CommonUtils.checkIsEmpty(mobile));
		contentSms = contentSms.replaceAll("\\{\\{no\\}\\}", "「编号」");
		contentSms = contentSms.replaceAll("\\{\\{time\\}\\}", defaultTime);

		return contentSms;
	}


	/**
	 * 处理具体填写的内容，找到「地址」，替换为输入的地址
	 *
	 * @param content 短信内容
	 * @param address 手动输入/扫描的内容
	 * @return
	 */
	public static String replaceAddress(String content, String address) {
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		// Every 「地址」 in the text is replaced, so "送至「地址」" with address "A栋" becomes "送至「A栋」".
		content = content.replaceAll("\\「地址\\」", "「" + address + "」");// 替换的时候需要加转义字符
		return content;
	}


	/**
	 * 客户端显示要将keyword转化成对应的文字
	 *
	 * @param smsTemplate 短信的模板
	 * @param mobile      取件快递员的电话
	 * @return
	 */
	public static String getContent(SmsTemplateBean smsTemplate, String mobile) {
		// A null bean or an empty template value returns "".
		if (smsTemplate == null || TextUtils.isEmpty(smsTemplate.getTemplateValue())) {
			return "";
		}
		// Empty address and time fields fall back to the labels 「地址」 and 「时间」; otherwise the
		// bean's own value is wrapped, e.g. "A栋" becomes "「A栋」".
		String address = "「" + (TextUtils.isEmpty(smsTemplate.getAddress()) ? "地址" : smsTemplate.getAddress()) + "」";
		String time = "「" + (TextUtils.isEmpty(smsTemplate.getTime()) ? "时间" : smsTemplate.getTime()) + "」";

		String smsContentTemp = smsTemplate.getTemplateValue();
		smsContentTemp = smsContentTemp.replaceAll("\\{\\{mailNo\\}\\}", "「单号」");
		smsContentTemp = smsContentTemp.replaceAll("\\{\\{address\\}\\}", address);
		smsContentTemp = smsContentTemp.replaceAll("\\{\\{postmanMobile\\}\\}", CommonUtils.checkIsEmpty(mobile));
		smsContentTemp = smsContentTemp.replaceAll("\\{\\{no\\}\\}", "「编号」");
		smsContentTemp = smsContentTemp.replaceAll("\\{\\{time\\}\\}", time);

		return smsContentTemp;
	}

    /**
     * 是否可以编辑
     * 有文本 可以编辑
     *
     * @param content
     * @return
     */
	public static boolean canEdit(String content) {
		return !TextUtils.isEmpty(content);
	}

	/**
	 * 将「编号」转换为{{编号}}
	 *
	 * @param contentSms
	 * @return
	 */
	public static String getSmsContent(String contentSms) {
		if (TextUtils.isEmpty(contentSms)) {
			return "";
		}
		// Only the 单号, 地址 and 编号 labels are converted, so "「编号」已到" becomes "{{编号}}已到"; the time
		// and mobile text stay as they are.
		contentSms = contentSms.replaceAll("\\「单号\\」", "{{单号}}");
		contentSms = contentSms.replaceAll("\\「地址\\」", "{{地址}}");
		contentSms = contentSms.replaceAll("\\「编号\\」", "{{编号}}");
		return contentSms;
	}


	/**
	 * Employee type 2 counts as temporary; with no logged-in user the result is false, never null.
	 */
	public static Boolean checkIsTempEmployee() {
		User user = LoginUserManager.getInstance().getUser();
		if (user != null) {
			return user.getEmployeeType() == 2;
		}
		return false;
	}

	/**
	 * 批量发短信
	 *
	 * @param list
	 * @param msgTemplateId
	 */
	public static void sendMsm(List<ScanDataTemp> list, String msgTemplateId, String msgContent, String mobile, boolean hasLine) {
		// A null or empty list sends nothing.
		if (ListUtils.isEmpty(list)) {
			return;
		}

		List<SendSmsReq> smsReqs = new ArrayList<>();
		SendSmsReq smsReq;
		// Builds one request per scanned item, taking the mail number from the waybill and putting
		// msgContent in each address field.
		for (ScanDataTemp item : list) {
			smsReq = new SendSmsReq();
			smsReq.setMailNo(item.getWaybillNo());
			smsReq.setReceiverNumber(item.getWaybillNo());
			smsReq.setAddress(msgContent);
			smsReqs.add(smsReq);
		}
		Map<String, Object> params = new WeakHashMap<>();
		params.put("postmanMobile", mobile);
		// With no template id, one of two built-in sys template codes is chosen by hasLine;
		// otherwise the given id is sent as is.
		if (TextUtils.isEmpty(msgTemplateId)) {
			if (hasLine) {
				params.put("templateCode", "sys_template_1075358850368413696");
			} else {
				params.put("templateCode", "sys_template_958378156510167040");
			}
		} else {
			params.put("templateCode", msgTemplateId);
		}
		params.put("sendType", 2);
		params.put("templateParams", smsReqs);
		params.put("source", 2);
		Call call = ApiFactory.getApiService(SmsNoticeApi.class).sendMessage(ReqBodyWrapper.getReqBody(params));
		// No tag and no callback are passed, so the caller is not told how the send turned out.
		HttpManager.getInstance().execute(call, null, null);
	}

	public static void deleteTemplate(String templateCode,Object tag,BaseResultCallBack callBack){
		Map<String, Object> params = new HashMap<>();
		params.put("templateCode",templateCode);
		// Only the template code is sent; tag and callBack are passed through so the caller gets
		// the result.
		Call call = ApiFactory.getApiService(SmsNoticeApi.class).deleteTemplateByCode(ReqBodyWrapper.getReqBody(params));
		HttpManager.getInstance().execute(call, tag,  callBack);
	}


	/**
	 * 是否需要弹出编辑弹窗
     * 本人签收或签收人类型为4时可以编辑
	 * @param signType
     * @param signPerson
     * @return
     */
	public static boolean onDoorWay(String signType, RespSignPersonBean signPerson) {
		// && binds tighter than ||, so an empty signType is always false; otherwise it is true for
		// signPerson type "4" or a signType starting with "本人".
		return !TextUtils.isEmpty(signType) && (signPerson!=null&& TextUtils.equals("4",signPerson.getSignType()) || signType.startsWith("本人"));
	}

    /**
     * 是否属于本人/家人/朋友签收
     * @param signType
     * @return
     */
	public static boolean personSign(String signType) {
		// This is a prefix match, so "本人签收" or "家人代收" qualifies.
		return !TextUtils.isEmpty(signType) && (signType.startsWith("本人") || signType.startsWith("朋友") || signType.startsWith("家人"));
	}

	/**
	 * 检查发送短信是否存在重复
	 * @param requestList
     */
	public static void checkDuplicate(Context mContext,List<SendSmsReq> requestList, SmsDuplicateCheck duplicateCheck) {
		Map<String, Object> params = new HashMap<>();
		params.put("templateParams",requestList);
		CommonLoadingDialog loadingDialog = new CommonLoadingDialog(mContext);
		// The loading dialog is passed to the callback, and only the request list is sent.
		Call call = ApiFactory.getApiService(HomeApi.class).sendCheck(ReqBodyWrapper.getReqBody(params));
		HttpManager.getInstance().execute(call, new NoErrorToastResultCallBack<List<SendSmsReq>>(loadingDialog) {

			@Override
			public void success(List<SendSmsReq> resp) {
				// Stops if the screen is closing, so no callback or dialog runs on a dead context.
				if (ContextUtil.isFinishing(mContext)) {
					return;
				}
				// The reply lists the requests that are not duplicates. For example, sending 5 and
				// getting back 3 means 2 are duplicates and the dialog is shown; getting back none
				// means all are duplicates.
				if(duplicateCheck == null) return;
				//resp 为不重复的短信列表
				if(ListUtils.isEmpty(resp)){
					//全部重复
					checkSendStatus(mContext,requestList,resp,duplicateCheck);
				}else{
					// Only the sizes are compared, so getting back as many items as were sent
					// counts as no duplicates.
					if(resp != null && resp.size() == requestList.size()){
						//都不重复
						duplicateCheck.noDuplicate(requestList);
					}else{
						//部分重复
						checkSendStatus(mContext,requestList,resp,duplicateCheck);
					}
				}
			}



			// If the check fails, it is treated as passed and the full list goes to noDuplicate,
			// so sending still goes ahead.
			@Override
			public void onFailure(int code, String msg) {
				if (ContextUtil.isFinishing(mContext)) {
					return;
				}
				if(duplicateCheck != null){
					duplicateCheck.noDuplicate(requestList);
				}
			}

			// Handles a string error code the same way as the int version above.
			@Override
			public void onFailure(String code, String msg) {
				if (ContextUtil.isFinishing(mContext)) {
					return;
				}
				if(duplicateCheck != null){
					duplicateCheck.noDuplicate(requestList);
				}
			}
		});

	}

	/**
	 * 给出提示
	 * @param allSmsList 所有的短信列表
	 * @param noDuplicateList 不重复的短信列表
     */
	public static void checkSendStatus(Context context,List<SendSmsReq> allSmsList, List<SendSmsReq> noDuplicateList, SmsDuplicateCheck duplicateCheck) {
		// The guards run in order: with no callback, an empty list or a closing screen, no dialog
		// is shown.
		if(duplicateCheck == null) return;
		if(ListUtils.isEmpty(allSmsList)) return;
		if (ContextUtil.isFinishing(context)) {
			return;
		}
		SmsSendRemindDialog smsSendDialog = new SmsSendRemindDialog(context);
		// Duplicates are all requests minus the returned ones; a null or empty reply counts as 0,
		// so 4 requests with none returned gives 4.
		int sendCount = allSmsList.size() - (ListUtils.isNotEmpty(noDuplicateList) ? noDuplicateList.size() : 0);
		String content = "有%d票运单今日已发送过通知，是否继续请确认";
		String charContent = String.format(content, sendCount);
		SpannableString spannableString = new SpannableString(charContent);
		// Colours the count digits inside the message.
		SpannableString span = CommonUtils.matcherSpannerString(CommonUtils.getColor(R.color.color_FF6f00), spannableString, String.valueOf(sendCount));
		smsSendDialog.setContent(span);
		smsSendDialog.setLeftContent("全部发送");
		smsSendDialog.setRigthContent("忽略并发送");
		// onConfirm passes only the non-duplicate list and the number skipped; onCancel passes the
		// full list with 0 skipped.
		smsSendDialog.setOnResultListener(new SmsSendRemindDialog.OnResultListener() {
			@Override
			public void onConfirm() {//跳过
				duplicateCheck.skipSend(noDuplicateList,sendCount);
			}

			@Override
			public void onCancel() {//全部发送
				duplicateCheck.allSend(allSmsList,0);
			}
		});

		smsSendDialog.show();
	}

	/**
	 * 发送催提通知
	 * @param requestList
	 */
	public static void sendTitokDetailSms(List<SendSmsReq> requestList,String mobile) {
		// An empty list sends nothing.
		if(ListUtils.isEmpty(requestList)){
			return;
		}
		Map<String, Object> params = new WeakHashMap<>();
		params.put("templateParams", requestList);
		params.put("postmanMobile", mobile);
		params.put("sendType", 2);
		Call call = ApiFactory.getApiService(SmsNoticeApi.class).sendRetainedMessage(ReqBodyWrapper.getReqBody(params));
		// Only success is handled here, with a toast; failures go to StoResultCallBack's own
		// handling.
		HttpManager.getInstance().execute(call, null, new StoResultCallBack<HashMap<String, Object>>() {
			@Override
			public void success(HashMap<String, Object> response) {
				MyToastUtils.showSuccessToast("催提短信已发");
			}
		});
	}

	/**
	 * 非拼多多订单
	 * @param waybillType
	 */
	public static boolean noPddWaybill(int waybillType) {
		// Type 1 means pddWaybill and type 2 means pddAndOtherWaybill, so any other value, such as
		// 0 or 3, counts as non-PDD.
		return waybillType != 2 && waybillType != 1;
	}
	/**
	 * 拼多多+其他
	 * @param waybillType
	 */
	public static boolean pddAndOtherWaybill(int waybillType) {
		return waybillType == 2;
	}
	/**
	 * 拼多多
	 * @param waybillType
	 */
	public static boolean pddWaybill(int waybillType) {
		return waybillType == 1;
	}
}
