/* Stand-in for the Cainiao scan SDK (Alipay MA engine) code families to decode. */
package com.cainiao.wireless.sdk.scan.alipayscan;

public enum MaEngineType {
    ALL, BAR, QRCODE
}
