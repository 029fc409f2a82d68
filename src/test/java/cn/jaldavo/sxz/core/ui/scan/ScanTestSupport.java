package cn.jaldavo.sxz.core.ui.scan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.rule.ScanRuleDownload;
import cn.jaldavo.sxz.core.app.AppHosts;
import cn.jaldavo.sxz.core.utils.StoMmkv;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowToast;

import stub.backend.FoundationsEndpoints;
import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

/**
 * The stand-in backend with the scan endpoints and a courier of site 900001 logged in (each test
 * its own courier, so the scans of one are not the drafts of another), with the waybill rules
 * downloaded as the app does at its start: waybills are 77 and 13 digits.
 */
public final class ScanTestSupport {
    private ScanTestSupport() {
    }

    public static StubBackend start(String courier) {
        StubBackend b = FoundationsTestSupport.backend();
        ScanEndpoints.register(b);
        JSONArray rules = b.state(FoundationsEndpoints.SCAN_RULES, JSONArray::new);
        JSONObject waybill = new JSONObject();
        waybill.put("ruleType", 1);
        waybill.put("codeRegular", "^77[0-9]{13}$");
        rules.add(waybill);
        Application app = FoundationsTestSupport.initApp(b.baseUrl());
        StoMmkv.getInstance().init(app);
        AppHosts.pointAt(app, b.baseUrl());
        FoundationsTestSupport.login(courier);
        new ScanRuleDownload().down();
        return b;
    }

    /** The text of the latest toast (MyToast shows its message in a view of its own). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        collect(toast.getView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Opens the screen of a route (sto://sxz/path) as the Router does, with the given extras. */
    public static <T extends Activity> T open(String path, Class<T> screen, Intent extras) {
        Intent intent = Router.getInstance().resolve(org.robolectric.RuntimeEnvironment.getApplication(), Uri.parse("sto://sxz" + path));
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A PDA scanner types the code into the focused field and presses enter. */
    public static void scan(BaseScanActivity activity, EditText field, String code) {
        field.setText(code);
        activity.onEditorAction(field, EditorInfo.IME_ACTION_DONE, null);
    }
}
