package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;

import java.io.InputStream;

/**
 * 打印模板
 */
public class QrPrintTemplate {

    /**
     * Draws one 576 by 1000 label and prints it. Returns true only when print() is reached without
     * an exception, and false when the printer reports cover open or no paper, or when any step
     * throws, such as a missing asset or a null address.
     */
    public static boolean printOneUnited380(Context context, PrintBean bean, boolean isMPrint) {
        // The status is read twice, once per check. Either "CoverOpened" or "NoPaper" returns
        // before the page is set up, so nothing is drawn.
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        boolean result = false;
        try {
            int w = 576;
            int l = 1000;

            //判断地址是否大于1行
            String shouJianRen = bean.getReceiverAddress();
            String shouJianRenOne = "";
            String shouJianRenTwo = "";
            int maxL = 19;
            // The address is cut into at most two lines of 19 chars, and anything past 38 is
            // dropped. E.g. 45 chars gives 0-18 and 19-37, and 25 chars gives 0-18 and 19-24. With
            // 19 or fewer the second line stays empty but is still drawn.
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
            // Same two-line, 19-char rule as the receiver address.
            if (jiaJianRen.length() > l2 * 2) {
                jiaJianRenOne = jiaJianRen.substring(0, l2);
                jiaJianRenTwo = jiaJianRen.substring(l2, l2 * 2);
            } else if (l2 < jiaJianRen.length() && jiaJianRen.length() <= l2 * 2) {
                jiaJianRenOne = jiaJianRen.substring(0, l2);
                jiaJianRenTwo = jiaJianRen.substring(l2, jiaJianRen.length());
            } else {
                jiaJianRenOne = jiaJianRen;
            }

            // The page must be set up before any draw call, so the status check and address
            // splitting come first.
            QrFactory.getPrintPPCPL().pageSetup(w, l);

            // 加载sto logo
            if (isMPrint) {
                /** 解析成流 */
                InputStream is = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    // The logo is drawn only when isMPrint is set and the asset decodes; otherwise
                    // the label is printed without it.
                    QrFactory.getPrintPPCPL().drawGraphic(5, 15, bitmap.getWidth(), bitmap.getHeight(), bitmap);
                }
            }

            // Every branch below assigns this stream, so it is always set before it is decoded.
            // Each branch also draws the pickup code at y 40. The "到付" and "代收" types add the
            // amount at y 10 above it.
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
                // For products other than "国际件" and "生鲜", this order source is checked before pay
                // type. It prints the source order id at y 40 in place of the pickup code.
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

            InputStream nextIs = context.getResources().getAssets().open("receiver.jpg");
            Bitmap nextBitmap = BitmapFactory.decodeStream(nextIs);
            // The pay-type image is decoded only after the branches have chosen it, and is drawn
            // at the top right next to the pickup code text.
            Bitmap payTypeNameBitmap = BitmapFactory.decodeStream(payTypeName);
            QrFactory.getPrintPPCPL().drawGraphic(450, 15, payTypeNameBitmap.getWidth(), payTypeNameBitmap.getHeight(), payTypeNameBitmap);
            QrFactory.getPrintPPCPL().drawGraphic(20, 250, nextBitmap.getWidth(), nextBitmap.getHeight(), nextBitmap);

            /** 横线100，160，240，395，530，700，805 */
            QrFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);
            QrFactory.getPrintPPCPL().drawLine(1, 0, 805, 576, 805, false);

            QrFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(280, 960, bean.getWayBillNumber(), 1, 0, 1, false, false);

            QrFactory.getPrintPPCPL().drawText(15, 110, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(15, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 790, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(570, 780, bean.getWayBillNumber(), 1, 3, 1, false, false);

            // The code is split on single spaces. With fewer than four parts the whole string is
            // printed unchanged. Otherwise the first three parts go left in font 4 and the fourth
            // at x 400. A fourth part over 4 chars is split across y 110 and y 140 in font 2, e.g.
            // "A B C 12345" gives "A B C", "1234" and "5". Parts after the fourth are not printed.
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

            if (!TextUtils.isEmpty(bean.getWayBillNumber())) {
                // Longer numbers start further left on the 576 width: 12 chars at x 80, 13 at x
                // 40, and any other length at x 10. An empty number draws no barcode.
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
            QrFactory.getPrintPPCPL().drawText(5, 735, "金额：" + bean.getTranFee() + "元    重量：" + bean.getGoodsWeight() + bean.getGoodsUnit(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(250, 760, "月结编号：" + bean.getMonthNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 760, "业务员：" + bean.getCourierNumber(), 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(5, 785, "打印时间：" + bean.getPrintTime() + "（第" + bean.getPrintNumber() + "次）", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 815, "签收人/时间：", 1, 0, 1, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 840, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawText(10, 865, "全国统一客服热线：400-000-0000", 1, 0, 0, false, false);

            //如果来源是“快手”，就需要在面单左下方打印图标
            if (!TextUtils.isEmpty(bean.getOrderSource()) && bean.getOrderSource().contains("快手")) {
                InputStream isKuaishou = context.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap bitmapKuaishou = BitmapFactory.decodeStream(isKuaishou);
                QrFactory.getPrintPPCPL().drawGraphic(0, 900, bitmapKuaishou.getWidth(), bitmapKuaishou.getHeight(), bitmapKuaishou);
            }

            QrFactory.getPrintPPCPL().drawText(445, 885, "已验视", 2, 0, 0, false, false);
            QrFactory.getPrintPPCPL().drawBox(2, 425, 880, 550, 915);
            // 备注
            if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                // A remark under 30 chars prints on one line. At 30 or more it is split at index
                // 30, and the rest goes on y 910 with no further length limit.
                if (bean.getWayBillRemark().length() < 30) {
                    QrFactory.getPrintPPCPL().drawText(10, 890, "备注：" + bean.getWayBillRemark(), 1, 0, 0, false, false);
                } else {
                    QrFactory.getPrintPPCPL().drawText(10, 890, "备注：" + bean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(10, 910, bean.getWayBillRemark().substring(30, bean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }

            // print() runs only after every element is drawn. An exception earlier means nothing
            // is printed and result stays false.
            QrFactory.getPrintPPCPL().print(0, 1);
            result = true;
        } catch (Exception ex) {
            // 打印异常
            Log.i("error", "打印失败：" + ex.getMessage());
            result = false;
        }
        return result;
    }
}
