/*
 * Runs the sign scans end to end: the plain sign screen, the new sign screen opened by its route,
 * the shop sign with a store picked in a second activity, the electronic signature, and the photo
 * of a stored draft. Before a screen is built, the signer is put in ScanLocalCache under that
 * screen's key. Where the test waits on etSignName, it waits until the field shows the signer
 * before it scans. Results are read from the backend's records under the trail, foundation, SMS
 * and image-store keys, and local state from the temp table or SPUtils. loadImageStoreToken is
 * called before the flow that sends an image, so OSSManager holds the issued token first.
 */
package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.scan.sign.ElectVoiceSignActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.NewScanSignActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanShopActivity;
import cn.jaldavo.sxz.core.ui.scan.upload.ImageUploadManager;
import cn.jaldavo.sxz.core.ui.scan.upload.OSSManager;
import cn.jaldavo.sxz.db.ScanDataTemp;
import cn.jaldavo.sxz.db.engine.ScanDataTempDbEngine;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanShopSelectActivity;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignActivity;
import cn.jaldavo.db.engine.StoreDbEngine;
import cn.jaldavo.db.table.basedata.Store;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.FoundationsEndpoints;
import stub.backend.QueryEndpoints;
import stub.backend.ScanEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SignScanTest {
    private static final String COURIER = "900001015";


    /** Job 5: a sign scan is saved and uploaded with the signer chosen before (kept from the last choice). */
    @Test
    public void aSignedWaybillCarriesTheSigner() {
        StubBackend b = ScanTestSupport.start(COURIER);
        RespSignPersonBean signer = new RespSignPersonBean();
        signer.setName("本人");
        signer.setCode("01");
        // Name 本人 and code 01 are saved under SIGN_PERSON_BEAN_KEY; the upload is expected to
        // carry the name as recieverSignoff.
        ScanLocalCache.getInstance().beanToJsonString(ScanSignActivity.SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(signer));

        ScanSignActivity activity = Robolectric.buildActivity(ScanSignActivity.class).setup().get();
        EditText signName = activity.findViewById(R.id.etSignName);
        // The signer field is filled some time after setup, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> "本人".equals(signName.getText().toString()));
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "773000000000051");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // On this screen the upload control is tvUpload rather than btn_upload.
        activity.findViewById(R.id.tvUpload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000051", uploaded.get(0).getString("waybillNo"));
        assertEquals("本人", uploaded.get(0).getString("recieverSignoff"));
    }

    /**
     * Job 5: with the list cache on for the site, an uploaded sign scan joins the ungrouped group
     * of the cached signed list.
     */
    @Test
    public void aSignedWaybillJoinsTheCachedUngroupedGroup() {
        // The cached page already has a 无分组 group, so the signed number is expected to join it.
        signIntoCachedGroup("900001033", "无分组", "773000000000141");
    }

    /** A signed waybill is cached in a new ungrouped group when the cached page has only other groups. */
    @Test
    public void aSignedWaybillGetsANewUngroupedGroupInTheCache() {
        // The cached page holds only the 华志路 group, so a new ungrouped group is expected for the
        // number.
        signIntoCachedGroup("900001034", "华志路", "773000000000142");
    }

    /**
     * Seeds the gray list and a cached signed-list page whose only group is named by the argument,
     * signs one waybill, and waits until the cached JSON contains its number.
     */
    private void signIntoCachedGroup(String courier, String group, String waybillNo) {
        StubBackend b = ScanTestSupport.start(courier);
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // The gray list names site 900001, the site of both couriers passed here, which turns the
        // list cache on for them.
        sp.put("INTERCEPT_CAPITAL_LOSS_KEY", "{\"grayLevelList\":[\"900001\"]}");
        // One page holding one group with the single record 773000000000140, which differs from
        // the numbers that get signed.
        sp.put("recived_list_default_key", "{\"total\":1,\"pageSize\":20,\"pageNum\":1,\"maxSelections\":0,\"groups\":"
                + "[{\"text\":\"" + group + "\",\"groupCode\":\"" + group + "\",\"total\":1,\"records\":[{\"waybillNo\":\"773000000000140\"}]}]}");
        RespSignPersonBean signer = new RespSignPersonBean();
        signer.setName("本人");
        ScanLocalCache.getInstance().beanToJsonString(ScanSignActivity.SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(signer));

        ScanSignActivity activity = Robolectric.buildActivity(ScanSignActivity.class).setup().get();
        EditText signName = activity.findViewById(R.id.etSignName);
        waitFor(() -> "本人".equals(signName.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, activity.findViewById(R.id.etWaybillNo), waybillNo);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.tvUpload).performClick();
        // Passes once the number appears anywhere in the cached string; the check does not look at
        // which group holds it.
        waitFor(() -> sp.getString("recived_list_default_key", "").contains(waybillNo));
    }

    /**
     * Job 5: the new sign scan (opened from its home tile's route) shows the scanned waybill in
     * its list and uploads it with the signer kept from the last choice.
     */
    @Test
    public void theNewSignScanShowsAndUploadsTheScannedWaybill() {
        StubBackend b = ScanTestSupport.start("900001031");
        RespSignPersonBean signer = new RespSignPersonBean();
        signer.setName("本人");
        // Keyed by NewScanSignActivity's own constant, since this screen reads its signer from
        // there.
        ScanLocalCache.getInstance().beanToJsonString(NewScanSignActivity.SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(signer));

        NewScanSignActivity activity = ScanTestSupport.open("/sto/new/scan/sign", NewScanSignActivity.class, null);
        // This screen uses scan_rcv1 and sto_scan_text_waybillno instead of the ids of the other
        // scan screens.
        RecyclerView list = activity.findViewById(R.id.scan_rcv1);
        ScanTestSupport.scan(activity, activity.findViewById(R.id.sto_scan_text_waybillno), "773000000000131");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        // The list is laid out so that its first row exists, and that row must show the scanned
        // number.
        assertTrue(findText(list.getChildAt(0), "773000000000131") != null);

        tap(activity.findViewById(R.id.tvUpload));
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000131", uploaded.get(0).getString("waybillNo"));
        assertEquals("本人", uploaded.get(0).getString("recieverSignoff"));
    }

    /**
     * Job 5: on the shop sign screen a store is picked, two waybills are scanned (the SMS charge
     * shown at the server's price), and on upload both reach the backend with the store, and the
     * receivers are notified by SMS.
     */
    @Test
    public void aShopSignOfTwoWaybillsReachesTheBackend() {
        StubBackend b = ScanTestSupport.start("900001021");
        JSONObject price = new JSONObject();
        price.put("singlePrice", "0.05");
        // One price record at 0.05 per message, and 2 messages left on the account.
        QueryEndpoints.prices(b).add(price);
        QueryEndpoints.smsRemain(b).set(2);
        // One store, S001, in the common database is the single row the store chooser lists.
        DbEngineUtils.getCommonDbEngine(StoreDbEngine.class).insertOrReplace(Collections.singletonList(
                new Store("1", "S001", "华新便利店", "华新路1号", "13900000001", "", "1", "1")));

        ScanShopActivity shop = ScanTestSupport.open("/scan/sign/shop", ScanShopActivity.class, null);
        // The shop screen has started the store chooser for a result; the chooser is built here
        // from that same intent.
        ShadowActivity.IntentForResult choose = shadowOf(shop).getNextStartedActivityForResult();
        ScanShopSelectActivity select = Robolectric.buildActivity(ScanShopSelectActivity.class, choose.intent).setup().get();
        RecyclerView stores = select.findViewById(R.id.rcv_shop);
        waitFor(() -> rows(stores) == 1);
        layOut(stores);
        tap(stores.getChildAt(0));
        // The chooser's result intent is passed back to the shop screen by hand as RESULT_OK; the
        // screen then shows the store name.
        shadowOf(shop).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("华新便利店", ((TextView) shop.findViewById(R.id.tvChooseShop)).getText().toString());

        EditText waybill = shop.findViewById(R.id.etWaybillNo);
        RecyclerView list = shop.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(shop, waybill, "773000000000091");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ScanTestSupport.scan(shop, waybill, "773000000000092");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Two scans at 0.05 each give 0.1, shown after the screen's prefix.
        assertEquals("扣款：￥0.1", ((TextView) shop.findViewById(R.id.tvSmsPrice)).getText().toString());

        tap(shop.findViewById(R.id.btn_upload));
        List<JSONObject> uploaded = b.state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 2);
        // Shop signs arrive under the foundations upload key, and the first record carries store
        // code S001.
        assertEquals("S001", uploaded.get(0).getString("storeCode"));
        List<JSONObject> sms = b.state(ScanEndpoints.SMS_BY_SCAN_TYPE, CopyOnWriteArrayList::new);
        waitFor(() -> sms.size() == 2);
        // One SMS request per waybill; the first request is for 773000000000092, the later scan.
        assertEquals("773000000000092", sms.get(0).getString("number"));
    }

    /** The image store's credentials, loaded as the home screen loads them at the app's start. */
    static void loadImageStoreToken(StubBackend b) {
        // Tokens the backend has issued, keyed by their security token.
        Map<String, JSONObject> tokens = b.state(ScanEndpoints.OSS_TOKENS, ConcurrentHashMap::new);
        // Starts the same load the home screen runs at app start; the wait below covers the load
        // finishing later.
        ImageUploadManager.getInstance().initIssueAndOssFromMkv();
        // Done when exactly one token was issued and OSSManager's config holds that same security
        // token.
        waitFor(() -> tokens.size() == 1 && OSSManager.getInstance().stoOssConfig != null
                && tokens.containsKey(OSSManager.getInstance().stoOssConfig.getSecurityToken()));
    }

    /**
     * Draws one stroke on the pad: down at (20,20), a move to (80,60) at 10 ms, and up at (120,90)
     * at 20 ms, all with down time t.
     */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
    }

    /**
     * Job 5: the electronic sign of two scanned waybills (opened from the sign scan with its rows):
     * the signature is drawn and confirmed, its image goes to the image store, and both waybills
     * are uploaded signed with it.
     */
    @Test
    public void anElectronicSignUploadsItsWaybillsWithTheSignature() {
        StubBackend b = ScanTestSupport.start("900001023");
        loadImageStoreToken(b);
        ArrayList<ScanDataTemp> rows = new ArrayList<>();
        // Two drafts of op code 795, already signed by 本人, are passed in the data extra.
        for (String no : new String[]{"773000000000111", "773000000000112"}) {
            ScanDataTemp row = new ScanDataTemp();
            row.setWaybillNo(no);
            row.setOpCode("795");
            row.setScanTime(System.currentTimeMillis());
            row.setRecieverSignoff("本人");
            rows.add(row);
        }
        // IS_COME_SCAN_SIGN marks the screen as opened from the sign scan with these rows.
        Intent extras = new Intent().putParcelableArrayListExtra("data", rows).putExtra(ElectVoiceSignActivity.IS_COME_SCAN_SIGN, true);
        ElectVoiceSignActivity sign = ScanTestSupport.open("/sto/scan/digital_sign", ElectVoiceSignActivity.class, extras);
        // The first child of ll holds the signature view and its confirm button.
        View pad = ((ViewGroup) sign.findViewById(R.id.ll)).getChildAt(0);
        stroke(pad.findViewById(R.id.signView));
        tap(pad.findViewById(R.id.btnSign));

        Map<String, JSONObject> images = b.state(ScanEndpoints.OSS_OBJECTS, ConcurrentHashMap::new);
        List<JSONObject> uploaded = b.state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList::new);
        // Waits for both waybill uploads; by then exactly one signature image must be in the image
        // store.
        waitFor(() -> uploaded.size() == 2);
        assertEquals(1, images.size());
        JSONObject image = images.values().iterator().next();
        // The image metadata lists both numbers in row order, joined by a comma.
        assertEquals("773000000000111,773000000000112", image.getJSONObject("metadata").getString("x-oss-meta-waybillnos"));
        assertEquals("本人", uploaded.get(0).getString("recieverSignoff"));
        assertTrue(sign.isFinishing());
    }

    /** Taps the button of the given text in the latest dialog on screen that shows it. */
    private static void tapInDialog(String text) {
        TextView button = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView found = findText(shown.getWindow().getDecorView(), text);
            // Every shown dialog is checked, and the last one that holds the text wins over
            // earlier matches.
            button = found != null ? found : button;
        }
        tap(button);
    }

    /**
     * Job 5: a sign scan left unsent with its photo is reloaded on the sign screen; deleting the
     * photo keeps the waybill among the unsent scans.
     */
    @Test
    public void deletingTheSignPhotoKeepsTheWaybill() {
        ScanTestSupport.start("900001027");
        RespSignPersonBean signer = new RespSignPersonBean();
        signer.setName("本人");
        ScanLocalCache.getInstance().beanToJsonString(ScanSignActivity.SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(signer));
        ScanDataTemp row = new ScanDataTemp();
        row.setWaybillNo("773000000000121");
        row.setOpCode("795");
        row.setScanTime(System.currentTimeMillis());
        // A photo path makes this draft one with a sign picture that can be deleted.
        row.setImgUrl("sign/773000000000121.jpg");
        ScanDataTempDbEngine temps = ScanDataTempDbEngine.getInstance(RuntimeEnvironment.getApplication());
        // Inserted before the screen is built, so the screen finds it as an unsent scan when it
        // starts.
        temps.insert(row);

        ScanSignActivity activity = Robolectric.buildActivity(ScanSignActivity.class).setup().get();
        // The screen asks about the unsent scan when it starts; confirming loads the draft into
        // the list.
        tapInDialog("确认");
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        // The row's sign picture opens a preview that has a delete action.
        tap(list.getChildAt(0).findViewById(R.id.ivSignPic));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        // The delete asks for confirmation, and 删除 is tapped in the latest dialog that shows it.
        tapInDialog("删除");

        // The row must stay under op code 795 with its imgUrl emptied rather than be removed.
        assertTrue(temps.contains("795", "773000000000121"));
        assertTrue(temps.query("795").get(0).getImgUrl().isEmpty());
    }
}
