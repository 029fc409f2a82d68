package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;
import com.qr.print.PrintPP_CPCL;

/**
 * Lays out one CPCL page with three stacked sections: 派件联 (y 0 to 670), 客户联 (y 695 to 967) and 寄件联
 * (y 990 to 1418).
 */
public class QrPrintTemplate {
    /**
     * Returns true once the page has been sent; any exception during drawing is caught and returns
     * false, and print is then never called.
     */
    public static boolean print(Context context, PrintBean printBean, boolean isHaveLogo) {
        try {
            PrintPP_CPCL printPP_CPCL = QrFactory.getPrintPPCPL();
            // The lowest line is at y 1418, so the 1428 page height leaves 10 dots below it.
            // Moving sections down means raising this height too.
            printPP_CPCL.pageSetup(610, 1428);

            //////////////////////////////////////////////////////////////////// piece 1/////////////////////////////////////////
            //-----线 ------
            printPP_CPCL.drawLine(1, 0, 0, 554, 0, true);
            printPP_CPCL.drawLine(1, 0, 90, 554, 90, true);
            printPP_CPCL.drawLine(1, 0, 180, 554, 180, true);
            printPP_CPCL.drawLine(1, 0, 260, 554, 260, true);
            // These rows stop at x 512 rather than 554, leaving the 512 to 554 column free for the
            // vertical section label.
            printPP_CPCL.drawLine(1, 0, 410, 512, 410, true);
            printPP_CPCL.drawLine(1, 0, 560, 512, 560, true);
            printPP_CPCL.drawLine(1, 0, 670, 554, 670, true);
            printPP_CPCL.drawLine(1, 0, 0, 0, 670, true);

            //---竖线--
            printPP_CPCL.drawLine(1, 40, 260, 40, 560, true);
            printPP_CPCL.drawLine(1, 190, 560, 190, 670, true);
            printPP_CPCL.drawLine(1, 512, 260, 512, 670, true);
            printPP_CPCL.drawLine(1, 554, 0, 554, 670, true);


            //------------logo and 条形码------------------------------------------------------------
            if (isHaveLogo) {
                // If the asset cannot be opened, the IOException ends the whole print with false.
                // A bitmap that fails to decode only skips the logo.
                AssetManager am = context.getResources().getAssets();
                InputStream is = am.open("logo_sto_print.png");
                Bitmap logoBitmap = BitmapFactory.decodeStream(is);
                if (logoBitmap != null) {
                    printPP_CPCL.drawGraphic(5, 10, logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap);
                }
            }
            // On this section a missing waybill number becomes a single space. Sections two and
            // three pass an empty string instead.
            printPP_CPCL.drawBarCode(220, 8, StringUtils.isEmpty(printBean.getWayBillNumber()) ? " " : printBean.getWayBillNumber(), 1, 0, 3, 50);
            printPP_CPCL.drawText(280, 68, 760, 50, StringUtils.isEmpty(printBean.getWayBillNumber()) ? " " : printBean.getWayBillNumber(), 2, 0, 0, false, false);
            String courierString = StringUtils.isEmpty(printBean.getThreeCode()) ? " " : printBean.getThreeCode();
            printPP_CPCL.drawText(6, 100, courierString, 6, 0, 0, false, false);

            //----集包地--------------------------------------------------

            printPP_CPCL.drawText(6, 185, 760, 60, StringUtils.isEmpty(printBean.getJbAddress()) ? " " : printBean.getJbAddress(), 6, 0, 0, false, false);
            //-----收件人/发件人  -------------------------------------------

            printPP_CPCL.drawText(10, 290, 32, 120, "收 件", 2, 0, 0, false, false);
            // The phone number is appended without a check, so a null phone prints as the text
            // null.
            String x = (StringUtils.isEmpty(printBean.getReceiveName()) ? " " : printBean.getReceiveName()) + " " + printBean.getReceivePhoneNumber();
            printPP_CPCL.drawText(46, 275, 460, 32, x, 2, 0, 0, false, false);
            // Addresses of 57 or more characters drop to font size 1 so they fit the 120-dot box.
            // A null address throws here and the print returns false. The same size is reused for
            // the third section.
            int size = printBean.getReceiverAddress().length() >= 57 ? 1 : 2;
            printPP_CPCL.drawText(46, 305, 460, 120, printBean.getReceiverAddress(), size, 0, 0, false, false);

            printPP_CPCL.drawText(10, 443, 32, 96, "发 件", 2, 0, 0, false, false);
            // An empty sender name becomes "", so the line then starts with the separating space.
            String x2 = (StringUtils.isEmpty(printBean.getSendName()) ? "" : printBean.getSendName()) + " " + printBean.getSendPhoneNumber();
            printPP_CPCL.drawText(46, 420, 460, 0, x2, 2, 0, 0, false, false);
            // Same 57-character rule as the receiver address; size2 is also reused for the third
            // section.
            int size2 = printBean.getSendAddress().length() >= 57 ? 1 : 2;
            printPP_CPCL.drawText(46, 450, 460, 112, printBean.getSendAddress(), size2, 0, 0, false, false);

            //------派件联--------------------------------------------------------------------
            printPP_CPCL.drawText(520, 352, 32, 96, "派 件 联", 2, 0, 0, false, false);

            printPP_CPCL.drawText(525, 502, 16, 96, "总部", 1, 0, 0, false, false);
            printPP_CPCL.drawText(530, 542, 8, 96, "APP", 1, 0, 0, false, false);

            printPP_CPCL.drawText(5, 580, 180, 96, "快递员编号：" + (StringUtils.isEmpty(printBean.getCourierNumber()) ? " " : printBean.getCourierNumber()), 1, 0, 0, false, false);
            printPP_CPCL.drawText(5, 610, 180, 96, "取件码：" + (StringUtils.isEmpty(printBean.getPieceCode()) ? " " : printBean.getPieceCode()), 2, 0, 0, false, false);
            printPP_CPCL.drawText(5, 645, 155, 96, printBean.getPrintTime(), 1, 0, 0, false, false);

            printPP_CPCL.drawText(195, 575, 260, 96, "签收人/签收时间", 2, 0, 0, false, false);
            printPP_CPCL.drawText(435, 575, 320, 96, "月  日", 2, 0, 0, false, false);
            // Only the exact string "1" prints 是. Null or any other value prints 否.
            if ("1".equals(printBean.getIsAuth())) {
                printPP_CPCL.drawText(195, 605, 380, 30, "是否实名：是", 2, 0, 0, false, false);
            } else {
                printPP_CPCL.drawText(195, 605, 380, 30, "是否实名：否", 2, 0, 0, false, false);
            }
            // An empty month number prints 无 rather than a blank.
            printPP_CPCL.drawText(195, 640, 320, 96, "月结编号：" + (StringUtils.isEmpty(printBean.getMonthNumber()) ? "无" : printBean.getMonthNumber()), 2, 0, 0, false, false);


            //////////////////////////////////////////////////////////////////// piece 2////////////////////////////////////////////////////////////////

            printPP_CPCL.drawLine(1, 0, 695, 554, 695, true);
            printPP_CPCL.drawLine(1, 0, 766, 554, 766, true);
            printPP_CPCL.drawLine(1, 0, 904, 512, 904, true);
            printPP_CPCL.drawLine(1, 0, 967, 554, 967, true);
            printPP_CPCL.drawLine(1, 0, 695, 0, 967, true);
            printPP_CPCL.drawLine(1, 40, 766, 40, 904, true);
            printPP_CPCL.drawLine(1, 256, 766, 256, 904, true);
            printPP_CPCL.drawLine(1, 296, 766, 296, 904, true);
            printPP_CPCL.drawLine(1, 512, 766, 512, 967, true);
            printPP_CPCL.drawLine(1, 554, 695, 554, 967, true);

            //------运单号--piece 2-first-----------------------------------------------------------
            String number = StringUtils.isEmpty(printBean.getWayBillNumber()) ? "" : printBean.getWayBillNumber();
            printPP_CPCL.drawBarCode(400, 700, number, 1, 0, 1, 40);
            printPP_CPCL.drawText(400, 743, 760, 50, StringUtils.isEmpty(printBean.getWayBillNumber()) ? "" : printBean.getWayBillNumber(), 1, 0, 0, false, false);
            //-------收件--  ---------------------------------------------------------------
            printPP_CPCL.drawText(10, 792, 32, 96, "收 件", 2, 0, 0, false, false);
            String y = (StringUtils.isEmpty(printBean.getReceiveName()) ? " " : printBean.getReceiveName()) + " " + printBean.getReceivePhoneNumber();
            printPP_CPCL.drawText(50, 774, 206, 24, y, 1, 0, 0, false, false);
            printPP_CPCL.drawText(50, 793, 206, 80, printBean.getReceiverAddress(), 1, 0, 0, false, false);
            //-------发件-- ---------------------------------------------------------------
            printPP_CPCL.drawText(266, 792, 32, 96, "发 件", 2, 0, 0, false, false);
            String y2 = (StringUtils.isEmpty(printBean.getSendName()) ? " " : printBean.getSendName()) + " " + printBean.getSendPhoneNumber();
            printPP_CPCL.drawText(306, 774, 206, 24, y2, 1, 0, 0, false, false);
            printPP_CPCL.drawText(306, 793, 206, 80, printBean.getSendAddress(), 1, 0, 0, false, false);
            //--验视---
            String goodType = StringUtils.isEmpty(printBean.getGoodsType()) ? "" : printBean.getGoodsType();
            // Both spellings of 其他 are accepted. For them the goods name is printed instead of the
            // goods type.
            if ("其他".equals(goodType)||"其它".equals(goodType)) {
                // For 月结 no fee is appended; for any other non-empty pay type the fee is followed
                // by 元. An empty pay type prints a single space.
                printPP_CPCL.drawText(21, 924, "物品：" + (StringUtils.isEmpty(printBean.getGoodsName()) ? "" : printBean.getGoodsName()) + " " + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : (printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元"))), 2, 0, 0, false, false);
            } else {
                printPP_CPCL.drawText(21, 924, "物品：" + (StringUtils.isEmpty(printBean.getGoodsType()) ? "" : printBean.getGoodsType()) + " " + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : (printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元"))), 2, 0, 0, false, false);
            }

            printPP_CPCL.drawText(392, 934, "已验视", 2, 0, 0, false, false);

            // These four lines draw the box around 已验视 drawn at 392,934.
            printPP_CPCL.drawLine(1, 382, 931, 382, 961, true);
            printPP_CPCL.drawLine(1, 472, 931, 472, 961, true);
            printPP_CPCL.drawLine(1, 382, 931, 472, 931, true);
            printPP_CPCL.drawLine(1, 382, 961, 472, 961, true);
            printPP_CPCL.drawText(520, 796, 32, 96, "客 户 联", 2, 0, 0, false, false);


            //--------------------------寄件联------------------------------------------------------------------------------

            printPP_CPCL.drawLine(1, 0, 990, 554, 990, true);
            printPP_CPCL.drawLine(1, 0, 1098, 554, 1098, true);
            printPP_CPCL.drawLine(1, 0, 1228, 512, 1228, true);
            printPP_CPCL.drawLine(1, 0, 1358, 512, 1358, true);
            printPP_CPCL.drawLine(1, 0, 1418, 554, 1418, true);
            printPP_CPCL.drawLine(1, 0, 990, 0, 1418, true);
            printPP_CPCL.drawLine(1, 40, 1098, 40, 1358, true);
            printPP_CPCL.drawLine(1, 530, 1098, 530, 1418, true);
            printPP_CPCL.drawLine(1, 554, 990, 554, 1418, true);
            //------------logo ------------------------------------------------------------
            if (isHaveLogo) {
                AssetManager am = context.getResources().getAssets();
                InputStream is = am.open("logo_sto_print.png");
                Bitmap logoBitmap2 = BitmapFactory.decodeStream(is);
                if (logoBitmap2 != null) {
                    printPP_CPCL.drawGraphic(10, 1000, logoBitmap2.getWidth(), logoBitmap2.getHeight(), logoBitmap2);
                }
            }
            printPP_CPCL.drawBarCode(290, 1000, StringUtils.isEmpty(printBean.getWayBillNumber()) ? "" : printBean.getWayBillNumber(), 1, 0, 2, 40);
            printPP_CPCL.drawText(320, 1053, 760, 50, StringUtils.isEmpty(printBean.getWayBillNumber()) ? "" : printBean.getWayBillNumber(), 2, 0, 0, false, false);
            printPP_CPCL.drawText(6, 1123, 32, 96, "收 件", 2, 0, 0, false, false);
            String receiveString = (StringUtils.isEmpty(printBean.getReceiveName()) ? "" : printBean.getReceiveName()) + " " + printBean.getReceivePhoneNumber();
            printPP_CPCL.drawText(46, 1106, 460, 24, receiveString, 2, 0, 0, false, false);
            // Reuses size from the first section, so the font choice is the same on both copies of
            // the receiver address.
            printPP_CPCL.drawText(46, 1138, 460, 64, printBean.getReceiverAddress(), size, 0, 0, false, false);

            printPP_CPCL.drawText(6, 1247, 32, 96, "发 件", 2, 0, 0, false, false);
            String sendString = (StringUtils.isEmpty(printBean.getSendName()) ? " " : printBean.getSendName()) + " " + printBean.getSendPhoneNumber();
            printPP_CPCL.drawText(46, 1240, 460, 24, sendString, 2, 0, 0, false, false);
            printPP_CPCL.drawText(46, 1272, 460, 72, printBean.getSendAddress(), size2, 0, 0, false, false);
            if ("其他".equals(goodType)||"其它".equals(goodType)) {
                // Unlike the customer section, there is no space between the goods name and the
                // weight here.
                printPP_CPCL.drawText(5, 1375, "物品:" + (StringUtils.isEmpty(printBean.getGoodsName()) ? "" : printBean.getGoodsName()) + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元")), 2, 0, 0, false, false);
            } else {
                printPP_CPCL.drawText(5, 1375, "物品:" + (StringUtils.isEmpty(printBean.getGoodsType()) ? "" : printBean.getGoodsType()) + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元")), 2, 0, 0, false, false);
            }
            printPP_CPCL.drawText(532, 1178, 32, 96, "寄 件 联", 2, 0, 0, false, false);
            printPP_CPCL.drawText(300, 1378, 155, 96, printBean.getPrintTime(), 1, 0, 0, false, false);
            printPP_CPCL.drawText(455, 1378, "已验视", 2, 0, 0, false, false);

            printPP_CPCL.drawLine(1, 450, 1372, 450, 1402, true);
            printPP_CPCL.drawLine(1, 530, 1372, 530, 1402, true);
            printPP_CPCL.drawLine(1, 450, 1372, 530, 1372, true);
            printPP_CPCL.drawLine(1, 450, 1402, 530, 1402, true);

            // Reached only after every draw call has succeeded, so a partly built page is never
            // printed.
            printPP_CPCL.print(0, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //type 0散客，1行业
    public static boolean printQrCode(UserPrintBean printBean, Bitmap qrBitmap) {
        PrintPP_CPCL printPP_CPCL = QrFactory.getPrintPPCPL();
        // printerStatus is queried once for each comparison. This check sits outside the try, so
        // exceptions thrown here are not turned into false.
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            printPP_CPCL.pageSetup(586, 1428);
            printPP_CPCL.drawLine(1, 0, 0, 554, 0, true);
            printPP_CPCL.drawLine(1, 0, 100, 554, 100, true);
            printPP_CPCL.drawLine(1, 0, 560, 554, 560, true);
            printPP_CPCL.drawLine(1, 0, 660, 554, 660, true);
            // left line
            printPP_CPCL.drawLine(1, 0, 0, 0, 660, true);
            // right line
            printPP_CPCL.drawLine(1, 554, 0, 554, 660, true);

            // Only type 0 gets the 散客 header. Any other value takes the 行业 layout.
            if (printBean.getType() == 0) {//0 散客

                printPP_CPCL.drawText(380, 17, printBean.getUserName(), 2, 0, 0, false, false);
                printPP_CPCL.drawText(380, 55, printBean.getUserCode(), 2, 0, 0, false, false);
                printPP_CPCL.drawText(15, 590, "散客扫码即下单", 1, 0, 0, false, false);
            } else {//1 行业
                printPP_CPCL.drawText(280, 17, printBean.getUserName() + " " + printBean.getPhoneNumber(), 2, 0, 0, false, false);
                printPP_CPCL.drawText(280, 55, printBean.getCompanyName(), 2, 0, 0, false, false);
            }

            printPP_CPCL.drawText(140, 120, printBean.getTopTitle(), 2, 0, 0, false, false);
            printPP_CPCL.drawText(310, 600, "“申行者APP”", 2, 0, 0, false, false);
            // A null QR bitmap still prints the frame and texts without the code.
            if(qrBitmap!=null) {
                printPP_CPCL.drawGraphic(80, 150, qrBitmap.getWidth(), qrBitmap.getHeight(), qrBitmap);
            }

            printPP_CPCL.print(0, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
