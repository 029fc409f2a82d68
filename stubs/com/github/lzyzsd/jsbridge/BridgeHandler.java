// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd:jsbridge, not served), plain android.webkit variant: only the members the app calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
