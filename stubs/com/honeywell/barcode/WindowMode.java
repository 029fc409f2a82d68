/* Stand-in for the Honeywell SwiftDecoder decode window mode. */
package com.honeywell.barcode;

public enum WindowMode {
    CENTERING, WINDOWING, OFF
}
