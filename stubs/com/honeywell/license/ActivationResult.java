/* Stand-in for the Honeywell SwiftDecoder licence activation result. */
package com.honeywell.license;

public enum ActivationResult {
    SUCCESS,
    /** The licence server refused the key. */
    ERROR_ACTIVATION_REFUSED,
    /** The licence server could not be reached. */
    ERROR_NETWORK
}
