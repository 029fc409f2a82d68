/*
 * Builds the parameter map for an intercept check request from the scanned wrapper, the logged-in
 * user, the app config and optional extension data. Fixed device and source markers are always
 * present, and optional wrapper fields are added only when non-empty. The extension fields are
 * added whenever a bean is given, even if their values are null. getStringByFormat is a separate
 * date-formatting helper.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.text.TextUtils;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.bean.InterceptExtendBean;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.InterceptUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanInterceptHandle {
    public static <T> Map<String, Object> getCheckParams(ScanDataWrapper scanDataWrapper, InterceptExtendBean interceptExtendBean,
                                                         String checkType, List<String> waybillNos) {
        Map<String, Object> records = new HashMap<>();
        // The logged-in user supplies the organization, employee and user id fields below.
        User user = LoginUserManager.getInstance().getUser();
        ISxzConfig sxzConfig =  SxzAppBaseWrapper.getSxzConfig();
        records.put("opOrgCode", user.getCompanyCode());
        // A non-empty waybillNos list is sent as given for a batch check; otherwise a one-element
        // list holding the wrapper's own waybillNo is sent, so the value is always a list.
        if (waybillNos != null && waybillNos.size() > 0) {
            records.put("waybillNos", waybillNos);
        } else {
            records.put("waybillNos", Arrays.asList(scanDataWrapper.waybillNo));
        }
        records.put("orgType", InterceptUtils.getUserOrgType(user.getCompanyCategoryCode()));
        records.put("opCode", scanDataWrapper.opCode);
        records.put("userId", user.getId());
        // Sent as a formatted string, not the raw long held in the wrapper.
        records.put("opTime", CommonTimeUtils.getStringDate(scanDataWrapper.opTime));
        records.put("pdaCode", sxzConfig.getPdaCode());
        records.put("opTerminal", sxzConfig.getOpTerminal());
        records.put("deviceTypeNew", "PHONE");
        records.put("osVersion", "ANDROID");
        records.put("eccompanyid", "sxz");
        records.put("empName", user.getRealName());
        records.put("empCode", user.getCode());
        records.put("orgName", user.getCompanyName());
        records.put("source", "BGX");
        // Skipped when null or empty, so the request omits the key rather than sending a blank
        // value.
        if (!TextUtils.isEmpty(scanDataWrapper.nextCode)) {
            records.put("nextCode", scanDataWrapper.nextCode);
        }
        if (!TextUtils.isEmpty(scanDataWrapper.transportNo)) {
            records.put("transportNo", scanDataWrapper.transportNo);
        }
        if (!TextUtils.isEmpty(scanDataWrapper.signType)) {
            records.put("signType", scanDataWrapper.signType);
        }
        if (interceptExtendBean != null && !TextUtils.isEmpty(interceptExtendBean.location)) {
            records.put("location", interceptExtendBean.location);
        }
        // Falls back to "U" when checkType is null or empty.
        records.put("checkPoint", TextUtils.isEmpty(checkType) ? "U" : checkType);

        // Unlike the wrapper fields, these keys are put even when their values are null, as long
        // as the bean itself exists.
        if (interceptExtendBean != null) {
            records.put("oneClickSign", interceptExtendBean.oneClickSign);
            records.put("dispatcherCode", interceptExtendBean.dispatcherCode);//一键签收的派件员
            records.put("recieverSignoff", interceptExtendBean.recieverSignoff); //运单签收人
            records.put("dispatchModel", interceptExtendBean.dispatchModel);
            records.put("thirdSortationCode", interceptExtendBean.thirdSortationCode);//三段码全编码
            records.put("areaThirdSortationCodeList", interceptExtendBean.areaThirdSortationCodeList);
        }
        if (!TextUtils.isEmpty(scanDataWrapper.issueType)) {
            records.put("issueType", scanDataWrapper.issueType);
        }
        if (!TextUtils.isEmpty(scanDataWrapper.refId)) {
            records.put("refId", scanDataWrapper.refId);
        }
        if (!TextUtils.isEmpty(scanDataWrapper.signWay)) {
            records.put("signWay", scanDataWrapper.signWay);
        }
        return records;
    }

    public static String getStringByFormat(Date date, String formatStr) {
        // Creates a new SimpleDateFormat on each call; it returns null when formatting throws,
        // after printing the trace.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        String dateString = null;
        try {
            dateString = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }
}
