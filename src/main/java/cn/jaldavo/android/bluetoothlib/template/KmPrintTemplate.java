/*
 * Fills text label templates stored as app assets with data from a bean and sends them, with
 * bitmap overlays, to the printer through KMPrinterHelper. Each print method builds a HashMap from
 * placeholder keys to values, loads one template asset through inputStreamToByte, and replaces
 * every key in the decoded text. The filled text goes to printText, then images are placed with
 * Expanded, and Form and Print finish the page; every method keeps that call order. Every method
 * except print first calls getstatus and returns false on 2 or 6, and an exception inside its main
 * try block yields false instead of propagating.
 */
package cn.jaldavo.android.bluetoothlib.template;

import KMAndroidSDK.KMPrinterHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.bean.ReceiverAbroadPrintInfo;
import cn.jaldavo.android.bluetoothlib.bean.UserPrintBean;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description: 科脉的模板
 */

public class KmPrintTemplate {
    /**
     * Builds a label from the first template asset for a PrintBean and returns true once Print has
     * been issued. Unlike the other label methods, it does not query getstatus first. isWaterPrint
     * adds the logo bitmap at two positions before the form is closed. Any exception, including a
     * missing asset, is swallowed and reported as false.
     */
    public static boolean print(Context context, PrintBean printBean, boolean isWaterPrint) {
        try {
            // Maps each bracketed placeholder in the template to its replacement text; the map is
            // local, so nothing carries over between calls.
            HashMap<String, String> params = new HashMap<String, String>();

            //单号
            String waybillNo = StringUtils.isEmpty(printBean.getWayBillNumber()) ? " " : printBean.getWayBillNumber();

            //三段码
            String threeCode = StringUtils.isEmpty(printBean.getThreeCode()) ? " " : printBean.getThreeCode();

            //集包地名
            String jbAddress = StringUtils.isEmpty(printBean.getJbAddress()) ? " " : printBean.getJbAddress();

            //收件人信息
            String receiverName = StringUtils.isEmpty(printBean.getReceiveName()) ? " " : printBean.getReceiveName();

            //月结客户
            String monthNumber = StringUtils.isEmpty(printBean.getMonthNumber()) ? "无" : printBean.getMonthNumber();

            //快递员编号
            String courierNumber = StringUtils.isEmpty(printBean.getCourierNumber()) ? " " : printBean.getCourierNumber();

            //取件码
            String code = StringUtils.isEmpty(printBean.getPieceCode()) ? " " : printBean.getPieceCode();

            //货物名称
            String goodsName = StringUtils.isEmpty(printBean.getGoodsName()) ? " " : printBean.getGoodsName();

            //货物重量
            String goodsWeight = StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight() + "KG";

            //付款方式
            String payType = StringUtils.isEmpty(printBean.getPayType()) ? " " : printBean.getPayType() + ("月结".equals(printBean.getPayType()) ? "" : printBean.getTranFee() + "元");

            //实名
            String isAuth = StringUtils.isEmpty(printBean.getIsAuth()) ? " " : printBean.getIsAuth();
            // Only the exact string "0" maps to 否 and 未实名; any other value, including the
            // single-space default for a missing flag, prints 是 and 已实名.
            String isAuthText = "0".equals(isAuth) ? "否" : "是";
            String isAuthText2 = "0".equals(isAuth) ? "未实名" : "已实名";

            //收件人地址
            String address = printBean.getReceiverAddress();
            // Up to three lines for the receiver address, filled by the width-based split below;
            // lines that are not needed stay empty, so their placeholders are removed from the
            // text.
            String address1 = "";
            String address2 = "";
            String address3 = "";

            //寄件人地址
            String senderAddress = printBean.getSendAddress();
            String senderAddress1 = "";
            String senderAddress2 = "";
            String senderAddress3 = "";

            //收件人、寄件人地址按 13 字分行
            String senderReceiver11 = "";
            String senderReceiver12 = "";
            String senderReceiver13 = "";
            String senderReceiver14 = "";
            String senderReceiver15 = "";

            String senderReceiver21 = "";
            String senderReceiver22 = "";
            String senderReceiver23 = "";
            String senderReceiver24 = "";
            String senderReceiver25 = "";

            //每行字数，地址超过 36 字时改用大字号和更宽的行
            int first = 18;
            // first is the per-line width for the three-line split and second is the wider width
            // it switches to; first is shared by the receiver and sender steps and is never reset
            // between them.
            int second = 28;
            String fontSize1 = "24";
            String fontSize2 = "24";

            // An address longer than 36 characters switches fontsize1 to 55 and the width to 28,
            // e.g. a 40-char address then splits 28 + 12. At width 18 a third line never appears,
            // because the second piece exceeds 18 only when the address is over 36, which has
            // already forced width 28.
            if (address.length() > 36) {
                fontSize1 = "55";
                first = second;
            }
            params.put("[fontsize1]", fontSize1);

            // Splits into at most three lines: first characters, then up to first more, then
            // everything left. A 60-char address at width 28 yields 28, 28 and 4 characters; a
            // 50-char one yields 28 and 22, with the third line empty.
            if (address.length() > first) {
                address1 = address.substring(0, first);
                address2 = address.substring(first, address.length());
                if (address2.length() > first) {
                    address2 = address.substring(first, first * 2);
                    address3 = address.substring(first * 2, address.length());
                }
            } else {
                address1 = address;
            }

            params.put("[receiver_address1]", address1);
            params.put("[receiver_address2]", address2);
            params.put("[receiver_address3]", address3);

            params.put("[sender_name]", StringUtils.isEmpty(printBean.getSendName()) ? " " : printBean.getSendName());
            // The sender phone has no blank fallback, so a null phone makes the later replace call
            // throw and the method return false.
            params.put("[sender_phone]", printBean.getSendPhoneNumber());

            // first may already be 28 from the receiver step, so a long receiver address also
            // widens the sender split even when fontsize2 stays 24.
            if (senderAddress.length() > 36) {
                fontSize2 = "55";
                first = second;
            }
            params.put("[fontsize2]", fontSize2);

            if (senderAddress.length() > first) {
                senderAddress1 = senderAddress.substring(0, first);
                senderAddress2 = senderAddress.substring(first, senderAddress.length());
                if (senderAddress2.length() > first) {
                    senderAddress2 = senderAddress.substring(first, first * 2);
                    senderAddress3 = senderAddress.substring(first * 2, senderAddress.length());
                }
            } else {
                senderAddress1 = senderAddress;
            }

            params.put("[sender_address1]", senderAddress1);
            params.put("[sender_address2]", senderAddress2);
            params.put("[sender_address3]", senderAddress3);

            // A second, independent split of the receiver address into up to five 13-character
            // lines for the [receiver_address1_N] slots; the fifth line takes whatever remains
            // past 52 characters. A 45-char address gives 13, 13, 13 and 6; a 70-char one gives
            // 13, 13, 13, 13 and 18.
            if (address.length() > 13) {
                senderReceiver11 = address.substring(0, 13);
                String rest = address.substring(13, address.length());
                senderReceiver12 = rest;
                if (rest.length() > 13) {
                    senderReceiver12 = rest.substring(0, 13);
                    senderReceiver13 = rest.substring(13, rest.length());
                    if (senderReceiver13.length() > 13) {
                        senderReceiver13 = rest.substring(13, 26);
                        senderReceiver14 = rest.substring(26, rest.length());
                    }

                    // This check runs whether or not the previous one did; senderReceiver14 is
                    // still empty when the address has 39 or fewer characters, so the branch is
                    // then skipped.
                    if (senderReceiver14.length() > 13) {
                        senderReceiver14 = rest.substring(26, 39);
                        senderReceiver15 = rest.substring(39, rest.length());
                    }
                }
            } else {
                senderReceiver11 = address;
            }

            params.put("[receiver_address1_1]", senderReceiver11);
            params.put("[receiver_address1_2]", senderReceiver12);
            params.put("[receiver_address1_3]", senderReceiver13);
            params.put("[receiver_address1_4]", senderReceiver14);
            params.put("[receiver_address1_5]", senderReceiver15);

            // The same five-line, 13-character split, applied to the sender address for the
            // [sender_address1_N] slots.
            if (senderAddress.length() > 13) {
                senderReceiver21 = senderAddress.substring(0, 13);
                String rest = senderAddress.substring(13, senderAddress.length());
                senderReceiver22 = rest;
                if (rest.length() > 13) {
                    senderReceiver22 = rest.substring(0, 13);
                    senderReceiver23 = rest.substring(13, rest.length());
                    if (senderReceiver23.length() > 13) {
                        senderReceiver23 = rest.substring(13, 26);
                        senderReceiver24 = rest.substring(26, rest.length());
                    }

                    if (senderReceiver24.length() > 13) {
                        senderReceiver24 = rest.substring(26, 39);
                        senderReceiver25 = rest.substring(39, rest.length());
                    }
                }
            } else {
                senderReceiver21 = senderAddress;
            }

            params.put("[sender_address1_1]", senderReceiver21);
            params.put("[sender_address1_2]", senderReceiver22);
            params.put("[sender_address1_3]", senderReceiver23);
            params.put("[sender_address1_4]", senderReceiver24);
            params.put("[sender_address1_5]", senderReceiver25);

            params.put("[barcode]", waybillNo);
            params.put("[type]", threeCode);
            params.put("[distributing]", jbAddress);
            params.put("[receiver_name]", receiverName);
            // The receiver phone and the print time are taken straight from the bean, without the
            // blank fallback used for the other fields.
            params.put("[receiver_phone]", printBean.getReceivePhoneNumber());
            params.put("[number]", courierNumber);
            params.put("[code]", code);
            params.put("[date]", printBean.getPrintTime());
            params.put("[Monthly]", monthNumber);
            params.put("[Goods]", goodsName);
            params.put("[weight]", goodsWeight);
            params.put("[payType]", payType);
            params.put("[Realname]", isAuthText);
            params.put("[Realname2]", isAuthText2);

            // Each key is replaced everywhere it occurs in the template. HashMap gives no
            // iteration order, which does not matter here because every key ends in ] and so none
            // occurs inside another, e.g. [receiver_address1] is not part of
            // [receiver_address1_1].
            Iterator it = params.keySet().iterator();

            // The asset is read whole and decoded as UTF-8; if inputStreamToByte fails and returns
            // null, the String constructor throws and the method returns false.
            InputStream is = context.getResources().getAssets().open("STO.txt");
            String template = new String(inputStreamToByte(is), "utf-8");
            while (it.hasNext()) {
                String templateKey = (String) it.next();
                String replace = params.get(templateKey);
                template = template.replace(templateKey, replace);
            }
            // The filled template is sent as one text command before any image is placed.
            KMPrinterHelper.printText(template);

            // The logo bitmap is decoded on every call and drawn only when isWaterPrint is set, at
            // vertical offsets 15 and 1016 with the same horizontal offset of 10.
            InputStream stoLogo = context.getResources().getAssets().open("logo_sto_print.png");
            Bitmap stoBitmap = BitmapFactory.decodeStream(stoLogo);

            if (isWaterPrint) {
                KMPrinterHelper.Expanded("10", "15", stoBitmap, (byte) 0);
                KMPrinterHelper.Expanded("10", "1016", stoBitmap, (byte) 0);
            }
            // Form closes the page layout and Print sends it; returning true means only that these
            // calls finished without an exception.
            KMPrinterHelper.Form();
            KMPrinterHelper.Print();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies a stream into a byte array one byte at a time until read returns -1 at end of stream.
     * On any exception it prints the stack trace and returns null, which callers pass straight to
     * new String, sending them into their own failure path.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prints a QR-code card: the km_erweima.txt template is filled from a UserPrintBean, and the
     * caller's bitmap is placed at (80, 160). It returns false without printing when getstatus
     * reports 2 or 6; if getstatus itself throws, the error is only printed and printing goes
     * ahead. Its keys are bare words without brackets, so each replace changes every occurrence of
     * that word in the template.
     */
    public static boolean printQrCode(Context context, UserPrintBean printBean, Bitmap bitmap) {
        try {
            int res = KMPrinterHelper.getstatus();
            if (res == 2 || res == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> params = new HashMap<>();

            String topTitle = printBean.getTopTitle();

            String userName = "";
            String code = "";
            String value = "";

            // Type 0 prints the user name, the user code and a fixed 散客扫码即下单 remark. Any other
            // type prints the name plus the phone, puts the company name in the userCode slot and
            // uses an empty remark, which removes the remark key from the text.
            if (printBean.getType() == 0) {
                userName = printBean.getUserName();
                code = printBean.getUserCode();
                value = "散客扫码即下单";
                params.put("userName", userName);
                params.put("userCode", code);
                params.put("remark", value);
            } else {
                userName = printBean.getUserName() + " " + printBean.getPhoneNumber();
                code = printBean.getCompanyName();
                params.put("userName", userName);
                params.put("userCode", code);
                params.put("remark", value);
            }

            // topTitle is added for both types; a null title makes the replace below throw, so the
            // method returns false.
            params.put("topTitle", topTitle);

            Iterator keys = params.keySet().iterator();

            InputStream is = context.getResources().getAssets().open("km_erweima.txt");
            String template = new String(inputStreamToByte(is), "utf-8");
            while (keys.hasNext()) {
                String templateKey = (String) keys.next();
                String replace = params.get(templateKey);
                template = template.replace(templateKey, replace);
            }
            KMPrinterHelper.printText(template);

            // The bitmap position is fixed, and Expanded takes the coordinates as strings.
            String x = "80";
            String y = "160";

            KMPrinterHelper.Expanded(x, y, bitmap, (byte) 0);
            KMPrinterHelper.Form();
            KMPrinterHelper.Print();

            return true;
        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> STexpress " + e.getMessage());
            return false;
        }
    }

    /**
     * Fills km_new.txt for a PrintBean, chooses a top-corner image from the product type, order
     * source and pay type, and can add the logo watermark and the safe-phone icons. The status
     * check and the address splitting run before the main try block, so an exception thrown by the
     * splitting, such as on a null address, propagates to the caller. IOException and other
     * exceptions from the main block both end in a printed stack trace and false.
     */
    public static boolean printNew(Context mContext, PrintBean print, boolean isWaterPrint) {
        int res = 0;
        try {
            // A status of 2 or 6 ends the call with false before anything is sent; an exception
            // from getstatus is only printed, and the label is still attempted.
            res = KMPrinterHelper.getstatus();
            Log.i("tag", "status:" + res);
            if (res == 2 || res == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String address1 = "";
        String address2 = "";

        String address = print.getReceiverAddress();

        // Addresses are split into a 19-character first line and a second line that ends at
        // character 38; anything past 38 is dropped.
        int addressFirstLenth = 19;
        int addressTotalLenth = 38;

        // For example, a 50-char address gives lines of 19 and 19 characters with the last 12
        // dropped; a 25-char one gives 19 and 6; an address of 19 characters or fewer stays whole
        // on the first line, and address2 stays empty.
        if (address.length() > addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, addressTotalLenth);//第二行

            // address is reused for the first-line value, so the params code below can use it
            // whether or not a split happened.
            address = address1;
        } else if (addressFirstLenth < address.length() && address.length() <= addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, address.length());//第二行
            address = address1;
        }

        //寄件人地址
        String senderAddress = print.getSendAddress();
        String senderAddress1;//第一行
        String senderAddress2 = "";//第二行

        // The same 19/38 rule for the sender address; senderAddress1 only holds the first line
        // until it is copied back.
        if (senderAddress.length() > addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, addressTotalLenth);//第二行
            senderAddress = senderAddress1;
        } else if (addressFirstLenth < senderAddress.length() && senderAddress.length() <= addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, senderAddress.length());//第二行
            senderAddress = senderAddress1;
        }

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Unlike print, values are taken from the bean without blank defaults; a null getter
            // result makes its replace call throw and the method return false.
            params.put("[barcode]", print.getWayBillNumber());
            params.put("[distributing]", print.getJbAddress());
            params.put("[receiver_name]", print.getReceiveName());
            params.put("[receiver_phone]", print.getReceivePhoneNumber());
            params.put("[receiver_address1]", address);
            params.put("[receiver_address2]", address2);
            params.put("[sender_name]", print.getSendName());
            params.put("[sender_phone]", print.getSendPhoneNumber());
            params.put("[sender_address1]", senderAddress);
            params.put("[sender_address2]", senderAddress2);
            params.put("[print_currenttime]", print.getPrintTime());
            params.put("[print_month_customer]", print.getMonthNumber());
            params.put("[goods_weight]", print.getGoodsWeight());
            params.put("[kg]", print.getGoodsUnit());
            params.put("[paytype]", print.getPayType());
            params.put("[tran_fee]", print.getTranFee());
            params.put("[order_date]", print.getOrderDate());
            params.put("[goods_name]", print.getGoodsName());

            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                params.put("[safe_phone]", print.getSafePhone());
            } else {
                params.put("[safe_phone]", "");
            }
            //--------------------安全柜 end--------------------------

            String threeCode = print.getThreeCode();
            // threeCode is split on single spaces. With four or more parts, the first three form
            // [thirdcode] and the fourth is placed separately, and any later parts are ignored;
            // with fewer than four, the whole string goes to [thirdcode]. For "A B C 12345" the
            // fourth part is longer than 4, so [fourcode] is empty, [fourcode1] is 1234 and
            // [fourcode2] is 5. A fourth part of 4 or fewer characters goes whole into [fourcode].
            String[] splits = threeCode.split(" ");

            if (splits.length < 4) {
                params.put("[thirdcode]", threeCode);
                params.put("[fourcode]", "");
                params.put("[fourcode1]", "");
                params.put("[fourcode2]", "");

            } else {
                String three = splits[0] + " " + splits[1] + " " + splits[2];
                params.put("[thirdcode]", three);
                String four = splits[3];
                if (four.length() <= 4) {
                    params.put("[fourcode]", four);
                    params.put("[fourcode1]", "");
                    params.put("[fourcode2]", "");
                } else {
                    params.put("[fourcode]", "");
                    params.put("[fourcode1]", four.substring(0, 4));
                    params.put("[fourcode2]", four.substring(4, four.length()));
                }
            }

            // The courier number and the print count share one slot, e.g. courier 88 on the 2nd
            // print gives "88 第2次打印".
            params.put("[print_assignman_code]", print.getCourierNumber() + " 第" + print.getPrintNumber() + "次打印");
            // Only a 国际件 product that has abroad info uses the overseas receiver name, phone and
            // address for the *_third slots; otherwise those slots repeat the domestic receiver
            // values split above.
            if ("国际件".equals(print.getProductType()) && print.getReceiverAbroadInfo() != null) {
                ReceiverAbroadPrintInfo abroadInfo = print.getReceiverAbroadInfo();
                params.put("[receiver_name_third]", abroadInfo.getRealName());
                params.put("[receiver_phone_third]", abroadInfo.getPhone());
                {
                    // The abroad address is the country, city and address joined by spaces, cut
                    // into a 38-character first line and a second line of any length, e.g. 50
                    // characters give 38 and 12.
                    String addr = abroadInfo.getCountry() + " " + abroadInfo.getCity() + " " + abroadInfo.getAddress();
                    String addr1 = "";
                    String addr2 = "";

                    int firstLen = 38;
                    if (addr.length() > firstLen) {
                        addr1 = addr.substring(0, firstLen);
                        addr2 = addr.substring(firstLen, addr.length());
                    } else {
                        addr1 = addr;
                    }

                    params.put("[receiver_address1_third]", addr1);
                    params.put("[receiver_address2_third]", addr2);
                }

            } else {
                params.put("[receiver_name_third]", print.getReceiveName());
                params.put("[receiver_phone_third]", print.getReceivePhoneNumber());
                params.put("[receiver_address1_third]", address);
                params.put("[receiver_address2_third]", address2);
            }
            //顶部产品标识图
            String paytype = print.getPayType();
            // Chooses the top image stream and the [print_printcode] and [top_tran_fee] texts. The
            // product type is tested first, then the order source, then the pay type. 到付 and 代收
            // add the bean's amount after a label, and unlisted pay types fall back to the same
            // image as 现付 and 月结.
            InputStream is = null;
            if ("国际件".equals(print.getProductType())) {
                // Within 国际件, only fastProductType chooses between the two images; the pay type is
                // not consulted.
                if ("特惠产品".equals(print.getFastProductType())) {
                    is = mContext.getResources().getAssets().open("guojith.jpg");
                } else {
                    is = mContext.getResources().getAssets().open("guojibk.jpg");
                }
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                params.put("[top_tran_fee]", "");
            } else if ("生鲜".equals(print.getProductType())) {
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                if ("现付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("sxdf_small.jpg");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("代收".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("sxds_small.jpg");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    params.put("[top_tran_fee]", "");
                }
            } else if ("亚马逊".equals(print.getOrderSource())) {
                is = mContext.getResources().getAssets().open("ymx.jpg");
                // This order-source branch shows the bean's source id in [print_printcode] instead
                // of a 取件码 line, and a fixed label in [top_tran_fee].
                params.put("[top_tran_fee]", "亚马逊原订单号");
                params.put("[print_printcode]", print.getSourceId());

            } else {
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                if ("现付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daofu.jpg");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("代收".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daishou.jpg");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    params.put("[top_tran_fee]", "");
                }
            }
            // Every key ends in ], so none occurs inside another, and HashMap iteration order
            // cannot change the result.
            Iterator keys = params.keySet().iterator();

            InputStream is1 = mContext.getResources().getAssets().open("km_new.txt");
            String template = new String(inputStreamToByte(is1), "utf-8");
            while (keys.hasNext()) {
                String templateKey = (String) keys.next();
                String replace = params.get(templateKey);
                template = template.replace(templateKey, replace);
            }
            KMPrinterHelper.printText(template);
            // The logo is decoded on every call and drawn only when isWaterPrint is set. The
            // chosen top image is placed at (432, 20) both before and after the logo draws.
            InputStream stoLogo = mContext.getResources().getAssets().open("logo_sto_print.png");
            Bitmap stoBitmap = BitmapFactory.decodeStream(stoLogo);

            Bitmap xiaoBitmap = BitmapFactory.decodeStream(is);
            KMPrinterHelper.Expanded("432", "20", xiaoBitmap, (byte) 0);
            if (isWaterPrint) {
                KMPrinterHelper.Expanded("10", "15", stoBitmap, (byte) 0);
                KMPrinterHelper.Expanded("10", "1016", stoBitmap, (byte) 0);
            }
            KMPrinterHelper.Expanded("432", "20", xiaoBitmap, (byte) 0);


            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                //    【取货码】图标  基准点 20 * 220
                InputStream safePhone = mContext.getResources().getAssets().open("icon_safe_phone.jpg");
                // Both icons are drawn only when a safe phone is present, matching the non-empty
                // [safe_phone] text set earlier.
                Bitmap safePhoneBmp = BitmapFactory.decodeStream(safePhone);
                KMPrinterHelper.Expanded("20", "220", safePhoneBmp, (byte) 0);
                //    【取货码】小图标  基准点 72 * 1090
                InputStream safePhoneSmall = mContext.getResources().getAssets().open("icon_safe_phone_small.jpg");
                Bitmap safePhoneBmpSmall = BitmapFactory.decodeStream(safePhoneSmall);
                KMPrinterHelper.Expanded("72", "1090", safePhoneBmpSmall, (byte) 0);

            }
            //--------------------安全柜 end--------------------------

            KMPrinterHelper.Form();
            KMPrinterHelper.Print();

            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * A single-label variant on its own template asset. It shares printNew's status check, 19/38
     * address split and threeCode split, but appends the print count to the time and wraps the
     * remark at 25 characters. It can also swap in demand_home.jpg when extendBizTags equals
     * DEMAND_DELIVERY_HOME. The top image and the single watermark sit at y 10, and a matching
     * order source adds an extra logo at (0, 870).
     */
    public static boolean printOneUnited(Context mContext, PrintBean print, boolean isWaterPrint) {
        try {
            // The same status gate as printNew: 2 or 6 returns false, and an exception from
            // getstatus is only printed.
            int res = KMPrinterHelper.getstatus();
            Log.i("tag", "status:" + res);
            if (res == 2 || res == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String address1 = "";
        String address2 = "";
        String address = print.getReceiverAddress();

        // The same 19/38 split as printNew: a 19-character first line, a second line up to
        // character 38, and the rest dropped.
        int addressFirstLenth = 19;
        int addressTotalLenth = 38;
        if (address.length() > addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, addressTotalLenth);//第二行

            address = address1;
        } else if (addressFirstLenth < address.length() && address.length() <= addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, address.length());//第二行
            address = address1;
        }

        //寄件人地址
        String senderAddress = print.getSendAddress();
        String senderAddress1;//第一行
        String senderAddress2 = "";//第二行

        if (senderAddress.length() > addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, addressTotalLenth);//第二行
            senderAddress = senderAddress1;
        } else if (addressFirstLenth < senderAddress.length() && senderAddress.length() <= addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, senderAddress.length());//第二行
            senderAddress = senderAddress1;
        }

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("[barcode]", print.getWayBillNumber());
            params.put("[distributing]", print.getJbAddress());
            params.put("[receiver_name]", print.getReceiveName());
            params.put("[receiver_phone]", print.getReceivePhoneNumber());
            params.put("[receiver_address1]", address);
            params.put("[receiver_address2]", address2);
            params.put("[sender_name]", print.getSendName());
            params.put("[sender_phone]", print.getSendPhoneNumber());
            params.put("[sender_address1]", senderAddress);
            params.put("[sender_address2]", senderAddress2);
            // The print count is appended in full-width brackets, e.g. time T on the 3rd print
            // gives "T（第3次）".
            params.put("[print_currenttime]", print.getPrintTime() + "（第" + print.getPrintNumber() + "次）");
            params.put("[print_month_customer]", print.getMonthNumber());
            params.put("[goods_weight]", print.getGoodsWeight());
            params.put("[tran_fee]", print.getTranFee());
            params.put("[kg]", print.getGoodsUnit());
            params.put("[paytype]", print.getPayType());
            params.put("[tran_fee]", print.getTranFee());
            params.put("[order_date]", print.getOrderDate());
            params.put("[goods_name]", print.getGoodsName());
            // The courier number is printed alone here, without the print count that printNew adds
            // to this slot.
            params.put("[print_assignman_code]", print.getCourierNumber());

            String threeCode = print.getThreeCode();
            String[] splits = threeCode.split(" ");
            // The same threeCode split as printNew, except that unused [fourcode1] and [fourcode2]
            // slots, and [fourcode] when the fourth part is long, get a single space instead of an
            // empty string.
            if (splits.length < 4) {
                params.put("[thirdcode]", threeCode);
                params.put("[fourcode]", "");
                params.put("[fourcode1]", " ");
                params.put("[fourcode2]", " ");
            } else {
                String three = splits[0] + " " + splits[1] + " " + splits[2];
                params.put("[thirdcode]", three);
                String four = splits[3];
                if (four.length() <= 4) {
                    params.put("[fourcode]", four);
                    params.put("[fourcode1]", " ");
                    params.put("[fourcode2]", " ");
                } else {
                    params.put("[fourcode]", " ");
                    params.put("[fourcode1]", four.substring(0, 4));
                    params.put("[fourcode2]", four.substring(4, four.length()));
                }
            }

            //备注
            if (TextUtils.isEmpty(print.getWayBillRemark()) == false) {

                if (print.getWayBillRemark().length() < 25) {
                    params.put("[remark1]", "备注：" + print.getWayBillRemark());
                    params.put("[remark2]", "");
                } else {
                    params.put("[remark1]", "备注：" + print.getWayBillRemark().substring(0, 25));
                    params.put("[remark2]", print.getWayBillRemark().substring(25, print.getWayBillRemark().length()));
                }
            } else {
                params.put("[remark1]", "");
                params.put("[remark2]", "");
            }

            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                params.put("[safe_phone]", print.getSafePhone());
            } else {
                params.put("[safe_phone]", "");
            }
            //--------------------安全柜 end--------------------------

            InputStream is;
            String paytype = print.getPayType();
            // remarkTags is compared with TextUtils.equals, which accepts null, so a missing tag
            // simply fails the match.
            String remarkTags = print.getExtendBizTags();
            // The same selection as printNew, except that for 现付, 月结 and unlisted pay types the
            // DEMAND_DELIVERY_HOME tag replaces the usual image with demand_home.jpg. 到付 and 代收
            // keep their own images regardless of the tag, and the 国际件 and order-source branches
            // ignore it.
            if ("国际件".equals(print.getProductType())) {
                if ("特惠产品".equals(print.getFastProductType())) {
                    is = mContext.getResources().getAssets().open("guojith.jpg");
                } else {
                    is = mContext.getResources().getAssets().open("guojibk.jpg");
                }
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                params.put("[top_tran_fee]", "");
            } else if ("生鲜".equals(print.getProductType())) {
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                if ("现付".equals(paytype)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", remarkTags)) {
                        is = mContext.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    params.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", remarkTags)) {
                        is = mContext.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    params.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("sxdf_small.jpg");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("代收".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("sxds_small.jpg");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", remarkTags)) {
                        is = mContext.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    params.put("[top_tran_fee]", "");
                }
            } else if ("亚马逊".equals(print.getOrderSource())) {
                is = mContext.getResources().getAssets().open("ymx.jpg");
                params.put("[top_tran_fee]", "亚马逊原订单号");
                params.put("[print_printcode]", print.getSourceId());

            } else {
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                if ("现付".equals(paytype)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", remarkTags)) {
                        is = mContext.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    }
                    params.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", remarkTags)) {
                        is = mContext.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    }
                    params.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daofu.jpg");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("代收".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daishou.jpg");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", remarkTags)) {
                        is = mContext.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    }
                    params.put("[top_tran_fee]", "");
                }
            }
            // Every key ends in ], so the replacement order from the HashMap does not affect the
            // text.
            Iterator keys = params.keySet().iterator();
            InputStream is1 = mContext.getResources().getAssets().open("km_one_sto.txt");
            String template = new String(inputStreamToByte(is1), "utf-8");

            while (keys.hasNext()) {
                String templateKey = (String) keys.next();
                String replace = params.get(templateKey);
                template = template.replace(templateKey, replace);
            }

            KMPrinterHelper.printText(template);

            // The top image and the watermark use y 10 here, and the watermark is drawn once; the
            // top image is again placed before and after it.
            InputStream stoLogo = mContext.getResources().getAssets().open("logo_sto_print.png");
            Bitmap stoBitmap = BitmapFactory.decodeStream(stoLogo);

            Bitmap xiaoBitmap = BitmapFactory.decodeStream(is);
            KMPrinterHelper.Expanded("432", "10", xiaoBitmap, (byte) 0);
            if (isWaterPrint) {
                KMPrinterHelper.Expanded("10", "10", stoBitmap, (byte) 0);
            }
            KMPrinterHelper.Expanded("432", "10", xiaoBitmap, (byte) 0);

            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                //    【取货码】图标  基准点 20 * 235
                InputStream safePhone = mContext.getResources().getAssets().open("icon_safe_phone.jpg");
                // Only the large safe-phone icon is drawn in this variant, at (20, 235).
                Bitmap safePhoneBmp = BitmapFactory.decodeStream(safePhone);
                KMPrinterHelper.Expanded("20", "235", safePhoneBmp, (byte) 0);
            }
            //--------------------安全柜 end--------------------------

            //--------------------屏显快手 start--------------------------
            if (!TextUtils.isEmpty(print.getOrderSource()) && print.getOrderSource().contains("快手")) {
                InputStream kuaishouLogo = mContext.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap kuaishouLogoBmp = BitmapFactory.decodeStream(kuaishouLogo);
                KMPrinterHelper.Expanded("0", "870", kuaishouLogoBmp, (byte) 0);
            }
            //--------------------屏显快手 end--------------------------

            KMPrinterHelper.Form();
            KMPrinterHelper.Print();

            return true;

        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Prints from km_post_back.txt. A billBusinessType of "5" or "7" chooses the top image set;
     * for any other value, no top image stream or [top_tran_fee] entry is set. Within each set,
     * paytype codes "2" and "1" add an amount line and other codes show none. The method also adds
     * the original-sender fields, a site name, the split remark and the threeCode split, then
     * places the top image, the optional logo, the icons and receiver.jpg. Any exception in the
     * main block is logged with Log.e and gives false.
     */
    public static boolean printPostBack(Context mContext, PrintBean print, boolean isWaterPrint) {
        try {
            // The same status gate as the other label methods.
            int res = KMPrinterHelper.getstatus();
            Log.i("tag", "status:" + res);
            if (res == 2 || res == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String address1 = "";
        String address2 = "";

        String address = print.getReceiverAddress();

        // The same 19/38 split as printNew, for both the receiver and the sender addresses.
        int addressFirstLenth = 19;
        int addressTotalLenth = 38;

        if (address.length() > addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, addressTotalLenth);//第二行

            address = address1;
        } else if (addressFirstLenth < address.length() && address.length() <= addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, address.length());//第二行
            address = address1;
        }

        //寄件人地址
        String senderAddress = print.getSendAddress();
        String senderAddress1;//第一行
        String senderAddress2 = "";//第二行

        if (senderAddress.length() > addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, addressTotalLenth);//第二行
            senderAddress = senderAddress1;
        } else if (addressFirstLenth < senderAddress.length() && senderAddress.length() <= addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, senderAddress.length());//第二行
            senderAddress = senderAddress1;
        }

        try {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("[barcode]", print.getWayBillNumber());
            params.put("[distributing]", print.getJbAddress());

            params.put("[receiver_name]", print.getReceiveName());
            params.put("[receiver_phone]", print.getReceivePhoneNumber());
            params.put("[receiver_address1]", address);
            params.put("[receiver_address2]", address2);

            params.put("[sender_name]", print.getSendName());
            params.put("[sender_phone]", print.getSendPhoneNumber());
            params.put("[sender_address1]", senderAddress);
            params.put("[sender_address2]", senderAddress2);

            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                params.put("[safe_phone]", print.getSafePhone());
            } else {
                params.put("[safe_phone]", "");
            }
            //--------------------安全柜 end--------------------------

            //备注
            if (TextUtils.isEmpty(print.getWayBillRemark()) == false) {
                // The same 25-character remark split as printOneUnited.
                if (print.getWayBillRemark().length() < 25) {
                    params.put("[remark1]", "备注：" + print.getWayBillRemark());
                    params.put("[remark2]", "");
                } else {
                    params.put("[remark1]", "备注：" + print.getWayBillRemark().substring(0, 25));
                    params.put("[remark2]", print.getWayBillRemark().substring(25, print.getWayBillRemark().length()));
                }
            } else {
                params.put("[remark1]", "");
                params.put("[remark2]", "");
            }

            // The same threeCode split as printNew, with empty strings in unused slots.
            String threeCode = print.getThreeCode();
            String[] splits = threeCode.split(" ");
            if (splits.length < 4) {
                params.put("[thirdcode]", threeCode);
                params.put("[fourcode]", "");
                params.put("[fourcode1]", "");
                params.put("[fourcode2]", "");
            } else {
                String three = splits[0] + " " + splits[1] + " " + splits[2];
                params.put("[thirdcode]", three);
                String four = splits[3];
                if (four.length() <= 4) {
                    params.put("[fourcode]", four);
                    params.put("[fourcode1]", "");
                    params.put("[fourcode2]", "");
                } else {
                    params.put("[fourcode]", "");
                    params.put("[fourcode1]", four.substring(0, 4));
                    params.put("[fourcode2]", four.substring(4, four.length()));
                }
            }

            String paytype = print.getPayType();
            InputStream is = null;

            Log.i("tag", "打印type:" + print.getProductType());
            // Here the *_third slots always repeat the domestic receiver; this method has no
            // overseas branch.
            params.put("[receiver_name_third]", print.getReceiveName());
            params.put("[receiver_phone_third]", print.getReceivePhoneNumber());
            params.put("[receiver_address1_third]", address);
            params.put("[receiver_address2_third]", address2);

            params.put("[origin_site_name]", print.getOriginalSendSite());
            params.put("[origin_customer_name]", print.getCustomerName());
            params.put("[print_site]", print.getPrintSiteName());

            // The original sender address is split at 25 characters with no limit on the second
            // line, e.g. 40 characters give 25 and 15. An address of 25 characters or fewer, or an
            // empty one, goes whole to line one, and line two is empty.
            if (!TextUtils.isEmpty(print.getOriginalSendFullAddr()) && print.getOriginalSendFullAddr().length() > 25) {
                params.put("[origin_sender_address1]", print.getOriginalSendFullAddr().substring(0, 25));
                params.put("[origin_sender_address2]", print.getOriginalSendFullAddr().substring(25));
            } else {
                params.put("[origin_sender_address1]", print.getOriginalSendFullAddr());
                params.put("[origin_sender_address2]", "");
            }

            // billBusinessType is matched with TextUtils.equals, so a null type matches neither
            // value; paytype is compared against numeric code strings here, not the text labels
            // used elsewhere.
            if (TextUtils.equals("5", print.getBillBusinessType())) {
                if ("2".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daofu_tui.png");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("1".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daishou_tui.png");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    is = mContext.getResources().getAssets().open("tui.png");
                    params.put("[top_tran_fee]", "");
                }
            } else if (TextUtils.equals("7", print.getBillBusinessType())) {//改单
                if ("2".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daofu_gai.png");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("1".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daishou_gai.png");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    is = mContext.getResources().getAssets().open("gai.png");
                    params.put("[top_tran_fee]", "");
                }
            }

            Iterator keys = params.keySet().iterator();
            InputStream is1 = mContext.getResources().getAssets().open("km_post_back.txt");
            String template = new String(inputStreamToByte(is1), "utf-8");
            while (keys.hasNext()) {
                String templateKey = (String) keys.next();
                String replace = params.get(templateKey);
                template = template.replace(templateKey, replace);
            }

            KMPrinterHelper.printText(template);

            // receiver.jpg is decoded before the other images and drawn last, at (20, 282), with a
            // final Expanded argument of 1 where every other image in this method uses 0.
            Bitmap receiverBitmap = BitmapFactory.decodeStream(mContext.getResources().getAssets().open("receiver.jpg"));

            // The top image goes to (420, 15) and is drawn again after the logo and icons; the
            // watermark here is a single logo at (20, 10), opened only when isWaterPrint is set.
            Bitmap topBitmap = BitmapFactory.decodeStream(is);
            KMPrinterHelper.Expanded("420", "15", topBitmap, (byte) 0);
            if (isWaterPrint) {
                InputStream stoLogo = mContext.getResources().getAssets().open("logo_sto_print.png");
                Bitmap stoBitmap = BitmapFactory.decodeStream(stoLogo);
                KMPrinterHelper.Expanded("20", "10", stoBitmap, (byte) 0);
            }

            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                //    【取货码】图标  基准点 20 * 235
                InputStream safePhone = mContext.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap safePhoneBmp = BitmapFactory.decodeStream(safePhone);
                KMPrinterHelper.Expanded("20", "235", safePhoneBmp, (byte) 0);
            }
            //--------------------安全柜 end--------------------------

            //--------------------屏显快手 start--------------------------
            if (!TextUtils.isEmpty(print.getOrderSource()) && print.getOrderSource().contains("快手")) {
                InputStream kuaishouLogo = mContext.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap kuaishouLogoBmp = BitmapFactory.decodeStream(kuaishouLogo);
                // The same extra logo as printOneUnited, placed at y 860 instead of 870.
                KMPrinterHelper.Expanded("0", "860", kuaishouLogoBmp, (byte) 0);
            }
            //--------------------屏显快手 end--------------------------

            KMPrinterHelper.Expanded("420", "15", topBitmap, (byte) 0);

            KMPrinterHelper.Expanded("20", "282", receiverBitmap, (byte) 1);
            KMPrinterHelper.Form();
            KMPrinterHelper.Print();
            return true;
        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e.getMessage());
            return false;
        }
    }


    /**
     * An international single-label variant on its own template asset. It combines
     * printOneUnited's status gate, address split and print-count time with printNew's overseas
     * receiver slots and a 30-character remark split. It also copies values from getIntWaybillMap
     * into [rdcName] and [GJ_001] to [GJ_006]. The fixed newguoji.jpg image is drawn at (450, 15)
     * before and after the optional logo, followed by receiver.jpg and the safe-phone icon.
     */
    public static boolean printOneInternationalUnited(Context mContext, PrintBean print, boolean isWaterPrint) {
        try {
            // The same status gate as the other label methods.
            int res = KMPrinterHelper.getstatus();
            Log.i("tag", "status:" + res);
            if (res == 2 || res == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String address1 = "";
        String address2 = "";
        String address = print.getReceiverAddress();

        // The same 19/38 split as printNew, applied to the receiver and sender addresses.
        int addressFirstLenth = 19;
        int addressTotalLenth = 38;
        if (address.length() > addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, addressTotalLenth);//第二行

            address = address1;
        } else if (addressFirstLenth < address.length() && address.length() <= addressTotalLenth) {
            address1 = address.substring(0, addressFirstLenth);
            address2 = address.substring(addressFirstLenth, address.length());//第二行
            address = address1;
        }

        //寄件人地址
        String senderAddress = print.getSendAddress();
        String senderAddress1;//第一行
        String senderAddress2 = "";//第二行

        if (senderAddress.length() > addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, addressTotalLenth);//第二行
            senderAddress = senderAddress1;
        } else if (addressFirstLenth < senderAddress.length() && senderAddress.length() <= addressTotalLenth) {
            senderAddress1 = senderAddress.substring(0, addressFirstLenth);
            senderAddress2 = senderAddress.substring(addressFirstLenth, senderAddress.length());//第二行
            senderAddress = senderAddress1;
        }

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("[barcode]", print.getWayBillNumber());
            params.put("[distributing]", print.getJbAddress());
            params.put("[receiver_name]", print.getReceiveName());
            params.put("[receiver_phone]", print.getReceivePhoneNumber());
            params.put("[receiver_address1]", address);
            params.put("[receiver_address2]", address2);
            params.put("[sender_name]", print.getSendName());
            params.put("[sender_phone]", print.getSendPhoneNumber());
            params.put("[sender_address1]", senderAddress);
            params.put("[sender_address2]", senderAddress2);
            // The print count is appended to the time in full-width brackets, as in
            // printOneUnited.
            params.put("[print_currenttime]", print.getPrintTime() + "（第" + print.getPrintNumber() + "次）");
            params.put("[print_month_customer]", print.getMonthNumber());
            params.put("[goods_weight]", print.getGoodsWeight());
            params.put("[kg]", print.getGoodsUnit());
            params.put("[paytype]", print.getPayType());
            params.put("[tran_fee]", print.getTranFee());
            params.put("[order_date]", print.getOrderDate());
            params.put("[goods_name]", print.getGoodsName());
            params.put("[print_assignman_code]", print.getCourierNumber());

            // The remark wraps at 30 characters here, not 25: a 30-char remark gives the prefix
            // plus all 30 and an empty [remark2]; a 45-char one gives 30 + 15.
            if (TextUtils.isEmpty(print.getWayBillRemark()) == false) {

                if (print.getWayBillRemark().length() < 30) {
                    params.put("[remark1]", "备注：" + print.getWayBillRemark());
                    params.put("[remark2]", "");
                } else {
                    params.put("[remark1]", "备注：" + print.getWayBillRemark().substring(0, 30));
                    params.put("[remark2]", print.getWayBillRemark().substring(30, print.getWayBillRemark().length()));
                }
            } else {
                params.put("[remark1]", "");
                params.put("[remark2]", "");
            }

            // The same threeCode split as printNew, with empty strings in unused slots.
            String threeCode = print.getThreeCode();
            String[] splits = threeCode.split(" ");
            if (splits.length < 4) {
                params.put("[thirdcode]", threeCode);
                params.put("[fourcode]", "");
                params.put("[fourcode1]", "");
                params.put("[fourcode2]", "");
            } else {
                String three = splits[0] + " " + splits[1] + " " + splits[2];
                params.put("[thirdcode]", three);
                String four = splits[3];
                if (four.length() <= 4) {
                    params.put("[fourcode]", four);
                    params.put("[fourcode1]", "");
                    params.put("[fourcode2]", "");
                } else {
                    params.put("[fourcode]", "");
                    params.put("[fourcode1]", four.substring(0, 4));
                    params.put("[fourcode2]", four.substring(4, four.length()));
                }
            }
            Log.i("tag", "打印type:" + print.getProductType());
            // The same overseas receiver rule as printNew: abroad info fills the *_third slots,
            // with a 38-character first address line.
            if ("国际件".equals(print.getProductType()) && print.getReceiverAbroadInfo() != null) {
                ReceiverAbroadPrintInfo abroadInfo = print.getReceiverAbroadInfo();
                params.put("[receiver_name_third]", abroadInfo.getRealName());
                params.put("[receiver_phone_third]", abroadInfo.getPhone());
                {
                    String addr = abroadInfo.getCountry() + " " + abroadInfo.getCity() + " " + abroadInfo.getAddress();
                    String addr1 = "";
                    String addr2 = "";

                    int firstLen = 38;
                    if (addr.length() > firstLen) {
                        addr1 = addr.substring(0, firstLen);
                        addr2 = addr.substring(firstLen, addr.length());
                    } else {
                        addr1 = addr;
                    }

                    params.put("[receiver_address1_third]", addr1);
                    params.put("[receiver_address2_third]", addr2);
                }

            } else {
                params.put("[receiver_name_third]", print.getReceiveName());
                params.put("[receiver_phone_third]", print.getReceivePhoneNumber());
                params.put("[receiver_address1_third]", address);
                params.put("[receiver_address2_third]", address2);
            }

            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                params.put("[safe_phone]", print.getSafePhone());
            } else {
                params.put("[safe_phone]", "");
            }
            //--------------------安全柜 end--------------------------

            InputStream is;
            String paytype = print.getPayType();

            // When the bean has no international map, no [rdcName] or [GJ_00N] entries are added,
            // so those keys are not replaced in the text; values present in the map are read
            // through StringUtils.getKey.
            if (print.getIntWaybillMap() != null) {
                Map<String, Object> intInfo = print.getIntWaybillMap();
                params.put("[rdcName]", StringUtils.getKey(intInfo, "rdcName"));

                params.put("[GJ_001]", StringUtils.getKey(intInfo, "GJ_001"));
                params.put("[GJ_002]", StringUtils.getKey(intInfo, "GJ_002"));
                params.put("[GJ_003]", StringUtils.getKey(intInfo, "GJ_003"));
                params.put("[GJ_004]", StringUtils.getKey(intInfo, "GJ_004"));
                params.put("[GJ_005]", StringUtils.getKey(intInfo, "GJ_005"));
                params.put("[GJ_006]", StringUtils.getKey(intInfo, "GJ_006"));
            }
            // This selection supplies [print_printcode] and [top_tran_fee] by the same
            // product-type, order-source and pay-type rules as printNew.
            if ("国际件".equals(print.getProductType())) {
                if ("特惠产品".equals(print.getFastProductType())) {
                    is = mContext.getResources().getAssets().open("guojith.jpg");
                } else {
                    is = mContext.getResources().getAssets().open("guojibk.jpg");
                }
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                params.put("[top_tran_fee]", "");
            } else if ("生鲜".equals(print.getProductType())) {
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                if ("现付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("sxdf_small.jpg");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("代收".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("sxds_small.jpg");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    is = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    params.put("[top_tran_fee]", "");
                }
            } else if ("亚马逊".equals(print.getOrderSource())) {
                is = mContext.getResources().getAssets().open("ymx.jpg");
                params.put("[top_tran_fee]", "亚马逊原订单号");
                params.put("[print_printcode]", print.getSourceId());

            } else {
                params.put("[print_printcode]", "取件码:" + print.getPieceCode());
                if ("现付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    params.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daofu.jpg");
                    params.put("[top_tran_fee]", "到付金额:" + print.getAmount());
                } else if ("代收".equals(paytype)) {
                    is = mContext.getResources().getAssets().open("daishou.jpg");
                    params.put("[top_tran_fee]", "代收金额:" + print.getAmount());
                } else {
                    is = mContext.getResources().getAssets().open("biaozhun_hy.jpg");
                    params.put("[top_tran_fee]", "");
                }
            }
            // newguoji.jpg is opened before the template is filled and decoded only after
            // printText has been sent.
            InputStream is2 = mContext.getResources().getAssets().open("newguoji.jpg");
            Iterator keys = params.keySet().iterator();
            InputStream is1 = mContext.getResources().getAssets().open("km_one_sto_internal.txt");
            String template = new String(inputStreamToByte(is1), "utf-8");

            while (keys.hasNext()) {
                String templateKey = (String) keys.next();
                String replace = params.get(templateKey);
                template = template.replace(templateKey, replace);
            }

            KMPrinterHelper.printText(template);

            Bitmap receiverBitmap = BitmapFactory.decodeStream(mContext.getResources().getAssets().open("receiver.jpg"));

            Bitmap interBitmap = BitmapFactory.decodeStream(is2);
            KMPrinterHelper.Expanded("450", "15", interBitmap, (byte) 0);
            if (isWaterPrint) {
                InputStream stoLogo = mContext.getResources().getAssets().open("logo_sto_print.png");
                Bitmap stoBitmap = BitmapFactory.decodeStream(stoLogo);
                KMPrinterHelper.Expanded("20", "10", stoBitmap, (byte) 0);
            }
            KMPrinterHelper.Expanded("450", "15", interBitmap, (byte) 0);
            // In this variant receiver.jpg is placed right after the second newguoji.jpg draw and
            // before the safe-phone icon.
            KMPrinterHelper.Expanded("20", "282", receiverBitmap, (byte) 1);

            //--------------------安全柜 start--------------------------
            if (!TextUtils.isEmpty(print.getSafePhone())) {
                //    【取货码】图标  基准点 20 * 235
                InputStream safePhone = mContext.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap safePhoneBmp = BitmapFactory.decodeStream(safePhone);
                KMPrinterHelper.Expanded("20", "235", safePhoneBmp, (byte) 0);
            }
            //--------------------安全柜 end--------------------------

            KMPrinterHelper.Form();
            KMPrinterHelper.Print();

            return true;

        } catch (Exception e2) {
            // Every exception, including an IOException from a missing asset, is logged with its
            // message only and turned into false.
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e2.getMessage());
            return false;
        }
    }

}
