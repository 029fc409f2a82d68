/* Stand-in for the Honeywell SwiftDecoder barcode corner points in the last image. */
package com.honeywell.barcode;

import android.graphics.Point;

public class BarcodeBounds {
    private final Point topLeft;
    private final Point bottomRight;

    public BarcodeBounds(Point topLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }
}
