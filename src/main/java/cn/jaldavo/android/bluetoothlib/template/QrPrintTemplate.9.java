package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;
import java.util.Map;

/**
 * 二维码通用打印
 */
public class QrPrintTemplate {

    /**
     * 国际模板
     */
    public static boolean printOneUnited386InterNational(Context context, PrintBean qrPrintBean, boolean isSTOLogo) {
        // Lays out one 576 x 1000 label and prints it. Returns true only when every drawing step
        // and the print call ran without an exception.
        boolean isPrintSuccess;

        // The status is checked before anything is drawn, so a cover-open or no-paper printer
        // returns false with nothing sent. This check is outside the try block, so an exception
        // from printerStatus reaches the caller instead of becoming false.
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL()
                .printerStatus())) {
            return false;
        }
        try {

            String receiverAddressFirst = "";
            String receiverAddressSecond = "";
            String senderAddressFirst = "";
            String senderAddressSecond = "";
            String receiver = qrPrintBean.getReceiverAddress();

            //收件人地址
            if (receiver.length() > 38) {
                // Addresses print on two lines of at most 19 characters each. For example, a
                // 45-character address prints characters 0-18 and 19-37, and the last 7 are
                // dropped. A 25-character address prints 19 characters and then 6. At 19
                // characters or fewer, the whole address goes on the first line and the second is
                // empty.
                receiverAddressFirst = receiver.substring(0, 19);
                receiverAddressSecond = receiver.substring(19, 38);
            } else if (19 < receiver.length() && receiver.length() <= 38) {
                receiverAddressFirst = receiver.substring(0, 19);
                receiverAddressSecond = receiver.substring(19, receiver.length());
            } else {
                receiverAddressFirst = receiver;
                receiverAddressSecond = "";
            }

            //寄件人地址
            String sender = qrPrintBean.getSendAddress();
            // The sender address uses the same 19/19 split and drops anything past 38 characters.
            // A null address throws here and ends in the catch.
            if (sender.length() > 38) {
                senderAddressFirst = sender.substring(0, 19);
                senderAddressSecond = sender.substring(19, 38);
            } else if (19 < sender.length() && sender.length() <= 38) {
                senderAddressFirst = sender.substring(0, 19);
                senderAddressSecond = sender.substring(19, sender.length());
            } else {
                senderAddressFirst = sender;
                senderAddressSecond = "";
            }

            // Every x/y coordinate below assumes this 576-wide, 1000-high page.
            QrFactory.getPrintPPCPL().pageSetup(576, 1000);
            if (isSTOLogo) {
                // A missing asset makes open throw, which lands in the catch. The logo is skipped
                // only when decoding returns null.
                Bitmap logo = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                if (logo != null) {
                    int width1 = logo.getWidth();
                    int height1 = logo.getHeight();
                    QrFactory.getPrintPPCPL().drawGraphic(5, 0, width1, height1, logo);
                }
            }
            String specialService = qrPrintBean.getPayType();
            // Product type is checked first, then payment type. In the default branch, an Amazon
            // order source takes precedence over any payment type. Cash-on-delivery and collection
            // types add an amount line at y=0 above the pickup code at y=30.
            if ("国际件".equals(qrPrintBean.getProductType())) {
                if ("特惠产品".equals(qrPrintBean.getFastProductType())) {
                    context.getResources().getAssets().open("guojith.jpg");
                } else {
                    context.getResources().getAssets().open("guojibk.jpg");
                }
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(qrPrintBean.getProductType())) {
                if ("现付".equals(specialService)) {
                    context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(specialService)) {
                    context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(specialService)) {
                    context.getResources().getAssets().open("sxdf_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + qrPrintBean.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(specialService)) {
                    context.getResources().getAssets().open("sxds_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + qrPrintBean.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                }
            } else {
                if ("亚马逊".equals(qrPrintBean.getOrderSource())) {
                    context.getResources().getAssets().open("ymx.jpg");
                    QrFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(210, 30, qrPrintBean.getSourceId(), 2, 0, 1, false, false);
                } else if ("现付".equals(specialService)) {
                    context.getResources().getAssets().open("biaozhun.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(specialService)) {
                    context.getResources().getAssets().open("biaozhun.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(specialService)) {
                    context.getResources().getAssets().open("daofu.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + qrPrintBean.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(specialService)) {
                    context.getResources().getAssets().open("daishou.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + qrPrintBean.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    context.getResources().getAssets().open("biaozhun.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + qrPrintBean.getPieceCode(), 2, 0, 1, false, false);
                }
            }

            // These two bitmaps are used without a null check. A null decode throws at getWidth,
            // so the method returns false.
            Bitmap receiver_img = BitmapFactory.decodeStream(context.getResources().getAssets().open("receiver.jpg"));
            Bitmap guojiBitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("newguoji.jpg"));

            QrFactory.getPrintPPCPL().drawGraphic(450, 0, guojiBitmap.getWidth(), guojiBitmap.getHeight(), guojiBitmap);

            QrFactory.getPrintPPCPL().drawGraphic(20, 280, receiver_img.getWidth(), receiver_img.getHeight(), receiver_img);

            QrFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 405, 576, 405, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);

            QrFactory.getPrintPPCPL().drawText(50, 0, qrPrintBean.getWayBillNumber(), 1, 0, 1, false, false);    //左上角运单编号
            QrFactory.getPrintPPCPL().drawText(245, 0, qrPrintBean.getWayBillNumber(), 1, 0, 1, false, false);    //右上角运单编号
            QrFactory.getPrintPPCPL().drawText(50, 960, qrPrintBean.getWayBillNumber(), 1, 0, 1, false, false);    //左下角运单编号
            QrFactory.getPrintPPCPL().drawText(245, 960, qrPrintBean.getWayBillNumber(), 1, 0, 1, false, false);    //右下角运单编号


            QrFactory.getPrintPPCPL().drawText(15, 110, qrPrintBean.getWayBillNumber(), 1, 3, 1, false, false);    //左上第一个运单号
            QrFactory.getPrintPPCPL().drawText(15, 245, qrPrintBean.getWayBillNumber(), 1, 3, 1, false, false);    //左上第二个运单号
            QrFactory.getPrintPPCPL().drawText(10, 790, qrPrintBean.getWayBillNumber(), 1, 3, 1, false, false);    //左下第一个运单号

            QrFactory.getPrintPPCPL().drawText(570, 245, qrPrintBean.getWayBillNumber(), 1, 3, 1, false, false);    //右上第二个运单号
            QrFactory.getPrintPPCPL().drawText(570, 780, qrPrintBean.getWayBillNumber(), 1, 3, 1, false, false);    //右下第一个运单号


            //打印三段码
            String[] threeCode = qrPrintBean.getThreeCode().split(" ");
            // The code is split on single spaces. With fewer than four parts, the raw string
            // prints as is. With four or more, the first three go on the left and the fourth goes
            // at the right; any parts after the fourth are not printed.
            if (threeCode.length < 4) {
                QrFactory.getPrintPPCPL().drawText(20, 95, qrPrintBean.getThreeCode(), 4, 0, 0, false, false);
            } else {
                QrFactory.getPrintPPCPL().drawText(20, 95, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);
                String threeCodeLast = threeCode[3];
                // A fourth part longer than 4 characters is split into two smaller lines. For
                // example, "12345" prints "1234" at y=95 and "5" at y=125.
                if (threeCodeLast.length() <= 4) {
                    QrFactory.getPrintPPCPL().drawText(400, 95, threeCodeLast, 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(430, 95, threeCodeLast.substring(0, 4), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(430, 125, threeCodeLast.substring(4, threeCodeLast.length()), 2, 0, 1, false, false);
                }
            }

            QrFactory.getPrintPPCPL().drawText(80, 160, qrPrintBean.getJbAddress(), 4, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(30, 175, "集", 3, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);

            //安全号码
            if (!TextUtils.isEmpty(qrPrintBean.getSafePhone())) {
                // The icon and number are drawn only for a non-empty safe phone. Otherwise the
                // area near y=230 stays blank.
                Bitmap safePhone = BitmapFactory.decodeStream(context.getResources().getAssets().open("icon_safe_phone.jpg"));
                QrFactory.getPrintPPCPL().drawGraphic(20, 230, safePhone.getWidth(), safePhone.getHeight(), safePhone);
                QrFactory.getPrintPPCPL().drawText(180, 235, qrPrintBean.getSafePhone(), 3, 0, 1, false, false);
            }
            QrFactory.getPrintPPCPL().drawText(80, 280, qrPrintBean.getReceiveName() + " " + qrPrintBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 325, receiverAddressFirst, 2, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 355, receiverAddressSecond, 2, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(20, 425, "寄", 3, 0, 1, false, false);

            QrFactory.getPrintPPCPL().drawText(80, 420, qrPrintBean.getSendName() + " " + qrPrintBean.getSendPhoneNumber(), 2, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 455, senderAddressFirst, 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 500, senderAddressSecond, 2, 0, 0, false, false);


            // Longer waybill numbers start further left: 80 for 12 characters, 40 for 13, and 10
            // for any other length. No barcode is drawn for an empty number, but the text line
            // below still prints.
            if (!TextUtils.isEmpty(qrPrintBean.getWayBillNumber())) {
                if (qrPrintBean.getWayBillNumber().length() == 12) {
                    QrFactory.getPrintPPCPL().drawBarCode(80, 500, qrPrintBean.getWayBillNumber(), 1, 0, 4, 105);
                } else if (qrPrintBean.getWayBillNumber().length() == 13) {
                    QrFactory.getPrintPPCPL().drawBarCode(40, 500, qrPrintBean.getWayBillNumber(), 1, 0, 4, 105);
                } else {
                    QrFactory.getPrintPPCPL().drawBarCode(10, 500, qrPrintBean.getWayBillNumber(), 1, 0, 4, 105);
                }
            }
            QrFactory.getPrintPPCPL().drawText(180, 615, qrPrintBean.getWayBillNumber(), 3, 0, 1, false, false);


            // The international block is drawn only when the map is present. Each value comes from
            // StringUtils.getKey by key.
            if(qrPrintBean.getIntWaybillMap() != null)
            {

                Map map = qrPrintBean.getIntWaybillMap();

                QrFactory.getPrintPPCPL().drawText(140, 670, StringUtils.getKey(map, "GJ_001")+StringUtils.getKey(map, "GJ_002"), 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 705, StringUtils.getKey(map, "GJ_003"), 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 735, StringUtils.getKey(map, "GJ_004"), 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 770, StringUtils.getKey(map, "rdcName")+StringUtils.getKey(map, "GJ_006"), 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 825, StringUtils.getKey(map, "GJ_005"), 2, 0, 0, false, false);
            }

            QrFactory.getPrintPPCPL().drawLine(1, 0, 865, 576, 865, false);
            //月结编码
            QrFactory.getPrintPPCPL().drawText(5, 875, "月结编号：" + qrPrintBean.getMonthNumber(), 2, 0, 0, false, false);
            //已验视
            QrFactory.getPrintPPCPL().drawText(445, 875, "已验视", 2, 0, 0, false, false);

            QrFactory.getPrintPPCPL().drawBox(2, 425, 870, 550, 910);
            //备注信息
            if (!TextUtils.isEmpty(qrPrintBean.getWayBillRemark())) {
                // A remark under 30 characters fits on one line. Otherwise the first 30 characters
                // follow the prefix at y=895, and the full remainder prints at y=915 without
                // truncation.
                if (qrPrintBean.getWayBillRemark().length() < 30) {
                    QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + qrPrintBean.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + qrPrintBean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 915, qrPrintBean.getWayBillRemark().substring(30, qrPrintBean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }


            // Printing happens only after every element is drawn. Any exception above skips this
            // call, so a partly drawn page is never printed from here.
            QrFactory.getPrintPPCPL().print(0, 1);
            isPrintSuccess = true;
        } catch (Exception e) {
            // Exceptions here include a failed asset open, a null bean field, or a short
            // substring. They are logged and reported as false rather than rethrown.
            Log.i("error", "打印失败：" + e.getMessage());
            isPrintSuccess = false;
        }
        return isPrintSuccess;
    }

}
