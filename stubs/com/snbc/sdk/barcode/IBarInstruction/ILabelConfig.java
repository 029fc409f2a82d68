/* Stand-in for the SNBC (BTP) printer SDK label configuration interface. */
package com.snbc.sdk.barcode.IBarInstruction;

import com.snbc.sdk.barcode.enumeration.PrinterDirection;

public interface ILabelConfig {
    void setPrintDirection(PrinterDirection direction) throws Exception;
}
