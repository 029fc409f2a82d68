/*
 * Robolectric tests of the wallet screens: bills, balances, frozen entries, recharge, pay password
 * and agreements. setUp logs in employee u1, registers it with the backend, removes its stored pay
 * password and clears the agreements, so each test starts without them. next() waits for and
 * returns the next started intent, press() drives the number keyboard through its action listener,
 * sheetItem() finds the clickable row of a bottom sheet, and bill() builds bill JSON. The tests
 * seed the backend, follow started intents into new activities through next(), and compare screen
 * text or the records the backend kept.
 */
package cn.jaldavo.sxz.core.ui.user.pay;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.findText;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.layOut;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.user.report.ReportTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.ui.SxzHomeActivity;
import cn.jaldavo.sxz.core.ui.user.person.UserAgreementActivity;
import cn.jaldavo.sxz.core.ui.user.report.BillSearchActivity;
import cn.jaldavo.sxz.core.ui.user.report.WalletBillActivity;
import cn.jaldavo.sxz.core.ui.user.report.WalletDepositActivity;
import cn.jaldavo.sxz.core.ui.user.report.WalletWithdrawActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import stub.backend.LoginEndpoints;
import stub.backend.StubBackend;
import stub.backend.UserEndpoints;
import stub.backend.WalletEndpoints;

/**
 * Job 2: the wallet shows the user's balances, and its bills are listed (not other users' or the personal wallet's);
 * a recharge is recorded and stays unpaid, the pay password is set after the SMS code, and agreements are signed.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        UserEndpoints.register(backend);
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        employee.put("id", "u1");
        LoginEndpoints.addUser(backend, employee);
        LoginUserManager.getInstance().setUser(user(employee));
        // The pay password map is keyed by "wallet:" plus the user id. The pay password test reads
        // the same key.
        UserEndpoints.map(backend, "payPasswords").remove("wallet:u1");
        WalletEndpoints.agreements(backend).clear();
    }

    private static Intent next() {
        // A one-element array lets the lambda store the intent it polls.
        Intent[] next = new Intent[1];
        // Each call removes the intent it returns, so successive calls yield successive started
        // activities.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Presses keys of the number keyboard, as a finger does ('\n' is its confirm key). */
    private static void press(KeyboardView keyboard, String keys) throws Exception {
        // The listener is fetched by reflection, because the getter is looked up with
        // getDeclaredMethod and made accessible.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char c : keys.toCharArray()) {
            // '\n' becomes -4, the value of Keyboard.KEYCODE_DONE. Every other character is sent
            // as its own char value; for example '5' is sent as 53.
            int code = c == '\n' ? -4 : c;
            // Only the confirm key waits 550 ms before it is sent; digit keys are sent with no
            // pause.
            Thread.sleep(c == '\n' ? 550 : 0);
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(code, new int[]{code});
        }
    }

    /** The row of the bottom sheet that shows text. */
    private static View sheetItem(String text) {
        // The row is looked up in the latest dialog's window, which is where the bottom sheet is
        // shown.
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> findText(decor, text) != null);
        View item = findText(decor, text);
        // The found text view may not take clicks, so the walk goes up to the first clickable
        // ancestor, which is the row.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        return item;
    }

    private static JSONObject bill(String type, String amount) {
        JSONObject x = new JSONObject();
        x.put("type", type);
        // Type "0" gets the title 派费收入; any other type gets 提现.
        x.put("title", "0".equals(type) ? "派费收入" : "提现");
        x.put("totalAmount", amount);
        x.put("createTime", "2026-12-01 10:00:00");
        return x;
    }

    @Test
    public void billsOfTheWalletAreListed() {
        // The first two bills belong to u1's wallet. The third is u1's personal bill (flag true),
        // and the fourth belongs to u2. Only the first two should be listed.
        UserEndpoints.addBill(backend, "u1", false, bill("0", "8.00"));
        JSONObject withdrawal = bill("1", "5.00");
        withdrawal.put("finishTime", "2026-12-01 11:00:00");
        UserEndpoints.addBill(backend, "u1", false, withdrawal);
        UserEndpoints.addBill(backend, "u1", true, bill("0", "99.00"));
        UserEndpoints.addBill(backend, "u2", false, bill("0", "77.00"));

        WalletBillActivity screen = Robolectric.buildActivity(WalletBillActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.billList);
        waitFor(() -> rows(list) == 2);
        // The withdrawal of 5.00 comes first in the list.
        assertEquals("5.00", ((BillRecordInfo.BillInfoBean.ListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getTotalAmount());

        // the withdrawal's detail shows its steps, up to its arrival
        layOut(list);
        // The list is laid out first because view holders exist only after layout.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, next()).setup().get();
        RecyclerView steps = detail.findViewById(R.id.recordList);
        // The withdrawal's detail lists two steps. The second is the arrival, which shows the
        // withdrawal's finishTime.
        waitFor(() -> rows(steps) == 2);
        layOut(steps);
        assertEquals("到账成功", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_stepName)).getText().toString());
        assertEquals("2026-12-01 11:00:00", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_recordTime)).getText().toString());
    }

    /** A second bill search that finds nothing empties the list instead of leaving the first one's bills. */
    @Test
    public void aBillSearchThatFindsNothingEmptiesTheList() {
        UserEndpoints.addBill(backend, "u1", false, bill("0", "8.00"));
        BillSearchActivity screen = Robolectric.buildActivity(BillSearchActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.billList);
        EditText number = screen.findViewById(R.id.et_search);
        number.setText("T1");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first search finds u1's single bill.
        waitFor(() -> rows(list) == 1);

        // the stand-in doesn't filter by bill number: the bill is taken away instead
        UserEndpoints.list(backend, "bills").clear();
        number.setText("T9");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test also waits until no dialog is showing, so the list is checked after the request
        // has ended.
        waitFor(() -> rows(list) == 0 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * The filter, opened once the bills have come, lists with 其他补助 the subsidies and with 提现
     * the withdrawals, not the bills of another kind.
     */
    @Test
    public void aFilterListsTheBillsOfItsKind() {
        // Each row holds a type, an amount and a consumerDetail. One bill is added per row.
        String[][] kinds = {{"0", "6.00", "bSubsidy"}, {"0", "4.00", "bOthers"}, {"1", "5.00", "bWithdraw"}, {"0", "3.00", "bDirectGathering"}};
        for (String[] kind : kinds) {
            JSONObject x = bill(kind[0], kind[1]);
            x.put("consumerDetail", kind[2]);
            UserEndpoints.addBill(backend, "u1", false, x);
        }
        // The switches and amounts are paired by index: the subsidy switch expects 6.00 and the
        // cash switch expects 5.00.
        int[] switches = {R.id.switchSubsidyAction, R.id.switchCashAction};
        String[] amounts = {"6.00", "5.00"};
        for (int i = 0; i < switches.length; i++) {
            // A new screen is built for each switch, so the filter chosen in the previous pass
            // does not carry over.
            WalletBillActivity screen = Robolectric.buildActivity(WalletBillActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.billList);
            // The filter is opened only after all four bills are listed.
            waitFor(() -> rows(list) >= 4);
            tap(screen.findViewById(R.id.filterAction));
            tap(screen.findViewById(switches[i]));
            tap(screen.findViewById(R.id.confirmAction));
            waitFor(() -> rows(list) == 1);
            assertEquals(amounts[i], ((BillRecordInfo.BillInfoBean.ListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getTotalAmount());
        }
    }

    @Test
    public void walletBalancesAreShown() {
        JSONObject wallet = new JSONObject();
        // The stored strings "12.5", "3" and "15.5" are shown with two decimals as 12.50, 3.00 and
        // 15.50.
        wallet.put("balance", "12.5");
        wallet.put("frozenAmount", "3");
        wallet.put("totalBalance", "15.5");
        UserEndpoints.putWallet(backend, "u1", wallet);

        NewSxzWalletActivity screen = Robolectric.buildActivity(NewSxzWalletActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.tv_total_money);
        waitFor(() -> "15.50".equals(total.getText().toString()));
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("3.00", ((TextView) screen.findViewById(R.id.tv_frozen_money)).getText().toString());

        // the frozen entries of this month, and the deductions made on them, by month
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        WalletEndpoints.frozen(backend).add(JSON.parseObject("{\"userId\":\"u1\",\"orderNo\":\"F1\",\"fee\":\"6\",\"accountDate\":\""
                + today + "\",\"unFrozenDate\":\"2099-01-01\"}"));
        // F2 is dated in 2020, so it falls outside this month's entries.
        WalletEndpoints.frozen(backend).add(JSON.parseObject("{\"userId\":\"u1\",\"orderNo\":\"F2\",\"fee\":\"9\",\"accountDate\":\"2020-01-05\"}"));
        // One positive adjustment of 1.5 is made against F1.
        WalletEndpoints.adjustments(backend).add(JSON.parseObject("{\"userId\":\"u1\",\"orderNo\":\"F1\",\"provideId\":\"罚款\","
                + "\"adjustAmount\":1.5,\"isPositive\":1,\"createTime\":\"" + today + " 09:00:00\"}"));
        tap(screen.findViewById(R.id.rl_frozen));
        FrozenBillListActivity frozen = Robolectric.buildActivity(FrozenBillListActivity.class, next()).setup().get();
        RecyclerView entries = frozen.findViewById(R.id.rv);
        waitFor(() -> rows(entries) == 1);
        // Only F1's fee of 6 counts, which gives ￥6.00, ￥6.00 and ￥0.00 in the three figures.
        assertEquals("￥6.00|￥6.00|￥0.00", ((TextView) frozen.findViewById(R.id.tvAll)).getText() + "|"
                + ((TextView) frozen.findViewById(R.id.tvRefresh)).getText() + "|" + ((TextView) frozen.findViewById(R.id.tvAldreadRefresh)).getText());
        tap(frozen.findViewById(R.id.tvPayCount));
        WithHoldDeductActivity deductions = Robolectric.buildActivity(WithHoldDeductActivity.class, next()).setup().get();
        ExpandableListView months = deductions.findViewById(R.id.expandableListView);
        waitFor(() -> months.getExpandableListAdapter() != null);
        // getGroupView is called directly with a null convertView, so group 0's view is inflated
        // without laying out the list.
        View month = months.getExpandableListAdapter().getGroupView(0, true, null, months);
        // The month shows the 1.5 adjustment as ￥1.50 and ￥0.00 under 扣款生效.
        assertEquals("产生扣款 ￥1.50   扣款生效 ￥0.00", ((TextView) month.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void personalCenterShowsThePersonalBalance() {
        JSONObject wallet = new JSONObject();
        wallet.put("balance", "12.5");
        wallet.put("personalBalance", "3.2");
        UserEndpoints.putWallet(backend, "u1", wallet);

        SxzHomeActivity home = Robolectric.buildActivity(SxzHomeActivity.class).setup().get();
        GridView bottom = home.findViewById(R.id.gv_bottom);
        // The click goes to position 4, the fifth cell of the bottom grid, with no view passed.
        bottom.performItemClick(null, 4, 4);
        // The wallet views exist only once that page is shown, so the wait checks for null before
        // reading the text.
        waitFor(() -> home.findViewById(R.id.tv_wallet_person) != null
                && "3.20".equals(((TextView) home.findViewById(R.id.tv_wallet_person)).getText().toString()));
        assertEquals("12.50", ((TextView) home.findViewById(R.id.tv_wallet)).getText().toString());
    }

    @Test
    public void rechargeOfTheWalletIsRecordedUnpaid() {
        // The recharge list is not cleared in setUp, so the count before the recharge is taken for
        // comparison.
        int before = WalletEndpoints.recharges(backend).size();
        NewSxzWalletActivity wallet = Robolectric.buildActivity(NewSxzWalletActivity.class).setup().get();
        tap(wallet.findViewById(R.id.depositAction));
        WalletDepositActivity deposit = Robolectric.buildActivity(WalletDepositActivity.class, next()).setup().get();
        ((EditText) deposit.findViewById(R.id.etMoney)).setText("12.5");
        tap(deposit.findViewById(R.id.depositAction));
        // Choosing this row of the payment sheet sends the recharge.
        tap(sheetItem("支付宝扫描支付"));

        Intent code = next();
        JSONObject trade = WalletEndpoints.recharges(backend).get(0);
        assertEquals(before + 1, WalletEndpoints.recharges(backend).size());
        // The expected fields are user u1, the typed "12.5" stored as 12.50, channel ALIPAY_QR,
        // personal false and payStatus "0".
        assertEquals("u1|12.50|ALIPAY_QR|false|0", trade.getString("userId") + "|" + trade.getString("totalAmount") + "|"
                + trade.getString("payChannel") + "|" + trade.getBoolean("personal") + "|" + trade.getString("payStatus"));
        assertEquals(AliPayCodeActivity.class.getName(), code.getComponent().getClassName());
        // The code screen gets the trade number the backend created.
        assertEquals(trade.getString("tradeNo"), code.getStringExtra(AliPayCodeActivity.TRADE_NO));
    }

    @Test
    public void aDigitTypedAfterThePointOfAFullAmountIsRefused() throws Exception {
        NewSxzWalletActivity wallet = Robolectric.buildActivity(NewSxzWalletActivity.class).setup().get();
        tap(wallet.findViewById(R.id.depositAction));
        WalletDepositActivity deposit = Robolectric.buildActivity(WalletDepositActivity.class, next()).setup().get();
        EditText money = deposit.findViewById(R.id.etMoney);
        press(deposit.findViewById(R.id.keyboard_view), "12.34");
        // After "12.34" is typed, index 3 puts the cursor between "12." and "34". A '5' there
        // would make "12.534", three decimals, so the key is refused and 12.34 is kept.
        money.setSelection(3);
        press(deposit.findViewById(R.id.keyboard_view), "5");
        tap(deposit.findViewById(R.id.depositAction));
        tap(sheetItem("支付宝扫描支付"));

        // This call only waits until the code screen has been started.
        next();
        assertEquals("12.34", WalletEndpoints.recharges(backend).get(0).getString("totalAmount"));
    }

    @Test
    public void payPasswordIsSetAfterTheSmsCodeIsValidated() throws Exception {
        PayPWManagerActivity manager = Robolectric.buildActivity(PayPWManagerActivity.class).setup().get();
        // With no pay password stored, the change-password layout is hidden.
        waitFor(() -> manager.findViewById(R.id.updatePW_layout).getVisibility() == View.GONE);
        tap(manager.findViewById(R.id.setPWAction));
        UpdatePayPWActivity update = Robolectric.buildActivity(UpdatePayPWActivity.class, next()).setup().get();
        TextView resend = update.findViewById(R.id.getValidateAction);
        // The button label moves away from 获取验证码 once the code has been requested, so the backend
        // holds the SMS code read below.
        waitFor(() -> !"获取验证码".equals(resend.getText().toString()));

        ((EditText) update.findViewById(R.id.et_code)).setText(UserEndpoints.smsCode(backend, "13800000001"));
        tap(update.findViewById(R.id.nexAction));
        waitFor(() -> update.findViewById(R.id.payInput) != null);
        press(update.findViewById(R.id.keyboard_view), "135790");
        // The first six digits complete the first entry, and the screen then asks for the password
        // again.
        waitFor(() -> findText(update.getWindow().getDecorView(), "再次输入支付密码") != null);
        // The second entry repeats the digits and ends with the confirm key.
        press(update.findViewById(R.id.keyboard_view), "135790\n");

        waitFor(() -> findText(update.getWindow().getDecorView(), "支付密码设置成功") != null);
        assertEquals("135790", UserEndpoints.map(backend, "payPasswords").get("wallet:u1"));
    }

    @Test
    public void agreementsAreSigned() throws Exception {
        // A form titled 钱包服务协议 is registered; the terms screen opened from the dialog must show
        // that title.
        WalletEndpoints.putForm(backend, JSON.parseObject("{\"id\":\"951854661281910784\",\"bigTitle\":\"钱包服务协议\"}"));
        SxzPersonWalletActivity wallet = Robolectric.buildActivity(SxzPersonWalletActivity.class).setup().get();
        tap(wallet.findViewById(R.id.withdrawAction));
        // The dialog opens asynchronously, so the test waits until it exists and has its confirm
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Tapping the dialog's text opens the terms screen.
        tap(privacy.findViewById(R.id.tv_content));
        UserAgreementActivity terms = Robolectric.buildActivity(UserAgreementActivity.class, next()).setup().get();
        waitFor(() -> findText(terms.getWindow().getDecorView(), "钱包服务协议") != null);
        // Confirming starts the withdraw screen.
        tap(privacy.findViewById(R.id.tv_confirm));
        assertEquals(WalletWithdrawActivity.class.getName(), next().getComponent().getClassName());
        // A second tap on withdraw also leads to the withdraw screen.
        tap(wallet.findViewById(R.id.withdrawAction));
        assertEquals(WalletWithdrawActivity.class.getName(), next().getComponent().getClassName());

        WalletEndpoints.putForm(backend, JSON.parseObject("{\"id\":\"F1\",\"bigTitle\":\"星计划协议\","
                + "\"detailContentList\":[{\"id\":\"D1\",\"contentType\":4,\"title\":\"面签\"}]}"));
        // open starts the route with taskId F1, which names the form put just above.
        UserAgreementActivity agreement = open("/sto/user/agreement?taskId=F1");
        waitFor(() -> findText(agreement.getWindow().getDecorView(), "同意") != null);
        tap(findText(agreement.getWindow().getDecorView(), "同意"));
        waitFor(agreement::isFinishing);
        // The newest form record must be for form F1, item D1, with whetherAgree "1".
        JSONObject record = WalletEndpoints.formRecords(backend).get(WalletEndpoints.formRecords(backend).size() - 1);
        assertEquals("F1|D1|1", record.getString("informationGatherId") + "|" + record.getString("detailContentId") + "|" + record.getString("whetherAgree"));
    }

    @Test
    public void agreementWithAnItemOfAnUnknownTypeIsSigned() throws Exception {
        // This form has a second item, D2, of content type 6 after D1.
        WalletEndpoints.putForm(backend, JSON.parseObject("{\"id\":\"F2\",\"bigTitle\":\"星计划协议\",\"detailContentList\":"
                + "[{\"id\":\"D1\",\"contentType\":4,\"title\":\"面签\"},{\"id\":\"D2\",\"contentType\":6,\"title\":\"附件\"}]}"));
        UserAgreementActivity agreement = open("/sto/user/agreement?taskId=F2");
        waitFor(() -> findText(agreement.getWindow().getDecorView(), "同意") != null);
        tap(findText(agreement.getWindow().getDecorView(), "同意"));
        waitFor(agreement::isFinishing);
        JSONObject record = WalletEndpoints.formRecords(backend).get(WalletEndpoints.formRecords(backend).size() - 1);
        // Signing still finishes the screen, and the newest record belongs to D1 of form F2.
        assertEquals("F2|D1|1", record.getString("informationGatherId") + "|" + record.getString("detailContentId") + "|" + record.getString("whetherAgree"));
    }
}
