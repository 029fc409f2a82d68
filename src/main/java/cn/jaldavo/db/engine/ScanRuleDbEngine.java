/*
 * Turns scan-rule rows into one regex alternation for checking barcodes, besides the usual cleanup
 * and version lookup. getRegular selects rows by code type and check flag. buildRegex turns each
 * row's prefix and total length into an anchored pattern, and the pieces are joined with no
 * separator beyond the "|" each one carries.
 */
package cn.jaldavo.db.engine;

import cn.jaldavo.db.BaseCommonDbEngine;
import cn.jaldavo.db.dao.DaoSession;
import cn.jaldavo.db.dao.ScanRuleDao;
import cn.jaldavo.db.table.basedata.ScanRule;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ScanRuleDbEngine extends BaseCommonDbEngine<ScanRule> {

    /**
     * Values for the codeType argument of getRegular, compared with the Code column.
     */
    public final static String WAYBILL_TYPE = "CODE0001";
    public final static String BAG_TYPE = "CODE0002";
    public final static String CAR_SEAL_TYPE = "CODE0003";

    /**
     * Values for the prefixCheck argument, compared with the BarcodeCheck column.
     */
    public final static String CHECK_YES = "1";
    public final static String CHECK_NO = "0";

    public ScanRuleDbEngine(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    public void deleteInvalidData() {
        String delSql = "DELETE FROM " + getDao().getTablename()
                + " WHERE " + ScanRuleDao.Properties.Status.columnName + " = '0' or " + ScanRuleDao.Properties.IsEnable.columnName + " = '0'";
        getDao().getDatabase().execSQL(delSql);
    }

    @Override
    public String getMaxVersion() {
        // "0" stands when the table is empty or the query throws.
        String version = "0";
        try {
            List<ScanRule> list = getDao().queryBuilder().orderDesc(ScanRuleDao.Properties.VersionNo).limit(1).list();
            if (list != null && !list.isEmpty()) {
                version = list.get(0).getVersionNo();
            }
        } catch (Exception e) {
        }
        return version;
    }

    @Override
    protected AbstractDao<ScanRule, String> getDao() {
        return session.getScanRuleDao();
    }


    /**
     * type:CODE0001,CODE0002,CODE0003
     */
    public String getRegular(String codeType, String prefixCheck) {

        StringBuilder regularSB = new StringBuilder();

        List<ScanRule> scanRuleList = getDao().queryBuilder()
                .where(ScanRuleDao.Properties.Code.eq(codeType), ScanRuleDao.Properties.BarcodeCheck.eq(prefixCheck))
                .list();

        // Rows for which buildRegex gives null add nothing. With no usable rows the result is "",
        // otherwise it ends with a trailing "|".
        for (ScanRule rule : scanRuleList) {
            String regular = buildRegex(rule.getPrefix(), rule.getScanBarcodeLength() + "");
            if (regular != null) {
                regularSB.append(regular);
            }
        }
        return regularSB.toString();
    }

    private String buildRegex(String preFix, String codeLength) {
        // Missing prefix or length means no pattern for this rule.
        if (preFix == null || preFix.length() == 0 || codeLength == null || codeLength.length() == 0) {
            return null;
        }
        // A prefix longer than the full length cannot fit, so the rule is dropped; with prefix
        // "AB" and length 10 the pattern is ^((AB)[0-9]{8})$|, and an equal length gives {0}.
        if (preFix.length() > Integer.parseInt(codeLength)) {
            return null;
        }

        //举例：preFix = JO1D00, codeLength = 18
        //返回 "^((JO1D00)[0-9]{12})$|"
        return "^((" + preFix + ")[0-9]{" + (Integer.parseInt(codeLength) - preFix.length()) + "})$|";
    }

}
