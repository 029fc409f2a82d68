/*
 * Prints shipping labels and QR cards on a printer driven through the static HPRTPrinterHelper
 * calls. Most methods split the sender and receiver addresses into fixed-width lines, fill a
 * HashMap from bracketed placeholder keys to text, read a text template from the app's assets and
 * replace every key in it. They then send the text with printText, place decoded asset bitmaps
 * with Expanded, and finish with Form and Print. Every method returns true only when that whole
 * sequence ran without an exception inside its main try block. All template reads go through
 * InputStreamToByte.
 */
package cn.jaldavo.android.bluetoothlib.template;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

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
 * Has only static methods and no fields, so nothing carries over between calls: each call rebuilds
 * its map, rereads its template asset and decodes its images again.
 */
public class HanYPrintTemplate {


    /**
     * 打印模版 汉印
     *
     * @param context
     * @param printBean
     */
    public static boolean printerHanYin(Context context, PrintBean printBean) {
        /**
         * 寄件地址处理
         * */
        String sendAddress = printBean.getSendAddress();
        // sendsize ends up in [sendFontSize] and subNum is the line width used to cut the sender
        // address; both depend only on the address length.
        int sendsize = 0;
        int subNum = 0;
        // At 57 or more characters the wide setting applies (value 55, 29 characters per line);
        // shorter addresses get value 8 and 19 characters per line.
        if (57 <= sendAddress.length()) {
            sendsize = 55;
            subNum = 29;
        } else {
            sendsize = 8;
            subNum = 19;
        }

        String sendArress1 = "";
        String sendArress2 = "";
        String sendArress3 = "";
        // Three-line case: for example a 40-character address gets subNum 19 and splits 0–19,
        // 19–38, 38–40, so the third line holds the last 2 characters.
        if (sendAddress.length() > 2 * subNum) {
            sendArress1 = sendAddress.substring(0, subNum);
            sendArress2 = sendAddress.substring(subNum, 2 * subNum);
            sendArress3 = sendAddress.substring(2 * subNum, sendAddress.length());
        } else if (subNum < sendAddress.length() && sendAddress.length() <= subNum * 2) {
            sendArress1 = sendAddress.substring(0, subNum);
            sendArress2 = sendAddress.substring(subNum, sendAddress.length());
        } else {
            // Addresses no longer than one line, including the empty string, go whole into the
            // first line and the other two stay empty.
            sendArress1 = sendAddress;
        }

        // The address must not be null: the splitting runs outside the try block, so a null
        // address throws out of the method instead of returning false.
        String receiveAddress = printBean.getReceiverAddress();
        // The names are the reverse of the sender block: receiveNum holds the value written to
        // [recFontSize] (55 or 8) and receivesize is the line width (29 or 19).
        int receivesize = 0;
        int receiveNum = 0;
        if (57 <= receiveAddress.length()) {
            receiveNum = 55;
            receivesize = 29;
        } else {
            receiveNum = 8;
            receivesize = 19;
        }

        String receiveArress1 = "";
        String receiveArress2 = "";
        String receiveArress3 = "";
        // Same three-way split as the sender, driven by receivesize; a 60-character address splits
        // 29 + 29 + 2.
        if (receiveAddress.length() > 2 * receivesize) {
            receiveArress1 = receiveAddress.substring(0, receivesize);
            receiveArress2 = receiveAddress.substring(receivesize, 2 * receivesize);
            receiveArress3 = receiveAddress.substring(2 * receivesize, receiveAddress.length());
        } else if (receivesize < receiveAddress.length() && receiveAddress.length() <= receivesize * 2) {
            receiveArress1 = receiveAddress.substring(0, receivesize);
            receiveArress2 = receiveAddress.substring(receivesize, receiveAddress.length());
        } else {
            receiveArress1 = receiveAddress;
        }
        // From here on any exception, including a missing asset, is caught and turned into a false
        // result.
        try {
            // Each key is the exact placeholder text in the template. A null value makes
            // String.replace throw NullPointerException, so any null getter result here ends in
            // the catch block and a false return.
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("[barcode]", printBean.getWayBillNumber());
            values.put("[orderid]", printBean.getOrderNumber());
            values.put("[printMark]", printBean.getThreeCode());
            values.put("[distributing]", printBean.getJbAddress());
            values.put("[receiver_name]", printBean.getReceiveName());
            values.put("[receiver_phone]", printBean.getReceivePhoneNumber());
            values.put("[receiver_address1]", receiveArress1);
            values.put("[receiver_address2]", receiveArress2);
            values.put("[receiver_address3]", receiveArress3);
            values.put("[sender_name]", printBean.getSendName());
            values.put("[sender_phone]", printBean.getSendPhoneNumber());
            values.put("[sender_address1]", sendArress1);
            values.put("[sender_address2]", sendArress2);
            values.put("[sender_address3]", sendArress3);
            values.put("[print_assignman_code]", printBean.getCourierNumber());
            values.put("[print_printcode]", printBean.getPieceCode());
            values.put("[print_currenttime]", printBean.getPrintTime());
            values.put("[print_month_customer]", printBean.getMonthNumber());
            values.put("[goods_name]", printBean.getGoodsName());
            values.put("[goods_weight]", printBean.getGoodsWeight());
            values.put("[kg]", printBean.getGoodsUnit());
            values.put("[paytype]", printBean.getPayType());

            // The numeric size values are turned into strings by concatenation, because every map
            // value must be text for the replace loop.
            values.put("[recFontSize]", receiveNum + "");
            values.put("[sendFontSize]", sendsize + "");
            // The iterator is taken before the asset is read; this only works because nothing is
            // put into the map after this point, since HashMap iterators fail on later structural
            // changes.
            Iterator iterator = values.keySet().iterator();
            // The template asset is read fully into memory; an IOException from a missing asset is
            // caught below.
            InputStream ins = context.getResources().getAssets().open("STO_CPCL.txt");
            byte[] buf = InputStreamToByte(ins);
            // The template is decoded as UTF-8, so any non-ASCII text in the asset prints
            // correctly only if the asset is saved in that encoding.
            String printStr = new String(buf, "utf-8");

            // Each key replaces all of its occurrences. HashMap order is unspecified, but the
            // bracketed keys are never substrings of one another, so the order matters only if a
            // field value itself contains a bracketed key.
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                printStr = printStr.replace(key, values.get(key));
            }
            // The filled text goes to the printer first; images and the final Form and Print calls
            // must come after it.
            HPRTPrinterHelper.printText(printStr);

            // Form and Print are always the last two SDK calls, made only after every text and
            // image command has been sent.
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
            return true;

        } catch (Exception e) {
            // The failure is logged and reported only through the false return value; nothing is
            // printed in that case.
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e.getMessage());
            return false;
        }
    }


    /**
     * 打印模版带LOGO 汉印
     *
     * @param printBean
     */
    public static boolean printerHanYinWithLogo(PrintBean printBean, Context mContext) {
        /**
         * 寄件地址处理
         * */
        String sendAddress = printBean.getSendAddress();
        // Same size thresholds and line widths as printerHanYin; both methods fill the same
        // template, so changes should be made in both copies.
        int sendsize = 0;
        int subNum = 0;
        if (57 <= sendAddress.length()) {
            sendsize = 55;
            subNum = 29;
        } else {
            sendsize = 8;
            subNum = 19;
        }

        String sendArress1 = "";
        String sendArress2 = "";
        String sendArress3 = "";
        if (sendAddress.length() > 2 * subNum) {
            sendArress1 = sendAddress.substring(0, subNum);
            sendArress2 = sendAddress.substring(subNum, 2 * subNum);
            sendArress3 = sendAddress.substring(2 * subNum, sendAddress.length());
        } else if (subNum < sendAddress.length() && sendAddress.length() <= subNum * 2) {
            sendArress1 = sendAddress.substring(0, subNum);
            sendArress2 = sendAddress.substring(subNum, sendAddress.length());
        } else {
            sendArress1 = sendAddress;
        }

        // As in printerHanYin, receiveNum is the size value and receivesize is the line width.
        String receiveAddress = printBean.getReceiverAddress();
        int receivesize = 0;
        int receiveNum = 0;
        if (57 <= receiveAddress.length()) {
            receiveNum = 55;
            receivesize = 29;
        } else {
            receiveNum = 8;
            receivesize = 19;
        }

        String receiveArress1 = "";
        String receiveArress2 = "";
        String receiveArress3 = "";
        if (receiveAddress.length() > 2 * receivesize) {
            receiveArress1 = receiveAddress.substring(0, receivesize);
            receiveArress2 = receiveAddress.substring(receivesize, 2 * receivesize);
            receiveArress3 = receiveAddress.substring(2 * receivesize, receiveAddress.length());
        } else if (receivesize < receiveAddress.length() && receiveAddress.length() <= receivesize * 2) {
            receiveArress1 = receiveAddress.substring(0, receivesize);
            receiveArress2 = receiveAddress.substring(receivesize, receiveAddress.length());
        } else {
            receiveArress1 = receiveAddress;
        }
        try {
            // Unlike printerHanYin, most optional fields are checked with StringUtils.isEmpty, and
            // a single space is put in place of an empty field.
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("[barcode]", printBean.getWayBillNumber());
            values.put("[orderid]", printBean.getOrderNumber());
            // When StringUtils.isEmpty reports the three-code field empty, a single space is
            // written instead, so the placeholder still gets replaced.
            values.put("[printMark]", StringUtils.isEmpty(printBean.getThreeCode()) ? " " : printBean.getThreeCode());
            values.put("[distributing]", StringUtils.isEmpty(printBean.getJbAddress()) ? " " : printBean.getJbAddress());
            values.put("[receiver_name]", StringUtils.isEmpty(printBean.getReceiveName()) ? " " : printBean.getReceiveName());
            // Phone numbers, waybill number, order number and print time are not guarded, so a
            // null in any of them still makes replace throw and the method return false.
            values.put("[receiver_phone]", printBean.getReceivePhoneNumber());
            values.put("[receiver_address1]", receiveArress1);
            values.put("[receiver_address2]", receiveArress2);
            values.put("[receiver_address3]", receiveArress3);
            values.put("[sender_name]", StringUtils.isEmpty(printBean.getSendName()) ? " " : printBean.getSendName());
            values.put("[sender_phone]", printBean.getSendPhoneNumber());
            values.put("[sender_address1]", sendArress1);
            values.put("[sender_address2]", sendArress2);
            values.put("[sender_address3]", sendArress3);
            values.put("[print_assignman_code]", StringUtils.isEmpty(printBean.getCourierNumber()) ? " " : printBean.getCourierNumber());
            values.put("[print_printcode]", StringUtils.isEmpty(printBean.getPieceCode()) ? " " : printBean.getPieceCode());
            values.put("[print_currenttime]", printBean.getPrintTime());
            // The monthly customer field falls back to a fixed word instead of a space.
            values.put("[print_month_customer]", StringUtils.isEmpty(printBean.getMonthNumber()) ? "无" : printBean.getMonthNumber());
            values.put("[goods_name]", StringUtils.isEmpty(printBean.getGoodsName()) ? " " : printBean.getGoodsName());
            values.put("[goods_weight]", StringUtils.isEmpty(printBean.getGoodsWeight()) ? " " : printBean.getGoodsWeight());
            // The unit is always written as "Kg" here, regardless of getGoodsUnit.
            values.put("[kg]", "Kg");
            values.put("[paytype]", StringUtils.isEmpty(printBean.getPayType()) ? " " : printBean.getPayType());

            values.put("[recFontSize]", receiveNum + "");
            values.put("[sendFontSize]", sendsize + "");
            Iterator iterator = values.keySet().iterator();
            // Reads the same template asset as printerHanYin, so both methods must supply the same
            // placeholder set.
            InputStream ins = mContext.getResources().getAssets().open("STO_CPCL.txt");
            byte[] buf = InputStreamToByte(ins);
            String printStr = new String(buf, "utf-8");

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                printStr = printStr.replace(key, values.get(key));
            }
            // Text first, then the two logo images are added on top of it.
            HPRTPrinterHelper.printText(printStr);

            // The first decode consumes this stream.
            InputStream sto = mContext.getResources().getAssets().open("logo_sto_print.png");
            Bitmap bmp = BitmapFactory.decodeStream(sto);
            // A new stream is opened so the same logo can be decoded a second time; bmp and bmp2
            // are separate Bitmap objects with the same picture.
            Bitmap bmp2 = BitmapFactory.decodeStream(mContext.getResources().getAssets().open("logo_sto_print.png"));
            // 三联 打印logo
            HPRTPrinterHelper.Expanded("20", "10", bmp, 0);

            // The second copy of the logo is placed with the argument pair ("10", "1016") instead
            // of ("20", "10").
            HPRTPrinterHelper.Expanded("10", "1016", bmp2, 0);


            // The job is finished only after both logos have been placed.
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
            return true;

        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads a stream to its end and returns all of its bytes; an empty stream gives an empty
     * array, which leads to an empty template and nothing printed but the images.
     */
    private static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        // Reads one byte at a time until read() returns -1, which marks end of stream; each byte
        // goes into the in-memory buffer.
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        // toByteArray gives a copy of the buffer; closing a ByteArrayOutputStream has no effect,
        // and the input stream passed in is not closed here.
        byte data[] = bytestream.toByteArray();
        bytestream.close();
        return data;
    }

    /**
     * 打印二维码
     *
     * @param printBean
     * @param bitherCode
     */
    public static boolean printQrCode(Context context, UserPrintBean printBean, Bitmap bitherCode) {
        // The status is checked before any data is sent, so a printer in one of the rejected
        // states leaves the method with false and nothing printed.
        try {
            // printer states in which nothing is sent
            int status = HPRTPrinterHelper.getstatus();
            if (status == 2) {
                return false;
            } else if (status == 6){
                return false;
            }
        } catch (Exception e) {
            // A failure to read the status is only printed to the stack trace; printing then goes
            // ahead as if the status were acceptable.
            e.printStackTrace();
        }
        // Any exception from here on, including a missing template asset, is turned into a false
        // return.
        try {
            HashMap<String, String> values = new HashMap<String, String>();
            // Type 0 prints the user name, user code and a fixed remark line; every other type
            // value takes the else branch.
            if (printBean.getType() == 0) {
                values.put("userName", printBean.getUserName());
                values.put("userCode", printBean.getUserCode());
                values.put("remark", "散客扫码即下单");
            } else {
                // Non-zero types join the name and phone number with one space and show the
                // company name where type 0 shows the user code; the remark is cleared.
                values.put("userName", printBean.getUserName() + " " + printBean.getPhoneNumber());
                values.put("userCode", printBean.getCompanyName());
                values.put("remark", "");
            }

            // The top title is filled for both types; a null title makes replace throw and the
            // method return false.
            values.put("topTitle", printBean.getTopTitle());

            // These keys are plain words without brackets, so every occurrence of those words in
            // the template is replaced, and a value containing another key's word may be replaced
            // again depending on HashMap order.
            Iterator iterator = values.keySet().iterator();
            // This layout uses its own template asset, separate from the waybill templates.
            InputStream ins = context.getResources().getAssets().open("STO_CPCL_erweima.txt");
            byte[] buf = InputStreamToByte(ins);
            String printStr = new String(buf, "utf-8");
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                printStr = printStr.replace(key, values.get(key));
            }
            HPRTPrinterHelper.printText(printStr);

            // The QR bitmap passed in by the caller is placed after the text, before Form and
            // Print.
            HPRTPrinterHelper.Expanded("80", "160", bitherCode, 0);
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
            return true;
        } catch (Exception e) {
            // Unlike the other methods, the exception is neither logged nor printed; the caller
            // sees only false.
            return false;
        }

    }

    /**
     * 汉印新样式
     *
     * @param context
     * @param printBean
     */

    public static boolean printNew(Context context, PrintBean printBean, boolean isDabao) {
        // Same status pre-check as printQrCode, with the status value also written to the log.
        try {
            int status = HPRTPrinterHelper.getstatus();
            Log.i("tag","status:"+status);
            if (status == 2 || status == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver address gets at most two lines of 19 characters; text beyond 38 characters
        // is dropped.
        String receiveAddress = printBean.getReceiverAddress();
        String receiveArress1 = "";
        String receiveArress2 = "";
        // length is the line width, but the two-line limit 38 is written out separately, so
        // changing length alone would not change where the address is cut.
        int length = 19;
        // Example: a 50-character address prints characters 0–19 and 19–38; the last 12 characters
        // are not printed.
        if (receiveAddress.length() > 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, 38);
        } else if (19 < receiveAddress.length() && receiveAddress.length() <= 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, receiveAddress.length());
        } else {
            receiveArress1 = receiveAddress;
        }

        // The sender address is cut with the same 19-character width and 38-character boundary.
        String sendAddress = printBean.getSendAddress();
        String sendArress1 = "";
        String sendArress2 = "";
        String sendArress3 = "";
        if (sendAddress.length() > 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, 38);
            sendArress3 = sendAddress.substring(38, sendAddress.length());
        } else if (19 < sendAddress.length() && sendAddress.length() <= 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, sendAddress.length());
        } else {
            sendArress1 = sendAddress;
        }
        try {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("[barcode]", printBean.getWayBillNumber());
            values.put("[distributing]", printBean.getJbAddress());
            values.put("[receiver_name]", printBean.getReceiveName());
            values.put("[receiver_phone]", printBean.getReceivePhoneNumber());
            values.put("[receiver_address1]", receiveArress1);
            values.put("[receiver_address2]", receiveArress2);


            values.put("[sender_name]", printBean.getSendName());
            values.put("[sender_phone]", printBean.getSendPhoneNumber());
            // Only two sender lines go into the map, so this layout shows at most 38 characters of
            // the sender address.
            values.put("[sender_address1]", sendArress1);
            values.put("[sender_address2]", sendArress2);

            values.put("[print_currenttime]", printBean.getPrintTime());
            values.put("[print_month_customer]", printBean.getMonthNumber());
            values.put("[goods_weight]", printBean.getGoodsWeight());
            values.put("[kg]", printBean.getGoodsUnit());
            values.put("[paytype]", printBean.getPayType());
            // Fee and order date are fields this layout has that the older templates do not.
            values.put("[tran_fee]", printBean.getTranFee());
            values.put("[order_date]", printBean.getOrderDate());
            values.put("[goods_name]", printBean.getGoodsName());

            // The courier number and a print-count phrase built from getPrintNumber share one
            // placeholder, separated by a space.
            values.put("[print_assignman_code]", printBean.getCourierNumber() + " "
                    + "第" + printBean.getPrintNumber() + "次打印");
            // An empty safe phone becomes an empty string so the placeholder disappears; the
            // safe-phone icons below follow the same test.
            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                values.put("[safe_phone]", printBean.getSafePhone());
            } else {
                values.put("[safe_phone]", "");
            }
            // The three-code field is split on single spaces; doubled spaces yield empty tokens,
            // and a null field throws and returns false.
            String[] threeCodes = printBean.getThreeCode().split(" ");
            // With fewer than four tokens the whole original string, spaces included, goes to
            // [thirdcode] and the three four-code slots are cleared.
            if (threeCodes.length < 4) {
                values.put("[thirdcode]", printBean.getThreeCode());
                values.put("[fourcode]", "");
                values.put("[fourcode1]", "");
                values.put("[fourcode2]", "");
            } else {
                // With four or more tokens the first three are joined again; tokens after the
                // fourth are dropped.
                values.put("[thirdcode]", threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2]);
                String fourcode = threeCodes[3];
                // A fourth token of up to 4 characters fills [fourcode]; a longer one is split
                // over [fourcode1] and [fourcode2].
                if (fourcode.length() <= 4) {
                    values.put("[fourcode]", fourcode);
                    values.put("[fourcode1]", "");
                    values.put("[fourcode2]", "");
                } else {
                    values.put("[fourcode]", "");
                    // Example: "A B C 123456" gives thirdcode "A B C", fourcode1 "1234" and
                    // fourcode2 "56".
                    values.put("[fourcode1]", fourcode.substring(0, 4));
                    values.put("[fourcode2]", fourcode.substring(4, fourcode.length()));
                }
            }
            Log.i("tag","打印type:"+printBean.getProductType());
            // The third-copy receiver block uses the abroad info only when the product type is the
            // international string and that info is present; otherwise the domestic lines are
            // reused.
            if ("国际件".equals(printBean.getProductType())&& printBean.getReceiverAbroadInfo() != null) {// 国际件
                ReceiverAbroadPrintInfo receiverAbroadInfo = printBean.getReceiverAbroadInfo();
                values.put("[receiver_name_third]", receiverAbroadInfo.getRealName());//第三联样式替换
                values.put("[receiver_phone_third]", receiverAbroadInfo.getPhone());
                // Country, city and address are joined with spaces; a null part is printed as the
                // text "null" by string concatenation.
                String addr = receiverAbroadInfo.getCountry() + " " + receiverAbroadInfo.getCity() + " " + receiverAbroadInfo.getAddress();
                String address1 = "";
                String address2 = "";
                // The joined address is cut once at 38 characters with no truncation: a
                // 50-character address gives 38 + 12.
                if (addr.length() > 38) {
                    address1 = addr.substring(0, 38);
                    address2 = addr.substring(38, addr.length());
                } else {
                    address1 = addr;
                }
                values.put("[receiver_address1_third]", address1);
                values.put("[receiver_address2_third]", address2);
            } else {// 国内件
                values.put("[receiver_name_third]", printBean.getReceiveName());//第三联样式替换
                values.put("[receiver_phone_third]", printBean.getReceivePhoneNumber());
                values.put("[receiver_address1_third]", receiveArress1);
                values.put("[receiver_address2_third]", receiveArress2);

            }

            // Empty or null remarks clear both remark lines; otherwise the label prefix is added
            // to the first line.
            if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                // Remarks shorter than 28 characters fit on the first line.
                if (printBean.getWayBillRemark().length() < 28) {
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark());
                    values.put("[remark2]", "");
                } else {
                    // From 28 characters on the first 28 go to line one and the rest to line two;
                    // exactly 28 gives an empty second line.
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark().substring(0, 28));
                    values.put("[remark2]", printBean.getWayBillRemark().substring(28, printBean.getWayBillRemark().length()));
                }
            } else {
                values.put("[remark1]", "");
                values.put("[remark2]", "");
            }
            // The pay type is compared against fixed labels; values that match none of them fall
            // into each chain's final else.
            String paytype = printBean.getPayType();
            InputStream sto;

            // Product type is checked first and order source only after it, so an international or
            // fresh item never takes the order-source branch even if its source matches.
            if ("国际件".equals(printBean.getProductType())) {
                // International items pick between two header images by fast product type; the fee
                // line is always cleared.
                if ("特惠产品".equals(printBean.getFastProductType())) {
                    sto = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    sto = context.getResources().getAssets().open("guojibk.jpg");
                }
                // Every branch except the order-source one prints the pickup code with a fixed
                // label in [print_printcode].
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                values.put("[top_tran_fee]", "");
            } else if ("生鲜".equals(printBean.getProductType())) {
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                if ("现付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    // The amount is appended as given, so a null amount prints as "null".
                    sto = context.getResources().getAssets().open("sxdf_small.jpg");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("代收".equals(paytype)) {
                    sto = context.getResources().getAssets().open("sxds_small.jpg");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    values.put("[top_tran_fee]", "");
                }

            }else if ("亚马逊".equals(printBean.getOrderSource())) {
                sto = context.getResources().getAssets().open("ymx.jpg");
                values.put("[top_tran_fee]", "亚马逊原订单号");
                values.put("[print_printcode]", printBean.getSourceId());
            } else {
                // Standard items follow the same pay-type scheme as fresh items, with their own
                // set of header images.
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                if ("现付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daofu.jpg");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("代收".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daishou.jpg");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    values.put("[top_tran_fee]", "");
                }
            }

            // Every branch above assigns sto, which the compiler requires before it is decoded
            // below.
            Iterator iterator = values.keySet().iterator();
            InputStream ins = context.getResources().getAssets().open("STO_NEW_HY.txt");
            byte[] buf = InputStreamToByte(ins);
            String printStr = new String(buf, "utf-8");
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                printStr = printStr.replace(key, values.get(key));
            }
            HPRTPrinterHelper.printText(printStr);

            // Five fixed icon assets are opened together and decoded right after, independent of
            // the branches above.
            InputStream ins1 = context.getResources().getAssets().open("receiver.jpg");
            InputStream ins2 = context.getResources().getAssets().open("sender.jpg");
            InputStream ins3 = context.getResources().getAssets().open("pai.jpg");
            InputStream ins4 = context.getResources().getAssets().open("ke.jpg");
            InputStream ins5 = context.getResources().getAssets().open("sender_.jpg");

            Bitmap bmpReceiver = BitmapFactory.decodeStream(ins1);
            Bitmap bmpSender = BitmapFactory.decodeStream(ins2);
            Bitmap bmpPai = BitmapFactory.decodeStream(ins3);
            Bitmap bmpSto = BitmapFactory.decodeStream(sto);
            Bitmap bmpKe = BitmapFactory.decodeStream(ins4);
            Bitmap bmpSenderAddr = BitmapFactory.decodeStream(ins5);
            // The chosen header image is placed here and again after the optional logo, with a
            // slightly different second argument.
            HPRTPrinterHelper.Expanded("450", "10", bmpSto, 0);
            // When isDabao is true the logo is decoded once and the same Bitmap is placed twice.
            if (isDabao) {
                InputStream sto2 = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bmp = BitmapFactory.decodeStream(sto2);
                // 三联 打印logo
                HPRTPrinterHelper.Expanded("20", "10", bmp, 0);

                // The second logo placement reuses bmp; no second decode is needed because the
                // Bitmap, not the stream, is passed in.
                HPRTPrinterHelper.Expanded("10", "1016", bmp, 0);

            }
            // 一联
            HPRTPrinterHelper.Expanded("450", "15", bmpSto, 0);
            //发件人
            HPRTPrinterHelper.Expanded("20", "878", bmpSender, 0);

            // 三联 打印发件人
            HPRTPrinterHelper.Expanded("20", "1220", bmpSender, 0);

            // The receiver icon is the only image placed with a final argument of 1, and it is
            // placed three times with different second arguments.
            HPRTPrinterHelper.Expanded("20", "282", bmpReceiver, 1);
            //收件人
            HPRTPrinterHelper.Expanded("20", "798", bmpReceiver, 1);
            // 三联 打印收件人
            HPRTPrinterHelper.Expanded("20", "1120", bmpReceiver, 1);


            // 三联 打印下边的 形状
            HPRTPrinterHelper.Expanded("543", "135", bmpPai, 0);
            // These three icons each appear once, all with first argument "543".
            HPRTPrinterHelper.Expanded("543", "705", bmpKe, 0);
            HPRTPrinterHelper.Expanded("543", "1060", bmpSenderAddr, 0);


            // The safe-phone icons are added only when a safe phone is set, matching the
            // [safe_phone] text filled above.
            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                InputStream dingding_ins1 = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap bmpdingding1 = BitmapFactory.decodeStream(dingding_ins1);
                HPRTPrinterHelper.Expanded("20", "230", bmpdingding1, 0);

                InputStream dingding_ins3 = context.getResources().getAssets().open("icon_safe_phone_small.jpg");
                Bitmap bmp4 = BitmapFactory.decodeStream(dingding_ins3);
                HPRTPrinterHelper.Expanded("72", "1130", bmp4, 0);
            }

            // Form and Print come after every image placement.
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
            return true;

        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e.getMessage());
            return false;
        }
    }

    /**
     * Single-copy layout that fills the international template asset; it shares the status check,
     * address splitting, three-code handling and branch structure with printNew.
     */
    public static boolean printOneInternationalUnited(Context context, PrintBean printBean, boolean isDabao) {
        try {
            int status = HPRTPrinterHelper.getstatus();
            Log.i("tag","status:"+status);
            if (status == 2 || status == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Receiver and sender both get at most two 19-character lines, cut at 38 characters.
        String receiveAddress = printBean.getReceiverAddress();
        String receiveArress1 = "";
        String receiveArress2 = "";
        int length = 19;
        if (receiveAddress.length() > 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, 38);
        } else if (19 < receiveAddress.length() && receiveAddress.length() <= 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, receiveAddress.length());
        } else {
            receiveArress1 = receiveAddress;
        }

        String sendAddress = printBean.getSendAddress();
        String sendArress1 = "";
        String sendArress2 = "";
        if (sendAddress.length() > 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, 38);
        } else if (19 < sendAddress.length() && sendAddress.length() <= 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, sendAddress.length());
        } else {
            sendArress1 = sendAddress;
        }
        try {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("[barcode]", printBean.getWayBillNumber());
            values.put("[distributing]", printBean.getJbAddress());
            values.put("[receiver_name]", printBean.getReceiveName());
            values.put("[receiver_phone]", printBean.getReceivePhoneNumber());
            values.put("[receiver_address1]", receiveArress1);
            values.put("[receiver_address2]", receiveArress2);


            values.put("[sender_name]", printBean.getSendName());
            values.put("[sender_phone]", printBean.getSendPhoneNumber());
            values.put("[sender_address1]", sendArress1);
            values.put("[sender_address2]", sendArress2);
            // The print count is appended to the print time here instead of to the courier number.
            values.put("[print_currenttime]", printBean.getPrintTime() + "（第" + printBean.getPrintNumber() + "次）");
            values.put("[print_month_customer]", printBean.getMonthNumber());
            values.put("[goods_weight]", printBean.getGoodsWeight());
            values.put("[kg]", printBean.getGoodsUnit());
            values.put("[paytype]", printBean.getPayType());
            values.put("[tran_fee]", printBean.getTranFee());
            values.put("[order_date]", printBean.getOrderDate());
            values.put("[goods_name]", printBean.getGoodsName());
            values.put("[print_assignman_code]", printBean.getCourierNumber());

            // This layout allows 30 remark characters on the first line, e.g. a 35-character
            // remark gives 30 + 5.
            if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                if (printBean.getWayBillRemark().length() < 30) {
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark());
                    values.put("[remark2]", "");
                } else {
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark().substring(0, 30));
                    values.put("[remark2]", printBean.getWayBillRemark().substring(30, printBean.getWayBillRemark().length()));
                }
            } else {
                values.put("[remark1]", "");
                values.put("[remark2]", "");
            }

            // Same three-code split as printNew: three tokens joined, fourth token in one slot or
            // split after 4 characters.
            String[] threeCodes = printBean.getThreeCode().split(" ");
            if (threeCodes.length < 4) {
                values.put("[thirdcode]", printBean.getThreeCode());
                values.put("[fourcode]", "");
                values.put("[fourcode1]", "");
                values.put("[fourcode2]", "");
            } else {
                values.put("[thirdcode]", threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2]);
                String fourcode = threeCodes[3];
                if (fourcode.length() <= 4) {
                    values.put("[fourcode]", fourcode);
                    values.put("[fourcode1]", "");
                    values.put("[fourcode2]", "");
                } else {
                    values.put("[fourcode]", "");
                    values.put("[fourcode1]", fourcode.substring(0, 4));
                    values.put("[fourcode2]", fourcode.substring(4, fourcode.length()));
                }
            }

            Log.i("tag","打印type:"+printBean.getProductType());
            // Third-copy receiver fields come from the abroad info with the same 38-character cut
            // as printNew.
            if ("国际件".equals(printBean.getProductType())&& printBean.getReceiverAbroadInfo() != null) {// 国际件
                ReceiverAbroadPrintInfo receiverAbroadInfo = printBean.getReceiverAbroadInfo();
                values.put("[receiver_name_third]", receiverAbroadInfo.getRealName());//第三联样式替换
                values.put("[receiver_phone_third]", receiverAbroadInfo.getPhone());
                String addr = receiverAbroadInfo.getCountry() + " " + receiverAbroadInfo.getCity() + " " + receiverAbroadInfo.getAddress();
                String address1 = "";
                String address2 = "";
                if (addr.length() > 38) {
                    address1 = addr.substring(0, 38);
                    address2 = addr.substring(38, addr.length());
                } else {
                    address1 = addr;
                }
                values.put("[receiver_address1_third]", address1);
                values.put("[receiver_address2_third]", address2);
            } else {// 国内件
                values.put("[receiver_name_third]", printBean.getReceiveName());//第三联样式替换
                values.put("[receiver_phone_third]", printBean.getReceivePhoneNumber());
                values.put("[receiver_address1_third]", receiveArress1);
                values.put("[receiver_address2_third]", receiveArress2);

            }
            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                values.put("[safe_phone]", printBean.getSafePhone());
            } else {
                values.put("[safe_phone]", "");
            }

            String paytype = printBean.getPayType();
            // The GJ and rdcName values are read through StringUtils.getKey only when the map
            // exists; without it these placeholders are never replaced and stay in the text as
            // written.
            if (printBean.getIntWaybillMap() != null) {
                Map<String, Object> map = printBean.getIntWaybillMap();
                values.put("[rdcName]", StringUtils.getKey(map, "rdcName"));
                values.put("[GJ_001]", StringUtils.getKey(map, "GJ_001"));
                values.put("[GJ_002]", StringUtils.getKey(map, "GJ_002"));
                values.put("[GJ_003]", StringUtils.getKey(map, "GJ_003"));
                values.put("[GJ_004]", StringUtils.getKey(map, "GJ_004"));
                values.put("[GJ_005]", StringUtils.getKey(map, "GJ_005"));
                values.put("[GJ_006]", StringUtils.getKey(map, "GJ_006"));
            }
            // The branches fill [print_printcode] and [top_tran_fee] as in printNew.
            InputStream sto;
            if ("国际件".equals(printBean.getProductType())) {
                if ("特惠产品".equals(printBean.getFastProductType())) {
                    sto = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    sto = context.getResources().getAssets().open("guojibk.jpg");
                }
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                values.put("[top_tran_fee]", "");
            } else if ("生鲜".equals(printBean.getProductType())) {
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                if ("现付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("sxdf_small.jpg");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("代收".equals(paytype)) {
                    sto = context.getResources().getAssets().open("sxds_small.jpg");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    values.put("[top_tran_fee]", "");
                }

            }else if ("亚马逊".equals(printBean.getOrderSource())) {
                sto = context.getResources().getAssets().open("ymx.jpg");
                values.put("[top_tran_fee]", "亚马逊原订单号");
                values.put("[print_printcode]", printBean.getSourceId());
            } else {
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                if ("现付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    values.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daofu.jpg");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("代收".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daishou.jpg");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    values.put("[top_tran_fee]", "");
                }
            }
            // The image that gets decoded always comes from this asset; the branch choices above
            // only supply their text values.
            sto = context.getResources().getAssets().open("newguoji.jpg");
            Iterator iterator = values.keySet().iterator();
            // Template with the international single-copy layout.
            InputStream ins = context.getResources().getAssets().open("hy_one_sto_internal.txt");
            byte[] buf = InputStreamToByte(ins);
            String printStr = new String(buf, "utf-8");
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                printStr = printStr.replace(key, values.get(key));
            }
            HPRTPrinterHelper.printText(printStr);


            InputStream ins1 = context.getResources().getAssets().open("receiver.jpg");

            Bitmap bmpReceiver = BitmapFactory.decodeStream(ins1);
            Bitmap bmpSto = BitmapFactory.decodeStream(sto);
            // The header image is placed with the same arguments before and after the optional
            // logo.
            HPRTPrinterHelper.Expanded("450", "15", bmpSto, 0);

            // In this layout isDabao adds the logo in one position only.
            if (isDabao) {
                InputStream sto2 = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bmp = BitmapFactory.decodeStream(sto2);
                // 三联 打印logo
                HPRTPrinterHelper.Expanded("20", "10", bmp, 0);
            }

            HPRTPrinterHelper.Expanded("450", "15", bmpSto, 0);
            HPRTPrinterHelper.Expanded("20", "282", bmpReceiver, 1);
            // The safe-phone icon is placed with second argument "235" here, compared with "230"
            // in printNew.
            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                InputStream dingding_ins1 = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap bmpdingding1 = BitmapFactory.decodeStream(dingding_ins1);
                HPRTPrinterHelper.Expanded("20", "235", bmpdingding1, 0);
            }

            // Form and Print close the job after the icons.
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
            return true;

        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e.getMessage());
            return false;
        }
    }

    /**
     * Single-copy domestic layout; like the international variant, but its header image also
     * depends on the extend-business tag.
     */
    public static boolean printOneUnited(Context context, PrintBean printBean, boolean isDabao) {
        try {
            int status = HPRTPrinterHelper.getstatus();
            Log.i("tag","status:"+status);
            if (status == 2 || status == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String receiveAddress = printBean.getReceiverAddress();
        String receiveArress1 = "";
        String receiveArress2 = "";
        // Same 19-character lines and 38-character cut as the other single-copy methods.
        int length = 19;
        if (receiveAddress.length() > 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, 38);
        } else if (19 < receiveAddress.length() && receiveAddress.length() <= 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, receiveAddress.length());
        } else {
            receiveArress1 = receiveAddress;
        }

        String sendAddress = printBean.getSendAddress();
        String sendArress1 = "";
        String sendArress2 = "";
        if (sendAddress.length() > 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, 38);
        } else if (19 < sendAddress.length() && sendAddress.length() <= 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, sendAddress.length());
        } else {
            sendArress1 = sendAddress;
        }
        try {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("[barcode]", printBean.getWayBillNumber());
            values.put("[distributing]", printBean.getJbAddress());
            values.put("[receiver_name]", printBean.getReceiveName());
            values.put("[receiver_phone]", printBean.getReceivePhoneNumber());
            values.put("[receiver_address1]", receiveArress1);
            values.put("[receiver_address2]", receiveArress2);


            values.put("[sender_name]", printBean.getSendName());
            values.put("[sender_phone]", printBean.getSendPhoneNumber());
            values.put("[sender_address1]", sendArress1);
            values.put("[sender_address2]", sendArress2);
            // As in the international variant, the print count follows the print time.
            values.put("[print_currenttime]", printBean.getPrintTime() + "（第" + printBean.getPrintNumber() + "次）");
            values.put("[print_month_customer]", printBean.getMonthNumber());
            values.put("[goods_weight]", printBean.getGoodsWeight());
            values.put("[kg]", printBean.getGoodsUnit());
            values.put("[paytype]", printBean.getPayType());
            values.put("[tran_fee]", printBean.getTranFee());
            values.put("[order_date]", printBean.getOrderDate());
            values.put("[goods_name]", printBean.getGoodsName());
            values.put("[print_assignman_code]", printBean.getCourierNumber());

            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                values.put("[safe_phone]", printBean.getSafePhone());
            } else {
                values.put("[safe_phone]", "");
            }

            // Remark lines here split at 25 characters, e.g. a 30-character remark gives 25 + 5.
            if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                if (printBean.getWayBillRemark().length() < 25) {
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark());
                    values.put("[remark2]", "");
                } else {
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark().substring(0, 25));
                    values.put("[remark2]", printBean.getWayBillRemark().substring(25, printBean.getWayBillRemark().length()));
                }
            } else {
                values.put("[remark1]", "");
                values.put("[remark2]", "");
            }

            // Same three-code handling as printNew.
            String[] threeCodes = printBean.getThreeCode().split(" ");
            if (threeCodes.length < 4) {
                values.put("[thirdcode]", printBean.getThreeCode());
                values.put("[fourcode]", "");
                values.put("[fourcode1]", "");
                values.put("[fourcode2]", "");
            } else {
                values.put("[thirdcode]", threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2]);
                String fourcode = threeCodes[3];
                if (fourcode.length() <= 4) {
                    values.put("[fourcode]", fourcode);
                    values.put("[fourcode1]", "");
                    values.put("[fourcode2]", "");
                } else {
                    values.put("[fourcode]", "");
                    values.put("[fourcode1]", fourcode.substring(0, 4));
                    values.put("[fourcode2]", fourcode.substring(4, fourcode.length()));
                }

            }


            Log.i("tag","打印type:"+printBean.getProductType());
            // Third-copy receiver fields are filled the same way as in the other layouts.
            if ("国际件".equals(printBean.getProductType())&& printBean.getReceiverAbroadInfo() != null) {// 国际件
                ReceiverAbroadPrintInfo receiverAbroadInfo = printBean.getReceiverAbroadInfo();
                values.put("[receiver_name_third]", receiverAbroadInfo.getRealName());//第三联样式替换
                values.put("[receiver_phone_third]", receiverAbroadInfo.getPhone());
                String addr = receiverAbroadInfo.getCountry() + " " + receiverAbroadInfo.getCity() + " " + receiverAbroadInfo.getAddress();
                String address1 = "";
                String address2 = "";
                if (addr.length() > 38) {
                    address1 = addr.substring(0, 38);
                    address2 = addr.substring(38, addr.length());
                } else {
                    address1 = addr;
                }
                values.put("[receiver_address1_third]", address1);
                values.put("[receiver_address2_third]", address2);
            } else {// 国内件
                values.put("[receiver_name_third]", printBean.getReceiveName());//第三联样式替换
                values.put("[receiver_phone_third]", printBean.getReceivePhoneNumber());
                values.put("[receiver_address1_third]", receiveArress1);
                values.put("[receiver_address2_third]", receiveArress2);

            }

            String paytype = printBean.getPayType();
            InputStream sto;
            // The tag is compared with TextUtils.equals, which also accepts null, so a missing tag
            // simply counts as not matching.
            String expand = printBean.getExtendBizTags();

            if ("国际件".equals(printBean.getProductType())) {
                if ("特惠产品".equals(printBean.getFastProductType())) {
                    sto = context.getResources().getAssets().open("guojith.jpg");
                } else {
                    sto = context.getResources().getAssets().open("guojibk.jpg");
                }
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                values.put("[top_tran_fee]", "");
            } else if ("生鲜".equals(printBean.getProductType())) {
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                if ("现付".equals(paytype)) {
                    // For non-amount pay types a matching tag swaps in the delivery-home header
                    // image; the fee line is still cleared.
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", expand)) {
                        sto = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    values.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", expand)) {
                        sto = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    values.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    // Amount-carrying pay types ignore the tag and always use their own header
                    // image.
                    sto = context.getResources().getAssets().open("sxdf_small.jpg");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("代收".equals(paytype)) {
                    sto = context.getResources().getAssets().open("sxds_small.jpg");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", expand)) {
                        sto = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        sto = context.getResources().getAssets().open("shenxian_small.jpg");
                    }
                    values.put("[top_tran_fee]", "");
                }

            }else if ("亚马逊".equals(printBean.getOrderSource())) {
                // The order-source branch keeps its own image and shows the source id, whatever
                // the tag is.
                sto = context.getResources().getAssets().open("ymx.jpg");
                values.put("[top_tran_fee]", "亚马逊原订单号");
                values.put("[print_printcode]", printBean.getSourceId());
            } else {
                values.put("[print_printcode]", "取件码:" + printBean.getPieceCode());
                // Standard items apply the same tag rule as fresh items, falling back to the
                // standard header image.
                if ("现付".equals(paytype)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", expand)) {
                        sto = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    }
                    values.put("[top_tran_fee]", "");
                } else if ("月结".equals(paytype)) {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", expand)) {
                        sto = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    }
                    values.put("[top_tran_fee]", "");
                } else if ("到付".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daofu.jpg");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("代收".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daishou.jpg");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    if (TextUtils.equals("DEMAND_DELIVERY_HOME", expand)) {
                        sto = context.getResources().getAssets().open("demand_home.jpg");
                    } else {
                        sto = context.getResources().getAssets().open("biaozhun_hy.jpg");
                    }
                    values.put("[top_tran_fee]", "");
                }
            }

            Iterator iterator = values.keySet().iterator();
            // Template with the domestic single-copy layout.
            InputStream ins = context.getResources().getAssets().open("hy_one_sto.txt");
            byte[] buf = InputStreamToByte(ins);
            String printStr = new String(buf, "utf-8");
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                printStr = printStr.replace(key, values.get(key));
            }
            HPRTPrinterHelper.printText(printStr);


            InputStream ins1 = context.getResources().getAssets().open("receiver.jpg");

            Bitmap bmpReceiver = BitmapFactory.decodeStream(ins1);
            Bitmap bmpSto = BitmapFactory.decodeStream(sto);
            // Header image placement with first argument "420" instead of the "450" used in the
            // multi-copy layout.
            HPRTPrinterHelper.Expanded("420", "15", bmpSto, 0);

            // Optional logo, as in the international single-copy method.
            if (isDabao) {
                InputStream sto2 = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bmp = BitmapFactory.decodeStream(sto2);
                // 三联 打印logo
                HPRTPrinterHelper.Expanded("20", "10", bmp, 0);
            }

            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                InputStream dingding_ins1 = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap bmpdingding1 = BitmapFactory.decodeStream(dingding_ins1);
                HPRTPrinterHelper.Expanded("20", "235", bmpdingding1, 0);
            }

            // isEmpty is checked first so that contains is never called on a null source; a
            // matching source adds one extra image.
            if(!TextUtils.isEmpty(printBean.getOrderSource()) && printBean.getOrderSource().contains("快手")) {
                InputStream kuaishou_ins1 = context.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap bmpkuaishou = BitmapFactory.decodeStream(kuaishou_ins1);
                HPRTPrinterHelper.Expanded("0", "900", bmpkuaishou, 0);
            }
            // The header image is placed a second time with the same arguments, followed by the
            // receiver icon.
            HPRTPrinterHelper.Expanded("420", "15", bmpSto, 0);
            HPRTPrinterHelper.Expanded("20", "282", bmpReceiver, 1);


            // Form and Print close the job.
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
            return true;

        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e.getMessage());
            return false;
        }
    }

    /**
     * Prints the return or redirect label: it adds the original sender's site, customer and
     * address, and picks its header image by bill business type instead of product type.
     */
    public static boolean printPostBack(Context context, PrintBean printBean, boolean isDabao) {
        try {
            int status = HPRTPrinterHelper.getstatus();
            Log.i("tag","status:"+status);
            if (status == 2 || status == 6) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both addresses get at most two 19-character lines, cut at 38 characters.
        String receiveAddress = printBean.getReceiverAddress();
        String receiveArress1 = "";
        String receiveArress2 = "";
        int length = 19;
        if (receiveAddress.length() > 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, 38);
        } else if (19 < receiveAddress.length() && receiveAddress.length() <= 38) {
            receiveArress1 = receiveAddress.substring(0, length);
            receiveArress2 = receiveAddress.substring(length, receiveAddress.length());
        } else {
            receiveArress1 = receiveAddress;
        }

        String sendAddress = printBean.getSendAddress();
        String sendArress1 = "";
        String sendArress2 = "";
        if (sendAddress.length() > 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, 38);
        } else if (19 < sendAddress.length() && sendAddress.length() <= 38) {
            sendArress1 = sendAddress.substring(0, length);
            sendArress2 = sendAddress.substring(length, sendAddress.length());
        } else {
            sendArress1 = sendAddress;
        }
        try {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("[barcode]", printBean.getWayBillNumber());
            values.put("[distributing]", printBean.getJbAddress());
            values.put("[receiver_name]", printBean.getReceiveName());
            values.put("[receiver_phone]", printBean.getReceivePhoneNumber());
            values.put("[receiver_address1]", receiveArress1);
            values.put("[receiver_address2]", receiveArress2);


            values.put("[sender_name]", printBean.getSendName());
            values.put("[sender_phone]", printBean.getSendPhoneNumber());
            values.put("[sender_address1]", sendArress1);
            values.put("[sender_address2]", sendArress2);
            // Print time carries the print count, as in the single-copy methods; the goods, fee
            // and courier fields used elsewhere are not set here.
            values.put("[print_currenttime]", printBean.getPrintTime() + "（第" + printBean.getPrintNumber() + "次）");
            values.put("[print_month_customer]", printBean.getMonthNumber());

            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                values.put("[safe_phone]", printBean.getSafePhone());
            } else {
                values.put("[safe_phone]", "");
            }

            // Remark split at 25 characters, as in printOneUnited.
            if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                if (printBean.getWayBillRemark().length() < 25) {
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark());
                    values.put("[remark2]", "");
                } else {
                    values.put("[remark1]", "备注：" + printBean.getWayBillRemark().substring(0, 25));
                    values.put("[remark2]", printBean.getWayBillRemark().substring(25, printBean.getWayBillRemark().length()));
                }
            } else {
                values.put("[remark1]", "");
                values.put("[remark2]", "");
            }

            String[] threeCodes = printBean.getThreeCode().split(" ");
            if (threeCodes.length < 4) {
                values.put("[thirdcode]", printBean.getThreeCode());
                values.put("[fourcode]", "");
                values.put("[fourcode1]", "");
                values.put("[fourcode2]", "");
            } else {
                values.put("[thirdcode]", threeCodes[0] + " " + threeCodes[1] + " " + threeCodes[2]);
                String fourcode = threeCodes[3];
                if (fourcode.length() <= 4) {
                    values.put("[fourcode]", fourcode);
                    values.put("[fourcode1]", "");
                    values.put("[fourcode2]", "");
                } else {
                    values.put("[fourcode]", "");
                    values.put("[fourcode1]", fourcode.substring(0, 4));
                    values.put("[fourcode2]", fourcode.substring(4, fourcode.length()));
                }
            }

            Log.i("tag","打印type:"+printBean.getProductType());
            // The third copy always repeats the domestic receiver fields; no abroad info is
            // consulted here.
            values.put("[receiver_name_third]", printBean.getReceiveName());//第三联样式替换
            values.put("[receiver_phone_third]", printBean.getReceivePhoneNumber());
            values.put("[receiver_address1_third]", receiveArress1);
            values.put("[receiver_address2_third]", receiveArress2);

            // [origin_site_name]始发网点，[origin_customer_name]始发客户，[print_site]打印网点，[origin_sender_address1]始发客户单行地址，[origin_sender_address2]始发客户两行地址
            values.put("[origin_site_name]", printBean.getOriginalSendSite());
            values.put("[origin_customer_name]", printBean.getCustomerName());
            values.put("[print_site]", printBean.getPrintSiteName());
            // An original sender address longer than 25 characters is cut once: 40 characters
            // gives 25 + 15, with no truncation.
            if(!TextUtils.isEmpty(printBean.getOriginalSendFullAddr()) && printBean.getOriginalSendFullAddr().length() > 25){
                values.put("[origin_sender_address1]", printBean.getOriginalSendFullAddr().substring(0,25));
                values.put("[origin_sender_address2]", printBean.getOriginalSendFullAddr().substring(25));
            }else{
                // A null original address goes into the map as null, which makes replace throw and
                // the method return false.
                values.put("[origin_sender_address1]", printBean.getOriginalSendFullAddr());
                values.put("[origin_sender_address2]", "");
            }

            String paytype = printBean.getPayType();
            // sto starts as null because only two bill business types assign it.
            InputStream sto = null;
            // billBusinessType：5退件，7改退
            if (TextUtils.equals("5", printBean.getBillBusinessType())) {
                // Pay types are numeric codes here ("2" and "1"), not the text labels used by the
                // other methods.
                if ("2".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daofu_tui.png");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("1".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daishou_tui.png");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    sto = context.getResources().getAssets().open("tui.png");
                    values.put("[top_tran_fee]", "");
                }
            } else if(TextUtils.equals("7", printBean.getBillBusinessType())){
                // Type "7" follows the same pay-code rule with its own set of header images.
                if ("2".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daofu_gai.png");
                    values.put("[top_tran_fee]", "到付金额:" + printBean.getAmount());
                } else if ("1".equals(paytype)) {
                    sto = context.getResources().getAssets().open("daishou_gai.png");
                    values.put("[top_tran_fee]", "代收金额:" + printBean.getAmount());
                } else {
                    sto = context.getResources().getAssets().open("gai.png");
                    values.put("[top_tran_fee]", "");
                }
            }

            // For any other bill business type sto stays null and [top_tran_fee] is never filled.
            Iterator iterator = values.keySet().iterator();
            // Template with the return layout.
            InputStream ins = context.getResources().getAssets().open("hy_post_back.txt");
            byte[] buf = InputStreamToByte(ins);
            String printStr = new String(buf, "utf-8");
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                printStr = printStr.replace(key, values.get(key));
            }
            HPRTPrinterHelper.printText(printStr);


            InputStream ins1 = context.getResources().getAssets().open("receiver.jpg");

            Bitmap bmpReceiver = BitmapFactory.decodeStream(ins1);
            // Decodes whichever header image the bill business type selected.
            Bitmap bmpSto = BitmapFactory.decodeStream(sto);
            HPRTPrinterHelper.Expanded("420", "15", bmpSto, 0);

            if (isDabao) {
                InputStream sto2 = context.getResources().getAssets().open("logo_sto_print.png");
                Bitmap bmp = BitmapFactory.decodeStream(sto2);
                // 三联 打印logo
                HPRTPrinterHelper.Expanded("20", "10", bmp, 0);
            }

            if (!TextUtils.isEmpty(printBean.getSafePhone())) {
                InputStream dingding_ins1 = context.getResources().getAssets().open("icon_safe_phone.jpg");
                Bitmap bmpdingding1 = BitmapFactory.decodeStream(dingding_ins1);
                HPRTPrinterHelper.Expanded("20", "235", bmpdingding1, 0);
            }

            // The same order-source image rule as in printOneUnited.
            if(!TextUtils.isEmpty(printBean.getOrderSource()) && printBean.getOrderSource().contains("快手")) {
                InputStream kuaishou_ins1 = context.getResources().getAssets().open("kuaishou_logo.png");
                Bitmap bmpkuaishou = BitmapFactory.decodeStream(kuaishou_ins1);
                HPRTPrinterHelper.Expanded("0", "900", bmpkuaishou, 0);
            }

            // The header image is placed again with the same arguments, then the receiver icon.
            HPRTPrinterHelper.Expanded("420", "15", bmpSto, 0);
            HPRTPrinterHelper.Expanded("20", "282", bmpReceiver, 1);


            // Form and Print come last, after all placements.
            HPRTPrinterHelper.Form();
            HPRTPrinterHelper.Print();
            return true;

        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + e.getMessage());
            return false;
        }
    }
}
