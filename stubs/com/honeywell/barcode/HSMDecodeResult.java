/* Stand-in for the Honeywell SwiftDecoder decode result. */
package com.honeywell.barcode;

import java.nio.charset.StandardCharsets;

public class HSMDecodeResult {
    private final byte[] barcodeDataBytes;
    private final long decodeTime;

    public HSMDecodeResult(byte[] barcodeDataBytes, long decodeTime) {
        this.barcodeDataBytes = barcodeDataBytes;
        this.decodeTime = decodeTime;
    }

    public byte[] getBarcodeDataBytes() {
        return barcodeDataBytes;
    }

    public String getBarcodeData() {
        return new String(barcodeDataBytes, StandardCharsets.UTF_8);
    }

    /** Milliseconds the decode took. */
    public long getDecodeTime() {
        return decodeTime;
    }
}
