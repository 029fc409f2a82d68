/*
 * Tests the delivery task, abnormal, detail and search screens. Most tests first call
 * scanWaybills, which starts a stub backend for a given courier and stores receivers for four
 * waybills. It then uploads three of them through the delivery scan and one only through the
 * arrival scan. receiver() stores a receiver record under a waybill number and returns it, so
 * callers can add tags, a mobile or a sign text. upload() scans each number into a fresh scan
 * screen, taps upload and waits until the stub's uploaded trail has grown by the count. Other
 * tests swap single endpoints inside a try and restore them in finally, or call DeliveryHelper,
 * ToPayAndCollectUtils and AutoFlowLayout directly.
 */
package cn.jaldavo.sxz.core.ui.delivery;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.bean.DeliveryAddressResolveBean;
import cn.jaldavo.sxz.core.ui.UiTestSupport;
import cn.jaldavo.sxz.core.ui.adapter.NewAdressResolveAdapter;
import cn.jaldavo.sxz.core.ui.scan.BaseScanActivity;
import cn.jaldavo.sxz.core.ui.scan.ScanTestSupport;
import cn.jaldavo.sxz.core.ui.scan.arrive.ScanArriveActivity;
import cn.jaldavo.sxz.core.ui.scan.delivery.ScanDeliveryActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignActivity;
import cn.jaldavo.sxz.core.view.AutoFlowLayout;
import cn.jaldavo.sxz.db.Delivery;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.QueryEndpoints;
import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

/**
 * The delivery lists after three waybills were scanned out for delivery and a fourth only arrived:
 * the task list shows the three, grouped by address and filtered as chosen, and the abnormal list
 * the one that was not delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListTest {
    /**
     * Set by scanWaybills or by ScanTestSupport.start at the start of each test that uses the
     * stub.
     */
    private StubBackend backend;

    /** Each test its own courier, so that its scans are not the drafts of the other's. */
    private void scanWaybills(String courier) {
        // Every caller passes a different courier number, so the scans of one test do not show up
        // in another.
        backend = ScanTestSupport.start(courier);
        receiver("773000000000051", "华志路18号");
        // Only 052 carries the HOME_DELIVERY_1 tag, so the door-delivery filter and the service
        // search later keep just that waybill.
        receiver("773000000000052", "华志路18号").put("tagList", new JSONArray(List.of("HOME_DELIVERY_1")));
        // The waybills give two addresses: 051 and 052 at 华志路18号, and 053 at 华腾路6号.
        receiver("773000000000053", "华腾路6号");
        upload(ScanDeliveryActivity.class, "773000000000051", "773000000000052", "773000000000053");
        // 054 is only scanned as arrived, never for delivery, which makes it the one the abnormal
        // list shows.
        upload(ScanArriveActivity.class, "773000000000054");
    }

    /**
     * Every receiver is named 李四 in 上海市, so the screens join city and address, for example
     * 上海市华志路18号.
     */
    private JSONObject receiver(String waybillNo, String address) {
        JSONObject info = new JSONObject();
        info.put("receiverName", "李四");
        info.put("receiverCity", "上海市");
        info.put("receiverAddress", address);
        QueryEndpoints.deliveries(backend).put(waybillNo, info);
        return info;
    }

    private void upload(Class<? extends BaseScanActivity> screen, String... waybillNos) {
        // before is the trail size ahead of this upload, so the wait below works when earlier
        // uploads are already stored; for example, after the three delivery scans the arrival
        // upload waits for 3 + 1 = 4.
        List<JSONObject> uploaded = backend.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        int before = uploaded.size();
        BaseScanActivity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        for (int i = 0; i < waybillNos.length; i++) {
            ScanTestSupport.scan(activity, activity.findViewById(R.id.etWaybillNo), waybillNos[i]);
            // Copies the loop index into an effectively final value, as the lambda requires.
            int n = i + 1;
            // Waits for each scan's row before the next scan, so the rows count up one by one.
            waitFor(() -> list.getAdapter().getItemCount() == n);
        }
        activity.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> uploaded.size() == before + waybillNos.length);
    }

    /** The list on the first page of the screen's pager. */
    private static RecyclerView firstPage(FragmentActivity activity, int id) {
        // Takes the view of fragment 0, so it needs the pager's first fragment already created.
        return activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    @Test
    public void taskListShowsTheDeliveredWaybillsByAddressAndFiltersToDoorDelivery() throws Exception {
        scanWaybills("900001021");
        DeliveryActivity activity = ScanTestSupport.open("/sto/delivery_task", DeliveryActivity.class, null);
        RecyclerView groups = firstPage(activity, R.id.rv);
        // Waits until the adapter is the address-grouping one and holds two groups: 华志路18号 with
        // two waybills and 华腾路6号 with one.
        waitFor(() -> groups.getAdapter() instanceof NewAdressResolveAdapter && ((NewAdressResolveAdapter) groups.getAdapter()).getGroups().size() == 2);
        List<DeliveryAddressResolveBean> shown = ((NewAdressResolveAdapter) groups.getAdapter()).getGroups();
        // The first tab counts the three waybills scanned for delivery.
        waitFor(() -> "待派3".equals(activity.mTitleList.get(0)));
        // Newest first: the last waybill scanned opens the list.
        assertEquals("上海市华腾路6号", shown.get(0).getParentAdress());
        assertEquals("上海市华志路18号", shown.get(1).getParentAdress());
        assertEquals(2, shown.get(1).getDeliveries().size());

        // The door-delivery filter leaves only the group holding 052.
        tap(activity.findViewById(R.id.ll_sendToDoor));
        waitFor(() -> ((NewAdressResolveAdapter) groups.getAdapter()).getGroups().size() == 1);
        layOut(groups);
        // Tapping the group's row opens its waybills, and the second layout binds them so they can
        // be found.
        tap(groups.findViewHolderForAdapterPosition(0).itemView);
        layOut(groups);
        assertNotNull(UiTestSupport.findText(groups, "773000000000052"));
        // 051 shares the address but has no door-delivery tag, so it is filtered out.
        assertEquals(null, UiTestSupport.findText(groups, "773000000000051"));
    }

    /** A call made to the customer shows on the waybill's row, ungrouped, and in its call records. */
    @Test
    public void callRecordsOfADeliveredWaybillShowItsCall() throws Exception {
        scanWaybills("900001023");
        // Records a call by courier 900001023 about 053 to 李四 at 13900000002, with status "1".
        QueryEndpoints.addCall(backend, "900001023", "773000000000053", "李四", "13900000002", "1");
        DeliveryActivity activity = ScanTestSupport.open("/sto/delivery_task", DeliveryActivity.class, null);
        // Switching off address grouping shows the waybills as plain rows in recyclerView.
        tap(activity.findViewById(R.id.adress_check));
        RecyclerView list = firstPage(activity, R.id.recyclerView);
        // The three waybills scanned for delivery give three rows, with 053, the newest, at
        // position 0.
        waitFor(() -> rows(list) == 3);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(UiTestSupport.findText(row, "773000000000053"));
        tap(row.findViewById(R.id.tv_call_records));

        // Waits for a showing dialog whose window holds the call text with the number.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && UiTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫13900000002 已接通") != null);
    }

    /** A signed waybill shows ungrouped on the signed page with how it was signed. */
    @Test
    public void signedListShowsHowTheWaybillWasSigned() throws Exception {
        backend = ScanTestSupport.start("900001026");
        // 056 carries the sign text that the signed page is expected to show.
        receiver("773000000000056", "华志路18号").put("signShowText", "签收方式-本人");
        RespSignPersonBean signer = new RespSignPersonBean();
        signer.setName("本人");
        // Stores the signer under the sign screen's key, so the screen fills in 本人 as the sign
        // name, which the next wait checks.
        ScanLocalCache.getInstance().beanToJsonString(ScanSignActivity.SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(signer));
        ScanSignActivity sign = Robolectric.buildActivity(ScanSignActivity.class).setup().get();
        waitFor(() -> "本人".equals(((EditText) sign.findViewById(R.id.etSignName)).getText().toString()));
        ScanTestSupport.scan(sign, sign.findViewById(R.id.etWaybillNo), "773000000000056");
        waitFor(() -> ((RecyclerView) sign.findViewById(R.id.scan_rcv)).getAdapter().getItemCount() == 1);
        sign.findViewById(R.id.tvUpload).performClick();
        List<JSONObject> uploaded = backend.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);

        DeliveryActivity activity = ScanTestSupport.open("/sto/delivery_task", DeliveryActivity.class, null);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        View page = activity.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        layOut(list);
        assertNotNull(UiTestSupport.findText(list, "签收方式-本人"));
    }

    /** On the detail page, a number corrected after "号码有误" is sent with the middle digits typed. */
    @Test
    public void aCorrectedNumberOfTheDetailIsSent() throws Exception {
        backend = ScanTestSupport.start("900001025");
        // The receiver's mobile is 13900000005, whose middle four digits are the ones corrected
        // below.
        receiver("773000000000055", "华志路18号").put("receiverMobile", "13900000005");
        List<JSONObject> asked = new CopyOnWriteArrayList<>();
        // lookup[0] receives the endpoint that register replaces, so the wrapper records each
        // request and then lets the original answer it; finally puts the original back.
        StubBackend.Endpoint[] lookup = new StubBackend.Endpoint[1];
        lookup[0] = backend.register("face-sxz/magic/getMobileByBillCode", r -> {
            asked.add(r.json());
            return lookup[0].handle(r);
        });
        try {
            DeliveryDetailsActivity detail = ScanTestSupport.open("/sto/waybill/detail", DeliveryDetailsActivity.class,
                    new Intent().putExtra("businessId", "773000000000055"));
            waitFor(() -> UiTestSupport.findText(detail.getWindow().getDecorView(), "李四") != null);
            tap(detail.findViewById(R.id.tv_more));
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.rt_cancel));
            View wrong = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) wrong.findViewById(R.id.vr_phone_center)).setText("1234");
            tap(wrong.findViewById(R.id.rt_sure));
            // The second recorded lookup is the one sent after the correction.
            waitFor(() -> asked.size() == 2);
            // The typed 1234 replaces the middle digits of 13900000005: 139 + 1234 + 0005 gives
            // 13912340005.
            assertEquals("13912340005", asked.get(1).getString("mobile"));
            assertEquals("1", asked.get(1).getString("safetyMark"));
        } finally {
            backend.register("face-sxz/magic/getMobileByBillCode", lookup[0]);
        }
    }

    /** A one-click sign of two waybills leaves out the one that is intercepted, even when it is also to be delivered to the door. */
    @Test
    public void anInterceptedDoorDeliveryIsLeftOutOfTheSign() {
        backend = ScanTestSupport.start("900001026");
        JSONObject intercepted = new JSONObject();
        // 057 is marked as intervened on, with a direction whose inDbAfterConfirm is "1".
        intercepted.put("hasIntervene", true);
        intercepted.put("performanceStatus", "COLLECTION_AND_NOCALL");
        intercepted.put("directionList", new JSONArray(List.of(new JSONObject(Map.of("inDbAfterConfirm", "1")))));
        // 058 maps to an empty object, so it carries no intervention.
        JSONObject content = new JSONObject(Map.of("773000000000057", intercepted, "773000000000058", new JSONObject()));
        StubBackend.Endpoint check = backend.register("face-app/waybill/interveneCheck",
                r -> StubBackend.ok(new JSONObject(Map.of("interveneContentNew", content))));
        try {
            ArrayList<ScanDataTemp> signed = new ArrayList<>();
            for (String no : new String[]{"773000000000057", "773000000000058"}) {
                ScanDataTemp item = new ScanDataTemp();
                item.setWaybillNo(no);
                signed.add(item);
            }
            List<ArrayList<ScanDataTemp>> uploaded = new CopyOnWriteArrayList<>();
            FragmentActivity activity = Robolectric.buildActivity(DeliveryDetailsActivity.class).setup().get();
            // The callback appends each list handed on for upload, so one call here yields one
            // list.
            ToPayAndCollectUtils.newInstance(activity).interceptWaybill(signed, "1", uploaded::add);
            waitFor(() -> uploaded.size() == 1);
            // Only 058 is left in the list that goes on.
            assertEquals(1, uploaded.get(0).size());
            assertEquals("773000000000058", uploaded.get(0).get(0).getWaybillNo());
        } finally {
            backend.register("face-app/waybill/interveneCheck", check);
        }
    }

    /** A reset of the address groups also unchecks the waybills of a row that has sub-records. */
    @Test
    public void aResetUnchecksTheSubRecordsOfARow() {
        // A checked row with one checked sub-record is enough to show the reset.
        Delivery sub = new Delivery();
        sub.setChecked(true);
        Delivery row = new Delivery();
        row.setChecked(true);
        row.setSubRecords(new ArrayList<>(List.of(sub)));
        DeliveryAddressResolveBean group = new DeliveryAddressResolveBean();
        group.setDeliveries(new ArrayList<>(List.of(row)));

        // With true, the row's sub-record is returned in place of the row and comes back
        // unchecked.
        List<Delivery> reset = DeliveryHelper.getDeliveryFromAdress(List.of(group), true);
        assertEquals(List.of(sub), reset);
        assertFalse(sub.isChecked());
    }

    /** Tags set on the detail's hidden service row and kept to one row stay once the row is shown. */
    @Test
    public void tagsKeptToOneRowWhileHiddenStayOnceShown() {
        backend = ScanTestSupport.start("900001036");
        FragmentActivity activity = Robolectric.buildActivity(DeliveryDetailsActivity.class).setup().get();
        AutoFlowLayout tags = activity.findViewById(R.id.customtag_service);
        // Limits the tags to one line while the row is hidden, the case this test covers.
        tags.setMaxLine(1);
        tags.setVisibility(View.GONE);
        Delivery.ServiceTagVoListBean tag = new Delivery.ServiceTagVoListBean();
        tag.setTitle("到付");
        tags.setTags(List.of(tag, tag), 5, 3, "", false);
        // Lets the main looper run the work posted while the view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        tags.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Both tags are still child views once the row is shown again.
        assertEquals(2, tags.getChildCount());
    }

    @Test
    public void abnormalListShowsTheArrivedWaybillNotDelivered() throws Exception {
        scanWaybills("900001022");
        // Opened after scanWaybills, so 054, arrived but not scanned for delivery, should be the
        // only abnormal row.
        AbnormalDeliveryActivty activity = ScanTestSupport.open("/sto/abnormal/delivery", AbnormalDeliveryActivty.class, null);
        RecyclerView list = firstPage(activity, R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        layOut(list);
        assertNotNull(UiTestSupport.findText(list, "773000000000054"));
        // The first tab counts one waybill under 本人.
        assertEquals("本人(1)", activity.mTitleList.get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_groupby_delivery).getVisibility());
    }

    /** The search of a day opened on a service requirement lists its waybills; removing the requirement lists them all. */
    @Test
    public void removingTheServiceOfASearchListsAllItsWaybills() throws Exception {
        scanWaybills("900001024");
        // Opens the search for today on the HOME_DELIVERY_1 requirement, titled 送货上门.
        Intent extras = new Intent()
                .putExtra("title", "送货上门")
                .putExtra("code", "HOME_DELIVERY_1")
                .putExtra(DeliverySearchActivity.SLECTDATE, java.time.LocalDate.now().toString());
        DeliverySearchActivity activity = ScanTestSupport.open("/sto/delivery/search", DeliverySearchActivity.class, extras);
        RecyclerView list = firstPage(activity, R.id.recyclerView);
        // Only 052 carries that requirement, so one row shows.
        waitFor(() -> rows(list) == 1);

        tap(activity.findViewById(R.id.delete));
        // Deleting the requirement lists all three waybills scanned for delivery today.
        waitFor(() -> rows(list) == 3);
    }
}
