package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.util.WaterMarkUtil;

import com.qr.QiRuiCommand;
import java.util.ArrayList;

public class CSPrintTemplate {

    /**
     * 打印 488、588 的通用模板
     */
    public static boolean print488And588(Context context, PrintBean printBean, boolean isSupportMark) {
        // Returns true only when every command was built and portSendCmd returned without
        // throwing; any exception, including a missing asset or a null printBean, is logged and
        // turns into false.
        boolean isSuccess = true;
        try {
            Long tsLong = System.currentTimeMillis();
            String markText = "";
            // The watermark text is the second space-separated token of the three-code, e.g. "123
            // AB 45" gives "AB". A null, empty or single-token code leaves markText empty, and no
            // watermark is drawn.
            String threeCodeStr = printBean.getThreeCode();
            if (!TextUtils.isEmpty(threeCodeStr)) {
                String[] threeCodeArray = threeCodeStr.split(" ");
                if (threeCodeArray.length > 1) {
                    markText = threeCodeArray[1];
                }
            }

            ArrayList<Object> data = new ArrayList();
            byte[] buffer = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
            QiRuiCommand qiruiPrintCommand = new QiRuiCommand();
            data.add(buffer);
            data.add(qiruiPrintCommand.QiRui_CreatePage(100, 180));//页，单位mm
            data.add(qiruiPrintCommand.QiRui_Direction(0, 0));
            data.add(qiruiPrintCommand.QiRui_Cut(true));
            data.add(qiruiPrintCommand.QiRui_SetGap(true));
            data.add(qiruiPrintCommand.QiRui_Speed(5));
            data.add(qiruiPrintCommand.QiRui_Density(13));
            data.add(qiruiPrintCommand.QiRui_Cls());
            if (isSupportMark) {
                final Bitmap bp_sto = BitmapFactory.decodeStream(context.getResources().getAssets().open("logo_sto_print.png"));
                data.add(qiruiPrintCommand.QiRui_DrawPic(15, 10, bp_sto));
                // The same logo is drawn twice, once at the top of the upper copy and once at y
                // 900, above the lower box.
                data.add(qiruiPrintCommand.QiRui_DrawPic(15, 900, bp_sto));
            }
            Log.i("tag", "水印：" + markText);
            if (!TextUtils.isEmpty(markText)) {
                // The watermark is upper-cased before it is rendered, so "ab" prints as "AB".
                Bitmap waterMarkBitmap = WaterMarkUtil.getWaterMarkBitmap(markText.toUpperCase());
                data.add(qiruiPrintCommand.QiRui_DrawPic(250, 280, waterMarkBitmap));
            }
            AssetManager manager = context.getResources().getAssets();
            // 标识 -- 上部右侧logo + 收件人签名
            String tranFee = printBean.getTranFee();//费用
            String payType = printBean.getPayType();//支付方式
            Bitmap bp = null;
            data.add(qiruiPrintCommand.QiRui_Text(580, 740, "TSS24.BF2", 0, 1, 1, "收件人签字："));
            // The top-right badge depends first on the product type and then on the pay type. For
            // 到付 and 代收 the amount is also printed at (350, 35). Any other pay type gets the same
            // badge as 现付/月结.
            if ("国际件".equals(printBean.getProductType()))  //国际件
            {

                if ("特惠产品".equals(printBean.getFastProductType()))  //特惠产品
                {
                    bp = BitmapFactory.decodeStream(manager.open("desk_gith.jpg"));
                } else {
                    bp = BitmapFactory.decodeStream(manager.open("desk_gibk.jpg"));
                }
            } else if ("生鲜".equals(printBean.getProductType()))  //生鲜
            {
                if ("现付".equals(payType) || "月结".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("shenxian_big.jpg"));
                } else if ("到付".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("sxdf_big.jpg"));
                    String amount = printBean.getAmount();
                    data.add(qiruiPrintCommand.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "到付金额: " + amount + "元"));
                } else if ("代收".equals(payType)) {
                    bp = BitmapFactory.decodeStream(manager.open("sxds_big.jpg"));
                    String amount = printBean.getAmount();
                    data.add(qiruiPrintCommand.QiRui_Text(350, 35, "TSS24.BF2", 0, 0, 0, "代收金额: " + amount + "元"));
                } else {
                    bp = BitmapFactory.decodeStream(manager.open("shenxian_big.jpg"));
                }
            } else {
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

            data.add(qiruiPrintCommand.QiRui_DrawPic(620, 15, bp));
            // The upper copy sits inside the box from y 5 to 870. The horizontal rules split it
            // into rows at 80, 165, 250, 450, 600 and 730.
            data.add(qiruiPrintCommand.QiRui_DrawBox(5, 5, 780, 870, 3, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 80, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 165, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 250, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 450, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 600, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 730, 770, 2, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 870, 770, 3, 0));

            // This is the vertical rule from y 165 to 600 (165 + 435), separating the 集/收/寄 label
            // column from the content.
            data.add(qiruiPrintCommand.QiRui_DrawLine(80, 165, 1, 435, 0));
            // The rules at x 165 and 565 split the bottom row (y 730 to 880) into pickup/courier,
            // the signature notice, and the signature cell.
            data.add(qiruiPrintCommand.QiRui_DrawLine(165, 730, 2, 150, 0));
            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 800, 155, 2, 0));

            data.add(qiruiPrintCommand.QiRui_DrawLine(565, 730, 2, 150, 0));
            //面单头部
            data.add(qiruiPrintCommand.QiRui_Text(110, 90, "TSS24.BF2", 0, 3, 3, true, printBean.getThreeCode()));

            data.add(qiruiPrintCommand.QiRui_Text(20, 185, "TSS24.BF2", 0, 2, 2, true, "集"));

            data.add(qiruiPrintCommand.QiRui_Text(110, 185, "TSS24.BF2", 0, 2, 2, true, printBean.getJbAddress()));

            data.add(qiruiPrintCommand.QiRui_Text(25, 315, "TSS24.BF2", 0, 2, 2, true, "收"));

            data.add(qiruiPrintCommand.QiRui_Text(90, 270, "TSS24.BF2", 0, 1, 1, true, printBean.getReceiveName() + "   " + printBean.getReceivePhoneNumber()));//无换行
            String receiveAddress = printBean.getReceiverAddress();
            // The receiver address uses the larger TSS32 font with line height 35; the sender
            // address below uses TSS24 with line height 25.
            data.add(qiruiPrintCommand.QiRui_Textbox(90, 310, "TSS32.BF2", 0, true, 1, 1, 640, 35, receiveAddress));

            data.add(qiruiPrintCommand.QiRui_Text(25, 500, "TSS24.BF2", 0, 2, 2, true, "寄"));

            data.add(qiruiPrintCommand.QiRui_Text(90, 470, "TSS24.BF2", 0, 1, 1, true, printBean.getSendName() + "   " + printBean.getSendPhoneNumber()));//无换行
            String sendAddress = printBean.getSendAddress();
            data.add(qiruiPrintCommand.QiRui_Textbox(90, 500, "TSS24.BF2", 0, false, 1, 1, 640, 25, sendAddress));
            //快递子单号
            data.add(qiruiPrintCommand.QiRui_DrawBar(110, 610, 0, 90, 4, 0, 5, printBean.getWayBillNumber()));
            data.add(qiruiPrintCommand.QiRui_Text(110, 780, "TSS16.BF2", 0, 1, 1, "取件码"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(30, 750, "TSS24.BF2", 0, 1, 1, true, printBean.getPieceCode()));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(115, 850, "TSS16.BF2", 0, 1, 1, "业务员"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(30, 820, "TSS24.BF2", 0, 1, 1, true, printBean.getCourierNumber()));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 740, "TSS16.BF2", 0, 1, 1, "快件送达收件人地址，经收件人或者收件人（寄件人）"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 760, "TSS16.BF2", 0, 1, 1, "允许的代收人签字，视为送达。您的签字代表您已验收"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 780, "TSS16.BF2", 0, 1, 1, "此包裹，并已确认商品信息无误、包装完好、没有划痕"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 800, "TSS16.BF2", 0, 1, 1, "破损等表面质量问题。"));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(175, 830, "TSS24.BF2", 0, 1, 1, "打印时间: " + printBean.getPrintTime()));//无换行

            // A second, smaller waybill barcode sits in the gap between the upper copy and the
            // lower box, which starts at y 990.
            data.add(qiruiPrintCommand.QiRui_DrawBar(500, 905, 0, 50, 2, 0, 2, printBean.getWayBillNumber()));


            // The lower copy repeats the receiver and sender in text boxes only 470 wide, because
            // the QR code occupies the column right of x 570.
            data.add(qiruiPrintCommand.QiRui_DrawBox(5, 990, 780, 1430, 3, 0));

            data.add(qiruiPrintCommand.QiRui_DrawLine(70, 990, 2, 240, 0));

            data.add(qiruiPrintCommand.QiRui_DrawLine(570, 990, 2, 240, 0));

            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 1120, 560, 2, 0));

            data.add(qiruiPrintCommand.QiRui_DrawLine(10, 1230, 775, 2, 0));

            data.add(qiruiPrintCommand.QiRui_DrawQRCode(585, 1000, 3, 0, 4, "https://wechat.example"));
            data.add(qiruiPrintCommand.QiRui_Text(30, 1045, "TSS24.BF2", 0, 1, 1, true, "收"));

            data.add(qiruiPrintCommand.QiRui_Text(80, 1000, "TSS24.BF2", 0, 1, 0, true, printBean.getReceiveName() + "   " + printBean.getReceivePhoneNumber()));//无换行
            data.add(qiruiPrintCommand.QiRui_Textbox(80, 1035, "TSS24.BF2", 0, true, 1, 1, 470, 30, receiveAddress));
            data.add(qiruiPrintCommand.QiRui_Text(30, 1180, "TSS24.BF2", 0, 1, 1, true, "寄"));

            data.add(qiruiPrintCommand.QiRui_Text(80, 1130, "TSS24.BF2", 0, 1, 0, printBean.getSendName() + "   " + printBean.getSendPhoneNumber()));//无换行
            data.add(qiruiPrintCommand.QiRui_Textbox(80, 1165, "TSS24.BF2", 0, false, 1, 1, 470, 25, sendAddress));
            //备注、运费
            data.add(qiruiPrintCommand.QiRui_Textbox(570, 1245, "TSS24.BF2", 0, true, 1, 1, 180, 30, true, "已验视"));
            data.add(qiruiPrintCommand.QiRui_Text(30, 1240, "TSS24.BF2", 0, 1, 1, true, "备注: "));
            // A null or empty remark is passed as "".
            data.add(qiruiPrintCommand.QiRui_Textbox(90, 1240, "TSS24.BF2", 0, false, 0, 0, 460, 30, TextUtils.isEmpty(printBean.getRemark()) ? "" : printBean.getRemark()));
            data.add(qiruiPrintCommand.QiRui_Text(30, 1360, "TSS24.BF2", 0, 1, 1, true, "运费: "));
            String tranFeeStr = "";
            // For 月结 the fee cell shows "月结-" plus the month number, whatever the fee. Otherwise
            // the fee is shown only when it is non-empty and not "0", e.g. "12" prints as "12元".
            if ("月结".equals(printBean.getPayType())) {
                tranFeeStr = printBean.getPayType() + "-" + printBean.getMonthNumber();
            } else if (!TextUtils.isEmpty(tranFee) && !"0".equals(tranFee)) {
                tranFeeStr = tranFee + "元";
            }
            data.add(qiruiPrintCommand.QiRui_Text(100, 1360, "TSS24.BF2", 0, 1, 1, tranFeeStr));//无换行
            data.add(qiruiPrintCommand.QiRui_Text(30, 1390, "TSS24.BF2", 0, 1, 1, true, "物品: "));
            // Falls back to the goods name when the type is the generic "物品" or "其它"; any other
            // type, including null, is printed as is.
            String goodName = !"物品".equals(printBean.getGoodsType()) && !"其它".equals(printBean.getGoodsType()) ? printBean.getGoodsType() : printBean.getGoodsName();
            data.add(qiruiPrintCommand.QiRui_Text(100, 1390, "TSS24.BF2", 0, 1, 1, goodName + " " + printBean.getGoodsWeight() + "kg"));//无换行
            // Only the exact string "1" counts as real-name verified; null or any other value
            // prints 未实名.
            data.add(qiruiPrintCommand.QiRui_Text(600, 1360, "TSS24.BF2", 0, 1, 1, true, "1".equals(printBean.getIsAuth()) ? "已实名" : "未实名"));
            data.add(qiruiPrintCommand.QiRui_Text(500, 1390, "TSS24.BF2", 0, 1, 1, false, printBean.getOrderNumber()));
            // This must stay the last command added, because every drawing command before it
            // belongs to this page.
            data.add(qiruiPrintCommand.QiRui_PrintPage(1));

            // All commands go to the port in this one call, so an exception anywhere above means
            // nothing at all is sent to the printer.
            QRDeskFactory.getPrintPort().portSendCmd(data);
            Log.i("tag", "打印成功");
        } catch (Exception e) {
            Log.i("tag", "打印异常：" + e.getMessage() + ";" + e.getLocalizedMessage() + ";" + e.getCause());
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }
}
