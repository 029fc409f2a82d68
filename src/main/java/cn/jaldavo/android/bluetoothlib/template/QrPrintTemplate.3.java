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
 * 说明：标签打印模板
 */
public class QrPrintTemplate {

    /**
     * Lays out and prints one label on a 576 x 1400 page. Returns false, printing nothing, when
     * the printer reports CoverOpened or NoPaper. Also returns false when any exception is thrown
     * while building the page. Otherwise returns true once print has been called.
     */
    public static boolean printNew380(Context context, PrintBean printBean, boolean tripLabelFlag) {

            /*
            先判断是否开盖(CoverOpened)或缺纸(NoPaper)
             */
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) ||
                "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        } else {
            try {
                // Every coordinate below assumes this page size. Lines drawn to x=576 span the
                // full width, and text at y=1380 sits at the bottom edge.
                int width = 576;
                int height = 1400;
                String ss = printBean.getReceiverAddress();
                String rec1;
                String rec2;
                String send1;
                String send2;
                // Splits the address into two lines of at most 19 characters each. Only the first
                // 38 characters are kept: a 50-char address gives 0-18 and 19-37. A 25-char
                // address gives 19 chars and 6 chars. At 19 chars or fewer, the whole address goes
                // on the first line and the second is empty. A null address throws here and the
                // method returns false.
                if (ss.length() > 19 * 2) {
                    rec1 = ss.substring(0, 19);
                    rec2 = ss.substring(19, 19 * 2);
                } else {
                    if (19 < ss.length() && ss.length() <= 19 * 2) {
                        rec1 = ss.substring(0, 19);
                        rec2 = ss.substring(19, ss.length());
                    } else {
                        rec1 = ss;
                        rec2 = "";
                    }
                }
                String ssend = printBean.getSendAddress();
                // The sender address gets the same 19 + 19 split as the receiver address.
                if (ssend.length() > 19 * 2) {
                    send1 = ssend.substring(0, 19);
                    send2 = ssend.substring(19, 19 * 2);
                } else {
                    if (19 < ssend.length() && ssend.length() <= 19 * 2) {
                        send1 = ssend.substring(0, 19);
                        send2 = ssend.substring(19, ssend.length());
                    } else {
                        send1 = ssend;
                        send2 = "";
                    }
                }
                // 创建标签
                QrFactory.getPrintPPCPL().pageSetup(width, height);
                //正式标签打印
                QrFactory.getPrintPPCPL().drawLine(1, 0, 110, 576, 110, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 170, 556, 170, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 250, 576, 250, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 570, 576, 570, false);
                QrFactory.getPrintPPCPL().drawLine(1, 240, 570, 240, 665, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 780, 420, 780, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 850, 420, 850, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 940, 420, 940, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 1090, 556, 1090, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 1210, 576, 1210, false);
                QrFactory.getPrintPPCPL().drawLine(1, 0, 1335, 576, 1335, false);

                // The waybill number is repeated at the top (y=0) and bottom (y=1380) edges, and
                // down both sides from x=15 and x=570.
                QrFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(50, 1380, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(245, 1380, printBean.getWayBillNumber(), 1, 0, 1, false, false);

                QrFactory.getPrintPPCPL().drawText(15, 120, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 255, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 800, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 1180, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 255, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 800, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 1180, printBean.getWayBillNumber(), 1, 3, 1, false, false);

                // The logo is drawn only for trip labels. If it fails to decode, it is skipped
                // silently, with no error.
                if (tripLabelFlag) {
                    //STO LOGO 加入打印
                    InputStream is1 = context.getResources().getAssets().open("logo_sto_print.png");
                    Bitmap bitmap1 = BitmapFactory.decodeStream(is1);
                    if (bitmap1 != null) {
                        QrFactory.getPrintPPCPL().drawGraphic(5, 20, bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
                        QrFactory.getPrintPPCPL().drawGraphic(10, 1000, bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
                    }
                }
                InputStream is = null;
                String payType = printBean.getPayType();
                // The header image is picked by product type first, then order source, then pay
                // type. International items ignore pay type. Amazon orders ignore pay type too,
                // and print the source id instead of a pickup code.
                if ("国际件".equals(printBean.getProductType())) {
                    if ("特惠产品".equals(printBean.getFastProductType())) {
                        is = context.getResources().getAssets().open("guojith.jpg");
                    } else {
                        is = context.getResources().getAssets().open("guojibk.jpg");
                    }
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("生鲜".equals(printBean.getProductType())) {
                    if ("现付".equals(payType)) {
                        is = context.getResources().getAssets().open("shenxian_small.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("月结".equals(payType)) {
                        is = context.getResources().getAssets().open("shenxian_small.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("到付".equals(payType)) {
                        is = context.getResources().getAssets().open("sxdf_small.jpg");
                        // Only 到付 and 代收 print an amount, at y=10, above the pickup code at y=40.
                        QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("代收".equals(payType)) {
                        is = context.getResources().getAssets().open("sxds_small.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else {
                        is = context.getResources().getAssets().open("shenxian_small.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                } else {
                    if ("亚马逊".equals(printBean.getOrderSource())) {
                        is = context.getResources().getAssets().open("ymx.jpg");
                        QrFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(210, 40, printBean.getSourceId(), 2, 0, 1, false, false);
                    } else if ("现付".equals(payType)) {
                        is = context.getResources().getAssets().open("biaozhun.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("月结".equals(payType)) {
                        is = context.getResources().getAssets().open("biaozhun.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("到付".equals(payType)) {
                        is = context.getResources().getAssets().open("daofu.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("代收".equals(payType)) {
                        is = context.getResources().getAssets().open("daishou.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else {
                        is = context.getResources().getAssets().open("biaozhun.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                }

                InputStream is2 = context.getResources().getAssets().open("receiver.jpg");
                InputStream is3 = context.getResources().getAssets().open("sender.jpg");
                InputStream is4 = context.getResources().getAssets().open("pai.jpg");
                InputStream is5 = context.getResources().getAssets().open("ke.jpg");
                InputStream is6 = context.getResources().getAssets().open("sender_.jpg");

                Bitmap bmRece = BitmapFactory.decodeStream(is2);
                Bitmap bmSend = BitmapFactory.decodeStream(is3);
                Bitmap bmPai = BitmapFactory.decodeStream(is4);
                // Every branch above assigns is, so the header image stream is always opened
                // before this decode.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                Bitmap biaozhun = BitmapFactory.decodeStream(is5);
                Bitmap bmSign = BitmapFactory.decodeStream(is6);

                QrFactory.getPrintPPCPL().drawGraphic(450, 20, bitmap.getWidth(), bitmap.getHeight(), bitmap);
                QrFactory.getPrintPPCPL().drawGraphic(20, 270, bmRece.getWidth(), bmRece.getHeight(), bmRece);
                QrFactory.getPrintPPCPL().drawGraphic(538, 154, bmPai.getWidth(), bmPai.getHeight(), bmPai);
                QrFactory.getPrintPPCPL().drawGraphic(538, 1074, bmSign.getWidth(), bmSign.getHeight(), bmSign);
                QrFactory.getPrintPPCPL().drawGraphic(538, 700, biaozhun.getWidth(), biaozhun.getHeight(), biaozhun);
                QrFactory.getPrintPPCPL().drawGraphic(20, 785, bmRece.getWidth(), bmRece.getHeight(), bmRece);
                QrFactory.getPrintPPCPL().drawGraphic(20, 860, bmSend.getWidth(), bmSend.getHeight(), bmSend);
                QrFactory.getPrintPPCPL().drawGraphic(20, 1100, bmRece.getWidth(), bmRece.getHeight(), bmRece);
                QrFactory.getPrintPPCPL().drawGraphic(20, 1225, bmSend.getWidth(), bmSend.getHeight(), bmSend);


                // The code is split on single spaces. With fewer than 4 parts, the raw string is
                // printed as one piece. With 4 or more, the first three are rejoined and the
                // fourth is placed on the right. Parts after the fourth are not printed.
                String[] threeCode = printBean.getThreeCode().split(" ");
                if (threeCode.length < 4) {
                    QrFactory.getPrintPPCPL().drawText(20, 120, printBean.getThreeCode(), 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(20, 120, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);
                    String last = threeCode[3];
                    // A fourth part of up to 4 chars stays in the large font at x=400. A longer
                    // one is cut into two smaller lines at x=430: "ABCDEF" prints "ABCD" at y=120
                    // and "EF" at y=150.
                    if (last.length() <= 4) {
                        QrFactory.getPrintPPCPL().drawText(400, 120, last, 4, 0, 0, false, false);
                    } else {
                        QrFactory.getPrintPPCPL().drawText(430, 120, last.substring(0, 4), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(430, 150, last.substring(4, last.length()), 2, 0, 1, false, false);
                    }

                }
                QrFactory.getPrintPPCPL().drawText(20, 185, printBean.getJbAddress(), 4, 0, 0, false, false);

                QrFactory.getPrintPPCPL().drawText(80, 270, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 315, rec1, 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 345, rec2, 2, 0, 0, false, false);
                // Only this barcode is skipped for an empty waybill number. The barcodes at y=940
                // and y=1020 are still drawn. The start x moves left as the number grows: 12 chars
                // start at 80, 13 at 40, and any other length at 10.
                if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
                    if (printBean.getWayBillNumber().length() == 12) {
                        QrFactory.getPrintPPCPL().drawBarCode(80, 415, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    } else if (printBean.getWayBillNumber().length() == 13) {
                        QrFactory.getPrintPPCPL().drawBarCode(40, 415, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    } else {
                        QrFactory.getPrintPPCPL().drawBarCode(10, 415, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    }
                }
                QrFactory.getPrintPPCPL().drawText(180, 530, printBean.getWayBillNumber(), 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 580, "品名：" + printBean.getGoodsName(), 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 605, "金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 625, "重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit(), 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 645, "月结编号：" + printBean.getMonthNumber(), 1, 0, 0, false, false);

                QrFactory.getPrintPPCPL().drawText(250, 580, "签收人：", 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(250, 603, "签字代表已验收此包裹，请确认商品包装完好", 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(250, 625, "业务员编号：" + printBean.getCourierNumber() + " 第" + printBean.getPrintNumber() + "次打印", 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(250, 645, "打印时间：" + printBean.getPrintTime(), 1, 0, 0, false, false);


                QrFactory.getPrintPPCPL().drawText(80, 785, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 813, rec1, 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 831, rec2, 1, 0, 0, false, false);

                QrFactory.getPrintPPCPL().drawText(80, 860, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 890, send1, 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 916, send2, 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 945, "重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit() + "    金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(385, 945, "已验视", 1, 0, 0, false, false);
                // This box frames the 已验视 text drawn at 385,945. The box at 1340 does the same for
                // the text at 435,1345.
                QrFactory.getPrintPPCPL().drawBox(2, 375, 940, 440, 965);
                QrFactory.getPrintPPCPL().drawBarCode(470, 940, printBean.getWayBillNumber(), 1, 3, 2, 55);
                QrFactory.getPrintPPCPL().drawText(460, 750, printBean.getWayBillNumber(), 2, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawBarCode(280, 1020, printBean.getWayBillNumber(), 1, 0, 2, 35);
                QrFactory.getPrintPPCPL().drawText(330, 1065, printBean.getWayBillNumber(), 2, 0, 0, false, false);

                // An overseas receiver replaces only the third receiver block, at y=1100. The
                // receiver blocks at y=270 and y=785 still print the domestic receiver address.
                if ("国际件".equals(printBean.getProductType()) && printBean.getReceiverAbroadInfo() != null) {
                    ReceiverAbroadPrintInfo receiverAbroadInfo = printBean.getReceiverAbroadInfo();
                    String add = receiverAbroadInfo.getCountry() + " "
                            + receiverAbroadInfo.getCity() + " "
                            + receiverAbroadInfo.getAddress();
                    String reb1;
                    String reb2;
                    // Country, city and address are joined with spaces and cut once at 38 chars.
                    // Unlike the 19 + 19 split, the second line is not limited: an 80-char string
                    // puts 42 chars on the second line.
                    if (add.length() > 38) {
                        reb1 = add.substring(0, 38);
                        reb2 = add.substring(38, add.length());
                    } else {
                        reb1 = add;
                        reb2 = "";
                    }
                    QrFactory.getPrintPPCPL().drawText(80, 1100, receiverAbroadInfo.getRealName() + " " + receiverAbroadInfo.getPhone(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(80, 1130, reb1, 2, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(80, 1160, reb2, 2, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(80, 1100, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(80, 1130, rec1, 2, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(80, 1160, rec2, 2, 0, 0, false, false);
                }

                QrFactory.getPrintPPCPL().drawText(80, 1225, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 1255, send1, 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 1285, send2, 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 1345, "重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit(), 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 1365, "金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(160, 1345, "品名：" + printBean.getGoodsName(), 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(160, 1365, "下单时间：" + printBean.getOrderDate(), 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(435, 1345, "已验视", 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawBox(2, 415, 1340, 540, 1375);

                // Nothing is sent until every element has been drawn. An exception earlier leaves
                // the page set up but never printed.
                QrFactory.getPrintPPCPL().print(0, 1);
            } catch (Exception e) {
                // Any failure, such as a missing asset or a null field, ends here. It is only
                // logged, and the caller sees false.
                Log.i("error", "打印失败：" + e.getMessage());
                return false;
            }
        }
        return true;
    }

}
