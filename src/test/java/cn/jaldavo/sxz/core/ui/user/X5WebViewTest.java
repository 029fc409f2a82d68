/*
 * Tests of the X5 web screen. The first opens it through its router path, takes the intent the
 * router started, builds the activity from that intent, and checks that the page loads through the
 * backend's gateway. The second opens the screen with no URL, taps the title bar's right image,
 * and checks that the loaded URL carries the user's code in the center route. Both read the URL
 * through Robolectric's WebView shadow on the view the X5 widget wraps.
 */
package cn.jaldavo.sxz.core.ui.user;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;

import com.cainiao.wireless.sdk.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import stub.backend.StubBackend;

/** The X5 web page opened by its route loads the page through the app's gateway. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewTest {

    @Test
    public void pageOpenedByRouteLoadsThroughTheGateway() throws Exception {
        StubBackend backend = backend();
        loginCourier();
        // route() starts the activity the path maps to. The intent it starts is then taken from
        // the application shadow instead of being built by hand.
        Router.getInstance().build("/sto/comm/x5_web_view")
                .paramString(X5WebViewActivity.HTML_LOADURL, "https://h5.example/course").route();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This checks that the route resolves to X5WebViewActivity before the screen is built from
        // the intent.
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        X5WebViewActivity screen = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();

        com.tencent.smtt.sdk.WebView x5 = screen.findViewById(R.id.web_view);
        // getView() returns the view the X5 widget wraps. Casting it to the platform WebView lets
        // Robolectric's shadow report the last loaded URL.
        String loaded = shadowOf((WebView) x5.getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(backend.baseUrl() + "gateway?url="));
        assertTrue(loaded, loaded.contains(URLEncoder.encode("https://h5.example/course", "UTF-8")));
    }

    @Test
    public void courseCenterButtonSendsTheUsersCode() throws Exception {
        // The backend is created but not kept, because this test only checks the loaded URL.
        backend();
        loginCourier();
        X5WebViewActivity screen = Robolectric.buildActivity(X5WebViewActivity.class).setup().get();
        // The right image of the title bar is the button that opens the course center.
        tap(((TitleLayout) screen.findViewById(R.id.toolbarTitle)).getRightImageView());

        com.tencent.smtt.sdk.WebView x5 = screen.findViewById(R.id.web_view);
        String loaded = shadowOf((WebView) x5.getView()).getLastLoadedUrl();
        // The fragment "#/center?code=1234560012" is compared in encoded form, so '#' appears as
        // %23.
        assertTrue(loaded, loaded.contains(URLEncoder.encode("#/center?code=1234560012", "UTF-8")));
    }
}
