package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;

import java.io.InputStream;

/**
 * Builds one label page for the printer returned by CSPrintFactory.getPrintPPCPL() and sends it
 * with a single print call.
 */
public class CSPrintTemplate {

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
            // Only "CoverOpened" and "NoPaper" stop printing here. Any other status string
            // continues to layout.
            return false;
        } else {
            try {
                String sendDetailAddress = "";
                String sendAddressOne = "";
                String sendAddressTwo = "";

                // The names here are crossed: this block splits the receiver's address, which is
                // drawn in the receiver area at y=295/325. The sender's address goes through
                // receiverAddress and sendAddressTwo below. A null address throws here, and the
                // method then returns false.
                String sendAddress = printBean.getReceiverAddress();
                // Each line holds at most 19 characters and only the first 38 are printed. A
                // 45-character address prints characters 0–18 and 19–37; the last 7 are dropped.
                // An address of exactly 19 characters takes the else branch and prints on one
                // line.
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

                // This is the same 19/38 split applied to the sender's address. After this block
                // receiverAddress holds the sender's second line, drawn at y=500.
                String receiverAddress = printBean.getSendAddress();
                if (receiverAddress.length() > 38) {
                    sendAddressTwo = receiverAddress.substring(0, 19);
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
                // The top logo is optional. If the asset cannot be opened, the IOException ends
                // the method with false. If it cannot be decoded, it is just skipped.
                if (isPrintLogo) {
                    //打印logo
                    InputStream logoStream = context.getResources().getAssets().open("logo_sto_print.png");
                    Bitmap logo = BitmapFactory.decodeStream(logoStream);
                    if (logo != null) {
                        CSPrintFactory.getPrintPPCPL().drawGraphic(5, 15, logo.getWidth(), logo.getHeight(), logo);
                    }
                }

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
                        // Cash-on-delivery and collection modes add an amount line at y=10 above
                        // the pickup code at y=40.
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
                    // The Amazon header shows the source order id in place of the pickup code.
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
                // Every branch above assigns expressLogo, so it is non-null unless open threw.
                // Unlike the top logo, nothing checks the decoded bitmaps for null. A failed
                // decode throws at getWidth, and the method returns false without printing.
                Bitmap templateBit = BitmapFactory.decodeStream(expressLogo);
                CSPrintFactory.getPrintPPCPL().drawGraphic(450, 15, templateBit.getWidth(), templateBit.getHeight(), templateBit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap.getWidth(), bitmap.getHeight(), bitmap);

                //水平线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);
                //分割线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);
                //中竖线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 390, 700, 390, 855, false);
                //隔离线
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 855, 576, 855, false);

                //运单号(顶部、底部及各处水印)
                CSPrintFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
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
                // The code is split on single spaces. With fewer than four parts the whole string
                // prints unchanged. Parts after the fourth are never printed.
                if (codes.length < 4) {
                    CSPrintFactory.getPrintPPCPL().drawText(20, 110, printBean.getThreeCode(), 4, 0, 0, false, false);
                } else {
                    CSPrintFactory.getPrintPPCPL().drawText(20, 110, codes[0] + " " + codes[1] + " " + codes[2], 4, 0, 0, false, false);
                    // A fourth part of up to 4 characters prints large at x=400. A longer one is
                    // split into the first 4 and the remainder on two smaller lines. For example,
                    // "12345" prints "1234" at y=110 and "5" at y=140.
                    if (codes[3].length() <= 4) {
                        CSPrintFactory.getPrintPPCPL().drawText(400, 110, codes[3], 4, 0, 0, false, false);
                    } else {
                        CSPrintFactory.getPrintPPCPL().drawText(430, 110, codes[3].substring(0, 4), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(430, 140, codes[3].substring(4, codes[3].length()), 2, 0, 1, false, false);
                    }
                }
                //集包地
                CSPrintFactory.getPrintPPCPL().drawText(80, 175, printBean.getJbAddress(), 4, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(30, 190, "集", 3, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 175, 70, 230);
                //收件人
                CSPrintFactory.getPrintPPCPL().drawText(80, 250, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
                //收件人地址
                CSPrintFactory.getPrintPPCPL().drawText(80, 295, sendAddressOne, 2, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 325, sendDetailAddress, 2, 0, 1, false, false);
                //寄件方地址
                CSPrintFactory.getPrintPPCPL().drawText(20, 415, "寄", 4, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 410, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 3, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 455, sendAddressTwo, 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(80, 500, receiverAddress, 2, 0, 0, false, false);
                //条码
                if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
                    // Longer waybill numbers start further left: 12 characters at x=80, 13 at
                    // x=40, any other length at x=10. An empty or null number skips the barcode
                    // only; the text calls above and below still receive it.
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
                CSPrintFactory.getPrintPPCPL().drawText(5, 735, "金额：" + printBean.getTranFee() + "元    重量：" + printBean.getGoodsWeight() + printBean.getGoodsUnit(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 760, "月结编号：" + printBean.getMonthNumber(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 785, "业务员：" + printBean.getCourierNumber(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 810, "打印时间：" + printBean.getPrintTime() + "（第" + printBean.getPrintNumber() + "次）", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(420, 710, "示例公众号 一键下单", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawQrCode(445, 740, "https://order.example/Order/OrderN", 0, 3, 20);
                CSPrintFactory.getPrintPPCPL().drawText(10, 865, "签收人/时间：", 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(10, 890, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(10, 915, "全国统一客服热线：40000", 1, 0, 0, false, false);
                //已验视
                CSPrintFactory.getPrintPPCPL().drawText(445, 885, "已验视", 2, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawBox(2, 425, 880, 550, 915);
                //备注信息
                if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                    // Remarks under 30 characters print on one line. Longer ones break at 30 and
                    // put the whole rest on a second line at y=955, with no length limit. A
                    // 45-character remark prints 30 and then 15.
                    if (printBean.getWayBillRemark().length() < 30) {
                        CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);
                    } else {
                        CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(5, 955, printBean.getWayBillRemark().substring(30, printBean.getWayBillRemark().length()), 1, 0, 0, false, false);
                    }
                }
                // The draw calls above only lay out the page, and nothing is printed until this
                // call. Any exception before it means no label is printed.
                CSPrintFactory.getPrintPPCPL().print(0, 1);
                return true;
            } catch (Exception e) {
                // Every failure is reported as false and logged, including missing assets, null
                // bean fields and bad substrings.
                Log.i("error", "打印失败：" + e.getMessage());
                return false;
            }
        }
    }
}
