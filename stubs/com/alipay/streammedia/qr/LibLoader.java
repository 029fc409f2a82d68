/* Stand-in for the Alipay scan engine native library loader interface. */
package com.alipay.streammedia.qr;

public interface LibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
