/* Stand-in for the Alipay scan engine lock class that serialises native library loading. */
package com.alipay.streammedia.qr;

public final class SoLoadLock {
    private SoLoadLock() {
    }
}
