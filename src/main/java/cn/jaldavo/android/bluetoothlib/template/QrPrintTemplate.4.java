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
import java.io.InputStream;
import java.util.ArrayList;

public class QrPrintTemplate {
    /**
     * Builds one complete label as an ordered list of printer commands and sends it in a single
     * call. Returns true only if every step and the send finish without an exception. Any failure
     * is logged and returns false.
     */
    public static boolean print488And588(Context pContext, PrintBean bean, boolean printLogo) {
        try {
            long startTimeMillis = System.currentTimeMillis();

            String threeCode = bean.getThreeCode();
            // Default of two empty tokens keeps the watermark empty when there is no three-code.
            // Only the second space-separated token is used, so "A B" gives the watermark "B".
            String[] split = {"", ""};
            if (!TextUtils.isEmpty(threeCode)) {
                split = threeCode.split(" ");
            }
            String waterMark = "";
            // A three-code without a space splits into one token, so no watermark is printed.
            if (split.length > 1) {
                waterMark = split[1];
            }
            //--------------------------------------------------------打印内容-------------------------------------------//

            ArrayList data = new ArrayList();

            // These ten zero bytes are queued first so they are sent ahead of every page command.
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

            QiRuiCommand bwCmd = new QiRuiCommand();
            // The list order is the send order: page setup, then clearing the buffer, then
            // drawing, then the print command last.
            data.add(oneByte);
            data.add(bwCmd.QiRui_CreatePage(100, 180));
            data.add(bwCmd.QiRui_Direction(0, 0));
            data.add(bwCmd.QiRui_Cut(true));
            data.add(bwCmd.QiRui_SetGap(true));
            data.add(bwCmd.QiRui_Speed(5));
            data.add(bwCmd.QiRui_Density(13));
            //清除缓冲区
            data.add(bwCmd.QiRui_Cls());
            if (printLogo) {
                //打印图片
                InputStream openPayLogo = pContext.getResources().getAssets().open("logo_sto_print.png");
                Bitmap logoBitmap = BitmapFactory.decodeStream(openPayLogo);

                // The same logo bitmap is drawn twice, at y 10 and at y 900.
                data.add(bwCmd.QiRui_DrawPic(15, 10, logoBitmap));

                data.add(bwCmd.QiRui_DrawPic(15, 900, logoBitmap));

            }

            Log.i("tag", "水印：" + waterMark);
            if (!TextUtils.isEmpty(waterMark)) {
                data.add(bwCmd.QiRui_DrawPic(250, 280, WaterMarkUtil.getWaterMarkBitmap(waterMark.toUpperCase())));
            }

            //绘制右上角图片
            AssetManager assetManager = pContext.getResources().getAssets();
            Bitmap bt = null;

            // 运费
            String tranFee = bean.getTranFee();
            // 付款方式
            String payType = bean.getPayType();

            data.add(bwCmd.QiRui_Text(580, 740, "TSS24.BF2", 0, 1, 1, "收件人签字："));
            InputStream deskLogo = null;

            // Product type is checked before pay type. International and fresh goods pick their
            // own images whatever the other branches would choose. Unknown pay types fall back to
            // the standard image.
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
                    // Collect-on-delivery and collection labels also print the amount beside the
                    // image, for example "到付金额: 12元".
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

            // Drawn once after the branches, so every branch above must assign bt.
            data.add(bwCmd.QiRui_DrawPic(620, 15, bt));


            //绘制上联矩形框
            data.add(bwCmd.QiRui_DrawBox(5, 5, 780, 870, 3, 0));

            //绘制水平线条
            data.add(bwCmd.QiRui_DrawLine(10, 80, 770, 2, 0));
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
            data.add(bwCmd.QiRui_Text(20, 185, "TSS24.BF2", 0, 2, 2, true, "集"));
            data.add(bwCmd.QiRui_Text(110, 185, "TSS24.BF2", 0, 2, 2, true, bean.getJbAddress()));
            //绘制送件地址
            data.add(bwCmd.QiRui_Text(25, 315, "TSS24.BF2", 0, 2, 2, true, "收"));
            data.add(bwCmd.QiRui_Text(90, 270, "TSS24.BF2", 0, 1, 1, true, bean.getReceiveName() + "   " + bean.getReceivePhoneNumber()));
            String receiverAddress = bean.getReceiverAddress();

            // The receiver and sender addresses are read once and reused in both the upper and
            // lower parts of the label.
            data.add(bwCmd.QiRui_Textbox(90, 310, "TSS32.BF2", 0, true, 1, 1, 640, 35, receiverAddress));

            //绘制寄件地址
            data.add(bwCmd.QiRui_Text(25, 500, "TSS24.BF2", 0, 2, 2, true, "寄"));
            data.add(bwCmd.QiRui_Text(90, 470, "TSS24.BF2", 0, 1, 1, true, bean.getSendName() + "   " + bean.getSendPhoneNumber()));
            String sendAddress = bean.getSendAddress();
            data.add(bwCmd.QiRui_Textbox(90, 500, "TSS24.BF2", 0, false, 1, 1, 640, 25, sendAddress));


            //绘制条形码
            data.add(bwCmd.QiRui_DrawBar(110, 610, 0, 90, 4, 0, 5, bean.getWayBillNumber()));

            data.add(bwCmd.QiRui_Text(110, 780, "TSS16.BF2", 0, 1, 1, "取件码"));
            data.add(bwCmd.QiRui_Text(30, 750, "TSS24.BF2", 0, 1, 1, true, bean.getPieceCode()));

            data.add(bwCmd.QiRui_Text(115, 850, "TSS16.BF2", 0, 1, 1, "业务员"));
            data.add(bwCmd.QiRui_Text(30, 820, "TSS24.BF2", 0, 1, 1, true, bean.getCourierNumber()));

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
            data.add(bwCmd.QiRui_DrawQRCode(585, 1000, 3, 0, 4, qrStr));

            // 收件人
            data.add(bwCmd.QiRui_Text(30, 1045, "TSS24.BF2", 0, 1, 1, true, "收"));
            data.add(bwCmd.QiRui_Text(80, 1000, "TSS24.BF2", 0, 1, 0, true, bean.getReceiveName() + "   " + bean.getReceivePhoneNumber()));
            data.add(bwCmd.QiRui_Textbox(80, 1035, "TSS24.BF2", 0, true, 1, 1, 470, 30, receiverAddress));

            // 寄件人
            data.add(bwCmd.QiRui_Text(30, 1180, "TSS24.BF2", 0, 1, 1, true, "寄"));
            data.add(bwCmd.QiRui_Text(80, 1130, "TSS24.BF2", 0, 1, 0, bean.getSendName() + "   " + bean.getSendPhoneNumber()));
            data.add(bwCmd.QiRui_Textbox(80, 1165, "TSS24.BF2", 0, false, 1, 1, 470, 25, sendAddress));

            data.add(bwCmd.QiRui_Textbox(570, 1245, "TSS24.BF2", 0, true, 1, 1, 180, 30, true, "已验视"));
            data.add(bwCmd.QiRui_Text(30, 1240, "TSS24.BF2", 0, 1, 1, true, "备注: "));
            // A null or empty remark is printed as an empty string.
            String remark = TextUtils.isEmpty(bean.getRemark()) ? "" : bean.getRemark();
            data.add(bwCmd.QiRui_Textbox(90, 1240, "TSS24.BF2", 0, false, 0, 0, 460, 30, remark));

            data.add(bwCmd.QiRui_Text(30, 1360, "TSS24.BF2", 0, 1, 1, true, "运费: "));
            String fee;
            // Monthly accounts show the pay type and account number instead of a fee, for example
            // "月结-123". Other pay types print "12元" for a fee of "12". An empty fee or exactly "0"
            // prints blank.
            if ("月结".equals(bean.getPayType())) {
                fee = bean.getPayType() + "-" + bean.getMonthNumber();
            } else {
                fee = TextUtils.isEmpty(tranFee) || "0".equals(tranFee) ? "" : tranFee + "元";
            }
            data.add(bwCmd.QiRui_Text(100, 1360, "TSS24.BF2", 0, 1, 1, fee));
            data.add(bwCmd.QiRui_Text(30, 1390, "TSS24.BF2", 0, 1, 1, true, "物品: "));
            // For the generic types "物品" and "其它", the goods name is printed in place of the type.
            String goodsInfo = ("物品".equals(bean.getGoodsType()) || "其它".equals(bean.getGoodsType())) ? bean.getGoodsName() : bean.getGoodsType();
            data.add(bwCmd.QiRui_Text(100, 1390, "TSS24.BF2", 0, 1, 1, goodsInfo + " " + bean.getGoodsWeight() + "kg"));
            // Only the exact string "1" prints as authenticated. Null or any other value prints
            // "未实名".
            data.add(bwCmd.QiRui_Text(600, 1360, "TSS24.BF2", 0, 1, 1, true, "1".equals(bean.getIsAuth()) ? "已实名" : "未实名"));
            data.add(bwCmd.QiRui_Text(500, 1390, "TSS24.BF2", 0, 1, 1, false, bean.getOrderNumber()));
            //-------------------------------------------------------------------------------------------------------//

            data.add(bwCmd.QiRui_PrintPage(1));
            //调用打印机打印

            QRDeskFactory.getPrintPort().portSendCmd(data);

            Log.i("tag", "打印成功");

            return true;
        } catch (
                Exception e) {
            Log.i("tag", "打印异常：" + e.getMessage() + ";" + e.getLocalizedMessage() + ";" + e.getCause());
            e.printStackTrace();
        }

        return false;
    }

}
