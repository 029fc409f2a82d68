/*
 * Downloads three scan rules from the StubBackend, each a rule type with a regular expression, and
 * checks how ProcessScanCode then classifies codes. The assertions expect type 1 to give a
 * waybill, type 3 a bag and type 5 a seal. A code matching no rule, or one with a dash, is
 * expected to be illegal, and an empty code to be reported as empty.
 */
package cn.jaldavo.sxz.base.data.rule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.upload.ScanDataEnum;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ScanRuleTest {

    /** Job 6: downloaded scan rules decide what a scanned code is; anything else is illegal. */
    @Test
    public void downloadedRulesAcceptAndReject() {
        StubBackend b = FoundationsTestSupport.backend();
        JSONArray rules = b.state(FoundationsEndpoints.SCAN_RULES, JSONArray::new);
        rules.add(rule(1, "^77[0-9]{13}$"));
        rules.add(rule(3, "^9[0-9]{9}$"));
        rules.add(rule(5, "^FQ[0-9]{8}$"));
        Application app = FoundationsTestSupport.initApp(b.baseUrl());

        // The assertions rely on the rules being stored by the time down returns, before
        // ProcessScanCode is obtained.
        new ScanRuleDownload().down();

        ProcessScanCode process = ProcessScanCode.getInstance(app);
        assertEquals(EnumScanCode.CODE_WAY_BILL, process.scanCodeResolve("773000000000001", "900001", ScanDataEnum.EXPRESS_ARRIVE, null));
        assertEquals(EnumScanCode.CODE_BAG_TYPE, process.scanCodeResolve("9000000001", "900001", ScanDataEnum.EXPRESS_ARRIVE, null));
        assertEquals(EnumScanCode.CODE_SEAL_OK, process.scanCodeResolve("FQ12345678", "900001", ScanDataEnum.EXPRESS_ARRIVE, null));
        // Thirteen digits starting with 66 fit none of the three patterns; the next code fails the
        // type 1 pattern because the dash breaks the run of digits.
        assertEquals(EnumScanCode.CODE_ILLEGAL, process.scanCodeResolve("6600000000001", "900001", ScanDataEnum.EXPRESS_ARRIVE, null));
        assertEquals(EnumScanCode.CODE_ILLEGAL, process.scanCodeResolve("7730-00000001", "900001", ScanDataEnum.EXPRESS_ARRIVE, null));
        assertEquals(EnumScanCode.CODE_EMPTY, process.scanCodeResolve("", "900001", ScanDataEnum.EXPRESS_ARRIVE, null));
    }

    private static JSONObject rule(int type, String regex) {
        JSONObject rule = new JSONObject();
        rule.put("ruleType", type);
        rule.put("codeRegular", regex);
        return rule;
    }
}
