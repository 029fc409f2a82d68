/* Stand-in for the Alipay scan engine detected code rectangle (pixels). */
package com.alipay.streammedia.qr;

public class DetectRectResult {
    public int x;
    public int y;
    public int w;
    public int h;
}
