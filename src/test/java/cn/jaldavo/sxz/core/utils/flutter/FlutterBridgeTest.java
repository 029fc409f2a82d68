/*
 * Checks that when the Dart side calls "getHeadInfo" over the "samples.flutter.io/battery" channel
 * with nobody logged in, it gets back a signed header map. The test initialises the app base and
 * preloads the shared Flutter engine. It then feeds the method call into the engine's Dart
 * executor as if Dart had sent it, and collects the reply in a list.
 */
package cn.jaldavo.sxz.core.utils.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.MD5Utils;
import cn.jaldavo.sxz.core.config.StoHttpConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterBridgeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void dartGetsSignedRequestHeaders() {
        Application app = RuntimeEnvironment.getApplication();
        AppBaseWrapper.init(app, null);
        FlutterHelper.getInstance().preloadFlutterEngine(app);
        List<Object> replies = new ArrayList<>();
        // The reply callback appends to replies, and replies.get(0) is read right after this call,
        // so the test relies on the native handler answering synchronously inside
        // handleMessageFromDart.
        FlutterHelper.getInstance().getFlutterEngine().getDartExecutor()
                .handleMessageFromDart("samples.flutter.io/battery", new MethodCall("getHeadInfo", null), replies::add);

        Map<String, String> headers = (Map<String, String>) replies.get(0);
        assertEquals(StoHttpConstant.EXPRESS.getAppId(), headers.get("appId"));
        // The expected signature is the MD5 of secret key, timestamp and nonce joined in that
        // order. It is recomputed from the timestamp and nonce the reply itself carries, so the
        // check holds whatever values they take.
        assertEquals(MD5Utils.encoder(StoHttpConstant.EXPRESS.getSecretKey() + headers.get("timestamp") + headers.get("nonce")),
                headers.get("signature"));
        assertTrue(headers.get("appVersion").startsWith("V"));
        assertEquals("android", headers.get("clientType"));
        // Nobody is logged in: no token or user id is sent.
        assertFalse(headers.containsKey("tokenId"));
        assertFalse(headers.containsKey("userId"));
    }
}
