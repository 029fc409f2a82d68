/*
 * Stand-in for the KM (KM-300)  printer SDK helper: it takes the same calls as the HPRT stand-in
 * (HPRTAndroidSDKA300.HPRTPrinterHelper), which opens the link to the stand-in device
 * (stub.printer.PrinterDevice) and builds and sends the CPCL page.
 */
package KMAndroidSDK;

import HPRTAndroidSDKA300.HPRTPrinterHelper;

public class KMPrinterHelper extends HPRTPrinterHelper {
}
