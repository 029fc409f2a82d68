package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.scan.camera.CameraManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.delivery.DeliverySearchActivity;
import cn.jaldavo.sxz.core.ui.query.ScanWayWillNoActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.PhotoSignCommonListActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignPhotoActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageUploadActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.core.utils.StoMmkv;
import cn.jaldavo.sxz.core.view.dialog.SignConfirmDialog;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class PhotoSignTest {

    /** Types a number on the waybill input screen (/sto/input/scan) that from opened, and hands it back. */
    static void typeOnInputScreen(Activity from, String waybillNo) {
        ShadowActivity.IntentForResult input = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ScanWayWillNoActivity.class.getName(), input.intent.getComponent().getClassName());
        ScanWayWillNoActivity screen = Robolectric.buildActivity(ScanWayWillNoActivity.class, input.intent).setup().get();
        tap(screen.findViewById(R.id.ll_bottom_write));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWaybillNo)).setText(waybillNo);
        tap(dialog.findViewById(R.id.tv_confirm));
        shadowOf(from).receiveResult(input.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A shot of a parcel whose barcode the decoder can't read: the number is typed in instead. */
    private static void shootAndType(ScanSignPhotoActivity photo, Camera camera, String waybillNo) {
        tap(photo.findViewById(R.id.iv_take_photo));
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        android.graphics.Point size = CameraManager.get().getCameraResolution();
        shadowOf(camera).invokePreviewCallback(new byte[size.x * size.y * 3 / 2]);
        typeOnInputScreen(photo, waybillNo);
    }

    /**
     * Job 5 (photo sign): two parcels are shot, their numbers typed on the input screen; both are
     * listed, signed and uploaded; the first photo, taken before the image store's credentials came,
     * is listed on the image upload screen and uploaded from there, so none is left.
     */
    @Test
    public void photoSignWithTypedNumbersUploadsTheScansAndTheirPhotos() {
        StubBackend b = ScanTestSupport.start("900001024");
        // As at a fresh start of the app, no image store credentials are held: the first photo's
        // upload asks for them and waits on the image upload screen.
        OSSManager.getInstance().stoOssConfig = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);

        ScanSignPhotoActivity photo = ScanTestSupport.open("/sto/scan/picture_sign", ScanSignPhotoActivity.class, null);
        SurfaceView preview = photo.findViewById(R.id.sfv);
        SurfaceHolder holder = preview.getHolder();
        photo.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        RecyclerView signers = photo.findViewById(R.id.rv_sign_name);
        layOut(signers);
        tap(signers.getChildAt(0).findViewById(R.id.tv_name));

        shootAndType(photo, camera, "773000000000121");
        TextView count = photo.findViewById(R.id.tv_count);
        waitFor(() -> "1".equals(count.getText().toString()));
        shootAndType(photo, camera, "773000000000122");
        waitFor(() -> "2".equals(count.getText().toString()));

        Map<String, JSONObject> images = b.state(ScanEndpoints.OSS_OBJECTS, ConcurrentHashMap::new);
        waitFor(() -> images.size() == 1);
        tap(photo.findViewById(R.id.ll_load));
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 2);
        assertEquals("本人", uploaded.get(0).getString("recieverSignoff"));

        ImageUploadActivity upload = ScanTestSupport.open("/sto/scan/imageupload", ImageUploadActivity.class, null);
        TextView left = upload.findViewById(R.id.tv_number);
        waitFor(() -> "剩余 0 张图片".equals(left.getText().toString()));
        assertEquals(2, images.size());
        assertEquals("773000000000121", images.values().stream()
                .filter(image -> image.getJSONObject("metadata").containsKey("x-oss-meta-waybillno"))
                .map(image -> image.getJSONObject("metadata").getString("x-oss-meta-waybillno")).sorted().findFirst().get());
    }

    /** Job 5 (waybill input): a number typed on the input screen comes back to the delivery search's box. */
    @Test
    public void aTypedNumberComesBackToTheDeliverySearch() {
        ScanTestSupport.start("900001025");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeliverySearchActivity search = ScanTestSupport.open("/sto/delivery/search", DeliverySearchActivity.class, null);
        tap(search.findViewById(R.id.iv_scan));
        typeOnInputScreen(search, "773000000000131");
        assertEquals("773000000000131", ((EditText) search.findViewById(R.id.etSearch)).getText().toString());
        // the search that the number starts ends within the test
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Job 5 (photo sign list): a list holding a freight-collect waybill is confirmed and uploaded, and leaves the list empty. */
    @Test
    public void aConfirmedUploadEmptiesThePhotoSignList() {
        StubBackend b = ScanTestSupport.start("900001026");
        ArrayList<ScanDataTemp> rows = signRows("773000000000141", "773000000000142");
        for (ScanDataTemp row : rows) {
            row.setRecieverSignoff("本人");
        }
        rows.get(0).setIsFreightCollect(true);
        PhotoSignCommonListActivity activity = openList(rows);
        tap(activity.findViewById(R.id.tvUpload));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignConfirmDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));

        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 2);
        assertEquals(0, rows(activity.findViewById(R.id.scan_rcv)));
    }

    /** Job 5 (photo sign list): a row without a photo doesn't keep the next row's photo from being sent by its file name. */
    @Test
    public void aRowWithoutPhotoLeavesTheNextRowsPhotoSentByItsFileName() {
        StubBackend b = ScanTestSupport.start("900001027");
        ArrayList<ScanDataTemp> rows = signRows("773000000000143", "773000000000144");
        rows.get(1).setImgUrl("/data/user/0/cn.jaldavo.sxz.core/files/oss_image_warehouse/b.jpeg");
        tap(openList(rows).findViewById(R.id.tvUpload));

        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 2);
        assertEquals("b.jpeg", uploaded.stream().filter(r -> "773000000000144".equals(r.getString("waybillNo"))).findFirst().get().getString("signoffImg"));
    }

    /** Starts the backend of the courier and loads its image store's credentials. */
    private static StubBackend startWithImageStore(String courier) {
        StubBackend b = ScanTestSupport.start(courier);
        // The image store's credentials of an earlier test are not this backend's.
        StoMmkv.getInstance().removeValueForKey("oss_image_token");
        SignScanTest.loadImageStoreToken(b);
        return b;
    }

    /** A gallery photo of size bytes. */
    private static File photo(int size) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[size]);
        }
        return photo;
    }

    /** Rows of the photo sign list (operation 795), one for each waybill. */
    private static ArrayList<ScanDataTemp> signRows(String... waybillNos) {
        ArrayList<ScanDataTemp> rows = new ArrayList<>();
        for (String waybillNo : waybillNos) {
            ScanDataTemp row = new ScanDataTemp();
            row.setWaybillNo(waybillNo);
            row.setOpCode("795");
            rows.add(row);
        }
        return rows;
    }

    /** Opens the photo sign list on the rows, as the sign screens hand them over. */
    private static PhotoSignCommonListActivity openList(ArrayList<ScanDataTemp> rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSignCommonListActivity.class).putParcelableArrayListExtra("data_list_key", rows);
        return Robolectric.buildActivity(PhotoSignCommonListActivity.class, intent).setup().get();
    }

    /** Opens the photo sign list on the waybills and picks photo from the gallery for the last row. */
    private static PhotoSignCommonListActivity pickForLastRow(File photo, String... waybillNos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ArrayList<ScanDataTemp> rows = signRows(waybillNos);
        PhotoSignCommonListActivity activity = openList(rows);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        layOut(list);
        tap(list.getChildAt(rows.size() - 1).findViewById(R.id.tvAddPic));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        tap((View) findText(sheet, "从相册选择").getParent());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return activity;
    }

    /**
     * Job 5 (photo sign list): a photo picked from the gallery for a row goes to the image store
     * even when its watermarked copy can't be written.
     */
    @Test
    public void aPickedPhotoIsUploadedWhenItsWatermarkedCopyCantBeWritten() throws Exception {
        StubBackend b = startWithImageStore("900001028");
        // The watermarked copy's cache file can't be written: a folder holds its name.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.jpeg").mkdirs();
        // A photo over the 100 KB below which it is not compressed.
        pickForLastRow(photo(200 * 1024), "773000000000151");

        Map<String, JSONObject> images = b.state(ScanEndpoints.OSS_OBJECTS, ConcurrentHashMap::new);
        waitFor(() -> images.size() == 1);
        assertEquals("773000000000151", images.values().iterator().next().getJSONObject("metadata").getString("x-oss-meta-waybillno"));
    }

    /** Job 5 (photo sign list): a small photo picked from the gallery, which goes up uncompressed, stays in the gallery. */
    @Test
    public void aSmallPickedPhotoStaysInTheGallery() throws Exception {
        StubBackend b = startWithImageStore("900001029");
        File photo = photo(50 * 1024);
        pickForLastRow(photo, "773000000000152");

        Map<String, JSONObject> images = b.state(ScanEndpoints.OSS_OBJECTS, ConcurrentHashMap::new);
        waitFor(() -> images.size() == 1);
        assertTrue(photo.exists());
    }

    /** Job 5 (photo sign list): a row deleted while the next row's photo goes up leaves that photo on its own row. */
    @Test
    public void aPhotoStaysWithItsRowWhenAnEarlierRowIsDeletedDuringItsUpload() throws Exception {
        startWithImageStore("900001030");
        PhotoSignCommonListActivity activity = pickForLastRow(photo(50 * 1024), "773000000000161", "773000000000162");
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        list.getChildAt(0).findViewById(R.id.rl_del).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        layOut(list);

        ScanDataTemp left = (ScanDataTemp) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        waitFor(() -> !TextUtils.isEmpty(left.getImgUrl()));
    }
}
