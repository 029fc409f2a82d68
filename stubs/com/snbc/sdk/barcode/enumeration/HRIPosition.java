/* Stand-in for the SNBC (BTP) barcode printer SDK enumeration HRIPosition. */
package com.snbc.sdk.barcode.enumeration;

public enum HRIPosition {
    None, AboveBarcode, BelowBarcode
}
