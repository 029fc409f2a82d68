/* Stand-in for the Honeywell SwiftDecoder barcode corner points in the last image. */
package com.honeywell.barcode;

public class BarcodeBounds {
}
