package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;
import java.io.InputStream;
import java.util.Map;

/**
 * Layout for the international waybill on the printer returned by CSPrintFactory. All coordinates
 * are relative to the 586 × 1000 page set below.
 */
public class CSPrintTemplate {

    /**
     * 国际件面单打印
     */
    public static boolean printOneUnitedCC3InterNational(Context context, PrintBean bean, boolean isPrintMark) {
        // Returns false without drawing anything when the printer reports an open cover or no
        // paper. Any other status goes on to print.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus())
                || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try {
            // 收件地址最多显示38位，超过19位分两行
            String sRec = bean.getReceiverAddress();
            String fRec = sRec;
            String sRec2 = "";
            // Addresses are cut to at most 38 characters, split as 19 + 19. For example, a
            // 45-character address prints chars 0–18 and 19–37, and the last 7 are dropped. A null
            // address throws here and the method returns false through the catch.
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
                InputStream istr = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap dflogo = BitmapFactory.decodeStream(istr);
                // The logo is optional and is only drawn when decoding succeeded.
                if (null != dflogo) {
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0,
                            dflogo.getWidth(), dflogo.getHeight(), dflogo);
                }
            }
            String paytype = bean.getPayType();
            // The product type is checked before order source and pay type. So an international or
            // fresh item from the Amazon source never gets the Amazon order number, only the
            // pickup code.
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
                    // Only the 到付 and 代收 branches print an amount, at y 0, above the pickup code.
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
            Bitmap fjlogo = BitmapFactory.decodeStream(istr_fj);
            //国际
            InputStream istr = context.getResources().getAssets().open("newguoji.jpg");
            Bitmap fjlogo1 = BitmapFactory.decodeStream(istr);
            CSPrintFactory.getPrintPPCPL().drawGraphic(450, 0,
                    fjlogo1.getWidth(), fjlogo1.getHeight(), fjlogo1);
            CSPrintFactory.getPrintPPCPL().drawGraphic(20, 280,
                    fjlogo.getWidth(), fjlogo.getHeight(), fjlogo);
            // Horizontal dividers across the full 576 width. They separate the sort-code, hub,
            // receiver, sender and barcode bands.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 405, 576, 405, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            /* 文本 */

            // 运单号（上方）
            CSPrintFactory.getPrintPPCPL().drawText(50, 0,
                    bean.getWayBillNumber(), 1, 0, 1, false, false);
            // The waybill number is drawn twice on the same row, at x 50 and at x 245, and again
            // at the bottom.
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
            String threecode = bean.getThreeCode();
            // Splits on single spaces, so two spaces in a row give an empty part. A null
            // three-code throws and the method returns false.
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
                // A fourth part of up to 4 characters prints large at x 400. A longer one prints
                // small in two lines at x 430. For example, "123456" prints as "1234" and then
                // "56".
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
            CSPrintFactory.getPrintPPCPL().drawText(30, 175, "集", 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 160, 70, 215);

            // 安全号码
            if (!TextUtils.isEmpty(bean.getSafePhone())) {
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
            CSPrintFactory.getPrintPPCPL().drawText(80, 355,
                    sRec2, 2, 0, 1, false, false);
            // 寄件人
            CSPrintFactory.getPrintPPCPL().drawText(20, 425, "寄", 3, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 420,
                    bean.getSendName() + " " + bean.getSendPhoneNumber(), 2, 0, 1, false, false);

            // 寄件人地址
            CSPrintFactory.getPrintPPCPL().drawText(80, 455,
                    sSen, 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(80, 500,
                    sSen2, 2, 0, 0, false, false);
            // 运单条码，按运单号长度调整起始位置
            if (!TextUtils.isEmpty(bean.getWayBillNumber())) {
                // The barcode start x depends on the waybill length: 12 characters start at 80, 13
                // at 40, and any other length at 10.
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

            // Without the international map, the whole international address block is skipped. The
            // divider line and the footer below are still drawn.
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
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 865, 576, 865, false);
            // 月结编号
            CSPrintFactory.getPrintPPCPL().drawText(5, 875,
                    "月结编号：" + bean.getMonthNumber(), 2, 0, 0, false, false);
            // 验视
            CSPrintFactory.getPrintPPCPL().drawText(445, 875, "已验视", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 425, 870, 550, 910);
            // 备注，30字以上分两行
            if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                // A remark of exactly 30 characters takes the two-line branch with an empty second
                // line. Longer remarks put the first 30 characters after the prefix and all the
                // rest on the second line, with no limit.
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
            // Printing is only reached when every drawing step succeeded. Any exception before
            // this, such as a missing asset, skips the print.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
        } catch (Exception e) {
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
        return true;
    }

}
