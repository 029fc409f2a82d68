package cn.jaldavo.sxz.core.ui.user.pay;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.backend;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.employee;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.rows;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.user;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.BillRecordInfo;
import cn.jaldavo.sxz.core.ui.user.report.WalletBillActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;
import stub.backend.UserEndpoints;

/** Job 2: the wallet shows the user's balances, and its bills are listed (not other users' or the personal wallet's). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
        UserEndpoints.register(backend);
        JSONObject employee = employee("123456", "0012", "13800000001", "246810");
        employee.put("id", "u1");
        LoginUserManager.getInstance().setUser(user(employee));
    }

    private static JSONObject bill(String type, String amount) {
        JSONObject x = new JSONObject();
        x.put("type", type);
        x.put("title", "0".equals(type) ? "派费收入" : "提现");
        x.put("totalAmount", amount);
        x.put("createTime", "2026-12-01 10:00:00");
        return x;
    }

    @Test
    public void billsOfTheWalletAreListed() {
        UserEndpoints.addBill(backend, "u1", false, bill("0", "8.00"));
        UserEndpoints.addBill(backend, "u1", false, bill("1", "5.00"));
        UserEndpoints.addBill(backend, "u1", true, bill("0", "99.00"));
        UserEndpoints.addBill(backend, "u2", false, bill("0", "77.00"));

        WalletBillActivity screen = Robolectric.buildActivity(WalletBillActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.billList);
        waitFor(() -> rows(list) == 2);
        assertEquals("5.00", ((BillRecordInfo.BillInfoBean.ListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getTotalAmount());
    }

    @Test
    public void walletBalancesAreShown() {
        JSONObject wallet = new JSONObject();
        wallet.put("balance", "12.5");
        wallet.put("frozenAmount", "3");
        wallet.put("totalBalance", "15.5");
        UserEndpoints.putWallet(backend, "u1", wallet);

        NewSxzWalletActivity screen = Robolectric.buildActivity(NewSxzWalletActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.tv_total_money);
        waitFor(() -> "15.50".equals(total.getText().toString()));
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("3.00", ((TextView) screen.findViewById(R.id.tv_frozen_money)).getText().toString());
    }
}
