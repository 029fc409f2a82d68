/*
 * Drives the SMS screens under Robolectric against a stub backend that setUp seeds with one system
 * template of type "2" and a remaining count of 5. Each test builds a screen, acts on its views
 * and polls with waitFor until the asynchronous backend answer reaches the UI or the stub's lists,
 * then asserts on view text or on the records, templates and counts the stub holds. The picker
 * test chains screens by reading the next started intent, opening the target activity with it and
 * handing its result back to the send screen with result(), so those steps must run in that order.
 */
package cn.jaldavo.sxz.core.ui.sms;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.event.MessageEvent;
import cn.jaldavo.android.view.layout.TitleLayout;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.query.QueryTestSupport;
import cn.jaldavo.sxz.db.ScanDataTemp;

import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/**
 * Job 6: SMS notices are sent with a template picked in the picker and found in the send history;
 * templates are added; a recharge stays unpaid and is listed in the recharge history.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    /**
     * Code of the seeded system template; the direct send passes it to SmsHelper.sendMsm so the
     * backend can resolve the text to send.
     */
    private static final String SYS_TEMPLATE = "sys_template_958378156510167040";
    private StubBackend backend;

    @Before
    public void setUp() {
        // The template-saving test expects exactly two templates after one save, so it relies on
        // this setup leaving one template in the stub's list.
        backend = QueryTestSupport.backend();
        JSONObject template = new JSONObject();
        template.put("templateCode", SYS_TEMPLATE);
        template.put("templateType", "2");
        template.put("templateName", "到站通知");
        // The {{...}} placeholders stay unfilled in the stored text; the template screen loads
        // this text into its content box.
        template.put("templateValue", "您的快递{{mailNo}},已放在{{address}}请及时来取,有问题请联系{{postmanMobile}}");
        QueryEndpoints.templates(backend).add(template);
        // The count of 5 is what the home test expects to read as "剩余次数：5次" and what the recharge
        // test checks is left unchanged.
        QueryEndpoints.smsRemain(backend).set(5);
    }

    @Test
    public void aSentNoticeAppearsInTheSendHistory() {
        ScanDataTemp scanned = new ScanDataTemp();
        scanned.setWaybillNo("773000000000001");
        // Sends through the helper instead of the send screen; the send completes asynchronously,
        // so the test waits for the stub to hold one record before it opens the history search.
        SmsHelper.sendMsm(Collections.singletonList(scanned), SYS_TEMPLATE, "菜鸟驿站", "13800000001", false);
        waitFor(() -> QueryEndpoints.records(backend).size() == 1);

        SendSmsSearchActivity activity = Robolectric.buildActivity(SendSmsSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("773000000000001");
        RecyclerView list = activity.findViewById(R.id.rv);
        // The count label is checked only after the list has its single row, so it reflects the
        // finished search for that waybill.
        waitFor(() -> rows(list) == 1);
        assertEquals("搜索结果：1条", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void theHomeShowsTheRemainingCount() {
        SmsHomeActivity activity = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        TextView remain = activity.findViewById(R.id.tvRetainCount);
        // The remaining count arrives from the backend after setup, so the label is polled rather
        // than read once.
        waitFor(() -> "剩余次数：5次".equals(remain.getText().toString()));
    }

    @Test
    public void aNewTemplateIsSavedAsTheCourierOwn() {
        SmsTempletManageActivity activity = Robolectric.buildActivity(SmsTempletManageActivity.class).setup().get();
        // The content box fills only once the template has loaded, so waiting makes sure the
        // screen has its template before the fields are edited and saved.
        waitFor(() -> ((EditText) activity.findViewById(R.id.etContent)).getText().length() > 0);
        ((EditText) activity.findViewById(R.id.edName)).setText("我的驿站模板");
        ((EditText) activity.findViewById(R.id.edAddress)).setText("青浦驿站");
        tap(activity.findViewById(R.id.tvSave));

        // The saved template follows the seeded one, hence index 1; its type is expected to be
        // "1", as against the seeded system type "2".
        waitFor(() -> QueryEndpoints.templates(backend).size() == 2);
        JSONObject own = QueryEndpoints.templates(backend).get(1);
        assertEquals("1", own.getString("templateType"));
        assertEquals("我的驿站模板", own.getString("templateName"));
        assertEquals("青浦驿站", own.getString("address"));
    }

    @Test
    public void anAddressWithADollarSignGoesIntoTheTemplateText() {
        SmsTempletManageActivity activity = Robolectric.buildActivity(SmsTempletManageActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.etContent);
        waitFor(() -> content.getText().length() > 0);
        ((EditText) activity.findViewById(R.id.edAddress)).setText("$1号柜");

        // Checks that the address is inserted literally inside 「」; a '$1' in a Java regex
        // replacement string would otherwise be read as a group reference.
        assertTrue(content.getText().toString().contains("「$1号柜」"));
    }

    @Test
    public void aRechargeIsAnsweredUnpaidAndTheBalanceStays() {
        // A price package for 100 messages; its num of 100 is the number that later shows in the
        // history title.
        JSONObject pack = new JSONObject();
        pack.put("id", "p100");
        pack.put("num", "100");
        pack.put("realPrice", "5.00");
        pack.put("fakePrice", "6.00");
        pack.put("singlePrice", "0.05");
        QueryEndpoints.prices(backend).add(pack);
        SmsRechargeActivity activity = Robolectric.buildActivity(SmsRechargeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);

        // What the pay-password screen sends back once a password is set: the purchase is paid.
        activity.eventMain(new MessageEvent(12458));

        // Although the event reports the purchase as paid, the stub's answer is expected to be an
        // insufficient-balance dialog, so the test waits until that dialog has its content view
        // and then checks that the remaining count is still 5.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("余额不足，请充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(5, QueryEndpoints.smsRemain(backend).get());

        // The unpaid purchase is still listed in the consume history, titled with the package's
        // num of 100.
        SmsConsumeHistoryActivity history = Robolectric.buildActivity(SmsConsumeHistoryActivity.class).setup().get();
        RecyclerView records = history.findViewById(R.id.rv);
        waitFor(() -> rows(records) == 1);
        // Forces a layout pass so that getChildAt(0) has a bound row view to read.
        layOut(records);
        assertEquals("购买短信云呼100次", ((TextView) records.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aNoticeIsSentWithTheTemplatePickedInThePicker() {
        QueryTestSupport.waybillRules(backend);
        // The courier's own template (type "1") has a {{no}} placeholder that the app fills; the
        // final assertion reads that value back from the record's "no" field rather than fixing it
        // in advance.
        QueryEndpoints.addTemplate(backend, "1", "我的取件通知", "您的快递{{mailNo}}已到，请凭{{no}}取件");
        Router.getInstance().build("/sto/sms/send").route();
        SendSmsScanActivity send = open(SendSmsScanActivity.class);

        // the send screen opens the template picker first; the courier's own templates show
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picker is built from the captured request so that result() can return its answer to
        // the send screen for that same request.
        SmsTempletActivity picker = open(SmsTempletActivity.class, request);
        View own = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the SmsTemplateFragment whose filter argument is "1"; the ternary
            // keeps the last match, and own stays null if no fragment matches, which would make
            // the next line throw.
            own = f instanceof SmsTemplateFragment && "1".equals(f.getArguments().getString(SmsTemplateFragment.FILTER_PARAM)) ? f.getView() : own;
        }
        RecyclerView templates = own.findViewById(R.id.recyclerView);
        waitFor(() -> rows(templates) == 1);
        layOut(templates);
        tap(templates.getChildAt(0));
        tap(own.findViewById(R.id.tvFinish));
        // The picked template reaches the send screen only through this result, so its name can be
        // checked only afterwards.
        result(send, request, picker);
        assertEquals("我的取件通知", ((TextView) send.findViewById(R.id.tvTemplateName)).getText().toString());

        // The right icon of the title bar starts the hand-entry screen, whose intent is captured
        // and answered the same way as the picker's.
        tap(((TitleLayout) send.findViewById(R.id.title)).getRightImageView());
        request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SmsHandWriteActivity write = open(SmsHandWriteActivity.class, request);
        ((EditText) write.findViewById(R.id.etPhone)).setText("13900000002");
        ((EditText) write.findViewById(R.id.etWaybillNo)).setText("773000000000001");
        tap(write.findViewById(R.id.tvSave));
        result(send, request, write);

        tap(send.findViewById(R.id.llNoticeType));
        // The notice-type dialog's list needs a layout pass before its first entry can be tapped
        // and confirmed with tvSure.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        layOut(types);
        tap(types.getChildAt(0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        tap(send.findViewById(R.id.tvSend));

        waitFor(() -> QueryEndpoints.records(backend).size() == 1);
        JSONObject record = QueryEndpoints.records(backend).get(0);
        assertEquals("13900000002", record.getString("mobile"));
        // The expected text puts the entered waybill in place of {{mailNo}} and the record's own
        // "no" in place of {{no}}, so the sent content must follow the picked template exactly
        // whatever number the app assigns.
        assertEquals("您的快递773000000000001已到，请凭" + record.getString("no") + "取件", record.getString("sendContent"));
    }
}
