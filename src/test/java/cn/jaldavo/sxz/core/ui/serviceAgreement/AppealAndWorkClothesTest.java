/*
 * Drives the service-agreement appeal screens and the work-clothes check screens against a stub
 * backend that keeps its data in an in-memory state map. `setUp` clears that map's customers, scan
 * and query entries, registers the customers endpoints and logs a courier in; `clearState` runs
 * again after each test. Tests build activities with Robolectric and follow the intents they start
 * through `nextScreen`. They then assert on toasts, dialogs, views and the JSON lists the stub
 * records. The camera test fires surface, autofocus and preview callbacks by hand, in the order
 * the capture needs.
 */
package cn.jaldavo.sxz.core.ui.serviceAgreement;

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
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.coverall.CheckCoverallActivity;
import cn.jaldavo.sxz.core.ui.coverall.WorkClothesCheckActivity;
import cn.jaldavo.sxz.core.ui.coverall.WorkClothesCheckListActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stub.backend.CustomersEndpoints;
import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/**
 * Job 6: service-agreement appeals reach the backend; work clothes are checked by a photo from the
 * camera, and the list fills and its records are appealed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppealAndWorkClothesTest {
    /**
     * Taken fresh in each setUp; the state map behind it outlives a single test.
     */
    private StubBackend backend;

    /** This part's backend state is shared by all tests of a run: each test starts and leaves it empty. */
    @After
    public void clearState() {
        // Removes whole entries by key prefix from the shared state map. Any key with another
        // prefix is left for other parts of the run.
        backend.state.keySet().removeIf(key -> key.startsWith("customers.") || key.startsWith("scan.") || key.startsWith("query."));
    }

    @Before
    public void setUp() {
        backend = backend();
        // Clearing before registering means the endpoints start without data left by anything that
        // ran earlier.
        clearState();
        CustomersEndpoints.register(backend);
        loginCourier();
    }

    private Intent nextScreen() {
        // The one-slot array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a screen only
        // once, and the loop polls until one is started.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private AppealReasonActivity reasons(RecyclerView[] list) {
        // The default waybill is the one that gets a call record in the appeal test.
        return reasons(list, "773000000001");
    }

    private AppealReasonActivity reasons(RecyclerView[] list, String waybillNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppealReasonActivity.class).putExtra("waybillNo", waybillNo);
        // setup() runs create, start and resume, so the reason list is already filled when it is
        // read.
        AppealReasonActivity activity = Robolectric.buildActivity(AppealReasonActivity.class, intent).setup().get();
        // The list is handed back through the array so callers can tap its rows while also getting
        // the activity.
        list[0] = activity.findViewById(R.id.rv);
        // Laying the list out creates the child row views that the taps below rely on.
        layOut(list[0]);
        return activity;
    }

    @Test
    public void appealSubmittedFromTheReasonListReachesTheBackend() {
        // the courier's call about the waybill proves the contact; a waybill without one is refused
        QueryEndpoints.addCall(backend, "1234560012", "773000000001", "李四", "13900000002", "1");
        RecyclerView[] list = new RecyclerView[1];
        AppealReasonActivity refused = reasons(list, "773000000002");
        // Row 3 is the reason that needs a contact proof; the toast names the waybill that has no
        // call.
        tap(list[0].getChildAt(3));
        waitFor(() -> "未查询到运单773000000002的通话记录，申诉失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(refused.isFinishing());

        AppealReasonActivity activity = reasons(list);
        tap(list[0].getChildAt(3));
        // The screen finishes once the backend takes the appeal.
        waitFor(activity::isFinishing);
        List<JSONObject> appeals = CustomersEndpoints.list(backend, "appeals");
        // Two entries are in the appeals list, and the later one carries this waybill and row 3's
        // reason text.
        assertEquals(2, appeals.size());
        assertEquals("773000000001", appeals.get(1).getString("billCode"));
        assertEquals("用户有多包裹，我已使用APP拨打", appeals.get(1).getString("haveContactedReason"));
    }

    @Test
    public void signCodeAppealGoesOnOnceACodeWasSent() {
        // The waybill is registered with no sent flag, so no code has gone out yet.
        CustomersEndpoints.addSignCodeWaybill(backend, "773000000001", "13900000002", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppealReasonActivity.class)
                .putExtra("waybillNo", "773000000001").putExtra("type", "sign_code");
        AppealReasonActivity activity = Robolectric.buildActivity(AppealReasonActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        layOut(list);
        // Row 1 is the sign-code reason; with no code sent, a dialog stops the appeal instead of
        // opening the next screen.
        tap(list.getChildAt(1));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您未提交签收码") != null);

        // a sign code is sent for the waybill
        CustomersEndpoints.map(backend, "signCodes").get("773000000001").put("sent", 1);
        // The same row now moves on, passing its reason text to the next screen.
        tap(list.getChildAt(1));
        assertEquals("用户未收到签收码（不明原因）", nextScreen().getStringExtra("reason"));
    }

    @Test
    public void submitScreenAsksForThePhotoItsReasonNeeds() {
        RecyclerView[] list = new RecyclerView[1];
        reasons(list);
        // Row 0 is the self-pickup reason, which needs a photo before it can be submitted.
        tap(list[0].getChildAt(0));
        Intent next = nextScreen();
        assertEquals("客户自提", next.getStringExtra("reason"));
        AppealSumbitActivity submit = Robolectric.buildActivity(AppealSumbitActivity.class, next).setup().get();
        ((EditText) submit.findViewById(R.id.et_words)).setText("客户到店自提");
        tap(submit.findViewById(R.id.tv_confirm));
        // Text alone is not enough, so nothing reaches the appeals list.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertTrue(CustomersEndpoints.list(backend, "appeals").isEmpty());
    }

    @Test
    public void clothesListFillsFromTheBackendAndARecordIsAppealed() {
        JSONObject rec = new JSONObject();
        rec.put("id", "C1");
        // Status -1 is a failed check, and appealOption "0" lets it be appealed.
        rec.put("status", "-1");
        rec.put("statusDesc", "未通过");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The first 10 characters of "yyyy-MM-dd HH:mm:ss" are the date alone, for example
        // "2000-01-31".
        rec.put("createTime", now.substring(0, 10));
        rec.put("updateTime", now);
        rec.put("appealOption", "0");
        // The record is added by reference, so the waitFor below sees the stub's later change to
        // this same object.
        CustomersEndpoints.list(backend, "clockIn").add(rec);

        WorkClothesCheckActivity check = Robolectric.buildActivity(WorkClothesCheckActivity.class).setup().get();
        tap(check.findViewById(R.id.tv_look_all));
        WorkClothesCheckListActivity clothes = Robolectric.buildActivity(WorkClothesCheckListActivity.class, nextScreen()).setup().get();
        RecyclerView list = clothes.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        // The failed-check counter counts the one record with status -1.
        assertEquals("1", ((TextView) clothes.findViewById(R.id.tv_clock_fail)).getText().toString());

        layOut(list);
        tap(list.getChildAt(0).findViewById(R.id.tv_appeal));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // The stub marks the appeal by setting appealOption to "3" on the record.
        waitFor(() -> "3".equals(rec.getString("appealOption")));
        waitFor(() -> {
            // Each poll lays the list out again so the rebound row shows the new appeal text.
            layOut(list);
            return "已提交申诉，审核中…".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_appeal)).getText().toString());
        });
    }

    @Test
    public void clothesPhotoFromTheCameraIsUploadedAndSavedAsTodaysCheck() {
        // Granted before the screen is built, so the grant is already in place when setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<WorkClothesCheckActivity> checkScreen = Robolectric.buildActivity(WorkClothesCheckActivity.class).setup();
        WorkClothesCheckActivity check = checkScreen.get();
        waitFor(() -> "点击打卡".equals(((TextView) check.findViewById(R.id.tv_clock_in)).getText().toString()));
        tap(check.findViewById(R.id.rl_clock_in));
        Intent next = nextScreen();
        // Pausing and stopping the check screen lets it be restarted at the end to reload today's
        // check.
        checkScreen.pause().stop();

        CheckCoverallActivity camera = Robolectric.buildActivity(CheckCoverallActivity.class, next).setup().get();
        // Robolectric's surface never reports creation on its own. Calling surfaceCreated by hand
        // lets the camera screen open the camera and start the preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.sfv)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera object is a private field of the CameraManager singleton, read here by
        // reflection.
        Camera device = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(device).isPreviewing());
        // The first focus result comes before the shutter tap, and the second one after it leads
        // to a frame being requested.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        tap(camera.findViewById(R.id.iv_take_photo));
        shadowOf(device).invokeAutoFocusCallback(true, device);
        Point size = CameraManager.get().getCameraResolution();
        // A preview frame in the default NV21 format takes width × height × 3/2 bytes; for 640×480
        // that is 460800. The bytes are all zero.
        shadowOf(device).invokePreviewCallback(new byte[size.x * size.y * 3 / 2]);

        waitFor(camera::isFinishing);
        assertEquals("工服打卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tv_again).getVisibility());
        List<JSONObject> records = CustomersEndpoints.list(backend, "clockIn");
        assertEquals(1, records.size());
        // Uploaded files are keyed by the path that the saved record stores as fileUrl.
        Map<String, byte[]> uploads = backend.state("customers.uploads", null);
        assertTrue(records.get(0).getString("fileUrl").startsWith("clockIn/"));
        assertTrue(uploads.get(records.get(0).getString("fileUrl")).length > 0);

        // Bringing the check screen back reloads today's state, which now shows the success view.
        checkScreen.restart().start().resume();
        waitFor(() -> check.findViewById(R.id.ll_clock_success).getVisibility() == View.VISIBLE);
    }
}
