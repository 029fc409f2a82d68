// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd:jsbridge, not served), plain android.webkit variant: only the members the app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page calls Java handlers by name: the page calls
 * window.WebViewJavascriptBridge.callHandler(name, data, callbackId) and gets the answer through
 * window.WebViewJavascriptBridge_onResponse(callbackId, data).
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callHandler(String handlerName, String data, String callbackId) {
                post(() -> dispatch(handlerName, data, callbackId));
            }
        }, "WebViewJavascriptBridge");
    }

    void dispatch(String handlerName, String data, String callbackId) {
        // A name with no registered handler falls back to the default handler here; the library
        // drops such a message and gives the default handler only messages with an empty name.
        BridgeHandler handler = handlerName != null && messageHandlers.containsKey(handlerName)
                ? messageHandlers.get(handlerName) : defaultHandler;
        if (handler == null) {
            return;
        }
        handler.handler(data, response -> {
            if (callbackId != null) {
                String js = "window.WebViewJavascriptBridge_onResponse && window.WebViewJavascriptBridge_onResponse("
                        + org.json.JSONObject.quote(callbackId) + "," + org.json.JSONObject.quote(response == null ? "" : response) + ")";
                evaluateJavascript(js, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }
}
