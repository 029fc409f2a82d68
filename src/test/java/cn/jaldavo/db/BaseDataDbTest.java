/*
 * Tests the base-data engines that CommonDbManager hands out for sites, regions, employees and
 * users. It covers insertOrReplace by id, keyword lookup, the highest version, purging invalid
 * rows, ordering children by parent code, and keeping the login flag on one user only. One test
 * first drops the region table, then checks that a write to it still succeeds and that the site
 * rows stay.
 */
package cn.jaldavo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cn.jaldavo.db.dao.RegionDao;
import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.engine.OrgSiteDbEngine;
import cn.jaldavo.db.engine.RegionDbEngine;
import cn.jaldavo.db.engine.UserDbEngine;
import cn.jaldavo.db.table.User;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.db.table.basedata.OrgSite;
import cn.jaldavo.db.table.basedata.Region;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDataDbTest {

    /**
     * Generic over the engine class, so each test receives its engine already typed.
     */
    private static <T extends BaseCommonDbEngine> T engine(Class<T> clazz) {
        return CommonDbManager.getInstance(RuntimeEnvironment.getApplication()).getDbEngine(clazz);
    }

    /**
     * Enable and org status are fixed at "1", so only status and version vary between the rows the
     * tests build.
     */
    private static OrgSite site(String id, String code, String name, String status, String version) {
        OrgSite s = new OrgSite();
        s.setId(id);
        s.setOrgCode(code);
        s.setOrgName(name);
        s.setStatus(status);
        s.setIsEnable("1");
        s.setOrgStatus("1");
        s.setVersionNo(version);
        return s;
    }

    /** Job 1: a downloaded batch is stored, found by code/name, replaced on re-download, purged. */
    @Test
    public void downloadedBatchIsStoredQueriedAndReplaced() {
        OrgSiteDbEngine sites = engine(OrgSiteDbEngine.class);
        sites.insertOrReplace(Arrays.asList(site("s1", "900001", "上海浦东网点", "1", "0005"),
                site("s2", "900002", "上海闵行网点", "1", "0007")));
        // The highest versionNo of the two rows, "0007", is expected.
        assertEquals("0007", sites.getMaxVersion());
        assertEquals("上海浦东网点", sites.getListByKeyword("900001").get(0).getOrgName());

        // re-download: same id replaces the row, status 0 marks it invalid
        sites.insertOrReplace(Arrays.asList(site("s1", "900001", "浦东新网点", "1", "0009"),
                site("s2", "900002", "上海闵行网点", "0", "0009")));
        assertEquals("浦东新网点", sites.getListByKeyword("900001").get(0).getOrgName());
        // After the purge, the row whose status was set to "0" on re-download must be gone.
        sites.deleteInvalidData();
        assertTrue(sites.getListByKeyword("900002").isEmpty());
    }

    @Test
    public void regionsByParentAreSortedAndEmployeeGivesOrgCode() {
        RegionDbEngine regions = engine(RegionDbEngine.class);
        Region a = new Region("r2", "310115", "浦东新区", "3", "310100", "1", "1");
        Region b = new Region("r1", "310112", "闵行区", "3", "310100", "1", "1");
        Region other = new Region("r3", "320102", "玄武区", "3", "320100", "1", "1");
        regions.insertOrReplace(Arrays.asList(a, b, other));
        List<Region> children = regions.getRegionsByParentCode("310100");
        // Children of 310100 must come back ordered by code, 310112 before 310115, even though r2
        // was inserted first; r3 has another parent and is left out.
        assertEquals(Arrays.asList("310112", "310115"), Arrays.asList(children.get(0).getCode(), children.get(1).getCode()));
        // An unknown code is expected to give null, not an exception.
        assertNull(regions.getRegionByCode("000000"));

        EmployeeDbEngine employees = engine(EmployeeDbEngine.class);
        employees.insertOrReplace(Arrays.asList(new Employee("e1", "900001123", "张三", "1", "0002")));
        // The test expects org code 900001 for the employee whose code is 900001123.
        assertEquals("900001", employees.getOrgCode());
        assertEquals(1, employees.getListByKeyword("张").size());
    }

    @Test
    public void batchForATableTheOldDatabaseLacksIsStoredAndOtherTablesKeepTheirRows() {
        OrgSiteDbEngine sites = engine(OrgSiteDbEngine.class);
        // The site row is written before the drop, so the last assertion shows that the drop and
        // the region write leave it in place.
        sites.insertOrReplace(Arrays.asList(site("s1", "900001", "上海浦东网点", "1", "0005")));
        // a database from an older version has no region table yet
        CommonDbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getDatabase()
                .execSQL("DROP TABLE IF EXISTS " + RegionDao.TABLENAME);

        RegionDbEngine regions = engine(RegionDbEngine.class);
        // The region table no longer exists at this point, so this insert passing shows the engine
        // copes with a missing table.
        regions.insertOrReplace(Arrays.asList(new Region("r1", "310112", "闵行区", "3", "310100", "1", "1")));

        assertEquals("闵行区", regions.getRegionByCode("310112").getName());
        assertEquals("上海浦东网点", sites.getListByKeyword("900001").get(0).getOrgName());
    }

    @Test
    public void onlyOneUserStaysCurrentAfterLogin() {
        UserDbEngine users = engine(UserDbEngine.class);
        User first = new User();
        first.setId("u1");
        first.setCode("900001001");
        first.setExpireAt(100L);
        // The first user has no token, and after the second login it must no longer be current;
        // the token comes from the current user.
        users.updateLoginUser(first);
        User second = new User();
        second.setId("u2");
        second.setCode("900001002");
        second.setToken("t2");
        second.setExpireAt(200L);
        users.updateLoginUser(second);

        assertEquals("u2", users.getLoginUser().getId());
        assertEquals("t2", users.getToken());
        assertEquals(0, users.getUserByCode("900001001").getIsCurrent());
    }
}
