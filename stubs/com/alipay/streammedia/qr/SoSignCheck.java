/* Stand-in for the Alipay scan engine app signature check interface. */
package com.alipay.streammedia.qr;

public interface SoSignCheck {
    boolean check() throws UnsatisfiedLinkError, SecurityException;
}
