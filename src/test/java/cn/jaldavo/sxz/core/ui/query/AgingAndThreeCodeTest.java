/*
 * Opens the time-limit and three-segment code screen with a fixed sender region and a chosen
 * receiver. It checks the price, the days, the code, the collect-pack place and the delivery-area
 * answer from the query endpoints. setUp loads the regions and gives the backend two sortation
 * entries and one freight price. open picks the sender before the receiver.
 */
package cn.jaldavo.sxz.core.ui.query;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.tap;
import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.pickRegion;
import static cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest.regions;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.ui.customer.CustomerMarkTest;

import com.cainiao.wireless.sdk.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.QueryEndpoints;
import stub.backend.StubBackend;

/** Job 7: three-segment codes, price and time limit of two addresses; an address out of the delivery area is told so. */
@RunWith(RobolectricTestRunner.class)
public class AgingAndThreeCodeTest {

    @Before
    public void setUp() {
        StubBackend backend = QueryTestSupport.backend();
        regions();
        // The 昆山市 entry has no street, while the 西湖区 entry names 文三路; 吴中区 has no entry, and the
        // test expects that district to be reported out of area.
        QueryEndpoints.addSortation(backend, "江苏省", "苏州市", "昆山市", "", "512-昆山 A01", "昆山集包");
        QueryEndpoints.addSortation(backend, "浙江省", "杭州市", "西湖区", "文三路", "571-西湖 B02", "杭州西湖集包");
        // For a 江苏省 to 浙江省 query, the 10 appears as the price "10.0元" and the 2 as "预计2天可到达".
        QueryEndpoints.addFreight(backend, "江苏省", "浙江省", 10, 2, 48);
    }

    private AgingAndThreeCodeActivity open(String... receiver) {
        // The route is taken first, then the screen is opened through CustomerMarkTest.open.
        Router.getInstance().build("/sto/three_segment_code").route();
        AgingAndThreeCodeActivity screen = CustomerMarkTest.open(AgingAndThreeCodeActivity.class);
        tap(screen.findViewById(R.id.tv_select_sender));
        pickRegion("江苏省", "苏州市", "昆山市");
        tap(screen.findViewById(R.id.tv_select_receiver));
        pickRegion(receiver);
        return screen;
    }

    private static String text(AgingAndThreeCodeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void twoAddressesGetTheirCodesAndAnAddressOutOfTheAreaIsToldSo() {
        AgingAndThreeCodeActivity screen = open("浙江省", "杭州市", "西湖区");
        waitFor(() -> "10.0元".equals(text(screen, R.id.tv_price)));
        assertEquals("预计2天可到达", text(screen, R.id.tv_day));
        ((EditText) screen.findViewById(R.id.etDetailAddress)).setText("文三路90号");
        tap(screen.findViewById(R.id.queryThirdNumAction));
        waitFor(() -> "571-西湖 B02".equals(text(screen, R.id.tvDiscernCode)));
        assertEquals("杭州西湖集包", text(screen, R.id.tvIntegrationAddress));

        AgingAndThreeCodeActivity other = open("江苏省", "苏州市", "昆山市");
        ((EditText) other.findViewById(R.id.etDetailAddress)).setText("前进路1号");
        tap(other.findViewById(R.id.queryThirdNumAction));
        waitFor(() -> "512-昆山 A01".equals(text(other, R.id.tvDiscernCode)));
        tap(other.findViewById(R.id.queryOutDeliAction));
        waitFor(() -> "未超区".equals(text(other, R.id.tvOutDelivDesc)));

        tap(other.findViewById(R.id.tv_select_receiver));
        // Only the district is picked again; the out-of-area text still names 江苏省苏州市 and the
        // detail address typed before.
        pickRegion("吴中区");
        // The refresh action asks again for the new receiver district, and its answer replaces the
        // earlier 未超区.
        tap(other.findViewById(R.id.refreshOutDeliAction));
        waitFor(() -> "收件地址江苏省苏州市吴中区前进路1号不在派送范围内，已超区".equals(text(other, R.id.tvOutDelivDesc)));
    }
}
