package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.ReceiverAbroadPrintInfo;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;

import java.io.InputStream;

/**
 * Builds one 576 x 1400 label for the 386 layout from a PrintBean and sends it. Any missing asset
 * or null field that is dereferenced ends in the catch, so the method returns false instead of
 * throwing.
 */
public class QrPrintTemplate {
    /**
     * 新386打印
     *
     * @param context         用于读取 assets 中的图片
     * @param data            面单数据
     * @param openSendAddress 是否打印 logo
     * @return 打印指令是否已发送
     */
    public static boolean printNew386(Context context, PrintBean data, boolean openSendAddress) {
        // Nothing is drawn if the printer reports an open cover or no paper. printerStatus() is
        // queried once for each check, so the two checks may see different states.
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            ReceiverAbroadPrintInfo receiverAbroadInfo;

            String strTemp, receiverAddress1, receiverAddress2, sendAddress1, sendAddress2;
            int nPosition;

            strTemp = data.getReceiverAddress();
            // Receiver address is cut into two lines of at most 19 characters each. Text after
            // character 38 is dropped: a 45-character address gives 0-18, 19-37, and the last 7
            // are lost. With 19 characters or fewer, the second line is empty. A null address
            // throws here.
            if (strTemp.length() > 38) {
                receiverAddress1 = strTemp.substring(0, 19);
                receiverAddress2 = strTemp.substring(19, 38);
            } else if (19 < strTemp.length() && strTemp.length() <= 38) {
                receiverAddress1 = strTemp.substring(0, 19);
                receiverAddress2 = strTemp.substring(19, strTemp.length());
            } else {
                receiverAddress1 = strTemp;
                receiverAddress2 = "";
            }

            // Same 19/19 split as the receiver address, with the same loss beyond 38 characters.
            strTemp = data.getSendAddress();
            if (strTemp.length() > 38) {
                sendAddress1 = strTemp.substring(0, 19);
                sendAddress2 = strTemp.substring(19, 38);
            } else if (19 < strTemp.length() && strTemp.length() <= 38) {
                sendAddress1 = strTemp.substring(0, 19);
                sendAddress2 = strTemp.substring(19, strTemp.length());
            } else {
                sendAddress1 = strTemp;
                sendAddress2 = "";
            }

            // 页面大小
            QrFactory.getPrintPPCPL().pageSetup(576, 1400);

            // 分隔线
            QrFactory.getPrintPPCPL().drawLine(1, 0, 80, 576, 80, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 135, 556, 135, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 200, 576, 200, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 355, 576, 355, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 510, 576, 510, false);
            // A vertical rule at x=240 from y=510 to 605 splits the info block into the left
            // column (text at x=5) and the right column (text at x=250).
            nPosition = 240;
            QrFactory.getPrintPPCPL().drawLine(1, nPosition, 510, nPosition, 605, false);

            // These three rules stop at x=420, leaving the right strip free for the waybill text
            // at x=460 and the barcode at x=470.
            QrFactory.getPrintPPCPL().drawLine(1, 0, 750, 420, 750, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 830, 420, 830, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 920, 420, 920, false);

            QrFactory.getPrintPPCPL().drawLine(1, 0, 1060, 556, 1060, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 1210, 576, 1210, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 1335, 576, 1335, false);

            // 单号
            QrFactory.getPrintPPCPL().drawText(50, 0, data.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(245, 0, data.getWayBillNumber(), 1, 0, 1, false, false);

            // Repeats the top pair near the bottom edge; y=1380 is 20 dots above the 1400 page
            // height.
            QrFactory.getPrintPPCPL().drawText(50, 1380, data.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(245, 1380, data.getWayBillNumber(), 1, 0, 1, false, false);

            // The same number with fifth argument 3, placed along the left margin (x=15) here and
            // the right margin (x=570) below.
            QrFactory.getPrintPPCPL().drawText(15, 100, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 235, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 780, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 1180, data.getWayBillNumber(), 1, 3, 1, false, false);

            QrFactory.getPrintPPCPL().drawText(570, 235, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 780, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 1180, data.getWayBillNumber(), 1, 3, 1, false, false);

            //logo图标
            if (openSendAddress) {
                InputStream is_image_logo;//logo图标
                // The logo is drawn at the top and again near y=1000 only when openSendAddress is
                // set. If decoding returns null, both are skipped and printing goes on.
                is_image_logo = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bitmap_logo = BitmapFactory.decodeStream(is_image_logo);
                if (bitmap_logo != null) {
                    QrFactory.getPrintPPCPL().drawGraphic(5, 0, bitmap_logo.getWidth(), bitmap_logo.getHeight(), bitmap_logo);
                    QrFactory.getPrintPPCPL().drawGraphic(10, 1000, bitmap_logo.getWidth(), bitmap_logo.getHeight(), bitmap_logo);
                }
            }

            InputStream is_image;//现付、月结、国际件(各个产品代表面单)
            String payType = data.getPayType();
            // Order decides the image. Product type is checked first, then order source, then pay
            // type. So an Amazon order of type 国际件 or 生鲜 gets that product's image, not ymx.jpg.
            // Every branch assigns is_image.
            if ("国际件".equals(data.getProductType())) {
                if ("特惠产品".equals(data.getFastProductType())) {
                    is_image = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    is_image = context.getResources().getAssets().open("guojibk.jpg");
                }
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(data.getProductType())) {
                if ("现付".equals(payType)) {
                    is_image = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(payType)) {
                    is_image = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(payType)) {
                    is_image = context.getResources().getAssets().open("sxdf_small.jpg");
                    // For 到付 and 代收, the amount sits at y=0, above the pickup code at y=30.
                    QrFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + data.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(payType)) {
                    is_image = context.getResources().getAssets().open("sxds_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + data.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    is_image = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
                }
            } else if ("亚马逊".equals(data.getOrderSource())) {
                is_image = context.getResources().getAssets().open("ymx.jpg");
                // Amazon orders print the source order id at x=210 in place of the pickup code.
                QrFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(210, 30, data.getSourceId(), 2, 0, 1, false, false);
            } else if ("现付".equals(payType)) {
                is_image = context.getResources().getAssets().open("biaozhun.jpg");
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
            } else if ("月结".equals(payType)) {
                is_image = context.getResources().getAssets().open("biaozhun.jpg");
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
            } else if ("到付".equals(payType)) {
                is_image = context.getResources().getAssets().open("daofu.jpg");
                QrFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + data.getAmount(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
            } else if ("代收".equals(payType)) {
                is_image = context.getResources().getAssets().open("daishou.jpg");
                QrFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + data.getAmount(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
            } else {
                is_image = context.getResources().getAssets().open("biaozhun.jpg");
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
            }

            // If any of these assets cannot be opened, the exception reaches the catch, and
            // print() at the end is never called.
            InputStream is_image_receiver_left = context.getResources().getAssets().open("receiver.jpg");//收件（左）
            InputStream is_image_sender_left = context.getResources().getAssets().open("sender.jpg");    //发件（左）
            InputStream is_image_pai_right = context.getResources().getAssets().open("pai.jpg");        //派（右）
            InputStream is_image_ke_right = context.getResources().getAssets().open("ke.jpg");        //客（右）
            InputStream is_image_sender_small_right = context.getResources().getAssets().open("sender_.jpg");        //寄（右）


            // These bitmaps are not null-checked, unlike the logo. A failed decode throws at
            // getWidth and the method returns false.
            Bitmap bitmap0 = BitmapFactory.decodeStream(is_image_receiver_left);
            Bitmap bitmap2 = BitmapFactory.decodeStream(is_image_sender_left);
            Bitmap bitmap3 = BitmapFactory.decodeStream(is_image_pai_right);
            Bitmap bitmap_image = BitmapFactory.decodeStream(is_image);
            Bitmap bitmap_image_ke = BitmapFactory.decodeStream(is_image_ke_right);
            Bitmap bitmap_sender_small = BitmapFactory.decodeStream(is_image_sender_small_right);

            QrFactory.getPrintPPCPL().drawGraphic(450, 0, bitmap_image.getWidth(), bitmap_image.getHeight(), bitmap_image);
            // bitmap0 (receiver) is reused at y=250, 755 and 1100. bitmap2 (sender) is reused at
            // 840 and 1225.
            QrFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap0.getWidth(), bitmap0.getHeight(), bitmap0);

            QrFactory.getPrintPPCPL().drawGraphic(538, 119, bitmap3.getWidth(), bitmap3.getHeight(), bitmap3);  //派
            QrFactory.getPrintPPCPL().drawGraphic(538, 1044, bitmap_sender_small.getWidth(), bitmap_sender_small.getHeight(), bitmap_sender_small);  //寄
            QrFactory.getPrintPPCPL().drawGraphic(538, 700, bitmap_image_ke.getWidth(), bitmap_image_ke.getHeight(), bitmap_image_ke);  //客


            QrFactory.getPrintPPCPL().drawGraphic(20, 755, bitmap0.getWidth(), bitmap0.getHeight(), bitmap0);
            QrFactory.getPrintPPCPL().drawGraphic(20, 840, bitmap2.getWidth(), bitmap2.getHeight(), bitmap2);

            QrFactory.getPrintPPCPL().drawGraphic(20, 1100, bitmap0.getWidth(), bitmap0.getHeight(), bitmap0);
            QrFactory.getPrintPPCPL().drawGraphic(20, 1225, bitmap2.getWidth(), bitmap2.getHeight(), bitmap2);

            // 基地码
            String orgcode = "";
            // Splits on a single space; consecutive spaces yield empty parts. With four or more
            // parts, the first three print together and the fourth prints apart; parts beyond the
            // fourth are ignored. A null three-code throws.
            String[] group = data.getThreeCode().split(" ");
            // 不足四段时整体打印
            if (group.length < 4) {
                QrFactory.getPrintPPCPL().drawText(20, 85, data.getThreeCode(), 4, 0, 0, false, false);
            } else {
                QrFactory.getPrintPPCPL().drawText(20, 85, group[0] + " " + group[1] + " " + group[2], 4, 0, 0, false, false);
                orgcode = group[3];
                // An org code of up to 4 characters prints at size 4. A longer one is split into
                // two smaller lines: "ABCDEF" prints "ABCD" at y=85 and "EF" at y=105.
                if (orgcode.length() <= 4) {
                    QrFactory.getPrintPPCPL().drawText(400, 85, orgcode, 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(430, 85, orgcode.substring(0, 4), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(430, 105, orgcode.substring(4, orgcode.length()), 2, 0, 1, false, false);
                }
            }
            //安全号码
            if (!TextUtils.isEmpty(data.getSafePhone())) {
                InputStream is_image_safe;//安全标志
                is_image_safe = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap bitmap_image_safe = BitmapFactory.decodeStream(is_image_safe);
                QrFactory.getPrintPPCPL().drawGraphic(20, 205, bitmap_image_safe.getWidth(), bitmap_image_safe.getHeight(), bitmap_image_safe);   //安全码
                QrFactory.getPrintPPCPL().drawText(180, 210, data.getSafePhone(), 3, 0, 1, false, false);
            }
            // 基地营业网点
            QrFactory.getPrintPPCPL().drawText(20, 150, data.getJbAddress(), 4, 0, 0, false, false);
            // 收件人
            QrFactory.getPrintPPCPL().drawText(80, 250, data.getReceiveName() + " " + data.getReceivePhoneNumber(), 3, 0, 1, false, false);

            // 收件地址
            QrFactory.getPrintPPCPL().drawText(80, 295, receiverAddress1, 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 325, receiverAddress2, 2, 0, 0, false, false);

            // 条码，按单号长度调整起始位置
            if (!TextUtils.isEmpty(data.getWayBillNumber())) {
                if (data.getWayBillNumber().length() == 12) {
                    QrFactory.getPrintPPCPL().drawBarCode(80, 360, data.getWayBillNumber(), 1, 0, 4, 105);
                } else if (data.getWayBillNumber().length() == 13) {
                    QrFactory.getPrintPPCPL().drawBarCode(40, 360, data.getWayBillNumber(), 1, 0, 4, 105);
                } else {
                    QrFactory.getPrintPPCPL().drawBarCode(10, 360, data.getWayBillNumber(), 1, 0, 4, 105);
                }
            }
            QrFactory.getPrintPPCPL().drawText(180, 475, data.getWayBillNumber(), 3, 0, 1, false, false);

            QrFactory.getPrintPPCPL().drawText(5, 520, "品名：" + data.getGoodsName(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 545, "金额：" + data.getTranFee() + "元", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 565, "重量：" + data.getGoodsWeight() + data.getGoodsUnit(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 585, "月结编号：" + data.getMonthNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 520, "签收人：", 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 543, "签字代表已验收此包裹，请确认商品包装完好", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 565, "业务员编号：" + data.getCourierNumber() + " 第" + data.getPrintNumber() + "次打印", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 585, "打印时间：" + data.getPrintTime(), 1, 0, 0, false, false);

            if (!TextUtils.isEmpty(data.getWayBillRemark())) {
                // Remarks under 30 characters use one line. Longer ones put 30 characters after
                // the prefix and all the rest at y=625 with no limit: 45 characters print as 30 +
                // 15.
                if (data.getWayBillRemark().length() < 30) {
                    QrFactory.getPrintPPCPL().drawText(5, 605, "备注：" + data.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(5, 605, "备注：" + data.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 625, data.getWayBillRemark().substring(30, data.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }

            // 收件人
            QrFactory.getPrintPPCPL().drawText(80, 755, data.getReceiveName() + " " + data.getReceivePhoneNumber(), 2, 0, 1, false, false);

            // 收件地址
            QrFactory.getPrintPPCPL().drawText(80, 783, receiverAddress1, 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 810, receiverAddress2, 1, 0, 0, false, false);

            // 寄件人
            QrFactory.getPrintPPCPL().drawText(80, 840, data.getSendName() + " " + data.getSendPhoneNumber(), 2, 0, 1, false, false);

            // 寄件地址
            QrFactory.getPrintPPCPL().drawText(80, 870, sendAddress1, 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 896, sendAddress2, 1, 0, 0, false, false);

            QrFactory.getPrintPPCPL().drawText(15, 925, "重量：" + data.getGoodsWeight() + data.getGoodsUnit() + "    金额：" + data.getTranFee() + "元", 1, 0, 0, false, false);   //重量、金额
            QrFactory.getPrintPPCPL().drawText(385, 925, "已验视", 1, 0, 0, false, false);  //已验视

            nPosition = 920;
            // The box spans x 375-440 and y 920-945, framing the 已验视 text drawn at (385, 925).
            QrFactory.getPrintPPCPL().drawBox(2, 375, nPosition, 440, nPosition + 25);
            // The fifth argument 3 here matches the edge texts above, on the right strip kept
            // clear by the shortened rules.
            QrFactory.getPrintPPCPL().drawBarCode(470, 920, data.getWayBillNumber(), 1, 3, 2, 55);

            QrFactory.getPrintPPCPL().drawText(460, 730, data.getWayBillNumber(), 2, 3, 1, false, false);  //快递单号

            QrFactory.getPrintPPCPL().drawBarCode(290, 990, data.getWayBillNumber(), 1, 0, 2, 35);     //快递单号
            QrFactory.getPrintPPCPL().drawText(330, 1035, data.getWayBillNumber(), 2, 0, 0, false, false);

            // International orders with abroad info replace the bottom receiver block with the
            // foreign address. Without abroad info, they fall back to the domestic fields. A null
            // country or city prints as "null".
            if ("国际件".equals(data.getProductType()) && data.getReceiverAbroadInfo() != null) {
                receiverAbroadInfo = data.getReceiverAbroadInfo();
                String country = receiverAbroadInfo.getCountry();
                String city = receiverAbroadInfo.getCity();
                String countryCityAddress = country + " " + city + " " + receiverAbroadInfo.getAddress();
                String address1, address2;
                // The foreign address splits once at 38 characters, with no limit on the second
                // line: 50 characters give 38 + 12. This differs from the 19/19 split above.
                if (countryCityAddress.length() > 38) {
                    address1 = countryCityAddress.substring(0, 38);
                    address2 = countryCityAddress.substring(38, countryCityAddress.length());
                } else {
                    address1 = countryCityAddress;
                    address2 = "";
                }
                QrFactory.getPrintPPCPL().drawText(80, 1100, receiverAbroadInfo.getRealName() + " " + receiverAbroadInfo.getPhone(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 1130, address1, 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 1160, address2, 2, 0, 0, false, false);
            } else {
                //安全号码
                if (!TextUtils.isEmpty(data.getSafePhone())) {
                    InputStream is_image_safe;//安全标志
                    is_image_safe = context.getResources().getAssets().open("icon_safe_phone_small.jpg");
                    Bitmap bitmap_image_safe = BitmapFactory.decodeStream(is_image_safe);
                    QrFactory.getPrintPPCPL().drawGraphic(80, 1110, bitmap_image_safe.getWidth(), bitmap_image_safe.getHeight(), bitmap_image_safe);   //安全码
                    QrFactory.getPrintPPCPL().drawText(185, 1110, data.getSafePhone(), 2, 0, 1, false, false);
                }
                // 收件人
                QrFactory.getPrintPPCPL().drawText(80, 1080, data.getReceiveName() + " " + data.getReceivePhoneNumber(), 2, 0, 1, false, false);
                // 收件地址
                QrFactory.getPrintPPCPL().drawText(80, 1140, receiverAddress1, 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 1170, receiverAddress2, 2, 0, 0, false, false);
            }
            // 寄件人
            QrFactory.getPrintPPCPL().drawText(80, 1225, data.getSendName() + " " + data.getSendPhoneNumber(), 2, 0, 1, false, false);

            // 寄件地址
            QrFactory.getPrintPPCPL().drawText(80, 1255, sendAddress1, 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 1285, sendAddress2, 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 1345, "重量：" + data.getGoodsWeight() + data.getGoodsUnit(), 1, 0, 0, false, false);   //重量
            QrFactory.getPrintPPCPL().drawText(15, 1365, "金额：" + data.getTranFee() + "元", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(160, 1345, "品名：" + data.getGoodsName(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(160, 1365, "下单时间：" + data.getOrderDate(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(435, 1345, "已验视", 2, 0, 0, false, false);  //已验视

            // The box spans x 415-540 and y 1340-1375, framing the larger 已验视 text at (435, 1345).
            nPosition = 1340;
            QrFactory.getPrintPPCPL().drawBox(2, 415, nPosition, 540, nPosition + 35);

            // All drawing is done before this single print call. true means the command was sent,
            // not that the label came out.
            QrFactory.getPrintPPCPL().print(0, 1);
            return true;

        } catch (Exception e) {
            // Catches every exception, including asset IOExceptions and NPEs from null bean
            // fields. Only the message is logged.
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
    }

}
