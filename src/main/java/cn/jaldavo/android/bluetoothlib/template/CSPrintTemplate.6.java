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
 * Lays out and prints the international waybill label through the shared printer from
 * CSPrintFactory; every draw call targets that one page, so the order here only matters for page
 * setup first and print last.
 */
public class CSPrintTemplate {

	/**
	 * Print one international waybill label.
	 *
	 * @return Print result
	 */
	public static boolean printOneUnited380Internation(Context context, PrintBean printBean, boolean ptDollarFlag) {
		// Only these two status strings stop printing; any other status value carries on to
		// layout.
		if ("CoverOpened".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
			return false;
		}
		if ("NoPaper".equals(CSPrintFactory.getPrintPPCPL().printerStatus())) {
			return false;
		}
		try {
			String receiverAddress1 = "";
			String receiverAddress2 = "";
			String sendAddress1 = "";
			String sendAddress2 = "";

			// Addresses print as at most two lines of 19 characters. Example: a 50-character
			// address prints characters 0–18 and 19–37, and the last 12 are dropped. Up to 19
			// characters fills line one only and leaves line two empty. A null address throws and
			// ends in the catch below.
			String receiverAddress3 = printBean.getReceiverAddress();
			if (receiverAddress3.length() > 38) {
				receiverAddress1 = receiverAddress3.substring(0, 19);
				receiverAddress2 = receiverAddress3.substring(19, 38);
			} else {
				if (19 < receiverAddress3.length() && receiverAddress3.length() <= 38) {
					receiverAddress1 = receiverAddress3.substring(0, 19);
					receiverAddress2 = receiverAddress3.substring(19, receiverAddress3.length());
				} else {
					receiverAddress1 = receiverAddress3;
				}
			}
			receiverAddress3 = printBean.getSendAddress();
			if (receiverAddress3.length() > 38) {
				sendAddress1 = receiverAddress3.substring(0, 19);
				sendAddress2 = receiverAddress3.substring(19, 38);
			} else {
				if (19 < receiverAddress3.length() && receiverAddress3.length() <= 38) {
					sendAddress1 = receiverAddress3.substring(0, 19);
					sendAddress2 = receiverAddress3.substring(19, receiverAddress3.length());
				} else {
					sendAddress1 = receiverAddress3;
				}
			}

			// Set the label size
			CSPrintFactory.getPrintPPCPL().pageSetup(586, 1000);

			// The logo is drawn only when the flag is set, and is skipped if the asset cannot be
			// decoded.
			if (ptDollarFlag) {
				InputStream open = context.getResources().getAssets().open("logo_sto_print.png");
				Bitmap bitmap1 = BitmapFactory.decodeStream(open);
				if (bitmap1 != null) {
					CSPrintFactory.getPrintPPCPL().drawGraphic(5, 15, bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
				}
			}
			String amount = printBean.getPayType();

			// Product type is checked before order source, so an order that matches one of these
			// product types never gets the source-id text even if its source also matches.
			if ("国际件".equals(printBean.getProductType())) {
				if ("特惠产品".equals(printBean.getFastProductType())) {
					context.getResources().getAssets().open("guojith.jpg");
				} else {
					context.getResources().getAssets().open("guojibk.jpg");
				}
				CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
			} else if ("生鲜".equals(printBean.getProductType())) {
				if ("现付".equals(amount)) {
					context.getResources().getAssets().open("shenxian_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("月结".equals(amount)) {
					context.getResources().getAssets().open("shenxian_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("到付".equals(amount)) {
					context.getResources().getAssets().open("sxdf_small.jpg");
					// Only collect-on-delivery style pay types add an amount line at y=10 above
					// the pickup code at y=40.
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("代收".equals(amount)) {
					context.getResources().getAssets().open("sxds_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else {
					context.getResources().getAssets().open("shenxian_small.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				}
			} else if ("亚马逊".equals(printBean.getOrderSource())) {
				context.getResources().getAssets().open("ymx.jpg");
				CSPrintFactory.getPrintPPCPL().drawText(210, 0, "亚马逊原订单号", 1, 0, 1, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(210, 40, printBean.getSourceId(), 2, 0, 1, false, false);
			} else {
				if ("现付".equals(amount)) {
					context.getResources().getAssets().open("biaozhun.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("月结".equals(amount)) {
					context.getResources().getAssets().open("biaozhun.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("到付".equals(amount)) {
					context.getResources().getAssets().open("daofu.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "到付金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else if ("代收".equals(amount)) {
					context.getResources().getAssets().open("daishou.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 10, "代收金额:" + printBean.getAmount(), 2, 0, 1, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				} else {
					context.getResources().getAssets().open("biaozhun.jpg");
					CSPrintFactory.getPrintPPCPL().drawText(240, 40, "取件码:" + printBean.getPieceCode(), 2, 0, 1, false, false);
				}

			}
			// These two bitmaps are used without a null check, so an asset that fails to decode
			// throws here and the label is not printed.
			InputStream open = context.getResources().getAssets().open("receiver.jpg");
			Bitmap bitmap1 = BitmapFactory.decodeStream(open);

			InputStream guojiOpen = context.getResources().getAssets().open("newguoji.jpg");
			Bitmap guojiBitmap = BitmapFactory.decodeStream(guojiOpen);
			CSPrintFactory.getPrintPPCPL().drawGraphic(450, 15, guojiBitmap.getWidth(), guojiBitmap.getHeight(), guojiBitmap);
			CSPrintFactory.getPrintPPCPL().drawGraphic(20, 250, bitmap1.getWidth(), bitmap1.getHeight(), bitmap1);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 100, 576, 100, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 160, 576, 160, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 240, 576, 240, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 395, 576, 395, false);
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 530, 576, 530, false);

			CSPrintFactory.getPrintPPCPL().drawLine(1, 390, 700, 390, 855, false);

			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 700, 576, 700, false);


			CSPrintFactory.getPrintPPCPL().drawText(50, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(245, 0, printBean.getWayBillNumber(), 1, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(50, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(245, 960, printBean.getWayBillNumber(), 1, 0, 1, false, false);

			CSPrintFactory.getPrintPPCPL().drawText(15, 110, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(15, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(10, 790, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(570, 245, printBean.getWayBillNumber(), 1, 3, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(570, 780, printBean.getWayBillNumber(), 1, 3, 1, false, false);

			// The code is split on single spaces. With fewer than four parts the whole string
			// prints as one line. Otherwise only the first four parts are used. Example: "A B C
			// 12345678" prints "A B C" at x=20, then "1234" and "5678" on two smaller lines at
			// x=430. Any parts after the fourth are not printed.
			String[] threeCode = printBean.getThreeCode().split(" ");
			if (threeCode.length < 4) {
				CSPrintFactory.getPrintPPCPL().drawText(20, 110, printBean.getThreeCode(), 4, 0, 0, false, false);
			} else {
				CSPrintFactory.getPrintPPCPL().drawText(20, 110, threeCode[0] + " " + threeCode[1] + " " + threeCode[2], 4, 0, 0, false, false);
				String threeCodeOne = threeCode[3];
				if (threeCodeOne.length() <= 4) {
					CSPrintFactory.getPrintPPCPL().drawText(400, 110, threeCodeOne, 4, 0, 0, false, false);
				} else {
					CSPrintFactory.getPrintPPCPL().drawText(430, 110, threeCodeOne.substring(0, 4), 2, 0, 1, false,
							false);
					CSPrintFactory.getPrintPPCPL().drawText(430, 140, threeCodeOne.substring(4, threeCodeOne.length()),
							2, 0, 1, false, false);
				}
			}
			CSPrintFactory.getPrintPPCPL().drawText(80, 175, printBean.getJbAddress(), 4, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(30, 190, "集", 3, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawBox(5, 20, 175, 70, 230);
			CSPrintFactory.getPrintPPCPL().drawText(80, 250, printBean.getReceiveName() + " " + printBean.getReceivePhoneNumber(), 3, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(80, 295, receiverAddress1, 2, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(80, 325, receiverAddress2, 2, 0, 1, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(20, 415, "寄", 4, 0, 1, false, false);

			CSPrintFactory.getPrintPPCPL().drawText(80, 410, printBean.getSendName() + " " + printBean.getSendPhoneNumber(), 3, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(80, 455, sendAddress1, 2, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(80, 500, sendAddress2, 2, 0, 0, false, false);
			if (!TextUtils.isEmpty(printBean.getWayBillNumber())) {
				// The barcode start position depends on the number length. A 13-digit number
				// starts 40 dots left of a 12-digit one, and any other length starts at x=10.
				if (printBean.getWayBillNumber().length() == 12) {
					CSPrintFactory.getPrintPPCPL().drawBarCode(80, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
				} else if (printBean.getWayBillNumber().length() == 13) {
					CSPrintFactory.getPrintPPCPL().drawBarCode(40, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
				} else {
					CSPrintFactory.getPrintPPCPL().drawBarCode(10, 540, printBean.getWayBillNumber(), 1, false, 4, 105);
				}

			}
			CSPrintFactory.getPrintPPCPL().drawText(180, 655, printBean.getWayBillNumber(), 3, 0, 1, false, false);

			// The international routing fields print only when the map is present. Missing keys
			// are read through StringUtils.getKey.
			if (printBean.getIntWaybillMap() != null) {
				Map map = printBean.getIntWaybillMap();
				String gj001 = StringUtils.getKey(map, "GJ_001");
				String gj002 = StringUtils.getKey(map, "GJ_002");
				String gj003 = StringUtils.getKey(map, "GJ_003");
				String gj004 = StringUtils.getKey(map, "GJ_004");
				String rdcName = StringUtils.getKey(map, "rdcName");
				String gj005 = StringUtils.getKey(map, "GJ_005");
				String gj006 = StringUtils.getKey(map, "GJ_006");
				CSPrintFactory.getPrintPPCPL().drawText(140, 710, gj001 + gj002, 3, 0, 1, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(5, 745, gj003, 2, 0, 0, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(5, 775, gj004, 2, 0, 0, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(5, 810, rdcName + gj006, 3, 0, 1, false, false);
				CSPrintFactory.getPrintPPCPL().drawText(5, 865, gj005, 2, 0, 0, false, false);

			}
			CSPrintFactory.getPrintPPCPL().drawLine(1, 0, 905, 576, 905, false);
			CSPrintFactory.getPrintPPCPL().drawText(5, 915, "月结编号：" + printBean.getMonthNumber(), 2, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawText(445, 915, "已验视", 2, 0, 0, false, false);
			CSPrintFactory.getPrintPPCPL().drawBox(2, 425, 910, 550, 950);
			if (!TextUtils.isEmpty(printBean.getWayBillRemark())) {
				if (printBean.getWayBillRemark().length() < 30) {
					CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark(), 1, 0, 0, false, false);
				} else {
					CSPrintFactory.getPrintPPCPL().drawText(5, 935, "备注：" + printBean.getWayBillRemark().substring(0, 30), 1, 0, 0, false, false);
					CSPrintFactory.getPrintPPCPL().drawText(5, 955, printBean.getWayBillRemark().substring(30, printBean.getWayBillRemark().length()), 1, 0, 0, false, false);
				}
			}
			// Nothing is sent to the printer until this call, so an exception anywhere above means
			// no partial label is printed.
			CSPrintFactory.getPrintPPCPL().print(0, 1);
			return true;
		} catch (Exception e) {
			Log.i("error", "打印失败：" + e.getMessage());
			return false;
		}
	}
}
