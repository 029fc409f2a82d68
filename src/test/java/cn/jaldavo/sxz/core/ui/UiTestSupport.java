package cn.jaldavo.sxz.core.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.app.AppHosts;

import com.alibaba.fastjson.JSONObject;
import com.caltanor.sxzwcdb.common.AppWcdbDatabase;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;

/** The stand-in backend with the login part's endpoints, and waiting for its answers on the main looper. */
public final class UiTestSupport {
    private UiTestSupport() {
    }

    public static StubBackend backend() {
        Application app = RuntimeEnvironment.getApplication();
        StubBackend backend = StubBackend.start();
        // Each test starts from no users, messages or tasks of this part.
        backend.state.keySet().removeIf(key -> key.startsWith("login."));
        LoginEndpoints.register(backend);
        AppHosts.pointAt(app, backend.baseUrl());
        // Nobody is logged in at the start of a test (the user table outlives one test).
        LoginUserManager.getInstance().loginOut();
        // The broadcast manager, ARouter's context and the delivery cache's store outlive one test's
        // application too: screens of an earlier test must not get this test's broadcasts (a late
        // "token expired" logs out), routes without a context start from this test's application,
        // and no delivery cached by an earlier test shows.
        try {
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
            Field store = AppWcdbDatabase.class.getDeclaredField("database");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** An employee of site companyCode; code is the site code followed by the employee number. */
    public static JSONObject employee(String companyCode, String number, String mobile, String password) {
        JSONObject user = new JSONObject();
        user.put("code", companyCode + number);
        user.put("companyCode", companyCode);
        user.put("companyName", "测试网点");
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("realName", "张三");
        user.put("employeeType", 1);
        user.put("status", "1");
        return user;
    }

    /** Logs in courier 1234560012 (id 10001) of site 123456, as stored after a login. */
    public static void loginCourier() {
        JSONObject courier = employee("123456", "0012", "13800000001", "246810");
        courier.put("id", "10001");
        LoginUserManager.getInstance().setUser(user(courier));
    }

    /** The app's user of a registered employee, as stored after a login (without its session). */
    public static User user(JSONObject employee) {
        User user = new User();
        user.setId(employee.getString("id"));
        user.setCode(employee.getString("code"));
        user.setCompanyCode(employee.getString("companyCode"));
        user.setCompanyName(employee.getString("companyName"));
        user.setMobile(employee.getString("mobile"));
        user.setEmployeeType(employee.getIntValue("employeeType"));
        return user;
    }

    /** The rows of a list's adapter, not counting an empty view. */
    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Lays a list out on a phone-sized area, so that its rows exist as views. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper until the condition holds (answers of the backend arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting for the backend's answer");
    }

    /** The view below view (or view itself) that shows exactly text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view; waits out the app's 500 ms guard against double taps first. */
    public static void tap(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
