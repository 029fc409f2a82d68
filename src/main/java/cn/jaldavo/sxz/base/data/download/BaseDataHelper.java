/*
 * Supports the base data download in two ways. check() wipes organisation-specific tables when the
 * logged-in organisation differs from the one stored with the local employee data. getType()
 * supplies the Gson target type that CommonDownload uses to parse each kind's server response.
 */
package cn.jaldavo.sxz.base.data.download;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.http.HttpResult;
import cn.jaldavo.db.CommonDbManager;
import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.engine.InterceptExpressDbEngine;
import cn.jaldavo.db.engine.IssueExpressDbEngine;
import cn.jaldavo.db.engine.NextOrgSiteDbEngine;
import cn.jaldavo.db.engine.OrgChildDbEngine;
import cn.jaldavo.db.engine.RouteDbEngine;
import cn.jaldavo.db.engine.StoreDbEngine;
import cn.jaldavo.db.table.basedata.Employee;
import cn.jaldavo.db.table.basedata.IssueExpress;
import cn.jaldavo.db.table.basedata.NextOrgSite;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.db.table.basedata.ScanRule;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BaseDataHelper {

    public static void check(Context context, String newOrgCode) {
        CommonDbManager dbManager = CommonDbManager.getInstance(context);
        EmployeeDbEngine employeeDbEngine = dbManager.getDbEngine(EmployeeDbEngine.class);
        // The organisation code held by the employee table serves as the marker for which
        // organisation all local base data belongs to.
        String oldOrgCode = employeeDbEngine.getOrgCode();
        // TextUtils.equals treats two nulls as equal, so with no stored code and a null new code
        // nothing is cleared.
        if (TextUtils.equals(oldOrgCode, newOrgCode)) {
            return;
        } else {
            //机构变更，清空与机构相关的基础数据
            employeeDbEngine.deleteAll();

            dbManager.getDbEngine(NextOrgSiteDbEngine.class).deleteAll();
            dbManager.getDbEngine(RouteDbEngine.class).deleteAll();
            dbManager.getDbEngine(StoreDbEngine.class).deleteAll();
            dbManager.getDbEngine(IssueExpressDbEngine.class).deleteAll();
            dbManager.getDbEngine(InterceptExpressDbEngine.class).deleteAll();
            dbManager.getDbEngine(OrgChildDbEngine.class).deleteAll();
        }
    }

    /**
     * 根据枚举获取对应基础数据的响应解析类型
     * @param dataEnum 基础数据类型
     * @return 解析类型，不支持的类型返回null
     */
    public static Type getType(BaseDataEnum dataEnum) {
        Type type = null;
        // A null dataEnum throws NullPointerException at this switch. Every current enum constant
        // has a case.
        switch (dataEnum) {
            case EMPLOYEE:
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // Employee objects rather than plain maps.
                type = new TypeToken<HttpResult<List<Employee>>>(){}.getType();
                break;
            case NEXT_ORG_SITE:
                type = new TypeToken<HttpResult<List<NextOrgSite>>>(){}.getType();
                break;
            case SCAN_RULE:
                type = new TypeToken<HttpResult<List<ScanRule>>>(){}.getType();
                break;
            case REGION_NEW:
                type = new TypeToken<HttpResult<List<RegionNew>>>(){}.getType();
                break;
            case ISSUE:
                type = new TypeToken<HttpResult<List<IssueExpress>>>(){}.getType();
                break;
        }
        return type;
    }

}
