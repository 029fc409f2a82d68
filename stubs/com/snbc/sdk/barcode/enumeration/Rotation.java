/* Stand-in for the SNBC (BTP) barcode printer SDK enumeration Rotation. */
package com.snbc.sdk.barcode.enumeration;

public enum Rotation {
    Rotation0, Rotation90, Rotation180, Rotation270
}
