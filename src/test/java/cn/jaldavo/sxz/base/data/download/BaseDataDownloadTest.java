/*
 * Checks that the employee base-data download fills the local employee table page by page and
 * keeps only rows with a valid status. The test seeds three employee rows in the StubBackend under
 * "EMP" and caps the page size at 2 through shared preferences. It then clears the table, runs
 * CommonDownload and compares the sorted stored codes with the two rows whose status is "1".
 */
package cn.jaldavo.sxz.base.data.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.download.engine.CommonDownload;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class BaseDataDownloadTest {

    /** Job 6: base data is downloaded page by page into its table; rows marked invalid are dropped. */
    @Test
    public void employeesAreDownloadedPageByPageAndInvalidOnesDropped() {
        StubBackend b = FoundationsTestSupport.backend();
        JSONArray rows = new JSONArray();
        rows.add(employee("e1", "900001001", "1", "1"));
        rows.add(employee("e2", "900001002", "1", "2"));
        rows.add(employee("e3", "900001003", "0", "3"));
        // The test relies on the BASE_DATA endpoint serving this map's "EMP" entry to the employee
        // download.
        Map<String, JSONArray> data = b.state(FoundationsEndpoints.BASE_DATA, ConcurrentHashMap::new);
        data.put("EMP", rows);
        Application app = FoundationsTestSupport.initApp(b.baseUrl());
        // A page size of 2 with three rows means e3 only arrives on a second page, so paging is
        // exercised and not just a single response.
        SPUtils.getInstance(app).put("basic_data_max_size", 2);
        EmployeeDbEngine engine = DbEngineUtils.getCommonDbEngine(EmployeeDbEngine.class);
        // Clears rows left by earlier tests so the final query sees only what this download wrote.
        engine.deleteAll();

        assertTrue(new CommonDownload(BaseDataEnum.EMPLOYEE, "900001").download());

        List<String> codes = new ArrayList<>();
        for (Employee e : engine.queryAll()) {
            codes.add(e.getEmpCode());
        }
        // Sorted because the query order is not part of what is checked; e3, with status "0", must
        // be absent.
        Collections.sort(codes);
        assertEquals(Arrays.asList("900001001", "900001002"), codes);
    }

    /**
     * Builds one backend employee row; in the test above status "1" is kept and "0" dropped, and
     * each row carries its own versionNo.
     */
    private static JSONObject employee(String id, String code, String status, String version) {
        JSONObject e = new JSONObject();
        e.put("id", id);
        e.put("empCode", code);
        e.put("empName", "员工" + id);
        e.put("status", status);
        e.put("versionNo", version);
        return e;
    }
}
