package cn.jaldavo.android.bluetoothlib.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.android.bluetoothlib.util.StringUtils;
import java.io.InputStream;
import java.util.Map;

/**
 * Static template that lays out one waybill label on the printer returned by
 * QrFactory.getPrintPPCPL() and sends it. The caller learns the outcome only from the boolean
 * result.
 */
public class QrPrintTemplate {

    /**
     * 打印一张国际件面单，打印成功返回 true。
     */
    public static boolean printOneUnited380Internation(final Context mContext, PrintBean printBean, boolean printLogo) {
        /** 开盖或缺纸时不执行打印操作 */
        if ("CoverOpened".equals(QrFactory.getPrintPPCPL().printerStatus()) || "NoPaper".equals(QrFactory.getPrintPPCPL().printerStatus())) {
            // Returns before any page setup, so nothing is queued when the printer reports an open
            // cover or no paper.
            return false;
        }
        try {
            //收件人地址截取：
            String receiverStr1 = "";
            String receiverStr2 = "";
            //发件人地址截取：
            String senderStr1 = "";
            String senderStr2 = "";
            // Each address is split into two rows of at most 19 characters, and anything past 38
            // is dropped. For example, 45 characters print as 0-18 and 19-37, and the last 7 are
            // lost. 25 characters print as 19 plus 6. Up to 19 characters fill row one and leave
            // row two empty. A null address throws here, and the catch turns that into false.
            String requirement = printBean.getReceiverAddress();
            if (requirement.length() > 38) {
                receiverStr1 = requirement.substring(0, 19);
                receiverStr2 = requirement.substring(19, 38);
            } else if (19 < requirement.length() && requirement.length() <= 38) {
                receiverStr1 = requirement.substring(0, 19);
                receiverStr2 = requirement.substring(19, requirement.length());
            }else{
                receiverStr1 = requirement;
            }
            String jh = printBean.getSendAddress();
            if (jh.length() > 38) {
                senderStr1 = jh.substring(0, 19);
                senderStr2 = jh.substring(19, 38);
            } else if (19 < jh.length() && jh.length() <= 38) {
                senderStr1 = jh.substring(0, 19);
                senderStr2 = jh.substring(19, jh.length());
            }else{
                senderStr1 = jh;
            }

            // The page is 576 wide and 1000 high. Every horizontal line below runs from x 0 to
            // 576, and the bottom waybill text sits at y 960, so these numbers must change
            // together.
            QrFactory.getPrintPPCPL().pageSetup(576, 1000);
            /**打印logo*/
            if (printLogo){
                InputStream ss = mContext.getResources().getAssets().open("logo_sto_print.png");
                Bitmap logoSto = BitmapFactory.decodeStream(ss);

                // The logo is skipped when decoding fails. A missing asset makes open() throw
                // instead, which ends the whole print with false.
                if(logoSto != null) {
                    QrFactory.getPrintPPCPL().drawGraphic(5, 15, logoSto.getWidth(), logoSto.getHeight(), logoSto);
                }
            }

                /** 模板切换	*/
                String  timeJieGuo = printBean.getPayType();

            // Branch order decides the template. Product type "国际件" wins first, then "生鲜", then an
            // Amazon order source, and only then the pay type. For "到付" and "代收" the amount goes
            // at y 10, above the pickup code at y 40.
            if("国际件".equals(printBean.getProductType())){
                InputStream time;
                if("特惠产品".equals(printBean.getFastProductType())){
                    time = mContext.getResources().getAssets().open("guojith.jpg");
                }
                else {
                            time = mContext.getResources().getAssets().open("guojibk.jpg");

                        }
                        // 打印取件码
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                    //生鲜
            else if("生鲜".equals(printBean.getProductType())){
                if("现付".equals(timeJieGuo)) {
                    InputStream time = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else if("月结".equals(timeJieGuo)){
                    InputStream time = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else if("到付".equals(timeJieGuo)){
                    InputStream time = mContext.getResources().getAssets().open("sxdf_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);//到付金额
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else if("代收".equals(timeJieGuo)){
                    InputStream time = mContext.getResources().getAssets().open("sxds_small.jpg");
                    QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);//代收金额
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
                else{
                    InputStream time = mContext.getResources().getAssets().open("shenxian_small.jpg");
                    // 打印取件码
                    QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                }
            }
            else if("亚马逊".equals(printBean.getOrderSource())){
                    // For Amazon orders the source order number takes the place of the pickup code
                    // at the top.
                    InputStream time = mContext.getResources().getAssets().open("ymx.jpg");
                    //打印原单号码
                    QrFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(210, 40, printBean.getSourceId(), 2, 0, 1, false, false);//原单号
                }
                else{
                    // The pay type is only consulted for the standard layout and the fresh layout.
                    // Any unmatched value, including null, falls to the final else.
                    if("现付".equals(timeJieGuo)) {
                        InputStream time = mContext.getResources().getAssets().open("biaozhun.jpg");
                        // 打印取件码
                        QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                    }
                    else if("月结".equals(timeJieGuo)){
                            InputStream time = mContext.getResources().getAssets().open("biaozhun.jpg");
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                        else if("到付".equals(timeJieGuo)){
                            InputStream time = mContext.getResources().getAssets().open("daofu.jpg");
                            QrFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);//到付金额
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                        else if("代收".equals(timeJieGuo)){
                            InputStream time = mContext.getResources().getAssets().open("daishou.jpg");
                            QrFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);//代收金额
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                        else{
                            InputStream time = mContext.getResources().getAssets().open("biaozhun.jpg");
                            // 打印取件码
                            QrFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
                        }
                     }

                    InputStream receiver = mContext.getResources().getAssets().open("receiver.jpg");
                    Bitmap bitmap_motor = BitmapFactory.decodeStream(receiver);


                    InputStream guoji = mContext.getResources().getAssets().open("newguoji.jpg");
                    Bitmap bitmap_guoji = BitmapFactory.decodeStream(guoji);

                    // These two bitmaps are used without a null check. If either fails to decode,
                    // getWidth() throws and the method returns false.
                    QrFactory.getPrintPPCPL().drawGraphic(450, 15, bitmap_guoji.getWidth(), bitmap_guoji.getHeight(), bitmap_guoji);
                    QrFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap_motor.getWidth(), bitmap_motor.getHeight(), bitmap_motor);
                    // 打印线
                QrFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);//第1根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);//第2根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);//第3根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);//第4根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);//第5根

                QrFactory.getPrintPPCPL().drawLine(1, 390, 700, 390, 855, false);//第6根
                QrFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);//第7根

                // 打印运单号
                QrFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(50, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(245, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
                // 竖排运单号
                QrFactory.getPrintPPCPL().drawText(15, 110, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(15, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(10, 790, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(570, 780, printBean.getWayBillNumber(), 1, 3, 1, false, false);


                //三段码
                String threeCodeStr = printBean.getThreeCode();
                // The code is split on single spaces. With fewer than 4 pieces the original string
                // is printed unchanged. With 4 or more, pieces after the fourth are never printed.
                // A null code throws and ends with false.
                String[] threeCode = threeCodeStr.split(" ");
                if (threeCode.length < 4) {//少于4段
                    QrFactory.getPrintPPCPL().drawText(20, 110, printBean.getThreeCode(), 4, 0, 0, false, false);//三段码d1
                } else {//至少4段
                    // 前3段
                    QrFactory.getPrintPPCPL().drawText(20, 110, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);//三段码d1
                    // 第4段
                    String threeCode4 = threeCode[3];
                    // A fourth piece longer than 4 characters is moved right to x 430 and printed
                    // smaller on two rows. For example, "ABCDEF" prints "ABCD" at y 110 and "EF"
                    // at y 140.
                    if (threeCode4.length() <= 4) {
                        QrFactory.getPrintPPCPL().drawText(400, 110, threeCode4, 4, 0, 0, false, false);//三段码d4
                    } else {
                        QrFactory.getPrintPPCPL().drawText(430, 110, threeCode4.substring(0, 4), 2, 0, 1, false, false);//三段码d41
                        QrFactory.getPrintPPCPL().drawText(430, 140, threeCode4.substring(4, threeCode4.length()), 2, 0, 1, false, false);//三段码d42
                    }
                }
                // 集包地
                QrFactory.getPrintPPCPL().drawText(80, 175, printBean.getJbAddress(), 4, 0, 0, false, false);//集包地
                // "集"
                QrFactory.getPrintPPCPL().drawText(30, 190, "集", 3, 0, 1, false, false);
                // "集"字外框
                QrFactory.getPrintPPCPL().drawBox(5, 20, 175, 70, 230);
                // 收件人及联系方式
                QrFactory.getPrintPPCPL().drawText(80, 250, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
                // 地址
                QrFactory.getPrintPPCPL().drawText(80, 295, receiverStr1, 2, 0, 1, false, false);//收件人地址1
                QrFactory.getPrintPPCPL().drawText(80, 325, receiverStr2, 2, 0, 1, false, false);//收件人地址2
                QrFactory.getPrintPPCPL().drawText(20, 415, "寄", 4, 0, 1, false, false);
                QrFactory.getPrintPPCPL().drawText(80, 410, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 3, 0, 0, false, false);//发件人及联系方式
                QrFactory.getPrintPPCPL().drawText(80, 455, senderStr1, 2, 0, 0, false, false);//发件人地址1
                QrFactory.getPrintPPCPL().drawText(80, 500, senderStr2, 2, 0, 0, false, false);//发件人地址2
                // 条形码
                if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
                    // The barcode start x shrinks as the number gets longer so the wider code
                    // stays on the 576-wide page: 12 characters start at 80, 13 at 40, and any
                    // other length at 10. An empty or null number prints no barcode.
                    if(printBean.getWayBillNumber().length() == 12){
                        QrFactory.getPrintPPCPL().drawBarCode(80, 540, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    }else if(printBean.getWayBillNumber().length() == 13){
                        QrFactory.getPrintPPCPL().drawBarCode(40, 540, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    }else {
                        QrFactory.getPrintPPCPL().drawBarCode(10, 540, printBean.getWayBillNumber(), 1, 0, 4, 105);
                    }
                }
                // 条形码下面的单号
                QrFactory.getPrintPPCPL().drawText(180, 655, printBean.getWayBillNumber(), 3, 0, 1, false, false);

                // 国际件信息
                if (printBean.getIntWaybillMap() != null) {
                    // The map is used raw, and only the listed keys are read. Field pairs are
                    // joined with no separator.
                    Map mpmp = printBean.getIntWaybillMap();

                    QrFactory.getPrintPPCPL().drawText(140, 710, StringUtils.getKey(mpmp,"GJ_001") + StringUtils.getKey(mpmp,"GJ_002"), 3, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 745, StringUtils.getKey(mpmp,"GJ_003"), 2, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 775, StringUtils.getKey(mpmp,"GJ_004"), 2, 0, 0, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 810, StringUtils.getKey(mpmp,"rdcName")+StringUtils.getKey(mpmp,"GJ_006"), 3, 0, 1, false, false);
                    QrFactory.getPrintPPCPL().drawText(5, 865, StringUtils.getKey(mpmp,"GJ_005"), 2, 0, 0, false, false);
                }
                //月结
                QrFactory.getPrintPPCPL().drawLine(1, 0, 905, 576, 905, false);//第8根
                QrFactory.getPrintPPCPL().drawText(5, 915, "月结编号：" + printBean.getMonthNumber(), 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawText(445, 915, "已验视", 2, 0, 0, false, false);
                QrFactory.getPrintPPCPL().drawBox(2, 425, 910, 550, 950);

                // 备注内容
                if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
                    // A remark under 30 characters fits on one row. Longer remarks keep the first
                    // 30 after the prefix and put all the rest on a second row at y 955, with no
                    // length cap.
                    if(printBean.getWayBillRemark().length() < 30){
                        QrFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);//备注
                    }else {
                        QrFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark().substring(0,30), 1, 0, 0, false, false);//备注1
                        QrFactory.getPrintPPCPL().drawText(5, 955, printBean.getWayBillRemark().substring(30,printBean.getWayBillRemark().length()), 1, 0, 0, false, false);//备注2
                    }
                }

                // The page is only sent after every draw call has succeeded. An exception before
                // this point means nothing is printed.
                QrFactory.getPrintPPCPL().print(0, 1);
                return true;
            } catch (Exception e) {
                // Every failure path ends here, including missing assets, null fields and printer
                // errors. Only the message is logged, and the method returns false.
                Log.i("error", "打印失败：" + e.getMessage());
            }
            return false;

    }
}
