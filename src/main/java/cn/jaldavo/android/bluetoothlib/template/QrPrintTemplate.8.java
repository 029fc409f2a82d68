package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;

import java.io.InputStream;

public class QrPrintTemplate {

    /**
     * Returns false without drawing when the printer reports an open cover or no paper. Returns
     * true only once print has been called with no exception along the way.
     */
    public static boolean printPostBack(Context context, PrintBean printBean, boolean postBack) {

        // The status is read twice, once for each comparison, so the two checks may see different
        // values.
        if (!"CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus())
                &&!"NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            try {
                String receiverAddress1 = "";
                String receiverAddress2 = "";

                String senderAddress1;
                String senderAddress2 = "";

                // This stays null unless the business type is "5" or "7", because only those
                // branches open a badge image.
                InputStream is = null;

                // The address is split into two 19-character lines and anything past 38 characters
                // is not printed. For example, 45 characters become 0–19 and 19–38, and the last 7
                // are dropped. At 19 characters or fewer the second line stays empty. A null
                // address throws here and the method returns false.
                if (printBean.getReceiverAddress().length() > 38) {
                    receiverAddress1 = printBean.getReceiverAddress().substring(0, 19);
                    receiverAddress2 = printBean.getReceiverAddress().substring(19, 38);
                } else if (19 < printBean.getReceiverAddress().length() && printBean.getReceiverAddress().length() <= 38) {
                    receiverAddress1 = printBean.getReceiverAddress().substring(0, 19);
                    receiverAddress2 = printBean.getReceiverAddress().substring(19, printBean.getReceiverAddress().length());
                } else {
                    receiverAddress1 = printBean.getReceiverAddress();
                }

                // Same 19/38 split as the receiver address. Every branch assigns senderAddress1,
                // so it needs no initial value.
                if (printBean.getSendAddress().length() > 38) {
                    senderAddress1 = printBean.getSendAddress().substring(0, 19);
                    senderAddress2 = printBean.getSendAddress().substring(19, 38);
                } else if (19 < printBean.getSendAddress().length() && printBean.getSendAddress().length() <= 38) {
                    senderAddress1 = printBean.getSendAddress().substring(0, 19);
                    senderAddress2 = printBean.getSendAddress().substring(19, printBean.getSendAddress().length());
                } else {
                    senderAddress1 = printBean.getSendAddress();
                }

                // Every coordinate below must fit this 576 by 1000 page. The separator lines span
                // the full 576 width.
                QrFactory.getPrintPPCPL().pageSetup(576,1000);

                // 添加打印的logo
                if (postBack) {
                    // The logo is drawn only when postBack is set. A bitmap that fails to decode
                    // is skipped rather than drawn.
                    Bitmap b3 = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                    if (b3 != null) {
                        QrFactory.getPrintPPCPL().drawGraphic(5, 0, b3.getWidth(), b3.getHeight(), b3);
                    }
                }
                String payType = printBean.getPayType();
                // 退单或改单
                if (TextUtils.equals("5", printBean.getBillBusinessType())) {
                    if ("2".equals(payType)) {
                        is = context.getResources().getAssets().open("daofu_tui.png");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:"+printBean.getAmount(), 2, 0, 1, false, false);
                    } else if ("1".equals(payType)) {
                        is = context.getResources().getAssets().open("daishou_tui.png");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:"+printBean.getAmount(), 2, 0, 1, false, false);
                    } else {
                        is = context.getResources().getAssets().open("tui.png");
                    }
                }else if (TextUtils.equals("7", printBean.getBillBusinessType())) {
                    if ("2".equals(payType)) {
                        is = context.getResources().getAssets().open("daofu_gai.png");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:"+printBean.getAmount(), 2, 0, 1, false, false);
                    } else if ("1".equals(payType)) {
                        is = context.getResources().getAssets().open("daishou_gai.png");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:"+printBean.getAmount(), 2, 0, 1, false, false);
                    } else {
                        is = context.getResources().getAssets().open("gai.png");
                    }
                }

                Bitmap b1 = BitmapFactory.decodeStream(context.getResources().getAssets().open("receiver.jpg"));
                Bitmap b2 = BitmapFactory.decodeStream(is);

                // 退单/改单图标
                QrFactory.getPrintPPCPL().drawGraphic(420, 0, b2.getWidth(), b2.getHeight(), b2);

                // 收件人图标
                QrFactory.getPrintPPCPL().drawGraphic(20, 280, b1.getWidth(), b1.getHeight(), b1);
                //添加线条
                QrFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 400, 576, 400, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 660, 576, 660, false);

                // 运单
                QrFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(260,960,printBean.getWayBillNumber(),1,0,1,false,false);

                QrFactory.getPrintPPCPL().drawText(15, 110, printBean.getWayBillNumber(), 1, 3, 1, false, false);

                QrFactory.getPrintPPCPL().drawText(15, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                // 目的地三码
                String threeCode = printBean.getThreeCode();
                // The code is split on single spaces. With fewer than four tokens the whole string
                // is printed unchanged. Otherwise the first three tokens are rejoined and tokens
                // after the fourth are dropped.
                String[] code_arr = threeCode.split(" ");
                if (code_arr.length < 4) {
                    QrFactory.getPrintPPCPL().drawText(20, 95, printBean.getThreeCode(), 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(20, 95, code_arr[0] + " " + code_arr[1] + " " + code_arr[2], 4, 0, 0, false, false);
                    String fourth = code_arr[3];
                    // A fourth token longer than 4 characters is broken into two lines at a
                    // smaller size. For example, "ABCDEFG" prints "ABCD" at y 95 and "EFG" at y
                    // 125.
                    if (fourth.length() <= 4) {
                        QrFactory.getPrintPPCPL().drawText(400, 95, code_arr[3], 4, 0, 0, false, false);

                    } else {
                        QrFactory.getPrintPPCPL().drawText(430, 95, fourth.substring(0, 4), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(430, 125, fourth.substring(4, fourth.length()), 2, 0, 1, false, false);
                    }
                }

                // 集包地
                QrFactory.getPrintPPCPL().drawText(80, 160, printBean.getJbAddress(), 4, 0, 0, false, false);
                // 目的地集字
                QrFactory.getPrintPPCPL().drawText(30, 175, "集", 3, 0, 1, false, false);

                // This draws a frame around the "集" character drawn at 30,175.
                QrFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);


                // 安全电话
                if(!TextUtils.isEmpty(printBean.getSafePhone())){
                    Bitmap b4 = BitmapFactory.decodeStream(context.getResources().getAssets().open("icon_safe_phone.jpg"));
                    QrFactory.getPrintPPCPL().drawGraphic(20, 230, b4.getWidth(), b4.getHeight(), b4);
                    QrFactory.getPrintPPCPL().drawText(180, 235, printBean.getSafePhone(), 3, 0, 1, false, false);
                }

                // 收件人信息
                QrFactory.getPrintPPCPL().drawText(80, 280, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 325, receiverAddress1, 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 355, receiverAddress2, 2, 0, 1, false, false);

                // 寄件人信息
                QrFactory.getPrintPPCPL().drawText(20, 420, "寄", 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 410, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 440, senderAddress1, 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 465, senderAddress2, 2, 0, 0, false, false);

                //添加运单条形码
                if(!TextUtils.isEmpty(printBean.getWayBillNumber())){
                    //12位运单号条形码
                    if(printBean.getWayBillNumber().length()==12){
                        // The start x depends on length: 12 characters start at 80, 13 at 40, any
                        // other length at 10. Longer codes start further left so the bars stay on
                        // the page.
                        QrFactory.getPrintPPCPL().drawBarCode(80, 500, printBean.getWayBillNumber(), 1, 0, 4, 100);
                    }
                    //13位运单号条形码
                    else if (printBean.getWayBillNumber().length()==13){
                        QrFactory.getPrintPPCPL().drawBarCode(40, 500, printBean.getWayBillNumber(), 1, 0, 4, 100);
                    }
                    else {
                        QrFactory.getPrintPPCPL().drawBarCode(10, 500, printBean.getWayBillNumber(), 1, 0, 4, 100);
                    }
                }

                // 运单号
                QrFactory.getPrintPPCPL().drawText(100, 615, printBean.getWayBillNumber(), 3, 0, 1, false, false);


                // 打印客户信息
                QrFactory.getPrintPPCPL().drawText(5, 670, "原寄件网点：" + printBean.getOriginalSendSite(), 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 695, "客户名称：" + printBean.getCustomerName(), 1, 0, 0, false, false);

                // 打印组织
                QrFactory.getPrintPPCPL().drawText(5, 720, "打印组织：" + printBean.getPrintSiteName(), 1, 0, 0, false, false);

                // 打印原寄件地址
                if(!TextUtils.isEmpty(printBean.getOriginalSendFullAddr()) && printBean.getOriginalSendFullAddr().length()>25){
                    QrFactory.getPrintPPCPL().drawText(5, 745, "原寄件地址：" + printBean.getOriginalSendFullAddr().substring(0, 25), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 770, printBean.getOriginalSendFullAddr().substring(25), 1, 0, 0, false, false);
                }else {
                    QrFactory.getPrintPPCPL().drawText(5, 745, "原寄件地址：" + printBean.getOriginalSendFullAddr(), 1, 0, 0, false, false);
                }

                QrFactory.getPrintPPCPL().drawText(10, 825, "签收人/时间：", 1, 0, 1, false, false);

                QrFactory.getPrintPPCPL().drawText(10, 850, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);

                QrFactory.getPrintPPCPL().drawText(10, 875, "全国统一客服热线：00000", 1, 0, 0, false, false);

                QrFactory.getPrintPPCPL().drawText(365, 925, "已验视", 2, 0, 0, false, false);

                // 打印边框
                QrFactory.getPrintPPCPL().drawBox(2, 340, 920, 470, 950);
                //打印备注信息
                if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                    // Remarks shorter than 25 characters take one line. At exactly 25 the second
                    // line is drawn empty.
                    if (printBean.getWayBillRemark().length() < 25) {
                        QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);
                    } else {
                        QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + printBean.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                        QrFactory.getPrintPPCPL().drawText(5, 915, printBean.getWayBillRemark().substring(25, printBean.getWayBillRemark().length()), 1, 0, 0, false, false);
                    }

                }

                // This logo sits at y 900, in the same band as the remark and the 已验视 box.
                if (!TextUtils.isEmpty(printBean.getOrderSource()) && printBean.getOrderSource().contains("快手")) {
                    Bitmap bitmapKSLogo = BitmapFactory.decodeStream(context.getResources().getAssets().open("kuaishou_logo.png"));
                    QrFactory.getPrintPPCPL().drawGraphic(0, 900, bitmapKSLogo.getWidth(), bitmapKSLogo.getHeight(), bitmapKSLogo);
                }

                // All drawing above only builds the page. Nothing is printed until this call.
                QrFactory.getPrintPPCPL().print(0, 1);

                return true;
            } catch (Exception e) {
                // Any failure, such as a missing asset, a null field or a printer error, lands
                // here. In that case the page may be partly built but print is not called.
                Log.i("error", "打印失败：" + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

}
