/*
 * Classifies a scanned string as empty, illegal, eBay bill, repeat, waybill, bag or vehicle seal
 * code. After the character check, eBay bills are tested first, then recent repeats for the same
 * op code and site, then waybill, bag and seal rules in that order. The first match wins, and a
 * null engine skips every repeat check.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.upload.ScanDataEnum;
import cn.jaldavo.sxz.waybill.WaybillNoHelper;

import java.util.regex.Pattern;

/**
 * 扫码处理
 */
public class ProcessScanCode {

    public static final long RANGE = 1000;
    private static ProcessScanCode processScanCode;
    private Context context;
    /**
     * The pattern must match the whole string, so only ASCII letters and digits pass; "AB-12" is
     * illegal.
     */
    private Pattern pattern;
    private WaybillNoHelper helper;

    private ProcessScanCode(Context context) {
        this.context = context;
        this.pattern = Pattern.compile("[0-9a-zA-Z]+");//正则使用
        helper = new WaybillNoHelper();
    }

    /**
     * The first context passed builds the instance, and contexts passed in later calls are
     * ignored.
     */
    public static ProcessScanCode getInstance(Context context) {
        if (null == processScanCode) {
            processScanCode = new ProcessScanCode(context);
        }
        return processScanCode;
    }

    /**
     * 扫描的单号处理
     */
    public EnumScanCode scanCodeResolve(String code, String siteCode, ScanDataEnum enumData, IScanDataEngine engine) {
        // The repeat window is measured from the server-synced time, not the device clock.
        EnumScanCode retCode;
        if (TextUtils.isEmpty(code)) {
            return EnumScanCode.CODE_EMPTY;
        }

        if (!pattern.matcher(code).matches()) {
            return EnumScanCode.CODE_ILLEGAL;
        }

        ScanRuleManager ruleMgr = ScanRuleManager.getInstance();
        TimeSyncManager timeMgr = TimeSyncManager.getInstance(context);
        long syncTime = timeMgr.getServerTime();
        // An eBay bill is cut to its first 15 characters before the repeat check, so an
        // 18-character code is matched by its first 15 only.
        if (ruleMgr.isEBayBill(code)) {
            retCode = EnumScanCode.CODE_EBAY_BILL;
            if (code.length() >= 15) {
                code = code.substring(0, 15);//是ebay运单取前15位
            }
            //短时间重复
            if (null != engine) {
                long beforeTime = timeMgr.getBefore24Time(syncTime);
                if (engine.contains(enumData.getOpCode(), siteCode, code, beforeTime)) {
                    retCode = EnumScanCode.CODE_REPEAT;
                }
            }
            return retCode;
        }

        //短时间重复
        if (null != engine) {
            long beforeTime = timeMgr.getBefore24Time(syncTime);
            // Express dispatch narrows the window to 4 hours: 1000 × 3600 × 4 = 14,400,000 ms
            // before the synced time.
            if (enumData == ScanDataEnum.EXPRESS_DISPATCH) {
                //4小时内重复
                beforeTime = syncTime - 1000 * 3600 * 4;
            }

            // The repeat check runs before type classification, so a recent duplicate returns
            // CODE_REPEAT even if it matches no waybill or bag rule.
            if (engine.contains(enumData.getOpCode(), siteCode, code, beforeTime)) {
                return EnumScanCode.CODE_REPEAT;
            }

        }

        // The "CheckNo" rules accept a code on the rule alone, while the "CheckYes" rules also
        // need the helper's number check. A code matching no rule stays illegal.
        retCode = EnumScanCode.CODE_ILLEGAL;
        if (ruleMgr.isWaybillCheckNo(code)) {//只长度判断,返回运单号
            retCode = EnumScanCode.CODE_WAY_BILL;
        } else if (ruleMgr.isWaybillCheckYes(code) && helper.checkWaybillNo(code)) {//先长度后收派件的货号规则
            retCode = EnumScanCode.CODE_WAY_BILL;
        } else if (ruleMgr.isBagCodeCheckNo(code)) {
            retCode = EnumScanCode.CODE_BAG_TYPE;
        } else if (ruleMgr.isBagCodeCheckYes(code) && helper.checkBagNo(code)) {
            retCode = EnumScanCode.CODE_BAG_TYPE;
        } else if (ruleMgr.isCarSealCode(code)) {
            retCode = EnumScanCode.CODE_SEAL_OK;
        }
        return retCode;
    }

}
