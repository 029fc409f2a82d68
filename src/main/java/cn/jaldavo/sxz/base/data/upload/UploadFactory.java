/*
 * Maps op codes to scan tables through ScanDataEnum, chooses the uploader for a table, and counts
 * or searches across tables. Lookups walk the enum values in declaration order and return the
 * first match or null. The cross-table counts go through engines(), which drops null engines and
 * repeats, so a table reached from several op codes is counted once.
 */
package cn.jaldavo.sxz.base.data.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
import cn.jaldavo.sxz.base.data.upload.engine.CommonScanDataUpload;
import cn.jaldavo.sxz.base.data.upload.engine.CustomsReceiveUpload;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the scan table of an op code and the uploader of a table.
 */
public class UploadFactory {

    /**
     * Linear scan; TextUtils.equals treats two nulls as equal, so a null opCode matches an enum
     * value whose op code is also null.
     */
    public static ScanDataEnum getScanDataEnum(String opCode) {
        for (ScanDataEnum value : ScanDataEnum.values()) {
            if (TextUtils.equals(value.getOpCode(), opCode)) {
                return value;
            }
        }
        return null;
    }

    public static IScanDataEngine getScanDataEngine(Context context, String opCode) {
        ScanDataEnum scanDataEnum = getScanDataEnum(opCode);
        return scanDataEnum == null ? null : scanDataEnum.getScanDataEngine(context);
    }

    public static IScanDataLoad getScanDataLoadEngine(Context context, IScanDataEngine engine) {
        // Customs receive tables get their own uploader; any other engine, null included, gets the
        // common one.
        if (engine instanceof CustomsReceiveDbEngine) {
            return new CustomsReceiveUpload(context, engine);
        }
        return new CommonScanDataUpload(context, engine);
    }

    /**
     * Records of the user not yet uploaded, over every table (a table shared by two op codes is
     * counted once).
     */
    public static long getNoLoadCount(Context context, String userCode) {
        long count = 0;
        for (IScanDataEngine engine : engines(context)) {
            count += engine.getNoUploadCount(userCode);
        }
        return count;
    }

    /**
     * Records of the user whose upload failed, over every table.
     */
    public static long getLoadErrorCount(Context context, String userCode) {
        long count = 0;
        for (IScanDataEngine engine : engines(context)) {
            count += engine.getLoadErrorCount(userCode);
        }
        return count;
    }

    public static List searchByWaybillNo(Context context, String[] opCodes, String waybillNo) {
        // Raw list, since each table returns its own record type; results are appended in opCodes
        // order, unknown op codes and null lists are skipped, and a null array gives an empty
        // list.
        List result = new ArrayList();
        if (opCodes == null) {
            return result;
        }
        for (String opCode : opCodes) {
            IScanDataEngine engine = getScanDataEngine(context, opCode);
            if (engine != null) {
                List list = engine.searchByWaybillNo(waybillNo, opCode);
                if (list != null) {
                    result.addAll(list);
                }
            }
        }
        return result;
    }

    private static Set<IScanDataEngine> engines(Context context) {
        // LinkedHashSet keeps enum order while dropping an engine already added, going by the
        // engines' equals; e.g. two values that return the same engine add it once.
        Set<IScanDataEngine> engines = new LinkedHashSet<>();
        for (ScanDataEnum value : ScanDataEnum.values()) {
            IScanDataEngine engine = value.getScanDataEngine(context);
            if (engine != null) {
                engines.add(engine);
            }
        }
        return engines;
    }
}
