/* Stand-in for the SNBC (BTP) barcode printer SDK enumeration PrinterDirection. */
package com.snbc.sdk.barcode.enumeration;

public enum PrinterDirection {
    Normal, Reverse
}
