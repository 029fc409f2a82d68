/*
 * Tests the leave-message screens against the shared stub backend. setUp empties the stored
 * messages, then stores two received messages (type 0) and one sent message (type 1), and logs a
 * courier in. message() gives each message a fixed theme, description and type id and returns the
 * object the stub keeps, so tests can watch fields the screens change, such as status and replies.
 * Screens are opened either by Robolectric or by routing and then opening, and rows or texts are
 * polled with waitFor. The last test stores its own message-board entry and reopens its detail to
 * find the reply.
 */
package cn.jaldavo.sxz.core.ui.leaveMessage;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.loginCourier;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.leaveMessage.dialog.SelectTemplateDialog;
import cn.jaldavo.sxz.core.ui.user.message.EditMessageActivity;
import cn.jaldavo.sxz.core.ui.user.message.MessageDetailActivity;
import cn.jaldavo.sxz.core.ui.user.message.MessageSearchActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cainiao.wireless.sdk.router.Router;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.CustomersEndpoints;
import stub.backend.OrdersEndpoints;
import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/**
 * Job 3: received messages are listed on the first tab with their count; sent ones on the second; a
 * message left with a template is sent; messages are searched by waybill; a reply on the message
 * board stays with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {
    private StubBackend backend;
    /**
     * The stub's own copy of the first received message, whose messageId opens the detail and
     * whose status and content are checked after a reply.
     */
    private JSONObject received;

    private JSONObject message(String billCode, int type) {
        JSONObject m = new JSONObject();
        m.put("billCode", billCode);
        m.put("theme", "催件");
        m.put("describe", "请尽快派送");
        m.put("messageTypeId", "1");
        m.put("type", type);
        // Returns the object the stub stores, which carries the messageId that the detail test
        // reads.
        return CustomersEndpoints.addLeaveMessage(backend, m);
    }

    @Before
    public void setUp() {
        backend = backend();
        CustomersEndpoints.register(backend);
        // The backend lives for the whole run, so messages of an earlier test are dropped.
        CustomersEndpoints.list(backend, "messages").clear();
        loginCourier();
        // Two type-0 messages give the received count of 2, and one type-1 message is the single
        // sent row.
        received = message("773000000001", 0);
        message("773000000002", 0);
        message("773000000003", 1);
    }

    @Test
    public void receivedMessagesAreListedWithTheirCount() {
        LeaveMessageActivity activity = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TabLayout tabs = activity.findViewById(R.id.sto_scan_tab_segment);
        // The first tab lists the two received messages, and its title carries that count.
        waitFor(() -> rows(list) == 2);
        assertEquals("收到留言 2", tabs.getTabAt(0).getText().toString());

        tabs.getTabAt(1).select();
        // Selecting the second tab reloads the list with the one sent message.
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void replyIsSavedAndMarksTheMessageReplied() {
        // Opens the detail of the first received message by its messageId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageDetailActivity.class)
                .putExtra("messageId", received.getString("messageId"));
        LeaveMessageDetailActivity detail = Robolectric.buildActivity(LeaveMessageDetailActivity.class, intent).setup().get();
        TextView waybill = detail.findViewById(R.id.tv_waybill);
        waitFor(() -> "运单号：773000000001".equals(waybill.getText().toString()));

        ((EditText) detail.findViewById(R.id.et_input)).setText("已安排今天派送");
        TextView send = detail.findViewById(R.id.tv_set_readed);
        // With a reply typed, the button reads 发送.
        assertEquals("发送", send.getText().toString());
        tap(send);
        // The stub sets the message's status to "2" once the reply has been saved.
        waitFor(() -> "2".equals(received.getString("status")));
        // The reply is stored as the first entry of the message's content array.
        assertEquals("已安排今天派送", received.getJSONArray("content").getJSONObject(0).getString("content"));
    }

    @Test
    public void aMessageLeftWithATemplateIsListedAsSent() {
        JSONObject receiver = new JSONObject();
        receiver.put("name", "赵六");
        receiver.put("mobile", "13900000006");
        JSONObject request = new JSONObject();
        request.put("receiver", receiver);
        // Stores an order for receiver 赵六 under bill code 773000000009, the waybill the add screen
        // is routed with.
        OrdersEndpoints.addOrder(backend, request).put("billCode", "773000000009");
        Router.getInstance().build("/sto/leave_message/add").paramString("waybill_no", "773000000009").route();
        EditMessageActivity add = open(EditMessageActivity.class);
        ((EditText) add.findViewById(R.id.et_netPoint)).setText("上海青浦网点");
        // the type picker opens once the types have come; its first type is taken
        waitFor(() -> add.findViewById(R.id.wordsTypeAction).performClick() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit") != null);
        // Confirms the type picker, which takes its first type.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit"));
        ((EditText) add.findViewById(R.id.et_wordsTheme)).setText("催件");
        tap(add.findViewById(R.id.tv_select_template));
        Dialog templates = ShadowDialog.getLatestDialog();
        // The template picker is a SelectTemplateDialog, whose right-hand list holds the
        // templates.
        assertEquals(SelectTemplateDialog.class, templates.getClass());
        RecyclerView list = templates.findViewById(R.id.rvRight);
        waitFor(() -> rows(list) == 1);
        layOut(list);
        tap(list.getChildAt(0));
        EditText words = add.findViewById(R.id.et_words);
        // The chosen template is filled in with the receiver's name from the stored order.
        waitFor(() -> "赵六您好，您的快件正在派送中，请耐心等待。".equals(words.getText().toString()));
        tap(add.findViewById(R.id.btn_submit));
        waitFor(add::isFinishing);

        Router.getInstance().build("/sto/leave_message/list").route();
        LeaveMessageActivity sent = open(LeaveMessageActivity.class);
        TabLayout tabs = sent.findViewById(R.id.sto_scan_tab_segment);
        // Waiting for the received count shows the list has loaded before the tabs are switched.
        waitFor(() -> "收到留言 2".equals(tabs.getTabAt(0).getText().toString()));
        tabs.getTabAt(1).select();
        RecyclerView rows = sent.findViewById(R.id.recyclerView);
        // Laying out on each poll lets newly arrived rows become child views for findText.
        waitFor(() -> {
            layOut(rows);
            return findText(rows, "赵六您好，您的快件正在派送中，请耐心等待。") != null;
        });
        // The seeded sent message plus the new one give a sent count of 2.
        assertEquals("发出留言 2", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void searchFindsTheMessagesOfAWaybill() {
        Router.getInstance().build("/sto/leave_message/list").route();
        LeaveMessageActivity messages = open(LeaveMessageActivity.class);
        tap(messages.findViewById(R.id.tv_search));
        // Opens the search screen started by the tap on the list's search button.
        MessageSearchActivity search = open(MessageSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("773000000001");
        tap(search.findViewById(R.id.tvSearchAction));
        RecyclerView found = search.findViewById(R.id.dataView);
        // Searching by 773000000001 finds only that waybill's message.
        waitFor(() -> rows(found) == 1);
        layOut(found);
        assertEquals("773000000001", ((TextView) found.getChildAt(0).findViewById(R.id.tv_waybill)).getText().toString());
    }

    @Test
    public void aReplyOnTheMessageBoardIsThereWhenTheMessageIsOpenedAgain() {
        JSONObject head = new JSONObject();
        // The board entry uses capitalised keys: a Message head with the Id and BillCode, and a
        // Content array of posts.
        head.put("Id", "b1");
        head.put("BillCode", "773000000001");
        JSONObject question = new JSONObject();
        question.put("Content", "请尽快派送");
        JSONObject message = new JSONObject();
        message.put("Message", head);
        message.put("Content", new JSONArray());
        message.getJSONArray("Content").add(question);
        // The board list is emptied first, so only this entry can match the id b1.
        UserEndpoints.list(backend, "boardMessages").clear();
        UserEndpoints.list(backend, "boardMessages").add(message);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra(MessageDetailActivity.MESSAGE_ID, "b1");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        waitFor(() -> "773000000001".equals(((TextView) detail.findViewById(R.id.tv_billNo)).getText().toString()));
        ((EditText) detail.findViewById(R.id.et_sendWords)).setText("已安排今天派送");
        tap(detail.findViewById(R.id.sendWordsAction));
        // The reply is appended to the entry's Content, giving two posts.
        waitFor(() -> message.getJSONArray("Content").size() == 2);

        // A second detail screen built from the same intent loads the entry again, so the reply
        // must come from the stub.
        MessageDetailActivity again = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        RecyclerView replies = again.findViewById(R.id.dataView);
        waitFor(() -> {
            layOut(replies);
            return findText(replies, "已安排今天派送") != null;
        });
    }
}
