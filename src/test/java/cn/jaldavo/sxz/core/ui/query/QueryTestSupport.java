package cn.jaldavo.sxz.core.ui.query;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleDownload;
import cn.jaldavo.sxz.core.app.AppHosts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import stub.backend.FoundationsEndpoints;
import stub.backend.LoginEndpoints;
import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** The stand-in backend with the query part's endpoints, a courier logged in, and waybill rules. */
public final class QueryTestSupport {
    private QueryTestSupport() {
    }

    /**
     * Employee code of the logged-in courier; SafeCallTest uses it to tell the courier's own calls
     * from another employee's.
     */
    public static final String EMP_CODE = "9000010012";

    public static StubBackend backend() {
        Application app = RuntimeEnvironment.getApplication();
        StubBackend backend = StubBackend.start();
        // Clearing the state here keeps records seeded by one test from reaching the next.
        backend.state.clear();
        FoundationsEndpoints.register(backend);
        LoginEndpoints.register(backend);
        QueryEndpoints.register(backend);
        // The hosts must point at the backend before any screen makes a request.
        AppHosts.pointAt(app, backend.baseUrl());
        User user = new User();
        user.setId("id-" + EMP_CODE);
        user.setCode(EMP_CODE);
        user.setCompanyCode("900001");
        user.setCompanyName("测试网点");
        user.setRealName("张三");
        user.setMobile("13800000001");
        // The user is set directly, with no login request, and its id is built from the code as
        // "id-9000010012".
        LoginUserManager.getInstance().setUser(user);
        return backend;
    }

    /** Waybill numbers are 77 followed by 13 digits. */
    public static void waybillRules(StubBackend backend) {
        JSONObject rule = new JSONObject();
        rule.put("ruleType", 1);
        rule.put("codeRegular", "^77[0-9]{13}$");
        // The rule has type 1 and the pattern above; it is added before the download so the
        // download can read it from the backend.
        backend.state(FoundationsEndpoints.SCAN_RULES, JSONArray::new).add(rule);
        new ScanRuleDownload().down();
    }

    /** Gives a route (sto://sxz/path) to an activity, as the manifest does. */
    public static void route(String path, Class<? extends Activity> activity) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("sto");
        // A null port matches any port on host sxz.
        filter.addDataAuthority("sxz", null);
        // Pattern type 0 is PatternMatcher.PATTERN_LITERAL, so the path must match exactly.
        filter.addDataPath(path, 0);
        // The activity is added before its filter, so the filter is attached to a component the
        // package manager already knows.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
