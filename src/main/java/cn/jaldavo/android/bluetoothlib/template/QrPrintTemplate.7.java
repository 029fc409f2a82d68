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
     * Lays out one label on a 576 x 1000 page and sends it to the printer. Returns false when the
     * cover is open, paper is out, or any step throws; returns true only after the print call has
     * run.
     */
    public static boolean printOneUnited386(Context context, PrintBean printData, boolean isPrintLogo) {
        //打印机状态异常
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            // The check runs before pageSetup, so nothing is sent to the printer when the status
            // is bad.
            return false;
        }
        try {
            String receiverFirst = "";
            String receiverSecond = "";
            String receiverAddress = printData.getReceiverAddress();

            // Addresses are cut into two lines of 19 characters, and anything past 38 is dropped.
            // For a 45-character address, the first line holds 0-18, the second holds 19-37, and
            // 38-44 are not printed. A 25-character address gives lines of 19 and 6. An address of
            // 19 or fewer characters stays on the first line with the second left empty. A null
            // address throws, and the method returns false.
            if (receiverAddress.length() > 19 * 2) {
                receiverFirst = receiverAddress.substring(0, 19);
                receiverSecond = receiverAddress.substring(19, 19 * 2);
            } else if (19 < receiverAddress.length() && receiverAddress.length() <= 19 * 2) {
                receiverFirst = receiverAddress.substring(0, 19);
                receiverSecond = receiverAddress.substring(19, receiverAddress.length());
            } else {
                receiverFirst = receiverAddress;
            }
            String senderFirst = "";
            String senderSecond = "";
            String sendAddress = printData.getSendAddress();
            // Uses the same 19/38-character split as the receiver address.
            if (sendAddress.length() > 19 * 2) {
                senderFirst = sendAddress.substring(0, 19);
                senderSecond = sendAddress.substring(19, 19 * 2);
            } else if (19 < sendAddress.length() && sendAddress.length() <= 19 * 2) {
                senderFirst = sendAddress.substring(0, 19);
                senderSecond = sendAddress.substring(19, sendAddress.length());
            } else {
                senderFirst = sendAddress;
            }


            // Every drawing call below uses coordinates inside this 576-wide, 1000-high page, so
            // the page must be set up before anything is drawn.
            QrFactory.getPrintPPCPL().pageSetup(576, 1000);

            if (isPrintLogo) {
                // When the asset cannot be decoded, the logo is skipped. A missing asset file
                // still throws and ends in false.
                Bitmap logo = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                if (logo != null) {
                    QrFactory.getPrintPPCPL().drawGraphic(5, 0, logo.getWidth(), logo.getHeight(), logo);
                }
            }

            // The product image depends first on product type, then on order source, then on pay
            // type, and the first match wins. An international or fresh item from the Amazon
            // source therefore gets no Amazon image. DEMAND_DELIVERY_HOME only changes the image
            // for 现付, 月结 and unmatched pay types, never for 到付 or 代收.
            InputStream expressStream = null;
            String payType = printData.getPayType();
            String tag = printData.getExtendBizTags();
            if ("国际件".equals(printData.getProductType())) {
                if ("特惠产品".equals(printData.getFastProductType())) {
                    expressStream = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    expressStream = context.getResources().getAssets().open("guojibk.jpg");
                }
                // The text starts at x = 420 - 180 = 240, left of the product image drawn at x =
                // 420. The Amazon lines use 420 - 210 = 210.
                QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(printData.getProductType())) {
                if ("现付".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        expressStream = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        expressStream = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        expressStream = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        expressStream = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(payType)) {
                    expressStream = context.getResources().getAssets().open("sxdf_small.jpg");
                    // Only 到付 and 代收 use the y = 0 row for the amount, above the pickup code at y
                    // = 30.
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 0, "到付金额:" + printData.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(payType)) {
                    expressStream = context.getResources().getAssets().open("sxds_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 0, "代收金额:" + printData.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        expressStream = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        expressStream = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                }
            } else if ("亚马逊".equals(printData.getOrderSource())) {
                expressStream = context.getResources().getAssets().open("ymx.jpg");
                QrFactory.getPrintPPCPL().drawText(420 - 210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(420 - 210, 30, printData.getSourceId(), 2, 0, 1, false, false);
            } else {
                if ("现付".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        expressStream = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        expressStream = context.getResources().getAssets().open("biaozhun.jpg");
                    }
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        expressStream = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        expressStream = context.getResources().getAssets().open("biaozhun.jpg");
                    }
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(payType)) {
                    expressStream = context.getResources().getAssets().open("daofu.jpg");
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 0, "到付金额:" + printData.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(payType)) {
                    expressStream = context.getResources().getAssets().open("daishou.jpg");
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 0, "代收金额:" + printData.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        expressStream = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        expressStream = context.getResources().getAssets().open("biaozhun.jpg");
                    }
                    QrFactory.getPrintPPCPL().drawText(420 - 180, 30, "取件码:" + printData.getPieceCode(), 2, 0, 1, false, false);
                }
            }
            InputStream receiverStream = context.getResources().getAssets().open("receiver.jpg");
            Bitmap logo2 = BitmapFactory.decodeStream(receiverStream);
            // Every branch above assigns expressStream. If decoding still yields null, getWidth
            // throws and the method returns false.
            Bitmap express = BitmapFactory.decodeStream(expressStream);
            //打印产品图标及收件图标
            QrFactory.getPrintPPCPL().drawGraphic(420, 0, express.getWidth(), express.getHeight(), express);
            QrFactory.getPrintPPCPL().drawGraphic(20, 280, logo2.getWidth(), logo2.getHeight(), logo2);
            //打印线条
            QrFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            // These separators must stay in line with the text rows below. For example, the band
            // from 85 to 145 holds the three-part code at y = 95, and the band from 145 to 225
            // holds the collection address.
            QrFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 400, 576, 400, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            // This vertical line at x = 470 runs from 660 to the page bottom and marks off the
            // right-hand column used by the rotated waybill text.
            QrFactory.getPrintPPCPL().drawLine(1, 470, 660, 470, 1000, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 660, 576, 660, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 775, 470, 775, false);
            //打印条码
            QrFactory.getPrintPPCPL().drawBarCode(510, 950, printData.getWayBillNumber(), 1, 3, 2, 50);
            //打印WaybillNumber
            QrFactory.getPrintPPCPL().drawText(50, 0, printData.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(245, 0, printData.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(255, 960, printData.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 110, printData.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 245, printData.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 245, printData.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(500, 750, printData.getWayBillNumber(), 2, 3, 1, false, false);
            //打印三段码

            String[] codes = printData.getThreeCode().split(" ");
            // The code is split on single spaces. With fewer than four parts, the raw string is
            // printed as is. Otherwise the first three parts are printed together, and the fourth
            // goes to the right. Parts after the fourth are not printed.
            if (codes.length < 4) {
                QrFactory.getPrintPPCPL().drawText(20, 95, printData.getThreeCode(), 4, 0, 0, false, false);
            } else {
                QrFactory.getPrintPPCPL().drawText(20, 95, codes[0] + " " + codes[1] + " " + codes[2], 4, 0, 0, false, false);
                // A fourth part longer than 4 characters is printed in two smaller rows. For
                // example, "123456" prints "1234" at y = 95 and "56" at y = 125.
                if (codes[3].length() <= 4) {
                    QrFactory.getPrintPPCPL().drawText(400, 95, codes[3], 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(430, 95, codes[3].substring(0, 4), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(430, 125, codes[3].substring(4, codes[3].length()), 2, 0, 1, false, false);
                }
            }
            //打印集包地
            QrFactory.getPrintPPCPL().drawText(80, 160, printData.getJbAddress(), 4, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(30, 175, "集", 3, 0, 1, false, false);
            // This box surrounds the "集" text drawn at (30, 175).
            QrFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);
            //打印收件人
            if (!TextUtils.isEmpty(printData.getSafePhone())) {
                // The safe-phone icon and number are drawn only when that field is non-empty.
                InputStream safeStream = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap safeBitmap = BitmapFactory.decodeStream(safeStream);
                QrFactory.getPrintPPCPL().drawGraphic(20, 230, safeBitmap.getWidth(), safeBitmap.getHeight(), safeBitmap);
                QrFactory.getPrintPPCPL().drawText(180, 235, printData.getSafePhone(), 3, 0, 1, false, false);
            }

            QrFactory.getPrintPPCPL().drawText(80, 280, printData.getReceiveName() + " " + printData.getReceivePhoneNumber(), 3, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 325, receiverFirst, 2, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 355, receiverSecond, 2, 0, 1, false, false);

            //打印发件人
            QrFactory.getPrintPPCPL().drawText(20, 420, "寄", 3, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 410, printData.getSendName() + " " + printData.getSendPhoneNumber(), 2, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 440, senderFirst, 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 465, senderSecond, 2, 0, 0, false, false);

            //打印条码

            if (!TextUtils.isEmpty(printData.getWayBillNumber())) {
                // The barcode start moves left as the number gets longer, so the bars stay on the
                // 576-dot page. A 12-character number starts at x = 80, a 13-character one at 40,
                // and any other length at 10. When the number is empty, no barcode is drawn here.
                if (printData.getWayBillNumber().length() == 12) {
                    QrFactory.getPrintPPCPL().drawBarCode(80, 500, printData.getWayBillNumber(), 1, 0, 3, 100);
                } else if (printData.getWayBillNumber().length() == 13) {
                    QrFactory.getPrintPPCPL().drawBarCode(40, 500, printData.getWayBillNumber(), 1, 0, 3, 100);
                } else {
                    QrFactory.getPrintPPCPL().drawBarCode(10, 500, printData.getWayBillNumber(), 1, 0, 3, 100);
                }
            }
            //打印WaybillNumber
            QrFactory.getPrintPPCPL().drawText(100, 615, printData.getWayBillNumber(), 3, 0, 1, false, false);
            //打印物品，费用，员工编号
            QrFactory.getPrintPPCPL().drawText(5, 670, "物品：" + printData.getGoodsName(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 695, "金额：" + printData.getTranFee() + "元    重量：" + printData.getGoodsWeight() + printData.getGoodsUnit(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 720, "业务员：" + printData.getCourierNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 720, "月结编号：" + printData.getMonthNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 745, "打印时间：" + printData.getPrintTime() + "（第" + printData.getPrintNumber() + "次）", 1, 0, 0, false, false);
            //打印签收人
            QrFactory.getPrintPPCPL().drawText(10, 790, "签收人/时间：", 1, 0, 1, false, false);
            //打印签收提示
            QrFactory.getPrintPPCPL().drawText(10, 815, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
            //打印客服热线
            QrFactory.getPrintPPCPL().drawText(10, 840, "全国统一客服热线：95543", 1, 0, 0, false, false);
            //打印快手logo
            if (!TextUtils.isEmpty(printData.getOrderSource()) && printData.getOrderSource().contains("快手")) {
                // The isEmpty check above keeps a null order source from reaching contains.
                Bitmap kuaishou = BitmapFactory.decodeStream(context.getResources().getAssets().open("kuaishou_logo.png"));
                QrFactory.getPrintPPCPL().drawGraphic(0, 880, kuaishou.getWidth(), kuaishou.getHeight(), kuaishou);
            }
            //打印已验视
            QrFactory.getPrintPPCPL().drawText(365, 925, "已验视", 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawBox(2, 340, 920, 470, 950);
            //打印备注
            if (!TextUtils.isEmpty(printData.getWayBillRemark())) {
                // A remark of fewer than 25 characters fits on one line. A longer one prints its
                // first 25 characters at y = 865 and the rest, unwrapped, at y = 985. For example,
                // a 30-character remark prints as 25 + 5.
                if (printData.getWayBillRemark().length() < 25) {
                    QrFactory.getPrintPPCPL().drawText(10, 865, "备注：" + printData.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(10, 865, "备注：" + printData.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(10, 985, printData.getWayBillRemark().substring(25, printData.getWayBillRemark().length()), 1, 0, 0, false, false);
                }

            }
            //打印
            QrFactory.getPrintPPCPL().print(0, 1);
            // This is reached only when every draw step and the print call finished without
            // throwing.
            return true;
        } catch (Exception ex) {
            // Any exception ends here, including a missing asset, a null field, or a bitmap that
            // failed to decode. It is logged, and the caller gets false.
            Log.i("error", "打印失败：" + ex.getMessage());
            return false;
        }
    }


}
