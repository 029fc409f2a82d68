/* Stand-in for the SNBC (BTP) barcode printer SDK enumeration BarCodeType. */
package com.snbc.sdk.barcode.enumeration;

public enum BarCodeType {
    Code128, Code39, EAN13
}
