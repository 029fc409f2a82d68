/*
 * Lists the kinds of base data the downloader knows. Each one pairs the dataType code that is sent
 * to the server and matched against the intent extra with a database engine class and a readable
 * label used in log messages.
 */
package cn.jaldavo.sxz.base.data.download;

import cn.jaldavo.db.engine.EmployeeDbEngine;
import cn.jaldavo.db.engine.IssueExpressDbEngine;
import cn.jaldavo.db.engine.NextOrgSiteDbEngine;
import cn.jaldavo.db.engine.RegionNewDbEngine;
import cn.jaldavo.db.engine.ScanRuleDbEngine;

/**
 * @description: (基础数据类型 + 对应的数据库引擎 + 数据表)
 */
public enum  BaseDataEnum {

    /**
     * Declaration order sets the order in which BaseDataDownService submits downloads.
     */
    SCAN_RULE("SCAN_RULE", ScanRuleDbEngine.class,"条码规则数据表"),

    ISSUE("ISSUE", IssueExpressDbEngine.class,"问题件数据表"),

    NEXT_ORG_SITE("NEXT_STOP", NextOrgSiteDbEngine.class,"下一站数据表"),

    REGION_NEW("REGION", RegionNewDbEngine.class,"新行政区划数据表"),

    EMPLOYEE("EMP",EmployeeDbEngine.class,"员工数据表");

    private  String dataType ;
    private  Class  clazz ;
    private  String  tableName;

    BaseDataEnum(String dataType,Class clazz,String tableName){
        this.dataType = dataType ;
        this.clazz =clazz ;
        this.tableName = tableName;
    }

    public String getDataType(){
        return  dataType ;
    }

    public  Class getClazz(){
        return  clazz ;
    }

    public String getTableName() {
        return tableName;
    }

}
