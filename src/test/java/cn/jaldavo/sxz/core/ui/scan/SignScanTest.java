package cn.jaldavo.sxz.core.ui.scan;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.sxz.core.bean.RespSignPersonBean;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.cache.ScanLocalCache;
import cn.jaldavo.sxz.core.ui.scan.sign.ScanSignActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        ScanLocalCache.getInstance().beanToJsonString(ScanSignActivity.SIGN_PERSON_BEAN_KEY, GsonUtils.toJson(signer));

        ScanSignActivity activity = Robolectric.buildActivity(ScanSignActivity.class).setup().get();
        EditText signName = activity.findViewById(R.id.etSignName);
        waitFor(() -> "本人".equals(signName.getText().toString()));
        EditText waybill = activity.findViewById(R.id.etWaybillNo);
        RecyclerView list = activity.findViewById(R.id.scan_rcv);
        ScanTestSupport.scan(activity, waybill, "773000000000051");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.tvUpload).performClick();
        List<JSONObject> uploaded = b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new);
        waitFor(() -> uploaded.size() == 1);
        assertEquals("773000000000051", uploaded.get(0).getString("waybillNo"));
        assertEquals("本人", uploaded.get(0).getString("recieverSignoff"));
    }
}
