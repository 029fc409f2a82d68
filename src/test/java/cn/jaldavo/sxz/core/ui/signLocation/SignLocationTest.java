/*
 * Covers sign persons and society collection points against a stub backend that keeps sign persons
 * under ScanEndpoints.SIGN_PERSONS and points in the customers proxy list. `setUp` clears both
 * parts of the shared state, registers both endpoint sets and logs in; `clearState` also runs
 * after each test. Tests build screens with Robolectric, follow started intents, and read the stub
 * lists to see what was saved, edited or deleted. The delete tests also check that the sign-person
 * list cached on the device for the user is left empty.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.ProxyAddressBean;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.orders.last.ShowImageListPreviewActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignPersonActivity;
import cn.jaldavo.sxz.core.ui.signLocation.last.AddMapLocalActivityLast;
import cn.jaldavo.sxz.core.ui.signLocation.last.AddSignPersonActivityLast;
import cn.jaldavo.sxz.core.ui.signLocation.last.AddSocietyCollectionActivity;
import cn.jaldavo.sxz.core.ui.signLocation.last.EditSignPersonActivityLast;
import cn.jaldavo.sxz.core.ui.signLocation.last.SearchSocietyCollectionActivity;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.backend.CustomersEndpoints;
import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

/** Job 5: sign persons created, edited and listed; society collection points searched and added at a map location. */
@RunWith(RobolectricTestRunner.class)
public class SignLocationTest {
    private StubBackend backend;

    /** This part's backend state is shared by all tests of a run: each test starts and leaves it empty. */
    @After
    public void clearState() {
        // Removes customers and scan entries by key prefix, so each test starts with no persons or
        // points.
        backend.state.keySet().removeIf(key -> key.startsWith("customers.") || key.startsWith("scan."));
    }

    @Before
    public void setUp() {
        backend = backend();
        clearState();
        ScanEndpoints.register(backend);
        CustomersEndpoints.register(backend);
        loginCourier();
    }

    private List<JSONObject> persons() {
        // Returns the shared list, creating an empty CopyOnWriteArrayList if it is missing. The
        // test and the stub then hold the same object, and the test can iterate it safely while
        // the stub appends to it.
        return backend.state(ScanEndpoints.SIGN_PERSONS, java.util.concurrent.CopyOnWriteArrayList::new);
    }

    /** Opens the screen the last one started, picks the first type tag, types the name and saves. */
    private void saveFromNext(Activity from, String name) {
        // The intent is taken from the given screen and removed, so each call opens the add screen
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        AddSignPersonActivityLast add = Robolectric.buildActivity(AddSignPersonActivityLast.class, next).setup().get();
        ViewGroup tags = add.findViewById(R.id.fl_door);
        // Type tags load after setup, and the save below needs one of them selected.
        waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        EditText describe = add.findViewById(R.id.et_describe);
        describe.setText(name);
        tap(add.findViewById(R.id.tv_save));
        // Saving is asynchronous, so the check polls the stub list until a person with that name
        // appears.
        waitFor(() -> persons().stream().anyMatch(p -> name.equals(p.getString("name"))));
    }

    @Test
    public void signPersonIsCreatedListedAndEdited() {
        ActivityController<EditSignPersonActivityLast> controller = Robolectric.buildActivity(EditSignPersonActivityLast.class).setup();
        EditSignPersonActivityLast edit = controller.get();
        tap(edit.findViewById(R.id.ll_door_add));
        saveFromNext(edit, "前台小王");
        // The first person created is the only one in the list.
        assertEquals("前台小王", persons().get(0).getString("name"));

        RecyclerView doors = edit.findViewById(R.id.rv_door);
        waitFor(() -> {
            // Each poll cycles the edit screen through stop and resume so it reloads its
            // sign-person list, until one row shows.
            controller.pause().stop().restart().start().resume();
            return rows(doors) == 1;
        });
        layOut(doors);
        tap(doors.getChildAt(0).findViewById(R.id.iv_edit));
        // Saving from the edit icon replaces the person instead of adding one, so the count stays
        // 1 with the new name.
        saveFromNext(edit, "门卫老李");
        assertEquals(1, persons().size());
        assertEquals("门卫老李", persons().get(0).getString("name"));
    }

    /**
     * These points carry no owner code, so the search test depends only on names.
     */
    private void point(String code, String name) {
        JSONObject p = new JSONObject();
        p.put("businessCode", code);
        p.put("customName", name);
        p.put("address", name + "1号");
        CustomersEndpoints.list(backend, "proxy").add(p);
    }

    @Test
    public void societyCollectionPointsAreSearchedByName() {
        point("P1", "华新菜鸟驿站");
        point("P2", "城东便利店");
        SearchSocietyCollectionActivity search = Robolectric.buildActivity(SearchSocietyCollectionActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.et_search)).setText("华新");
        // Only 华新菜鸟驿站 contains "华新", so one row is left.
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void collectionPointIsAddedAtTheMapLocation() {
        EditSignPersonActivityLast edit = Robolectric.buildActivity(EditSignPersonActivityLast.class).setup().get();
        tap(edit.findViewById(R.id.ll_point_add));
        AddSocietyCollectionActivity add = Robolectric.buildActivity(AddSocietyCollectionActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // Granted before the map button is tapped, because the tap is what starts the map screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(add.findViewById(R.id.tv_map));
        // The map is opened for a result, which is handed back to the add screen below through
        // receiveResult.
        ShadowActivity.IntentForResult map = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(AddMapLocalActivityLast.class.getName(), map.intent.getComponent().getClassName());
        // The map screen on the map stand-in: nothing picked yet, so nothing is returned.
        AddMapLocalActivityLast mapScreen = Robolectric.buildActivity(AddMapLocalActivityLast.class, map.intent).setup().get();
        // With no place picked, confirming shows a toast and the map screen stays open.
        tap(mapScreen.findViewById(R.id.btn_sure));
        assertEquals("暂无获取到代收点地址", ShadowToast.getTextOfLatestToast());
        assertFalse(mapScreen.isFinishing());

        // The place the map returns once one is picked.
        PoiItem poi = new PoiItem("B0001", new LatLonPoint(31.1, 121.2), "华新菜鸟驿站", "华志路1号");
        poi.setProvinceName("上海市");
        poi.setCityName("上海市");
        poi.setAdName("青浦区");
        poi.setAdCode("310118");
        // Hands the picked place back under "result_poi_object" as if the map screen had returned
        // it.
        shadowOf(add).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("result_poi_object", poi));
        // The city line joins the names set on the place: "上海市" followed by the district "青浦区".
        assertEquals("上海市青浦区", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
        ((TextView) add.findViewById(R.id.edName)).setText("华新菜鸟驿站");
        tap(add.findViewById(R.id.btn_add));
        List<JSONObject> points = CustomersEndpoints.list(backend, "proxy");
        waitFor(() -> points.size() == 1);
        assertEquals("华新菜鸟驿站", points.get(0).getString("customName"));
        // The address comes from the place's snippet, not from its title.
        assertEquals("华志路1号", points.get(0).getString("address"));
        // The point is saved under the logged-in courier's code.
        assertEquals("1234560012", points.get(0).getString("belongUserCode"));
    }

    /** A photo of a collection point being edited opens the preview when tapped. */
    @Test
    public void aPhotoOfAnEditedCollectionPointOpensThePreview() {
        // Gson builds an edit target with one photo, giving its full path and its short name.
        ProxyAddressBean.ItemsBean point = new Gson().fromJson("{\"customName\":\"华新菜鸟驿站\","
                + "\"collectionPointImg\":[{\"fullImgUrl\":\"/sdcard/p1.jpg\",\"imgUrl\":\"p1.jpg\"}]}", ProxyAddressBean.ItemsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSocietyCollectionActivity.class)
                .putExtra(AddSocietyCollectionActivity.IS_EDIT_ALL_PAGE, true)
                .putExtra(AddSocietyCollectionActivity.COLLECTION_CONTENT, point);
        AddSocietyCollectionActivity add = Robolectric.buildActivity(AddSocietyCollectionActivity.class, intent).setup().get();
        GridView photos = add.findViewById(R.id.photoGrid);
        // The grid holds one cell more than there are photos, so one photo gives two cells.
        waitFor(() -> photos.getChildCount() == 2);

        tap(photos.getChildAt(0).findViewById(R.id.item_image));
        Intent preview = shadowOf(add).getNextStartedActivity();
        assertEquals(ShowImageListPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the full path of each photo, not the short name.
        assertEquals(List.of("/sdcard/p1.jpg"), preview.getStringArrayListExtra("data_list_key"));
    }

    /** Deleting the last sign person empties the list and the device's copy of it. */
    @Test
    public void theLastSignPersonDeletedLeavesNoneListed() {
        JSONObject person = new JSONObject();
        person.put("id", "1");
        person.put("name", "前台小王");
        persons().add(person);
        SignPersonActivity screen = Robolectric.buildActivity(SignPersonActivity.class).setup().get();
        // The sign persons are shown in a fragment of this screen, so the list is found through
        // that fragment's view.
        Fragment signers = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignPersonFragment).findFirst().get();
        deleteTheOnlyRow(signers.getView().findViewById(R.id.recyclerView));
    }

    /** The same on the sign person screen of the sign scan. */
    @Test
    public void theLastSignPersonDeletedOnTheScanScreenLeavesNoneListed() {
        JSONObject person = new JSONObject();
        person.put("id", "1");
        person.put("name", "前台小王");
        persons().add(person);
        ScanSignPersonActivity screen = Robolectric.buildActivity(ScanSignPersonActivity.class).setup().get();
        deleteTheOnlyRow(screen.findViewById(R.id.recyclerView));
    }

    /** Deletes the one sign person listed; then none is listed or kept on the device. */
    private static void deleteTheOnlyRow(RecyclerView list) {
        // The list fills from the stub asynchronously; laying it out afterwards creates the row
        // whose delete icon is tapped.
        waitFor(() -> rows(list) == 1);
        layOut(list);
        tap(list.getChildAt(0).findViewById(R.id.iv_del_signname));
        // The delete only happens after 确定 in the confirm dialog.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        waitFor(() -> rows(list) == 0);
        // After the delete, the copy cached on the device for this user, under "SignPersonData",
        // must also be empty.
        assertTrue(ScanLocalCache.getInstance().getList(LoginUserManager.getInstance().getUser().getId(), "SignPersonData",
                new TypeToken<List<RespSignPersonBean>>() {
                }.getType()).isEmpty());
    }
}
