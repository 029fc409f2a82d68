/*
 * Turns an online-check response for a scanned waybill into a prompt, then reports whether the
 * scan may go on to be recorded. handler takes the first direction and either toasts and continues
 * at once, or picks one of two dialog builders from the business type and the extend-field JSON.
 * The DL variant adds an appeal link that goes through InterceptHelper.getAppealControl. Every
 * button ends in interceptButtonClickNext, which opens the page tied to the button key, decides
 * isDoNext from the key and inDbAfterConfirm, and finishes with the callback's click.
 * getCheckParams separately builds the request body for the check itself.
 */
package cn.jaldavo.sxz.core.manager;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jaldavo.android.base.PermissionListener;
import cn.jaldavo.android.base.StoPermissionActivity;
import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckDirection;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;
import cn.jaldavo.sxz.base.data.upload.ScanDataInsertHelper;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.InterceptUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.manager.dialog.InterceptDialog;
import cn.jaldavo.sxz.core.ui.netPhone.NetCallHelper;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.ui.scan.HandInputActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.NewScanSignActivity;
import cn.jaldavo.sxz.core.ui.signLocation.last.SignPersonActivityLast;
import cn.jaldavo.sxz.core.utils.PdaUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.view.dialog.SxzQmuiDialogBuilder;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.cainiao.wireless.sdk.router.Router;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截文案展示及按钮点击事件
 */

public class InterceptHandler {

    /**
     * Matched with contains, so any business type that holds these two letters, such as "XDL",
     * takes the DL dialog path.
     */
    public static final String DL_TYPE = "DL";

    /**
     * Unlike DL_TYPE this is matched exactly, and it also turns the appeal page's type parameter
     * into "dnzd".
     */
    public static final String DN_ZD = "DN-ZD";

    /**
     * @param scanCode 首选单号
     * @param list     ScanDataTemp 或 Delivery
     */
    public static <T> Map<String, Object> getCheckParams(String scanCode, List<T> list) {
        // Built from the current login user, the device config and the server-synced time;
        // scanCode is sent next to the full list of waybill numbers.
        Map<String, Object> map = new HashMap<>();
        List<String> billNos = new ArrayList<>();
        // Elements that are neither ScanDataTemp nor Delivery are skipped, so such a list gives an
        // empty billNos while the rest of the map is still filled.
        for (T d : list) {
            if (d instanceof ScanDataTemp) {
                billNos.add(((ScanDataTemp) d).getWaybillNo());
            } else if (d instanceof Delivery) {
                billNos.add(((Delivery) d).getWaybillNo());
            }
        }

        // The user returned here is dereferenced without a null check, so a logged-in user is
        // required.
        User user = LoginUserManager.getInstance().getUser();
        ISxzConfig iSxzConfig = SxzAppBaseWrapper.getSxzConfig();
        map.put("billNos", billNos);
        map.put("empName", user.getRealName());
        map.put("empCode", user.getCode());
        map.put("orgCode", user.getCompanyCode());
        map.put("orgName", user.getCompanyName());
        String orgType = InterceptUtils.getUserOrgType(user.getCompanyCategoryCode());
        map.put("orgType", orgType);
        // Uses the clock synced by TimeSyncManager rather than the device clock.
        map.put("opTime", CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(SxzAppBaseWrapper.getApplication()).getServerTime()));
        map.put("scanCode", scanCode);
        map.put("pdaCode", iSxzConfig.getPdaCode());
        // source, deviceTypeNew, osVersion and checkPoint are constants, not read from the device
        // or user.
        map.put("source", "BGX");
        map.put("opTerminal", iSxzConfig.getOpTerminal());
        map.put("deviceTypeNew", "PHONE");
        map.put("osVersion", "ANDROID");
        map.put("checkPoint", "U");

        return map;
    }

    /**
     * 拦截弹窗
     */
    public static void handler(Context context, ScanDataWrapper scanDataTemp, OnlineCheckResponse dto, InterceptHandlerCallBack callBack) {
        // With no directions, nothing runs, not even callBack.show or click, so the caller gets no
        // callback at all.
        if (dto == null || dto.getDirectionList() == null || dto.getDirectionList().size() <= 0) {
            return;
        }
        // Only the first direction is acted on; any later ones are ignored.
        OnlineCheckDirection direction = dto.getDirectionList().get(0);
        if (scanDataTemp != null) {
            InterceptUtils.eventFeedBack("TIPS", null, scanDataTemp, direction);
        }

        // An empty key leaves the record's existing directionKey untouched.
        if (scanDataTemp != null && !TextUtils.isEmpty(direction.getDirectionKey())) {
            scanDataTemp.directionKey = direction.getDirectionKey();
        }

        // Feature "1" shows the text and goes on without a button: entry is null, so
        // interceptButtonClickNext decides from inDbAfterConfirm alone.
        if (TextUtils.equals(direction.getDirectionFeature(), "1")) {//提示并直接执行
            MyToastUtils.showWarnToast(direction.getDirectionContent());
            interceptButtonClickNext(context, scanDataTemp, direction, null, callBack);
            return;
        }

        Map<String, String> elements = direction.getDirectionElement();
        // With no buttons to offer, the same toast-and-continue path as feature "1" is used
        // instead of an empty dialog.
        if (elements == null || elements.isEmpty()) {
            MyToastUtils.showWarnToast(direction.getDirectionContent());
            interceptButtonClickNext(context, scanDataTemp, direction, null, callBack);
            return;
        }

        // Example: businessType "DN-ZD" or "ADL" goes to showDLDialog; "ZD" or an empty type goes
        // straight to showInterceptDialog.
        if (!TextUtils.isEmpty(direction.getBusinessType()) && (direction.getBusinessType().contains(DL_TYPE) || TextUtils.equals(DN_ZD, direction.getBusinessType()))) {
            showDLDialog(context, scanDataTemp, elements, direction, callBack);
        } else {
            showInterceptDialog(context, scanDataTemp, elements, direction, callBack);
        }

    }



    public static void showDLDialog(Context context, ScanDataWrapper scanDataTemp, Map<String, String> elements, OnlineCheckDirection dto, InterceptHandlerCallBack callBack) {
        // Fired before parsing, so the caller is told a prompt is coming on every branch below.
        callBack.show();
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            // The custom DL dialog needs a non-empty DLButtonText in extendField; a missing field,
            // a null map, a parse error or a non-String value all fall back to the plain intercept
            // dialog.
            Map<String, Object> map = GsonUtils.fromJson(dto.getExtendField(), type);
            if(map != null && map.get("DLButtonText") != null && !TextUtils.isEmpty((String)map.get("DLButtonText"))) {
                showCustomDLDialog(context, map, scanDataTemp, elements, dto, callBack);
            }else{
                showInterceptDialog(context, scanDataTemp, elements, dto, callBack);
            }
        }catch (Exception e){
            Log.e("tag","异常："+e.getMessage());
            showInterceptDialog(context, scanDataTemp, elements, dto, callBack);
        }
    }

    /**
     * 展示 DL 类型的弹窗，带申诉入口
     *
     * @param extendMap    扩展字段值
     */
    public static void showCustomDLDialog(Context context, Map<String, Object> extendMap, ScanDataWrapper scanDataTemp, Map<String, String> elements, OnlineCheckDirection dto, InterceptHandlerCallBack callBack) {
        //拦截类型
        String serviceType = (String) extendMap.get("serviceType");
        String iconType = (String) extendMap.get("iconType");//弹窗图标区分：SDD 为专用图标，其它为默认图标
        String popTitle = (String) extendMap.get("popTitle");
        // serviceType gives a fallback title; a non-empty popTitle from the extend field takes
        // precedence.
        String temTitle = getDialogTitle(serviceType);

        if (TextUtils.isEmpty(popTitle)) {
            popTitle = temTitle;
        }
        String DLButtonText = (String) extendMap.get("DLButtonText");
        // Passed to the appeal page as its type: "sign_code", "tbDemand" or empty.
        String type = getBillType(extendMap);

        // The old-style dialog is used when no title can be found or PdaUtils.isNewBitTrue(60)
        // holds; otherwise the redesigned InterceptDialog is shown.
        if (TextUtils.isEmpty(popTitle) || PdaUtils.isNewBitTrue(60)) {
            SxzQmuiDialogBuilder builder = new SxzQmuiDialogBuilder(context);
            builder.setLayout(R.layout.sxz_qmui_dialog_content_view_dl);
            builder.setTitle("提示");
            // Counts actions so that the first element's action gets property 2 and every later
            // one gets 0.
            int i = 0;
            builder.setActionDivider(1, cn.jaldavo.android.base.R.color.line_default, 0, 0);
            // Every element becomes an action here, unlike the new-style branch below, which
            // offers at most two.
            for (Map.Entry<String, String> entry : elements.entrySet()) {
                CharSequence charSequence = entry.getValue();
                // 第一个Item为主按钮
                int blue = 0;
                if (i == 0) {
                    blue = 2;
                }
                // Each for-each entry is a fresh effectively final local, so every listener
                // reports its own entry.
                builder.addAction(0, charSequence, blue, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        interceptButtonClickNext(context, scanDataTemp, dto, entry, callBack);
                    }
                });
                i++;
            }
            // qmuiDialog must exist before the appeal link's listener below captures it for
            // dismissal.
            QMUIDialog qmuiDialog = builder.create();
            View contentView = builder.getContentView();
            TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            tv_content.setText(dto.getDirectionContent());
            TextView tv_dl = (TextView) contentView.findViewById(R.id.tv_dl);
            // The appeal link is underlined text with " >" appended; tapping it dismisses and goes
            // to the appeal flow instead of choosing a button.
            tv_dl.setText(DLButtonText + " >");
            tv_dl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_dl.getPaint().setAntiAlias(true);//抗锯齿
            tv_dl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qmuiDialog.dismiss();
                   goAppealreason(context,callBack,scanDataTemp,dto,type);
                }
            });
            // Not cancelable, so the prompt can only be left through an action or the appeal link,
            // and each of these reaches the callback.
            qmuiDialog.setCancelable(false);
            qmuiDialog.show();
        } else {
            InterceptDialog dialog = new InterceptDialog(context);
            dialog.show();
            dialog.setTvFiling(DLButtonText + " >");
            dialog.setTittle(popTitle);
            if ("SDD".equals(iconType)) {
                dialog.setStoIcon();
            } else {
                dialog.setIcon(getInterceptIcon(serviceType));
            }
            dialog.setContent(dto.getDirectionContent());
            // The same tvFiling text is set through setTvFiling and again here, where it is also
            // made visible, underlined and given the appeal listener.
            TextView tv = dialog.findViewById(R.id.tvFiling);
            tv.setVisibility(View.VISIBLE);
            tv.setText(DLButtonText + " >");
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv.getPaint().setAntiAlias(true);//抗锯齿
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    goAppealreason(context,callBack,scanDataTemp,dto,type);
                }
            });
            RoundText[] roundText = dialog.getActionButton();
            int i = 0;
            for (Map.Entry<String, String> entry : elements.entrySet()) {
                // Only the first two elements get buttons; later entries are counted but cannot be
                // chosen.
                if (i < 2) {
                    roundText[i].setText(entry.getValue());
                    roundText[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            interceptButtonClickNext(context, scanDataTemp, dto, entry, callBack);
                        }
                    });
                }
                i++;
            }
        }
    }


    private static void goAppealreason(Context context, InterceptHandlerCallBack callBack, ScanDataWrapper scanDataTemp, OnlineCheckDirection dto, String type) {
        // click(true, ...) is sent before the appeal check and even when scanDataTemp is null, so
        // the caller treats an appeal tap as continuing the scan.
        callBack.click(true,scanDataTemp);
        if(scanDataTemp == null) return;
        InterceptHelper.getAppealControl(context, scanDataTemp.waybillNo, new InterceptHelper.AppealContronl() {
            @Override
            public void onControl(boolean isControl,String msg) {
                // The appeal page opens unless the server marks the waybill as controlled and
                // supplies a message; a controlled result with an empty message still opens it.
                if (isControl && !TextUtils.isEmpty(msg)) {
                    MyToastUtils.showWarnToast(msg);
                } else {
                    // type is "dnzd" for the DN-ZD business type, otherwise the billType-derived
                    // value, which may be empty.
                    Router.getInstance().build("/sto/appeal/reason")
                            .paramString("waybillNo", scanDataTemp.waybillNo)
                            .paramString("opCode", scanDataTemp.opCode)
                            .paramString("type", TextUtils.equals(DN_ZD, dto.getBusinessType()) ? "dnzd" : type)
                            .route();
                }
            }
        });

    }

    private static String getDialogTitle(String serviceType) {
        // Unknown or null service types give "", which together with an empty popTitle sends both
        // dialogs to the old style.
        String temTitle = "";
        if (TextUtils.equals("DISPATCH_AFTER_PHONE_CALL", serviceType)) {
            temTitle = "派前电联";
        } else if (TextUtils.equals("HOME_DELIVERY_1", serviceType)) {
            temTitle = "送货上门";
        } else if (TextUtils.equals("SITE_DELIVERY", serviceType)) {
            temTitle = "送驿站";
        } else if (TextUtils.equals("SIGN_UP_PHOTO", serviceType)) {
            temTitle = " 拍照签收";
        } else if (TextUtils.equals("SIGN_VERIFICATION", serviceType)) {
            temTitle = "签收码";
        }
        return temTitle;
    }

    private static String getBillType(Map<String, Object> extendMap) {
        //tbDemand-淘宝即需  sign_code-签收码
        if (extendMap.containsKey("billType")) {
            if (TextUtils.equals("SIGN_VERIFICATION", (String) extendMap.get("billType"))) {
                return "sign_code";
            } else if (TextUtils.equals("TB_ON_DEMAND", (String) extendMap.get("billType"))) {
                return "tbDemand";
            }
        }
        return "";
    }

    /**
     * 展示弹窗
     */
    public static void showInterceptDialog(Context context, ScanDataWrapper scanDataTemp, Map<String, String> elements, OnlineCheckDirection dto, InterceptHandlerCallBack callBack) {
        // As in showDLDialog, the caller is told before parsing, so it hears show even when
        // parsing fails.
        callBack.show();
        String serviceType = "";
        String temTitle = "";
        String popTitle = "";
        String iconType = "";
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            //拦截类型
            Map<String, Object> map = GsonUtils.fromJson(dto.getExtendField(), type);
            serviceType = (String) map.get("serviceType");
            iconType = (String) map.get("iconType");//弹窗图标区分：SDD 为专用图标，其它为默认图标
            popTitle = (String) map.get("popTitle");
            //拦截标题
            temTitle = getDialogTitle(serviceType);
            if (TextUtils.isEmpty(popTitle)) {
                popTitle = temTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //按钮 1-2个
        Map.Entry<String, String>[] entries = elements.entrySet().toArray(new Map.Entry[]{});
        // Exactly two entries give a two-button dialog; any other count shows only entries[0].
        // handler only calls this with a non-empty map, so entries[0] exists on that path.
        boolean isTwoAction = entries.length == 2;
        if (TextUtils.isEmpty(popTitle) || PdaUtils.isNewBitTrue(60)) {//是否是老弹窗
            if (isTwoAction) {
                CommonAlertDialogUtils.showCommonAlertDialog(context, 0, "提示", dto.getDirectionContent(),
                        false, entries[0].getValue(),
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                interceptButtonClickNext(context, scanDataTemp, dto, entries[0], callBack);
                            }
                        },
                        entries[1].getValue(),
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                interceptButtonClickNext(context, scanDataTemp, dto, entries[1], callBack);
                            }
                        });
            } else {

                CommonAlertDialogUtils.showOneActionCommonAlertDialog(context, "提示", dto.getDirectionContent(), false, entries[0].getValue(), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        interceptButtonClickNext(context, scanDataTemp, dto, entries[0], callBack);
                    }
                });
            }
        } else {// 改版后的弹窗
            InterceptDialog dialog = new InterceptDialog(context);
            dialog.show();
            if ("SDD".equals(iconType)) {
                dialog.setStoIcon();
            } else {
                dialog.setIcon(getInterceptIcon(serviceType));
            }
            dialog.setTittle(popTitle);
            dialog.setContent(dto.getDirectionContent());

            RoundText[] roundText = dialog.getActionButton();
            if (isTwoAction) {
                for (int i = 0; i < roundText.length; i++) {
                    roundText[i].setText(entries[i].getValue());
                    // finalI copies i because a lambda can capture only effectively final locals.
                    int finalI = i;
                    roundText[i].setOnClickListener(v -> {
                        dialog.dismiss();
                        interceptButtonClickNext(context, scanDataTemp, dto, entries[finalI], callBack);
                    });
                }
            } else {
                // For a single entry the first slot is hidden and the second slot carries the only
                // button.
                roundText[0].setVisibility(View.GONE);
                roundText[1].setText(entries[0].getValue());
                roundText[1].setOnClickListener(v -> {
                    dialog.dismiss();
                    interceptButtonClickNext(context, scanDataTemp, dto, entries[0], callBack);
                });
            }
        }

    }

    /**
     * 展示线下拦截单号的弹窗
     */
    public static void showOfflineInterceptDialog(Context context, String buttonText, String content) {
        // Informational only: the button just dismisses, and no callback or scan record is
        // involved.
        CommonAlertDialogUtils.showOneActionCommonAlertDialog(context, "提示", content, false, buttonText, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取弹窗icon
     */
    private static int getInterceptIcon(String serviceType) {
        // NEXT_DAY_DELIVERY has an icon here but no title in getDialogTitle, so it reaches the new
        // dialog only when popTitle is supplied.
        if (TextUtils.equals("DISPATCH_AFTER_PHONE_CALL", serviceType)) {
            return R.mipmap.intercept_connect;
        } else if (TextUtils.equals("HOME_DELIVERY_1", serviceType)) {
            return R.mipmap.intercept_ondoor;
        } else if (TextUtils.equals("SITE_DELIVERY", serviceType)) {
            return R.mipmap.intercept_site;
        } else if (TextUtils.equals("SIGN_UP_PHOTO", serviceType)) {
            return R.mipmap.intercept_takephoto;
        } else if (TextUtils.equals("SIGN_VERIFICATION", serviceType)) {
            return R.mipmap.intercept_signcode;
        } else if (TextUtils.equals("NEXT_DAY_DELIVERY", serviceType)) {
            return R.mipmap.today_sign;
        }
        // 0 is returned for any other or null service type, meaning no icon resource.
        return 0;
    }

    /**
     * 按钮点击处理
     * 10 - 联系客户
     * 11 - 拍照签收
     * 12 - 在线支付
     * 15 - 签收码
     * 16 - 派件扫描
     * 然后根据按钮和 inDbAfterConfirm 决定是否继续入库
     */
    public static void interceptButtonClickNext(Context context, ScanDataWrapper scanDataTemp, OnlineCheckDirection dto, Map.Entry<String, String> entry, InterceptHandlerCallBack callBack) {
        // CLICK_TIPS feedback and page navigation happen only when both a button and a scan record
        // exist; the auto-continue path with a null entry skips them.
        if (entry != null && scanDataTemp != null) {
            InterceptUtils.eventFeedBack("CLICK_TIPS", entry, scanDataTemp, dto);
            if (TextUtils.equals(entry.getKey(), "10")) {
                // Bit 25 chooses between a network call through NetCallHelper and
                // OrderHelper.getMagic.
                if (PdaUtils.isBitTrue(25)) {
                    NetCallHelper.connectCustomer(scanDataTemp.waybillNo, "1");
                } else {
                    OrderHelper.getMagic(context, null, null, scanDataTemp.waybillNo, "0", "0");
                }
            }
            if (TextUtils.equals(entry.getKey(), "11")) {
                StatisticUtils.clickStatistic("intercept_take_photo");
                // Photo signing starts only from a StoPermissionActivity; from any other context
                // key 11 opens nothing, though the decision below still runs.
                if (context instanceof StoPermissionActivity) {
                    ((StoPermissionActivity) context).checkAndReqPermission(new PermissionListener() {
                        @Override
                        public void requestSuccess(List<String> permissions) {
                            // The sign person comes from whichever of the three sign activities is
                            // the context; any other activity passes null to the picture page.
                            RespSignPersonBean respSignPersonBean = null;
                            if (context instanceof NewScanSignActivity) {
                                NewScanSignActivity signActivity = (NewScanSignActivity) context;
                                respSignPersonBean = signActivity.mRespSignPersonBean;
                            } else if (context instanceof SignPersonActivityLast) {
                                SignPersonActivityLast signActivity = (SignPersonActivityLast) context;
                                respSignPersonBean = signActivity.mRespSignPersonBean;
                            } else if (context instanceof HandInputActivity) {
                                HandInputActivity signActivity = (HandInputActivity) context;
                                respSignPersonBean = signActivity.mRespSignPersonBean;
                            }
                            Router.getInstance().build("/sto/scan/picture_sign").paramParcelable("signPerson", respSignPersonBean).route();
                        }
                    }, "请开启相机权限", Manifest.permission.CAMERA);
                }

            }
            if (TextUtils.equals(entry.getKey(), "12")) {
                Router.getInstance().build("/sto/online/pay").paramString("waybillNo", scanDataTemp.waybillNo).route();
            }

            if (TextUtils.equals(entry.getKey(), "15")) {
                Router.getInstance().build("/sto/sign/code").paramString("waybillNo", scanDataTemp.waybillNo).route();
            }

            if (TextUtils.equals(entry.getKey(), "16")) {
                Router.getInstance().build("/sto/scan/delivery").paramString("waybillNo", scanDataTemp.waybillNo).route();
            }

        }
        boolean isDoNext = false;
        if (entry != null) {
            // && binds tighter than ||, so keys 15 and 16 reach this branch whether or not
            // scanDataTemp is null, while keys 10 to 12 need a record. All of them continue only
            // when inDbAfterConfirm is "1". Example: key "10" with inDbAfterConfirm "0" contacts
            // the customer and reports isDoNext false.
            if (scanDataTemp != null && (TextUtils.equals(entry.getKey(), "10")
                    || TextUtils.equals(entry.getKey(), "11")
                    || TextUtils.equals(entry.getKey(), "12"))
                    || TextUtils.equals(entry.getKey(), "15")
                    || TextUtils.equals(entry.getKey(), "16")) {
                isDoNext = TextUtils.equals(dto.getInDbAfterConfirm(), "1");
            } else if (TextUtils.equals(entry.getKey(), "17") || (TextUtils.equals(entry.getKey(), "1") && TextUtils.equals(dto.getInDbAfterConfirm(), "1"))) {
                isDoNext = true;
            }
        } else {
            // No button was pressed (toast path): for example, inDbAfterConfirm "1" gives true and
            // anything else gives false.
            isDoNext = TextUtils.equals(dto.getInDbAfterConfirm(), "1");
        }
        // The intercept record is written only when continuing with a scan record, and before the
        // caller is told.
        if (isDoNext && scanDataTemp!= null) {
            ScanDataInsertHelper.getInterceptRecord(scanDataTemp.opTime, scanDataTemp.waybillNo, "");
        }
        // The single exit for every button and for the toast path, reached whether isDoNext is
        // true or false.
        callBack.click(isDoNext, scanDataTemp);
    }


    /**
     * Implemented by the caller: show comes before a dialog is built, and click comes once the
     * choice or auto-continue is settled, with isDoNext telling whether the scan should proceed.
     */
    public interface InterceptHandlerCallBack {
        void click(boolean isDoNext, ScanDataWrapper scanDataTemp);

        void show();
    }

}
