// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd:jsbridge, not served), plain android.webkit variant: only the members the app calls.
package com.github.lzyzsd.jsbridge;

/** Answers a message sent to no registered handler. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
