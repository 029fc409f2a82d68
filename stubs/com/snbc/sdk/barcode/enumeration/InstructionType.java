/* Stand-in for the SNBC (BTP) barcode printer SDK enumeration InstructionType. */
package com.snbc.sdk.barcode.enumeration;

public enum InstructionType {
    BPLA, BPLC, BPLZ
}
