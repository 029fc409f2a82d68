/* Stand-in for the Honeywell SwiftDecoder result listener. */
package com.honeywell.plugins.decode;

import com.honeywell.barcode.HSMDecodeResult;

public interface DecodeResultListener {
    void onHSMDecodeResult(HSMDecodeResult[] results);
}
