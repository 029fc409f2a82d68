/*
 * Turns a PrintBean, or a UserPrintBean for the QR card, into a printed courier label by sending
 * drawing calls at fixed coordinates, with one static method per label layout. Most templates
 * first check the printer status and return false on CoverOpened or NoPaper. They then drive the
 * printer object from CSPrintFactory.getPrintPPCPL(): pageSetup, then lines, text, barcodes, boxes
 * and asset bitmaps, and print(0, 1) last, so the page being built lives in that shared printer
 * between calls. print488And588 instead collects QiRuiCommand output in a list and hands the whole
 * list to the port from QRDeskFactory. The templates repeat the same steps: split long addresses
 * into lines of 19 characters, pick a badge image from product type, order source and pay type,
 * split the space-separated three-part code, and move the waybill barcode left as the number gets
 * longer. Any exception is caught inside the method and reported as false.
 */
package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;
import android.text.TextUtils;
import android.util.Log;
import cn.jaldavo.android.bluetoothlib.bean.ReceiverAbroadPrintInfo;
import java.io.InputStream;
import android.content.res.AssetManager;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.util.WaterMarkUtil;
import com.qr.QiRuiCommand;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds no fields and no instances, so all layout is in the method bodies and all drawing state
 * sits in the printer object the factories return.
 */
public class CSPrintTemplate {

    /**
     * Draws three stacked sections on a 610 x 1428 page: the delivery copy at y 0 to 670, the
     * customer copy at 695 to 967 and the sender copy at 990 to 1418. It then calls print(0, 1).
     * Unlike the later templates it makes no printer-status check. Any exception, including a
     * missing asset, is printed as a stack trace and becomes false. printLogo adds the logo to the
     * first and third sections only.
     */
    public static boolean print(Context context, PrintBean bean, boolean printLogo) {
        try {
            // pageSetup has to come before any draw call on the shared printer; every coordinate
            // below lies inside this area, and the outer frame spans x 0 to 554.
            CSPrintFactory.getPrintPPCPL().pageSetup(610, 1428);
            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 554, 0, true);  //上边
            // Row dividers of the first section are at y 90, 180, 260, 410, 560 and 670. The two
            // at 410 and 560 stop at x 512, where the vertical column line starts, so the
            // right-hand copy-caption column stays one open cell.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 90, 554, 90, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 180, 554, 180, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 260, 554, 260, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 410, 512, 410, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 560, 512, 560, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 670, 554, 670, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 0, 670, true);   //最左边
            // The vertical at x 40 from y 260 to 560 cuts off the narrow caption column that holds
            // the vertical receive and send labels, to the left of the name and address cells.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 40, 260, 40, 560, true);
            // This vertical at x 190 splits the bottom row (y 560 to 670): courier number, pickup
            // code and print time go on the left, and the signature area goes on the right.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 190, 560, 190, 670, true);
            // The column line at x 512 runs from y 260 to the bottom of the section and bounds the
            // caption column that ends at the right edge, x 554.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 512, 260, 512, 670, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 0, 554, 670, true);     //最右边


            // logo
            if (printLogo) {
                // The third section loads the same asset again on its own; each open reads it
                // fresh from the app assets.
                String sto_logo_name = "logo_sto_print.png";
                // AssetManager.open throws IOException when the file is missing, which lands in
                // the catch and fails the whole print. A file that opens but does not decode gives
                // a null bitmap, and then the logo is simply skipped.
                Bitmap bitmap_sto_logo = BitmapFactory.decodeStream(context.getResources().getAssets().open(sto_logo_name));// 打开文件
                if (bitmap_sto_logo != null) {
                    // Drawn at the bitmap's own pixel size, anchored at (5, 10) in the top-left
                    // cell of the first section.
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 10, bitmap_sto_logo.getWidth(), bitmap_sto_logo.getHeight(), bitmap_sto_logo);
                }
            }

            //一维码
            CSPrintFactory.getPrintPPCPL().drawBarCode(220, 8, StringUtils.isEmpty(bean.getWayBillNumber()) ? " " : bean.getWayBillNumber(), 1, false, 3, 50);
            // This is the readable waybill number under the barcode. As in the barcode call, an
            // empty number (as StringUtils.isEmpty judges it) is replaced by a single space, so
            // the printer gets a blank instead of nothing.
            CSPrintFactory.getPrintPPCPL().drawText(280, 68, 760, 50, StringUtils.isEmpty(bean.getWayBillNumber()) ? " " : bean.getWayBillNumber(), 2, 0, 0, false, false);
            // The three-part code is printed whole at font 6 in the row between y 90 and 180; only
            // the later templates split it into parts.
            CSPrintFactory.getPrintPPCPL().drawText(6, 100, StringUtils.isEmpty(bean.getThreeCode()) ? " " : bean.getThreeCode(), 6, 0, 0, false, false);
            // The collection-point address fills the row from y 180 to 260 at the same large font,
            // with a single-space fallback when empty.
            CSPrintFactory.getPrintPPCPL().drawText(6, 185, 760, 60, StringUtils.isEmpty(bean.getJbAddress()) ? " " : bean.getJbAddress(), 6, 0, 0, false, false);

            //收件人信息
            CSPrintFactory.getPrintPPCPL().drawText(10, 290, 32, 120, "收 件", 2, 0, 0, false, false);
            // Receiver name and phone share one line. Only the name has a blank fallback, so a
            // null phone is joined by Java string concatenation as the text null.
            CSPrintFactory.getPrintPPCPL().drawText(46, 275, 460, 32, (StringUtils.isEmpty(bean.getReceiveName()) ? " " : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber(), 2, 0, 0, false, false);
            // The font drops from 2 to 1 once the address has 57 or more characters. For example,
            // a 60-character address prints at size 1 and a 56-character one at size 2. A null
            // address throws right here, and the method returns false.
            CSPrintFactory.getPrintPPCPL().drawText(46, 305, 460, 120, bean.getReceiverAddress(), (57 <= bean.getReceiverAddress().length()) ? 1 : 2, 0, 0, false, false);

            //寄件人信息
            CSPrintFactory.getPrintPPCPL().drawText(10, 443, 32, 96, "发 件", 2, 0, 0, false, false);
            // Unlike the receiver line, an empty sender name becomes an empty string, so the line
            // then begins with the separating space before the phone.
            CSPrintFactory.getPrintPPCPL().drawText(46, 420, 460, 0, (StringUtils.isEmpty(bean.getSendName()) ? "" : bean.getSendName()) + " " + bean.getSendPhoneNumber(), 2, 0, 0, false, false);
            // Same 57-character font switch as the receiver address, in a 460 x 112 box starting
            // at y 450 in the sender row.
            CSPrintFactory.getPrintPPCPL().drawText(46, 450, 460, 112, bean.getSendAddress(), (57 <= bean.getSendAddress().length()) ? 1 : 2, 0, 0, false, false);


            //派件联
            CSPrintFactory.getPrintPPCPL().drawText(520, 352, 32, 96, "派 件 联", 2, 0, 0, false, false);
            // The column right of x 512 holds the copy caption and two small fixed labels below
            // it, all at fixed positions inside the 42-unit-wide cell.
            CSPrintFactory.getPrintPPCPL().drawText(525, 502, 16, 96, "总部", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(530, 542, 8, 96, "APP", 1, 0, 0, false, false);
            // Courier number and pickup code fall back to a single space, so an empty value prints
            // the caption alone.
            CSPrintFactory.getPrintPPCPL().drawText(5, 580, 180, 96, "快递员编号：" + (StringUtils.isEmpty(bean.getCourierNumber()) ? " " : bean.getCourierNumber()), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 610, 180, 96, "取件码：" + (StringUtils.isEmpty(bean.getPieceCode()) ? " " : bean.getPieceCode()), 2, 0, 0, false, false);
            // The print time has no fallback and is passed to drawText as the bean returns it.
            CSPrintFactory.getPrintPPCPL().drawText(5, 645, 155, 96, bean.getPrintTime(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(195, 575, 260, 96, "签收人/签收时间", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(435, 575, 320, 96, "月  日", 2, 0, 0, false, false);
            // Only the exact string "1" prints the real-name verified line with yes; null, empty
            // or any other value goes to the else branch and prints no.
            if ("1".equals(bean.getIsAuth())) {
                CSPrintFactory.getPrintPPCPL().drawText(195, 605, 380, 30, "是否实名：是", 2, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(195, 605, 380, 30, "是否实名：否", 2, 0, 0, false, false);
            }
            // The monthly account number falls back to 无 (none) rather than a blank, so the field
            // never looks missing.
            CSPrintFactory.getPrintPPCPL().drawText(195, 640, 320, 96, "月结编号：" + (StringUtils.isEmpty(bean.getMonthNumber()) ? "无" : bean.getMonthNumber()), 2, 0, 0, false, false);



            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 695, 554, 695, true);  //上边
            // Row dividers of the customer section are at y 766, 904 and 967. The one at 904 stops
            // at x 512, where the caption column begins, as in the first section.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 766, 554, 766, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 904, 512, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 967, 554, 967, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 695, 0, 967, true);   //最左边
            // The verticals at x 40, 256 and 296 between y 766 and 904 split the row into receiver
            // caption, receiver block, sender caption and sender block, placed side by side in
            // this section.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 40, 766, 40, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 256, 766, 256, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 296, 766, 296, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 512, 766, 512, 967, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 695, 554, 967, true);     //最右边

            //一维码
            CSPrintFactory.getPrintPPCPL().drawBarCode(400, 700, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 1, false, 1, 40);
            // Here the empty fallback is an empty string, not the single space of the first
            // section. Barcode and number sit at x 400 in the top row of this section.
            CSPrintFactory.getPrintPPCPL().drawText(400, 743, 760, 50, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 1, 0, 0, false, false);

            // The receive caption uses the 32-wide cell between x 0 and 40, matching the vertical
            // at x 40 drawn above.
            CSPrintFactory.getPrintPPCPL().drawText(10, 792, 32, 96, "收 件", 2, 0, 0, false, false);
            // Receiver data is set at font 1 in a box 206 wide, half the width of the first
            // section, because receiver and sender share this row.
            CSPrintFactory.getPrintPPCPL().drawText(50, 774, 206, 24, (StringUtils.isEmpty(bean.getReceiveName()) ? " " : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(50, 793, 206, 80, bean.getReceiverAddress(), 1, 0, 0, false, false);

            // The send caption starts at x 266, inside the 40-wide cell between the verticals at
            // 256 and 296.
            CSPrintFactory.getPrintPPCPL().drawText(266, 792, 32, 96, "发 件", 2, 0, 0, false, false);
            // The sender block mirrors the receiver block, shifted right by 256 units, with the
            // same 206-wide boxes and font 1.
            CSPrintFactory.getPrintPPCPL().drawText(306, 774, 206, 24, (StringUtils.isEmpty(bean.getSendName()) ? " " : bean.getSendName()) + " " + bean.getSendPhoneNumber(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(306, 793, 206, 80, bean.getSendAddress(), 1, 0, 0, false, false);

            // Which goods text is shown depends on the goods type. When the type is either
            // spelling of other (其他 or 其它), the free-text goods name is printed; otherwise the
            // type itself is printed. A null or empty type maps to an empty string first, so it
            // takes the else branch and prints nothing for the type.
            if ("其他".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) || "其它".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType())) {
                // Builds a line such as 物品：book 2Kg 现付15元: goods name, weight with Kg, then the
                // pay type followed by the fee and 元. When the pay type is 月结 (monthly account),
                // no fee is shown. An empty pay type prints a single space and no fee at all.
                CSPrintFactory.getPrintPPCPL().drawText(21, 924, "物品：" + (StringUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName()) + " " + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            } else {
                // Same line as the other branch, with the goods type in place of the goods name; a
                // null fee after a non-monthly pay type prints as null元.
                CSPrintFactory.getPrintPPCPL().drawText(21, 924, "物品：" + (StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) + " " + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            }
            // The inspected mark 已验视 sits inside the 90 x 30 box that the four lines below draw,
            // from x 382 to 472 and y 931 to 961.
            CSPrintFactory.getPrintPPCPL().drawText(392, 934, "已验视", 2, 0, 0, false, false);
            //验视
            CSPrintFactory.getPrintPPCPL().drawLine(1, 382, 931, 382, 961, true);
            // These four lines form the box's right, top and bottom edges together with the left
            // edge above; they must enclose the text at (392, 934).
            CSPrintFactory.getPrintPPCPL().drawLine(1, 472, 931, 472, 961, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 382, 931, 472, 931, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 382, 961, 472, 961, true);

            // The customer-copy caption goes in the column right of x 512, level with the receiver
            // and sender row.
            CSPrintFactory.getPrintPPCPL().drawText(520, 796, 32, 96, "客 户 联", 2, 0, 0, false, false);


            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 990, 554, 990, true);  //上边
            // Rows of the sender section are at y 1098, 1228, 1358 and 1418. The middle two stop
            // at x 512, while this section's caption column line is at x 530.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1098, 554, 1098, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1228, 512, 1228, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1358, 512, 1358, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1418, 554, 1418, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 990, 0, 1418, true);   //最左边
            CSPrintFactory.getPrintPPCPL().drawLine(1, 40, 1098, 40, 1358, true);
            // The right column in this section starts at x 530 rather than 512 as in the other
            // two, and its caption is placed at x 532 to match.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 530, 1098, 530, 1418, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 990, 554, 1418, true);     //最右边

            // logo
            if (printLogo) {
                // The second logo is anchored at (10, 1000), just inside the top of the sender
                // section that begins at y 990.
                String sto_logo_name = "logo_sto_print.png";
                Bitmap bitmap_sto_logo = BitmapFactory.decodeStream(context.getResources().getAssets().open(sto_logo_name));// 打开文件
                if (bitmap_sto_logo != null) {
                    CSPrintFactory.getPrintPPCPL().drawGraphic(10, 1000, bitmap_sto_logo.getWidth(), bitmap_sto_logo.getHeight(), bitmap_sto_logo);
                }
            }
            // The barcode and number use an empty-string fallback, like the customer section.
            CSPrintFactory.getPrintPPCPL().drawBarCode(290, 1000, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 1, false, 2, 40);
            CSPrintFactory.getPrintPPCPL().drawText(320, 1053, 760, 50, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(6, 1123, 32, 96, "收 件", 2, 0, 0, false, false);
            // An empty receiver name becomes an empty string here, while the sender line below
            // uses a single space, so the two lines can start differently.
            CSPrintFactory.getPrintPPCPL().drawText(46, 1106, 460, 24, (StringUtils.isEmpty(bean.getReceiveName()) ? "" : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber(), 2, 0, 0, false, false);
            // Same 57-character rule for font size as the first section, in a box of height 64.
            CSPrintFactory.getPrintPPCPL().drawText(46, 1138, 460, 64, bean.getReceiverAddress(), (57 <= bean.getReceiverAddress().length()) ? 1 : 2, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(6, 1247, 32, 96, "发 件", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(46, 1240, 460, 24, (StringUtils.isEmpty(bean.getSendName()) ? " " : bean.getSendName()) + " " + bean.getSendPhoneNumber(), 2, 0, 0, false, false);
            // The sender address uses the same font switch, in a 72-high box between the rows at
            // 1228 and 1358.
            CSPrintFactory.getPrintPPCPL().drawText(46, 1272, 460, 72, bean.getSendAddress(), (57 <= bean.getSendAddress().length()) ? 1 : 2, 0, 0, false, false);

            //物品类型
            if ("其他".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) || "其它".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType())) {
                // Same goods line as the customer section, but with a half-width colon after 物品
                // and no space between goods name and weight, for example 物品:book2Kg 现付15元.
                CSPrintFactory.getPrintPPCPL().drawText(5, 1375, "物品:" + (StringUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName()) + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            } else {
                // The else branch prints the goods type, again with no space before the weight.
                CSPrintFactory.getPrintPPCPL().drawText(5, 1375, "物品:" + (StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            }

            // The copy caption sits at x 532, inside the column right of the line at x 530.
            CSPrintFactory.getPrintPPCPL().drawText(532, 1178, 32, 96, "寄 件 联", 2, 0, 0, false, false);
            // The print time shares the bottom row (y 1358 to 1418) with the goods line and the
            // inspected box.
            CSPrintFactory.getPrintPPCPL().drawText(300, 1378, 155, 96, bean.getPrintTime(), 1, 0, 0, false, false);

            // The inspected mark for this section is boxed by the four lines that follow, from x
            // 450 to 530 and y 1372 to 1402.
            CSPrintFactory.getPrintPPCPL().drawText(455, 1378, "已验视", 2, 0, 0, false, false);
            //验视
            CSPrintFactory.getPrintPPCPL().drawLine(1, 450, 1372, 450, 1402, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 530, 1372, 530, 1402, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 450, 1372, 530, 1372, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 450, 1402, 530, 1402, true);
            // print runs only after all three sections are drawn. An exception anywhere above
            // skips it and goes straight to the catch.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        } catch (Exception e) {
            // The failure is reported only as a stack trace; callers see nothing but false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Prints a QR card for a user on a 586 x 1428 page: a framed header with user details, a
     * title, fixed text and the supplied bitmap. It returns false without drawing when the printer
     * reports CoverOpened or NoPaper. A null bitmap still prints the frame and text.
     */
    public static boolean printQrCode(UserPrintBean bean, Bitmap bitmap) {
        // printerStatus() is called once per comparison, so it can be queried twice. Any other
        // status string, including an unknown one, lets printing go ahead.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }

        try {
            // The frame ends at y 660, so the rest of the 1428-high page receives no drawing from
            // this method.
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1428);
            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 554, 0, true);  //topLine
            // The header row from y 0 to 100 holds the two user lines. The line at 560 starts the
            // tip frame, which closes at 660.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 100, 554, 100, true);   //userName line
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 560, 554, 560, true);   //tip frame top
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 660, 554, 660, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 0, 660, true);   //left
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 0, 554, 660, true);     //right

            //如果是散客
            if ( bean.getType() == 0 ) {
                // Type 0 prints the user name and user code at x 380, plus a scan-to-order hint in
                // the tip frame. Any other type prints name with phone, then the company name,
                // starting further left at x 280, and prints no hint.
                CSPrintFactory.getPrintPPCPL().drawText(380, 17,bean.getUserName(), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(380, 55, bean.getUserCode(), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 590, "散客扫码即下单", 1, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(280, 17,bean.getUserName() + " " + bean.getPhoneNumber(), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(280, 55, bean.getCompanyName(), 2, 0, 0, false, false);
            }
            // The title sits just below the header row, above the bitmap area that starts at y
            // 150.
            CSPrintFactory.getPrintPPCPL().drawText(140, 120, bean.getTopTitle(), 2, 0, 0, false, false);
            // This fixed app name is printed for every type, to the right in the tip frame.
            CSPrintFactory.getPrintPPCPL().drawText(310, 600, "“申行者APP”", 2, 0, 0, false, false);


            //二维码
            if (bitmap != null) {
                // Drawn at its own size from (80, 150). A bitmap taller than 410 reaches the
                // tip-frame line at y 560 (560 - 150), and one wider than 474 passes the right
                // frame line at 554.
                CSPrintFactory.getPrintPPCPL().drawGraphic(80, 150, bitmap.getWidth(), bitmap.getHeight(), bitmap);
            }
            // print is reached only when every draw succeeded; otherwise the catch prints the
            // stack trace and returns false.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * Lays out and prints waybill labels: the address lines, barcodes, text blocks and images.
     */
    /**
     * Prints a three-part waybill label on a 586 x 1400 page.
     * @param bean
     * @param isFbillNo whether the logo is drawn
     * @return false when the cover is open, the paper is out or printing fails
     */
    public static boolean printNewCC3(Context context, PrintBean bean, boolean isFbillNo) {
        // The whole body runs only when the status is neither CoverOpened nor NoPaper; otherwise
        // control falls straight to the final return false, without drawing.
        if (!"CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) && !"NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            try {
                //收件人地址行
                String address1 = "";  //收件人地址行1
                // The receiver address is split into two lines of at most 19 characters. Over 38
                // characters, it keeps characters 0 to 18 and 19 to 37 and drops the rest. From 20
                // to 38, it splits at 19. At 19 or fewer, line one holds it all and line two stays
                // empty.
                String address2 = "";  //收件人地址行2
                // A null address throws on length() and the print fails. For example, a
                // 45-character address prints 19 + 19 characters and loses the last 7.
                String receiverAddress = bean.getReceiverAddress();
                if ((receiverAddress.length() > 38)) {
                    address1 = receiverAddress.substring(0, 19);
                    address2 = receiverAddress.substring(19, 38);
                } else if ((19 < receiverAddress.length()) && (receiverAddress.length() <= 38)) {
                    address1 = receiverAddress.substring(0, 19);
                    // For lengths 20 to 38, the second line takes whatever follows index 19; for
                    // example, a 25-character address leaves 6 characters here.
                    address2 = receiverAddress.substring(19, receiverAddress.length());
                } else
                    address1 = receiverAddress;


                //寄件人地址行
                String address3 = "";  //寄件人地址行3
                // The sender address goes through the same 19/38 split into address3 and address4,
                // with the same loss past 38 characters.
                String address4 = "";  //寄件人地址行4
                String sendAddress = bean.getSendAddress();
                if ((sendAddress.length() > 38)) {
                    address3 = sendAddress.substring(0, 19);
                    address4 = sendAddress.substring(19, 38);
                } else if ((19 < sendAddress.length()) && (sendAddress.length() <= 38)) {
                    address3 = sendAddress.substring(0, 19);
                    address4 = sendAddress.substring(19, sendAddress.length());
                } else
                    address3 = sendAddress;


                //画布参数设置
                CSPrintFactory.getPrintPPCPL().pageSetup(586, 1400);
                //1.	画线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 80, 576, 80, false);
                // Horizontal dividers only; this layout draws no outer frame. The rows at 135 and
                // 1060 stop at x 556, while the others reach 576.
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 135, 556, 135, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 200, 576, 200, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 355, 576, 355, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 510, 576, 510, false);
                // The short vertical at x 240 from y 510 to 605 splits the goods and fee column
                // from the signature column in the row under the barcode.
                CSPrintFactory.getPrintPPCPL().drawLine(1, 240, 510, 240, 605, false);
                // The lines at 750, 830 and 920 end at x 420, leaving the right side of the second
                // copy free for the vertical number at x 460 and the barcode at x 470.
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 750, 420, 750, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 830, 420, 830, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 920, 420, 920, false);
                // The dividers at 1060, 1210 and 1335 frame the third copy: number and barcode
                // row, receiver block, sender block, then the footer.
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1060, 556, 1060, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1210, 576, 1210, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1335, 576, 1335, false);
                // 2.	单号
                CSPrintFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false
                        , false);
                // The waybill number is repeated in plain text along the top edge at y 0 and, in
                // the calls that follow, along the bottom at y 1380.
                CSPrintFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false,
                        false);
                CSPrintFactory.getPrintPPCPL().drawText(50, 1380, bean.getWayBillNumber(), 1, 0, 1, false
                        , false);
                CSPrintFactory.getPrintPPCPL().drawText(245, 1380, bean.getWayBillNumber(), 1, 0,
                        1, false, false);
                // These calls pass 3 as the fifth argument, the variant the code elsewhere labels
                // as vertical numbering. The number runs down the left margin at x 15 and the
                // right margin at x 570 beside each copy.
                CSPrintFactory.getPrintPPCPL().drawText(15, 100, bean.getWayBillNumber(), 1, 3, 1, false,
                        false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 235, bean.getWayBillNumber(), 1, 3, 1, false,
                        false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 780, bean.getWayBillNumber(), 1, 3, 1, false,
                        false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 1180, bean.getWayBillNumber(), 1, 3, 1,
                        false, false);
                CSPrintFactory.getPrintPPCPL().drawText(570, 235, bean.getWayBillNumber(), 1, 3, 1,
                        false, false);
                CSPrintFactory.getPrintPPCPL().drawText(570, 780, bean.getWayBillNumber(), 1, 3, 1,
                        false, false);
                CSPrintFactory.getPrintPPCPL().drawText(570, 1180, bean.getWayBillNumber(), 1, 3, 1,
                        false, false);


                // When set, the flag draws the logo twice: at the top of the first copy and at
                // (10, 1000) in the third.
                if (isFbillNo) {
                    // sto logo
                    InputStream logo_print = context.getResources().getAssets().open("logo_sto_print.png");
                    // A stream that does not decode leaves both logos out. A missing asset throws
                    // instead, and the print fails.
                    Bitmap logo_print_bit = BitmapFactory.decodeStream(logo_print);
                    if (logo_print_bit != null) {
                        CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0, logo_print_bit.getWidth(),
                                logo_print_bit.getHeight(), logo_print_bit);
                        CSPrintFactory.getPrintPPCPL().drawGraphic(10, 1000, logo_print_bit.getWidth(),
                                logo_print_bit.getHeight(), logo_print_bit);
                    }
                }
                // The badge choice tests product type 国际件 (international) first, then 生鲜 (fresh),
                // then the fixed order-source value, then the pay type. Each branch opens one
                // asset into product_xianfu and draws the pickup code at y 30. For 到付 (collect on
                // delivery) and 代收 (collection) the amount is also printed at y 0, above the
                // pickup code.
                String payType = bean.getPayType();
                //商品类型图片
                InputStream product_xianfu;
                // International labels ignore the pay type. Only the product sub-type 特惠产品 changes
                // the badge, to guojith.jpg; everything else uses guojibk.jpg.
                if ("国际件".equals(bean.getProductType())) {
                    //国际件
                    if ("特惠产品".equals(bean.getFastProductType())) {
                        product_xianfu = context.getResources().getAssets().open("guojith.jpg");
                    } else {
                        product_xianfu = context.getResources().getAssets().open("guojibk.jpg");
                    }
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                            bean.getPieceCode(), 2, 0, 1, false, false);

                } else if ("生鲜".equals(bean.getProductType())) {
                    //生鲜类型
                    //生鲜产品分4种情况  现付、月结、到付、代收
                    if ("现付".equals(payType)) {
                        // Fresh goods paid now, paid monthly, or with an unknown pay type all
                        // share shenxian_small.jpg and show only the pickup code.
                        product_xianfu = context.getResources().getAssets().open("shenxian_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                                        bean.getPieceCode(), 2, 0, 1, false,
                                false);
                    } else if ("月结".equals(payType)) {
                        product_xianfu = context.getResources().getAssets().open("shenxian_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                                        bean.getPieceCode(), 2, 0, 1, false,
                                false);
                    } else if ("到付".equals(payType)) {
                        // Collect-on-delivery fresh goods get their own badge and the amount line.
                        // A null amount is printed as the text null.
                        product_xianfu = context.getResources().getAssets().open("sxdf_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" +
                                bean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                                        bean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("代收".equals(payType)) {
                        // Collection fresh goods mirror the collect-on-delivery branch with a
                        // different badge and caption.
                        product_xianfu = context.getResources().getAssets().open("sxds_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    } else {
                        product_xianfu = context.getResources().getAssets().open("shenxian_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    }
                } else  {
                    // Outside international and fresh goods, a match on this fixed order-source
                    // value skips the pay type entirely. It prints the source order id in place of
                    // the pickup code.
                    if ("亚马逊".equals(bean.getOrderSource())){
                        product_xianfu = context.getResources().getAssets().open("ymx.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(210, 0,"亚马逊原订单号",1, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(210, 30,bean.getSourceId(),2, 0, 1, false, false);
                    }else{
                        //普通产品
                        //普通产品分4种情况  现付、月结、到付、代收
                        if ("现付".equals(payType)) {
                            // Standard goods: paid now, monthly and unknown pay types share
                            // biaozhun.jpg, while 到付 and 代收 have their own badges and amount
                            // lines.
                            product_xianfu = context.getResources().getAssets().open("biaozhun.jpg");
                            CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                        } else if ("月结".equals(payType)) {
                            product_xianfu = context.getResources().getAssets().open("biaozhun.jpg");
                            CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                        } else if ("到付".equals(payType)) {
                            product_xianfu = context.getResources().getAssets().open("daofu.jpg");
                            CSPrintFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" +
                                    bean.getAmount(), 2, 0, 1, false, false);
                            CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                                            bean.getPieceCode(), 2, 0, 1, false, false);
                        } else if ("代收".equals(payType)) {
                            product_xianfu = context.getResources().getAssets().open("daishou.jpg");
                            CSPrintFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" +
                                    bean.getAmount(), 2, 0, 1, false, false);
                            CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                                            bean.getPieceCode(), 2, 0, 1, false, false);
                        } else {
                            product_xianfu = context.getResources().getAssets().open("biaozhun.jpg");
                            CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                                    bean.getPieceCode(), 2, 0, 1, false, false);
                        }
                    }

                }
                // Five caption images are opened on every call. Any missing asset throws before
                // print is reached, so the whole label fails.
                InputStream shou = context.getResources().getAssets().open("receiver.jpg");
                InputStream fa = context.getResources().getAssets().open("sender.jpg");
                InputStream pai = context.getResources().getAssets().open("pai.jpg");
                InputStream ke = context.getResources().getAssets().open("ke.jpg");
                InputStream fa_ = context.getResources().getAssets().open("sender_.jpg");
                Bitmap shou_bit = BitmapFactory.decodeStream(shou);
                Bitmap fa_bit = BitmapFactory.decodeStream(fa);
                Bitmap pai_bit = BitmapFactory.decodeStream(pai);
                // The badge stream opened by whichever branch ran above is decoded only here.
                // BitmapFactory.decodeStream returns null when it cannot decode, and then the
                // getWidth call below throws and the method returns false.
                Bitmap product_xianfu_bit = BitmapFactory.decodeStream(product_xianfu);
                Bitmap ke_bit = BitmapFactory.decodeStream(ke);
                Bitmap fa_2 = BitmapFactory.decodeStream(fa_);
                //商品类型
                CSPrintFactory.getPrintPPCPL().drawGraphic(450, 0, product_xianfu_bit.getWidth(),
                        product_xianfu_bit.getHeight(),
                        product_xianfu_bit);
                // The receiver icon sits at (20, 250) in the first copy, and the three copy-marker
                // images sit at x 538 on the right edge at y 119, 1044 and 700.
                CSPrintFactory.getPrintPPCPL().drawGraphic(20,250,shou_bit.getWidth(), shou_bit.getHeight(), shou_bit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(538,119,pai_bit.getWidth(), pai_bit.getHeight(), pai_bit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(538,1044,fa_2.getWidth(), fa_2.getHeight(), fa_2);
                CSPrintFactory.getPrintPPCPL().drawGraphic(538,700,ke_bit.getWidth(), ke_bit.getHeight(), ke_bit);
                //联二
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 755, shou_bit.getWidth(),
                        shou_bit.getHeight(),
                        shou_bit);
                // The second copy reuses the same receiver and sender bitmaps at y 755 and 840,
                // next to the text blocks drawn later at x 80.
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 840, fa_bit.getWidth(), fa_bit.getHeight(), fa_bit);
                //联三
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 1100, shou_bit.getWidth(), shou_bit.getHeight(), shou_bit);
                // The third copy places the sender icon at y 1225, level with the sender name
                // drawn there.
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 1225, fa_bit.getWidth(), fa_bit.getHeight(), fa_bit);


                // 三段码
                String[] threeCodes = bean.getThreeCode().split(" ");
                // The three-part code is split on single spaces. With fewer than four parts, the
                // raw string prints at size 4. With four or more, parts 0 to 2 print together, and
                // part 3 goes at x 400 if it has at most 4 characters; otherwise its first 4
                // characters and the rest print in two rows at x 430 in size 2. For example, "A B
                // C 123456" gives "A B C", then "1234" over "56".
                if(threeCodes.length < 4 ){
                    // Parts beyond the fourth are never printed, and a null code throws at split
                    // and fails the print.
                    CSPrintFactory.getPrintPPCPL().drawText(20, 85, bean.getThreeCode(), 4, 0, 0, false,false);
                }else{
                    CSPrintFactory.getPrintPPCPL().drawText(20, 85, threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2], 4, 0, 0, false,false);
                    String  r4 = threeCodes[3];
                    if(r4.length()<=4){
                        CSPrintFactory.getPrintPPCPL().drawText(400, 85, r4, 4, 0, 0, false,false);
                    }else{
                        CSPrintFactory.getPrintPPCPL().drawText(430,85, r4.substring(0,4), 2, 0, 1, false, false);
                        // The second row is 20 units below the first; a fifth character onward
                        // always goes here, so a 9-character part prints 4 and 5.
                        CSPrintFactory.getPrintPPCPL().drawText(430,85+20, r4.substring(4,r4.length()), 2, 0, 1, false, false);
                    }
                }


                // 安心号码
                if (!TextUtils.isEmpty(bean.getSafePhone())) {
                    // The safe-phone block is drawn only when getSafePhone is non-empty. It sits
                    // between the collection-point row and the receiver row, from y 205.
                    InputStream safephone = context.getResources().getAssets().open(
                            "icon_safe_phone.jpg");
                    Bitmap safephone_bit = BitmapFactory.decodeStream(safephone);

                    CSPrintFactory.getPrintPPCPL().drawGraphic(20, 205, safephone_bit.getWidth(),
                            safephone_bit.getHeight(),
                            safephone_bit);

                    // The number is printed beside the icon at x 180 in font 3, larger than the
                    // address lines.
                    CSPrintFactory.getPrintPPCPL().drawText(180, 210, bean.getSafePhone(), 3, 0,
                            1, false, false);
                }
                // 揽件网点
                CSPrintFactory.getPrintPPCPL().drawText(20, 150, bean.getJbAddress(), 4, 0, 0, false,
                        false);
                // 收件人
                CSPrintFactory.getPrintPPCPL().drawText(80, 250, bean.getReceiveName() + " " +
                        bean.getReceivePhoneNumber(), 3, 0, 1, false, false);
                //传入收件人地址行1
                CSPrintFactory.getPrintPPCPL().drawText(80, 295, address1, 2, 0, 0,
                        false, false);
                //传入收件人地址行2
                CSPrintFactory.getPrintPPCPL().drawText(80, 325, address2, 2, 0, 0,
                        false, false);

                // 绘制条形码，按单号长度调整位置
                if (!TextUtils.isEmpty(bean.getWayBillNumber())) {
                    // The barcode x depends on the number's length: 12 characters start at 80, 13
                    // at 40, and any other length at 10. So a 15-character number starts at x 10.
                    // The whole barcode is skipped when the number is empty.
                    if (bean.getWayBillNumber().length() == 12)
                        CSPrintFactory.getPrintPPCPL().drawBarCode(80, 360, bean.getWayBillNumber(),
                                1, false, 4, 105);
                    else if (bean.getWayBillNumber().length() == 13)
                        CSPrintFactory.getPrintPPCPL().drawBarCode(40, 360, bean.getWayBillNumber(),
                                1, false, 4, 105);
                    else
                        CSPrintFactory.getPrintPPCPL().drawBarCode(10, 360, bean.getWayBillNumber(),
                                1, false, 4, 105);
                }
                // The plain number under the barcode is drawn whether or not the emptiness check
                // above passed.
                CSPrintFactory.getPrintPPCPL().drawText(180, 475, bean.getWayBillNumber(), 3, 0, 1,
                        false, false);
                // The goods, fee, weight and month-account lines run down the left column from y
                // 520 in font 1; weight and unit are joined with no space.
                CSPrintFactory.getPrintPPCPL().drawText(5, 520, "品名：" +
                        bean.getGoodsName(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 545, "金额：" +
                        bean.getTranFee() + "元", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 565, "重量：" +
                        bean.getGoodsWeight() + bean.getGoodsUnit(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 585, "月结编号：" +
                        bean.getMonthNumber(), 1, 0, 0, false, false);
                // The signature column starts at x 250, right of the vertical at x 240.
                CSPrintFactory.getPrintPPCPL().drawText(250, 520, "签收人：", 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(250, 543, "签字代表已验收此包裹，请确认商品包装完好", 1, 0, 0, false, false);
                // For example, 业务员编号：A1 第2次打印 for the second print of courier A1; the print count
                // comes straight from getPrintNumber.
                CSPrintFactory.getPrintPPCPL().drawText(250, 565, "业务员编号：" + bean
                        .getCourierNumber
                                () + " 第" + bean.getPrintNumber() + "次打印", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(250, 585, "打印时间：" + bean
                        .getPrintTime(), 1, 0, 0, false, false);
                // Remarks under 30 characters fit on one line after the caption. At 30 or more,
                // the first 30 go after the caption and the rest go at y 625. For example, 42
                // characters print as 30 + 12, and exactly 30 gives an empty second line.
                if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                    // 备注超过30个字换行
                    if (bean.getWayBillRemark().length() < 30) {
                        // No remark line is drawn at all when getWayBillRemark is empty, leaving
                        // the row below the signature area blank.
                        CSPrintFactory.getPrintPPCPL().drawText(5, 605, "备注：" +
                                        bean.getWayBillRemark(), 1, 0, 0, false,
                                false);
                    } else {
                        CSPrintFactory.getPrintPPCPL().drawText(5, 605, "备注：" +
                                        bean.getWayBillRemark().substring(0, 30), 1, 0,
                                0, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(5, 625,
                                bean.getWayBillRemark().substring(30, bean.getWayBillRemark()
                                        .length()), 1, 0, 0, false, false);
                    }
                }

                // The second copy repeats the receiver name and the two 19-character address lines
                // at a smaller font, between the dividers at 750 and 830.
                CSPrintFactory.getPrintPPCPL().drawText(80, 755, bean.getReceiveName() + " " +
                        bean.getReceivePhoneNumber(), 2, 0, 1, false, false);
                //传入收件人地址行1
                CSPrintFactory.getPrintPPCPL().drawText(80, 783, address1, 1, 0, 0,
                        false, false);
                //传入收件人地址行2
                CSPrintFactory.getPrintPPCPL().drawText(80, 810, address2, 1, 0, 0,
                        false, false);

                // 寄件地址
                CSPrintFactory.getPrintPPCPL().drawText(80, 840, bean.getSendName() + " " + bean.getSendPhoneNumber(), 2, 0, 1, false, false);
                // The sender lines from the same split sit between the dividers at 830 and 920.
                CSPrintFactory.getPrintPPCPL().drawText(80, 870, address3, 1, 0, 0, false, false); // 传入寄件人地址行1
                CSPrintFactory.getPrintPPCPL().drawText(80, 896, address4, 1, 0, 0, false, false); // 传入寄件人地址行2

                // The weight, unit and fee share one footer line in the second copy, separated by
                // four spaces.
                CSPrintFactory.getPrintPPCPL().drawText(15, 925, "重量：" +
                        bean.getGoodsWeight() + bean.getGoodsUnit() + "    " + "金额：" +
                        bean.getTranFee() + "元", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(385, 925, "已验视", 1, 0, 0, false,
                        false);
                // Box around the inspected mark drawn just before it, spanning x 375 to 440 and y
                // 920 to 945.
                CSPrintFactory.getPrintPPCPL().drawBox(2, 375, 920, 440, 945);
                // The barcode at (470, 920) passes true where every other barcode call passes
                // false, beside the vertical number drawn at x 460.
                CSPrintFactory.getPrintPPCPL().drawBarCode(470, 920, bean.getWayBillNumber(), 1,
                        true, 2, 55);

                // 竖排单号
                CSPrintFactory.getPrintPPCPL().drawText(460, 730, bean.getWayBillNumber(), 2, 3,
                        1, false, false);

                // The third copy's barcode and number sit in the row above the divider at 1060.
                CSPrintFactory.getPrintPPCPL().drawBarCode(290, 990, bean.getWayBillNumber(), 1,
                        false, 2, 35);
                CSPrintFactory.getPrintPPCPL().drawText(330, 1035, bean.getWayBillNumber(), 2, 0,
                        0, false, false);

                // International labels with abroad info replace the third copy's receiver block:
                // there is no safe-phone icon, and the address is country, city and street joined
                // by spaces. That joined address is cut once at 38 characters rather than at 19,
                // so a 50-character one prints 38 characters, then 12.
                if ("国际件".equals(bean.getProductType()) && null != bean
                        .getReceiverAbroadInfo()) {// 国际件不使用安心号码

                    // Null country, city or address parts are joined as the text null by string
                    // concatenation.
                    ReceiverAbroadPrintInfo receiverInfo = bean.getReceiverAbroadInfo();
                    //收件人地址（国家 城市 街道门牌号）
                    String receiverAbroadAddress = receiverInfo.getCountry() + " " + receiverInfo.getCity() + " " + receiverInfo.getAddress();
                    //收件人地址行1
                    String rAbroadAddress1 = "";
                    //收件人地址行2
                    String rAbroadAddress2 = "";
                    // At exactly 38 characters the whole address stays on line one, and line two
                    // is empty.
                    if ((receiverAbroadAddress.length() > 38)) {
                        rAbroadAddress1 = receiverAbroadAddress.substring(0, 38);
                        rAbroadAddress2 = receiverAbroadAddress.substring(38, receiverAbroadAddress
                                .length
                                        ());
                    } else
                        rAbroadAddress1 = receiverAbroadAddress;
                    // The abroad real name and phone replace the bean's receiver name and phone in
                    // this copy only; the first two copies still use the domestic fields.
                    CSPrintFactory.getPrintPPCPL().drawText(80, 1100, receiverInfo.getRealName() + " " +
                            receiverInfo
                                    .getPhone(), 2, 0, 1, false, false);
                    //传入收件人地址行1
                    CSPrintFactory.getPrintPPCPL().drawText(80, 1130, rAbroadAddress1, 2, 0, 0,
                            false, false);
                    //传入收件人地址行2
                    CSPrintFactory.getPrintPPCPL().drawText(80, 1160, rAbroadAddress2, 2, 0, 0,
                            false, false);
                } else {


                    // Other labels show the safe phone in the third copy when present, with the
                    // small icon at (80, 1110) and the number beside it.
                    if (!TextUtils.isEmpty(bean.getSafePhone())) {// 收件人
                        InputStream safephone = context.getResources().getAssets().open(
                                "icon_safe_phone_small.jpg");
                        Bitmap safephone_bit = BitmapFactory.decodeStream(safephone);

                        CSPrintFactory.getPrintPPCPL().drawGraphic(80, 1110, safephone_bit.getWidth(),
                                safephone_bit.getHeight(),
                                safephone_bit);
                        CSPrintFactory.getPrintPPCPL().drawText(185, 1110, bean.getSafePhone(), 2, 0,
                                1, false, false);

                    }


                    // The receiver name goes at y 1080 and the address lines at 1140 and 1170, so
                    // the safe-phone line at 1110 fits between them.
                    CSPrintFactory.getPrintPPCPL().drawText(80, 1080, bean.getReceiveName() + " " +
                            bean.getReceivePhoneNumber(), 2, 0, 1, false, false);
                    //传入收件人地址行1
                    CSPrintFactory.getPrintPPCPL().drawText(80, 1140, address1, 2, 0, 0,
                            false, false);
                    //传入收件人地址行2
                    CSPrintFactory.getPrintPPCPL().drawText(80, 1170, address2, 2, 0, 0,
                            false, false);
                }
                // 寄件人
                CSPrintFactory.getPrintPPCPL().drawText(80, 1225, bean.getSendName() + " " + bean.getSendPhoneNumber(), 2, 0, 1, false, false);
                // The third copy's sender lines use font 2, larger than the second copy's font 1
                // for the same text.
                CSPrintFactory.getPrintPPCPL().drawText(80, 1255, address3, 2, 0, 0, false, false); // 传入寄件人地址行1
                CSPrintFactory.getPrintPPCPL().drawText(80, 1285, address4, 2, 0, 0, false, false); // 传入寄件人地址行2


                // 数据区域中 成功标签的内容
                CSPrintFactory.getPrintPPCPL().drawText(15, 1345, "重量：" +
                        bean.getGoodsWeight() + bean.getGoodsUnit(), 1, 0, 0, false, false);
                // The footer fields below the divider at 1335 use font 1 in two rows, at y 1345
                // and 1365.
                CSPrintFactory.getPrintPPCPL().drawText(15, 1365, "金额：" + bean.getTranFee() + "元", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(160, 1345, "品名：" + bean.getGoodsName(), 1, 0, 0, false, false);
                // The order date appears only in this footer.
                CSPrintFactory.getPrintPPCPL().drawText(160, 1365, "下单时间：" + bean.getOrderDate(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(435, 1345, "已验视", 2, 0, 0, false, false);
                // The footer's inspected box spans x 415 to 540 around the text at (435, 1345).
                CSPrintFactory.getPrintPPCPL().drawBox(2, 415, 1340, 540, 1375);

                // 开始打印
                CSPrintFactory.getPrintPPCPL().print(0, 1);
                // true means print was called without an exception; nothing here reads a result
                // back from the printer.
                return true;
            } catch (Exception e) {
                // Only the exception message is logged. print is never reached, so the drawn page
                // is not sent by this call.
                Log.i("error","打印失败："+e.getMessage());
                return false;

            }
        }
        // Reached only when the status check at the top failed.
        return false;

    }

    /*
     * Label templates drawn through the printer returned by CSPrintFactory.getPrintPPCPL(). That
     * printer is fetched again for every draw call.
     */
    //380模板
    public static boolean printNew380(Context context, PrintBean printBean, boolean isPrintLog) {
        // Uses the same three-copy layout as printNewCC3 on a 586 x 1400 page, with the first-copy
        // rows lower (the first divider at 110 instead of 80). It has no safe-phone block
        // anywhere. It returns false without drawing on CoverOpened or NoPaper.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            // Every branch of the badge selection below assigns read, so it is definitely assigned
            // before it is decoded.
            InputStream read;
            // The address is split by the same 19/38 rule as printNewCC3, but the second line is
            // set to "" explicitly in the short case; a null address throws and fails the print.
            String receive_address = printBean.getReceiverAddress();
            String receive_address_one;
            String receive_address_two;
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

            // The sender address uses the same split, feeding the second copy at font 1 and the
            // third at font 2.
            String send_address = printBean.getSendAddress();
            String send_address_one;
            String send_address_two;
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
            // The page is set up only after both splits, so an address error throws before any
            // drawing.
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1400);
            // The dividers mirror printNewCC3, shifted down by 20 to 30 units in the first copy.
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
            // The sums such as 10 + 5 are plain offsets and evaluate to x 15, matching
            // printNewCC3's left-margin position.
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 120, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 255, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 800, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 5, 1180, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 560, 255, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 560, 800, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(560 + 10, 1180, printBean.getWayBillNumber(), 1, 3, 1, false, false);
            // The logo is drawn at (5, 20) and (10, 1000); nothing else on the page depends on it.
            if (isPrintLog) {
                InputStream logoInputStream = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap logoBitmap = BitmapFactory.decodeStream(logoInputStream);
                if (logoBitmap != null) {
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 20, logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap);

                    CSPrintFactory.getPrintPPCPL().drawGraphic(10, 1000, logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap);
                }
            }


            // The pay type is read once here and tested in both the fresh and standard branches.
            String type = printBean.getPayType();
            // The order-source test is a sibling of the product-type tests, so it is reached only
            // after international and fresh. That is the same order printNewCC3 reaches through
            // its nested else.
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
                    // The amount line sits at y 10 in this layout, with the pickup code at y 40.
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
            // Five caption assets are opened as in printNewCC3; any missing file fails the print
            // before print(0, 1).
            InputStream receiver = context.getResources().getAssets().open("receiver.jpg");
            InputStream sender = context.getResources().getAssets().open("sender.jpg");
            InputStream pai = context.getResources().getAssets().open("pai.jpg");
            InputStream ke = context.getResources().getAssets().open("ke.jpg");
            InputStream sender_ = context.getResources().getAssets().open("sender_.jpg");

            Bitmap ICON1 = BitmapFactory.decodeStream(receiver);
            Bitmap ICON2 = BitmapFactory.decodeStream(sender);
            Bitmap ICON3 = BitmapFactory.decodeStream(pai);
            // A null result here from an undecodable badge makes the getWidth call two lines down
            // throw, so the method returns false.
            Bitmap ICON4 = BitmapFactory.decodeStream(read);

            Bitmap ICON5 = BitmapFactory.decodeStream(ke);
            Bitmap ICON6 = BitmapFactory.decodeStream(sender_);
            // The badge goes at (450, 20), and the copy markers at x 538, with the sender marker
            // at 780 + 294 = 1074.
            CSPrintFactory.getPrintPPCPL().drawGraphic(450, 20, ICON4.getWidth(), ICON4.getHeight(), ICON4);
            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 250 + 20, ICON1.getWidth(), ICON1.getHeight(), ICON1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(538, 154, ICON3.getWidth(), ICON3.getHeight(), ICON3);
            CSPrintFactory.getPrintPPCPL().drawGraphic(538, 780 + 294, ICON6.getWidth(), ICON6.getHeight(), ICON6);
            CSPrintFactory.getPrintPPCPL().drawGraphic(538, 700, ICON5.getWidth(), ICON5.getHeight(), ICON5);

            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 785, ICON1.getWidth(), ICON1.getHeight(), ICON1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 860, ICON2.getWidth(), ICON2.getHeight(), ICON2);

            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 1100, ICON1.getWidth(), ICON1.getHeight(), ICON1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(10 + 10, 1225, ICON2.getWidth(), ICON2.getHeight(), ICON2);
            // Same three-part code handling as printNewCC3, at y 120: a fourth part of up to 4
            // characters goes at x 400 (10 + 390), a longer one in two rows at x 430 and y 120 and
            // 150.
            String s[] = printBean.getThreeCode().split(" ");
            if (s.length < 4) {
                CSPrintFactory.getPrintPPCPL().drawText(10 + 10, 120, printBean.getThreeCode(), 4, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(10 + 10, 120, s[0] + " " + s[1] + " " + s[2], 4, 0, 0, false, false);
                String lastThreeNumber = s[3];
                if (lastThreeNumber.length() <= 4) {
                    CSPrintFactory.getPrintPPCPL().drawText(10 + 390, 120, lastThreeNumber, 4, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(10 + 420, 120, lastThreeNumber.substring(0, 4), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(10 + 420, 150, lastThreeNumber.substring(4, lastThreeNumber.length()), 2, 0, 1, false, false);
                }
            }
            // The collection point sits at (20, 185), in the row between the dividers at 170 and
            // 250.
            CSPrintFactory.getPrintPPCPL().drawText(10 + 10, 120 + 65, printBean.getJbAddress(), 4, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 270, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 315, receive_address_one, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 345, receive_address_two, 2, 0, 0, false, false);
            // The barcode start moves left as the number grows: 80 for 12 characters, 40 (80 - 40)
            // for 13, and 10 (80 - 70) for any other length.
            if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
                if (printBean.getWayBillNumber().length() == 12) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80, 415, printBean.getWayBillNumber(), 1, false, 4, 105);
                } else if (printBean.getWayBillNumber().length() == 13) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80 - 40, 415, printBean.getWayBillNumber(), 1, false, 4, 105);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80 - 70, 415, printBean.getWayBillNumber(), 1, false, 4, 105);
                }
            }

            // The plain number goes at x 180 under the barcode; it is drawn even when the number
            // is empty.
            CSPrintFactory.getPrintPPCPL().drawText(100 + 80, 530, printBean.getWayBillNumber(), 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580, "品名：" + printBean.getGoodsName(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580 + 25, "金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580 + 45, "重量：" + printBean.getGoodsWeight()+printBean.getGoodsUnit(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580 + 65, "月结编号：" + printBean.getMonthNumber(), 1, 0, 0, false, false);

            // The signature column starts at x 250, right of the vertical at x 240 drawn from y
            // 570.
            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 580, "签收人：", 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 603, "签字代表已验收此包裹，请确认商品包装完好", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 625, "业务员编号：" + printBean.getCourierNumber() + " 第" + printBean.getPrintNumber() + "次打印", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 240, 645, "打印时间：" + printBean.getPrintTime(), 1, 0, 0, false, false);

            // The second copy's receiver and sender blocks start at x 80 (10 + 70), between the
            // dividers at 780, 850 and 940.
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 785, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 813, receive_address_one, 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 831, receive_address_two, 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 860, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 890, send_address_one, 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10 + 70, 916, send_address_two, 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 945, "重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit() + "    金额：" + printBean.getTranFee() + "元", 1, 0, 0, false, false);
            // 280 + 100 + 5 puts the inspected mark at x 385, inside the box from 375 to 440.
            CSPrintFactory.getPrintPPCPL().drawText(280 + 100 + 5, 945, "已验视", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 375, 940, 440, 965);

            // This is the second copy's barcode beside the vertical number at (460, 750), using
            // the same true flag as printNewCC3.
            CSPrintFactory.getPrintPPCPL().drawBarCode(470, 940, printBean.getWayBillNumber(), 1, true, 2, 55);
            CSPrintFactory.getPrintPPCPL().drawText(460, 750, printBean.getWayBillNumber(), 2, 3, 1, false, false);

            CSPrintFactory.getPrintPPCPL().drawBarCode(280, 1020, printBean.getWayBillNumber(), 1, false, 2, 35);
            CSPrintFactory.getPrintPPCPL().drawText(330, 1065, printBean.getWayBillNumber(), 2, 0, 0, false, false);

            // International labels with abroad info print the abroad name, phone and address in
            // the third copy. The address is cut at 38 characters, so a 50-character address
            // prints 38, then 12.
            if ("国际件".equals(printBean.getProductType()) && printBean.getReceiverAbroadInfo() != null) {
                String a1, a2;
                ReceiverAbroadPrintInfo receiverAbroadPrintInfo = printBean.getReceiverAbroadInfo();
                String address = receiverAbroadPrintInfo.getCountry() + " " + receiverAbroadPrintInfo.getCity() + " " + receiverAbroadPrintInfo.getAddress();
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
                // Every other label repeats the domestic receiver block here, without the
                // safe-phone line that printNewCC3 adds.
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
            CSPrintFactory.getPrintPPCPL().drawText(420 + 15, 1345, "已验视", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 415, 1340, 540, 1375);

            // The page is sent only after every section is drawn; an exception anywhere above goes
            // to the catch instead.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        } catch (Exception e) {
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 打印 488、588 的通用模板
     */
    public static boolean print488And588(Context context, PrintBean printBean, boolean isSupportMark) {
        // Builds the whole label as an ordered list of QiRuiCommand results and sends it in one
        // portSendCmd call to the port from QRDeskFactory. Unlike the other templates, it checks
        // no printer status and uses that command set's coordinates and font names. isSuccess
        // stays true unless something throws, including the send itself.
        boolean isSuccess = true;
        try {
            Long tsLong = System.currentTimeMillis();
            // The watermark text is the second space-separated part of the three-part code, so "A
            // B C D" gives "B". An empty code, or one without a space, leaves it empty, and no
            // watermark is drawn.
            String markText = "";
            String threeCodeStr = printBean.getThreeCode();
            if (!TextUtils.isEmpty(threeCodeStr)) {
                String[] threeCodeArray = threeCodeStr.split(" ");
                if (threeCodeArray.length > 1) {
                    markText = threeCodeArray[1];
                }
            }

            // Order matters, because the list is sent as it stands: page creation and settings
            // come first, then Cls, then the drawing commands, and PrintPage last.
            ArrayList<Object> data = new ArrayList();
            byte[] buffer = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
            QiRuiCommand qiruiPrintCommand = new QiRuiCommand();
            data.add(buffer);
            // Page creation must be the first command after the leading buffer; every later
            // coordinate refers to this page.
            data.add(qiruiPrintCommand.QiRui_CreatePage(100, 180));//页，单位mm
            data.add(qiruiPrintCommand.QiRui_Direction(0, 0));
            data.add(qiruiPrintCommand.QiRui_Cut(true));
            data.add(qiruiPrintCommand.QiRui_SetGap(true));
            data.add(qiruiPrintCommand.QiRui_Speed(5));
            data.add(qiruiPrintCommand.QiRui_Density(13));
            // Cls follows the settings and comes before any drawing command.
            data.add(qiruiPrintCommand.QiRui_Cls());
            if (isSupportMark) {
                // The logo bitmap is decoded once and added twice, at y 10 in the upper part and y
                // 900 in the lower part.
                final Bitmap bp_sto = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                data.add(qiruiPrintCommand.QiRui_DrawPic(15, 10, bp_sto));
                data.add(qiruiPrintCommand.QiRui_DrawPic(15, 900, bp_sto));
            }
            Log.i("tag", "水印：" + markText);
            if (!TextUtils.isEmpty(markText)) {
                // The mark is uppercased before WaterMarkUtil turns it into a bitmap, which is
                // placed at (250, 280) over the receiver area.
                Bitmap waterMarkBitmap = WaterMarkUtil.getWaterMarkBitmap(markText.toUpperCase());
                data.add(qiruiPrintCommand.QiRui_DrawPic(250, 280, waterMarkBitmap));
            }
            AssetManager manager = context.getResources().getAssets();
            // 标识 -- 上部右侧logo + 收件人签名
            String tranFee = printBean.getTranFee();//费用
            String payType = printBean.getPayType();//支付方式
            Bitmap bp = null;
            // The signature caption at (580, 740) sits right of the vertical at x 565.
            data.add(qiruiPrintCommand.QiRui_Text(580, 740, "TSS24.BF2", 0, 1, 1, "收件人签字："));
            // The badge depends only on product type and pay type here; there is no order-source
            // branch. Paid now and monthly share one image, and 到付 and 代收 add the amount with 元 at
            // (350, 35). The assets are the larger desk and big variants.
            if ("国际件".equals(printBean.getProductType()))  //国际件
            {

                // The international badge depends only on whether the sub-type equals 特惠产品.
                if ("特惠产品".equals(printBean.getFastProductType()))  //特惠产品
                {
                    bp = BitmapFactory.decodeStream(manager.open("desk_gith.jpg"));
                } else {
                    bp = BitmapFactory.decodeStream(manager.open("desk_gibk.jpg"));
                }
            } else if ("生鲜".equals(printBean.getProductType()))  //生鲜
            {
                // Fresh goods paid now or monthly take shenxian_big.jpg, as does any unknown pay
                // type in the else.
                if ("现付".equals(payType) || "月结".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("shenxian_big.jpg"));
                } else if ("到付".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("sxdf_big.jpg"));
                    String amount = printBean.getAmount();
                    // For example, an amount of "20" prints 到付金额: 20元; a null amount prints as
                    // null元.
                    data.add(qiruiPrintCommand.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "到付金额: " + amount + "元"));
                } else if ("代收".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("sxds_big.jpg"));
                    String amount = printBean.getAmount();
                    data.add(qiruiPrintCommand.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "代收金额: " + amount + "元"));
                } else {
                    bp = BitmapFactory.decodeStream(manager.open("shenxian_big.jpg"));
                }
            } else {
                // Standard goods paid now, monthly or with an unknown pay type use
                // desk_biaozhun.jpg.
                if ("现付".equals(payType) || "月结".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("desk_biaozhun.jpg"));
                } else if ("到付".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("desk_daofu.jpg"));
                    String amount = printBean.getAmount();
                    data.add(qiruiPrintCommand.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "到付金额: " + amount + "元"));
                } else if ("代收".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("desk_daishou.jpg"));
                    String amount = printBean.getAmount();
                    data.add(qiruiPrintCommand.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "代收金额: " + amount + "元"));
                } else {
                    bp = BitmapFactory.decodeStream(manager.open("desk_biaozhun.jpg"));
                }
            }

            // The badge goes in the top-right corner at (620, 15). A null bp from a failed decode
            // is passed on as it is.
            data.add(qiruiPrintCommand.QiRui_DrawPic(620, 15, bp));
            // The box frames the upper part, from (5, 5) to (780, 870). In the DrawLine calls, a
            // value pair such as (770, 2) gives a horizontal rule and (1, 435) a vertical one.
            data.add(qiruiPrintCommand.QiRui_DrawBox(5, 5, 780, 870, 3, 0));
            // Horizontal rules at y 80, 165, 250, 450, 600 and 730 set the header, code,
            // collection, receiver, sender, barcode and signature rows.
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 80, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 165, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 250, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 450, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 600, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 730, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 870, 770, 3, 0));

            // The vertical at x 80 runs 435 units from y 165 to 600, separating the one-character
            // captions from the collection, receiver and sender text.
            data.add(qiruiPrintCommand.QiRui_DrawLine(80, 165, 1, 435, 0));
            // The vertical at x 165 from y 730 bounds the pickup-code and courier cells on the
            // left of the signature row.
            data.add(qiruiPrintCommand.QiRui_DrawLine(165, 730, 2, 150, 0));
            // The short rule at y 800, 155 wide, splits the pickup-code cell (y 750 to 780) from
            // the courier cell (y 820 to 850).
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 800, 155, 2, 0));

            // The vertical at x 565 separates the legal text from the signature caption at x 580.
            data.add(qiruiPrintCommand.QiRui_DrawLine(565, 730, 2, 150, 0));
            //面单头部
            data.add(qiruiPrintCommand.QiRui_Text(110, 90, "TSS24.BF2", 0, 3, 3, true, printBean.getThreeCode()));

            // The one-character captions at x 20 and 25 sit left of the vertical at x 80, level
            // with their rows.
            data.add(qiruiPrintCommand.QiRui_Text(20, 185, "TSS24.BF2", 0, 2, 2, true, "集"));

            data.add(qiruiPrintCommand.QiRui_Text(110, 185, "TSS24.BF2", 0, 2, 2, true, printBean.getJbAddress()));

            data.add(qiruiPrintCommand.QiRui_Text(25, 315, "TSS24.BF2", 0, 2, 2, true, "收"));

            // The receiver name and phone are joined with three spaces on one unwrapped line at
            // (90, 270).
            data.add(qiruiPrintCommand.QiRui_Text(90, 270, "TSS24.BF2", 0, 1, 1, true, printBean.getReceiveName() + "   " + printBean.getReceivePhoneNumber()));//无换行
            String receiveAddress = printBean.getReceiverAddress();
            // The address goes whole to QiRui_Textbox with width 640, without the 19-character
            // split the other templates use.
            data.add(qiruiPrintCommand.QiRui_Textbox(90, 310, "TSS32.BF2", 0, true, 1, 1, 640, 35, receiveAddress));

            data.add(qiruiPrintCommand.QiRui_Text(25, 500, "TSS24.BF2", 0, 2, 2, true, "寄"));

            data.add(qiruiPrintCommand.QiRui_Text(90, 470, "TSS24.BF2", 0, 1, 1, true, printBean.getSendName() + "   " + printBean.getSendPhoneNumber()));//无换行
            String sendAddress = printBean.getSendAddress();
            // The sender address uses the smaller TSS24 font with line height 25, against TSS32
            // and 35 for the receiver.
            data.add(qiruiPrintCommand.QiRui_Textbox(90, 500, "TSS24.BF2", 0, false, 1, 1, 640, 25, sendAddress));
            //快递子单号
            data.add(qiruiPrintCommand.QiRui_DrawBar(110, 610, 0, 90, 4, 0, 5, printBean.getWayBillNumber()));
            // The pickup code value is at y 750 with its small caption under it at 780; the
            // courier number and caption follow the same pattern at 820 and 850.
            data.add(qiruiPrintCommand.QiRui_Text(110, 780, "TSS16.BF2", 0, 1, 1, "取件码"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(30, 750, "TSS24.BF2", 0, 1, 1, true, printBean.getPieceCode()));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(115, 850, "TSS16.BF2", 0, 1, 1, "业务员"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(30, 820, "TSS24.BF2", 0, 1, 1, true, printBean.getCourierNumber()));//无换行
            // The four legal lines fill the signature row from y 740 to 800, then the print time
            // at 830.
            data.add(qiruiPrintCommand.QiRui_Text(175, 740, "TSS16.BF2", 0, 1, 1, "快件送达收件人地址，经收件人或者收件人（寄件人）"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 760, "TSS16.BF2", 0, 1, 1, "允许的代收人签字，视为送达。您的签字代表您已验收"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 780, "TSS16.BF2", 0, 1, 1, "此包裹，并已确认商品信息无误、包装完好、没有划痕"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 800, "TSS16.BF2", 0, 1, 1, "破损等表面质量问题。"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 830, "TSS24.BF2", 0, 1, 1, "打印时间: " + printBean.getPrintTime()));//无换行

            // The second barcode, at (500, 905), sits between the upper box ending at y 870 and
            // the lower box starting at 990.
            data.add(qiruiPrintCommand.QiRui_DrawBar(500, 905, 0, 50, 2, 0, 2, printBean.getWayBillNumber()));


            // The lower box spans y 990 to 1430, with verticals at x 70 and 570 for its first 240
            // units.
            data.add(qiruiPrintCommand.QiRui_DrawBox(5, 990, 780, 1430, 3, 0));

            data.add(qiruiPrintCommand.QiRui_DrawLine(70, 990, 2, 240, 0));

            data.add(qiruiPrintCommand.QiRui_DrawLine(570, 990, 2, 240, 0));

            // The rule at y 1120 stops at x 560, so the QR cell on the right stays undivided.
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 1120, 560, 2, 0));

            // The rule at y 1230 runs almost the full width and starts the remark, fee and goods
            // block.
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 1230, 775, 2, 0));

            // QR code at (585, 1000), in the top-right cell right of the vertical at x 570.
            data.add(qiruiPrintCommand.QiRui_DrawQRCode(585, 1000, 3, 0, 4, "https://wechat.example"));
            data.add(qiruiPrintCommand.QiRui_Text(30, 1045, "TSS24.BF2", 0, 1, 1, true, "收"));

            data.add(qiruiPrintCommand.QiRui_Text(80, 1000, "TSS24.BF2", 0, 1, 0, true, printBean.getReceiveName() + "   " + printBean.getReceivePhoneNumber()));//无换行
            // The lower part repeats the receiver address in a textbox 470 wide, narrower than the
            // upper part's 640.
            data.add(qiruiPrintCommand.QiRui_Textbox(80, 1035, "TSS24.BF2", 0, true, 1, 1, 470, 30, receiveAddress));
            data.add(qiruiPrintCommand.QiRui_Text(30, 1180, "TSS24.BF2", 0, 1, 1, true, "寄"));

            data.add(qiruiPrintCommand.QiRui_Text(80, 1130, "TSS24.BF2", 0, 1, 0, printBean.getSendName() + "   " + printBean.getSendPhoneNumber()));//无换行
            // The sender address in the lower part also goes through a textbox, 470 wide, with
            // line height 25.
            data.add(qiruiPrintCommand.QiRui_Textbox(80, 1165, "TSS24.BF2", 0, false, 1, 1, 470, 25, sendAddress));
            //备注、运费
            data.add(qiruiPrintCommand.QiRui_Textbox(570, 1245, "TSS24.BF2", 0, true, 1, 1, 180, 30, true, "已验视"));
            // The remark caption at x 30 is followed by the remark textbox at x 90.
            data.add(qiruiPrintCommand.QiRui_Text(30, 1240, "TSS24.BF2", 0, 1, 1, true, "备注: "));
            // An empty or null remark becomes an empty string, so the textbox is always added.
            data.add(qiruiPrintCommand.QiRui_Textbox(90, 1240, "TSS24.BF2", 0, false, 0, 0, 460, 30, TextUtils.isEmpty(printBean.getRemark()) ? "" : printBean.getRemark()));
            data.add(qiruiPrintCommand.QiRui_Text(30, 1360, "TSS24.BF2", 0, 1, 1, true, "运费: "));
            // The freight text for the 月结 (monthly) pay type is the pay type, a dash and the
            // month-account number. Otherwise a fee that is non-empty and not "0" prints as, for
            // example, 12元. A fee of "0", empty or null leaves the field blank.
            String tranFeeStr = "";
            if ("月结".equals(printBean.getPayType())) {
                tranFeeStr = printBean.getPayType() + "-" + printBean.getMonthNumber();
            } else if (!TextUtils.isEmpty(tranFee) && !"0".equals(tranFee)) {
                tranFeeStr = tranFee + "元";
            }
            data.add(qiruiPrintCommand.QiRui_Text(100, 1360, "TSS24.BF2", 0, 1, 1, tranFeeStr));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(30, 1390, "TSS24.BF2", 0, 1, 1, true, "物品: "));
            // The goods text is the goods type unless the type is 物品 or 其它, in which case the
            // goods name is used. A null type matches neither string, so goodName is null and
            // prints as null.
            String goodName = !"物品".equals(printBean.getGoodsType()) && !"其它".equals(printBean.getGoodsType()) ? printBean.getGoodsType() : printBean.getGoodsName();
            // The goods text is followed by the weight and a lowercase kg, for example book 2kg.
            data.add(qiruiPrintCommand.QiRui_Text(100, 1390, "TSS24.BF2", 0, 1, 1, goodName + " " + printBean.getGoodsWeight() + "kg"));//无换行
            // Only the exact string "1" prints 已实名 (verified); anything else, null included,
            // prints 未实名.
            data.add(qiruiPrintCommand.QiRui_Text(600, 1360, "TSS24.BF2", 0, 1, 1, true, "1".equals(printBean.getIsAuth()) ? "已实名" : "未实名"));
            data.add(qiruiPrintCommand.QiRui_Text(500, 1390, "TSS24.BF2", 0, 1, 1, false, printBean.getOrderNumber()));
            // PrintPage must be the last command in the list, after every drawing command.
            data.add(qiruiPrintCommand.QiRui_PrintPage(1));

            // The whole list goes out in one call. If it throws, the catch logs the message and
            // the method returns false.
            QRDeskFactory.getPrintPort().portSendCmd(data);
            Log.i("tag", "打印成功");
        } catch (Exception e) {
            Log.i("tag", "打印异常：" + e.getMessage() + ";" + e.getLocalizedMessage() + ";" + e.getCause());
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 统一版380 打印模板
     *
     * @param isPrintLogo 是否打印LOGO
     * @return 打印成功返回 true，打印机开盖、缺纸或出错时返回 false
     */
    public static boolean printOneUnited380(Context context, PrintBean printBean, boolean isPrintLogo) {
        //检测打印机状态
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus())
                || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            // Returns before any drawing when the cover is open or the paper is out; the else
            // branch holds a single-copy label on a 586 x 1000 page.
            return false;
        } else {
            try {
                String sendDetailAddress = "";
                String sendAddressOne = "";
                String sendAddressTwo = "";

                // sendAddress, sendAddressOne and sendDetailAddress hold the receiver address from
                // getReceiverAddress, split by the 19/38 rule. They are printed under the receiver
                // name at y 295 and 325.
                String sendAddress = printBean.getReceiverAddress();
                if (sendAddress.length() > 38) {
                    sendAddressOne = sendAddress.substring(0, 19);
                    sendDetailAddress = sendAddress.substring(19, 38);
                } else if (19 < sendAddress.length() && sendAddress.length() <= 38) {
                    sendAddressOne = sendAddress.substring(0, 19);
                    sendDetailAddress = sendAddress.substring(19, sendAddress.length());
                } else {
                    sendAddressOne = sendAddress;
                    sendDetailAddress = "";
                }

                // receiverAddress holds the sender address. sendAddressTwo takes its first 19
                // characters, then receiverAddress is reassigned to the second line, and the two
                // are drawn at y 455 and 500.
                String receiverAddress = printBean.getSendAddress();
                if (receiverAddress.length() > 38) {
                    sendAddressTwo = receiverAddress.substring(0, 19);
                    // The substring is taken before the reassignment, so receiverAddress still
                    // holds the full sender address when it is cut.
                    receiverAddress = receiverAddress.substring(19, 38);
                } else if (19 < receiverAddress.length() && receiverAddress.length() <= 38) {
                    sendAddressTwo = receiverAddress.substring(0, 19);
                    receiverAddress = receiverAddress.substring(19, receiverAddress.length());
                } else {
                    sendAddressTwo = receiverAddress;
                    receiverAddress = "";
                }

                //页面配置
                CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);
                // The logo goes at (5, 15); a stream that does not decode leaves it out, and a
                // missing asset fails the print.
                if (isPrintLogo) {
                    //打印logo
                    InputStream logoStream = context.getResources().getAssets().open("logo_sto_print.png");
                    Bitmap logo = BitmapFactory.decodeStream(logoStream);
                    if (logo != null) {
                        CSPrintFactory.getPrintPPCPL().drawGraphic(5, 15, logo.getWidth(), logo.getHeight(), logo);
                    }
                }

                // Starts as null, but every branch below assigns it before it is decoded.
                InputStream expressLogo = null;
                String payMode = printBean.getPayType();
                //打印模板logo
                if ("国际件".equals(printBean.getProductType())) {
                    //国际件
                    if ("特惠产品".equals(printBean.getFastProductType())) {
                        expressLogo = context.getResources().getAssets().open("guojith.jpg");
                    } else {
                        expressLogo = context.getResources().getAssets().open("guojibk.jpg");
                    }
                    // International labels print the pickup code at y 40; the 特惠产品 sub-type only
                    // changes the badge.
                    CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("生鲜".equals(printBean.getProductType())) {
                    //生鲜
                    if ("现付".equals(payMode)) {
                        //生鲜-现付
                        expressLogo = context.getResources().getAssets().open("shenxian_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("月结".equals(payMode)) {
                        //生鲜-月结
                        expressLogo = context.getResources().getAssets().open("shenxian_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("到付".equals(payMode)) {
                        //生鲜-到付
                        expressLogo = context.getResources().getAssets().open("sxdf_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("代收".equals(payMode)) {
                        //生鲜-代收
                        expressLogo = context.getResources().getAssets().open("sxds_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else {
                        //生鲜
                        expressLogo = context.getResources().getAssets().open("shenxian_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                } else if ("亚马逊".equals(printBean.getOrderSource())) {
                    //亚马逊件
                    expressLogo = context.getResources().getAssets().open("ymx.jpg");
                    // The order-source branch prints a caption and the source id at x 210 instead
                    // of the pickup code.
                    CSPrintFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(210, 40, printBean.getSourceId(), 2, 0, 1, false, false);
                } else {
                    if ("现付".equals(payMode)) {
                        //标准件-现付
                        expressLogo = context.getResources().getAssets().open("biaozhun.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("月结".equals(payMode)) {
                        //标准件-月结
                        expressLogo = context.getResources().getAssets().open("biaozhun.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("到付".equals(payMode)) {
                        //标准件-到付
                        expressLogo = context.getResources().getAssets().open("daofu.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("代收".equals(payMode)) {
                        //标准件-代收
                        expressLogo = context.getResources().getAssets().open("daishou.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    } else {
                        //标准件
                        expressLogo = context.getResources().getAssets().open("biaozhun.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                }

                InputStream receiverLogo = context.getResources().getAssets().open("receiver.jpg");
                Bitmap bitmap = BitmapFactory.decodeStream(receiverLogo);
                // A badge that does not decode gives null, and the getWidth call on the next line
                // throws, failing the print.
                Bitmap templateBit = BitmapFactory.decodeStream(expressLogo);
                CSPrintFactory.getPrintPPCPL().drawGraphic(450, 15, templateBit.getWidth(), templateBit.getHeight(), templateBit);
                // Only the receiver caption icon is used on this label; there are no sender or
                // copy-marker images.
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap.getWidth(), bitmap.getHeight(), bitmap);

                //水平线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);
                // Rows at y 100, 160 and 240 frame the three-part code and the collection-point
                // cells; 395 and 530 bound the sender block.
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);
                //分割线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
                // The row from 530 to 700 holds the barcode and the number.
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);
                //中竖线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 390, 700, 390, 855, false);
                //隔离线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);
                // The goods and courier block sits between y 700 and 855, with the QR area right
                // of the vertical at x 390.
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 855, 576, 855, false);

                //运单号(顶部、底部及各处水印)
                CSPrintFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                // The number is repeated along the top at y 0 and the bottom at y 960, then down
                // the side margins in the vertical variant.
                CSPrintFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(50, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(245, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 110, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(10, 790, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(570, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(570, 780, printBean.getWayBillNumber(), 1, 3, 1, false, false);

                //三段码
                String[] codes = printBean.getThreeCode().split(" ");
                // Same three-part code rule as the other templates, at y 110: a fourth part of up
                // to 4 characters goes at x 400, a longer one in two rows at x 430, y 110 and 140.
                if (codes.length < 4) {
                    CSPrintFactory.getPrintPPCPL().drawText(20, 110, printBean.getThreeCode(), 4, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(20, 110, codes[0] + " " + codes[1] + " " + codes[2], 4, 0, 0, false, false);
                    if (codes[3].length() <= 4) {
                        CSPrintFactory.getPrintPPCPL().drawText(400, 110, codes[3], 4, 0, 0, false, false);
                    } else {
                        CSPrintFactory.getPrintPPCPL().drawText(430, 110, codes[3].substring(0, 4), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(430, 140, codes[3].substring(4, codes[3].length()), 2, 0, 1, false, false);
                    }
                }
                //集包地
                CSPrintFactory.getPrintPPCPL().drawText(80, 175, printBean.getJbAddress(), 4, 0, 0, false, false);
                // The 集 caption is boxed from (20, 175) to (70, 230), left of the collection-point
                // text at x 80.
                CSPrintFactory.getPrintPPCPL().drawText(30, 190, "集", 3, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 175, 70, 230);
                //收件人
                CSPrintFactory.getPrintPPCPL().drawText(80, 250, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
                //收件人地址
                CSPrintFactory.getPrintPPCPL().drawText(80, 295, sendAddressOne, 2, 0, 1, false, false);
                // Second receiver address line, from the 19/38 split of getReceiverAddress, or
                // empty for addresses of 19 characters or fewer.
                CSPrintFactory.getPrintPPCPL().drawText(80, 325, sendDetailAddress, 2, 0, 1, false, false);
                //寄件方地址
                CSPrintFactory.getPrintPPCPL().drawText(20, 415, "寄", 4, 0, 1, false, false);
                // The sender name and phone sit at y 410, next to the 寄 caption, followed by the
                // two sender address lines.
                CSPrintFactory.getPrintPPCPL().drawText(80, 410, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 3, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 455, sendAddressTwo, 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 500, receiverAddress, 2, 0, 0, false, false);
                //条码
                if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
                    // The barcode start moves left as the number grows: 80 for 12 characters, 40
                    // for 13, 10 for anything else, all at y 540.
                    if (printBean.getWayBillNumber().length() == 12) {
                        CSPrintFactory.getPrintPPCPL().drawBarCode(80, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
                    } else if (printBean.getWayBillNumber().length() == 13) {
                        CSPrintFactory.getPrintPPCPL().drawBarCode(40, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
                    } else {
                        CSPrintFactory.getPrintPPCPL().drawBarCode(10, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
                    }
                }
                CSPrintFactory.getPrintPPCPL().drawText(180, 655, printBean.getWayBillNumber(), 3, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 710, "物品：" + printBean.getGoodsName(), 1, 0, 0, false, false);
                // Fee, weight and unit share one line, with four spaces after 元.
                CSPrintFactory.getPrintPPCPL().drawText(5, 735, "金额：" + printBean.getTranFee() + "元    重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 760, "月结编号：" + printBean.getMonthNumber(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 785, "业务员：" + printBean.getCourierNumber(), 1, 0, 0, false, false);
                // The print time is followed by the print count in brackets, for example （第2次） for
                // the second print.
                CSPrintFactory.getPrintPPCPL().drawText(5, 810, "打印时间：" + printBean.getPrintTime() + "（第" + printBean.getPrintNumber() + "次）", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(420, 710, "示例公众号 一键下单", 1, 0, 0, false, false);
                // QR code at (445, 740), in the cell right of the vertical at x 390, under its
                // caption at y 710.
                CSPrintFactory.getPrintPPCPL().drawQrCode(445, 740, "https://order.example/Order/OrderN", 0, 3, 20);
                // The signature lines start at y 865, below the divider at 855.
                CSPrintFactory.getPrintPPCPL().drawText(10, 865, "签收人/时间：", 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(10, 890, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(10, 915, "全国统一客服热线：40000", 1, 0, 0, false, false);
                //已验视
                CSPrintFactory.getPrintPPCPL().drawText(445, 885, "已验视", 2, 0, 0, false, false);
                // Box from x 425 to 550 around the inspected mark at (445, 885).
                CSPrintFactory.getPrintPPCPL().drawBox(2, 425, 880, 550, 915);
                //备注信息
                if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                    // Remarks under 30 characters take one line at y 935. Longer ones put 30
                    // characters after the caption and the rest at y 955, so 42 characters print
                    // 30 + 12.
                    if (printBean.getWayBillRemark().length() < 30) {
                        CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);
                    } else {
                        CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(5, 955, printBean.getWayBillRemark().substring(30, printBean.getWayBillRemark().length()), 1, 0, 0, false, false);
                    }
                }
                // true is returned only after print(0, 1) runs without an exception.
                CSPrintFactory.getPrintPPCPL().print(0, 1);
                return true;
            } catch (Exception e) {
                Log.i("error", "打印失败：" + e.getMessage());
                return false;
            }
        }
    }

	/**
	 * Print one international waybill label.
	 *
	 * @return Print result
	 */
	public static boolean printOneUnited380Internation(Context context, PrintBean printBean, boolean ptDollarFlag) {
		// Status is checked in two separate steps, CoverOpened then NoPaper, each calling
		// printerStatus once; either one stops the method before drawing.
		if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
			return false;
		}
		if ("NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
			return false;
		}
		try {
			// All four address lines start empty, so an address of 19 characters or fewer leaves
			// its second line as "".
			String receiverAddress1 = "";
			String receiverAddress2 = "";
			String sendAddress1 = "";
			String sendAddress2 = "";

			// The receiver address is split by the 19/38 rule. A null address throws on length()
			// and the print fails.
			String receiverAddress3 = printBean.getReceiverAddress();
			if (receiverAddress3.length() > 38) {
				receiverAddress1 = receiverAddress3.substring(0, 19);
				receiverAddress2 = receiverAddress3.substring(19, 38);
			} else {
				if (19 < receiverAddress3.length() && receiverAddress3.length() <= 38) {
					receiverAddress1 = receiverAddress3.substring(0, 19);
					receiverAddress2 = receiverAddress3.substring(19, receiverAddress3.length());
				} else {
					receiverAddress1 = receiverAddress3;
				}
			}
			// receiverAddress3 is reused to hold the sender address for its split into
			// sendAddress1 and sendAddress2.
			receiverAddress3 = printBean.getSendAddress();
			if (receiverAddress3.length() > 38) {
				sendAddress1 = receiverAddress3.substring(0, 19);
				sendAddress2 = receiverAddress3.substring(19, 38);
			} else {
				if (19 < receiverAddress3.length() && receiverAddress3.length() <= 38) {
					sendAddress1 = receiverAddress3.substring(0, 19);
					sendAddress2 = receiverAddress3.substring(19, receiverAddress3.length());
				} else {
					sendAddress1 = receiverAddress3;
				}
			}

			// Set the label size
			CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);

			// ptDollarFlag only controls the logo at (5, 15) in this method.
			if (ptDollarFlag) {
				InputStream open = context.getResources().getAssets().open("logo_sto_print.png");
				Bitmap bitmap1 = BitmapFactory.decodeStream(open);
				if (bitmap1 != null) {
					CSPrintFactory.getPrintPPCPL().drawGraphic(5, 15, bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
				}
			}
			// amount holds the pay type, not a money value; the pay-type tests below read it.
			String amount = printBean.getPayType();

			// The branches only draw the pickup code, amount or source-id text; the header image
			// drawn later is newguoji.jpg in every case.
			if ("国际件".equals(printBean.getProductType())) {
				if ("特惠产品".equals(printBean.getFastProductType())) {
					context.getResources().getAssets().open("guojith.jpg");
				} else {
					context.getResources().getAssets().open("guojibk.jpg");
				}
				// The pickup code sits at (240, 40); the 到付 and 代收 branches add the amount line
				// above it at y 10.
				CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
			} else if ("生鲜".equals(printBean.getProductType())) {
				if ("现付".equals(amount)) {
					context.getResources().getAssets().open("shenxian_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("月结".equals(amount)) {
					context.getResources().getAssets().open("shenxian_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("到付".equals(amount)) {
					context.getResources().getAssets().open("sxdf_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("代收".equals(amount)) {
					context.getResources().getAssets().open("sxds_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else {
					context.getResources().getAssets().open("shenxian_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				}
			} else if ("亚马逊".equals(printBean.getOrderSource())) {
				context.getResources().getAssets().open("ymx.jpg");
				// The order-source branch prints its caption and source id at x 210 rather than
				// the pickup code.
				CSPrintFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(210, 40, printBean.getSourceId(), 2, 0, 1, false, false);
			} else {
				if ("现付".equals(amount)) {
					context.getResources().getAssets().open("biaozhun.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("月结".equals(amount)) {
					context.getResources().getAssets().open("biaozhun.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("到付".equals(amount)) {
					context.getResources().getAssets().open("daofu.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("代收".equals(amount)) {
					context.getResources().getAssets().open("daishou.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else {
					context.getResources().getAssets().open("biaozhun.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				}

			}
			InputStream open = context.getResources().getAssets().open("receiver.jpg");
			// The receiver caption icon is decoded here and drawn at (20, 250).
			Bitmap bitmap1 = BitmapFactory.decodeStream(open);

			InputStream guojiOpen = context.getResources().getAssets().open("newguoji.jpg");
			Bitmap guojiBitmap = BitmapFactory.decodeStream(guojiOpen);
			// The international header image goes at (450, 15). If it does not decode, getWidth
			// throws and the print fails.
			CSPrintFactory.getPrintPPCPL().drawGraphic(450, 15, guojiBitmap.getWidth(), guojiBitmap.getHeight(), guojiBitmap);
			CSPrintFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
			// The horizontal rows match printOneUnited380: 100, 160, 240, 395, 530, then 700.
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);

			// Unlike printOneUnited380, there is no rule at y 855 here; this block closes with the
			// rule at y 905 drawn further down.
			CSPrintFactory.getPrintPPCPL().drawLine(1, 390, 700, 390, 855, false);

			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);


			// The number is repeated along the top at y 0 and the bottom at y 960.
			CSPrintFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(50, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(245, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);

			// Vertical copies of the number run down the left margin at x 15 and 10 and the right
			// margin at x 570.
			CSPrintFactory.getPrintPPCPL().drawText(15, 110, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(15, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(10, 790, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(570, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(570, 780, printBean.getWayBillNumber(), 1, 3, 1, false, false);

			// Same three-part code rule, at y 110: parts 0 to 2 together, and a fourth part over 4
			// characters split into rows at y 110 and 140.
			String[] threeCode = printBean.getThreeCode().split(" ");
			if (threeCode.length < 4) {
				CSPrintFactory.getPrintPPCPL().drawText(20, 110, printBean.getThreeCode(), 4, 0, 0, false, false);
			} else {
				CSPrintFactory.getPrintPPCPL().drawText(20, 110, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);
				String threeCodeOne = threeCode[3];
				if (threeCodeOne.length() <= 4) {
					CSPrintFactory.getPrintPPCPL().drawText(400, 110, threeCodeOne, 4, 0, 0, false, false);
				} else {
					CSPrintFactory.getPrintPPCPL().drawText(430, 110, threeCodeOne.substring(0, 4), 2, 0, 1, false,
							false);
					CSPrintFactory.getPrintPPCPL().drawText(430, 140, threeCodeOne.substring(4, threeCodeOne.length()),
							2, 0, 1, false, false);
				}
			}
			// The collection-point text at x 80 sits beside the 集 caption boxed from (20, 175) to
			// (70, 230).
			CSPrintFactory.getPrintPPCPL().drawText(80, 175, printBean.getJbAddress(), 4, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(30, 190, "集", 3, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 175, 70, 230);
			CSPrintFactory.getPrintPPCPL().drawText(80, 250, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
			// The receiver address lines at y 295 and 325 come from the 19/38 split.
			CSPrintFactory.getPrintPPCPL().drawText(80, 295, receiverAddress1, 2, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(80, 325, receiverAddress2, 2, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(20, 415, "寄", 4, 0, 1, false, false);

			// The sender block follows the 寄 caption, with address lines at y 455 and 500.
			CSPrintFactory.getPrintPPCPL().drawText(80, 410, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 3, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(80, 455, sendAddress1, 2, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(80, 500, sendAddress2, 2, 0, 0, false, false);
			// The barcode is skipped when the number is empty; otherwise it starts at x 80 for 12
			// characters, 40 for 13, or 10 for any other length.
			if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
				if (printBean.getWayBillNumber().length() == 12) {
					CSPrintFactory.getPrintPPCPL().drawBarCode(80, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
				} else if (printBean.getWayBillNumber().length() == 13) {
					CSPrintFactory.getPrintPPCPL().drawBarCode(40, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
				} else {
					CSPrintFactory.getPrintPPCPL().drawBarCode(10, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
				}

			}
			CSPrintFactory.getPrintPPCPL().drawText(180, 655, printBean.getWayBillNumber(), 3, 0, 1, false, false);

			// The international block is filled from getIntWaybillMap through StringUtils.getKey
			// and skipped entirely when the map is null. GJ_001 and GJ_002 are joined on one line
			// at size 3, GJ_003 and GJ_004 take a line each, rdcName joined with GJ_006 goes at
			// size 3, and GJ_005 comes last.
			if (printBean.getIntWaybillMap() != null) {
				Map map = printBean.getIntWaybillMap();
				String gj001 = StringUtils.getKey(map, "GJ_001");
				String gj002 = StringUtils.getKey(map, "GJ_002");
				String gj003 = StringUtils.getKey(map, "GJ_003");
				String gj004 = StringUtils.getKey(map, "GJ_004");
				String rdcName = StringUtils.getKey(map, "rdcName");
				String gj005 = StringUtils.getKey(map, "GJ_005");
				String gj006 = StringUtils.getKey(map, "GJ_006");
				// Joined with no separator, so the two values run together on the line at y 710.
				CSPrintFactory.getPrintPPCPL().drawText(140, 710, gj001 + gj002, 3, 0, 1, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(5, 745, gj003, 2, 0, 0, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(5, 775, gj004, 2, 0, 0, false, false);
				// rdcName and GJ_006 are also joined with no separator, on the larger size-3 line
				// at y 810.
				CSPrintFactory.getPrintPPCPL().drawText(5, 810, rdcName + gj006, 3, 0, 1, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(5, 865, gj005, 2, 0, 0, false, false);

			}
			// The rule at y 905 closes the international block and starts the month-account and
			// inspected row.
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 905, 576, 905, false);
			CSPrintFactory.getPrintPPCPL().drawText(5, 915, "月结编号：" + printBean.getMonthNumber(), 2, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(445, 915, "已验视", 2, 0, 0, false, false);
			// Box from x 425 to 550 and y 910 to 950 around the inspected mark at (445, 915).
			CSPrintFactory.getPrintPPCPL().drawBox(2, 425, 910, 550, 950);
			if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
				// Remarks under 30 characters go on one line at y 935. Longer ones split into 30
				// characters, then the rest at y 955.
				if (printBean.getWayBillRemark().length() < 30) {
					CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);
				} else {
					CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(5, 955, printBean.getWayBillRemark().substring(30, printBean.getWayBillRemark().length()), 1, 0, 0, false, false);
				}
			}
			// print is reached only when every draw succeeded; the catch logs the message and
			// returns false.
			CSPrintFactory.getPrintPPCPL().print(0, 1);
			return true;
		} catch (Exception e) {
			Log.i("error", "打印失败：" + e.getMessage());
			return false;
		}
	}

    /**
     * 单联一张CC3
     * @param bean PrintBean
     * @return boolean
     */
    public static boolean printOneUnitedCC3(Context context, PrintBean bean, boolean isShowLogo){
        // Single-copy label on a 586 x 1000 page; returns false without drawing when the printer
        // reports CoverOpened or NoPaper.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try{
            // The sender address is split first, by the 19/38 rule, into scrSub1 and scrSub2,
            // which print at y 440 and 465.
            String scrAddress = bean.getSendAddress();
            String scrSub1 = "";
            String scrSub2 = "";
            if (scrAddress.length()>38){
                scrSub1 = scrAddress.substring(0, 19);
                scrSub2 = scrAddress.substring(19, 38);
            }else if (19<scrAddress.length() && scrAddress.length()<=38){
                scrSub1 = scrAddress.substring(0, 19);
                scrSub2 = scrAddress.substring(19, scrAddress.length());

            }else {
                scrSub1 = scrAddress;
            }
            // The receiver address is split the same way into tarSub1 and tarSub2, which print at
            // y 325 and 355.
            String tarAddress = bean.getReceiverAddress();
            String tarSub1 = "";
            String tarSub2 = "";
            if (tarAddress.length()>38){
                tarSub1 = tarAddress.substring(0, 19);
                tarSub2 = tarAddress.substring(19, 38);
            }else if (19<tarAddress.length() && tarAddress.length()<=38){
                tarSub1 = tarAddress.substring(0, 19);
                tarSub2 = tarAddress.substring(19, tarAddress.length());

            }else {
                tarSub1 = tarAddress;
            }

            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);
            // in is shared: it first carries the logo stream when isShowLogo is set. Every branch
            // below then reassigns it to the badge asset, which is decoded after the branches.
            InputStream in;
            if (isShowLogo){
                in = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bmp = BitmapFactory.decodeStream(in);
                if (bmp != null){
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0, bmp.getWidth(), bmp.getHeight(), bmp);
                }
            }

            String payType = bean.getPayType();
            String productType = bean.getProductType();
            // The extend-biz tag is compared whole with TextUtils.equals, so a null tag just fails
            // the match. When it equals DEMAND_DELIVERY_HOME, the badge becomes demand_home.jpg
            // for paid-now, monthly and unknown pay types in both fresh and standard goods. 到付 and
            // 代收 keep their own badges.
            String tag = bean.getExtendBizTags();
            if ("国际件".equals(productType)) {
                if ("特惠产品".equals(bean.getFastProductType())) {
                    in = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    in = context.getResources().getAssets().open("guojibk.jpg");
                }
                // International labels print the pickup code at (240, 30); only the badge depends
                // on the sub-type.
                CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(productType)) {
                if ("现付".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        in = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        in = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        in = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        in = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(payType)) {
                    in = context.getResources().getAssets().open("sxdf_small.jpg");
                    // The collect-on-delivery amount goes at y 0, above the pickup code at y 30.
                    CSPrintFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(payType)) {
                    in = context.getResources().getAssets().open("sxds_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        in = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        in = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                }
            } else {
                // Here the order-source test sits inside the standard-goods branch, so it is
                // reached only after international and fresh have been ruled out.
                if ("亚马逊".equals(bean.getOrderSource())) {
                    in = context.getResources().getAssets().open("ymx.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(210, 30, bean.getSourceId(), 2, 0, 1, false, false);
                } else if ("现付".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        in = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        in = context.getResources().getAssets().open("biaozhun.jpg");
                    }
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(payType)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        in = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        in = context.getResources().getAssets().open("biaozhun.jpg");
                    }
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(payType)) {
                    in = context.getResources().getAssets().open("daofu.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(payType)) {
                    in = context.getResources().getAssets().open("daishou.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", tag)) {
                        in = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        in = context.getResources().getAssets().open("biaozhun.jpg");
                    }
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                }
            }
            InputStream tarIn = context.getResources().getAssets().open("receiver.jpg");
            Bitmap tarBmp = BitmapFactory.decodeStream(tarIn);
            // A badge that does not decode gives null, and the getWidth call below throws, failing
            // the print.
            Bitmap deliveryBmp = BitmapFactory.decodeStream(in);

            // The badge goes at (420, 0), further left than the 450 used by the other single-copy
            // templates.
            CSPrintFactory.getPrintPPCPL().drawGraphic(420, 0, deliveryBmp.getWidth(), deliveryBmp.getHeight(), deliveryBmp);
            CSPrintFactory.getPrintPPCPL().drawGraphic(20, 280, tarBmp.getWidth(), tarBmp.getHeight(), tarBmp);
            // Horizontal rows at y 85, 145, 225, 400, 490 and 660 frame the code, collection,
            // receiver, sender, barcode and goods areas.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);

            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 400, 576, 400, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            // The vertical at x 470 from y 660 to the page bottom sets off the right column, where
            // the vertical barcode at (510, 950) and the number at (500, 750) sit.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 470, 660, 470, 1000, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 660, 576, 660, false);

            // The short rule at y 770, from x 20 to 470, separates the goods lines from the
            // signature block.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 20, 770, 470, 770, false);
            CSPrintFactory.getPrintPPCPL().drawBarCode(510, 950, bean.getWayBillNumber(), 1, true, 2, 50);
            CSPrintFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            // The bottom copy of the number sits at (260, 960), next to the vertical barcode.
            CSPrintFactory.getPrintPPCPL().drawText(260, 960, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 110, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(570, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(500, 750, bean.getWayBillNumber(), 2, 3, 1, false, false);
            String item = bean.getThreeCode();
            String[] itemStr = item.split(" ");
            // Same three-part code rule, at y 95: a fourth part over 4 characters is split into
            // rows at y 95 and 125 at x 430.
            if (itemStr.length < 4){
                CSPrintFactory.getPrintPPCPL().drawText(20, 95, bean.getThreeCode(), 4, 0, 0, false, false);
            }else {
                CSPrintFactory.getPrintPPCPL().drawText(20, 95, itemStr[0] +" "+itemStr[1] +" "+itemStr[2], 4, 0, 0, false, false);
                String st = itemStr[3];
                if (st.length() <= 4){
                    CSPrintFactory.getPrintPPCPL().drawText(400, 95,  st, 4, 0, 0, false, false);
                }else{
                    // longer code is split over two lines
                    CSPrintFactory.getPrintPPCPL().drawText(430, 95,  st.substring(0, 4), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(430, 125, st.substring(4, st.length()), 2, 0, 1, false, false);
                }
            }
            CSPrintFactory.getPrintPPCPL().drawText(80, 160, bean.getJbAddress(), 4, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(30, 175,"集",3,0,1,false,false);
            // The 集 caption box spans (20, 160) to (70, 215), level with the collection-point text
            // at y 160.
            CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 160,70,215);
            // The safe-phone icon and number at y 230 are drawn only when getSafePhone is
            // non-empty. A missing icon asset throws and fails the print.
            if (!TextUtils.isEmpty(bean.getSafePhone())){
                InputStream safePhoneIn = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap safePhoneBmp = BitmapFactory.decodeStream(safePhoneIn);
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 230, safePhoneBmp.getWidth(), safePhoneBmp.getHeight(), safePhoneBmp);
                CSPrintFactory.getPrintPPCPL().drawText(180, 235, bean.getSafePhone(), 3, 0, 1, false, false);
            }

            CSPrintFactory.getPrintPPCPL().drawText(80, 280, bean.getReceiveName() + " " + bean.getReceivePhoneNumber(), 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 325, tarSub1, 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 355, tarSub2, 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(20, 420, "寄",3,0,1,false,false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 410, bean.getSendName() + " " + bean.getSendPhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 440, scrSub1, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 465, scrSub2, 2, 0, 0, false, false);

            // The barcode at y 500 starts at x 80, 40 or 10 by length (12, 13, or other
            // characters). Its size arguments here are 3 and 100, where the other templates use 4
            // and 105.
            if (!TextUtils.isEmpty(bean.getWayBillNumber())){
                if (bean.getWayBillNumber().length() == 12){
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80, 500, bean.getWayBillNumber(), 1, false, 3, 100);
                }else if (bean.getWayBillNumber().length() == 13){
                    CSPrintFactory.getPrintPPCPL().drawBarCode(40, 500, bean.getWayBillNumber(), 1, false, 3, 100);
                }else {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(10, 500, bean.getWayBillNumber(), 1, false, 3, 100);
                }

            }
            CSPrintFactory.getPrintPPCPL().drawText(100, 615, bean.getWayBillNumber(), 3, 0, 1, false, false);
            // The goods lines start at y 670, below the row at 660; fee, weight and unit share the
            // second line.
            CSPrintFactory.getPrintPPCPL().drawText(5, 670, "物品：" + bean.getGoodsName(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 695, "金额：" + bean.getTranFee() + "元    重量：" + bean.getGoodsWeight()+bean.getGoodsUnit(), 1, 0, 0, false, false);

            // The month-account number shares the y 720 row with the courier number, at x 250.
            CSPrintFactory.getPrintPPCPL().drawText(250, 720, "月结编号：" + bean.getMonthNumber(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 720, "业务员：" + bean.getCourierNumber(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(5, 745, "打印时间：" + bean.getPrintTime() + "（第" + bean.getPrintNumber() + "次）", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 780, "签收人/时间：", 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 805, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 830, "全国统一客服热线：95543", 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(365, 925, "已验视", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 340, 920,470,950);
            // Remarks here split at 25 characters, not 30. A 40-character remark prints 25 after
            // the caption at y 855 and 15 at y 875.
            if (!TextUtils.isEmpty(bean.getWayBillRemark())){
                if (bean.getWayBillRemark().length()<25){
                    CSPrintFactory.getPrintPPCPL().drawText(10, 855, "备注："+bean.getWayBillRemark(), 1, 0, 0, false, false);
                }else{
                    CSPrintFactory.getPrintPPCPL().drawText(10, 855, "备注：" + bean.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(10, 875, bean.getWayBillRemark().substring(25, bean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }
            // When the order source contains the fixed string checked here (a substring test, not
            // equals), an extra logo asset is drawn at (0, 880). A missing asset fails the print.
            if (!TextUtils.isEmpty(bean.getOrderSource()) && bean.getOrderSource().contains("快手")){
                InputStream kuaishouIn = context.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap kuaishouBmp = BitmapFactory.decodeStream(kuaishouIn);
                CSPrintFactory.getPrintPPCPL().drawGraphic(0, 880, kuaishouBmp.getWidth(), kuaishouBmp.getHeight(), kuaishouBmp);
            }
            // print runs only after every optional block has been drawn; an exception before it
            // returns false.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        }catch(Exception e){
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
    }

    /*
     * Print layout for the return and redirect label: every coordinate below assumes the 586 x 1000
     * page set up before any drawing.
     */
    // Lays out and prints a return/redirect waybill label from the given bean, splitting long
    // addresses across lines and drawing the logo, barcode and remark sections.
    public static boolean printPostBack(Context context, PrintBean bean, boolean withLogo) {
        // Returns false without drawing when the printer reports CoverOpened or NoPaper, checking
        // each status with its own printerStatus call.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus())
                || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            // The addresses are split in place. receiver1 starts as the full address and is cut
            // only when longer than 19, so no else branch is needed. The second part must be taken
            // before receiver1 is shortened, which is why each substring(19, …) line comes first.
            String receiver1 = bean.getReceiverAddress();
            String receiver2 = "";
            String send1 = bean.getSendAddress();
            String send2 = "";
            if (receiver1.length() > 38) {
                receiver2 = receiver1.substring(19, 38);
                receiver1 = receiver1.substring(0, 19);
            } else if ((19 < receiver1.length()) && (receiver1.length() <= 38)) {
                receiver2 = receiver1.substring(19, receiver1.length());
                receiver1 = receiver1.substring(0, 19);
            }
            // The sender address is split the same way. For example, a 30-character address leaves
            // 19 in send1 and 11 in send2.
            if (send1.length() > 38) {
                send2 = send1.substring(19, 38);
                send1 = send1.substring(0, 19);
            } else if ((19 < send1.length()) && (send1.length() <= 38)) {
                send2 = send1.substring(19, send1.length());
                send1 = send1.substring(0, 19);
            }
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);
            // inputStream stays null unless the business type is "5" or "7", the only two values
            // that select a badge.
            InputStream inputStream = null;
            if (withLogo) {
                Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                if (bitmap != null) CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap);
            }
            //退改货联
            String payType = bean.getPayType();
            // The badge depends on getBillBusinessType: only "5" and "7" set it. Within each, pay
            // type "2" and "1" also print an amount at (240, 10); any other pay type gets the
            // plain badge. Pay types here are numeric codes, not the Chinese names used by the
            // other templates.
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
                // Business type 7 mirrors type 5, using the gai variants of the three badges.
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
            // The badge stream from the branch above is decoded here and drawn at (420, 0); there
            // is no pickup-code line on this label.
            Bitmap bitmapreceivers = BitmapFactory.decodeStream(inputStream);
            CSPrintFactory.getPrintPPCPL().drawGraphic(420, 0, bitmapreceivers.getWidth(), bitmapreceivers.getHeight(), bitmapreceivers);
            CSPrintFactory.getPrintPPCPL().drawGraphic(20, 280, bitmaprece.getWidth(), bitmaprece.getHeight(), bitmaprece);

            // 横线
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            // The rows mirror printOneUnitedCC3 (85, 145, 225, 400, 490, 660), but there is no
            // vertical column line or rule at y 770.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 400, 576, 400, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 660, 576, 660, false);

            // 单号
            CSPrintFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            // The number is printed at the top, at the bottom (260, 960), and down both margins,
            // but there is no vertical barcode on this label.
            CSPrintFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(260, 960, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 110, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(570, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            String[] threeCodes = bean.getThreeCode().split(" ");
            // Same three-part code rule as printOneUnitedCC3: a fourth part longer than 4
            // characters splits into rows at y 95 and 125.
            if(threeCodes.length < 4){
                CSPrintFactory.getPrintPPCPL().drawText(20, 95, bean.getThreeCode(), 4, 0, 0, false, false);
            }else{
                CSPrintFactory.getPrintPPCPL().drawText(20, 95, threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2], 4, 0, 0, false, false);
                String fourCode = threeCodes[3];
                if(fourCode.length() <= 4){
                    CSPrintFactory.getPrintPPCPL().drawText(400, 95, fourCode, 4, 0, 0, false, false);
                }else{
                    CSPrintFactory.getPrintPPCPL().drawText(430, 95, fourCode.substring(0, 4), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(430, 125, fourCode.substring(4, fourCode.length()), 2, 0, 1, false, false);
                }
            }
            CSPrintFactory.getPrintPPCPL().drawText(80, 160, bean.getJbAddress(), 4, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(30, 175, "集", 3, 0, 1, false, false);
            // The 集 caption box matches printOneUnitedCC3, from (20, 160) to (70, 215).
            CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);//集地址框

            //添加是否显示安全号码 并显示安全号码
            if(!TextUtils.isEmpty(bean.getSafePhone())) {
                // Safe-phone icon and number at y 230 and 235, drawn only for a non-empty safe
                // phone.
                Bitmap bitmapsymbol = BitmapFactory.decodeStream(context.getResources().getAssets().open("icon_safe_phone.jpg"));
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 230, bitmapsymbol.getWidth(), bitmapsymbol.getHeight(), bitmapsymbol);
                CSPrintFactory.getPrintPPCPL().drawText(180, 235, bean.getSafePhone(), 3, 0, 1, false, false);
            }

            //收件人信息
            CSPrintFactory.getPrintPPCPL().drawText(80, 280, bean.getReceiveName() + " " + bean.getReceivePhoneNumber(), 3, 0, 1, false, false);
            // Receiver address lines from the in-place split: the whole address when it has 19
            // characters or fewer, otherwise the first 19 characters.
            CSPrintFactory.getPrintPPCPL().drawText(80, 325, receiver1, 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 355, receiver2, 2, 0, 1, false, false);
            //寄件人信息
            CSPrintFactory.getPrintPPCPL().drawText(20, 420, "寄", 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 410, bean.getSendName() + " " + bean.getSendPhoneNumber(), 2, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 440, send1, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 465, send2, 2, 0, 0, false, false);
            //条码
            if (!TextUtils.isEmpty(bean.getWayBillNumber())) {
                // The barcode at y 500 starts at x 80 for 12-character numbers, 40 for 13, and 10
                // otherwise, with size arguments 4 and 100.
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
            // The original sending site, customer name and print organization come straight from
            // the bean; null values print as null after the caption.
            CSPrintFactory.getPrintPPCPL().drawText(5, 695, "客户名称：" + bean.getCustomerName(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 720, "打印组织：" + bean.getPrintSiteName(), 1, 0, 0, false, false);
            // An original send address over 25 characters is split into 25 after the caption and
            // the rest at y 770, so 40 characters print 25 + 15. Shorter, empty or null addresses
            // take the else branch on one line.
            if (!TextUtils.isEmpty(bean.getOriginalSendFullAddr()) && bean.getOriginalSendFullAddr().length() > 25) {
                CSPrintFactory.getPrintPPCPL().drawText(5, 745, "原寄件地址：" + bean.getOriginalSendFullAddr().substring(0, 25), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 770, bean.getOriginalSendFullAddr().substring(25), 1, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(5, 745, "原寄件地址：" + bean.getOriginalSendFullAddr(), 1, 0, 0, false, false);
            }


            //签收信息
            CSPrintFactory.getPrintPPCPL().drawText(10, 800, "签收人/时间：", 1, 0, 1, false, false);
            // The signature and hotline lines run from y 800 to 850, below the original-address
            // lines.
            CSPrintFactory.getPrintPPCPL().drawText(10, 825, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 850, "全国统一客服热线：00000", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(365, 925, "已验视", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 340, 920, 470, 950);

            // Remarks under 25 characters go on one line at y 870. Longer ones put 25 after the
            // caption and the rest at y 890.
            if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                if (bean.getWayBillRemark().length() < 25) {
                    CSPrintFactory.getPrintPPCPL().drawText(5, 870, "备注：" + bean.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(5, 870, "备注：" + bean.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(5, 890, bean.getWayBillRemark().substring(25, bean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }
            
            // Substring match on the order source, as in printOneUnitedCC3; here the extra logo
            // goes at (0, 900).
            if (!TextUtils.isEmpty(bean.getOrderSource()) && bean.getOrderSource().contains("快手")) {
                Bitmap bitmapkuaishoulogo = BitmapFactory.decodeStream(context.getResources().getAssets().open("kuaishou_logo.png")); //加载logo
                CSPrintFactory.getPrintPPCPL().drawGraphic(0, 900, bitmapkuaishoulogo.getWidth(), bitmapkuaishoulogo.getHeight(), bitmapkuaishoulogo);
            }

            // print is the last call in the try; the method returns true after it, outside the
            // try.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
        } catch (Exception e) {
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 国际件面单打印
     */
    public static boolean printOneUnitedCC3InterNational(Context context, PrintBean bean, boolean isPrintMark) {
        // Single-copy international label on a 586 x 1000 page; it returns false without drawing
        // when the printer reports CoverOpened or NoPaper.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus())
                || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            // 收件地址最多显示38位，超过19位分两行
            String sRec = bean.getReceiverAddress();
            // fRec keeps the full address while sRec is overwritten with the first line. So 19 or
            // fewer characters leave sRec as the whole address and sRec2 empty, and over 38
            // characters drops the tail past 38.
            String fRec = sRec;
            String sRec2 = "";
            if (sRec.length() > 38) {
                sRec = fRec.substring(0, 19);
                sRec2 = fRec.substring(19, 38);
            } else if (19 < fRec.length() && fRec.length() <= 38) {
                sRec = fRec.substring(0, 19);
                sRec2 = fRec.substring(19, fRec.length());
            }
            // 寄件地址同样处理
            String fSen = bean.getSendAddress();
            String sSen2 = "";
            // sSen starts as the full sender address; its length is read before it is shortened,
            // so the comparison sees the full length.
            String sSen = fSen;
            if (sSen.length() > 38) {
                sSen = fSen.substring(0, 19);
                sSen2 = fSen.substring(19, 38);
            } else if (19 < fSen.length() && fSen.length() <= 38) {
                sSen = fSen.substring(0, 19);
                sSen2 = fSen.substring(19, fSen.length());
            }

            /* 1.页面设置 */
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);
            /* 2.获取图片资源 */
            // 标志图标
            if (isPrintMark) {
                // The logo goes at (5, 0) only when isPrintMark is set and the asset decodes.
                InputStream istr = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap dflogo = BitmapFactory.decodeStream(istr);
                if (null != dflogo) {
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0,
                            dflogo.getWidth(), dflogo.getHeight(), dflogo);
                }
            }
            // The branches draw only the pickup code, amount or source-id text at y 0 and 30; the
            // header image drawn below is newguoji.jpg in every case.
            String paytype = bean.getPayType();
            if ("国际件".equals(bean.getProductType())) {
                if ("特惠产品".equals(bean.getFastProductType())) {
                    context.getResources().getAssets().open("guojith.jpg");
                } else {
                    context.getResources().getAssets().open("guojibk.jpg");
                }
                CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("生鲜".equals(bean.getProductType())) {
                if ("现付".equals(paytype)) {
                    context.getResources().getAssets().open("shenxian_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("月结".equals(paytype)) {
                    context.getResources().getAssets().open("shenxian_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("到付".equals(paytype)) {
                    context.getResources().getAssets().open("sxdf_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else if ("代收".equals(paytype)) {
                    context.getResources().getAssets().open("sxds_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                } else {
                    context.getResources().getAssets().open("shenxian_small.jpg");
                    CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                }
            } else if ("亚马逊".equals(bean.getOrderSource())) {
                context.getResources().getAssets().open("ymx.jpg");
                CSPrintFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(210, 30, bean.getSourceId(), 2, 0, 1, false, false);
            } else if ("现付".equals(paytype)) {
                context.getResources().getAssets().open("biaozhun.jpg");
                CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("月结".equals(paytype)) {
                context.getResources().getAssets().open("biaozhun.jpg");
                CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("到付".equals(paytype)) {
                context.getResources().getAssets().open("daofu.jpg");
                CSPrintFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" + bean.getAmount(), 2, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            } else if ("代收".equals(paytype)) {
                context.getResources().getAssets().open("daishou.jpg");
                CSPrintFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            } else {
                context.getResources().getAssets().open("biaozhun.jpg");
                CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
            }
            //收件人
            InputStream istr_fj = context.getResources().getAssets().open("receiver.jpg");
            // The receiver caption icon goes at (20, 280), level with the receiver name line.
            Bitmap fjlogo = BitmapFactory.decodeStream(istr_fj);
            //国际
            InputStream istr = context.getResources().getAssets().open("newguoji.jpg");
            // The international header image at (450, 0) fails the print through getWidth if it
            // does not decode.
            Bitmap fjlogo1 = BitmapFactory.decodeStream(istr);
            CSPrintFactory.getPrintPPCPL().drawGraphic(450, 0,
                    fjlogo1.getWidth(), fjlogo1.getHeight(), fjlogo1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(20, 280,
                    fjlogo.getWidth(), fjlogo.getHeight(), fjlogo);
            // Horizontal rows at y 85, 145, 225, 405 and 490; the sender row boundary is at 405
            // here rather than 400.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 405, 576, 405, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            /* 文本 */

            // 运单号（上方）
            CSPrintFactory.getPrintPPCPL().drawText(50, 0,
                    bean.getWayBillNumber(), 1, 0, 1, false, false);
            // The number is repeated at the top (y 0) and bottom (y 960) and, in the vertical
            // variant, down both margins.
            CSPrintFactory.getPrintPPCPL().drawText(245, 0,
                    bean.getWayBillNumber(), 1, 0, 1, false, false);
            // 运单号（下方）
            CSPrintFactory.getPrintPPCPL().drawText(50, 960,
                    bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(245, 960,
                    bean.getWayBillNumber(), 1, 0, 1, false, false);
            // 运单号（旋转，两侧）
            CSPrintFactory.getPrintPPCPL().drawText(15, 110,
                    bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 245,
                    bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 790,
                    bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(570, 245,
                    bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(570, 780,
                    bean.getWayBillNumber(), 1, 3, 1, false, false);
            // Same three-part code rule, at y 95; a null code throws at split and fails the print.
            String threecode = bean.getThreeCode();
            String[] threeCodes = threecode.split(" ");

            // 分拣码
            if (threeCodes.length < 4) {
                CSPrintFactory.getPrintPPCPL().drawText(20, 95,
                        bean.getThreeCode(), 4, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(20, 95,
                        threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2], 4, 0, 0, false, false);
                // 第四段超过4位时分两行小字显示
                String code = threeCodes[3];
                // A fourth part of up to 4 characters stays at font 4 on one line at x 400.
                if (code.length() <= 4) {
                    CSPrintFactory.getPrintPPCPL().drawText(400, 95,
                            code, 4, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(430, 95,
                            code.substring(0, 4), 2, 0, 1, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(430, 125,
                            code.substring(4, code.length()), 2, 0, 1, false, false);
                }
            }

            // 集包地
            CSPrintFactory.getPrintPPCPL().drawText(80, 160,
                    bean.getJbAddress(), 4, 0, 0, false, false);
            // The 集 caption box spans (20, 160) to (70, 215), as in printOneUnitedCC3.
            CSPrintFactory.getPrintPPCPL().drawText(30, 175, "集", 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);

            // 安全号码
            if (!TextUtils.isEmpty(bean.getSafePhone())) {
                // The safe-phone block at y 230 is drawn only when getSafePhone is non-empty.
                InputStream istr_sp = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap sp = BitmapFactory.decodeStream(istr_sp);
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 230,
                        sp.getWidth(), sp.getHeight(), sp);
                CSPrintFactory.getPrintPPCPL().drawText(180, 235,
                        bean.getSafePhone(), 3, 0, 1, false, false);
            }

            //收件人
            CSPrintFactory.getPrintPPCPL().drawText(80, 280,
                    bean.getReceiveName() + " " + bean.getReceivePhoneNumber(), 3, 0, 1, false, false);

            //收件人地址
            CSPrintFactory.getPrintPPCPL().drawText(80, 325,
                    sRec, 2, 0, 1, false, false);
            // The second receiver address line at y 355 is empty for addresses of 19 characters or
            // fewer.
            CSPrintFactory.getPrintPPCPL().drawText(80, 355,
                    sRec2, 2, 0, 1, false, false);
            // 寄件人
            CSPrintFactory.getPrintPPCPL().drawText(20, 425, "寄", 3, 0, 1, false, false);
            // The sender name line at y 420 is followed by the sender address lines at 455 and
            // 500.
            CSPrintFactory.getPrintPPCPL().drawText(80, 420,
                    bean.getSendName() + " " + bean.getSendPhoneNumber(), 2, 0, 1, false, false);

            // 寄件人地址
            CSPrintFactory.getPrintPPCPL().drawText(80, 455,
                    sSen, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 500,
                    sSen2, 2, 0, 0, false, false);
            // 运单条码，按运单号长度调整起始位置
            if (!TextUtils.isEmpty(bean.getWayBillNumber())) {
                // The barcode x is chosen by number length, as in the other templates: 80 for 12
                // characters, 40 for 13, and 10 for any other length.
                if (bean.getWayBillNumber().length() == 12) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(80, 500, bean.getWayBillNumber(), 1, false, 4, 105);
                } else if (bean.getWayBillNumber().length() == 13) {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(40, 500, bean.getWayBillNumber(), 1, false, 4, 105);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawBarCode(10, 500, bean.getWayBillNumber(), 1, false, 4, 105);
                }
            }

            // 运单号
            CSPrintFactory.getPrintPPCPL().drawText(180, 615,
                    bean.getWayBillNumber(), 3, 0, 1, false, false);

            // When the international map is present, its values come from StringUtils.getKey:
            // GJ_001 and GJ_002 joined at y 670, GJ_003 and GJ_004 on their own lines, rdcName
            // joined with GJ_006 at size 3, then GJ_005. When the map is null, the whole block is
            // skipped.
            if (bean.getIntWaybillMap() != null) {
                Map dangerMap = bean.getIntWaybillMap();
                // 国际地址
                CSPrintFactory.getPrintPPCPL().drawText(140, 670, StringUtils.getKey(dangerMap, "GJ_001") + StringUtils.getKey(dangerMap, "GJ_002"), 3, 0, 1, false, false);
                //地址
                CSPrintFactory.getPrintPPCPL().drawText(5, 705,
                        StringUtils.getKey(dangerMap, "GJ_003"), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 735,
                        StringUtils.getKey(dangerMap, "GJ_004"), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 770, StringUtils.getKey(dangerMap, "rdcName") + StringUtils.getKey(dangerMap, "GJ_006"), 3, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 825, StringUtils.getKey(dangerMap, "GJ_005"), 2, 0, 0, false, false);
            }
            // The rule at y 865 starts the month-account and inspected row, 40 units higher than
            // in printOneUnited380Internation.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 865, 576, 865, false);
            // 月结编号
            CSPrintFactory.getPrintPPCPL().drawText(5, 875,
                    "月结编号：" + bean.getMonthNumber(), 2, 0, 0, false, false);
            // 验视
            CSPrintFactory.getPrintPPCPL().drawText(445, 875, "已验视", 2, 0, 0, false, false);
            // Box from x 425 to 550 and y 870 to 910 around the inspected mark at (445, 875).
            CSPrintFactory.getPrintPPCPL().drawBox(2, 425, 870, 550, 910);
            // 备注，30字以上分两行
            if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                // Remarks under 30 characters go on one line at y 895. Longer ones put 30 after
                // the caption and the rest at y 915.
                if (bean.getWayBillRemark().length() < 30) {
                    CSPrintFactory.getPrintPPCPL().drawText(5, 895,
                            "备注：" + bean.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(5, 895,
                            "备注：" + bean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(5, 915,
                            bean.getWayBillRemark().substring(30, bean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }
            // print is the last call in the try; any exception before it skips it, and the method
            // returns false.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
        } catch (Exception e) {
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
        return true;
    }
}
