/*
 * Builds the request map for the single-waybill intercept check from the scan wrapper, the
 * logged-in user and the device config. Optional fields are included only when they are set.
 */
package cn.jaldavo.sxz.base.data.rule;

import android.text.TextUtils;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.InterceptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @FileName:InterceptNewHandler
 * @Description:新干预处理
 */
public class InterceptNewHandler {
    /**
     * Requires a logged-in user and a non-null config, since both are dereferenced without checks.
     * Source and device type are fixed to "BGX" and "PHONE" here, whatever the device.
     */
    public static <T> Map<String, Object> getCheckParams(ScanDataWrapper wrapper, String checkPoint) {
        Map<String, Object> map = new HashMap<>();
        User user = LoginUserManager.getInstance().getUser();
        ISxzConfig config = SxzAppBaseWrapper.getSxzConfig();
        // A single scan sends a list holding exactly one waybill number.
        List<String> billNoList = new ArrayList<>(1); //单票扫描=》入参传入1个waybillNo
        billNoList.add(wrapper.waybillNo);
        map.put("billNoList", billNoList);
        map.put("empName", user.getRealName());
        map.put("empCode", user.getCode());
        map.put("orgCode", user.getCompanyCode());
        map.put("orgName", user.getCompanyName());
        map.put("orgType", InterceptUtils.getUserOrgType(user.getCompanyCategoryCode()));
        map.put("opTime", CommonTimeUtils.getStringDate(wrapper.opTime));
        map.put("opCode", wrapper.opCode);
        map.put("pdaCode", config.getPdaCode());
        map.put("source", "BGX");
        map.put("opTerminal", config.getOpTerminal());
        map.put("deviceTypeNew", "PHONE");
        map.put("osVersion", "ANDROID");
        // A null or empty check point falls back to "U".
        map.put("checkPoint", TextUtils.isEmpty(checkPoint) ? "U" : checkPoint); //默认U
        // The optional fields are added only when non-empty, so the server never receives blank
        // values for them.
        if (!TextUtils.isEmpty(wrapper.nextCode)) map.put("nextCode", wrapper.nextCode);
        if (!TextUtils.isEmpty(wrapper.transportNo)) map.put("transportNo", wrapper.transportNo);
        if (!TextUtils.isEmpty(wrapper.issueType)) map.put("issueType", wrapper.issueType);
        if (!TextUtils.isEmpty(wrapper.refId)) map.put("refId", wrapper.refId);
        if (!TextUtils.isEmpty(wrapper.signWay)) map.put("signWay", wrapper.signWay);
        return map;
    }

}
