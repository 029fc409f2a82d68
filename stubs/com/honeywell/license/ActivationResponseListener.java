/* Stand-in for the Honeywell SwiftDecoder asynchronous activation callback. */
package com.honeywell.license;

public interface ActivationResponseListener {
    void onActivationComplete(ActivationResult result);
}
