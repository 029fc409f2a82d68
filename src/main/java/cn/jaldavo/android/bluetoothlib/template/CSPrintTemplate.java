package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;

public class CSPrintTemplate {

    /**
     * Draws all three parts of the waybill onto one page and prints it. Returns true only if every
     * draw and the final print call finish. Any exception returns false, and since print(0, 1) is
     * never reached, nothing is printed.
     */
    public static boolean print(Context context, PrintBean bean, boolean printLogo) {
        try {
            // Page is 610 wide and 1428 high, holding three parts stacked top to bottom: 派件联 at y
            // 0–670, 客户联 at y 695–967 and 寄件联 at y 990–1418, with gaps of 25 and 23 dots between
            // them.
            CSPrintFactory.getPrintPPCPL().pageSetup(610, 1428);
            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 554, 0, true);  //上边
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 90, 554, 90, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 180, 554, 180, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 260, 554, 260, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 410, 512, 410, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 560, 512, 560, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 670, 554, 670, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 0, 670, true);   //最左边
            // Column x 0–40 holds the vertical "收 件" and "发 件" labels.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 40, 260, 40, 560, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 190, 560, 190, 670, true);
            // The divider at x 512 leaves a right column for the vertical part name. The row lines
            // at y 410 and 560 stop at 512 so that column stays unbroken.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 512, 260, 512, 670, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 0, 554, 670, true);     //最右边


            // logo
            if (printLogo) {
                String sto_logo_name = "logo_sto_print.png";
                // If the asset cannot be opened, the IOException aborts the whole waybill, not
                // just the logo.
                Bitmap bitmap_sto_logo = BitmapFactory.decodeStream(context.getResources().getAssets().open(sto_logo_name));// 打开文件
                // decodeStream gives null for data it cannot decode. The logo is then skipped and
                // the rest of the label still prints.
                if (bitmap_sto_logo != null) {
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 10, bitmap_sto_logo.getWidth(), bitmap_sto_logo.getHeight(), bitmap_sto_logo);
                }
            }

            //一维码
            CSPrintFactory.getPrintPPCPL().drawBarCode(220, 8, StringUtils.isEmpty(bean.getWayBillNumber()) ? " " : bean.getWayBillNumber(), 1, false, 3, 50);
            CSPrintFactory.getPrintPPCPL().drawText(280, 68, 760, 50, StringUtils.isEmpty(bean.getWayBillNumber()) ? " " : bean.getWayBillNumber(), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(6, 100, StringUtils.isEmpty(bean.getThreeCode()) ? " " : bean.getThreeCode(), 6, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(6, 185, 760, 60, StringUtils.isEmpty(bean.getJbAddress()) ? " " : bean.getJbAddress(), 6, 0, 0, false, false);

            //收件人信息
            CSPrintFactory.getPrintPPCPL().drawText(10, 290, 32, 120, "收 件", 2, 0, 0, false, false);
            // The phone number is not checked, so a null value is concatenated as the text "null".
            CSPrintFactory.getPrintPPCPL().drawText(46, 275, 460, 32, (StringUtils.isEmpty(bean.getReceiveName()) ? " " : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber(), 2, 0, 0, false, false);
            // Long addresses drop to font size 1 so they fit the 460 x 120 box. For example, 56
            // characters print at size 2 and 57 at size 1. A null address throws here and the
            // whole print returns false.
            CSPrintFactory.getPrintPPCPL().drawText(46, 305, 460, 120, bean.getReceiverAddress(), (57 <= bean.getReceiverAddress().length()) ? 1 : 2, 0, 0, false, false);

            //寄件人信息
            CSPrintFactory.getPrintPPCPL().drawText(10, 443, 32, 96, "发 件", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(46, 420, 460, 0, (StringUtils.isEmpty(bean.getSendName()) ? "" : bean.getSendName()) + " " + bean.getSendPhoneNumber(), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(46, 450, 460, 112, bean.getSendAddress(), (57 <= bean.getSendAddress().length()) ? 1 : 2, 0, 0, false, false);


            //派件联
            CSPrintFactory.getPrintPPCPL().drawText(520, 352, 32, 96, "派 件 联", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(525, 502, 16, 96, "总部", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(530, 542, 8, 96, "APP", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 580, 180, 96, "快递员编号：" + (StringUtils.isEmpty(bean.getCourierNumber()) ? " " : bean.getCourierNumber()), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 610, 180, 96, "取件码：" + (StringUtils.isEmpty(bean.getPieceCode()) ? " " : bean.getPieceCode()), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 645, 155, 96, bean.getPrintTime(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(195, 575, 260, 96, "签收人/签收时间", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(435, 575, 320, 96, "月  日", 2, 0, 0, false, false);
            // Only the exact string "1" prints 是. Null or any other value prints 否.
            if ("1".equals(bean.getIsAuth())) {
                CSPrintFactory.getPrintPPCPL().drawText(195, 605, 380, 30, "是否实名：是", 2, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(195, 605, 380, 30, "是否实名：否", 2, 0, 0, false, false);
            }
            // An empty month number prints 无 instead of a blank.
            CSPrintFactory.getPrintPPCPL().drawText(195, 640, 320, 96, "月结编号：" + (StringUtils.isEmpty(bean.getMonthNumber()) ? "无" : bean.getMonthNumber()), 2, 0, 0, false, false);



            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 695, 554, 695, true);  //上边
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 766, 554, 766, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 904, 512, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 967, 554, 967, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 695, 0, 967, true);   //最左边
            CSPrintFactory.getPrintPPCPL().drawLine(1, 40, 766, 40, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 256, 766, 256, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 296, 766, 296, 904, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 512, 766, 512, 967, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 695, 554, 967, true);     //最右边

            //一维码
            CSPrintFactory.getPrintPPCPL().drawBarCode(400, 700, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 1, false, 1, 40);
            CSPrintFactory.getPrintPPCPL().drawText(400, 743, 760, 50, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(10, 792, 32, 96, "收 件", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(50, 774, 206, 24, (StringUtils.isEmpty(bean.getReceiveName()) ? " " : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(50, 793, 206, 80, bean.getReceiverAddress(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(266, 792, 32, 96, "发 件", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(306, 774, 206, 24, (StringUtils.isEmpty(bean.getSendName()) ? " " : bean.getSendName()) + " " + bean.getSendPhoneNumber(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(306, 793, 206, 80, bean.getSendAddress(), 1, 0, 0, false, false);

            // Both spellings 其他 and 其它 switch the line to show the goods name instead of the type.
            // When the pay type is 月结 no fee is appended. When the pay type is empty, neither pay
            // type nor fee is printed.
            if ("其他".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) || "其它".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType())) {
                CSPrintFactory.getPrintPPCPL().drawText(21, 924, "物品：" + (StringUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName()) + " " + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(21, 924, "物品：" + (StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) + " " + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            }
            CSPrintFactory.getPrintPPCPL().drawText(392, 934, "已验视", 2, 0, 0, false, false);
            //验视
            CSPrintFactory.getPrintPPCPL().drawLine(1, 382, 931, 382, 961, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 472, 931, 472, 961, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 382, 931, 472, 931, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 382, 961, 472, 961, true);

            CSPrintFactory.getPrintPPCPL().drawText(520, 796, 32, 96, "客 户 联", 2, 0, 0, false, false);


            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 990, 554, 990, true);  //上边
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1098, 554, 1098, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1228, 512, 1228, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1358, 512, 1358, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1418, 554, 1418, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 990, 0, 1418, true);   //最左边
            CSPrintFactory.getPrintPPCPL().drawLine(1, 40, 1098, 40, 1358, true);
            // In this part the right column divider is at x 530, not 512, so the "寄 件 联" text at x
            // 532 sits inside it.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 530, 1098, 530, 1418, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 990, 554, 1418, true);     //最右边

            // logo
            if (printLogo) {
                String sto_logo_name = "logo_sto_print.png";
                Bitmap bitmap_sto_logo = BitmapFactory.decodeStream(context.getResources().getAssets().open(sto_logo_name));// 打开文件
                if (bitmap_sto_logo != null) {
                    CSPrintFactory.getPrintPPCPL().drawGraphic(10, 1000, bitmap_sto_logo.getWidth(), bitmap_sto_logo.getHeight(), bitmap_sto_logo);
                }
            }
            CSPrintFactory.getPrintPPCPL().drawBarCode(290, 1000, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 1, false, 2, 40);
            CSPrintFactory.getPrintPPCPL().drawText(320, 1053, 760, 50, StringUtils.isEmpty(bean.getWayBillNumber()) ? "" : bean.getWayBillNumber(), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(6, 1123, 32, 96, "收 件", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(46, 1106, 460, 24, (StringUtils.isEmpty(bean.getReceiveName()) ? "" : bean.getReceiveName()) + " " + bean.getReceivePhoneNumber(), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(46, 1138, 460, 64, bean.getReceiverAddress(), (57 <= bean.getReceiverAddress().length()) ? 1 : 2, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(6, 1247, 32, 96, "发 件", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(46, 1240, 460, 24, (StringUtils.isEmpty(bean.getSendName()) ? " " : bean.getSendName()) + " " + bean.getSendPhoneNumber(), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(46, 1272, 460, 72, bean.getSendAddress(), (57 <= bean.getSendAddress().length()) ? 1 : 2, 0, 0, false, false);

            //物品类型
            if ("其他".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) || "其它".equals(StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType())) {
                // Same goods rule as the 客户联 line, but there is no space between the name or type
                // and the weight.
                CSPrintFactory.getPrintPPCPL().drawText(5, 1375, "物品:" + (StringUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName()) + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(5, 1375, "物品:" + (StringUtils.isEmpty(bean.getGoodsType()) ? "" : bean.getGoodsType()) + (StringUtils.isEmpty(bean.getGoodsWeight()) ? " " : bean.getGoodsWeight()) + "Kg " + (StringUtils.isEmpty(bean.getPayType()) ? " " : bean.getPayType() + ("月结".equals(bean.getPayType()) ? "" : (bean.getTranFee() + "元"))), 2, 0, 0, false, false);
            }

            CSPrintFactory.getPrintPPCPL().drawText(532, 1178, 32, 96, "寄 件 联", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(300, 1378, 155, 96, bean.getPrintTime(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(455, 1378, "已验视", 2, 0, 0, false, false);
            //验视
            CSPrintFactory.getPrintPPCPL().drawLine(1, 450, 1372, 450, 1402, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 530, 1372, 530, 1402, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 450, 1372, 530, 1372, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 450, 1402, 530, 1402, true);
            // All drawing only builds the page. This call sends it, so it must stay last.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks printer status before drawing anything. It returns false without printing when the
     * cover is open or there is no paper. Any other status goes ahead.
     */
    public static boolean printQrCode(UserPrintBean bean, Bitmap bitmap) {
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }

        try {
            // This page is narrower than the waybill page (586 vs 610). The frame is 554 wide and
            // 660 high, split at y 100 and y 560.
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1428);
            //轮廓框
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 554, 0, true);  //topLine
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 100, 554, 100, true);   //userName line
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 560, 554, 560, true);   //tip frame top
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 660, 554, 660, true);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 0, 0, 660, true);   //left
            CSPrintFactory.getPrintPPCPL().drawLine(1, 554, 0, 554, 660, true);     //right

            //如果是散客
            if ( bean.getType() == 0 ) {
                // Type 0 prints user name and code at x 380 plus the scan tip. Any other type
                // prints name with phone and the company name at x 280, with no tip.
                CSPrintFactory.getPrintPPCPL().drawText(380, 17,bean.getUserName(), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(380, 55, bean.getUserCode(), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 590, "散客扫码即下单", 1, 0, 0, false, false);
            } else {
                CSPrintFactory.getPrintPPCPL().drawText(280, 17,bean.getUserName() + " " + bean.getPhoneNumber(), 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(280, 55, bean.getCompanyName(), 2, 0, 0, false, false);
            }
            CSPrintFactory.getPrintPPCPL().drawText(140, 120, bean.getTopTitle(), 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(310, 600, "“申行者APP”", 2, 0, 0, false, false);


            //二维码
            if (bitmap != null) {
                // A null bitmap still prints the page, just without the QR code.
                CSPrintFactory.getPrintPPCPL().drawGraphic(80, 150, bitmap.getWidth(), bitmap.getHeight(), bitmap);
            }
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
