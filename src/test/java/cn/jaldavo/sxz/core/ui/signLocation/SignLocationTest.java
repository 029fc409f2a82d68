package cn.jaldavo.sxz.core.ui.signLocation;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.signLocation.last.AddSignPersonActivityLast;
import cn.jaldavo.sxz.core.ui.signLocation.last.EditSignPersonActivityLast;
import cn.jaldavo.sxz.core.ui.signLocation.last.SearchSocietyCollectionActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.backend.CustomersEndpoints;
import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

/** Job 5: sign persons created, edited and listed; society collection points searched. */
@RunWith(RobolectricTestRunner.class)
public class SignLocationTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        ScanEndpoints.register(backend);
        CustomersEndpoints.register(backend);
        JSONObject courier = employee("123456", "0012", "13800000001", "246810");
        courier.put("id", "10001");
        LoginUserManager.getInstance().setUser(user(courier));
    }

    private List<JSONObject> persons() {
        return backend.state(ScanEndpoints.SIGN_PERSONS, java.util.concurrent.CopyOnWriteArrayList::new);
    }

    /** Opens the screen the last one started, picks the first type tag, types the name and saves. */
    private void saveFromNext(Activity from, String name) {
        Intent next = shadowOf(from).getNextStartedActivity();
        AddSignPersonActivityLast add = Robolectric.buildActivity(AddSignPersonActivityLast.class, next).setup().get();
        ViewGroup tags = add.findViewById(R.id.fl_door);
        waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        EditText describe = add.findViewById(R.id.et_describe);
        describe.setText(name);
        tap(add.findViewById(R.id.tv_save));
        try { waitFor(() -> persons().stream().anyMatch(p -> name.equals(p.getString("name")))); } finally {
        System.err.println("DBG persons=" + persons() + " next=" + next.getExtras() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + dbg(add, "booleanExtra") + dbg(add, "signPersonInfo") + dbg(add, "homeTag") + dbg(add, "mUser") + describe.getText()); }
    }

    static String dbg(Object o, String f) { try { java.lang.reflect.Field x = o.getClass().getDeclaredField(f); x.setAccessible(true); return " " + f + "=" + x.get(o); } catch (Exception e) { return e.toString(); } }
    @Test
    public void signPersonIsCreatedListedAndEdited() {
        ActivityController<EditSignPersonActivityLast> controller = Robolectric.buildActivity(EditSignPersonActivityLast.class).setup();
        EditSignPersonActivityLast edit = controller.get();
        tap(edit.findViewById(R.id.ll_door_add));
        saveFromNext(edit, "前台小王");
        assertEquals("前台小王", persons().get(0).getString("name"));

        RecyclerView doors = edit.findViewById(R.id.rv_door);
        waitFor(() -> {
            controller.pause().stop().restart().start().resume();
            return rows(doors) == 1;
        });
        layOut(doors);
        tap(doors.getChildAt(0).findViewById(R.id.iv_edit));
        saveFromNext(edit, "门卫老李");
        assertEquals(1, persons().size());
        assertEquals("门卫老李", persons().get(0).getString("name"));
    }

    @Test
    public void societyCollectionPointsAreSearchedByName() {
        JSONObject p = new JSONObject();
        p.put("businessCode", "P1");
        p.put("customName", "华新菜鸟驿站");
        p.put("address", "华新镇华志路1号");
        CustomersEndpoints.list(backend, "proxy").add(p);
        JSONObject other = new JSONObject(p);
        other.put("businessCode", "P2");
        other.put("customName", "城东便利店");
        other.put("address", "城东路2号");
        CustomersEndpoints.list(backend, "proxy").add(other);
        SearchSocietyCollectionActivity search = Robolectric.buildActivity(SearchSocietyCollectionActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.et_search)).setText("华新");
        try { waitFor(() -> rows(list) == 1); } finally { System.err.println("DBG rows=" + rows(list)); }
    }
}
