package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;

import java.io.InputStream;

/**
 * Print layout for the return and redirect label: every coordinate below assumes the 586 x 1000
 * page set up before any drawing.
 */
public class CSPrintTemplate {

    // Lays out and prints a return/redirect waybill label from the given bean, splitting long
    // addresses across lines and drawing the logo, barcode and remark sections.
    public static boolean printPostBack(Context context, PrintBean bean, boolean withLogo) {
        // Refuses to print when the printer reports an open cover or no paper; returning false
        // here means nothing has been drawn or sent.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus())
                || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            String receiver1 = bean.getReceiverAddress();
            String receiver2 = "";
            String send1 = bean.getSendAddress();
            String send2 = "";
            // Addresses wrap at 19 characters per line, two lines at most, so anything past 38
            // characters is dropped, e.g. a 45-character address prints as characters 0-18 and
            // 19-37 and loses the last 7. Addresses of 19 characters or fewer stay on one line
            // with an empty second line.
            if (receiver1.length() > 38) {
                receiver2 = receiver1.substring(19, 38);
                receiver1 = receiver1.substring(0, 19);
            } else if ((19 < receiver1.length()) && (receiver1.length() <= 38)) {
                receiver2 = receiver1.substring(19, receiver1.length());
                receiver1 = receiver1.substring(0, 19);
            }
            if (send1.length() > 38) {
                send2 = send1.substring(19, 38);
                send1 = send1.substring(0, 19);
            } else if ((19 < send1.length()) && (send1.length() <= 38)) {
                send2 = send1.substring(19, send1.length());
                send1 = send1.substring(0, 19);
            }
            // Must run before any draw call, since the later coordinates are laid out against this
            // page size.
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);
            InputStream inputStream = null;
            if (withLogo) {
                Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                if (bitmap != null) CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap);
            }
            //退改货联
            String payType = bean.getPayType();
            // Business type "5" and "7" pick different image sets; within each, pay type "2" and
            // "1" also print the amount at the top, and any other pay type shows the image alone.
            if (TextUtils.equals("5",  bean.getBillBusinessType())) {//拒收退单打印
                if("2".equals(payType)){//到付
                    inputStream = context.getResources().getAssets().open("daofu_tui.png");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                }else if("1".equals(payType)){
                    inputStream = context.getResources().getAssets().open("daishou_tui.png");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                }else {
                    inputStream = context.getResources().getAssets().open("tui.png");
                }
            } else if (TextUtils.equals("7",  bean.getBillBusinessType())) {//拒收转发改单打印
                if("2".equals(payType)){
                    inputStream = context.getResources().getAssets().open("daofu_gai.png");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                }else if("1".equals(payType)){
                    inputStream = context.getResources().getAssets().open("daishou_gai.png");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                }else {
                    inputStream = context.getResources().getAssets().open("gai.png");
                }
            }
            Bitmap bitmaprece = BitmapFactory.decodeStream(context.getResources().getAssets().open("receiver.jpg"));
            Bitmap bitmapreceivers = BitmapFactory.decodeStream(inputStream);
            CSPrintFactory.getPrintPPCPL().drawGraphic(420, 0, bitmapreceivers.getWidth(), bitmapreceivers.getHeight(), bitmapreceivers);
            CSPrintFactory.getPrintPPCPL().drawGraphic(20, 280, bitmaprece.getWidth(), bitmaprece.getHeight(), bitmaprece);

            // 横线
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 400, 576, 400, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 660, 576, 660, false);

            // 单号
            CSPrintFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(260, 960, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 110, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(570, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            // The code is split on single spaces. With fewer than four parts the whole string
            // prints as is. Otherwise the first three print together and the fourth prints on its
            // own, and any further parts are never printed.
            String[] threeCodes = bean.getThreeCode().split(" ");
            if(threeCodes.length < 4){
                CSPrintFactory.getPrintPPCPL().drawText(20, 95, bean.getThreeCode(), 4, 0, 0, false, false);
            }else{
                CSPrintFactory.getPrintPPCPL().drawText(20, 95, threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2], 4, 0, 0, false, false);
                String fourCode = threeCodes[3];
                // A fourth part longer than 4 characters is drawn smaller across two lines, e.g.
                // "12345" prints "1234" at y=95 and "5" at y=125.
                if(fourCode.length() <= 4){
                    CSPrintFactory.getPrintPPCPL().drawText(400, 95, fourCode, 4, 0, 0, false, false);
                }else{
                    CSPrintFactory.getPrintPPCPL().drawText(430, 95, fourCode.substring(0, 4), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(430, 125, fourCode.substring(4, fourCode.length()), 2, 0, 1, false, false);
                }
            }
            CSPrintFactory.getPrintPPCPL().drawText(80, 160, bean.getJbAddress(), 4, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(30, 175, "集", 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);//集地址框

            //添加是否显示安全号码 并显示安全号码
            if(!TextUtils.isEmpty(bean.getSafePhone())) {
                Bitmap bitmapsymbol = BitmapFactory.decodeStream(context.getResources().getAssets().open("icon_safe_phone.jpg"));
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 230, bitmapsymbol.getWidth(), bitmapsymbol.getHeight(), bitmapsymbol);
                CSPrintFactory.getPrintPPCPL().drawText(180, 235, bean.getSafePhone(), 3, 0, 1, false, false);
            }

            //收件人信息
            CSPrintFactory.getPrintPPCPL().drawText(80, 280, bean.getReceiveName() + " " + bean.getReceivePhoneNumber(), 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 325, receiver1, 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 355, receiver2, 2, 0, 1, false, false);
            //寄件人信息
            CSPrintFactory.getPrintPPCPL().drawText(20, 420, "寄", 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 410, bean.getSendName() + " " + bean.getSendPhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 440, send1, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 465, send2, 2, 0, 0, false, false);
            //条码
            if (!TextUtils.isEmpty(bean.getWayBillNumber())) {
                // The barcode's left edge moves by number length (12 -> 80, 13 -> 40, other ->
                // 10), so longer numbers start further left.
                if (bean.getWayBillNumber().length() == 12) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80, 500, bean.getWayBillNumber(), 1, false, 4, 100);
                } else if (bean.getWayBillNumber().length() == 13) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(40, 500, bean.getWayBillNumber(), 1, false, 4, 100);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(10, 500, bean.getWayBillNumber(), 1, false, 4, 100);
                }
            }

            //单号
            CSPrintFactory.getPrintPPCPL().drawText(100, 615, bean.getWayBillNumber(), 3, 0, 1, false, false);
            //其它信息
            CSPrintFactory.getPrintPPCPL().drawText(5, 670, "原寄件网点：" + bean.getOriginalSendSite(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 695, "客户名称：" + bean.getCustomerName(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 720, "打印组织：" + bean.getPrintSiteName(), 1, 0, 0, false, false);
            // The original sender address splits after 25 characters, and the second line takes
            // the whole remainder untrimmed.
            if (!TextUtils.isEmpty(bean.getOriginalSendFullAddr()) && bean.getOriginalSendFullAddr().length() > 25) {
                CSPrintFactory.getPrintPPCPL().drawText(5, 745, "原寄件地址：" + bean.getOriginalSendFullAddr().substring(0, 25), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 770, bean.getOriginalSendFullAddr().substring(25), 1, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(5, 745, "原寄件地址：" + bean.getOriginalSendFullAddr(), 1, 0, 0, false, false);
            }


            //签收信息
            CSPrintFactory.getPrintPPCPL().drawText(10, 800, "签收人/时间：", 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 825, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 850, "全国统一客服热线：00000", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(365, 925, "已验视", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 340, 920, 470, 950);

            if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                // Remarks of 25 characters or more split at 25, so a remark of exactly 25
                // characters prints an empty second line at y=890.
                if (bean.getWayBillRemark().length() < 25) {
                    CSPrintFactory.getPrintPPCPL().drawText(5, 870, "备注：" + bean.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(5, 870, "备注：" + bean.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(5, 890, bean.getWayBillRemark().substring(25, bean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }
            
            // The extra logo is drawn at the bottom only when the order source contains the
            // matched text.
            if (!TextUtils.isEmpty(bean.getOrderSource()) && bean.getOrderSource().contains("快手")) {
                Bitmap bitmapkuaishoulogo = BitmapFactory.decodeStream(context.getResources().getAssets().open("kuaishou_logo.png")); //加载logo
                CSPrintFactory.getPrintPPCPL().drawGraphic(0, 900, bitmapkuaishoulogo.getWidth(), bitmapkuaishoulogo.getHeight(), bitmapkuaishoulogo);
            }

            // The job is sent only after every element is drawn. An exception anywhere above, such
            // as a missing asset or a null field, skips printing and returns false.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
        } catch (Exception e) {
            // Only the exception message is logged.
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
        return true;
    }
}
