package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.ReceiverAbroadPrintInfo;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;

import java.io.InputStream;

/**
 * Lays out and prints waybill labels: the address lines, barcodes, text blocks and images.
 */
public class CSPrintTemplate {

    /**
     * Prints a three-part waybill label on a 586 x 1400 page.
     * @param bean
     * @param isFbillNo whether the logo is drawn
     * @return false when the cover is open, the paper is out or printing fails
     */
    public static boolean printNewCC3(Context context, PrintBean bean, boolean isFbillNo) {
        // The status is read twice, so the two checks may see different replies. When either one
        // reports the cover open or no paper, nothing is drawn and the method returns false.
        if (!"CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus()) && !"NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
            try {
                //收件人地址行
                String address1 = "";  //收件人地址行1
                String address2 = "";  //收件人地址行2
                String receiverAddress = bean.getReceiverAddress();
                if ((receiverAddress.length() > 38)) {
                    address1 = receiverAddress.substring(0, 19);
                    address2 = receiverAddress.substring(19, 38);
                } else if ((19 < receiverAddress.length()) && (receiverAddress.length() <= 38)) {
                    address1 = receiverAddress.substring(0, 19);
                    address2 = receiverAddress.substring(19, receiverAddress.length());
                } else
                    address1 = receiverAddress;


                //寄件人地址行
                String address3 = "";  //寄件人地址行3
                String address4 = "";  //寄件人地址行4
                String sendAddress = bean.getSendAddress();
                // Sender address uses the same rule as the receiver: two 19-char lines, with
                // anything past 38 chars dropped.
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
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 135, 556, 135, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 200, 576, 200, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 355, 576, 355, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 510, 576, 510, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 240, 510, 240, 605, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 750, 420, 750, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 830, 420, 830, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 920, 420, 920, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1060, 556, 1060, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1210, 576, 1210, false);
                CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 1335, 576, 1335, false);
                // 2.	单号
                CSPrintFactory.getPrintPPCPL().drawText(50, 0, bean.getWayBillNumber(), 1, 0, 1, false
                        , false);
                CSPrintFactory.getPrintPPCPL().drawText(245, 0, bean.getWayBillNumber(), 1, 0, 1, false,
                        false);
                CSPrintFactory.getPrintPPCPL().drawText(50, 1380, bean.getWayBillNumber(), 1, 0, 1, false
                        , false);
                CSPrintFactory.getPrintPPCPL().drawText(245, 1380, bean.getWayBillNumber(), 1, 0,
                        1, false, false);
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


                // The logo is drawn at two places only when isFbillNo is set and the asset
                // decodes. A null decode just skips the logo.
                if (isFbillNo) {
                    // sto logo
                    InputStream logo_print = context.getResources().getAssets().open("logo_sto_print.png");
                    Bitmap logo_print_bit = BitmapFactory.decodeStream(logo_print);
                    if (logo_print_bit != null) {
                        CSPrintFactory.getPrintPPCPL().drawGraphic(5, 0, logo_print_bit.getWidth(),
                                logo_print_bit.getHeight(), logo_print_bit);
                        CSPrintFactory.getPrintPPCPL().drawGraphic(10, 1000, logo_print_bit.getWidth(),
                                logo_print_bit.getHeight(), logo_print_bit);
                    }
                }
                String payType = bean.getPayType();
                //商品类型图片
                InputStream product_xianfu;
                // Each branch assigns product_xianfu, so the stream is always set before decoding.
                // The amount line at y 0 is drawn only for 到付 and 代收. The Amazon branch prints the
                // source id instead of the pickup code.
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
                        product_xianfu = context.getResources().getAssets().open("sxdf_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 0, "到付金额:" +
                                bean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" +
                                        bean.getPieceCode(), 2, 0, 1, false, false);
                    } else if ("代收".equals(payType)) {
                        product_xianfu = context.getResources().getAssets().open("sxds_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 0, "代收金额:" + bean.getAmount(), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    } else {
                        product_xianfu = context.getResources().getAssets().open("shenxian_small.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(240, 30, "取件码:" + bean.getPieceCode(), 2, 0, 1, false, false);
                    }
                } else  {
                    if ("亚马逊".equals(bean.getOrderSource())){
                        product_xianfu = context.getResources().getAssets().open("ymx.jpg");
                        CSPrintFactory.getPrintPPCPL().drawText(210, 0,"亚马逊原订单号",1, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(210, 30,bean.getSourceId(),2, 0, 1, false, false);
                    }else{
                        //普通产品
                        //普通产品分4种情况  现付、月结、到付、代收
                        if ("现付".equals(payType)) {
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
                InputStream shou = context.getResources().getAssets().open("receiver.jpg");
                InputStream fa = context.getResources().getAssets().open("sender.jpg");
                InputStream pai = context.getResources().getAssets().open("pai.jpg");
                InputStream ke = context.getResources().getAssets().open("ke.jpg");
                InputStream fa_ = context.getResources().getAssets().open("sender_.jpg");
                Bitmap shou_bit = BitmapFactory.decodeStream(shou);
                Bitmap fa_bit = BitmapFactory.decodeStream(fa);
                Bitmap pai_bit = BitmapFactory.decodeStream(pai);
                // BitmapFactory.decodeStream returns null when a stream cannot be decoded. Unlike
                // the logo, these bitmaps are used without a null check. A failed decode therefore
                // throws at its drawGraphic call, and the method returns false.
                Bitmap product_xianfu_bit = BitmapFactory.decodeStream(product_xianfu);
                Bitmap ke_bit = BitmapFactory.decodeStream(ke);
                Bitmap fa_2 = BitmapFactory.decodeStream(fa_);
                //商品类型
                CSPrintFactory.getPrintPPCPL().drawGraphic(450, 0, product_xianfu_bit.getWidth(),
                        product_xianfu_bit.getHeight(),
                        product_xianfu_bit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(20,250,shou_bit.getWidth(), shou_bit.getHeight(), shou_bit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(538,119,pai_bit.getWidth(), pai_bit.getHeight(), pai_bit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(538,1044,fa_2.getWidth(), fa_2.getHeight(), fa_2);
                CSPrintFactory.getPrintPPCPL().drawGraphic(538,700,ke_bit.getWidth(), ke_bit.getHeight(), ke_bit);
                //联二
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 755, shou_bit.getWidth(),
                        shou_bit.getHeight(),
                        shou_bit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 840, fa_bit.getWidth(), fa_bit.getHeight(), fa_bit);
                //联三
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 1100, shou_bit.getWidth(), shou_bit.getHeight(), shou_bit);
                CSPrintFactory.getPrintPPCPL().drawGraphic(20, 1225, fa_bit.getWidth(), fa_bit.getHeight(), fa_bit);


                // 三段码
                String[] threeCodes = bean.getThreeCode().split(" ");
                // The three-segment code is split on single spaces. With fewer than 4 parts, the
                // raw string prints as one line. With 4 or more, parts 0-2 print at x 20, part 3
                // prints at the right, and any parts after index 3 are ignored.
                if(threeCodes.length < 4 ){
                    CSPrintFactory.getPrintPPCPL().drawText(20, 85, bean.getThreeCode(), 4, 0, 0, false,false);
                }else{
                    CSPrintFactory.getPrintPPCPL().drawText(20, 85, threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2], 4, 0, 0, false,false);
                    String  r4 = threeCodes[3];
                    if(r4.length()<=4){
                        CSPrintFactory.getPrintPPCPL().drawText(400, 85, r4, 4, 0, 0, false,false);
                    }else{
                        CSPrintFactory.getPrintPPCPL().drawText(430,85, r4.substring(0,4), 2, 0, 1, false, false);
                        CSPrintFactory.getPrintPPCPL().drawText(430,85+20, r4.substring(4,r4.length()), 2, 0, 1, false, false);
                    }
                }


                // 安心号码
                if (!TextUtils.isEmpty(bean.getSafePhone())) {
                    InputStream safephone = context.getResources().getAssets().open(
                            "icon_safe_phone.jpg");
                    Bitmap safephone_bit = BitmapFactory.decodeStream(safephone);

                    CSPrintFactory.getPrintPPCPL().drawGraphic(20, 205, safephone_bit.getWidth(),
                            safephone_bit.getHeight(),
                            safephone_bit);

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
                    // The barcode start x depends on the number length: 12 chars start at 80, 13
                    // chars at 40, and any other length at 10. An empty or null number skips the
                    // barcode, but the text and small barcodes below still receive it.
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
                CSPrintFactory.getPrintPPCPL().drawText(180, 475, bean.getWayBillNumber(), 3, 0, 1,
                        false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 520, "品名：" +
                        bean.getGoodsName(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 545, "金额：" +
                        bean.getTranFee() + "元", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 565, "重量：" +
                        bean.getGoodsWeight() + bean.getGoodsUnit(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(5, 585, "月结编号：" +
                        bean.getMonthNumber(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(250, 520, "签收人：", 1, 0, 1, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(250, 543, "签字代表已验收此包裹，请确认商品包装完好", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(250, 565, "业务员编号：" + bean
                        .getCourierNumber
                                () + " 第" + bean.getPrintNumber() + "次打印", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(250, 585, "打印时间：" + bean
                        .getPrintTime(), 1, 0, 0, false, false);
                if (!TextUtils.isEmpty(bean.getWayBillRemark())) {
                    // 备注超过30个字换行
                    if (bean.getWayBillRemark().length() < 30) {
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
                CSPrintFactory.getPrintPPCPL().drawText(80, 870, address3, 1, 0, 0, false, false); // 传入寄件人地址行1
                CSPrintFactory.getPrintPPCPL().drawText(80, 896, address4, 1, 0, 0, false, false); // 传入寄件人地址行2

                CSPrintFactory.getPrintPPCPL().drawText(15, 925, "重量：" +
                        bean.getGoodsWeight() + bean.getGoodsUnit() + "    " + "金额：" +
                        bean.getTranFee() + "元", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(385, 925, "已验视", 1, 0, 0, false,
                        false);
                // Draws the frame around the 已验视 text at x 385, y 925.
                CSPrintFactory.getPrintPPCPL().drawBox(2, 375, 920, 440, 945);
                CSPrintFactory.getPrintPPCPL().drawBarCode(470, 920, bean.getWayBillNumber(), 1,
                        true, 2, 55);

                // 竖排单号
                CSPrintFactory.getPrintPPCPL().drawText(460, 730, bean.getWayBillNumber(), 2, 3,
                        1, false, false);

                CSPrintFactory.getPrintPPCPL().drawBarCode(290, 990, bean.getWayBillNumber(), 1,
                        false, 2, 35);
                CSPrintFactory.getPrintPPCPL().drawText(330, 1035, bean.getWayBillNumber(), 2, 0,
                        0, false, false);

                // International items with abroad info print the abroad name and address on the
                // third part, and the safe phone is not shown there. An international item with
                // null abroad info falls to the else branch and prints the domestic receiver
                // fields.
                if ("国际件".equals(bean.getProductType()) && null != bean
                        .getReceiverAbroadInfo()) {// 国际件不使用安心号码

                    ReceiverAbroadPrintInfo receiverInfo = bean.getReceiverAbroadInfo();
                    //收件人地址（国家 城市 街道门牌号）
                    String receiverAbroadAddress = receiverInfo.getCountry() + " " + receiverInfo.getCity() + " " + receiverInfo.getAddress();
                    //收件人地址行1
                    String rAbroadAddress1 = "";
                    //收件人地址行2
                    String rAbroadAddress2 = "";
                    if ((receiverAbroadAddress.length() > 38)) {
                        rAbroadAddress1 = receiverAbroadAddress.substring(0, 38);
                        rAbroadAddress2 = receiverAbroadAddress.substring(38, receiverAbroadAddress
                                .length
                                        ());
                    } else
                        rAbroadAddress1 = receiverAbroadAddress;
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


                    // Here the safe phone sits between the name line at y 1080 and the address
                    // lines at 1140 and 1170.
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
                CSPrintFactory.getPrintPPCPL().drawText(80, 1255, address3, 2, 0, 0, false, false); // 传入寄件人地址行1
                CSPrintFactory.getPrintPPCPL().drawText(80, 1285, address4, 2, 0, 0, false, false); // 传入寄件人地址行2


                // 数据区域中 成功标签的内容
                CSPrintFactory.getPrintPPCPL().drawText(15, 1345, "重量：" +
                        bean.getGoodsWeight() + bean.getGoodsUnit(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(15, 1365, "金额：" + bean.getTranFee() + "元", 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(160, 1345, "品名：" + bean.getGoodsName(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(160, 1365, "下单时间：" + bean.getOrderDate(), 1, 0, 0, false, false);
                CSPrintFactory.getPrintPPCPL().drawText(435, 1345, "已验视", 2, 0, 0, false, false);
                // Draws the frame around the 已验视 text at x 435, y 1345.
                CSPrintFactory.getPrintPPCPL().drawBox(2, 415, 1340, 540, 1375);

                // 开始打印
                CSPrintFactory.getPrintPPCPL().print(0, 1);
                // True means every call above returned without throwing. It does not mean the
                // printer reported success.
                return true;
            } catch (Exception e) {
                // Any exception lands here, such as an asset that fails to open or a null bean
                // field. The page may already hold some drawn items when this happens.
                Log.i("error","打印失败："+e.getMessage());
                return false;

            }
        }
        return false;

    }

}
