/*
 * Lays out and prints two kinds of 560 by 1440 label on the barcode printer held by BtpFactory's
 * application object: a three-part express waybill filled from a PrintBean, and a user information
 * page filled from a UserPrintBean. Both methods follow the same order: set the print direction,
 * get the label editor, set column and label size, then draw lines, text, images and barcodes.
 * After that they write a raw GAP-SENSE/FORM command over the connection and call print(1, 1).
 * Every drawing call uses absolute dot coordinates from the top left, so moving one element means
 * checking the ruled lines around it. Exceptions inside the try block are printed and turned into
 * a false return.
 */
package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.BtpFactory;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;

import com.snbc.sdk.barcode.BarInstructionImpl.BarPrinter;
import com.snbc.sdk.barcode.IBarInstruction.ILabelEdit;
import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;
import com.snbc.sdk.barcode.enumeration.Rotation;

/**
 * Holds only static methods and no fields; each call uses the printer and connection that
 * BtpFactory returns at that moment.
 */
public class BtpPrintTemplate {

    /**
     * 快递面单
     *
     * @param context
     * @param bean
     * @param fuwen 是否打印logo
     * @return true--打印成功，false--打印失败
     */

    public static boolean STOexpressForSNBC(Context context, PrintBean bean, boolean fuwen) {
        // Fetched outside the try block, so an exception thrown while getting the printer reaches
        // the caller instead of producing false.
        BarPrinter printer = BtpFactory.getSnbcApplication().getPrinter();
        try {
            //打印方向 正常打印
            printer.labelConfig().setPrintDirection(PrinterDirection.Normal);
            // All later drawing goes through this editor, and the label size set just below bounds
            // every coordinate used afterwards.
            ILabelEdit label = printer.labelEdit();
            //0为从右到左，1为从左到右
            label.setColumn(1, 0);
            //标签宽度、高度
            label.setLabelSize(560, 1440);

            // With fuwen false no asset is read, so a missing logo file can only fail the call
            // when logos are requested; an IOException from open lands in the catch and returns
            // false.
            if (fuwen) {
                InputStream inputStream = context.getAssets().open("logo_sto_print.png");
                Bitmap logoBitmap = BitmapFactory.decodeStream(inputStream);
                //顶部logo
                label.printImage(10, 5, logoBitmap);

                // Opens and decodes the same asset a second time to place the bottom copy of the
                // logo at y=990, just above the bottom part that starts at 975.
                InputStream inputStream1 = context.getAssets().open("logo_sto_print.png");
                Bitmap logoBitmap1 = BitmapFactory.decodeStream(inputStream1);
                //底部logo
                label.printImage(10, 990, logoBitmap1);
            }

            // 单条水平线(起始位置，高度，终点为止，高度，线宽1)
            //上
            label.printLine(2, 0, 560, 0, 1);
            // Horizontal rules of the top 派件联 part span y=0 to 655; the vertical lines below close
            // the same band at x=0 on the left and x=555 on the right.
            label.printLine(2, 88, 555, 88, 1);
            //线-收件人/发件人
            label.printLine(2, 194, 555, 194, 1);
            label.printLine(2, 275, 555, 275, 1);
            //上-中--收下
            label.printLine(2, 417, 520, 417, 1);
            label.printLine(2, 555, 520, 555, 1);
            label.printLine(2, 655, 555, 655, 1);

            //单条垂直线（起始位置，高度，终点为止，高度，线宽1）
            label.printLine(0, 0, 0, 655, 1);
            // The verticals at x=40 and x=520 fence off a left column for the single-character
            // 收件/发件 labels and a right column for 派件联; x=186 splits the signature area below
            // y=555.
            label.printLine(40, 280, 40, 555, 1);
            label.printLine(186, 560, 186, 655, 1);
            label.printLine(520, 275, 520, 655, 1);
            label.printLine(555, 0, 555, 655, 1);

            //底部
            label.printLine(2, 683, 555, 683, 1);
            // Lines from 683 to 951 frame the middle 客户联 part; its receiver block sits between
            // x=37 and 261 and its sender block between x=291 and 520.
            label.printLine(2, 762, 555, 762, 1);

            //底-条线-收件人/发件人 向右
            label.printLine(2, 901, 520, 901, 1);
            label.printLine(2, 951, 556, 951, 1);

            //底部垂直线(垂直)
            label.printLine(0, 683, 0, 951, 1);
            label.printLine(37, 683, 37, 901, 1);
            label.printLine(261, 768, 261, 901, 1);
            label.printLine(291, 768, 291, 901, 1);
            label.printLine(520, 768, 520, 951, 1);
            label.printLine(556, 683, 556, 951, 1);

            //大件
            label.printLine(2, 975, 555, 975, 1);
            // Lines from 975 to 1385 frame the bottom 寄件联 part, which repeats the top part's
            // receiver and sender blocks with the same wrapped address lines.
            label.printLine(2, 1079, 555, 1079, 1);
            label.printLine(2, 1205, 526, 1205, 1);
            label.printLine(2, 1341, 556, 1341, 1);
            label.printLine(2, 1385, 556, 1385, 1);
            label.printLine(0, 980, 0, 1385, 1);

            label.printLine(52, 1084, 52, 1340, 1);
            label.printLine(520, 1084, 520, 1385, 1);
            label.printLine(556, 980, 556, 1385, 1);


            // When StringUtils.isEmpty reports the code empty, a single space is printed in its
            // place; most optional fields below use the same substitution, while names fall back
            // to an empty string.
            label.printText(12, 109, "8", StringUtils.isEmpty(bean.getThreeCode()) ? " " : bean.getThreeCode(), Rotation.Rotation0, 5, 6, 1);
            label.printText(12, 204, "8", StringUtils.isEmpty(bean.getJbAddress()) ? " " : bean.getJbAddress(), Rotation.Rotation0, 4, 4, 1);

            //收件人
            int count = 18;//普通
            // count is the number of characters per line and font is the font name, passed to
            // printText as a string; both switch together for long addresses.
            int font = 24;//普通
            String receiveAddess = bean.getReceiverAddress();
            // Addresses over 36 characters switch to 28 characters per line in font "55". Example:
            // 40 characters give line one 0–28 and line two 28–40; 30 characters stay at 18 per
            // line, giving 0–18 and 18–30.
            if (receiveAddess.length() > 36) {//超长
                count = 28;
                font = 55;
            }
            String one = receiveAddess;
            String two = "";
            String three = "";
            // Splits into at most three lines, and only the first two are capped. Example with
            // count 28 and 100 characters: one is 0–28, two is 28–56, and three takes all 44
            // remaining characters. A null address throws on length(), and the method returns
            // false.
            if (receiveAddess.length() > count) {
                one = receiveAddess.substring(0, count);
                two = receiveAddess.substring(count, receiveAddess.length());
                if (two.length() > count) {
                    two = receiveAddess.substring(count, 2 * count);
                    three = receiveAddess.substring(2 * count, receiveAddess.length());
                } else {
                    three = "";
                }
            }


            label.printText(48, 288, "24", ((StringUtils.isEmpty(bean.getReceiveName()) ? "" : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber()), Rotation.Rotation0, 0, 0, 0);
            // The lines are 25 and then 35 dots apart whatever font was chosen, and the same
            // one/two/three values are printed again in the bottom part.
            label.printText(48, 318, font + "", one, Rotation.Rotation0, 0, 0, 0);
            label.printText(48, 343, font + "", two, Rotation.Rotation0, 0, 0, 0);
            label.printText(48, 378, font + "", three, Rotation.Rotation0, 0, 1, 1);


            // Each label character is its own text call, stacked vertically in the 40-dot column
            // left of x=40.
            label.printText(10, 318, "24", "收", Rotation.Rotation0, 0, 0, 0);
            label.printText(10, 372, "24", "件", Rotation.Rotation0, 0, 0, 0);
            label.printText(10, 456, "24", "发", Rotation.Rotation0, 0, 0, 0);
            label.printText(10, 508, "24", "件", Rotation.Rotation0, 0, 0, 0);


            label.printText(525, 388, "24", "派", Rotation.Rotation0, 0, 0, 0);
            label.printText(525, 458, "24", "件", Rotation.Rotation0, 0, 0, 0);
            label.printText(525, 522, "24", "联", Rotation.Rotation0, 0, 0, 0);


            // These font "55" characters are placed 20 dots apart, tighter than the font "24"
            // labels above.
            label.printText(530, 546, "55", "总", Rotation.Rotation0, 0, 0, 0);
            label.printText(530, 566, "55", "部", Rotation.Rotation0, 0, 0, 0);
            label.printText(535, 592, "55", "A", Rotation.Rotation0, 0, 0, 0);
            label.printText(535, 612, "55", "P", Rotation.Rotation0, 0, 0, 0);
            label.printText(535, 632, "55", "P", Rotation.Rotation0, 0, 0, 0);

            //收 24号字体
            label.printText(10, 805, "24", "收", Rotation.Rotation0, 0, 0, 0);
            label.printText(10, 865, "24", "件", Rotation.Rotation0, 0, 0, 0);
            label.printText(263, 805, "24", "发", Rotation.Rotation0, 0, 0, 0);
            label.printText(263, 865, "24", "件", Rotation.Rotation0, 0, 0, 0);


            label.printText(525, 821, "24", "客", Rotation.Rotation0, 0, 0, 0);
            label.printText(525, 853, "24", "户", Rotation.Rotation0, 0, 0, 0);
            label.printText(525, 896, "24", "联", Rotation.Rotation0, 0, 0, 0);

            //大件 收
            label.printText(18, 1103, "24", "收", Rotation.Rotation0, 0, 0, 0);
            label.printText(18, 1157, "24", "件", Rotation.Rotation0, 0, 0, 0);

            //大件 发
            label.printText(18, 1239, "24", "发", Rotation.Rotation0, 0, 0, 0);
            label.printText(18, 1290, "24", "件", Rotation.Rotation0, 0, 0, 0);

            label.printText(525, 1149, "24", "寄", Rotation.Rotation0, 0, 0, 0);
            label.printText(525, 1219, "24", "件", Rotation.Rotation0, 0, 0, 0);
            label.printText(525, 1285, "24", "联", Rotation.Rotation0, 0, 0, 0);


            //发件人
            count = 18;
            // The sender follows the receiver's rule: 18 characters per line in font 24, or 28 per
            // line in font 55 when longer than 36. count is reset here because the receiver branch
            // may have left it at 28.
            int sFont = 24;//普通
            String sendAddress = bean.getSendAddress();
            if (sendAddress.length() > 36) {//超长
                count = 28;
                sFont = 55;
            }
            String sOne = sendAddress;
            String sTwo = "";
            String sThree = "";
            // Example: a 60-character sender address with count 28 gives sOne 0–28, sTwo 28–56 and
            // sThree 56–60.
            if (sendAddress.length() > count) {
                sOne = sendAddress.substring(0, count);
                sTwo = sendAddress.substring(count, sendAddress.length());
                if (sTwo.length() > count) {
                    sTwo = sendAddress.substring(count, 2 * count);
                    sThree = sendAddress.substring(2 * count, sendAddress.length());
                } else {
                    sThree = "";
                }
            }
            label.printText(58, 422, "24", ((StringUtils.isEmpty(bean.getSendName()) ? "" : bean.getSendName()) + " " + bean.getSendPhoneNumber()), Rotation.Rotation0, 0, 0, 0);
            label.printText(58, 452, sFont + "", sOne, Rotation.Rotation0, 0, 0, 0);
            label.printText(58, 482, sFont + "", sTwo, Rotation.Rotation0, 0, 0, 0);
            label.printText(58, 512, sFont + "", sThree, Rotation.Rotation0, 0, 0, 0);


            //快递员编号（左下角）
            label.printText(8, 572, "55", "快递员编号：" + (StringUtils.isEmpty(bean.getCourierNumber()) ? " " : bean.getCourierNumber()), Rotation.Rotation0, 0, 0, 0);
            // These two lines and the print time sit in the signature cell left of x=186.
            label.printText(8, 603, "36", "取件码：" + (StringUtils.isEmpty(bean.getPieceCode()) ? " " : bean.getPieceCode()), Rotation.Rotation0, 0, 0, 0);
            //打印时间
            label.printText(8, 630, "55", bean.getPrintTime(), Rotation.Rotation0, 0, 0, 0);


            //签收人
            label.printText(196, 562, "24", "签收人/签收时间", Rotation.Rotation0, 0, 0, 0);
            //是否实名
            String isAuth = StringUtils.isEmpty(bean.getIsAuth()) ? " " : bean.getIsAuth();
            // Only the exact value "0" prints the not-verified wording. An empty value is first
            // replaced by a space, so it prints the verified wording like any other value. The
            // same choice is repeated in the middle part at y=917 and the bottom part at y=1357.
            if ("0".equals(isAuth)) {//未实名
                label.printText(196, 592, "24", "是否实名：否", Rotation.Rotation0, 0, 0, 0);
                //已实名/未实名
                label.printText(355, 917, "24", "未实名", Rotation.Rotation0, 0, 0, 0);
                //已实名/未实名
                label.printText(355, 1357, "24", "未实名", Rotation.Rotation0, 0, 0, 0);
            } else {//实名
                label.printText(196, 592, "24", "是否实名：是", Rotation.Rotation0, 0, 0, 0);
                label.printText(355, 917, "24", "已实名", Rotation.Rotation0, 0, 0, 0);
                label.printText(355, 1357, "24", "已实名", Rotation.Rotation0, 0, 0, 0);
            }

            // An empty monthly account number prints 无 rather than a space.
            label.printText(196, 622, "24", "月结编号：" + (StringUtils.isEmpty(bean.getMonthNumber()) ? "无" : bean.getMonthNumber()), Rotation.Rotation0, 0, 0, 0);
            //月， 日
            label.printText(440, 562, "24", "月", Rotation.Rotation0, 0, 0, 0);
            label.printText(496, 562, "24", "日", Rotation.Rotation0, 0, 0, 0);

            //**************小件**********************************//
            //小件 收件地址
            int i = 14;//每行最多显示14个字
            // Small-font wrap for the middle part: 14 characters per line and up to five lines,
            // where only the fifth line is left uncapped.
            String k1 = receiveAddess;//开头第一行显示内容
            String k2 = "";//开头第二行显示内容
            String k3 = "";//开头第三行显示内容
            String k4 = "";//开头第四行显示内容
            String k5 = "";//开头第五行显示内容

            // Example with a 50-character address: k1 is 0–14, and d2 holds 36 characters, so k2
            // is 14–28. The remaining 22 exceed 14, so k3 is 28–42 and k4 is 42–50; k4 is 8 long,
            // so k5 stays empty. An address of 14 or fewer characters goes wholly into k1.
            if (receiveAddess.length() > i) {
                k1 = receiveAddess.substring(0, i);//第一行显示内容
                String d2 = receiveAddess.substring(i, receiveAddess.length());//第二行以及之后字符串
                if (d2.length() > i) {//超出一行
                    k2 = d2.substring(0, i);
                    String s3 = d2.substring(i, d2.length());//第三行以及之后字符串
                    k3 = s3;
                    if (s3.length() > i) {
                        k3 = d2.substring(i, 2 * i);
                        k4 = d2.substring(2 * i, d2.length());
                    }
                    // When the previous check fails, k4 is still empty, so this one is skipped
                    // too. The offsets 2*i and 3*i index d2, which starts 14 characters in, so k4
                    // covers 42–56 and k5 everything from 56 on in the full address.
                    if (k4.length() > i) {
                        k4 = d2.substring(2 * i, 3 * i);
                        k5 = d2.substring(3 * i, d2.length());
                    }

                } else {//没有超过一行
                    k2 = d2;
                }

            }

            //小件 收件人 55字体
            label.printText(40, 778, "55", ((StringUtils.isEmpty(bean.getReceiveName()) ? "" : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber()), Rotation.Rotation0, 0, 0, 0);
            // These five lines step 20, 17, 20 and 20 dots, while the matching sender lines step a
            // constant 20.
            label.printText(40, 798, "55", k1, Rotation.Rotation0, 0, 0, 0);
            label.printText(40, 818, "55", k2, Rotation.Rotation0, 0, 0, 0);
            label.printText(40, 835, "55", k3, Rotation.Rotation0, 0, 0, 0);
            label.printText(40, 855, "55", k4, Rotation.Rotation0, 0, 0, 0);
            label.printText(40, 875, "55", k5, Rotation.Rotation0, 0, 0, 0);


            //小件 发件地址
            int j = 14;
            String f1 = sendAddress;//第一行
            String f2 = "";//第二行
            String f3 = "";//以此类推
            String f4 = "";
            String f5 = "";
            // Uses the same five-line split as the receiver, with f2 preset to the remainder so
            // that a second line of 14 or fewer characters is kept whole. Example: 20 characters
            // give f1 0–14 and f2 14–20.
            if (sendAddress.length() > j) {//第一行满行
                f1 = sendAddress.substring(0, j);//第一行
                String e2 = sendAddress.substring(j, sendAddress.length());//第二行以及之后字符串
                f2 = e2;
                if (e2.length() > j) { //超出第二行
                    f2 = e2.substring(0, j);//第二行满行
                    f3 = e2.substring(j, e2.length());
                    if (f3.length() > j) {//超出第3行
                        f3 = e2.substring(j, 2 * j);
                        f4 = e2.substring(2 * j, e2.length());
                    }
                    if (f4.length() > j) {//超出第4行
                        f4 = e2.substring(2 * j, 3 * j);
                        f5 = e2.substring(3 * j, e2.length());
                    }
                }
            }

            //小件 发件人 55字体
            label.printText(293, 778, "55", ((StringUtils.isEmpty(bean.getSendName()) ? "" : bean.getSendName()) + " " + bean.getSendPhoneNumber()), Rotation.Rotation0, 0, 0, 0);
            // The sender lines start at x=293, just right of the vertical rule at x=291.
            label.printText(293, 798, "55", f1, Rotation.Rotation0, 0, 0, 0);
            label.printText(293, 818, "55", f2, Rotation.Rotation0, 0, 0, 0);
            label.printText(293, 838, "55", f3, Rotation.Rotation0, 0, 0, 0);
            label.printText(293, 858, "55", f4, Rotation.Rotation0, 0, 0, 0);
            label.printText(293, 878, "55", f5, Rotation.Rotation0, 0, 0, 0);


            //物品
            label.printText(22, 917, "24", "物品:" + (StringUtils.isEmpty(bean.getGoodsName()) ? " " : bean.getGoodsName()), Rotation.Rotation0, 0, 0, 0);
            //重量kg
            label.printText(170, 917, "24", (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "KG", Rotation.Rotation0, 0, 0, 0);
            //付款方式
            label.printText(270, 917, "24", (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType()), Rotation.Rotation0, 0, 0, 0);
            //已验视
            label.printText(450, 917, "24", "已验视", Rotation.Rotation0, 0, 0, 0);

            //大件 收件人
            label.printText(68, 1083, "24", (StringUtils.isEmpty(bean.getReceiveName()) ? "" : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber(), Rotation.Rotation0, 0, 0, 0);
            // The bottom part reuses the top part's receiver lines and font, so any change to the
            // upper wrap rule changes both parts.
            label.printText(68, 1113, font + "", one, Rotation.Rotation0, 0, 0, 0);
            label.printText(68, 1143, font + "", two, Rotation.Rotation0, 0, 0, 0);
            label.printText(68, 1173, font + "", three, Rotation.Rotation0, 0, 0, 0);

            //大件 发件人
            label.printText(68, 1209, "24", (StringUtils.isEmpty(bean.getSendName()) ? "" : bean.getSendName()) + " " + bean.getSendPhoneNumber(), Rotation.Rotation0, 0, 0, 0);
            label.printText(68, 1239, sFont + "", sOne, Rotation.Rotation0, 0, 0, 0);
            label.printText(68, 1269, sFont + "", sTwo, Rotation.Rotation0, 0, 0, 0);
            label.printText(68, 1299, sFont + "", sThree, Rotation.Rotation0, 0, 0, 0);

            //物品
            label.printText(22, 1357, "24", "物品:" + (StringUtils.isEmpty(bean.getGoodsName()) ? " " : bean.getGoodsName()), Rotation.Rotation0, 0, 0, 0);
            //重量kg 数字
            label.printText(175, 1357, "24", (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "KG", Rotation.Rotation0, 0, 0, 0);
            //付款方式
            label.printText(250, 1357, "24", StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : bean.getTranFee() + "元"), Rotation.Rotation0, 0, 0, 0);
            //已验视
            label.printText(450, 1357, "24", "已验视", Rotation.Rotation0, 0, 0, 0);
            //打印时间 300,1341
            label.printText(300, 1341, "24", bean.getPrintTime(), Rotation.Rotation0, 0, 0, 0);

            //运单号
            label.printText(316, 64, "24", StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), Rotation.Rotation0, 0, 0, 0);

            // The waybill number text appears three times, at y=64, 744 and 1054, each near one of
            // the three barcodes at 5, 705 and 995.
            label.printText(357, 744, "65", StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), Rotation.Rotation0, 0, 0, 0);
            label.printText(372, 1054, "65", StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), Rotation.Rotation0, 0, 0, 0);

            //**********************************************//

            //矩形框//
            label.printRectangle(450, 916, 72, 23, 1);
            // Each rectangle starts one dot above the 已验视 text at (450, 917) and (450, 1357) and
            // frames it.
            label.printRectangle(450, 1356, 72, 23, 1);

            //一维条码
            label.printBarcode1D(230, 5, BarCodeType.Code128, Rotation.Rotation0, (StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber()).getBytes(BtpFactory.getSnbcApplication().getDecodeType()), 48, HRIPosition.None, 2, 4);
            // All three barcodes encode the same waybill bytes in Code128 without human-readable
            // text, using the charset named by getDecodeType. The middle one is 40 dots tall and
            // the others 48. An empty waybill number yields an empty byte array.
            label.printBarcode1D(230, 705, BarCodeType.Code128, Rotation.Rotation0, (StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber()).getBytes(BtpFactory.getSnbcApplication().getDecodeType()), 40, HRIPosition.None, 2, 4);
            label.printBarcode1D(230, 995, BarCodeType.Code128, Rotation.Rotation0, (StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber()).getBytes(BtpFactory.getSnbcApplication().getDecodeType()), 48, HRIPosition.None, 2, 4);

            // This command text goes straight through the connection rather than through the label
            // editor, after all drawing calls and before print.
            String gapSence = "GAP-SENSE" + "\r\n" + "FORM" + "\r\n";
            if (TextUtils.isEmpty(gapSence)) {
                return false;
            } else {
                BtpFactory.getSnbcApplication().getConnect().write(gapSence.getBytes(BtpFactory.getSnbcApplication().getDecodeType()));
                //开始打印
                printer.labelControl().print(1, 1);
                // Reached once the write and print calls return without throwing.
                return true;
            }
        } catch (Exception ex) {
            // Any exception from drawing, reading assets, encoding or writing ends here with
            // false.
            ex.printStackTrace();
            return false;
        }
    }

    /***
     * 打印用户信息页
     * @param bean
     * @param bitmap 可为空
     * @return true--打印成功，false--打印失败
     */
    public static boolean STOexpressForSNBC(UserPrintBean bean, Bitmap bitmap) {
        // Same printer lookup outside the try block as in the waybill method, with the same
        // consequence for exceptions.
        BarPrinter printer = BtpFactory.getSnbcApplication().getPrinter();
        try {
            //打印方向 正常打印
            printer.labelConfig().setPrintDirection(PrinterDirection.Normal);
            ILabelEdit label = printer.labelEdit();
            //0为从右到左，1为从左到右
            label.setColumn(1, 0);
            //标签宽度、高度
            label.setLabelSize(560, 1440);

            // A null bitmap leaves the image out; otherwise it is drawn at (80, 120), below the
            // title at y=100.
            if(bitmap != null) {
                label.printImage(80, 120, bitmap);
            }
            //单条水平线(起始位置，高度，终点为止，高度，线宽1)
            label.printLine(0, 0, 560, 0, 1);
            label.printLine(0, 85, 555, 85, 1);

            // The rules at 85, 510 and 610 separate the header, the image area and the footer
            // text; the side frame stops at y=655 although the label is 1440 tall.
            label.printLine(0, 510, 555, 510, 1);
            label.printLine(0, 610, 555, 610, 1);

            //单条垂直线（起始位置，高度，终点为止，高度，线宽1）
            label.printLine(0, 0, 0, 655, 1);
            label.printLine(555, 0, 555, 655, 1);

            // Type 0 prints the name and user code at x=380, plus two promotional lines. Any other
            // type prints the name with phone and the company name, starting further left at
            // x=280, and no promotional lines.
            if(bean.getType() == 0) {
                label.printText(380, 17, "24", bean.getUserName(), Rotation.Rotation0, 0, 0, 0); //姓名
                label.printText(380, 55, "24", bean.getUserCode(), Rotation.Rotation0, 0, 0, 0);
                label.printText(15, 530, "24", "散客扫码即下单，便携式打印机", Rotation.Rotation0, 0, 0, 0);
                label.printText(15, 560, "24", "台式打印机任你选", Rotation.Rotation0, 0, 0, 0);
            } else {
                label.printText(280, 17, "24", bean.getUserName() + " " + bean.getPhoneNumber(), Rotation.Rotation0, 0, 0, 0); //姓名
                label.printText(280, 55, "24", bean.getCompanyName(), Rotation.Rotation0, 0, 0, 0);
            }
            // Printed for both types in the footer band between y=510 and 610.
            label.printText(310, 590, "24", "“申行者APP”", Rotation.Rotation0, 0, 0, 0);
            //标题
            label.printText(135, 100, "24", bean.getTopTitle(), Rotation.Rotation0, 0, 0, 0);

            // Unlike the waybill method, the command bytes here are encoded with the fixed charset
            // GB18030 rather than getDecodeType.
            String gapSence = "GAP-SENSE" + "\r\n" + "FORM" + "\r\n";
            if (TextUtils.isEmpty(gapSence)) {
                return false;
            } else {
                //发送打印命令
                BtpFactory.getSnbcApplication().getConnect().write(gapSence.getBytes("GB18030"));
                //开始打印
                printer.labelControl().print(1, 1);
                return true;
            }
        } catch (Exception ex) {
            // Exceptions here, including an unsupported-encoding error, lead to false.
            ex.printStackTrace();
            return false;
        }
    }
}
