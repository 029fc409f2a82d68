/*
 * Static helpers for the delivery list screens: they request delivery data from two HTTP services,
 * keep and read selection flags on Delivery objects and on address groups, and turn selected items
 * into request objects for the SMS and phone-query flows. Selection state lives on the Delivery
 * and DeliveryAddressResolveBean objects, so the select-all methods must run before the counting
 * and collecting methods that read those flags. The shared static Max_Check_Count caps how far the
 * select-all and all-checked checks walk. The remaining helpers decorate list rows, open action
 * sheets and popups, decrypt a server reply and match checked items against local records that
 * have not been uploaded.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonLoadingDialog;
import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.android.base.http.StoResultCallBack;
import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.BaseResultCallBack;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.Base64;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.BaseScanDbEngine;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.sxz.base.bean.SortationCodeContentBean;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.upload.UploadFactory;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.DeliveryAddressResolveBean;
import cn.jaldavo.sxz.core.bean.DeliveryGroupWrapEntity;
import cn.jaldavo.sxz.core.cainiao.MobileBean;
import cn.jaldavo.sxz.core.engine.service.HomeApi;
import cn.jaldavo.sxz.core.engine.service.HomeLinkApi;
import cn.jaldavo.sxz.core.tracker.PageEventEnum;
import cn.jaldavo.sxz.core.ui.delivery.bean.FilterduplicateBean;
import cn.jaldavo.sxz.core.ui.delivery.bean.SmsGoalBean;
import cn.jaldavo.sxz.core.ui.sms.bean.SendSmsReq;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.DateUtils;
import cn.jaldavo.sxz.core.utils.ListUtils;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.QueryPhoneByWayBillUtils;
import cn.jaldavo.sxz.core.utils.StatisticService;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.log.PageEventTrackerUtils;
import cn.jaldavo.sxz.core.view.BottomSheetDialogHelper;
import cn.jaldavo.sxz.core.view.DeliveryLabelView;
import cn.jaldavo.sxz.core.view.RoundTextView;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import retrofit2.Call;

public class DeliveryHelper {

    /**
     * Wraps the caller's params into a request body and hands the call to HttpManager under the
     * given tag, which the callback and request lifecycle are bound to.
     */
    public static void getDeliveryFromServer(Object tag, WeakHashMap<String, Object> params, BaseResultCallBack<HttpResult<DeliveryBean>> callback) {
        Call call = ApiFactory.getApiService(HomeApi.class).getDeliveryList(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callback);
    }

    /**
     * Builds the query from the logged-in user. If no user is logged in, nothing is sent and the
     * callback is never invoked, so callers cannot rely on a reply.
     */
    public static void getDeliveryListFromServer(Object tag, String scanType, String date, BaseResultCallBack<HttpResult<List<Delivery>>> callback) {
        User mUser = LoginUserManager.getInstance().getUser();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (mUser != null) {
            // Both branches write the same map key, so only one identity value is sent: the real
            // name for scan type 710, the user code for every other type.
            if (TextUtils.equals(scanType, "710")) {//710扫描类型传用户姓名
                params.put("", mUser.getRealName());
            } else {
                params.put("", mUser.getCode());
            }
            params.put("companyName", mUser.getCompanyName());
            params.put("date", date);
            params.put("scanType", scanType);
            // Logs the full parameter JSON at error level before the request is sent.
            Log.e("delivery", GsonUtils.toJson(params));
            // This API takes the parameters as a JSON string rather than a wrapped request body.
            Call call = LinkApiFactory.getApiService(HomeLinkApi.class).getDeliveryList(GsonUtils.toJson(params));
            HttpManager.getInstance().execute(call, tag, callback);
        }
    }

    /**
     * Groups deliveries by receiver address. LinkedHashMap keeps the groups in the order each
     * address first appears, so inputs A, B, A give {A: [first, third], B: [second]}. A null or
     * empty input yields an empty map, never null.
     */
    public static LinkedHashMap<String, List<Delivery>> groupByAddress(List<Delivery> deliveries) {
        LinkedHashMap<String, List<Delivery>> linkedHashMap = new LinkedHashMap<>();
        if (deliveries != null && deliveries.size() > 0) {
            for (Delivery delivery : deliveries) {
                List<Delivery> items = linkedHashMap.get(delivery.getReceiverAddress());
                if (items == null) {
                    items = new ArrayList<Delivery>();
                    items.add(delivery);
                    linkedHashMap.put(delivery.getReceiverAddress(), items);
                } else {
                    items.add(delivery);
                }
            }
        }
        return linkedHashMap;
    }

    /**
     * Walks items in order and returns false at the first unchecked one. It returns true once
     * Max_Check_Count checked items have been seen, so with a cap of 200, an item unchecked at
     * position 210 is never looked at. An empty list returns true. Sub-records are not examined.
     */
    public static boolean isAllChecked(List<Delivery> deliveries) {
        int count = 0;
        for (Delivery d : deliveries) {
            if (!d.isChecked()) {
                return false;
            } else {
                count++;
                if (count >= Max_Check_Count) {
                    break;
                }
            }
        }

        return true;
    }

    //选择数量
    public static int getCheckedCount(List<Delivery> deliveries) {
        int count = 0;
        for (Delivery d : deliveries) {
            if (ListUtils.isNotEmpty(d.getSubRecords())) {
                for (Delivery subDelivery : d.getSubRecords()) {
                    if (subDelivery.isChecked()) {
                        count++;
                    }
                }
            } else {
                if (d.isChecked()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Collects the same leaf items that getCheckedCount counts, in list order, so the size of this
     * result equals that count for the same list.
     */
    public static List<Delivery> getCheckedData(List<Delivery> deliveries) {
        List<Delivery> checkedList = new ArrayList<>();
        for (Delivery d : deliveries) {
            if (ListUtils.isNotEmpty(d.getSubRecords())) {
                for (Delivery subDelivery : d.getSubRecords()) {
                    if (subDelivery.isChecked()) {
                        checkedList.add(subDelivery);
                    }
                }
            } else {
                if (d.isChecked()) {
                    checkedList.add(d);
                }
            }
        }
        return checkedList;
    }

    /**
     * Shared, mutable cap read by isAllChecked, setAdressCheckAll, isAdressAllChecked and
     * setCheckAll. Changing it changes where every one of those loops stops.
     */
    public static int Max_Check_Count = 200;

    /**
     * Flattens the address groups into one list of leaf items: a parent with sub-records is
     * replaced by its children, and the parent itself is left out. When isReset is true, check
     * flags on parents and children are cleared as a side effect on the shared objects. Null or
     * empty data returns null, not an empty list.
     */
    public static List<Delivery> getDeliveryFromAdress(List<DeliveryAddressResolveBean> data, boolean isReset) {
        List<Delivery> deliveryList = null;
        List<Delivery> deliveries = null;
        if (data != null && data.size() > 0) {
            deliveryList = new ArrayList<>();
            for (DeliveryAddressResolveBean bean : data) {
                deliveries = bean.getDeliveries();
                for (Delivery delivery : deliveries) {
                    if (isReset) {
                        delivery.setChecked(false);
                    }
                    if (ListUtils.isNotEmpty(delivery.getSubRecords())) {
                        for (Delivery subDelivery : delivery.getSubRecords()) {
                            if (isReset) {
                                subDelivery.setChecked(false);
                            }
                        }
                        deliveryList.addAll(delivery.getSubRecords());
                    } else {
                        deliveryList.add(delivery);
                    }
                }
            }
        }
        return deliveryList;
    }

    /**
     * Counts top-level deliveries that are both checked and auto-ticked. Sub-records are not
     * inspected, unlike the leaf-based counters.
     */
    public static int getDetainAutoSelectCount(List<DeliveryAddressResolveBean> data) {
        int count = 0;
        List<Delivery> deliveries = null;
        if (data != null && data.size() > 0) {
            for (DeliveryAddressResolveBean bean : data) {
                deliveries = bean.getDeliveries();
                for (Delivery delivery : deliveries) {
                    if (delivery.isChecked() && delivery.isCheckAutoTick()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Builds one SendSmsReq per checked top-level delivery, passing the waybill number as both
     * constructor arguments. Returns null for null or empty input.
     */
    public static List<SendSmsReq> getSmsList(List<DeliveryAddressResolveBean> data) {
        List<SendSmsReq> sendSmsReqs = null;
        List<Delivery> deliveries = null;
        if (data != null && data.size() > 0) {
            sendSmsReqs = new ArrayList<SendSmsReq>();
            for (DeliveryAddressResolveBean bean : data) {
                deliveries = bean.getDeliveries();
                for (Delivery delivery : deliveries) {
                    if (delivery.isChecked()) {
                        SendSmsReq req = new SendSmsReq(delivery.getWaybillNo(), delivery.getWaybillNo());
                        sendSmsReqs.add(req);
                    }
                }
            }
        }
        return sendSmsReqs;
    }

    /**
     * Reads only top-level deliveries in each group and pairs each checked one's receiver mobile
     * with its waybill number. Empty data gives an empty list.
     */
    public static List<MobileBean> getMobileBeanList(List<DeliveryGroupWrapEntity> data) {
        List<MobileBean> mobileBeans = new ArrayList<>();
        List<Delivery> deliveries = null;
        for (DeliveryGroupWrapEntity bean : data) {
            deliveries = bean.getDelivery();
            for (Delivery delivery : deliveries) {
                if (delivery.isChecked()) {
                    MobileBean bean1 = new MobileBean();
                    bean1.setMobile(delivery.getReceiverMobile());
                    bean1.setWaybillNo(delivery.getWaybillNo());
                    mobileBeans.add(bean1);
                }
            }
        }
        return mobileBeans;
    }

    /**
     * Turns checked items into ScanDataTemp rows holding mobile and waybill. An item whose
     * checkPreorderType result equals the literal compared here is counted and left out, and one
     * info toast reports how many were left out. Returns null for null or empty input.
     */
    public static List<ScanDataTemp> getScanDataTempList(List<Delivery> data) {
        List<ScanDataTemp> scanDataTempList = null;
        int count = 0;
        if (data != null && data.size() > 0) {
            scanDataTempList = new ArrayList<ScanDataTemp>();
            for (Delivery delivery : data) {
                if (delivery.isChecked()) {
                    if (TextUtils.equals("", checkPreorderType(delivery))) {
                        count++;
                    } else {
                        ScanDataTemp scanDataTemp = new ScanDataTemp();
                        scanDataTemp.setReceiverMobile(delivery.getReceiverMobile());
                        scanDataTemp.setWaybillNo(delivery.getWaybillNo());
                        scanDataTempList.add(scanDataTemp);
                    }
                }
            }
            if (count > 0) {
                MyToastUtils.showInfoToast(String.format("存在%d个拦截件，已忽略", count));
            }
        }
        return scanDataTempList;
    }

    /**
     * Shallow copy: the new list can be changed without touching the caller's list, but the
     * Delivery objects are shared.
     */
    public static List<Delivery> getData(List<Delivery> data) {
        List<Delivery> deliveries = new ArrayList<>();
        for (Delivery delivery : data) {
            deliveries.add(delivery);
        }
        return deliveries;
    }

    //获取地址管理list的选中数量
    public static int getAdressCheckedCount(List<DeliveryAddressResolveBean> deliveryAddressResolveBeans) {
        int count = 0;
        if (deliveryAddressResolveBeans != null && deliveryAddressResolveBeans.size() > 0) {
            for (DeliveryAddressResolveBean data : deliveryAddressResolveBeans) {
                for (Delivery d : data.getDeliveries()) {
                    if (ListUtils.isNotEmpty(d.getSubRecords())) {
                        for (Delivery subDelivery : d.getSubRecords()) {
                            if (subDelivery.isChecked()) {
                                count++;
                            }
                        }
                    } else {
                        if (d.isChecked()) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * count is the running leaf total across all groups, and temp is the leaf total inside the
     * current group. After each delivery, the group's partial-check flag is cleared and the cap is
     * tested. Example with cap 200 and two groups of 150 plain deliveries, checking: group one
     * finishes at count 150 and is marked checked. In group two, count reaches 200 after 50
     * deliveries; temp 50 does not equal 150, so group two is marked unchecked but partially
     * checked, and the method returns with its other 100 deliveries untouched.
     */
    public static void setAdressCheckAll(List<DeliveryAddressResolveBean> deliveryAddressResolveBeans, boolean isChecked) {
        int count = 0;
        if (deliveryAddressResolveBeans != null && deliveryAddressResolveBeans.size() > 0) {
            for (DeliveryAddressResolveBean data : deliveryAddressResolveBeans) {
                int temp = 0;
                for (Delivery delivery : data.getDeliveries()) {
                    // The parent's flag is set as well as its children's, so parent and children
                    // stay consistent.
                    delivery.setChecked(isChecked);
                    //带子级的操作
                    if (ListUtils.isNotEmpty(delivery.getSubRecords())) {
                        for (Delivery subDelivery : delivery.getSubRecords()) {
                            subDelivery.setChecked(isChecked);
                            count++;
                            temp++;
                        }
                    } else {
                        count++;
                        temp++;
                    }

                    data.setNotAllCheck(false);
                    // Hitting the cap ends the whole method, not just this group, so later groups
                    // keep their previous flags.
                    if (count >= Max_Check_Count) {
                        if (isChecked) {
                            MyToastUtils.showWarnToast("" + Max_Check_Count + "");
                        }
                        // temp counts leaf items, while the group's getDeliveries size counts
                        // top-level deliveries; the group is marked fully checked only when the
                        // two are equal.
                        if (temp == data.getDeliveries().size()) {
                            data.setCheck(isChecked);
                            data.setNotAllCheck(false);
                            return;
                        } else {
                            data.setCheck(false);
                            data.setNotAllCheck(isChecked);
                            return;
                        }
                    } else {
                        data.setCheck(isChecked);
                    }
                }
            }
        }
    }

    /**
     * Tests group flags, not delivery flags. A group with at least one delivery that is not marked
     * checked makes this return false, while a group with no deliveries is skipped. count totals
     * deliveries across groups, and the cap check after each group stops the scan, so groups past
     * the cap are treated as checked. An empty list returns true.
     */
    public static boolean isAdressAllChecked(List<DeliveryAddressResolveBean> adresslist) {
        int count = 0;
        for (DeliveryAddressResolveBean bean : adresslist) {
            List<Delivery> deliveries = null;
            deliveries = bean.getDeliveries();
            for (Delivery delivery : deliveries) {
                if (!bean.isChecked()) {
                    return false;
                } else {
                    count++;
                }
            }
            if (count >= Max_Check_Count) {
                break;
            }
        }
        return true;
    }

    /**
     * Sets the flag on each item and on all of its children, counting leaves. The cap is tested
     * only after a whole item is done, so it can be overshot: at count 198, a parent with 5
     * children is fully set, reaching 203, before the loop stops.
     */
    public static void setCheckAll(List<Delivery> list, boolean isAllCheck) {
        int count = 0;
        for (Delivery data : list) {
            //带子级的操作
            if (ListUtils.isNotEmpty(data.getSubRecords())) {
                data.setChecked(isAllCheck);
                for (Delivery delivery : data.getSubRecords()) {
                    delivery.setChecked(isAllCheck);
                    count++;
                }
            } else {
                data.setChecked(isAllCheck);
                count++;
            }
            if (count >= Max_Check_Count) {
                if (isAllCheck) {
                    MyToastUtils.showWarnToast("" + Max_Check_Count + "");
                }
                break;
            }
        }
    }

    /**
     * The item labels decide the sheet length: two entries by default, and for scan type 790 two
     * entries with the address-manager button or one without it. Click positions map to actions in
     * the listener. The context is cast to Activity for tracking, so callers must pass an
     * Activity.
     */
    public static void showMoreDialog(Context context, List<Delivery> selectData, String scanType, boolean isAdressManagerBt) {
        String[] items = {
                "",
                "",
        };
        if (TextUtils.equals("790", scanType)) {
            if (isAdressManagerBt) {
                items = new String[]{
                        "",
                        "",
                };
            } else {
                items = new String[]{
                        "",
                };
            }
        }

        List<String> itemList = Arrays.asList(items);
        BottomSheetDialogHelper.OnItemClickListener listener = new BottomSheetDialogHelper.OnItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                switch (position) {
                    case 0:// 短信
                        PageEventTrackerUtils.eventTracker((Activity) context, PageEventEnum.SMS_SEND_EVENT, "");
                        StatisticUtils.clickStatistic("btn_x_batch_send_sms");
                        // Only selected items that pass the preorder filter in getScanDataTempList
                        // are sent for the phone lookup.
                        QueryPhoneByWayBillUtils.getPhoneByMailNos(context, getScanDataTempList(selectData));
                        break;
                    case 1:
                        PageEventTrackerUtils.eventTracker((Activity) context, PageEventEnum.SMS_NOTICE_EVENT, "");
                        // For scan type 790 on the address-manager path, this shows an alert
                        // instead of starting the lookup.
                        if (isAdressManagerBt && TextUtils.equals("790", scanType)) {
                            CommonAlertDialogUtils.showOneActionCommonAlertDialog(context,
                                    "为避免快件遗失风险，未出库快件请联系代收方确认客户是否已取。如客户已取请要求代收方及时做出库记录。", "");

                        } else {
                            StatisticUtils.clickStatistic("btn_x_batch_send_yunhu");
                            QueryPhoneByWayBillUtils.getPhoneByMailNos(context, getScanDataTempList(selectData), true, true);
                        }
                        break;
                    default:
                        StatisticUtils.clickStatistic("btn_x_batch_cancel");
                        break;
                }
            }
        };
        new BottomSheetDialogHelper(itemList, context).setOnItemClickListener(listener);

    }

    //解密
    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        byte[] bytes = new byte[0];
        Base64.Decoder decoder = Base64.getDecoder();
        try {
            bytes = decrypt(decoder.decode(value.getBytes()), "".getBytes("UTF-8"));
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a DES key from the raw key bytes through SecretKeyFactory and decrypts the whole
     * input in one doFinal call. DESKeySpec and doFinal throw on bad key length, padding or data,
     * and those exceptions reach the caller.
     */
    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        // 正式执行解密操作
        return cipher.doFinal(src);
    }


    //获取pageCode 的内容
    public static void getNoticeContent(Object tag, String pageCode, StoResultCallBack<RemindBean> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCode", pageCode);
        params.put("source", "");
        Call call = ApiFactory.getApiService(HomeApi.class).getNoticeContent(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callBack);
    }

    //获取短信目标量
    public static void getDeliverySmsGoal(Object tag, StoResultCallBack<SmsGoalBean> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        Call call = ApiFactory.getApiService(HomeApi.class).queryNotificationGoal(ReqBodyWrapper.getReqBody(params));
        HttpManager.getInstance().execute(call, tag, callBack);
    }

    //查询预售类型
    public static String checkPreorderType(Delivery delivery) {
        if (delivery == null) {
            return "";
        }
        //适用于有尾款的
        boolean isTail = false;
        if (delivery.getTagList() != null && delivery.getTagList().size() > 0) {
            for (String tag : delivery.getTagList()) {
                if (TextUtils.equals("PRE_SALE_TAG", tag)) {
                    isTail = true;
                }
            }
        }
        if (isTail) {
            if (TextUtils.equals("0", delivery.getTailMoneyPayStatus())) {
                return "";
            } else if (TextUtils.equals("1", delivery.getTailMoneyPayStatus())) {
                return "";
            }
        }
        return "";
    }

    //判断该条属性中是否包含该字段
    public static boolean checkHasTag(String tag1, Delivery delivery) {
        boolean isHasTag = false;
        if (delivery != null) {
            if (delivery.getTagList() != null && delivery.getTagList().size() > 0) {
                for (String tag : delivery.getTagList()) {
                    if (TextUtils.equals(tag1, tag)) {
                        isHasTag = true;
                        break;
                    }
                }
            }
        }
        return isHasTag;
    }

    //tag筛选后的数据
    public static List<Delivery> removePreData(List<Delivery> list) {
        List<Delivery> deliveryList = null;
        if (list != null && list.size() > 0) {
            deliveryList = new ArrayList<>();
            int count = 0;
            for (Delivery delivery : list) {
                if (!TextUtils.equals("", checkPreorderType(delivery))) {
                    deliveryList.add(delivery);
                    count++;
                }
            }
            if (count < list.size()) {
                MyToastUtils.showInfoToast(String.format("存在%d个拦截件，已忽略", list.size() - count));
            }
        }
        return deliveryList;
    }

    //是否为代收款
    public static boolean isCod(Delivery delivery) {
        if (delivery != null) {
            if (delivery.getServiceTypeList() != null && delivery.getServiceTypeList().size() > 0) {
                for (String type : delivery.getServiceTypeList()) {
                    if (TextUtils.equals("", type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //是否为到付
    public static boolean isFreightCollect(Delivery delivery) {
        boolean isDaoFu = false;
        if (delivery != null) {
            if (delivery.getServiceTypeList() != null && delivery.getServiceTypeList().size() > 0) {
                for (String type : delivery.getServiceTypeList()) {
                    if (TextUtils.equals("FREIGHT_COLLECT", type)) {
                        isDaoFu = true;
                    }
                }
            }
        }
        return isDaoFu;
    }

    //设置标签
    public static void setLabel(Context context, DeliveryLabelView labelView, TextView cloudStatus, Delivery delivery) {
        if (delivery != null && delivery.getOrderTagVoList() != null && delivery.getOrderTagVoList().size() > 0) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setLabel(delivery.getOrderTagVoList(), delivery.getCloudCallStatus(), cloudStatus);
            if (cloudStatus != null) {
                cloudStatus.setVisibility(View.VISIBLE);
            }
        } else {
            // The icon branch needs a non-null view, context and delivery; if any is missing,
            // cloudStatus is left as it was.
            if (cloudStatus != null && context != null && delivery != null) {
                cloudStatus.setText("");
                Drawable d = null;
                String value = delivery.getCloudCallStatus();
                if (TextUtils.equals("0", value)) {
                    d = context.getResources().getDrawable(R.mipmap.cloud_fail);
                } else if (TextUtils.equals("1", value)) {
                    d = context.getResources().getDrawable(R.mipmap.cloud_sending);
                } else if (TextUtils.equals("2", value)) {
                    d = context.getResources().getDrawable(R.mipmap.cloud_success);
                } else if (TextUtils.equals("3", value)) { //未获取手机号
                    d = context.getResources().getDrawable(R.mipmap.cloud_no_get);
                }
                if (d != null) {
                    cloudStatus.setVisibility(View.VISIBLE);
                    cloudStatus.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null); //设置左图标
                } else {
                    cloudStatus.setVisibility(View.GONE);
                }
            }
            labelView.setVisibility(View.GONE);
        }
    }

    //根据type判断是否有隐藏按钮
    public static boolean isHiddenType(Delivery delivery, String type) {
        if (delivery == null) {
            return false;
        }
        if (delivery.getHiddenButtons() != null && delivery.getHiddenButtons().size() > 0) {
            for (String title : delivery.getHiddenButtons()) {
                if (TextUtils.equals(type, title)) {
                    return true;
                }
            }
        }
        return false;
    }

    //设置安全通话样式
    public static SpannableString getSafeCallStyle(Context context, Delivery delivery) {
        String status = delivery.getCallStatus();
        SpannableString s = new SpannableString("");
        if (TextUtils.equals("0", status)) {
            Drawable d = context.getResources().getDrawable(R.mipmap.call_fail);
            d.setBounds(10, 0,
                    10 + QMUIDisplayHelper.dp2px(context, 14),
                    QMUIDisplayHelper.dp2px(context, 14));
            s.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (TextUtils.equals("1", status)) {
            Drawable d = context.getResources().getDrawable(R.mipmap.call_success);
            d.setBounds(10, 0,
                    10 + QMUIDisplayHelper.dp2px(context, 14),
                    QMUIDisplayHelper.dp2px(context, 14));
            s.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            s = new SpannableString("");
        }
        return s;
    }

    /**
     * Joins each service tag title followed by two spaces, so the text keeps a trailing separator.
     * The view is hidden when nothing was appended, including when the tag list is null or empty.
     */
    public static void setCustomTag(TextView tv, Delivery delivery) {
        List<Delivery.ServiceTagVoListBean> customTags = delivery.getServiceTagVoList();
        StringBuffer stringBuffer = new StringBuffer();
        if (customTags != null && customTags.size() > 0) {
            for (Delivery.ServiceTagVoListBean tag : customTags) {
                stringBuffer.append(tag.getTitle());
                stringBuffer.append("  ");
            }
        }
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(stringBuffer.toString());
        }
    }

    //tag筛选后的数据
    public static List<Delivery.CustomerTagListBean> getSelectTagList(Delivery delivery) {
        List<Delivery.CustomerTagListBean> selectTag = new ArrayList<>();
        if (delivery.getCustomerTagList() != null && delivery.getCustomerTagList().size() > 0) {
            for (Delivery.CustomerTagListBean tagListBean : delivery.getCustomerTagList()) {
                if (tagListBean.getSelected() != null) {
                    if (tagListBean.getSelected() == 1) {
                        selectTag.add(tagListBean);
                    }
                }
            }
        }
        return selectTag;
    }

    /**
     * Request code passed when routing to the issue page, so the calling activity can tell which
     * result came back.
     */
    private static final int REFRESH = 100;

    //更多显示的popwindow
    public static void showMorePopupWindow(View v, Delivery item, Context mContext, List<Delivery> oneList) {
        String[] items = {
                "",
                ""
        };
        ArrayAdapter adapter1 = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items)));
        QMUIListPopup mListPopup = new QMUIListPopup(mContext, 2, adapter1);
        mListPopup.create(QMUIDisplayHelper.dp2px(mContext, 120), QMUIDisplayHelper.dp2px(mContext, 250), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    StatisticUtils.clickStatistic("btn_x_issue_register");
                    oneList.clear();
                    oneList.add(item);
                    // The route call casts mContext to DeliveryDetailsActivity, so this popup must
                    // be opened from that activity or the cast throws.
                    Router.getInstance().build("/sto/issue/choose")
                            .paramParcelableArrayList("problemPartList", (ArrayList) oneList)
                            .route((DeliveryDetailsActivity) mContext, REFRESH, null);
                } else if (position == 1) {
                    if (item == null) {
                        // The early returns in this branch skip the dismiss below, so the popup
                        // stays open when there is no item or no logged-in user.
                        return;
                    }
                    User mUser = LoginUserManager.getInstance().getUser();
                    if (mUser == null)
                        return;
                    // The page address carries the logged-in user's token and the item's waybill
                    // number as query parameters.
                    String url = String.format("https://page.example/ued-projects/taskList/index.html?formSource=sxz&appToken=%s&waybillNo=%s#/task/addMessage",
                            LoginUserManager.getInstance().getUser().getToken(), item.getWaybillNo());
                    Router.getInstance().build("/user/sys/StoWebViewBridge")
                            .paramString("loadUrl", url)
                            .paramBoolean("needFullUrl", false)
                            .paramString("title", "")
                            .route();
                } else if (position == 2) {
                    StatisticUtils.clickStatistic("btn_x_consumer_mobile");
                    Call call = ApiFactory.getApiService(HomeApi.class).getFullNetWorkConsigneeInfo(item.getWaybillNo());
                    HttpManager.getInstance().execute(call, mContext, new StoResultCallBack<String>(new CommonLoadingDialog(mContext)) {
                        @Override
                        public void success(String o) {
                            if (!TextUtils.isEmpty(o)) {
                                // The reply is encrypted: it is decrypted first, then parsed as a
                                // string map, and the dialog is shown only when consigneePhone is
                                // present and non-empty.
                                String jsonStr = decrypt(o);
                                Map<String, String> map = (Map<String, String>) GsonUtils.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
                                }.getType());
                                if (map != null && map.containsKey("consigneePhone") && !TextUtils.isEmpty(map.get("consigneePhone"))) {
                                    CommonAlertDialogUtils.showCommonAlertDialog(mContext, "", map.get("consigneePhone"), true, "", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            //获取剪贴板管理器：
                                            ClipboardManager cm = (ClipboardManager) AppBaseWrapper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                                            // Copies the phone number through the application-wide
                                            // clipboard service, so it does not depend on the
                                            // popup's context.
                                            cm.setText(map.get("consigneePhone"));
                                            MyToastUtils.showSuccessToast("");
                                            dialog.dismiss();
                                        }
                                    }, "", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            CommonUtils.dialPhone(mContext, map.get("consigneePhone"));
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    MyToastUtils.showErrorToast("");
                                }
                            } else {
                                MyToastUtils.showErrorToast("");
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String throwable) {
                            MyToastUtils.showErrorToast("");
                        }
                    });
                }
                // Runs after every branch that does not return early, closing the popup whichever
                // action was chosen.
                mListPopup.dismiss();

            }
        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(v);
    }

    //设置圆角 左上  右上  右下  左下
    public static void setRadiu(QMUIRoundLinearLayout tags, int left1, int left2, int right1, int right2) {
        Drawable drawable = tags.getBackground();
        if (drawable instanceof QMUIRoundButtonDrawable) {
            QMUIRoundButtonDrawable shape = (QMUIRoundButtonDrawable) drawable;
            float radius[] = new float[]{QMUIDisplayHelper.dpToPx(left1), QMUIDisplayHelper.dpToPx(left1), QMUIDisplayHelper.dpToPx(left2), QMUIDisplayHelper.dpToPx(left2),
                    QMUIDisplayHelper.dpToPx(right1), QMUIDisplayHelper.dpToPx(right1), QMUIDisplayHelper.dpToPx(right2), QMUIDisplayHelper.dpToPx(right2)};
            shape.setCornerRadii(radius);
        }
    }

    //设置边框
    public static void setBorder(View tags, int width, String color) {
        Drawable drawable = tags.getBackground();
        if (drawable instanceof QMUIRoundButtonDrawable) {
            QMUIRoundButtonDrawable shape = (QMUIRoundButtonDrawable) drawable;
            shape.setStrokeData(QMUIDisplayHelper.dpToPx(width), ColorStateList.valueOf(Color.parseColor(color)));
        }
    }

    //设置是否能被点击  true为能点击
    public static void setClickable(View tags, boolean isClick) {
        if (tags instanceof RoundTextView) {
            RoundTextView textView = (RoundTextView) tags;
            textView.setTextColor(Color.parseColor(isClick ? "" : ""));
            textView.setSolidColor(Color.parseColor(isClick ? "" : ""));
            textView.setStroke(Color.parseColor(""), QMUIDisplayHelper.dpToPx(1));
        }
    }

    //特保件功能按钮的显示，1表示显示
    public static boolean tBDeliveryBtVisiable(Delivery delivery) {
        if (delivery != null) {
            if (delivery.getDisplaySpecialButtons() != null && delivery.getDisplaySpecialButtons().size() > 0) {
                for (String str : delivery.getDisplaySpecialButtons()) {
                    if (TextUtils.equals("1", str)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    //过滤存在的件，签收，疑难件登记
    public static FilterduplicateBean filterProblem(Context context, List<Delivery> checkList) {
        Map<String, String> map = new HashMap<>();
        BaseScanDbEngine signInEngine = (BaseScanDbEngine) UploadFactory.getScanDataEngine(context, "795");
        BaseScanDbEngine issueEngine = (BaseScanDbEngine) UploadFactory.getScanDataEngine(context, "410");
        List<ExpressIssue> recordList = null;
        List<ExpressSignIn> recordListSignIn = null;
        User user = LoginUserManager.getInstance().getUser();
        FilterduplicateBean bean = new FilterduplicateBean();
        if (user == null)
            return bean;
        long start = System.currentTimeMillis();
        long end = TimeSyncManager
            .getInstance(AppBaseWrapper.getApplication()).getServerTime() - 5 * 60 * 1000l;
        recordList = issueEngine.queryAllByStatus(user.getCode(), "1", DateUtils.getStringByFormat(end, "yyyy-MM-dd HH:mm:ss"));
        long issueQueryEndTime = System.currentTimeMillis();
        recordListSignIn = signInEngine.queryAllByStatus(user.getCode(), "1", DateUtils.getStringByFormat(end, "yyyy-MM-dd HH:mm:ss"));
        // issue_time is measured from the start to after both queries, and sign_time from the
        // start to the end of the first query.
        map.put("issue_time", System.currentTimeMillis() - start + "");
        map.put("sign_time", issueQueryEndTime - start + "");
        List<Delivery> signInList = new ArrayList<>();
        List<Delivery> signPrelist = new ArrayList<>();
        if (ListUtils.isNotEmpty(recordList) || ListUtils.isNotEmpty(recordListSignIn)) {
            if (ListUtils.isNotEmpty(recordList)) {
                map.put("issue_db_count", recordList.size() + "");
            }
            if (ListUtils.isNotEmpty(recordListSignIn)) {
                map.put("sign_db_count", recordListSignIn.size() + "");
            }
            for (Delivery d : checkList) {
                //存在未上传的疑难件
                if (recordList != null && recordList.size() > 0 && recordList.size() < 1000) {
                    for (ExpressIssue issue : recordList) {
                        if (TextUtils.equals(issue.getWaybillNo(), d.getWaybillNo())) {
                            signPrelist.add(d);
                            bean.setHaveData(true);
                        }
                    }
                }
                //存在未上传的签收数据数据
                if (recordListSignIn != null && recordListSignIn.size() > 0 && recordListSignIn.size() < 1000) {
                    for (ExpressSignIn signIn : recordListSignIn) {
                        if (TextUtils.equals(signIn.getWaybillNo(), d.getWaybillNo())) {
                            signInList.add(d);
                            bean.setHaveData(true);
                        }
                    }
                }
            }
        }
        map.put("total_time", System.currentTimeMillis() - start + "");

        //记录数量
        if (ListUtils.isNotEmpty(signInList)) {
            map.put("sign_count", signInList.size() + "");
        }
        if (ListUtils.isNotEmpty(signPrelist)) {
            map.put("issue_count", signPrelist.size() + "");
        }
        bean.setSignList(signInList);
        bean.setIssueList(signPrelist);
        // Sends the timings and counts gathered in the map as one custom statistics event.
        StatisticService.customEvent("delivery_filter_sign_issue", map);
        return bean;
    }

    /**
     * 是否开启新版配送扫描
     */
    public static boolean turnNewDeliveryScan() {
        // Reads configuration bit 109, falling back to true.
        return PdaUtils.isBitTrueNew(109, true);
    }

    public static boolean isAoiValid() {
        return true;
    }

    /**
     * Returns false for a null wrapper or empty sortation content. Otherwise the content is parsed
     * as JSON into a SortationCodeContentBean, and the result is its hasTips flag. A parse error
     * is not caught here and reaches the caller.
     */
    public static boolean deliveryErrorSort(ScanDataWrapper scanDataWrapper) {
        if (scanDataWrapper == null || TextUtils.isEmpty((scanDataWrapper).sortationCodeContent)) {
            return false;
        }
        String sortationCodeContent = scanDataWrapper.sortationCodeContent;
        SortationCodeContentBean sortationCodeContentBean = JSONObject.parseObject(sortationCodeContent,
                SortationCodeContentBean.class);
        if (null != sortationCodeContentBean
            && sortationCodeContentBean.isHasTips()) {
            return true;
        }
        return false;
    }
}
