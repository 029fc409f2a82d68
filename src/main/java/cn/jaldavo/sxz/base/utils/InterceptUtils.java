/*
 * Builds the request object for an online check of a scanned waybill and reports tip events to the
 * server. Both paths fill the same operator, organization and device fields from the logged-in
 * user and the app config. getOnlineCheckVO copies the scan fields from a ScanDataWrapper into an
 * OnlineCheckVO. eventFeedBack joins event metadata with a JSON string that combines the scan, the
 * user and the server-provided OnlineCheckDirection, then sends it through the event upload API.
 * getUserOrgType turns the organization category name into its code for both paths.
 */
package cn.jaldavo.sxz.base.utils;

import android.text.TextUtils;

import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckDirection;
import cn.jaldavo.android.http.ApiFactory;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.ReqBodyWrapper;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.ISxzConfig;
import cn.jaldavo.sxz.base.SxzAppBaseWrapper;
import cn.jaldavo.sxz.base.data.DataHandleApi;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class InterceptUtils {

    /**
     * Values for the eventType parameter that eventFeedBack sends.
     */
    public static final String EVENT_CLICK = "CLICK_TIPS";  // 用户点击某一项
    public static final String EVENT_SHOW_DIALOG = "TIPS";  // 触发提示单错误项
    /***
     * 构建联网上传 实体类
     * @param wrapper
     * @return
     */
    public static OnlineCheckVO getOnlineCheckVO(ScanDataWrapper wrapper) {
        // A logged-in user and a loaded config are required here, since both are used without a
        // null check.
        User user = LoginUserManager.getInstance().getUser();
        ISxzConfig sxzConfig = SxzAppBaseWrapper.getSxzConfig();

        OnlineCheckVO onlineCheckVO = new OnlineCheckVO();
        // The check request carries a list, but this path always sends exactly one waybill number.
        List<String> billNoList = new ArrayList<>(1);
        billNoList.add(wrapper.waybillNo);
        onlineCheckVO.setBillNoList(billNoList);
        onlineCheckVO.setContainerNo(wrapper.containerNo);
        onlineCheckVO.setTransportNo(wrapper.transportNo);
        onlineCheckVO.setNextCode(wrapper.nextCode);
        onlineCheckVO.setIssueType(wrapper.issueType);
        onlineCheckVO.setRefId(wrapper.refId);
        onlineCheckVO.setEmpName(user.getRealName());
        onlineCheckVO.setEmpCode(user.getCode());
        onlineCheckVO.setOrgCode(user.getCompanyCode());
        onlineCheckVO.setOrgName(user.getCompanyName());
        // Gives an empty string when the category is not one of the three known names.
        onlineCheckVO.setOrgType(getUserOrgType(user.getCompanyCategoryCode()));
        onlineCheckVO.setOpCode(wrapper.opCode);
        onlineCheckVO.setOpTime(CommonTimeUtils.getStringDate(wrapper.opTime));
        onlineCheckVO.setPdaCode(sxzConfig.getPdaCode());
        // source and deviceTypeNew both follow isPhone: a phone gives "BGX" and "PHONE", anything
        // else gives "BQ" and "PDA".
        onlineCheckVO.setSource(sxzConfig.isPhone() ? "BGX" : "BQ");
        onlineCheckVO.setOpTerminal(sxzConfig.getOpTerminal());
        onlineCheckVO.setDeviceTypeNew(sxzConfig.isPhone() ? "PHONE" : "PDA");
        onlineCheckVO.setOsVersion("ANDROID");
        return onlineCheckVO;
    }


    public static void eventFeedBack(String type, Map.Entry<String, String> entry, ScanDataWrapper wrapper, OnlineCheckDirection direction) {
        User user = LoginUserManager.getInstance().getUser();
        ISxzConfig sxzConfig = SxzAppBaseWrapper.getSxzConfig();
        // Without a user or config, no event is sent; wrapper and direction are still expected to
        // be non-null.
        if (user == null || sxzConfig == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("eventType", type); // ["TIPS":内部触发提示语；"CLICK_TIPS":用户点击某一项]
        // eventTime takes the server-synchronised clock, while opTime inside the content keeps the
        // scan's own time.
        params.put("eventTime", CommonTimeUtils.getStringDate(TimeSyncManager.getInstance(SxzAppBaseWrapper.getApplication()).getServerTime()));
        // Example: a phone with terminal value T gives "BGXT"; every event from that terminal
        // shares this id.
        params.put("relationId", (sxzConfig.isPhone() ? "BGX" : "BQ") + sxzConfig.getOpTerminal());//[所有提示信息通过此id串连起来]


        Map<String, Object> eventContent = new HashMap<>();
        eventContent.put("uuid", direction.getUuid());// 事件ID
        eventContent.put("billNo", wrapper.waybillNo); // 运单号
        eventContent.put("empName", user.getRealName());// 扫描员工姓名
        eventContent.put("empCode", user.getCode()); // 扫描员工工号
        eventContent.put("opTime", CommonTimeUtils.getStringDate(wrapper.opTime));// 触发时间
        eventContent.put("orgCode", user.getCompanyCode());// 组织代码
        eventContent.put("orgName", user.getCompanyName());// 组织名称
        eventContent.put("orgType", getUserOrgType(user.getCompanyCategoryCode()));// 组织类型 [0003:转运中心 0004:独立网点 0005:承包区]
        eventContent.put("opCode", wrapper.opCode);// 扫描类型
        eventContent.put("pdaCode", sxzConfig.getPdaCode());// 设备号 - 扫描设备的唯一序列号
        eventContent.put("source", sxzConfig.isPhone() ? "BGX" : "BQ");// 来源 ["BGX":手机版 "BQ":PDA版]
        eventContent.put("opTerminal", sxzConfig.getOpTerminal());// 扫描定位
        eventContent.put("deviceTypeNew", sxzConfig.isPhone() ? "PHONE" : "PDA");// 设备类型[PDA:PDA手持 PHONE:手机]
        eventContent.put("osVersion", "ANDROID");// 操作系统版本
        eventContent.put("businessType", direction.getBusinessType()); // 方向业务类型 服务端返回
        eventContent.put("directionContent", direction.getDirectionContent());// 提示内容 服务端返回
        // The feedback entry is optional and its key must be an integer string, e.g. ("2", "yes")
        // becomes {2: "yes"}; a non-numeric key throws inside the try, and directionElement is
        // left out.
        if (entry != null) {
            try {
                Map<Integer, String> directionElement = new HashMap<>();
                directionElement.put(Integer.parseInt(entry.getKey()), entry.getValue()); //用户反馈内容
                eventContent.put("directionElement", directionElement);
            } catch (Exception e) {
            }
        }
        eventContent.put("directionFeature", direction.getDirectionFeature());// 方向要素特征 服务端返回
        eventContent.put("directionOrder", direction.getDirectionOrder());// 提示编号 服务端返回
        eventContent.put("inDbAfterConfirm", direction.getInDbAfterConfirm());// 方向处理方式 服务端返回
        // The content map is nested as a JSON string, not as an object, inside the outer
        // parameters.
        params.put("eventContent", GsonUtils.toJson(eventContent));
        Call call = ApiFactory.getApiService(DataHandleApi.class).eventUpload(ReqBodyWrapper.getReqBody(params));
        // The call is dispatched with null for both remaining arguments, and nothing is returned
        // to the caller.
        HttpManager.getInstance().execute(call, null, null);
    }

    /**
     * 组织类型 [0003:转运中心 0004:独立网点 0005:承包区]
     *
     * @param type
     * @return
     */
    public static String getUserOrgType(String type) {
        // TextUtils.equals accepts null, so a null or unknown category yields "", e.g. "转运中心"
        // gives "0003".
        String orgType = "";
        if (TextUtils.equals(type, "承包区")) {
            orgType = "0005";
        } else if (TextUtils.equals(type, "转运中心")) {
            orgType = "0003";
        } else if (TextUtils.equals(type, "独立网点")) {
            orgType = "0004";
        }
        return orgType;
    }
}
