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
 * Lays out a single-part CC3 label through the printer returned by CSPrintFactory.getPrintPPCPL(),
 * with all coordinates given in that printer's page units.
 */
public class CSPrintTemplate {

    /**
     * 单联一张CC3
     * @param bean PrintBean
     * @return boolean
     */
    public static boolean printOneUnitedCC3(Context context, PrintBean bean, boolean isShowLogo){
        // This check comes before any page setup, so a printer with its cover open or no paper
        // gets nothing drawn and the method returns false.
        if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            return false;
        }
        try{
            String scrAddress = bean.getSendAddress();
            String scrSub1 = "";
            String scrSub2 = "";
            // The address is cut into at most two 19-character lines, and characters past 38 are
            // never printed. For example, 45 characters give 0–18 and 19–37, and 38–44 are
            // dropped. 25 characters give 19 and 6. Nineteen or fewer leave the second line as an
            // empty string. A null address throws inside the try, so the method returns false.
            if (scrAddress.length()>38){
                scrSub1 = scrAddress.substring(0, 19);
                scrSub2 = scrAddress.substring(19, 38);
            }else if (19<scrAddress.length() && scrAddress.length()<=38){
                scrSub1 = scrAddress.substring(0, 19);
                scrSub2 = scrAddress.substring(19, scrAddress.length());

            }else {
                scrSub1 = scrAddress;
            }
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

            // This sets a page 586 wide and 1000 tall. Every y coordinate below stays within
            // 0..1000, and the ruled lines span x 0..576.
            CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);
            InputStream in;
            if (isShowLogo){
                in = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bmp = BitmapFactory.decodeStream(in);
                if (bmp != null){
                    CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0, bmp.getWidth(), bmp.getHeight(), bmp);
                }
            }

            // Every branch below must open a badge image into in, because in is decoded
            // unconditionally afterwards. When isShowLogo is false nothing else assigns in, so a
            // branch that skipped it would not compile. The logo stream opened above is always
            // replaced here.
            String payType = bean.getPayType();
            String productType = bean.getProductType();
            String tag = bean.getExtendBizTags();
            if ("国际件".equals(productType)) {
                if ("特惠产品".equals(bean.getFastProductType())) {
                    in = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    in = context.getResources().getAssets().open("guojibk.jpg");
                }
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
                    // Payment types that carry an amount put it on y 0 above the pickup code on y
                    // 30. The other types print only the pickup code.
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
                // The order source is tested before the pay type, so a matching source overrides
                // every pay type. That branch prints the source id at x 210 instead of a pickup
                // code.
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
            // If a badge image fails to decode, getWidth throws and the method returns false
            // without printing.
            Bitmap deliveryBmp = BitmapFactory.decodeStream(in);

            CSPrintFactory.getPrintPPCPL().drawGraphic(420, 0, deliveryBmp.getWidth(), deliveryBmp.getHeight(), deliveryBmp);
            CSPrintFactory.getPrintPPCPL().drawGraphic(20, 280, tarBmp.getWidth(), tarBmp.getHeight(), tarBmp);
            // These horizontal rules split the label into bands. The text drawn later is
            // positioned to fall between them.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 85, 576, 85, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 145, 576, 145, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 225, 576, 225, false);

            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 400, 576, 400, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 490, 576, 490, false);
            // This vertical rule runs from y 660 to the page bottom at x 470, separating the
            // column that holds the barcode at x 510.
            CSPrintFactory.getPrintPPCPL().drawLine(1, 470, 660, 470, 1000, false);
            CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 660, 576, 660, false);

            CSPrintFactory.getPrintPPCPL().drawLine(1, 20, 770, 470, 770, false);
            CSPrintFactory.getPrintPPCPL().drawBarCode(510, 950, bean.getWayBillNumber(), 1, true, 2, 50);
            CSPrintFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(260, 960, bean.getWayBillNumber(), 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 110, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(15, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(570, 245, bean.getWayBillNumber(), 1, 3, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(500, 750, bean.getWayBillNumber(), 2, 3, 1, false, false);
            String item = bean.getThreeCode();
            // The split is on single spaces, so consecutive spaces produce empty tokens that still
            // count toward the four. With fewer than four tokens the whole string is printed
            // unchanged. Otherwise only tokens 0–3 are used and later ones are dropped. For
            // example, "A B C 12345" prints "A B C", then "1234" and "5".
            String[] itemStr = item.split(" ");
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
            CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 160,70,215);
            // The safe-phone icon and number are drawn only when a number is present. Otherwise
            // the band under y 225 holds no phone line.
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

            // The barcode's x offset depends only on length: 12 characters go to 80, 13 to 40, and
            // any other length, shorter ones included, to 10. An empty number skips the barcode,
            // but the number is still drawn as text below.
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
            CSPrintFactory.getPrintPPCPL().drawText(5, 670, "物品：" + bean.getGoodsName(), 1, 0, 0, false, false);
            // The unit is appended directly after the weight with no separator.
            CSPrintFactory.getPrintPPCPL().drawText(5, 695, "金额：" + bean.getTranFee() + "元    重量：" + bean.getGoodsWeight()+bean.getGoodsUnit(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(250, 720, "月结编号：" + bean.getMonthNumber(), 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(5, 720, "业务员：" + bean.getCourierNumber(), 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(5, 745, "打印时间：" + bean.getPrintTime() + "（第" + bean.getPrintNumber() + "次）", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 780, "签收人/时间：", 1, 0, 1, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 805, "您的签字代表您已验收此包裹，请仔细确认商品包装完好。", 1, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawText(10, 830, "全国统一客服热线：95543", 1, 0, 0, false, false);

            CSPrintFactory.getPrintPPCPL().drawText(365, 925, "已验视", 2, 0, 0, false, false);
            CSPrintFactory.getPrintPPCPL().drawBox(2, 340, 920,470,950);
            if (!TextUtils.isEmpty(bean.getWayBillRemark())){
                // The remark wraps once at 25 characters. The first 25 follow the label on y 855
                // and all the rest goes on y 875 with no further wrapping. For example, 40
                // characters give 25 and 15.
                if (bean.getWayBillRemark().length()<25){
                    CSPrintFactory.getPrintPPCPL().drawText(10, 855, "备注："+bean.getWayBillRemark(), 1, 0, 0, false, false);
                }else{
                    CSPrintFactory.getPrintPPCPL().drawText(10, 855, "备注：" + bean.getWayBillRemark().substring(0, 25), 1, 0, 0, false, false);
                    CSPrintFactory.getPrintPPCPL().drawText(10, 875, bean.getWayBillRemark().substring(25, bean.getWayBillRemark().length()), 1, 0, 0, false, false);
                }
            }
            // This uses a substring match, unlike the exact match on the order source above. Any
            // source containing the text gets the logo at y 880.
            if (!TextUtils.isEmpty(bean.getOrderSource()) && bean.getOrderSource().contains("快手")){
                InputStream kuaishouIn = context.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap kuaishouBmp = BitmapFactory.decodeStream(kuaishouIn);
                CSPrintFactory.getPrintPPCPL().drawGraphic(0, 880, kuaishouBmp.getWidth(), kuaishouBmp.getHeight(), kuaishouBmp);
            }
            // Print is reached only when every draw call above returned without throwing.
            CSPrintFactory.getPrintPPCPL().print(0, 1);
            return true;
        }catch(Exception e){
            Log.i("error", "打印失败：" + e.getMessage());
            return false;
        }
    }

}
