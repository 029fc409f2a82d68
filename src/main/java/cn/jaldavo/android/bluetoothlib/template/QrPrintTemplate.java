/*
 * Lays out and prints parcel waybill labels, plus one QR-code card for users, by sending drawing
 * calls to printer command objects; the class itself keeps no state. Most template methods first
 * query printerStatus and stop with false on "CoverOpened" or "NoPaper". They then split long
 * addresses into at most two 19-character lines, call pageSetup, draw lines, text, barcodes and
 * decoded asset images, and finish with print(0, 1). In several templates a header image is chosen
 * by product type first, then order source, then pay type, with a default. print488And588 instead
 * collects command byte arrays from a QiRuiCommand into a list and hands them to the port from
 * QRDeskFactory in one send. Every method returns true once its print or send call returns, and
 * false when it catches an exception.
 */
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
import android.text.TextUtils;
import android.util.Log;
import cn.jaldavo.android.bluetoothlib.bean.ReceiverAbroadPrintInfo;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.util.WaterMarkUtil;
import com.qr.QiRuiCommand;
import java.util.ArrayList;
import java.util.Map;

/**
 * Only static template methods live here; none of them reads or writes a field, so calls share
 * nothing through this class. What they do share is the printer object handed out by
 * QrFactory.getPrintPPCPL(), or the port from QRDeskFactory, whose state between pageSetup and
 * print is not visible in this class.
 */
public class QrPrintTemplate {
    /**
     * Builds a three-part label on one 610 by 1428 page. The top part (y 0 to 670) carries the
     * "派件联" text, the middle part (y 695 to 967) carries "客户联" and the bottom part (y 990 to 1418)
     * carries "寄件联". This method runs no printer status check. Any exception thrown while drawing,
     * including a failed asset open or a null address reaching length(), is caught and turned into
     * false.
     */
    public static boolean print(Context context, PrintBean printBean, boolean isHaveLogo) {
        try {
            // The printer object is fetched once and kept in a local, so every call below goes to
            // that same reference rather than asking the factory again.
            PrintPP_CPCL printPP_CPCL = QrFactory.getPrintPPCPL();
            // Page setup comes before any drawing call. The drawing calls that follow, up to
            // print(0, 1), all belong to this one page.
            printPP_CPCL.pageSetup(610, 1428);

            //////////////////////////////////////////////////////////////////// piece 1/////////////////////////////////////////
            //-----线 ------
            printPP_CPCL.drawLine(1, 0, 0, 554, 0, true);
            // These horizontal rules split the top part into rows at y 90, 180, 260, 410, 560 and
            // 670. The rows at 410 and 560 stop at x 512, which leaves a right-hand strip free for
            // the vertical "派 件 联" text drawn further down.
            printPP_CPCL.drawLine(1, 0, 90, 554, 90, true);
            printPP_CPCL.drawLine(1, 0, 180, 554, 180, true);
            printPP_CPCL.drawLine(1, 0, 260, 554, 260, true);
            printPP_CPCL.drawLine(1, 0, 410, 512, 410, true);
            printPP_CPCL.drawLine(1, 0, 560, 512, 560, true);
            printPP_CPCL.drawLine(1, 0, 670, 554, 670, true);
            printPP_CPCL.drawLine(1, 0, 0, 0, 670, true);

            //---竖线--
            printPP_CPCL.drawLine(1, 40, 260, 40, 560, true);
            // The vertical at x 40 separates the "收 件"/"发 件" captions from the address text. The
            // one at x 512 fences off the right-hand strip, and the one at x 554 closes the
            // border.
            printPP_CPCL.drawLine(1, 190, 560, 190, 670, true);
            printPP_CPCL.drawLine(1, 512, 260, 512, 670, true);
            printPP_CPCL.drawLine(1, 554, 0, 554, 670, true);


            //------------logo and 条形码------------------------------------------------------------
            if (isHaveLogo) {
                // The logo is read from the app's assets. If decodeStream returns null, the null
                // check below skips drawing, so the label still prints without a logo. If the
                // asset cannot be opened, open throws and the whole method returns false.
                AssetManager am = context.getResources().getAssets();
                InputStream is = am.open("logo_sto_print.png");
                Bitmap logoBitmap = BitmapFactory.decodeStream(is);
                if (logoBitmap != null) {
                    printPP_CPCL.drawGraphic(5, 10, logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap);
                }
            }
            // An empty or null waybill number is replaced by a single space, so the barcode and
            // the text under it always receive a non-empty string in this top part.
            printPP_CPCL.drawBarCode(220, 8, StringUtils.isEmpty(printBean.getWayBillNumber()) ? " " : printBean.getWayBillNumber(), 1, 0, 3, 50);
            printPP_CPCL.drawText(280, 68, 760, 50, StringUtils.isEmpty(printBean.getWayBillNumber()) ? " " : printBean.getWayBillNumber(), 2, 0, 0, false, false);
            // The three-code value is drawn as one string here, with no splitting on spaces. The
            // later templates do split it into groups.
            String courierString = StringUtils.isEmpty(printBean.getThreeCode()) ? " " : printBean.getThreeCode();
            printPP_CPCL.drawText(6, 100, courierString, 6, 0, 0, false, false);

            //----集包地--------------------------------------------------

            printPP_CPCL.drawText(6, 185, 760, 60, StringUtils.isEmpty(printBean.getJbAddress()) ? " " : printBean.getJbAddress(), 6, 0, 0, false, false);
            //-----收件人/发件人  -------------------------------------------

            printPP_CPCL.drawText(10, 290, 32, 120, "收 件", 2, 0, 0, false, false);
            // Only the name gets the blank fallback. The phone number is appended as returned, so
            // a receiver with name "张三" and phone "138" yields "张三 138".
            String x = (StringUtils.isEmpty(printBean.getReceiveName()) ? " " : printBean.getReceiveName()) + " " + printBean.getReceivePhoneNumber();
            printPP_CPCL.drawText(46, 275, 460, 32, x, 2, 0, 0, false, false);
            int size = printBean.getReceiverAddress().length() >= 57 ? 1 : 2;
            printPP_CPCL.drawText(46, 305, 460, 120, printBean.getReceiverAddress(), size, 0, 0, false, false);

            printPP_CPCL.drawText(10, 443, 32, 96, "发 件", 2, 0, 0, false, false);
            // Unlike the receiver line, an empty sender name falls back to "" rather than " ", so
            // the text starts with the separating space followed by the phone number.
            String x2 = (StringUtils.isEmpty(printBean.getSendName()) ? "" : printBean.getSendName()) + " " + printBean.getSendPhoneNumber();
            printPP_CPCL.drawText(46, 420, 460, 0, x2, 2, 0, 0, false, false);
            int size2 = printBean.getSendAddress().length() >= 57 ? 1 : 2;
            printPP_CPCL.drawText(46, 450, 460, 112, printBean.getSendAddress(), size2, 0, 0, false, false);

            //------派件联--------------------------------------------------------------------
            printPP_CPCL.drawText(520, 352, 32, 96, "派 件 联", 2, 0, 0, false, false);

            printPP_CPCL.drawText(525, 502, 16, 96, "总部", 1, 0, 0, false, false);
            printPP_CPCL.drawText(530, 542, 8, 96, "APP", 1, 0, 0, false, false);

            // Courier number, pickup code and print time stack at y 580, 610 and 645 in the left
            // column under the 560 rule. An empty courier number or pickup code prints as a blank
            // after its label.
            printPP_CPCL.drawText(5, 580, 180, 96, "快递员编号：" + (StringUtils.isEmpty(printBean.getCourierNumber()) ? " " : printBean.getCourierNumber()), 1, 0, 0, false, false);
            printPP_CPCL.drawText(5, 610, 180, 96, "取件码：" + (StringUtils.isEmpty(printBean.getPieceCode()) ? " " : printBean.getPieceCode()), 2, 0, 0, false, false);
            printPP_CPCL.drawText(5, 645, 155, 96, printBean.getPrintTime(), 1, 0, 0, false, false);

            printPP_CPCL.drawText(195, 575, 260, 96, "签收人/签收时间", 2, 0, 0, false, false);
            printPP_CPCL.drawText(435, 575, 320, 96, "月  日", 2, 0, 0, false, false);
            // Only the exact string "1" counts as verified. Null, "0" or any other value takes the
            // else branch and prints the "否" wording.
            if ("1".equals(printBean.getIsAuth())) {
                printPP_CPCL.drawText(195, 605, 380, 30, "是否实名：是", 2, 0, 0, false, false);
            } else {
                printPP_CPCL.drawText(195, 605, 380, 30, "是否实名：否", 2, 0, 0, false, false);
            }
            // An empty month-settlement number is printed as "无" rather than left blank.
            printPP_CPCL.drawText(195, 640, 320, 96, "月结编号：" + (StringUtils.isEmpty(printBean.getMonthNumber()) ? "无" : printBean.getMonthNumber()), 2, 0, 0, false, false);


            //////////////////////////////////////////////////////////////////// piece 2////////////////////////////////////////////////////////////////

            printPP_CPCL.drawLine(1, 0, 695, 554, 695, true);
            // The middle part starts at y 695, which leaves a gap of 25 below the top part's last
            // rule at 670. Verticals at x 256 and 296 split the receiver and sender columns.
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
            // Both spellings "其他" and "其它" switch the goods text from the goods type to the
            // free-text goods name. Any other type, including empty, prints the type itself.
            if ("其他".equals(goodType)||"其它".equals(goodType)) {
                // Builds "物品：" + name + " " + weight + "Kg " + pay part. For name "书", weight "2",
                // pay type "现付" and fee "10" this gives "物品：书 2Kg 现付10元". With pay type "月结" the
                // fee is left out, giving "物品：书 2Kg 月结". An empty pay type leaves a single space.
                printPP_CPCL.drawText(21, 924, "物品：" + (StringUtils.isEmpty(printBean.getGoodsName()) ? "" : printBean.getGoodsName()) + " " + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : (printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元"))), 2, 0, 0, false, false);
            } else {
                printPP_CPCL.drawText(21, 924, "物品：" + (StringUtils.isEmpty(printBean.getGoodsType()) ? "" : printBean.getGoodsType()) + " " + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : (printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元"))), 2, 0, 0, false, false);
            }

            printPP_CPCL.drawText(392, 934, "已验视", 2, 0, 0, false, false);

            // The four lines draw a rectangle from (382, 931) to (472, 961) around the "已验视" text
            // placed just above at (392, 934).
            printPP_CPCL.drawLine(1, 382, 931, 382, 961, true);
            printPP_CPCL.drawLine(1, 472, 931, 472, 961, true);
            printPP_CPCL.drawLine(1, 382, 931, 472, 931, true);
            printPP_CPCL.drawLine(1, 382, 961, 472, 961, true);
            printPP_CPCL.drawText(520, 796, 32, 96, "客 户 联", 2, 0, 0, false, false);


            //--------------------------寄件联------------------------------------------------------------------------------

            printPP_CPCL.drawLine(1, 0, 990, 554, 990, true);
            // The bottom part uses its own rules, from y 990 to 1418. Its right vertical sits at x
            // 530, not 512, so the strip for "寄 件 联" is narrower than in the top part.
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
                // The logo asset is opened and decoded a second time for this part instead of
                // reusing the first bitmap. A null decode again skips only the drawing.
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
            // Reuses size from the top part, so a 60-character receiver address is drawn at size 1
            // in both places, even though the box here is shorter (64 high versus 120).
            printPP_CPCL.drawText(46, 1138, 460, 64, printBean.getReceiverAddress(), size, 0, 0, false, false);

            printPP_CPCL.drawText(6, 1247, 32, 96, "发 件", 2, 0, 0, false, false);
            String sendString = (StringUtils.isEmpty(printBean.getSendName()) ? " " : printBean.getSendName()) + " " + printBean.getSendPhoneNumber();
            printPP_CPCL.drawText(46, 1240, 460, 24, sendString, 2, 0, 0, false, false);
            printPP_CPCL.drawText(46, 1272, 460, 72, printBean.getSendAddress(), size2, 0, 0, false, false);
            if ("其他".equals(goodType)||"其它".equals(goodType)) {
                // This variant joins the name and weight with no space, so name "书", weight "2",
                // pay "现付", fee "10" gives "物品:书2Kg 现付10元", with an ASCII colon, unlike the middle
                // part.
                printPP_CPCL.drawText(5, 1375, "物品:" + (StringUtils.isEmpty(printBean.getGoodsName()) ? "" : printBean.getGoodsName()) + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元")), 2, 0, 0, false, false);
            } else {
                printPP_CPCL.drawText(5, 1375, "物品:" + (StringUtils.isEmpty(printBean.getGoodsType()) ? "" : printBean.getGoodsType()) + (StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(printBean.getPayType()) ? " " : printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元")), 2, 0, 0, false, false);
            }
            printPP_CPCL.drawText(532, 1178, 32, 96, "寄 件 联", 2, 0, 0, false, false);
            printPP_CPCL.drawText(300, 1378, 155, 96, printBean.getPrintTime(), 1, 0, 0, false, false);
            printPP_CPCL.drawText(455, 1378, "已验视", 2, 0, 0, false, false);

            // The four lines form the box from (450, 1372) to (530, 1402) around the "已验视" text at
            // (455, 1378).
            printPP_CPCL.drawLine(1, 450, 1372, 450, 1402, true);
            printPP_CPCL.drawLine(1, 530, 1372, 530, 1402, true);
            printPP_CPCL.drawLine(1, 450, 1372, 530, 1372, true);
            printPP_CPCL.drawLine(1, 450, 1402, 530, 1402, true);

            // Sends the finished page to the printer. true is returned only if this call completes
            // without throwing.
            printPP_CPCL.print(0, 1);
            return true;
        } catch (Exception e) {
            // Catches every exception from drawing, asset loading or printing and returns false,
            // so callers see only a boolean.
            e.printStackTrace();
            return false;
        }
    }

    //type 0散客，1行业
    public static boolean printQrCode(UserPrintBean printBean, Bitmap qrBitmap) {
        // Prints a single customer card. Two header lines depend on the user type, a title and a
        // fixed footer follow, and the caller's QR bitmap sits in the middle. The result is true
        // once print returns and false on a printer status refusal or a caught exception.
        PrintPP_CPCL printPP_CPCL = QrFactory.getPrintPPCPL();
        // The status is queried twice through the factory and compared against the two refusal
        // strings. The check runs outside the try, so only the drawing below is covered by the
        // catch.
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            // The page here is 586 wide, narrower than the 610 used by print. The outer frame
            // spans y 0 to 660, with inner rules at 100 and 560.
            printPP_CPCL.pageSetup(586, 1428);
            printPP_CPCL.drawLine(1, 0, 0, 554, 0, true);
            printPP_CPCL.drawLine(1, 0, 100, 554, 100, true);
            printPP_CPCL.drawLine(1, 0, 560, 554, 560, true);
            printPP_CPCL.drawLine(1, 0, 660, 554, 660, true);
            // left line
            printPP_CPCL.drawLine(1, 0, 0, 0, 660, true);
            // right line
            printPP_CPCL.drawLine(1, 554, 0, 554, 660, true);

            // Only type 0 takes this branch. Any other value, not just 1, falls into the else
            // branch with the phone number and company name.
            if (printBean.getType() == 0) {//0 散客

                // In the type 0 layout the name and user code sit at x 380, and a footer line
                // under the 560 rule is added. The else branch moves its text left to x 280 to
                // make room for the longer "name phone" string.
                printPP_CPCL.drawText(380, 17, printBean.getUserName(), 2, 0, 0, false, false);
                printPP_CPCL.drawText(380, 55, printBean.getUserCode(), 2, 0, 0, false, false);
                printPP_CPCL.drawText(15, 590, "散客扫码即下单", 1, 0, 0, false, false);
            } else {//1 行业
                printPP_CPCL.drawText(280, 17, printBean.getUserName() + " " + printBean.getPhoneNumber(), 2, 0, 0, false, false);
                printPP_CPCL.drawText(280, 55, printBean.getCompanyName(), 2, 0, 0, false, false);
            }

            printPP_CPCL.drawText(140, 120, printBean.getTopTitle(), 2, 0, 0, false, false);
            printPP_CPCL.drawText(310, 600, "“申行者APP”", 2, 0, 0, false, false);
            // A null QR bitmap is skipped, so the card still prints its text and frame without a
            // code.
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

    /**
     * 新386打印
     *
     * @param context         用于读取 assets 中的图片
     * @param data            面单数据
     * @param openSendAddress 是否打印 logo
     * @return 打印指令是否已发送
     */
    public static boolean printNew386(Context context, PrintBean data, boolean openSendAddress) {
        // Refuses to print when the status string is "CoverOpened" or "NoPaper". Nothing has been
        // sent yet at that point, so the page buffer is untouched.
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            ReceiverAbroadPrintInfo receiverAbroadInfo;

            String strTemp, receiverAddress1, receiverAddress2, sendAddress1, sendAddress2;
            int nPosition;

            // Splits the receiver address into two lines of at most 19 characters. Length 45 gives
            // characters 0–18 and 19–37, and the remaining 7 are dropped. Length 25 gives 19 plus
            // 6. Length 19 or less stays whole with an empty second line. A null address throws
            // here and ends in the catch.
            strTemp = data.getReceiverAddress();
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

            // Same 19/38 split for the sender address. These two lines are reused by both the
            // middle and the bottom parts.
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
            // nPosition is only a holder for coordinates. Here it is the x of the short vertical
            // between y 510 and 605 that splits goods details from the signature block. It is
            // reassigned later for the two boxes.
            nPosition = 240;
            QrFactory.getPrintPPCPL().drawLine(1, nPosition, 510, nPosition, 605, false);

            // These three rules stop at x 420, leaving the right side of the middle part free for
            // the rotated waybill number and barcode drawn at x 460–470.
            QrFactory.getPrintPPCPL().drawLine(1, 0, 750, 420, 750, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 830, 420, 830, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 920, 420, 920, false);

            QrFactory.getPrintPPCPL().drawLine(1, 0, 1060, 556, 1060, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 1210, 576, 1210, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 1335, 576, 1335, false);

            // 单号
            QrFactory.getPrintPPCPL().drawText(50, 0, data.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(245, 0, data.getWayBillNumber(), 1, 0, 1, false, false);

            QrFactory.getPrintPPCPL().drawText(50, 1380, data.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(245, 1380, data.getWayBillNumber(), 1, 0, 1, false, false);

            // Calls that pass 3 as the fifth argument, where the corner ones pass 0, place the
            // number along the left edge (x 15) and the right edge (x 570) of each part.
            QrFactory.getPrintPPCPL().drawText(15, 100, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 235, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 780, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 1180, data.getWayBillNumber(), 1, 3, 1, false, false);

            QrFactory.getPrintPPCPL().drawText(570, 235, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 780, data.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 1180, data.getWayBillNumber(), 1, 3, 1, false, false);

            //logo图标
            if (openSendAddress) {
                // The logo asset is decoded once and drawn at both the top (5, 0) and the bottom
                // part (10, 1000). A null decode skips both.
                InputStream is_image_logo;//logo图标
                is_image_logo = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bitmap_logo = BitmapFactory.decodeStream(is_image_logo);
                if (bitmap_logo != null) {
                    QrFactory.getPrintPPCPL().drawGraphic(5, 0, bitmap_logo.getWidth(), bitmap_logo.getHeight(), bitmap_logo);
                    QrFactory.getPrintPPCPL().drawGraphic(10, 1000, bitmap_logo.getWidth(), bitmap_logo.getHeight(), bitmap_logo);
                }
            }

            InputStream is_image;//现付、月结、国际件(各个产品代表面单)
            // Picks the header image and the header text lines in a fixed order. Product type
            // "国际件" wins first, then "生鲜", then order source, then pay type, with "biaozhun.jpg"
            // as the default. For example, a non-fresh, non-international order with pay type "到付"
            // gets "daofu.jpg" plus an amount line at y 0 and the pickup code at y 30.
            String payType = data.getPayType();
            if ("国际件".equals(data.getProductType())) {
                // The fast-product type selects between the two international images. Any value
                // other than "特惠产品", null included, gets "guojibk.jpg".
                if ("特惠产品".equals(data.getFastProductType())) {
                    is_image = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    is_image = context.getResources().getAssets().open("guojibk.jpg");
                }
                QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(data.getProductType())) {
                // Inside the fresh-goods branch, "现付" and "月结" both use the same small image and
                // only a pickup code. "到付" and "代收" add an amount line above the code.
                if ("现付".equals(payType)) {
                    is_image = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(payType)) {
                    is_image = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + data.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(payType)) {
                    is_image = context.getResources().getAssets().open("sxdf_small.jpg");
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

            // The five caption images are opened before any is decoded. Each stream is decoded
            // once, and the receiver and sender bitmaps are then drawn several times at different
            // y positions.
            InputStream is_image_receiver_left = context.getResources().getAssets().open("receiver.jpg");//收件（左）
            InputStream is_image_sender_left = context.getResources().getAssets().open("sender.jpg");    //发件（左）
            InputStream is_image_pai_right = context.getResources().getAssets().open("pai.jpg");        //派（右）
            InputStream is_image_ke_right = context.getResources().getAssets().open("ke.jpg");        //客（右）
            InputStream is_image_sender_small_right = context.getResources().getAssets().open("sender_.jpg");        //寄（右）


            Bitmap bitmap0 = BitmapFactory.decodeStream(is_image_receiver_left);
            Bitmap bitmap2 = BitmapFactory.decodeStream(is_image_sender_left);
            Bitmap bitmap3 = BitmapFactory.decodeStream(is_image_pai_right);
            Bitmap bitmap_image = BitmapFactory.decodeStream(is_image);
            Bitmap bitmap_image_ke = BitmapFactory.decodeStream(is_image_ke_right);
            Bitmap bitmap_sender_small = BitmapFactory.decodeStream(is_image_sender_small_right);

            // The chosen header image is drawn at (450, 0). Its size comes from the decoded
            // bitmap, so a larger asset pushes further into the header. If decoding returns null,
            // getWidth throws and the method returns false.
            QrFactory.getPrintPPCPL().drawGraphic(450, 0, bitmap_image.getWidth(), bitmap_image.getHeight(), bitmap_image);
            QrFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap0.getWidth(), bitmap0.getHeight(), bitmap0);

            QrFactory.getPrintPPCPL().drawGraphic(538, 119, bitmap3.getWidth(), bitmap3.getHeight(), bitmap3);  //派
            QrFactory.getPrintPPCPL().drawGraphic(538, 1044, bitmap_sender_small.getWidth(), bitmap_sender_small.getHeight(), bitmap_sender_small);  //寄
            QrFactory.getPrintPPCPL().drawGraphic(538, 700, bitmap_image_ke.getWidth(), bitmap_image_ke.getHeight(), bitmap_image_ke);  //客


            // The receiver caption is reused for the middle part at y 755 and the bottom part at y
            // 1100. The sender caption is reused at 840 and 1225.
            QrFactory.getPrintPPCPL().drawGraphic(20, 755, bitmap0.getWidth(), bitmap0.getHeight(), bitmap0);
            QrFactory.getPrintPPCPL().drawGraphic(20, 840, bitmap2.getWidth(), bitmap2.getHeight(), bitmap2);

            QrFactory.getPrintPPCPL().drawGraphic(20, 1100, bitmap0.getWidth(), bitmap0.getHeight(), bitmap0);
            QrFactory.getPrintPPCPL().drawGraphic(20, 1225, bitmap2.getWidth(), bitmap2.getHeight(), bitmap2);

            // 基地码
            String orgcode = "";
            // Splits the three-code on single spaces. Fewer than four groups print as one string.
            // Otherwise the first three are joined on one line and the fourth goes to the right.
            // For "A B C DEFGHI" the fourth group "DEFGHI" is longer than 4, so "DEFG" and "HI" go
            // on two smaller lines at y 85 and 105.
            String[] group = data.getThreeCode().split(" ");
            // 不足四段时整体打印
            if (group.length < 4) {
                QrFactory.getPrintPPCPL().drawText(20, 85, data.getThreeCode(), 4, 0, 0, false, false);
            } else {
                QrFactory.getPrintPPCPL().drawText(20, 85, group[0] + " " + group[1] + " " + group[2], 4, 0, 0, false, false);
                orgcode = group[3];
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

            // The goods name, fee, weight with unit and month number are concatenated as returned
            // by the bean, so any unset value appears in the text as Java string concatenation
            // renders it.
            QrFactory.getPrintPPCPL().drawText(5, 520, "品名：" + data.getGoodsName(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 545, "金额：" + data.getTranFee() + "元", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 565, "重量：" + data.getGoodsWeight() + data.getGoodsUnit(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 585, "月结编号：" + data.getMonthNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 520, "签收人：", 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 543, "签字代表已验收此包裹，请确认商品包装完好", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 565, "业务员编号：" + data.getCourierNumber() + " 第" + data.getPrintNumber() + "次打印", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 585, "打印时间：" + data.getPrintTime(), 1, 0, 0, false, false);

            // Remarks under 30 characters fit on one line after "备注：". A 45-character remark
            // prints its first 30 characters at y 605 and the remaining 15 at y 625. An empty or
            // null remark prints nothing.
            if (!TextUtils.isEmpty(data.getWayBillRemark())) {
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

            // The middle part puts weight and fee on one line and boxes the "已验视" text with
            // drawBox, instead of the four drawLine calls used in print.
            QrFactory.getPrintPPCPL().drawText(15, 925, "重量：" + data.getGoodsWeight() + data.getGoodsUnit() + "    金额：" + data.getTranFee() + "元", 1, 0, 0, false, false);   //重量、金额
            QrFactory.getPrintPPCPL().drawText(385, 925, "已验视", 1, 0, 0, false, false);  //已验视

            nPosition = 920;
            QrFactory.getPrintPPCPL().drawBox(2, 375, nPosition, 440, nPosition + 25);
            QrFactory.getPrintPPCPL().drawBarCode(470, 920, data.getWayBillNumber(), 1, 3, 2, 55);

            QrFactory.getPrintPPCPL().drawText(460, 730, data.getWayBillNumber(), 2, 3, 1, false, false);  //快递单号

            // A second, smaller barcode with the number under it sits in the bottom part, next to
            // the logo at (10, 1000).
            QrFactory.getPrintPPCPL().drawBarCode(290, 990, data.getWayBillNumber(), 1, 0, 2, 35);     //快递单号
            QrFactory.getPrintPPCPL().drawText(330, 1035, data.getWayBillNumber(), 2, 0, 0, false, false);

            // For international items that carry abroad info, the bottom receiver block shows the
            // foreign name, phone and a country/city/address line in place of the domestic
            // receiver. Without that info, even an international item uses the domestic fields.
            if ("国际件".equals(data.getProductType()) && data.getReceiverAbroadInfo() != null) {
                receiverAbroadInfo = data.getReceiverAbroadInfo();
                String country = receiverAbroadInfo.getCountry();
                String city = receiverAbroadInfo.getCity();
                String countryCityAddress = country + " " + city + " " + receiverAbroadInfo.getAddress();
                String address1, address2;
                // The foreign address is cut at 38 characters, not 19, and the rest is kept whole.
                // For a 50-character string, line one holds characters 0–37 and line two holds
                // 38–49. Nothing is dropped.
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

            // The final box encloses the "已验视" text of the bottom part at (435, 1345).
            nPosition = 1340;
            QrFactory.getPrintPPCPL().drawBox(2, 415, nPosition, 540, nPosition + 35);

            QrFactory.getPrintPPCPL().print(0, 1);
            return true;

        } catch (Exception e) {
            // Failures are only logged with the exception message, tagged "error", and reported as
            // false. No stack trace is printed here, unlike print.
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
    }

    /*
     * 说明：标签打印模板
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
                // Draws a three-part label on a 576 by 1400 page, with tripLabelFlag deciding
                // whether the logo appears. The layout follows printNew386 but with most header
                // and top-part y positions shifted down by 20 to 60.
                int width = 576;
                int height = 1400;
                String ss = printBean.getReceiverAddress();
                String rec1;
                String rec2;
                String send1;
                String send2;
                // 19 * 2 is the 38-character limit. A 40-character address keeps characters 0–37
                // over two lines and drops the last 2. A 30-character address gives 19 plus 11.
                // Anything up to 19 characters stays on the first line.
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

                // When tripLabelFlag is true the logo is drawn at the top (5, 20) and bottom (10,
                // 1000) positions. A null decode skips both.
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
                if ("国际件".equals(printBean.getProductType())) {
                    if ("特惠产品".equals(printBean.getFastProductType())) {
                        is = context.getResources().getAssets().open("guojith.jpg");
                    } else {
                        is = context.getResources().getAssets().open("guojibk.jpg");
                    }
                    // Header text here sits at y 40, with amounts at y 10, where printNew386 uses
                    // 30 and 0.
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
                    // The order-source check sits inside the final else, so it is reached only for
                    // items that are neither international nor fresh goods, the same priority as
                    // in printNew386.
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
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                Bitmap biaozhun = BitmapFactory.decodeStream(is5);
                Bitmap bmSign = BitmapFactory.decodeStream(is6);

                // Each fixed caption is decoded once and drawn at the positions needed. bmRece
                // appears at y 270, 785 and 1100, and bmSend at 860 and 1225.
                QrFactory.getPrintPPCPL().drawGraphic(450, 20, bitmap.getWidth(), bitmap.getHeight(), bitmap);
                QrFactory.getPrintPPCPL().drawGraphic(20, 270, bmRece.getWidth(), bmRece.getHeight(), bmRece);
                QrFactory.getPrintPPCPL().drawGraphic(538, 154, bmPai.getWidth(), bmPai.getHeight(), bmPai);
                QrFactory.getPrintPPCPL().drawGraphic(538, 1074, bmSign.getWidth(), bmSign.getHeight(), bmSign);
                QrFactory.getPrintPPCPL().drawGraphic(538, 700, biaozhun.getWidth(), biaozhun.getHeight(), biaozhun);
                QrFactory.getPrintPPCPL().drawGraphic(20, 785, bmRece.getWidth(), bmRece.getHeight(), bmRece);
                QrFactory.getPrintPPCPL().drawGraphic(20, 860, bmSend.getWidth(), bmSend.getHeight(), bmSend);
                QrFactory.getPrintPPCPL().drawGraphic(20, 1100, bmRece.getWidth(), bmRece.getHeight(), bmRece);
                QrFactory.getPrintPPCPL().drawGraphic(20, 1225, bmSend.getWidth(), bmSend.getHeight(), bmSend);


                // Same three-code rule as printNew386, moved down to y 120. A fourth group of 5 or
                // more characters is split after its fourth character, onto y 120 and 150.
                String[] threeCode = printBean.getThreeCode().split(" ");
                if (threeCode.length < 4) {
                    QrFactory.getPrintPPCPL().drawText(20, 120, printBean.getThreeCode(), 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(20, 120, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);
                    String last = threeCode[3];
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
                // The barcode's x depends on the waybill length (12 gives 80, 13 gives 40,
                // otherwise 10) so that typical numbers sit roughly centred. It is drawn at y 415
                // under the 395 rule.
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
                // The middle part repeats the two-line receiver address in the smaller font, with
                // line gaps of 18 for the receiver and 26 for the sender.
                QrFactory.getPrintPPCPL().drawText(80, 813, rec1, 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 831, rec2, 1, 0, 0, false, false);

                QrFactory.getPrintPPCPL().drawText(80, 860, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 2, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 890, send1, 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 916, send2, 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 945, "重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit() + "    金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(385, 945, "已验视", 1, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawBox(2, 375, 940, 440, 965);
                QrFactory.getPrintPPCPL().drawBarCode(470, 940, printBean.getWayBillNumber(), 1, 3, 2, 55);
                QrFactory.getPrintPPCPL().drawText(460, 750, printBean.getWayBillNumber(), 2, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawBarCode(280, 1020, printBean.getWayBillNumber(), 1, 0, 2, 35);
                QrFactory.getPrintPPCPL().drawText(330, 1065, printBean.getWayBillNumber(), 2, 0, 0, false, false);

                // International items with abroad info replace the bottom receiver block. The
                // combined string is cut at 38 characters and the remainder kept whole. Otherwise
                // the domestic name and the 19-character lines rec1 and rec2 are reused.
                if ("国际件".equals(printBean.getProductType()) && printBean.getReceiverAbroadInfo() != null) {
                    ReceiverAbroadPrintInfo receiverAbroadInfo = printBean.getReceiverAbroadInfo();
                    String add = receiverAbroadInfo.getCountry() + " "
                            + receiverAbroadInfo.getCity() + " "
                            + receiverAbroadInfo.getAddress();
                    String reb1;
                    String reb2;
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

                // Dispatches the page. Reaching the end of the try without an exception leads to
                // the return true after the else block.
                QrFactory.getPrintPPCPL().print(0, 1);
            } catch (Exception e) {
                Log.i("error", "打印失败：" + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a label for a different command set: each step appends one command byte array from
     * QiRuiCommand to a list, and the whole list is sent through QRDeskFactory's port at the end.
     * No printer status check is made. Any exception, from asset loading or sending, is logged and
     * gives false.
     */
    public static boolean print488And588(Context pContext, PrintBean bean, boolean printLogo) {
        try {
            long startTimeMillis = System.currentTimeMillis();

            // The watermark is the second space-separated group of the three-code. "X Y Z" gives
            // "Y". A single group gives length 1, so no watermark. An empty or null code keeps the
            // default {"", ""}, whose second entry is "", so nothing is drawn.
            String threeCode = bean.getThreeCode();
            String[] split = {"", ""};
            if (!TextUtils.isEmpty(threeCode)) {
                split = threeCode.split(" ");
            }
            String waterMark = "";
            if (split.length > 1) {
                waterMark = split[1];
            }
            //--------------------------------------------------------打印内容-------------------------------------------//

            ArrayList data = new ArrayList();

            // Ten zero bytes make up the very first entry of the command list, sent ahead of page
            // creation.
            byte[] oneByte = new byte[]{
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00
            };

            // The setup commands are added in a fixed order after the zero bytes: create page,
            // direction, cut, gap, speed, density, then clear buffer. Drawing commands follow
            // after the clear, and QiRui_PrintPage closes the list.
            QiRuiCommand bwCmd = new QiRuiCommand();
            data.add(oneByte);
            data.add(bwCmd.QiRui_CreatePage(100, 180));
            data.add(bwCmd.QiRui_Direction(0, 0));
            data.add(bwCmd.QiRui_Cut(true));
            data.add(bwCmd.QiRui_SetGap(true));
            data.add(bwCmd.QiRui_Speed(5));
            data.add(bwCmd.QiRui_Density(13));
            //清除缓冲区
            data.add(bwCmd.QiRui_Cls());
            // The logo asset is decoded once and drawn twice, at y 10 on the top part and y 900 on
            // the lower part.
            if (printLogo) {
                //打印图片
                InputStream openPayLogo = pContext.getResources().getAssets().open("logo_sto_print.png");
                Bitmap logoBitmap = BitmapFactory.decodeStream(openPayLogo);

                data.add(bwCmd.QiRui_DrawPic(15, 10, logoBitmap));

                data.add(bwCmd.QiRui_DrawPic(15, 900, logoBitmap));

            }

            Log.i("tag", "水印：" + waterMark);
            if (!TextUtils.isEmpty(waterMark)) {
                // The watermark text is upper-cased before WaterMarkUtil turns it into a bitmap,
                // so "y" and "Y" produce the same image. It is drawn at (250, 280), over the
                // receiver block.
                data.add(bwCmd.QiRui_DrawPic(250, 280, WaterMarkUtil.getWaterMarkBitmap(waterMark.toUpperCase())));
            }

            //绘制右上角图片
            AssetManager assetManager = pContext.getResources().getAssets();
            Bitmap bt = null;

            // 运费
            String tranFee = bean.getTranFee();
            // 付款方式
            String payType = bean.getPayType();

            // The signature caption is added before the header image is chosen. Its position
            // therefore does not depend on the branch below.
            data.add(bwCmd.QiRui_Text(580, 740, "TSS24.BF2", 0, 1, 1, "收件人签字："));
            InputStream deskLogo = null;

            // Header image choice with larger "desk" and "big" assets. International is decided by
            // fast-product type. Fresh goods group "现付" with "月结". Order source is not consulted
            // in this template. "到付" and "代收" add an amount line ending in "元" at (350, 35).
            if ("国际件".equals(bean.getProductType())) {
                if ("特惠产品".equals(bean.getFastProductType())) {
                    deskLogo = assetManager.open("desk_gith.jpg");
                    bt = BitmapFactory.decodeStream(deskLogo);
                } else {
                    deskLogo = assetManager.open("desk_gibk.jpg");
                    bt = BitmapFactory.decodeStream(deskLogo);
                }
            } else if ("生鲜".equals(bean.getProductType())) {
                //生鲜按支付方式选择图片
                if ("现付".equals(payType) || "月结".equals(payType)) {
                    deskLogo = assetManager.open("shenxian_big.jpg");
                    bt = BitmapFactory.decodeStream(deskLogo);
                } else if ("到付".equals(payType)) {
                    deskLogo = assetManager.open("sxdf_big.jpg");
                    bt = BitmapFactory.decodeStream(deskLogo);
                    data.add(bwCmd.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "到付金额: " + bean.getAmount() + "元"));
                } else if ("代收".equals(payType)) {
                    deskLogo = assetManager.open("sxds_big.jpg");
                    bt = BitmapFactory.decodeStream(deskLogo);
                    data.add(bwCmd.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "代收金额: " + bean.getAmount() + "元"));
                } else {
                    deskLogo = assetManager.open("shenxian_big.jpg");
                    bt = BitmapFactory.decodeStream(deskLogo);
                }
            } else if ("现付".equals(payType) || "月结".equals(payType)) {
                deskLogo = assetManager.open("desk_biaozhun.jpg");
                bt = BitmapFactory.decodeStream(deskLogo);
            } else if ("到付".equals(payType)) {
                deskLogo = assetManager.open("desk_daofu.jpg");
                bt = BitmapFactory.decodeStream(deskLogo);
                data.add(bwCmd.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "到付金额: " + bean.getAmount() + "元"));
            } else if ("代收".equals(payType)) {
                deskLogo = assetManager.open("desk_daishou.jpg");
                bt = BitmapFactory.decodeStream(deskLogo);
                data.add(bwCmd.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "代收金额: " + bean.getAmount() + "元"));
            } else {
                deskLogo = assetManager.open("desk_biaozhun.jpg");
                bt = BitmapFactory.decodeStream(deskLogo);
            }

            // The selected image is drawn at (620, 15). bt is set in every branch above, so it is
            // reached with whatever decodeStream returned.
            data.add(bwCmd.QiRui_DrawPic(620, 15, bt));


            //绘制上联矩形框
            data.add(bwCmd.QiRui_DrawBox(5, 5, 780, 870, 3, 0));

            //绘制水平线条
            data.add(bwCmd.QiRui_DrawLine(10, 80, 770, 2, 0));
            // Horizontal rules divide the upper box, which runs from y 5 to 870, into header,
            // three-code, collection-point, receiver, sender, barcode and signature rows. The last
            // rule is drawn thicker than the rest.
            data.add(bwCmd.QiRui_DrawLine(10, 165, 770, 2, 0));
            data.add(bwCmd.QiRui_DrawLine(10, 250, 770, 2, 0));
            data.add(bwCmd.QiRui_DrawLine(10, 450, 770, 2, 0));
            data.add(bwCmd.QiRui_DrawLine(10, 600, 770, 2, 0));
            data.add(bwCmd.QiRui_DrawLine(10, 730, 770, 2, 0));
            data.add(bwCmd.QiRui_DrawLine(10, 870, 770, 3, 0));
            //绘制垂直线条
            data.add(bwCmd.QiRui_DrawLine(80, 165, 1, 435, 0));

            //底部分隔线
            data.add(bwCmd.QiRui_DrawLine(165, 730, 2, 150, 0));
            data.add(bwCmd.QiRui_DrawLine(10, 800, 155, 2, 0));
            data.add(bwCmd.QiRui_DrawLine(565, 730, 2, 150, 0));

            //绘制文字  到达站
            data.add(bwCmd.QiRui_Text(110, 90, "TSS24.BF2", 0, 3, 3, true, bean.getThreeCode()));
            // The single-character captions "集", "收" and "寄" are drawn large at x 20–25, left of
            // the vertical rule at x 80 that starts at y 165.
            data.add(bwCmd.QiRui_Text(20, 185, "TSS24.BF2", 0, 2, 2, true, "集"));
            data.add(bwCmd.QiRui_Text(110, 185, "TSS24.BF2", 0, 2, 2, true, bean.getJbAddress()));
            //绘制送件地址
            data.add(bwCmd.QiRui_Text(25, 315, "TSS24.BF2", 0, 2, 2, true, "收"));
            data.add(bwCmd.QiRui_Text(90, 270, "TSS24.BF2", 0, 1, 1, true, bean.getReceiveName() + "   " + bean.getReceivePhoneNumber()));
            String receiverAddress = bean.getReceiverAddress();

            // The full receiver address is passed to a text box that wraps it within the given
            // width, so this template does not cut addresses into 19-character lines as the CPCL
            // templates do.
            data.add(bwCmd.QiRui_Textbox(90, 310, "TSS32.BF2", 0, true, 1, 1, 640, 35, receiverAddress));

            //绘制寄件地址
            data.add(bwCmd.QiRui_Text(25, 500, "TSS24.BF2", 0, 2, 2, true, "寄"));
            data.add(bwCmd.QiRui_Text(90, 470, "TSS24.BF2", 0, 1, 1, true, bean.getSendName() + "   " + bean.getSendPhoneNumber()));
            String sendAddress = bean.getSendAddress();
            // The sender address uses the smaller font and a line height of 25, where the receiver
            // box uses 35.
            data.add(bwCmd.QiRui_Textbox(90, 500, "TSS24.BF2", 0, false, 1, 1, 640, 25, sendAddress));


            //绘制条形码
            data.add(bwCmd.QiRui_DrawBar(110, 610, 0, 90, 4, 0, 5, bean.getWayBillNumber()));

            // Pickup code and courier number each get a small caption below and a larger value
            // above, in the cell left of the vertical rule at x 165.
            data.add(bwCmd.QiRui_Text(110, 780, "TSS16.BF2", 0, 1, 1, "取件码"));
            data.add(bwCmd.QiRui_Text(30, 750, "TSS24.BF2", 0, 1, 1, true, bean.getPieceCode()));

            data.add(bwCmd.QiRui_Text(115, 850, "TSS16.BF2", 0, 1, 1, "业务员"));
            data.add(bwCmd.QiRui_Text(30, 820, "TSS24.BF2", 0, 1, 1, true, bean.getCourierNumber()));

            // Four fixed lines of the signature statement fill the cell between the verticals at x
            // 165 and 565, with the print time below them.
            data.add(bwCmd.QiRui_Text(175, 740, "TSS16.BF2", 0, 1, 1, "快件送达收件人地址，经收件人或者收件人（寄件人）"));
            data.add(bwCmd.QiRui_Text(175, 760, "TSS16.BF2", 0, 1, 1, "允许的代收人签字，视为送达。您的签字代表您已验收"));
            data.add(bwCmd.QiRui_Text(175, 780, "TSS16.BF2", 0, 1, 1, "此包裹，并已确认商品信息无误、包装完好、没有划痕"));
            data.add(bwCmd.QiRui_Text(175, 800, "TSS16.BF2", 0, 1, 1, "破损等表面质量问题。"));
            data.add(bwCmd.QiRui_Text(175, 830, "TSS24.BF2", 0, 1, 1, "打印时间: " + bean.getPrintTime()));

            data.add(bwCmd.QiRui_DrawBar(500, 905, 0, 50, 2, 0, 2, bean.getWayBillNumber()));


            //绘制下联矩形框
            data.add(bwCmd.QiRui_DrawBox(5, 990, 780, 1430, 3, 0));

            // 竖线
            data.add(bwCmd.QiRui_DrawLine(70, 990, 2, 240, 0));
            data.add(bwCmd.QiRui_DrawLine(570, 990, 2, 240, 0));
            // 横线
            data.add(bwCmd.QiRui_DrawLine(10, 1120, 560, 2, 0));
            data.add(bwCmd.QiRui_DrawLine(10, 1230, 775, 2, 0));

            // 二维码
            String qrStr = "https://weixin.courier.example";
            // The QR code encodes the fixed string in qrStr, not any value from the bean. It sits
            // at the top right of the lower box, right of the vertical rule at x 570.
            data.add(bwCmd.QiRui_DrawQRCode(585, 1000, 3, 0, 4, qrStr));

            // 收件人
            data.add(bwCmd.QiRui_Text(30, 1045, "TSS24.BF2", 0, 1, 1, true, "收"));
            data.add(bwCmd.QiRui_Text(80, 1000, "TSS24.BF2", 0, 1, 0, true, bean.getReceiveName() + "   " + bean.getReceivePhoneNumber()));
            data.add(bwCmd.QiRui_Textbox(80, 1035, "TSS24.BF2", 0, true, 1, 1, 470, 30, receiverAddress));

            // 寄件人
            data.add(bwCmd.QiRui_Text(30, 1180, "TSS24.BF2", 0, 1, 1, true, "寄"));
            // Unlike the other texts in this area, the sender line passes no bold flag argument.
            data.add(bwCmd.QiRui_Text(80, 1130, "TSS24.BF2", 0, 1, 0, bean.getSendName() + "   " + bean.getSendPhoneNumber()));
            data.add(bwCmd.QiRui_Textbox(80, 1165, "TSS24.BF2", 0, false, 1, 1, 470, 25, sendAddress));

            // The "已验视" mark is drawn through a text box variant with an extra true flag, at (570,
            // 1245) under the 1230 rule.
            data.add(bwCmd.QiRui_Textbox(570, 1245, "TSS24.BF2", 0, true, 1, 1, 180, 30, true, "已验视"));
            data.add(bwCmd.QiRui_Text(30, 1240, "TSS24.BF2", 0, 1, 1, true, "备注: "));
            // A null or empty remark is replaced by "", so the remark box always receives a
            // string.
            String remark = TextUtils.isEmpty(bean.getRemark()) ? "" : bean.getRemark();
            data.add(bwCmd.QiRui_Textbox(90, 1240, "TSS24.BF2", 0, false, 0, 0, 460, 30, remark));

            data.add(bwCmd.QiRui_Text(30, 1360, "TSS24.BF2", 0, 1, 1, true, "运费: "));
            String fee;
            // Month-settled orders show the pay type and month number, for example "月结-M123".
            // Otherwise an empty fee or a fee of exactly "0" prints nothing, and "12" prints
            // "12元".
            if ("月结".equals(bean.getPayType())) {
                fee = bean.getPayType() + "-" + bean.getMonthNumber();
            } else {
                fee = TextUtils.isEmpty(tranFee) || "0".equals(tranFee) ? "" : tranFee + "元";
            }
            data.add(bwCmd.QiRui_Text(100, 1360, "TSS24.BF2", 0, 1, 1, fee));
            data.add(bwCmd.QiRui_Text(30, 1390, "TSS24.BF2", 0, 1, 1, true, "物品: "));
            // Here the goods name replaces the type when the type is "物品" or "其它". Note that "其他"
            // is not matched, unlike in print. The weight is followed by lowercase "kg".
            String goodsInfo = ("物品".equals(bean.getGoodsType()) || "其它".equals(bean.getGoodsType())) ? bean.getGoodsName() : bean.getGoodsType();
            data.add(bwCmd.QiRui_Text(100, 1390, "TSS24.BF2", 0, 1, 1, goodsInfo + " " + bean.getGoodsWeight() + "kg"));
            // Only an isAuth value of "1" prints "已实名". Any other value, null included, prints
            // "未实名".
            data.add(bwCmd.QiRui_Text(600, 1360, "TSS24.BF2", 0, 1, 1, true, "1".equals(bean.getIsAuth()) ? "已实名" : "未实名"));
            data.add(bwCmd.QiRui_Text(500, 1390, "TSS24.BF2", 0, 1, 1, false, bean.getOrderNumber()));
            //-------------------------------------------------------------------------------------------------------//

            data.add(bwCmd.QiRui_PrintPage(1));
            //调用打印机打印

            QRDeskFactory.getPrintPort().portSendCmd(data);

            // Logged once portSendCmd has returned without throwing. true here means the list was
            // handed to the port, not that paper came out.
            Log.i("tag", "打印成功");

            return true;
        } catch (
                Exception e) {
            // Logs message, localized message and cause in one line, then the stack trace.
            Log.i("tag", "打印异常：" + e.getMessage() + ";" + e.getLocalizedMessage() + ";" + e.getCause());
            e.printStackTrace();
        }

        // Reached only through the catch block.
        return false;
    }

    /*
     * 打印模板
     */
    public static boolean printOneUnited380(Context context, PrintBean bean, boolean isMPrint) {
        // The status is checked before the try, and the method leaves with false on an open cover
        // or no paper.
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        // result starts as false and becomes true only after print returns. The single return at
        // the end reports it.
        boolean result = false;
        try {
            // A shorter 576 by 1000 single-part label: header, three-code, collection point,
            // receiver, sender, barcode and a details block ending at y 915.
            int w = 576;
            int l = 1000;

            //判断地址是否大于1行
            String shouJianRen = bean.getReceiverAddress();
            String shouJianRenOne = "";
            String shouJianRenTwo = "";
            // maxL is the per-line limit. An address over 38 characters keeps only its first 38.
            // One of 20–38 characters splits after 19. Anything shorter stays whole, with the
            // second line left "".
            int maxL = 19;
            if (shouJianRen.length() > maxL * 2) {
                shouJianRenOne = shouJianRen.substring(0, maxL);
                shouJianRenTwo = shouJianRen.substring(maxL, maxL * 2);
            } else if (maxL < shouJianRen.length() && shouJianRen.length() <= maxL * 2) {
                shouJianRenOne = shouJianRen.substring(0, maxL);
                shouJianRenTwo = shouJianRen.substring(maxL, shouJianRen.length());
            } else {
                shouJianRenOne = shouJianRen;
            }

            String jiaJianRen = bean.getSendAddress();
            String jiaJianRenOne = "";
            String jiaJianRenTwo = "";
            int l2 = 19;
            if (jiaJianRen.length() > l2 * 2) {
                jiaJianRenOne = jiaJianRen.substring(0, l2);
                jiaJianRenTwo = jiaJianRen.substring(l2, l2 * 2);
            } else if (l2 < jiaJianRen.length() && jiaJianRen.length() <= l2 * 2) {
                jiaJianRenOne = jiaJianRen.substring(0, l2);
                jiaJianRenTwo = jiaJianRen.substring(l2, jiaJianRen.length());
            } else {
                jiaJianRenOne = jiaJianRen;
            }

            QrFactory.getPrintPPCPL().pageSetup(w, l);

            // 加载sto logo
            if (isMPrint) {
                /** 解析成流 */
                InputStream is = context.getResources().getAssets().open("logo_sto_print.png");
                // The logo is drawn only when isMPrint is true and the asset decodes to a non-null
                // bitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    QrFactory.getPrintPPCPL().drawGraphic(5, 15, bitmap.getWidth(), bitmap.getHeight(), bitmap);
                }
            }

            InputStream payTypeName;
            String payType = bean.getPayType();
            //国际件
            if ("国际件".equals(bean.getProductType())) {
                if ("特惠产品".equals(bean.getFastProductType())) {
                    payTypeName = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    payTypeName = context.getResources().getAssets().open("guojibk.jpg");
                }
                QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(bean.getProductType())) {
                if ("现付".equals(payType)) {
                    payTypeName = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(payType)) {
                    payTypeName = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(payType)) {
                    payTypeName = context.getResources().getAssets().open("sxdf_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(payType)) {
                    payTypeName = context.getResources().getAssets().open("sxds_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    payTypeName = context.getResources().getAssets().open("shenxian_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                }
            } else {
                if ("亚马逊".equals(bean.getOrderSource())) {
                    payTypeName = context.getResources().getAssets().open("ymx.jpg");
                    QrFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(210, 40, bean.getSourceId(), 2, 0, 1, false, false);
                } else {
                    if ("现付".equals(payType)) {
                        payTypeName = context.getResources().getAssets().open("biaozhun.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("月结".equals(payType)) {
                        payTypeName = context.getResources().getAssets().open("biaozhun.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("到付".equals(payType)) {
                        payTypeName = context.getResources().getAssets().open("daofu.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("代收".equals(payType)) {
                        payTypeName = context.getResources().getAssets().open("daishou.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    } else {
                        payTypeName = context.getResources().getAssets().open("biaozhun.jpg");
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    }
                }
            }

            // The receiver caption and the chosen header image are decoded here and drawn at (20,
            // 250) and (450, 15). A null decode makes getWidth throw, which leads to false.
            InputStream nextIs = context.getResources().getAssets().open("receiver.jpg");
            Bitmap nextBitmap = BitmapFactory.decodeStream(nextIs);
            Bitmap payTypeNameBitmap = BitmapFactory.decodeStream(payTypeName);
            QrFactory.getPrintPPCPL().drawGraphic(450, 15, payTypeNameBitmap.getWidth(), payTypeNameBitmap.getHeight(), payTypeNameBitmap);
            QrFactory.getPrintPPCPL().drawGraphic(20, 250, nextBitmap.getWidth(), nextBitmap.getHeight(), nextBitmap);

            /** 横线100，160，240，395，530，700，805 */
            QrFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);
            // Rules at y 100, 160, 240, 395, 530, 700 and 805 bound the three-code,
            // collection-point, receiver, sender, barcode, details and signature rows.
            QrFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 805, 576, 805, false);

            QrFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            // The bottom waybill copy at (280, 960) appears once here, not twice as in the taller
            // templates.
            QrFactory.getPrintPPCPL().drawText(280, 960, bean.getWayBillNumber(), 1, 0, 1, false, false);

            QrFactory.getPrintPPCPL().drawText(15, 110, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 790, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 780, bean.getWayBillNumber(), 1, 3, 1, false, false);

            // Three-code layout at y 110. For "10 20 30 ABCDE" the first line shows "10 20 30",
            // and the fourth group is split into "ABCD" at y 110 and "E" at y 140.
            String[] temp = bean.getThreeCode().split(" ");
            if (temp.length < 4) {
                QrFactory.getPrintPPCPL().drawText(20, 110, bean.getThreeCode(), 4, 0, 0, false, false);
            } else {
                QrFactory.getPrintPPCPL().drawText(20, 110, temp[0] + " " + temp[1] + " " + temp[2], 4, 0, 0, false, false);
                String s3 = temp[3];
                if (s3.length() <= 4) {
                    QrFactory.getPrintPPCPL().drawText(400, 110, s3, 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(430, 110, s3.substring(0, 4), 2, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(430, 140, s3.substring(4, s3.length()), 2, 0, 1, false, false);
                }
            }
            //集包地
            QrFactory.getPrintPPCPL().drawText(80, 175, bean.getJbAddress(), 4, 0, 0, false, false);
            // The "集" character sits inside the box from (20, 175) to (70, 230), left of the
            // collection-point text at x 80.
            QrFactory.getPrintPPCPL().drawText(30, 190, "集", 3, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawBox(5, 20, 175, 70, 230);

            //收件人
            QrFactory.getPrintPPCPL().drawText(80, 250, bean.getReceiveName() + " " + bean.getReceivePhoneNumber(), 3, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 295, shouJianRenOne, 2, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 325, shouJianRenTwo, 2, 0, 1, false, false);
            //寄件人
            QrFactory.getPrintPPCPL().drawText(20, 415, "寄", 4, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 410, bean.getSendName() + " " + bean.getSendPhoneNumber(), 3, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 455, jiaJianRenOne, 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(80, 500, jiaJianRenTwo, 2, 0, 0, false, false);

            // Barcode x follows the waybill length: 12 gives x 80, 13 gives x 40, any other length
            // gives x 10. An empty number skips the barcode.
            if (!TextUtils.isEmpty(bean.getWayBillNumber())) {
                if (bean.getWayBillNumber().length() == 12) {
                    QrFactory.getPrintPPCPL().drawBarCode(80, 540, bean.getWayBillNumber(), 1, 0, 4, 105);
                } else if (bean.getWayBillNumber().length() == 13) {
                    QrFactory.getPrintPPCPL().drawBarCode(40, 540, bean.getWayBillNumber(), 1, 0, 4, 105);
                } else {
                    QrFactory.getPrintPPCPL().drawBarCode(10, 540, bean.getWayBillNumber(), 1, 0, 4, 105);
                }
            }

            QrFactory.getPrintPPCPL().drawText(180, 655, bean.getWayBillNumber(), 3, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 710, "物品：" + bean.getGoodsName(), 1, 0, 0, false, false);
            // Fee and weight share one line, joined by "元    重量：" with the unit appended after the
            // weight.
            QrFactory.getPrintPPCPL().drawText(5, 735, "金额：" + bean.getTranFee() + "元    重量：" + bean.getGoodsWeight() + bean.getGoodsUnit(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 760, "月结编号：" + bean.getMonthNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 760, "业务员：" + bean.getCourierNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 785, "打印时间：" + bean.getPrintTime() + "（第" + bean.getPrintNumber() + "次）", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 815, "签收人/时间：", 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 840, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 865, "全国统一客服热线：400-000-0000", 1, 0, 0, false, false);

            //如果来源是“快手”，就需要在面单左下方打印图标
            if (!TextUtils.isEmpty(bean.getOrderSource()) && bean.getOrderSource().contains("快手")) {
                // The extra logo is drawn when the order source contains "快手" anywhere, not only
                // when it equals it. An empty or null source skips it.
                InputStream isKuaishou = context.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap bitmapKuaishou = BitmapFactory.decodeStream(isKuaishou);
                QrFactory.getPrintPPCPL().drawGraphic(0, 900, bitmapKuaishou.getWidth(), bitmapKuaishou.getHeight(), bitmapKuaishou);
            }

            QrFactory.getPrintPPCPL().drawText(445, 885, "已验视", 2, 0, 0, false, false);
            // The box encloses "已验视" at (445, 885). The remark text starts at y 890 on the left
            // side of the same row.
            QrFactory.getPrintPPCPL().drawBox(2, 425, 880, 550, 915);
            // 备注
            if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                // A remark under 30 characters is drawn on one line. A longer one is split after
                // 30 characters, the remainder going to y 910.
                if (bean.getWayBillRemark().length() < 30) {
                    QrFactory.getPrintPPCPL().drawText(10, 890, "备注：" + bean.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(10, 890, "备注：" + bean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(10, 910, bean.getWayBillRemark().substring(30, bean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }

            // Sends the page. result is set to true only after this call returns.
            QrFactory.getPrintPPCPL().print(0, 1);
            result = true;
        } catch (Exception ex) {
            // 打印异常
            Log.i("error", "打印失败：" + ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * 打印一张国际件面单，打印成功返回 true。
     */
    public static boolean printOneUnited380Internation(final Context mContext, PrintBean printBean, boolean printLogo) {
        /** 开盖或缺纸时不执行打印操作 */
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            // Returns false straight away, before any drawing, when the printer reports an open
            // cover or no paper.
            return false;
        }
        try {
            //收件人地址截取：
            String receiverStr1 = "";
            String receiverStr2 = "";
            //发件人地址截取：
            String senderStr1 = "";
            String senderStr2 = "";
            // Same 19/38 address split as the other templates, though here the second lines start
            // as "" and keep that value in the short case.
            String requirement = printBean.getReceiverAddress();
            if (requirement.length() > 38) {
                receiverStr1 = requirement.substring(0, 19);
                receiverStr2 = requirement.substring(19, 38);
            } else if (19 < requirement.length() && requirement.length() <= 38) {
                receiverStr1 = requirement.substring(0, 19);
                receiverStr2 = requirement.substring(19, requirement.length());
            }else{
                receiverStr1 = requirement;
            }
            String jh = printBean.getSendAddress();
            if (jh.length() > 38) {
                senderStr1 = jh.substring(0, 19);
                senderStr2 = jh.substring(19, 38);
            } else if (19 < jh.length() && jh.length() <= 38) {
                senderStr1 = jh.substring(0, 19);
                senderStr2 = jh.substring(19, jh.length());
            }else{
                senderStr1 = jh;
            }

            // A 576 by 1000 page. The logo is optional and is drawn at (5, 15) only when it
            // decodes.
            QrFactory.getPrintPPCPL().pageSetup(576, 1000);
            /**打印logo*/
            if (printLogo){
                InputStream ss = mContext.getResources().getAssets().open("logo_sto_print.png");
                Bitmap logoSto = BitmapFactory.decodeStream(ss);

                if(logoSto != null) {
                    QrFactory.getPrintPPCPL().drawGraphic(5, 15, logoSto.getWidth(), logoSto.getHeight(), logoSto);
                }
            }

                /** 模板切换	*/
                String  timeJieGuo = printBean.getPayType();

            // The product-type, order-source and pay-type branches decide which header text lines
            // appear: a pickup code at y 40, an amount line at y 10 for "到付"/"代收", or the source
            // order id for the order-source case.
            if("国际件".equals(printBean.getProductType())){
                InputStream time;
                if("特惠产品".equals(printBean.getFastProductType())){
                    time = mContext.getResources().getAssets().open("guojith.jpg");
                }
                else {
                            time = mContext.getResources().getAssets().open("guojibk.jpg");

                        }
                        // 打印取件码
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                    //生鲜
            else if("生鲜".equals(printBean.getProductType())){
                if("现付".equals(timeJieGuo)) {
                    InputStream time = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else if("月结".equals(timeJieGuo)){
                    InputStream time = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else if("到付".equals(timeJieGuo)){
                    InputStream time = mContext.getResources().getAssets().open("sxdf_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);//到付金额
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else if("代收".equals(timeJieGuo)){
                    InputStream time = mContext.getResources().getAssets().open("sxds_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);//代收金额
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else{
                    InputStream time = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
            }
            else if("亚马逊".equals(printBean.getOrderSource())){
                    InputStream time = mContext.getResources().getAssets().open("ymx.jpg");
                    //打印原单号码
                    QrFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(210, 40, printBean.getSourceId(), 2, 0, 1, false, false);//原单号
                }
                else{
                    if("现付".equals(timeJieGuo)) {
                        InputStream time = mContext.getResources().getAssets().open("biaozhun.jpg");
                        // 打印取件码
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                    else if("月结".equals(timeJieGuo)){
                            InputStream time = mContext.getResources().getAssets().open("biaozhun.jpg");
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                        else if("到付".equals(timeJieGuo)){
                            InputStream time = mContext.getResources().getAssets().open("daofu.jpg");
                            QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);//到付金额
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                        else if("代收".equals(timeJieGuo)){
                            InputStream time = mContext.getResources().getAssets().open("daishou.jpg");
                            QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);//代收金额
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                        else{
                            InputStream time = mContext.getResources().getAssets().open("biaozhun.jpg");
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                     }

                    InputStream receiver = mContext.getResources().getAssets().open("receiver.jpg");
                    Bitmap bitmap_motor = BitmapFactory.decodeStream(receiver);


                    // The header graphic drawn at (450, 15) is the "newguoji.jpg" asset, whichever
                    // branch ran above, and the receiver caption goes at (20, 250).
                    InputStream guoji = mContext.getResources().getAssets().open("newguoji.jpg");
                    Bitmap bitmap_guoji = BitmapFactory.decodeStream(guoji);

                    QrFactory.getPrintPPCPL().drawGraphic(450, 15, bitmap_guoji.getWidth(), bitmap_guoji.getHeight(), bitmap_guoji);
                    QrFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap_motor.getWidth(), bitmap_motor.getHeight(), bitmap_motor);
                    // 打印线
                QrFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);//第1根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);//第2根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);//第3根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);//第4根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);//第5根

                // A vertical at x 390 from y 700 to 855 splits the international info area below
                // the 700 rule.
                QrFactory.getPrintPPCPL().drawLine(1, 390, 700, 390, 855, false);//第6根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);//第7根

                // 打印运单号
                QrFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(50, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(245, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                // 竖排运单号
                QrFactory.getPrintPPCPL().drawText(15, 110, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(10, 790, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 780, printBean.getWayBillNumber(), 1, 3, 1, false, false);


                //三段码
                String threeCodeStr = printBean.getThreeCode();
                // Same three-code rule at y 110. A fourth group of 4 or fewer characters stays at
                // x 400, and a longer one is split into two lines at x 430.
                String[] threeCode = threeCodeStr.split(" ");
                if (threeCode.length < 4) {//少于4段
                    QrFactory.getPrintPPCPL().drawText(20, 110, printBean.getThreeCode(), 4, 0, 0, false, false);//三段码d1
                } else {//至少4段
                    // 前3段
                    QrFactory.getPrintPPCPL().drawText(20, 110, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);//三段码d1
                    // 第4段
                    String threeCode4 = threeCode[3];
                    if (threeCode4.length() <= 4) {
                        QrFactory.getPrintPPCPL().drawText(400, 110, threeCode4, 4, 0, 0, false, false);//三段码d4
                    } else {
                        QrFactory.getPrintPPCPL().drawText(430, 110, threeCode4.substring(0, 4), 2, 0, 1, false, false);//三段码d41
                        QrFactory.getPrintPPCPL().drawText(430, 140, threeCode4.substring(4, threeCode4.length()), 2, 0, 1, false, false);//三段码d42
                    }
                }
                // 集包地
                QrFactory.getPrintPPCPL().drawText(80, 175, printBean.getJbAddress(), 4, 0, 0, false, false);//集包地
                // "集"
                QrFactory.getPrintPPCPL().drawText(30, 190, "集", 3, 0, 1, false, false);
                // "集"字外框
                QrFactory.getPrintPPCPL().drawBox(5, 20, 175, 70, 230);
                // 收件人及联系方式
                QrFactory.getPrintPPCPL().drawText(80, 250, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
                // 地址
                QrFactory.getPrintPPCPL().drawText(80, 295, receiverStr1, 2, 0, 1, false, false);//收件人地址1
                QrFactory.getPrintPPCPL().drawText(80, 325, receiverStr2, 2, 0, 1, false, false);//收件人地址2
                QrFactory.getPrintPPCPL().drawText(20, 415, "寄", 4, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 410, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 3, 0, 0, false, false);//发件人及联系方式
                QrFactory.getPrintPPCPL().drawText(80, 455, senderStr1, 2, 0, 0, false, false);//发件人地址1
                QrFactory.getPrintPPCPL().drawText(80, 500, senderStr2, 2, 0, 0, false, false);//发件人地址2
                // 条形码
                if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
                    if(printBean.getWayBillNumber().length() == 12){
                        QrFactory.getPrintPPCPL().drawBarCode(80, 540, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    }else if(printBean.getWayBillNumber().length() == 13){
                        QrFactory.getPrintPPCPL().drawBarCode(40, 540, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    }else {
                        QrFactory.getPrintPPCPL().drawBarCode(10, 540, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    }
                }
                // 条形码下面的单号
                QrFactory.getPrintPPCPL().drawText(180, 655, printBean.getWayBillNumber(), 3, 0, 1, false, false);

                // 国际件信息
                if (printBean.getIntWaybillMap() != null) {
                    // The international lines are looked up by key through StringUtils.getKey,
                    // with "GJ_001" and "GJ_002" joined on one line and "rdcName" joined with
                    // "GJ_006". When the map is null the whole block is skipped, leaving the area
                    // between the 700 and 905 rules empty.
                    Map intWaybillMap = printBean.getIntWaybillMap();

                    QrFactory.getPrintPPCPL().drawText(140, 710, StringUtils.getKey(intWaybillMap,"GJ_001") + StringUtils.getKey(intWaybillMap,"GJ_002"), 3, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 745, StringUtils.getKey(intWaybillMap,"GJ_003"), 2, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 775, StringUtils.getKey(intWaybillMap,"GJ_004"), 2, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 810, StringUtils.getKey(intWaybillMap,"rdcName")+StringUtils.getKey(intWaybillMap,"GJ_006"), 3, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 865, StringUtils.getKey(intWaybillMap,"GJ_005"), 2, 0, 0, false, false);
                }
                //月结
                QrFactory.getPrintPPCPL().drawLine(1, 0, 905, 576, 905, false);//第8根
                // The month number and the boxed "已验视" share the row under the 905 rule. The box
                // spans x 425 to 550.
                QrFactory.getPrintPPCPL().drawText(5, 915, "月结编号：" + printBean.getMonthNumber(), 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(445, 915, "已验视", 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawBox(2, 425, 910, 550, 950);

                // 备注内容
                if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                    // Remarks under 30 characters take one line at y 935. Longer ones continue
                    // from character 30 at y 955.
                    if(printBean.getWayBillRemark().length() < 30){
                        QrFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);//备注
                    }else {
                        QrFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark().substring(0,30), 1, 0, 0, false, false);//备注1
                        QrFactory.getPrintPPCPL().drawText(5, 955, printBean.getWayBillRemark().substring(30,printBean.getWayBillRemark().length()), 1, 0, 0, false, false);//备注2
                    }
                }

                // Dispatch is the last step, and the method returns true only once it returns. Any
                // earlier exception falls through to the log and the final false.
                QrFactory.getPrintPPCPL().print(0, 1);
                return true;
            } catch (Exception e) {
                Log.i("error", "打印失败：" + e.getMessage());
            }
            return false;

    }

    /**
     * Prints a 576 by 1000 single-part label. It adds a home-delivery image choice driven by the
     * extended business tag and a safety-number line. A status refusal or a caught exception gives
     * false.
     */
    public static boolean printOneUnited386(Context context, PrintBean printData, boolean isPrintLogo) {
        //打印机状态异常
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            String receiverFirst = "";
            String receiverSecond = "";
            String receiverAddress = printData.getReceiverAddress();

            // 19 * 2 = 38 is the address limit. A 50-character address loses characters 38–49, a
            // 25-character one splits into 19 and 6, and a short one leaves the second line "".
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
            if (sendAddress.length() > 19 * 2) {
                senderFirst = sendAddress.substring(0, 19);
                senderSecond = sendAddress.substring(19, 19 * 2);
            } else if (19 < sendAddress.length() && sendAddress.length() <= 19 * 2) {
                senderFirst = sendAddress.substring(0, 19);
                senderSecond = sendAddress.substring(19, sendAddress.length());
            } else {
                senderFirst = sendAddress;
            }


            // The page must be set up before the logo and every other drawing call. The logo, when
            // requested and decoded, sits at (5, 0).
            QrFactory.getPrintPPCPL().pageSetup(576, 1000);

            if (isPrintLogo) {
                Bitmap logo = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                if (logo != null) {
                    QrFactory.getPrintPPCPL().drawGraphic(5, 0, logo.getWidth(), logo.getHeight(), logo);
                }
            }

            InputStream expressStream = null;
            String payType = printData.getPayType();
            // When the extended business tag equals "DEMAND_DELIVERY_HOME", "demand_home.jpg"
            // replaces the standard or fresh-goods image for "现付", "月结" and unmatched pay types.
            // "到付", "代收" and international items ignore the tag. TextUtils.equals treats a null
            // tag as not equal.
            String tag = printData.getExtendBizTags();
            if ("国际件".equals(printData.getProductType())) {
                if ("特惠产品".equals(printData.getFastProductType())) {
                    expressStream = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    expressStream = context.getResources().getAssets().open("guojibk.jpg");
                }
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
            Bitmap express = BitmapFactory.decodeStream(expressStream);
            //打印产品图标及收件图标
            QrFactory.getPrintPPCPL().drawGraphic(420, 0, express.getWidth(), express.getHeight(), express);
            // The receiver caption sits at y 280, lower than in printOneUnited380, because a
            // safety-number row may occupy y 230–235 above it.
            QrFactory.getPrintPPCPL().drawGraphic(20, 280, logo2.getWidth(), logo2.getHeight(), logo2);
            //打印线条
            QrFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 400, 576, 400, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            // The vertical at x 470 runs from y 660 to the page bottom. It separates the details
            // and signature area from the rotated barcode drawn at x 510.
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
            // Same three-code split, drawn at y 95, with a long fourth group continuing at y 125.
            if (codes.length < 4) {
                QrFactory.getPrintPPCPL().drawText(20, 95, printData.getThreeCode(), 4, 0, 0, false, false);
            } else {
                QrFactory.getPrintPPCPL().drawText(20, 95, codes[0] + " " + codes[1] + " " + codes[2], 4, 0, 0, false, false);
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
            QrFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);
            //打印收件人
            if (!TextUtils.isEmpty(printData.getSafePhone())) {
                // The safety icon and number appear only when a safe phone is present, between the
                // 225 and 400 rules.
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
                // The main barcode here passes 3 and 100 where the other templates pass 4 and 105,
                // with the same x choice by length: 12 gives x 80, 13 gives x 40, otherwise x 10.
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
                Bitmap kuaishou = BitmapFactory.decodeStream(context.getResources().getAssets().open("kuaishou_logo.png"));
                QrFactory.getPrintPPCPL().drawGraphic(0, 880, kuaishou.getWidth(), kuaishou.getHeight(), kuaishou);
            }
            //打印已验视
            QrFactory.getPrintPPCPL().drawText(365, 925, "已验视", 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawBox(2, 340, 920, 470, 950);
            //打印备注
            if (!TextUtils.isEmpty(printData.getWayBillRemark())) {
                // This template splits remarks at 25 characters. A 40-character remark prints 25
                // after "备注：" at y 865 and the last 15 at y 985.
                if (printData.getWayBillRemark().length() < 25) {
                    QrFactory.getPrintPPCPL().drawText(10, 865, "备注：" + printData.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(10, 865, "备注：" + printData.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(10, 985, printData.getWayBillRemark().substring(25, printData.getWayBillRemark().length()), 1, 0, 0, false, false);
                }

            }
            //打印
            QrFactory.getPrintPPCPL().print(0, 1);
            // true after print returns. Exceptions are logged with their message and give false.
            return true;
        } catch (Exception ex) {
            Log.i("error", "打印失败：" + ex.getMessage());
            return false;
        }
    }

    /**
     * Prints a 576 by 1000 label for bill business types "5" and "7", adding original-sender
     * details. The whole body runs only when the status is neither "CoverOpened" nor "NoPaper";
     * otherwise the else branch returns false.
     */
    public static boolean printPostBack(Context context, PrintBean printBean, boolean postBack) {

        if (!"CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus())
                &&!"NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            try {
                String receiverAddress1 = "";
                String receiverAddress2 = "";

                String senderAddress1;
                String senderAddress2 = "";

                InputStream is = null;

                // The getter is called again for each test and substring rather than held in a
                // local. The 19/38 rule is unchanged: over 38 keeps 38 characters, 20–38 splits
                // after 19, and shorter stays on line one.
                if (printBean.getReceiverAddress().length() > 38) {
                    receiverAddress1 = printBean.getReceiverAddress().substring(0, 19);
                    receiverAddress2 = printBean.getReceiverAddress().substring(19, 38);
                } else if (19 < printBean.getReceiverAddress().length() && printBean.getReceiverAddress().length() <= 38) {
                    receiverAddress1 = printBean.getReceiverAddress().substring(0, 19);
                    receiverAddress2 = printBean.getReceiverAddress().substring(19, printBean.getReceiverAddress().length());
                } else {
                    receiverAddress1 = printBean.getReceiverAddress();
                }

                if (printBean.getSendAddress().length() > 38) {
                    senderAddress1 = printBean.getSendAddress().substring(0, 19);
                    senderAddress2 = printBean.getSendAddress().substring(19, 38);
                } else if (19 < printBean.getSendAddress().length() && printBean.getSendAddress().length() <= 38) {
                    senderAddress1 = printBean.getSendAddress().substring(0, 19);
                    senderAddress2 = printBean.getSendAddress().substring(19, printBean.getSendAddress().length());
                } else {
                    senderAddress1 = printBean.getSendAddress();
                }

                // Page setup comes after the address split and before the optional logo at (5, 0).
                QrFactory.getPrintPPCPL().pageSetup(576,1000);

                // 添加打印的logo
                if (postBack) {
                    Bitmap b3 = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                    if (b3 != null) {
                        QrFactory.getPrintPPCPL().drawGraphic(5, 0, b3.getWidth(), b3.getHeight(), b3);
                    }
                }
                String payType = printBean.getPayType();
                // 退单或改单
                if (TextUtils.equals("5", printBean.getBillBusinessType())) {
                    // Pay type is compared with codes here: "2" selects the assets named with
                    // "daofu" plus an amount line, and "1" selects those named with "daishou" plus
                    // an amount line. Other values get the plain asset. Type "5" uses the
                    // "_tui"/"tui" assets and type "7" the "_gai"/"gai" ones.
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

                // The receiver caption and the business-type image are decoded here. The image is
                // drawn at (420, 0) and the caption at (20, 280).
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
                // Three-code at y 95. A fourth group longer than 4 characters is split after its
                // fourth character onto y 95 and 125, at x 430.
                String[] code_arr = threeCode.split(" ");
                if (code_arr.length < 4) {
                    QrFactory.getPrintPPCPL().drawText(20, 95, printBean.getThreeCode(), 4, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(20, 95, code_arr[0] + " " + code_arr[1] + " " + code_arr[2], 4, 0, 0, false, false);
                    String fourth = code_arr[3];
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

                QrFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);


                // 安全电话
                if(!TextUtils.isEmpty(printBean.getSafePhone())){
                    // The safety-number icon and text are drawn only when a safe phone value is
                    // present, above the receiver block.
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
                        // Barcode x depends on waybill length: 12 gives 80, 13 gives 40, anything
                        // else gives 10. An empty waybill number skips the barcode but still
                        // prints the text line at y 615.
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
                // Original sending site, customer name and printing site fill the first three
                // detail lines, at y 670, 695 and 720.
                QrFactory.getPrintPPCPL().drawText(5, 695, "客户名称：" + printBean.getCustomerName(), 1, 0, 0, false, false);

                // 打印组织
                QrFactory.getPrintPPCPL().drawText(5, 720, "打印组织：" + printBean.getPrintSiteName(), 1, 0, 0, false, false);

                // 打印原寄件地址
                if(!TextUtils.isEmpty(printBean.getOriginalSendFullAddr()) && printBean.getOriginalSendFullAddr().length()>25){
                    // An original address over 25 characters wraps once: a 40-character value
                    // prints 25 after the label at y 745 and the remaining 15 at y 770. An empty
                    // value goes to the single-line branch.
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
                    // Remarks are split at 25 characters, the second part going to y 915.
                    if (printBean.getWayBillRemark().length() < 25) {
                        QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);
                    } else {
                        QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + printBean.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                        QrFactory.getPrintPPCPL().drawText(5, 915, printBean.getWayBillRemark().substring(25, printBean.getWayBillRemark().length()), 1, 0, 0, false, false);
                    }

                }

                // The extra logo is added when the order source contains "快手" anywhere in the
                // string. It is drawn at (0, 900) after the remark, so it lands on top of anything
                // already drawn there.
                if (!TextUtils.isEmpty(printBean.getOrderSource()) && printBean.getOrderSource().contains("快手")) {
                    Bitmap bitmapKSLogo = BitmapFactory.decodeStream(context.getResources().getAssets().open("kuaishou_logo.png"));
                    QrFactory.getPrintPPCPL().drawGraphic(0, 900, bitmapKSLogo.getWidth(), bitmapKSLogo.getHeight(), bitmapKSLogo);
                }

                QrFactory.getPrintPPCPL().print(0, 1);

                // true once print returns. Exceptions inside the try are logged and give false.
                return true;
            } catch (Exception e) {
                Log.i("error", "打印失败：" + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    /*
     * 二维码通用打印
     */
    /**
     * 国际模板
     */
    public static boolean printOneUnited386InterNational(Context context, PrintBean qrPrintBean, boolean isSTOLogo) {
        // isPrintSuccess is set once, in the try or in the catch, and returned at the end.
        boolean isPrintSuccess;

        // The status query spans two lines but is the same open-cover and no-paper test. It
        // returns false before any drawing.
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
                // Receiver and sender addresses use the 19-per-line, 38-maximum split. Each short
                // case assigns "" to the second line explicitly.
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

            // A 576 by 1000 page. The logo's width and height come from the decoded bitmap and it
            // is drawn at (5, 0) only when decoding succeeds.
            QrFactory.getPrintPPCPL().pageSetup(576, 1000);
            if (isSTOLogo) {
                Bitmap logo = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                if (logo != null) {
                    int width1 = logo.getWidth();
                    int height1 = logo.getHeight();
                    QrFactory.getPrintPPCPL().drawGraphic(5, 0, width1, height1, logo);
                }
            }
            // The branch tree here decides only which text lines appear: pickup code at y 30,
            // amount at y 0 for "到付"/"代收", or the source order id for the order-source case. The
            // header graphic is drawn separately from "newguoji.jpg".
            String specialService = qrPrintBean.getPayType();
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

            // Both bitmaps are decoded straight from their asset streams. The international
            // graphic goes at (450, 0) and the receiver caption at (20, 280).
            Bitmap receiver_img = BitmapFactory.decodeStream(context.getResources().getAssets().open("receiver.jpg"));
            Bitmap guojiBitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("newguoji.jpg"));

            QrFactory.getPrintPPCPL().drawGraphic(450, 0, guojiBitmap.getWidth(), guojiBitmap.getHeight(), guojiBitmap);

            QrFactory.getPrintPPCPL().drawGraphic(20, 280, receiver_img.getWidth(), receiver_img.getHeight(), receiver_img);

            // Rules at y 85, 145, 225, 405 and 490 separate the three-code, collection point,
            // receiver, sender and barcode rows. A further rule at 865 comes after the
            // international block.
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
            // Fewer than four space-separated groups print the three-code unchanged. Otherwise the
            // first three are joined at y 95 and the fourth is either kept at x 400 or split after
            // 4 characters onto y 95 and 125.
            if (threeCode.length < 4) {
                QrFactory.getPrintPPCPL().drawText(20, 95, qrPrintBean.getThreeCode(), 4, 0, 0, false, false);
            } else {
                QrFactory.getPrintPPCPL().drawText(20, 95, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);
                String threeCodeLast = threeCode[3];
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


            // International details are read from the map by key through StringUtils.getKey. They
            // fill the area between y 670 and 825, and the block is skipped when the map is null.
            if(qrPrintBean.getIntWaybillMap() != null)
            {

                Map map = qrPrintBean.getIntWaybillMap();

                QrFactory.getPrintPPCPL().drawText(140, 670, StringUtils.getKey(map, "GJ_001")+StringUtils.getKey(map, "GJ_002"), 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 705, StringUtils.getKey(map, "GJ_003"), 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 735, StringUtils.getKey(map, "GJ_004"), 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 770, StringUtils.getKey(map, "rdcName")+StringUtils.getKey(map, "GJ_006"), 3, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(5, 825, StringUtils.getKey(map, "GJ_005"), 2, 0, 0, false, false);
            }

            // The rule at y 865 opens the last row, which holds the month number and the boxed
            // "已验视". The box spans (425, 870) to (550, 910).
            QrFactory.getPrintPPCPL().drawLine(1, 0, 865, 576, 865, false);
            //月结编码
            QrFactory.getPrintPPCPL().drawText(5, 875, "月结编号：" + qrPrintBean.getMonthNumber(), 2, 0, 0, false, false);
            //已验视
            QrFactory.getPrintPPCPL().drawText(445, 875, "已验视", 2, 0, 0, false, false);

            QrFactory.getPrintPPCPL().drawBox(2, 425, 870, 550, 910);
            //备注信息
            if (!TextUtils.isEmpty(qrPrintBean.getWayBillRemark())) {
                // Remarks under 30 characters print on one line at y 895. Longer ones continue
                // from character 30 at y 915.
                if (qrPrintBean.getWayBillRemark().length() < 30) {
                    QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + qrPrintBean.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(5, 895, "备注：" + qrPrintBean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 915, qrPrintBean.getWayBillRemark().substring(30, qrPrintBean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }


            QrFactory.getPrintPPCPL().print(0, 1);
            // Set only after print returns. The catch sets false after logging the message.
            isPrintSuccess = true;
        } catch (Exception e) {
            Log.i("error", "打印失败：" + e.getMessage());
            isPrintSuccess = false;
        }
        return isPrintSuccess;
    }
}
