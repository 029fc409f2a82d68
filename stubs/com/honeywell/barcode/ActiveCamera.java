/* Stand-in for the Honeywell SwiftDecoder camera choice. */
package com.honeywell.barcode;

public enum ActiveCamera {
    REAR_FACING, FRONT_FACING
}
