package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.ReceiverAbroadPrintInfo;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;

import java.io.InputStream;

/**
 * Label templates drawn through the printer returned by CSPrintFactory.getPrintPPCPL(). That
 * printer is fetched again for every draw call.
 */
public class CSPrintTemplate {

    //380模板
    public static boolean printNew380(Context context, PrintBean printBean, boolean isPrintLog) {
        // The label is refused before anything is drawn if the printer reports "CoverOpened" or
        // "NoPaper". Any other status string lets printing go ahead. The status is queried once
        // per comparison, so the two checks may see different readings.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            InputStream read;
            String receive_address = printBean.getReceiverAddress();
            String receive_address_one;
            String receive_address_two;
            // The receiver address is split into two printed lines of at most 19 characters each.
            // Characters past index 38 are never printed. For example, a 45-character address
            // prints characters 0–18 and 19–37, and the last 7 are dropped. A 25-character address
            // prints 19 then 6. An address of 19 characters or fewer prints whole, over an empty
            // second line. A null address throws, and the method returns false.
            if (receive_address.length() > 38) {
                receive_address_one = receive_address.substring(0, 19);
                receive_address_two = receive_address.substring(19, 38);
            } else {
                if (19 < receive_address.length() && receive_address.length() <= 38) {
                    receive_address_one = receive_address.substring(0, 19);
                    receive_address_two = receive_address.substring(19, receive_address.length());
                } else {
                    receive_address_one = receive_address;
                    receive_address_two = "";
                }
            }

            String send_address = printBean.getSendAddress();
            String send_address_one;
            String send_address_two;
            // Uses the same 19/19 split and 38-character cap as the receiver address above.
            if (send_address.length() > 38) {
                send_address_one = send_address.substring(0, 19);
                send_address_two = send_address.substring(19, 38);
            } else {
                if (19 < send_address.length() && send_address.length() <= 38) {
                    send_address_one = send_address.substring(0, 19);
                    send_address_two = send_address.substring(19, send_address.length());
                } else {
                    send_address_one = send_address;
                    send_address_two = "";
                }
            }
            // Everything drawn below fits inside this 586 × 1400 page. The widest x is 570 and the
            // lowest y is 1380. Drawing must stay before the print call at the end.
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1400);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 110, 576, 110, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 170, 556, 170, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 250, 576, 250, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 570, 576, 570, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 240, 570, 240, 665, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 780, 420, 780, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 850, 420, 850, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 940, 420, 940, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1090, 556, 1090, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1210, 576, 1210, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1335, 576, 1335, false);
            //打印运单号
            CSPrintFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(50, 1380, printBean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(245, 1380, printBean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 120, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 255, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 800, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 1180, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 560, 255, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 560, 800, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(560 + 10, 1180, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            // A logo that fails to decode is simply skipped. A missing asset file makes open throw
            // instead, and the whole print returns false.
            if (isPrintLog) {
                InputStream logoInputStream = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap logoBitmap = BitmapFactory.decodeStream(logoInputStream);
                if (logoBitmap != null) {
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 20, logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap);

                    CSPrintFactory.getPrintPPCPL().drawGraphic(10, 1000, logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap);
                }
            }


            String type = printBean.getPayType();
            // The branch order sets priority: product type 国际件, then 生鲜, then order source 亚马逊,
            // then pay type. So a 生鲜 order from 亚马逊 gets the 生鲜 image and the pickup code, not the
            // source id. Every branch must assign read, because it is decoded unconditionally
            // below.
            if ("国际件".equals(printBean.getProductType())) {
                //国际件按产品类型选择图片
                if ("特惠产品".equals(printBean.getFastProductType())) {
                    read = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    read = context.getResources().getAssets().open("guojibk.jpg");
                }
                CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(printBean.getProductType())) {
                if ("现付".equals(type)) {
                    read = context.getResources().getAssets().open("shenxian_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);

                } else if ("月结".equals(type)) {
                    read = context.getResources().getAssets().open("shenxian_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);

                } else if ("到付".equals(type)) {
                    read = context.getResources().getAssets().open("sxdf_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(type)) {
                    read = context.getResources().getAssets().open("sxds_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);

                } else {
                    read = context.getResources().getAssets().open("shenxian_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
            } else if ("亚马逊".equals(printBean.getOrderSource())) {
                read = context.getResources().getAssets().open("ymx.jpg");
                CSPrintFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(210, 40, printBean.getSourceId(), 2, 0, 1, false, false);
            } else {
                if ("现付".equals(type)) {
                    read = context.getResources().getAssets().open("biaozhun.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);

                } else if ("月结".equals(type)) {
                    read = context.getResources().getAssets().open("biaozhun.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);

                } else if ("到付".equals(type)) {
                    read = context.getResources().getAssets().open("daofu.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(type)) {
                    read = context.getResources().getAssets().open("daishou.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);

                } else {
                    read = context.getResources().getAssets().open("biaozhun.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);

                }
            }
            InputStream receiver = context.getResources().getAssets().open("receiver.jpg");
            InputStream sender = context.getResources().getAssets().open("sender.jpg");
            InputStream pai = context.getResources().getAssets().open("pai.jpg");
            InputStream ke = context.getResources().getAssets().open("ke.jpg");
            InputStream sender_ = context.getResources().getAssets().open("sender_.jpg");

            Bitmap ICON1 = BitmapFactory.decodeStream(receiver);
            Bitmap ICON2 = BitmapFactory.decodeStream(sender);
            Bitmap ICON3 = BitmapFactory.decodeStream(pai);
            // This is the product or payment image chosen above. It is drawn at the top right,
            // x=450.
            Bitmap ICON4 = BitmapFactory.decodeStream(read);

            Bitmap ICON5 = BitmapFactory.decodeStream(ke);
            Bitmap ICON6 = BitmapFactory.decodeStream(sender_);
            CSPrintFactory.getPrintPPCPL().drawGraphic(450, 20, ICON4.getWidth(), ICON4.getHeight(), ICON4);
            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 250 + 20, ICON1.getWidth(), ICON1.getHeight(), ICON1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(538, 154, ICON3.getWidth(), ICON3.getHeight(), ICON3);
            CSPrintFactory.getPrintPPCPL().drawGraphic(538, 780 + 294, ICON6.getWidth(), ICON6.getHeight(), ICON6);
            CSPrintFactory.getPrintPPCPL().drawGraphic(538, 700, ICON5.getWidth(), ICON5.getHeight(), ICON5);

            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 785, ICON1.getWidth(), ICON1.getHeight(), ICON1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 860, ICON2.getWidth(), ICON2.getHeight(), ICON2);

            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 1100, ICON1.getWidth(), ICON1.getHeight(), ICON1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 1225, ICON2.getWidth(), ICON2.getHeight(), ICON2);
            // The three-code is split on single spaces. With fewer than 4 parts the whole string
            // prints as one line. Otherwise parts 0–2 print together and part 3 goes at the right.
            // Any parts past index 3 are not printed. A null three-code throws, and the method
            // returns false.
            String s[] = printBean.getThreeCode().split(" ");
            if (s.length < 4) {
                CSPrintFactory.getPrintPPCPL().drawText(10 + 10, 120, printBean.getThreeCode(), 4, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(10 + 10, 120, s[0] + " " + s[1] + " " + s[2], 4, 0, 0, false, false);
                String lastThreeNumber = s[3];
                // A fourth part of up to 4 characters stays on one line at the large size. Longer
                // ones are cut after 4 characters into two smaller lines. For example, "12345"
                // prints "1234" at y=120 and "5" at y=150.
                if (lastThreeNumber.length() <= 4) {
                    CSPrintFactory.getPrintPPCPL().drawText(10 + 390, 120, lastThreeNumber, 4, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(10 + 420, 120, lastThreeNumber.substring(0, 4), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(10 + 420, 150, lastThreeNumber.substring(4, lastThreeNumber.length()), 2, 0, 1, false, false);
                }
            }
            CSPrintFactory.getPrintPPCPL().drawText(10 + 10, 120 + 65, printBean.getJbAddress(), 4, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 270, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 315, receive_address_one, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 345, receive_address_two, 2, 0, 0, false, false);
            // The main barcode moves left as the number grows, so that it stays centred. At 12
            // characters it sits at x=80, at 13 at x=40, and any other length at x=10. An empty or
            // null number skips only this barcode. The other waybill barcodes further down are
            // drawn without this check.
            if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
                if (printBean.getWayBillNumber().length() == 12) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80, 415, printBean.getWayBillNumber(), 1, false, 4, 105);
                } else if (printBean.getWayBillNumber().length() == 13) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80 - 40, 415, printBean.getWayBillNumber(), 1, false, 4, 105);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80 - 70, 415, printBean.getWayBillNumber(), 1, false, 4, 105);
                }
            }

            CSPrintFactory.getPrintPPCPL().drawText(100 + 80, 530, printBean.getWayBillNumber(), 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580, "品名：" + printBean.getGoodsName(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580 + 25, "金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
            // The unit is appended straight after the weight, with no separator.
            CSPrintFactory.getPrintPPCPL().drawText(5, 580 + 45, "重量：" + printBean.getGoodsWeight()+printBean.getGoodsUnit(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580 + 65, "月结编号：" + printBean.getMonthNumber(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 580, "签收人：", 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 603, "签字代表已验收此包裹，请确认商品包装完好", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 625, "业务员编号：" + printBean.getCourierNumber() + " 第" + printBean.getPrintNumber() + "次打印", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 645, "打印时间：" + printBean.getPrintTime(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 785, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 813, receive_address_one, 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 831, receive_address_two, 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 860, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 890, send_address_one, 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 916, send_address_two, 1, 0, 0, false, false);
            // The "已验视" text at x=385 sits inside the box drawn on the next lines, which spans x
            // 375–440 and y 940–965.
            CSPrintFactory.getPrintPPCPL().drawText(15, 945, "重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit() + "    金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(280 + 100 + 5, 945, "已验视", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 375, 940, 440, 965);

            CSPrintFactory.getPrintPPCPL().drawBarCode(470, 940, printBean.getWayBillNumber(), 1, true, 2, 55);
            CSPrintFactory.getPrintPPCPL().drawText(460, 750, printBean.getWayBillNumber(), 2, 3, 1, false, false);

            CSPrintFactory.getPrintPPCPL().drawBarCode(280, 1020, printBean.getWayBillNumber(), 1, false, 2, 35);
            CSPrintFactory.getPrintPPCPL().drawText(330, 1065, printBean.getWayBillNumber(), 2, 0, 0, false, false);

            // Only the bottom receiver block switches to the abroad contact. The upper receiver
            // blocks still print the domestic name, phone and address from printBean.
            if ("国际件".equals(printBean.getProductType()) && printBean.getReceiverAbroadInfo() != null) {
                String a1, a2;
                ReceiverAbroadPrintInfo receiverAbroadPrintInfo = printBean.getReceiverAbroadInfo();
                String address = receiverAbroadPrintInfo.getCountry() + " " + receiverAbroadPrintInfo.getCity() + " " + receiverAbroadPrintInfo.getAddress();
                // This address has no upper cap, unlike the domestic split. The first line takes
                // 38 characters and the second takes all the rest. For example, 50 characters
                // print as 38 then 12.
                if (address.length() > 38) {
                    a1 = address.substring(0, 38);
                    a2 = address.substring(38, address.length());
                } else {
                    a1 = address;
                    a2 = "";
                }
                CSPrintFactory.getPrintPPCPL().drawText(80, 1100, receiverAbroadPrintInfo.getRealName() + " " + receiverAbroadPrintInfo.getPhone(), 2, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 1130, a1, 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 1160, a2, 2, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(80, 1100, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 2, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 1130, receive_address_one, 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 1160, receive_address_two, 2, 0, 0, false, false);
            }
            CSPrintFactory.getPrintPPCPL().drawText(80, 1225, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 1255, send_address_one, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 1285, send_address_two, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 1345, "重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 1365, "金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(150 + 10, 1345, "品名：" + printBean.getGoodsName(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(150 + 10, 1365, "下单时间：" + printBean.getOrderDate(), 1, 0, 0, false, false);
            // Placed inside the box that follows, which spans x 415–540 and y 1340–1375.
            CSPrintFactory.getPrintPPCPL().drawText(420 + 15, 1345, "已验视", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 415, 1340, 540, 1375);

            // This is reached only if every draw and asset load succeeded. The caller gets true
            // only after this call returns.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        } catch (Exception e) {
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
    }


}
