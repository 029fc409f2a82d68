/*
 * Opens the web page screen with a URL that holds a ${empCode} placeholder. It then checks that
 * the WebView was pointed at the backend's gateway, with the filled-in page URL, URL-encoded, as a
 * parameter.
 */
package cn.jaldavo.sxz.core.ui.user;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.jaldavo.sxz.core.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/** Job 7: a web page is opened through the app's gateway on the configured host, with the user's code filled in. */
@RunWith(RobolectricTestRunner.class)
public class WebShowHtmlTest {

    @Test
    public void pageGoesThroughTheGateway() throws Exception {
        StubBackend backend = backend();
        // The logged-in courier's code, 1234560012, is what replaces ${empCode}.
        loginCourier();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebShowHtmlActivity.class)
                .putExtra(WebShowHtmlActivity.HTML_LOADURL, "https://h5.example/help?emp=${empCode}");
        WebShowHtmlActivity screen = Robolectric.buildActivity(WebShowHtmlActivity.class, intent).setup().get();

        String loaded = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The loaded URL must start with the backend's base URL plus "gateway?url=". The first
        // argument shows the actual URL when the check fails.
        assertTrue(loaded, loaded.startsWith(backend.baseUrl() + "gateway?url="));
        // The expected page is encoded with URLEncoder in UTF-8, so its ':' '/' '?' and '='
        // characters are compared in their percent-encoded form.
        assertTrue(loaded, loaded.contains(java.net.URLEncoder.encode("https://h5.example/help?emp=1234560012", "UTF-8")));
    }
}
