/* Stand-in for the SNBC (BTP) printer SDK label control interface. */
package com.snbc.sdk.barcode.IBarInstruction;

public interface ILabelControl {
    void print(int copies, int pages) throws Exception;
}
