/*
 * Builds the local record for each kind of parcel, vehicle, bag, container and photo scan, stamps
 * it with the logged-in user, the scan time and a fresh id, and in most cases saves it through the
 * matching database engine. Every builder except getDeleteErrorScan first reads the user through
 * getLoginUser and returns null when there is none. It then asks DbEngineUtils for the engine,
 * takes a new entity from it and copies the user's company code, code, real name and roles onto
 * it. For most kinds it also sets the engine's op code and the expType that ScanRuleManager
 * derives from the scanned number. Overloads without an insert flag delegate with true; the other
 * builders either insert unconditionally or return the entity unsaved. The class keeps no state of
 * its own, and the static helpers at the end supply the user, date text, id and network flag that
 * every builder shares.
 */
package cn.jaldavo.sxz.base.data.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.DeviceUtils;
import cn.jaldavo.db.engine.InterceptExpressRecordDbEngine;
import cn.jaldavo.db.table.InterceptExpressRecord;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IssueFeatureBean;
import cn.jaldavo.scan.db.engine.AirBagArriveDbEngine;
import cn.jaldavo.scan.db.engine.AirBagHandleDbEngine;
import cn.jaldavo.scan.db.engine.AirBagPackDbEngine;
import cn.jaldavo.scan.db.engine.AirBagSendDbEngine;
import cn.jaldavo.scan.db.engine.BagPackDbEngine;
import cn.jaldavo.scan.db.engine.BagSendDbEngine;
import cn.jaldavo.scan.db.engine.BitchDispatchDbEngine;
import cn.jaldavo.scan.db.engine.BottomSheetPhotoDbEngine;
import cn.jaldavo.scan.db.engine.CarArriveDbEngine;
import cn.jaldavo.scan.db.engine.CarLoadDbEngine;
import cn.jaldavo.scan.db.engine.CarLockDbEngine;
import cn.jaldavo.scan.db.engine.CarSendDbEngine;
import cn.jaldavo.scan.db.engine.CarUnloadDbEngine;
import cn.jaldavo.scan.db.engine.CarUnlockDbEngine;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
import cn.jaldavo.scan.db.engine.DeleteErrorScanDbEngine;
import cn.jaldavo.scan.db.engine.EbayBagSendDbEngine;
import cn.jaldavo.scan.db.engine.EbayExpressIssueDbEngine;
import cn.jaldavo.scan.db.engine.EbayExpressReceiveDbEngine;
import cn.jaldavo.scan.db.engine.ExpressArriveDbEngine;
import cn.jaldavo.scan.db.engine.ExpressDispatchDbEngine;
import cn.jaldavo.scan.db.engine.ExpressIssueDbEngine;
import cn.jaldavo.scan.db.engine.ExpressReceiveDbEngine;
import cn.jaldavo.scan.db.engine.ExpressReturnDbEngine;
import cn.jaldavo.scan.db.engine.ExpressSendDbEngine;
import cn.jaldavo.scan.db.engine.ExpressSignInDbEngine;
import cn.jaldavo.scan.db.engine.ExpressTransferDbEngine;
import cn.jaldavo.scan.db.engine.SeaportReceiveDbEngine;
import cn.jaldavo.scan.db.engine.StoreSignInDbEngine;
import cn.jaldavo.scan.db.table.AirBagArrive;
import cn.jaldavo.scan.db.table.AirBagHandle;
import cn.jaldavo.scan.db.table.AirBagPack;
import cn.jaldavo.scan.db.table.AirBagSend;
import cn.jaldavo.scan.db.table.BagPack;
import cn.jaldavo.scan.db.table.BagSend;
import cn.jaldavo.scan.db.table.BitchDispatch;
import cn.jaldavo.scan.db.table.BottomSheetPhoto;
import cn.jaldavo.scan.db.table.CarArrive;
import cn.jaldavo.scan.db.table.CarLoad;
import cn.jaldavo.scan.db.table.CarLock;
import cn.jaldavo.scan.db.table.CarSend;
import cn.jaldavo.scan.db.table.CarUnload;
import cn.jaldavo.scan.db.table.CarUnlock;
import cn.jaldavo.scan.db.table.CustomsReceive;
import cn.jaldavo.scan.db.table.DeleteErrorScan;
import cn.jaldavo.scan.db.table.EbayBagSend;
import cn.jaldavo.scan.db.table.EbayExpressIssue;
import cn.jaldavo.scan.db.table.EbayExpressReceive;
import cn.jaldavo.scan.db.table.ExpressArrive;
import cn.jaldavo.scan.db.table.ExpressDispatch;
import cn.jaldavo.scan.db.table.ExpressIssue;
import cn.jaldavo.scan.db.table.ExpressReceive;
import cn.jaldavo.scan.db.table.ExpressReturn;
import cn.jaldavo.scan.db.table.ExpressSend;
import cn.jaldavo.scan.db.table.ExpressSignIn;
import cn.jaldavo.scan.db.table.ExpressTransfer;
import cn.jaldavo.scan.db.table.SeaportReceive;
import cn.jaldavo.scan.db.table.StageJoin;
import cn.jaldavo.scan.db.table.StoreSignIn;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.base.data.TimeSyncManager;
import cn.jaldavo.sxz.base.data.rule.ScanRuleManager;
import cn.jaldavo.sxz.base.data.upload.constant.ClientProgramRole;
import cn.jaldavo.sxz.base.utils.CommonTimeUtils;
import cn.jaldavo.sxz.base.utils.DbEngineUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

/**
 * <p>
 * desc:工具类
 * <p>
 */
public class ScanDataInsertHelper {

    /**
     * 到件入库
     *
     * @param scanTime   扫描时间
     * @param longitudeAndLatitude 经度和纬度
     */
    public static ExpressReceive getExpressReceive(Context context, String opCode, String waybillNo, String goodsType, long scanTime, String weight, String inputWeight,
                                                    String customCode, String empCode, String empName, String refId, String effectiveType, String longitudeAndLatitude) {
        // Delegates with insertDb set to true, so a record built through this overload is always
        // handed to the ExpressReceive engine's insert before being returned. The only exception
        // is when no user is logged in: then null comes back and nothing is stored.
        return getExpressReceive(context, opCode, waybillNo, goodsType, scanTime, weight, inputWeight, customCode, empCode, empName, refId, effectiveType, longitudeAndLatitude, true);
    }

    /**
     * 到件入库
     *
     * @param scanTime   扫描时间
     * @param longitudeAndLatitude 经度和纬度
     */
    public static ExpressReceive getExpressReceive(Context context, String opCode, String waybillNo, String goodsType, long scanTime, String weight, String inputWeight,
                                                   String customCode, String empCode, String empName, String refId, String effectiveType, String longitudeAndLatitude, boolean insertDb) {
        // Every user-derived field below needs this object. A missing user therefore ends the
        // method with null before any engine is fetched, and callers must check for null before
        // using the result.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressReceiveDbEngine expressReceiveDbEngine = DbEngineUtils.getScanDbEngine(ExpressReceiveDbEngine.class);
        // The engine hands out the entity instance that is filled in below. Nothing reaches
        // storage until the insert at the end, so an exception part way through leaves no
        // half-written record.
        ExpressReceive expressReceive = expressReceiveDbEngine.getNewEntity();
        expressReceive.setOrgCode(loginUser.getCompanyCode());
        expressReceive.setUserCode(loginUser.getCode());
        expressReceive.setUserName(loginUser.getRealName());
        expressReceive.setScanRole(loginUser.getScanRole());
        // The client program role is computed from the whole user object rather than from a single
        // field, so it can differ between users who share the same scanRole.
        expressReceive.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        // New records of this kind start with sendStatus "0". A few builders further down
        // (seaport, batch dispatch, the Ebay ones and stage join) start with "1" instead.
        expressReceive.setSendStatus("0");
        expressReceive.setScanTime(scanTime);
        // opTime is the text form of the same scanTime, so the two always describe the same
        // instant. If one is changed without the other, the record will disagree with itself.
        expressReceive.setOpTime(getStringDate(scanTime));
        expressReceive.setUuid(get32UUID());
        // Unlike most builders here, the op code comes from the caller and not from
        // expressReceiveDbEngine.getOpCode(), so one ExpressReceive entity can carry different op
        // codes. The refId check below depends on this value.
        expressReceive.setOpCode(opCode);
        expressReceive.setWaybillNo(waybillNo);
        // expType is derived from the waybill number by the scan rules, not passed in. Two records
        // with the same number therefore get the same expType as long as the rules are unchanged.
        expressReceive.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        expressReceive.setInputWeight(inputWeight);
        expressReceive.setWeight(weight);
        expressReceive.setEmpCode(empCode);
        expressReceive.setEmpName(empName);
        expressReceive.setGoodsType(goodsType);
        expressReceive.setCustomCode(customCode);
        // refId is kept only for op code "120". For any other op code, for example a call with
        // "110" and refId "R1", the refId argument is dropped and the field is not set by this
        // method.
        if (TextUtils.equals(opCode, "120")) {
            expressReceive.setRefId(refId);
        }
        expressReceive.setEffectiveType(effectiveType);
        // Coordinates are copied only when present. A null or "" argument leaves the field
        // untouched instead of writing an empty value.
        if (!TextUtils.isEmpty(longitudeAndLatitude)) {
            expressReceive.setLongitudeAndLatitude(longitudeAndLatitude);
        }
        // The online/offline flag reflects the network at the moment the entity is built, not when
        // it is inserted or later uploaded.
        expressReceive.setOpFlag(getNetStatus());

        // With insertDb false the entity is fully built but not stored, and persisting it is left
        // to the caller; the uuid is already assigned either way.
        if(insertDb){
            expressReceiveDbEngine.insert(expressReceive);
        }
        return expressReceive;
    }

    /**
     * 发件入库
     *
     * @param scanTime 扫描时间
     */
    public static ExpressSend getExpressSend(Context context,
                                             String waybillNo, long scanTime, String weight, String inputWeight, String nextOrgCode, String nextOrgName,
                                             String routeCode, String routeName, String goodsType, String empCode, String empName, String opUnifyFlag) {
        // Delegates with insertDb true, so this overload always persists the send record when a
        // user is logged in.
        return getExpressSend(context,
                waybillNo, scanTime, weight, inputWeight, nextOrgCode, nextOrgName,
                routeCode, routeName, goodsType, empCode, empName, opUnifyFlag, true);
    }

    /**
     * 发件入库
     *
     * @param scanTime 扫描时间
     */
    public static ExpressSend getExpressSend(Context context,
                                             String waybillNo, long scanTime, String weight, String inputWeight, String nextOrgCode, String nextOrgName,
                                             String routeCode, String routeName, String goodsType, String empCode, String empName, String opUnifyFlag, boolean insertDb) {
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressSendDbEngine expressSendDbEngine = DbEngineUtils.getScanDbEngine(ExpressSendDbEngine.class);
        ExpressSend expressSend = expressSendDbEngine.getNewEntity();
        expressSend.setOrgCode(loginUser.getCompanyCode());
        expressSend.setUserCode(loginUser.getCode());
        expressSend.setUserName(loginUser.getRealName());
        expressSend.setScanRole(loginUser.getScanRole());
        expressSend.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        expressSend.setSendStatus("0");
        expressSend.setScanTime(scanTime);
        expressSend.setOpTime(getStringDate(scanTime));
        expressSend.setUuid(get32UUID());
        // The op code is fixed by the ExpressSend engine, so callers cannot change it here.
        expressSend.setOpCode(expressSendDbEngine.getOpCode());
        expressSend.setWaybillNo(waybillNo);
        expressSend.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        expressSend.setInputWeight(inputWeight);
        expressSend.setWeight(weight);
        // The next organisation and route code/name pairs are stored exactly as given; no lookup
        // checks that a code matches its name.
        expressSend.setNextOrgCode(nextOrgCode);
        expressSend.setNextOrgName(nextOrgName);
        expressSend.setRouteCode(routeCode);
        expressSend.setRouteName(routeName);
        expressSend.setGoodsType(goodsType);
        expressSend.setOpFlag(getNetStatus());
        expressSend.setEmpCode(empCode);
        expressSend.setEmpName(empName);
        expressSend.setOpUnifyFlag(opUnifyFlag);

        // With insertDb false the caller gets a complete, unsaved ExpressSend and must insert it
        // itself if it is to be kept.
        if(insertDb){
            expressSendDbEngine.insert(expressSend);
        }
        return expressSend;
    }

    /**
     * 快件到货
     *
     * @param scanTime 扫描时间
     */
    public static ExpressArrive getExpressArrive(Context context,
                                                 String waybillNo, long scanTime, String weight, String inputWeight, String goodsType, String lastOrgCode, String lastOrgName, String opUnifyFlag) {
        // Delegates with insertDb true, so this overload always stores the arrival record when a
        // user is logged in.
        return getExpressArrive(context, waybillNo, scanTime, weight, inputWeight, goodsType, lastOrgCode, lastOrgName, opUnifyFlag, true);
    }

    /**
     * 快件到货
     *
     * @param scanTime 扫描时间
     */
    public static ExpressArrive getExpressArrive(Context context,
                                                 String waybillNo, long scanTime, String weight, String inputWeight, String goodsType, String lastOrgCode, String lastOrgName, String opUnifyFlag, boolean insertDb) {
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressArriveDbEngine expressArriveDbEngine = DbEngineUtils.getScanDbEngine(ExpressArriveDbEngine.class);
        ExpressArrive expressArrive = expressArriveDbEngine.getNewEntity();
        expressArrive.setOrgCode(loginUser.getCompanyCode());
        expressArrive.setUserCode(loginUser.getCode());
        expressArrive.setUserName(loginUser.getRealName());
        expressArrive.setScanRole(loginUser.getScanRole());
        expressArrive.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        expressArrive.setSendStatus("0");
        expressArrive.setScanTime(scanTime);
        expressArrive.setOpTime(getStringDate(scanTime));
        expressArrive.setUuid(get32UUID());
        // The op code comes from the ExpressArrive engine, so every record built here shares it.
        expressArrive.setOpCode(expressArriveDbEngine.getOpCode());
        expressArrive.setWaybillNo(waybillNo);
        expressArrive.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        expressArrive.setInputWeight(inputWeight);
        expressArrive.setWeight(weight);
        expressArrive.setGoodsType(goodsType);
        // The last organisation code and name describe where the item came from; they are stored
        // as given, even when null.
        expressArrive.setLastOrgCode(lastOrgCode);
        expressArrive.setLastOrgName(lastOrgName);
        expressArrive.setOpFlag(getNetStatus());
        expressArrive.setOpUnifyFlag(opUnifyFlag);
        // With insertDb false the arrival record is returned without being stored.
        if(insertDb){
            expressArriveDbEngine.insert(expressArrive);
        }
        return expressArrive;
    }

    /**
     * 派件出仓
     *
     * @param scanTime  扫描时间
     * @param empCode   快递员工号
     * @param empName   快递员姓名
     * @param refId     子母件的母件号
     */
    public static ExpressDispatch getExpressDispatch(Context context,
                                                     String waybillNo, long scanTime, String empCode, String empName, String frequencyNo,
                                                     String refId) {
        // This is the shortest dispatch overload. It fills replaceOp with "0" and insertion with
        // true, then goes through the two overloads below, which add deliveryTpey "0",
        // replaceDeliveryCode "" and loopBagNo "".
        return getExpressDispatch(context,
                waybillNo, scanTime, empCode, empName, frequencyNo, refId, "0", true);
    }

    /**
     * 分拨实体对象
     */
    public static ExpressDispatch getExpressDispatch(Context context,
                                                     String waybillNo, long scanTime, String empCode, String empName, String frequencyNo,
                                                     String refId, String replaceOp, boolean isInsert) {
        // Adds deliveryTpey "0" and an empty replaceDeliveryCode. Because the full overload skips
        // empty strings, replaceDeliveryCode stays unset while deliveryTpey is stored as "0".
        return getExpressDispatch(context,
                waybillNo, scanTime, empCode, empName, frequencyNo, refId, replaceOp, "0", "", isInsert);
    }

    /**
     * 代签收快件
     */
    public static ExpressDispatch getExpressDispatch(Context context,
                                                     String waybillNo, long scanTime, String empCode, String empName, String frequencyNo,
                                                     String refId, String replaceOp, String deliveryTpey, String replaceDeliveryCode, boolean isInsert) {
        // Passes loopBagNo as "", which the full overload treats as absent, so dispatches built
        // through this path never carry a loop bag number.
        return getExpressDispatch(context,
                waybillNo, scanTime, empCode, empName, frequencyNo, refId, replaceOp, deliveryTpey, replaceDeliveryCode, "", isInsert);
    }

    /**
     * 分拨实体对象
     */
    public static ExpressDispatch getExpressDispatch(Context context,
                                                     String waybillNo, long scanTime, String empCode, String empName, String frequencyNo,
                                                     String refId, String replaceOp,
                                                     String deliveryTpey,
                                                     String replaceDeliveryCode, String loopBagNo, boolean isInsert) {
        // The same guard as the other builders: with no logged-in user nothing is built or
        // inserted and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressDispatchDbEngine expressDispatchDbEngine = DbEngineUtils.getScanDbEngine(
                ExpressDispatchDbEngine.class);
        ExpressDispatch expressDispatch = expressDispatchDbEngine.getNewEntity();
        expressDispatch.setOrgCode(loginUser.getCompanyCode());
        expressDispatch.setUserCode(loginUser.getCode());
        expressDispatch.setUserName(loginUser.getRealName());
        expressDispatch.setScanRole(loginUser.getScanRole());
        expressDispatch.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        expressDispatch.setSendStatus("0");
        expressDispatch.setScanTime(scanTime);
        expressDispatch.setOpTime(getStringDate(scanTime));
        expressDispatch.setUuid(get32UUID());
        expressDispatch.setOpCode(expressDispatchDbEngine.getOpCode());
        expressDispatch.setWaybillNo(waybillNo);
        expressDispatch.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        expressDispatch.setEmpCode(empCode);
        expressDispatch.setEmpName(empName);
        expressDispatch.setFrequencyNo(frequencyNo);
        // replaceOp is stored unconditionally, whatever value the caller passed, including null;
        // the shorter overloads pass "0".
        expressDispatch.setReplaceOp(replaceOp);

        // refId is stored as given, with no op-code condition, unlike getExpressReceive, which
        // keeps refId only for op code "120".
        expressDispatch.setRefId(refId);
        expressDispatch.setOpFlag(getNetStatus());

        // The next three fields are written only when non-empty. Traced from the shortest
        // overload: deliveryTpey "0" is written, while replaceDeliveryCode "" and loopBagNo "" are
        // both skipped.
        if (!TextUtils.isEmpty(deliveryTpey)) {
            expressDispatch.setDeliveryTpey(deliveryTpey);
        }

        if (!TextUtils.isEmpty(replaceDeliveryCode)) {
            expressDispatch.setReplaceDeliveryCode(replaceDeliveryCode);
        }
        if(!TextUtils.isEmpty(loopBagNo)) {
            expressDispatch.setLoopBagNo(loopBagNo);
        }
        // With isInsert false the dispatch is built but not stored, which lets a caller prepare
        // several entities before persisting them itself.
        if (isInsert) {
            expressDispatchDbEngine.insert(expressDispatch);
        }
        return expressDispatch;
    }

    /**
     * 三段码交接
     */
    public static ExpressTransfer getExpressTransfer(Context context, String waybillNo,
                                                     long scanTime, String empCode, String empName, String frequencyNo,
                                                     String bizEmpCode, String refId, String remark, boolean isInsert) {
        // With no logged-in user the transfer is not built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressTransferDbEngine expressTransferDbEngine = DbEngineUtils.getScanDbEngine(ExpressTransferDbEngine.class);
        ExpressTransfer expressTransfer = expressTransferDbEngine.getNewEntity();
        expressTransfer.setOrgCode(loginUser.getCompanyCode());
        expressTransfer.setUserCode(loginUser.getCode());
        expressTransfer.setUserName(loginUser.getRealName());
        expressTransfer.setScanRole(loginUser.getScanRole());
        expressTransfer.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        expressTransfer.setSendStatus("0");
        expressTransfer.setScanTime(scanTime);
        expressTransfer.setOpTime(getStringDate(scanTime));
        expressTransfer.setUuid(get32UUID());
        expressTransfer.setOpCode(expressTransferDbEngine.getOpCode());
        expressTransfer.setWaybillNo(waybillNo);
        expressTransfer.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // bizEmpCode and empCode are separate parameters and both are stored unchanged; neither is
        // filled in from the login user.
        expressTransfer.setBizEmpCode(bizEmpCode);
        expressTransfer.setEmpCode(empCode);
        expressTransfer.setEmpName(empName);
        expressTransfer.setRemark(remark);
        expressTransfer.setFrequencyNo(frequencyNo);
        expressTransfer.setRefId(refId);

        expressTransfer.setOpUnifyFlag(refId);
        // The network flag is sampled when the transfer is built, not when it is inserted.
        expressTransfer.setOpFlag(getNetStatus());
        // Only when isInsert is true does the transfer reach the engine; otherwise the caller
        // receives it unsaved.
        if (isInsert) {
            expressTransferDbEngine.insert(expressTransfer);
        }
        return expressTransfer;
    }

    /**
     * 快件签收
     *
     * @param scanTime 扫描时间
     */
    public static ExpressSignIn getExpressSignIn(Context context, String waybillNo, long scanTime, String receiverSignoff, String signoffImg, String voiceUrl, String
            longitudeAndLatitude) {
        // Delegates with isInsert true, so this overload always stores the sign-in record for a
        // logged-in user.
        return getExpressSignIn(context, waybillNo, scanTime, receiverSignoff, signoffImg, voiceUrl, longitudeAndLatitude, true);
    }

    /**
     * 快件签收
     *
     * @param scanTime 扫描时间
     */
    public static ExpressSignIn getExpressSignIn(Context context, String waybillNo, long scanTime, String receiverSignoff, String signoffImg, String voiceUrl, String
            longitudeAndLatitude, boolean isInsert) {
        // Passes "" for signInType, businessCode, businessAddress and interceptSuccessTime. All
        // four are then skipped by the isEmpty checks, so sign-ins built this way carry none of
        // them.
        return getExpressSignIn(context, waybillNo, scanTime, receiverSignoff, signoffImg, voiceUrl, longitudeAndLatitude, isInsert, "", "", "", "");
    }


    /**
     * 快件签收(重载)
     * ，手机号拦截成功签收
     *
     * @param scanTime             扫描时间
     * @param signoffImg           上传图片服务器后的地址
     * @param voiceUrl             上传录音服务器后的地址
     * @param longitudeAndLatitude 经度和纬度
     * @param isInsert             是否入库
     */
    public static ExpressSignIn getExpressSignIn(Context context, String waybillNo, long scanTime, String receiverSignoff, String signoffImg, String voiceUrl,String
            longitudeAndLatitude, boolean isInsert, String signInType, String businessCode, String businessAddress, String interceptSuccessTime) {
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressSignInDbEngine expressSignInDbEngine = DbEngineUtils.getScanDbEngine(ExpressSignInDbEngine.class);
        ExpressSignIn expressSignIn = expressSignInDbEngine.getNewEntity();
        expressSignIn.setOrgCode(loginUser.getCompanyCode());
        expressSignIn.setUserCode(loginUser.getCode());
        expressSignIn.setUserName(loginUser.getRealName());
        expressSignIn.setScanRole(loginUser.getScanRole());
        expressSignIn.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        expressSignIn.setSendStatus("0");
        expressSignIn.setScanTime(scanTime);
        expressSignIn.setOpTime(getStringDate(scanTime));
        expressSignIn.setUuid(get32UUID());
        expressSignIn.setOpCode(expressSignInDbEngine.getOpCode());
        expressSignIn.setWaybillNo(waybillNo);
        expressSignIn.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // The employee code and name come from the logged-in user, not from parameters, so a
        // sign-in is always attributed to whoever is logged in.
        expressSignIn.setEmpCode(loginUser.getCode());
        expressSignIn.setEmpName(loginUser.getRealName());
        expressSignIn.setRecieverSignoff(receiverSignoff);
        expressSignIn.setSignoffImg(signoffImg);
        expressSignIn.setVoiceUrl(voiceUrl);
        // Coordinates are stored unconditionally here, even when null or empty, unlike
        // getExpressReceive, which skips empty coordinates.
        expressSignIn.setLongitudeAndLatitude(longitudeAndLatitude);
        // Each of the four optional fields is written only when non-empty, so a caller can set any
        // subset; for example, only interceptSuccessTime can be given while the other three are
        // passed as "".
        if (!TextUtils.isEmpty(signInType)) {
            expressSignIn.setSignInType(signInType);
        }
        if (!TextUtils.isEmpty(businessAddress)) {
            expressSignIn.setBusinessAddress(businessAddress);
        }
        if (!TextUtils.isEmpty(businessCode)) {
            expressSignIn.setBusinessCode(businessCode);
        }
        if (!TextUtils.isEmpty(interceptSuccessTime)) {
            expressSignIn.setInterceptSuccessTime(interceptSuccessTime);
        }

        expressSignIn.setOpFlag(getNetStatus());
        // With isInsert false the sign-in is returned unsaved for the caller to persist.
        if (isInsert) {
            expressSignInDbEngine.insert(expressSignIn);
        }
        return expressSignIn;
    }

    /**
     * 快件问题件
     *
     * @param issueType        问题件类型
     * @param issueDescription 问题件描述
     * @param issueImg         问题件图片
     * @param featureBeanList  问题件特征，非空时以JSON保存
     * @param isInsert         是否入库
     * @param issueTypeExtend  问题件类型（扩展，其他节点多选）
     * @param issueImgExtend   问题件图片（扩展）
     * @param issueDesc        问题件描述（扩展，其他节点多选）
     */
    public static ExpressIssue getExpressIssue(Context context, String waybillNo, long scanTime,
                                                String issueType, String issueDescription, String issueImg, List<IssueFeatureBean> featureBeanList, String
                                               refId,
                                               boolean isInsert, String issueTypeExtend, String issueImgExtend, String issueDesc) {
        // With no logged-in user no issue record is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressIssueDbEngine expressIssueDbEngine = DbEngineUtils.getScanDbEngine(ExpressIssueDbEngine.class);
        ExpressIssue expressIssue = expressIssueDbEngine.getNewEntity();
        expressIssue.setOrgCode(loginUser.getCompanyCode());
        expressIssue.setUserCode(loginUser.getCode());
        expressIssue.setUserName(loginUser.getRealName());
        expressIssue.setScanRole(loginUser.getScanRole());
        expressIssue.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        expressIssue.setSendStatus("0");
        expressIssue.setScanTime(scanTime);
        expressIssue.setOpTime(getStringDate(scanTime));
        expressIssue.setUuid(get32UUID());
        expressIssue.setOpCode(expressIssueDbEngine.getOpCode());
        expressIssue.setWaybillNo(waybillNo);
        expressIssue.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        expressIssue.setIssueType(issueType);
        expressIssue.setIssueDescription(issueDescription);
        expressIssue.setIssueImg(issueImg);
        // The extended type, image and description fields are stored as given, even when null,
        // whereas refId below is written only when non-empty.
        expressIssue.setIssueTypeExtend(issueTypeExtend);
        expressIssue.setIssueImgExtend(issueImgExtend);
        expressIssue.setIssueDesc(issueDesc);
        // An empty or null refId leaves the field unset rather than storing "".
        if (!TextUtils.isEmpty(refId)) {
            expressIssue.setRefId(refId);
        }
        // A null or empty list leaves both feature and featureBeanList unset. Otherwise the list
        // is serialised to JSON with Gson into feature and the same list object is also kept on
        // the entity, so both come from one list at this moment.
        if (featureBeanList != null && !featureBeanList.isEmpty()) {
            String feature = new Gson().toJson(featureBeanList);
            expressIssue.setFeature(feature);
            expressIssue.setFeatureBeanList(featureBeanList);
        }
        expressIssue.setOpFlag(getNetStatus());
        // With isInsert false the issue is returned unsaved; the feature JSON has already been
        // produced either way.
        if (isInsert) {
            expressIssueDbEngine.insert(expressIssue);
        }
        return expressIssue;
    }

    /**
     * 返件签出
     */
    public static ExpressReturn getExpressReturn(Context context, String waybillNo, long scanTime) {
        // Delegates with insertDB true, so this overload always stores the return record for a
        // logged-in user.
        return getExpressReturn(context, waybillNo, scanTime, true);
    }

    /**
     * 返件签出
     */
    public static ExpressReturn getExpressReturn(Context context, String waybillNo, long scanTime, boolean insertDB) {
        // With no logged-in user nothing is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        ExpressReturnDbEngine expressReturnDbEngine = DbEngineUtils.getScanDbEngine(ExpressReturnDbEngine.class);
        ExpressReturn expressReturn = expressReturnDbEngine.getNewEntity();
        expressReturn.setOrgCode(loginUser.getCompanyCode());
        expressReturn.setUserCode(loginUser.getCode());
        expressReturn.setUserName(loginUser.getRealName());
        expressReturn.setScanRole(loginUser.getScanRole());
        expressReturn.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        expressReturn.setSendStatus("0");
        expressReturn.setScanTime(scanTime);
        expressReturn.setOpTime(getStringDate(scanTime));
        expressReturn.setUuid(get32UUID());
        // The op code comes from the ExpressReturn engine; only the waybill number and time vary
        // between records.
        expressReturn.setOpCode(expressReturnDbEngine.getOpCode());
        expressReturn.setWaybillNo(waybillNo);
        expressReturn.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        expressReturn.setOpFlag(getNetStatus());
        // With insertDB false the return record is built but left for the caller to store.
        if (insertDB) {
            expressReturnDbEngine.insert(expressReturn);
        }
        return expressReturn;
    }

    /**
     * 门店签收
     *
     * @param scanTime        扫描时间
     * @param storeCode       门店code
     * @param storeName       门店name
     * @param storeAddress    门店地址
     * @param storePhone      门店电话
     * @param receiverPhone   收件人电话
     */
    public static StoreSignIn getStoreSignIn(Context context, String waybillNo, long scanTime, String storeCode, String storeName, String storeAddress,
                                             String storePhone, String receiverPhone) {
        // Delegates with insertDB true, so the store sign-in is always persisted when a user is
        // logged in.
        return getStoreSignIn(context, waybillNo, scanTime, storeCode, storeName, storeAddress, storePhone, receiverPhone, true);
    }

    /**
     * 门店签收
     *
     * @param scanTime        扫描时间
     * @param storeCode       门店code
     * @param storeName       门店name
     * @param storeAddress    门店地址
     * @param storePhone      门店电话
     * @param receiverPhone   收件人电话
     */
    public static StoreSignIn getStoreSignIn(Context context, String waybillNo, long scanTime, String storeCode, String storeName, String storeAddress,
                                             String storePhone, String receiverPhone, boolean insertDB) {
        // With no logged-in user no store sign-in is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        StoreSignInDbEngine storeSignInDbEngine = DbEngineUtils.getScanDbEngine(StoreSignInDbEngine.class);
        StoreSignIn backSign = storeSignInDbEngine.getNewEntity();
        backSign.setOrgCode(loginUser.getCompanyCode());
        backSign.setUserCode(loginUser.getCode());
        backSign.setUserName(loginUser.getRealName());
        backSign.setScanRole(loginUser.getScanRole());
        backSign.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        backSign.setSendStatus("0");
        backSign.setScanTime(scanTime);
        backSign.setOpTime(getStringDate(scanTime));
        backSign.setUuid(get32UUID());
        backSign.setOpCode(storeSignInDbEngine.getOpCode());
        backSign.setWaybillNo(waybillNo);
        backSign.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // As in getExpressSignIn, the employee code and name are the logged-in user's own, not
        // caller-supplied values.
        backSign.setEmpCode(loginUser.getCode());
        backSign.setEmpName(loginUser.getRealName());
        // The store's code, name, address and phone and the receiver's phone are copied as given,
        // with no emptiness checks.
        backSign.setStoreCode(storeCode);
        backSign.setStoreName(storeName);
        backSign.setStoreAddress(storeAddress);
        backSign.setStorePhone(storePhone);
        backSign.setReceiverPhone(receiverPhone);
        // With insertDB false the store sign-in is returned without being stored.
        if (insertDB) {
            storeSignInDbEngine.insert(backSign);
        }
        return backSign;
    }

    /**
     * 车辆到车
     *
     * @param carNo   车辆号
     * @param scanTime 扫描时间
     */
    public static CarArrive getArriveCar(Context context, String carNo, long scanTime) {
        // There is no insert flag: a successful call always stores a new CarArrive, so calling it
        // twice for one vehicle stores two records with different uuids.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        CarArriveDbEngine carArriveDbEngine = DbEngineUtils.getScanDbEngine(CarArriveDbEngine.class);
        CarArrive car = carArriveDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(carArriveDbEngine.getOpCode());
        // The vehicle number is stored in the waybill number field, and expType is derived from
        // that vehicle number using the same rules applied to parcel numbers.
        car.setWaybillNo(carNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(carNo));

        carArriveDbEngine.insert(car);
        return car;
    }

    /**
     * 车辆发车
     *
     * @param scanTime        扫描时间
     * @param nextOrgCode     目的机构code
     * @param nextOrgName     目的机构name
     */
    public static CarSend getSendCar(Context context, long scanTime, String carNo, String nextOrgCode, String nextOrgName,
                                     String effectiveType, String effectiveTypeName) {
        // With no logged-in user null is returned and nothing is inserted.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        CarSendDbEngine carSendDbEngine = DbEngineUtils.getScanDbEngine(CarSendDbEngine.class);
        CarSend car = carSendDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(carSendDbEngine.getOpCode());
        car.setNextOrgCode(nextOrgCode);
        car.setNextOrgName(nextOrgName);
        // The vehicle number goes into vehicleId here, not into waybillNo as in getArriveCar.
        car.setVehicleId(carNo);
        // waybillNo is the same fixed constant for every call, and expType is derived from that
        // constant. As a result, every CarSend record carries identical waybillNo and expType
        // whatever vehicle is sent.
        car.setWaybillNo("STO000000001");
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode("STO000000001"));
        // Both the effective type code and its display name are stored as passed; nothing checks
        // that they correspond.
        car.setEffectiveType(effectiveType);
        car.setEffectiveTypeName(effectiveTypeName);
        // Always inserted; there is no flag to return an unsaved CarSend.
        carSendDbEngine.insert(car);
        return car;
    }

    /**
     * 车辆装车
     *
     * @param scanTime  扫描时间
     * @param nextOrgCode   目的机构code
     * @param nextOrgName   目的机构name
     * @param markFlag 标记
     * @param weight 重量
     * @param empCode 快递员工号（用于三段码对接）
     * @param empName 快递员姓名（用于三段码对接）
     * @param goodsType 货物类型
     * @param opUnifyFlag 操作类别
     */
    public static CarLoad getLoadCar(Context context, long scanTime, String transportTaskNo, String carNo, String stageCode, String nodeCode, String nextOrgCode, String nextOrgName,
                                     String destination, String markFlag, String weight, String empCode, String empName, String goodsType, String opUnifyFlag) {
        // Delegates with isInsert true, so this overload always stores the load record for a
        // logged-in user.
        return getLoadCar(context, scanTime, transportTaskNo, carNo, stageCode, nodeCode, nextOrgCode, nextOrgName, destination, markFlag, weight, empCode, empName, goodsType,
                opUnifyFlag, true);
    }

    /**
     * 车辆装车
     *
     * @param nextOrgCode   目的机构code
     * @param nextOrgName   目的机构name
     * @param markFlag 标记
     * @param weight 重量
     * @param empCode 快递员工号（用于三段码对接）
     * @param empName 快递员姓名（用于三段码对接）
     * @param isInsert true 插入DB false 不插入db
     */
    public static CarLoad getLoadCar(Context context, long scanTime, String transportTaskNo, String carNo, String stageCode, String nodeCode, String nextOrgCode, String nextOrgName,
                                     String destination, String markFlag, String weight, String empCode, String empName, String goodsType, String opUnifyFlag,
                                     boolean isInsert) {
        // With no logged-in user no load record is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        CarLoadDbEngine carLoadDbEngine = DbEngineUtils.getScanDbEngine(CarLoadDbEngine.class);
        CarLoad car = carLoadDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(carLoadDbEngine.getOpCode());
        // Parameters are remapped onto differently named fields. nodeCode becomes routeCode,
        // stageCode becomes lineNo and carNo becomes waybillNo, so stageCode "S1" and nodeCode
        // "N2" give lineNo "S1" and routeCode "N2", and the record is keyed by the vehicle number.
        car.setNextOrgCode(nextOrgCode);
        car.setNextOrgName(nextOrgName);
        car.setRouteCode(nodeCode);
        car.setDestination(destination);
        car.setLineNo(stageCode);
        car.setWaybillNo(carNo);
        car.setTransportTaskNo(transportTaskNo);
        // expType is derived from the vehicle number because that is what occupies waybillNo here.
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(carNo));
        car.setOpFlag(getNetStatus());
        car.setMarkFlag(markFlag);
        // A single weight argument fills both weight and inputWeight, so a load record cannot hold
        // different measured and entered weights.
        car.setWeight(weight);
        car.setInputWeight(weight);
        car.setEmpCode(empCode);
        car.setEmpName(empName);
        car.setOpUnifyFlag(opUnifyFlag);
        car.setGoodsType(goodsType);
        // With isInsert false the caller receives an unsaved CarLoad.
        if (isInsert) {
            carLoadDbEngine.insert(car);
        }
        return car;
    }

    /**
     * 卸车
     *
     * @param scanTime        扫描时间
     * @param weight          重量
     */
    public static CarUnload getCarUnload(Context context, long scanTime, String transportTaskNo, String waybillNo, String carNo, String weight) {
        // With no logged-in user nothing is unloaded or stored and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        CarUnloadDbEngine carUnloadDbEngine = DbEngineUtils.getScanDbEngine(CarUnloadDbEngine.class);
        CarUnload car = carUnloadDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(carUnloadDbEngine.getOpCode());
        // Unlike getArriveCar and getLoadCar, the vehicle number and the scanned waybill number
        // are kept in separate fields, and expType follows the waybill number.
        car.setCarNo(carNo);
        car.setWaybillNo(waybillNo);
        car.setTransportTaskNo(transportTaskNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // As in getLoadCar, one weight value is written to both weight and inputWeight.
        car.setWeight(weight);
        car.setInputWeight(weight);
        car.setOpFlag(getNetStatus());
        // Always inserted on success; there is no variant that returns an unsaved CarUnload.
        carUnloadDbEngine.insert(car);
        return car;
    }

    /**
     * 车辆封车
     *
     * @param scanTime    扫描时间
     */
    public static CarLock getCarCarLock(Context context, long scanTime, String transportTaskNo, String waybillNo, String carNo, String leadSealingNo) {
        // With no logged-in user no lock record is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        CarLockDbEngine carLockDbEngine = DbEngineUtils.getScanDbEngine(CarLockDbEngine.class);
        CarLock car = carLockDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(carLockDbEngine.getOpCode());
        // The vehicle, waybill and transport task numbers and the lead sealing number are all
        // stored as given, without emptiness checks.
        car.setCarNo(carNo);
        car.setWaybillNo(waybillNo);
        car.setTransportTaskNo(transportTaskNo);
        car.setLeadSealingNo(leadSealingNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // Always inserted; each call with a logged-in user adds a new CarLock with a new uuid.
        carLockDbEngine.insert(car);
        return car;
    }

    /**
     * 车辆解封
     *
     * @param scanTime    扫描时间
     */
    public static CarUnlock getCarUnlock(Context context, long scanTime, String transportTaskNo, String waybillNo, String carNo, String leadSealingNo) {
        // getCarUnlock fills exactly the same fields as getCarCarLock, but through the CarUnlock
        // engine, so the two differ only in entity type and op code.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        CarUnlockDbEngine carUnlockDbEngine = DbEngineUtils.getScanDbEngine(CarUnlockDbEngine.class);
        CarUnlock car = carUnlockDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(carUnlockDbEngine.getOpCode());
        car.setCarNo(carNo);
        car.setWaybillNo(waybillNo);
        car.setTransportTaskNo(transportTaskNo);
        car.setLeadSealingNo(leadSealingNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // Always inserted on success.
        carUnlockDbEngine.insert(car);
        return car;
    }
    /**
     * 到空箱
     *
     * @param bagNo   包号
     * @param scanTime 扫描时间
     */
    public static AirBagArrive getArriveBag(Context context, long scanTime, String bagNo, String emptyNo) {
        // With no logged-in user nothing is stored and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        AirBagArriveDbEngine airBagArriveDbEngine = DbEngineUtils.getScanDbEngine(AirBagArriveDbEngine.class);
        AirBagArrive car = airBagArriveDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(airBagArriveDbEngine.getOpCode());
        // bagNo and emptyNo are each optional, and expType is set from each one present in turn.
        // When both are given, the value from emptyNo overwrites the one from bagNo.
        if(!TextUtils.isEmpty(bagNo)){
            car.setWaybillNo(bagNo);
            car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(bagNo));
        }
        // Worked cases: bagNo "B1" with emptyNo "" sets waybillNo "B1" and expType from "B1". With
        // both filled, expType comes from emptyNo. With both empty, neither waybillNo nor expType
        // is set, yet the record is still inserted.
        if(!TextUtils.isEmpty(emptyNo)){
            car.setContainerNo(emptyNo);
            car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(emptyNo));
        }
        car.setOpFlag(getNetStatus());
        // Always inserted once a user is present, even if both numbers were empty.
        airBagArriveDbEngine.insert(car);
        return car;
    }
    /**
     * 空箱发车
     *
     * @param bagNo           包号
     * @param emptyNo         空箱号
     * @param nextOrgCode     路由code
     * @param nextOrgName     目的机构name
     */
    public static AirBagSend getSendBag(Context context, long scanTime, String bagNo, String emptyNo,
                                        String nextOrgCode, String nextOrgName, String odt) {
        // With no logged-in user null is returned and nothing is inserted.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        AirBagSendDbEngine airBagSendDbEngine = DbEngineUtils.getScanDbEngine(AirBagSendDbEngine.class);
        AirBagSend car = airBagSendDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setUuid(get32UUID());
        car.setOpCode(airBagSendDbEngine.getOpCode());
        // The same optional pair as in getArriveBag: expType follows emptyNo whenever it is
        // non-empty, otherwise bagNo, and neither is set when both are empty.
        if(!TextUtils.isEmpty(bagNo)){
            car.setWaybillNo(bagNo);
            car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(bagNo));
        }
        if(!TextUtils.isEmpty(emptyNo)){
            car.setContainerNo(emptyNo);
            car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(emptyNo));
        }
        // The parameter named nextOrgCode is stored as routeCode, while the name goes to
        // nextOrgName and odt goes to desOrgName.
        car.setRouteCode(nextOrgCode);
        car.setNextOrgName(nextOrgName);
        car.setDesOrgName(odt);
        car.setOpFlag(getNetStatus());
        // Always inserted on success; there is no flag to skip storage.
        airBagSendDbEngine.insert(car);
        return car;
    }
    /**
     * 空箱装袋
     *
     * @param scanTime     扫描时间
     * @param bagNo        扫描bagNo
     * @param nextOrgCode  路由code
     * @param nextOrgName  目的机构名称
     * @param emptyNo      空箱号
     * @param bagDesName   包目的地名称
     * @param goodsType    货物类型
     */
    public static AirBagPack getAirLoadBag(Context context,long scanTime, String bagNo, String nextOrgCode, String nextOrgName, String odt, String emptyNo,  String bagDesName, String goodsType) {
        // With no logged-in user null is returned and nothing is inserted.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        AirBagPackDbEngine airLoadDbEngine = DbEngineUtils.getScanDbEngine(AirBagPackDbEngine.class);
        AirBagPack car = airLoadDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setGoodsType(goodsType);
        car.setUuid(get32UUID());
        car.setOpCode(airLoadDbEngine.getOpCode());
        // Unlike getSendBag, bagNo is stored and used for expType unconditionally, so an empty
        // bagNo still produces an empty waybillNo.
        car.setWaybillNo(bagNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(bagNo));
        // nextOrgCode is stored as routeCode and odt as desOrgName, matching getSendBag.
        car.setRouteCode(nextOrgCode);
        car.setNextOrgName(nextOrgName);
        car.setDesOrgName(odt);
        // The emptyNo argument fills containerNo here, while in getAirBagHandle containerNo has
        // its own parameter.
        car.setContainerNo(emptyNo);
        car.setBagDesName(bagDesName);
        // Always inserted once a user is present; there is no duplicate check, unlike
        // getAirBagHandle.
        airLoadDbEngine.insert(car);
        return car;
    }

    /**
     * 航空扫描空箱复核
     * @param emptyNo       空箱号（用于重复校验）
     * @param scanTime      扫描时间
     * @param bagNo         扫描bagNo
     * @param nextOrgCode   路由code
     * @param nextOrgName   目的机构名称
     * @param containerNo   容器号
     * @param bagDesName    包目的地名称
     * @param goodsType     货物类型
     * @return 24小时内已有相同记录时返回null
     */
    public static AirBagHandle getAirBagHandle(Context context,String emptyNo,long scanTime, String bagNo, String nextOrgCode, String nextOrgName, String odt, String containerNo, String bagDesName, String goodsType) {
        // With no logged-in user null is returned before the duplicate check runs.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        AirBagHandleDbEngine airBagHandleDbEngine = DbEngineUtils.getScanDbEngine(AirBagHandleDbEngine.class);
        // Before anything is built, the engine is asked whether a record with this op code,
        // emptyNo and bagNo exists after the cutoff from getBefore24Time. If one does, null is
        // returned and nothing is inserted, so callers cannot tell a duplicate from a missing user
        // by the result alone.
        if(airBagHandleDbEngine.contains(airBagHandleDbEngine.getOpCode(), emptyNo, bagNo, TimeSyncManager.getInstance(context).getBefore24Time())){
            return null;
        }
        AirBagHandle car = airBagHandleDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setGoodsType(goodsType);
        car.setUuid(get32UUID());
        // The op code used in the duplicate check is the same one stamped here, so the check only
        // matches records created by this builder's engine.
        car.setOpCode(airBagHandleDbEngine.getOpCode());
        car.setWaybillNo(bagNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(bagNo));
        car.setRouteCode(nextOrgCode);
        car.setNextOrgName(nextOrgName);
        car.setDesOrgName(odt);
        // containerNo comes from its own parameter. emptyNo is used only for the duplicate check
        // above and is not stored on the record.
        car.setContainerNo(containerNo);
        car.setBagDesName(bagDesName);
        // Reached only when the duplicate check found nothing, so each stored record passed that
        // check at the time it was built.
        airBagHandleDbEngine.insert(car);
        return car;
    }


    /**
     * 装包
     *
     * @param bagNo   包号
     * @param scanTime 扫描时间
     */
    public static BagPack getLoadBag(Context context, long scanTime, String bagNo, String nextOrgCode, String nextOrgName, String containerNo, String bagDesName, String goodsType) {
        // With no logged-in user null is returned and nothing is inserted.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        BagPackDbEngine bagPackDbEngine = DbEngineUtils.getScanDbEngine(BagPackDbEngine.class);
        BagPack car = bagPackDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setGoodsType(goodsType);
        car.setUuid(get32UUID());
        car.setOpCode(bagPackDbEngine.getOpCode());
        // The bag number is stored as the waybill number and drives expType.
        car.setWaybillNo(bagNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(bagNo));
        car.setNextOrgCode(nextOrgCode);
        car.setNextOrgName(nextOrgName);
        car.setContainerNo(containerNo);
        car.setBagDesName(bagDesName);
        // getLoadBag records the network flag, whereas getBagSend and getAirLoadBag do not set
        // opFlag.
        car.setOpFlag(getNetStatus());
        // Always inserted on success, with no duplicate check, so repeating a scan stores another
        // BagPack.
        bagPackDbEngine.insert(car);
        return car;
    }
    /**
     * 包发车
     *
     * @param emptyNo         用于重复校验的编号
     * @param bagNo           包号
     * @param nextOrgCode     目的机构code
     * @param nextOrgName     目的机构name
     * @return 24小时内已有相同记录时返回null
     */
    public static BagSend getBagSend(Context context, String emptyNo, long scanTime, String bagNo,
                                     String nextOrgCode, String nextOrgName, String containerNo, String bagDesName, String goodsType) {
        // With no logged-in user null is returned before the duplicate check runs.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        BagSendDbEngine bagSendDbEngine = DbEngineUtils.getScanDbEngine(BagSendDbEngine.class);
        // Uses the same duplicate rule as getAirBagHandle: a record with this op code, emptyNo and
        // bagNo after the getBefore24Time cutoff makes the method return null without inserting.
        // The context is needed here to reach TimeSyncManager.
        if(bagSendDbEngine.contains(bagSendDbEngine.getOpCode(), emptyNo, bagNo, TimeSyncManager.getInstance(context).getBefore24Time())){
            return null;
        }
        BagSend car = bagSendDbEngine.getNewEntity();
        car.setOrgCode(loginUser.getCompanyCode());
        car.setUserCode(loginUser.getCode());
        car.setUserName(loginUser.getRealName());
        car.setScanRole(loginUser.getScanRole());
        car.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        car.setSendStatus("0");
        car.setScanTime(scanTime);
        car.setOpTime(getStringDate(scanTime));
        car.setGoodsType(goodsType);
        car.setUuid(get32UUID());
        car.setOpCode(bagSendDbEngine.getOpCode());
        car.setWaybillNo(bagNo);
        car.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(bagNo));
        car.setNextOrgCode(nextOrgCode);
        car.setNextOrgName(nextOrgName);
        // containerNo and bagDesName are copied as given; emptyNo is used only for the check
        // above.
        car.setContainerNo(containerNo);
        car.setBagDesName(bagDesName);
        // Inserted only when the duplicate check passed.
        bagSendDbEngine.insert(car);
        return car;
    }

    /**
     *
     * @param scanTime  扫描时间
     * @param waybillNo 扫描单号
     * @param uuid     要删除的扫描UUID
     * @param opCode     要删除的扫描的操作编码
     * @param opDescription     要删除的扫描的描述
     */
    public static DeleteErrorScan getDeleteErrorScan(Context context, long scanTime, String waybillNo, String uuid, String opCode, String opDescription) {
        // This builder reads no login user and sets no user fields, and it never inserts, so the
        // caller must fill in anything else it needs and persist the result.
        DeleteErrorScanDbEngine deleteErrorScanDbEngine = DbEngineUtils.getScanDbEngine(DeleteErrorScanDbEngine.class);
        DeleteErrorScan addDeleteErrorScan = deleteErrorScanDbEngine.getNewEntity();
        addDeleteErrorScan.setScanTime(scanTime);
        addDeleteErrorScan.setOpTime(getStringDate(scanTime));
        // The uuid is the caller-supplied id of the scan being deleted, not a new one from
        // get32UUID, which is what ties this record to the original scan.
        addDeleteErrorScan.setUuid(uuid);
        addDeleteErrorScan.setOpCode(opCode);
        addDeleteErrorScan.setWaybillNo(waybillNo);
        addDeleteErrorScan.setOpDescription(opDescription);
        // recoverStatus starts at "0" for every delete record built here.
        addDeleteErrorScan.setRecoverStatus("0");
        return addDeleteErrorScan;

    }

    /**
     * 过安检货物
     *
     * @param scanTime 扫描时间
     * @param waybillNo      海关货物号
     * @param weight        重量
     */
    public static CustomsReceive getCustomsReceive(Context context, long scanTime, String waybillNo, String weight) {
        // Delegates with isInsert true, so this overload always stores the customs record for a
        // logged-in user.
        return getCustomsReceive(context, scanTime, waybillNo,  weight, true);
    }

    /**
     * 过安检货物
     * @param scanTime 扫描时间
     * @param waybillNo      海关货物号
     * @param weight        重量
     */
    public static CustomsReceive getCustomsReceive(Context context, long scanTime, String waybillNo, String weight, boolean isInsert) {
        // With no logged-in user nothing is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        CustomsReceiveDbEngine customsReceiveDbEngine = DbEngineUtils.getScanDbEngine(CustomsReceiveDbEngine.class);
        CustomsReceive customsReceive = customsReceiveDbEngine.getNewEntity();
        customsReceive.setOrgCode(loginUser.getCompanyCode());
        // Customs records also copy the company name, mobile and city from the user; the other
        // scan builders do not.
        customsReceive.setOrgName(loginUser.getCompanyName());
        customsReceive.setUserCode(loginUser.getCode());
        customsReceive.setUserName(loginUser.getRealName());
        customsReceive.setMobile(loginUser.getMobile());
        customsReceive.setCity(loginUser.getCity());
        customsReceive.setScanRole(loginUser.getScanRole());
        customsReceive.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        // Only scanRole "0" or "1" gives facility type "1". Any other role, such as "2", gives
        // "2", and so does a null role, because TextUtils.equals(null, "0") is false.
        if (TextUtils.equals(loginUser.getScanRole(), "0") || TextUtils.equals(loginUser.getScanRole(), "1")) {
            customsReceive.setFacilityType("1");//1:场地，2:手持
        } else {
            customsReceive.setFacilityType("2");
        }
        customsReceive.setSendStatus("0");
        customsReceive.setScanTime(scanTime);
        customsReceive.setOpTime(getStringDate(scanTime));
        customsReceive.setUuid(get32UUID());
        customsReceive.setOpCode(customsReceiveDbEngine.getOpCode());
        customsReceive.setWaybillNo(waybillNo);
        customsReceive.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        customsReceive.setOpFlag(getNetStatus());
        customsReceive.setWeight(weight);
        // With isInsert false the customs record is returned unsaved.
        if (isInsert) {
            customsReceiveDbEngine.insert(customsReceive);
        }
        return customsReceive;
    }

    /**
     * 海港接收
     * @param scanTime  扫描时间
     * @param waybillNo 扫描单号
     * @param weight      重量
     * @param carNo 车牌号码
     */
    public static SeaportReceive getSeaportReceive(Context context, long scanTime, String waybillNo, String weight, String carNo) {
        // With no logged-in user nothing is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        SeaportReceiveDbEngine seaportReceiveDbEngine = DbEngineUtils.getScanDbEngine(SeaportReceiveDbEngine.class);
        SeaportReceive receive = seaportReceiveDbEngine.getNewEntity();
        receive.setOrgCode(loginUser.getCompanyCode());
        receive.setUserCode(loginUser.getCode());
        receive.setUserName(loginUser.getRealName());
        receive.setScanRole(loginUser.getScanRole());
        receive.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        // sendStatus starts at "1" here, unlike the "0" used by most builders in this class.
        receive.setSendStatus("1");
        receive.setScanTime(scanTime);
        receive.setOpTime(getStringDate(scanTime));
        receive.setUuid(get32UUID());
        receive.setOpCode(seaportReceiveDbEngine.getOpCode());
        receive.setWaybillNo(waybillNo);
        receive.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // The vehicle number and weight are stored as given, and only one weight field is filled.
        receive.setCarNo(carNo);
        receive.setWeight(weight);
        // Always inserted on success; there is no insert flag.
        seaportReceiveDbEngine.insert(receive);
        return receive;
    }

    /**
     * 批量派件
     * @param scanTime  扫描时间
     * @param waybillNo 扫描单号
     */
    public static BitchDispatch getBitchDispatch(Context context, long scanTime, String bagNo, String waybillNo, String carNo) {
        // With no logged-in user nothing is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        BitchDispatchDbEngine bitchDispatchDbEngine = DbEngineUtils.getScanDbEngine(BitchDispatchDbEngine.class);
        BitchDispatch bitchDispatch = bitchDispatchDbEngine.getNewEntity();
        bitchDispatch.setOrgCode(loginUser.getCompanyCode());
        bitchDispatch.setUserCode(loginUser.getCode());
        bitchDispatch.setUserName(loginUser.getRealName());
        bitchDispatch.setScanRole(loginUser.getScanRole());
        bitchDispatch.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        // As with seaport receive, the batch dispatch record starts with sendStatus "1".
        bitchDispatch.setSendStatus("1");
        bitchDispatch.setScanTime(scanTime);
        bitchDispatch.setOpTime(getStringDate(scanTime));
        bitchDispatch.setUuid(get32UUID());
        bitchDispatch.setOpCode(bitchDispatchDbEngine.getOpCode());
        // The scanned number fills both waybillNo and bitchNo, the bag number goes to bagNos, and
        // no expType is derived for this kind.
        bitchDispatch.setWaybillNo(waybillNo);
        bitchDispatch.setCarNo(carNo);
        bitchDispatch.setBagNos(bagNo);
        bitchDispatch.setBitchNo(waybillNo);
        // bitchStatus starts at "0" for every record built here.
        bitchDispatch.setBitchStatus("0");
        // Always inserted on success.
        bitchDispatchDbEngine.insert(bitchDispatch);
        return bitchDispatch;
    }

    /**
     * Ebay 入库
     * @param scanTime  扫描时间
     * @param waybillNo 扫描单号
     * @param weight 重量
     * @param goodsType 货物类型
     * @param customCode 顾客订单号
     * @param empCode 员工号
     * @param empName 员工名字
     */
    public static EbayExpressReceive getEbayExpressReceive(Context context, String waybillNo, String goodsType, long scanTime, String weight, String customCode, String
            empCode, String empName) {
        // With no logged-in user null is returned and nothing is inserted.
        User user = getLoginUser();
        if(user == null){
            return null;
        }
        EbayExpressReceiveDbEngine ebayExpressReceiveDbEngine = DbEngineUtils.getScanDbEngine(EbayExpressReceiveDbEngine.class);
        EbayExpressReceive ebayExpressReceive = ebayExpressReceiveDbEngine.getNewEntity();
        ebayExpressReceive.setOrgCode(user.getCompanyCode());
        ebayExpressReceive.setUserCode(user.getCode());
        ebayExpressReceive.setUserName(user.getRealName());
        ebayExpressReceive.setScanRole(user.getScanRole());
        ebayExpressReceive.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        // Ebay records start with sendStatus "1".
        ebayExpressReceive.setSendStatus("1");
        ebayExpressReceive.setScanTime(scanTime);
        ebayExpressReceive.setOpTime(getStringDate(scanTime));
        // uploadTime is formatted from the same scanTime as opTime, so both strings are equal when
        // the record is built.
        ebayExpressReceive.setUploadTime(getStringDate(scanTime));
        ebayExpressReceive.setUuid(get32UUID());
        ebayExpressReceive.setOpCode(ebayExpressReceiveDbEngine.getOpCode());
        ebayExpressReceive.setWaybillNo(waybillNo);
        ebayExpressReceive.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // One weight argument fills both inputWeight and weight.
        ebayExpressReceive.setInputWeight(weight);
        ebayExpressReceive.setWeight(weight);
        ebayExpressReceive.setEmpCode(empCode);
        ebayExpressReceive.setEmpName(empName);
        ebayExpressReceive.setGoodsType(goodsType);
        ebayExpressReceive.setCustomCode(customCode);
        // Always inserted on success.
        ebayExpressReceiveDbEngine.insert(ebayExpressReceive);
        return ebayExpressReceive;
    }

    /**
     * Ebay 异常
     * @param scanTime 扫描时间
     * @param waybillNo 扫描单号
     * @param issueType 异常类型
     * @param issueDescription 异常详情
     */
    public static EbayExpressIssue getEbayExpressIssue(Context context, String waybillNo, long scanTime, String issueType, String issueDescription) {
        // With no logged-in user null is returned and nothing is inserted.
        User user = getLoginUser();
        if(user == null){
            return null;
        }
        EbayExpressIssueDbEngine ebayExpressIssueDbEngine = DbEngineUtils.getScanDbEngine(EbayExpressIssueDbEngine.class);
        EbayExpressIssue ebayExpressIssue = ebayExpressIssueDbEngine.getNewEntity();
        ebayExpressIssue.setOrgCode(user.getCompanyCode());
        ebayExpressIssue.setUserCode(user.getCode());
        ebayExpressIssue.setUserName(user.getRealName());
        ebayExpressIssue.setScanRole(user.getScanRole());
        ebayExpressIssue.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        ebayExpressIssue.setSendStatus("1");
        ebayExpressIssue.setScanTime(scanTime);
        ebayExpressIssue.setOpTime(getStringDate(scanTime));
        // As in getEbayExpressReceive, uploadTime equals opTime at creation because both come from
        // scanTime.
        ebayExpressIssue.setUploadTime(getStringDate(scanTime));
        ebayExpressIssue.setUuid(get32UUID());
        ebayExpressIssue.setOpCode(ebayExpressIssueDbEngine.getOpCode());
        ebayExpressIssue.setWaybillNo(waybillNo);
        ebayExpressIssue.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // The issue type and description are stored as given, without the feature list or refId
        // handling of getExpressIssue.
        ebayExpressIssue.setIssueType(issueType);
        ebayExpressIssue.setIssueDescription(issueDescription);
        // Always inserted on success.
        ebayExpressIssueDbEngine.insert(ebayExpressIssue);
        return ebayExpressIssue;
    }

    /**
     * Ebay 装包
     * @param scanTime  扫描时间
     * @param waybillNo 扫描单号
     * @param nextOrgCode 目的地机构代码
     * @param nextOrgName 目的地机构名字
     * @param containerNo 大包号
     */
    public static EbayBagSend getEbayBagSend(Context context, long scanTime, String waybillNo, String nextOrgCode, String nextOrgName, String containerNo) {
        // With no logged-in user null is returned and nothing is inserted.
        User user = getLoginUser();
        if(user == null){
            return null;
        }
        EbayBagSendDbEngine ebayBagSendDbEngine = DbEngineUtils.getScanDbEngine(EbayBagSendDbEngine.class);
        EbayBagSend ebayBagSend = ebayBagSendDbEngine.getNewEntity();
        ebayBagSend.setOrgCode(user.getCompanyCode());
        ebayBagSend.setUserCode(user.getCode());
        ebayBagSend.setUserName(user.getRealName());
        ebayBagSend.setScanRole(user.getScanRole());
        ebayBagSend.setClientProgramRole(ClientProgramRole.getClientProgramRole(user));
        ebayBagSend.setSendStatus("1");
        ebayBagSend.setScanTime(scanTime);
        ebayBagSend.setOpTime(getStringDate(scanTime));
        // uploadTime is again the formatted scanTime, identical to opTime.
        ebayBagSend.setUploadTime(getStringDate(scanTime));
        ebayBagSend.setUuid(get32UUID());
        ebayBagSend.setOpCode(ebayBagSendDbEngine.getOpCode());
        ebayBagSend.setWaybillNo(waybillNo);
        ebayBagSend.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        ebayBagSend.setNextOrgCode(nextOrgCode);
        ebayBagSend.setNextOrgName(nextOrgName);
        // containerNo holds the number of the larger bag this item goes into, as passed by the
        // caller.
        ebayBagSend.setContainerNo(containerNo);
        // Always inserted on success.
        ebayBagSendDbEngine.insert(ebayBagSend);
        return ebayBagSend;
    }

    /**
     * 底单加签拍照
     * @param scanTime  扫描时间
     * @param waybillNo 扫描单号
     */
    public static BottomSheetPhoto getBottomSheetPhoto(Context context, long scanTime, String waybillNo, String imageUrl, String imgType) {
        // With no logged-in user nothing is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        BottomSheetPhotoDbEngine scanDbEngine = DbEngineUtils.getScanDbEngine(BottomSheetPhotoDbEngine.class);
        BottomSheetPhoto bottomSheetPhoto = scanDbEngine.getNewEntity();
        bottomSheetPhoto.setOrgCode(loginUser.getCompanyCode());
        bottomSheetPhoto.setUserCode(loginUser.getCode());
        bottomSheetPhoto.setUserName(loginUser.getRealName());
        bottomSheetPhoto.setScanRole(loginUser.getScanRole());
        bottomSheetPhoto.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        bottomSheetPhoto.setSendStatus("0");
        bottomSheetPhoto.setScanTime(scanTime);
        bottomSheetPhoto.setOpTime(getStringDate(scanTime));
        bottomSheetPhoto.setUuid(get32UUID());
        bottomSheetPhoto.setOpCode(scanDbEngine.getOpCode());
        bottomSheetPhoto.setWaybillNo(waybillNo);
        bottomSheetPhoto.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        // The image type and the image address are stored as given; no check ties the type to the
        // address.
        bottomSheetPhoto.setImgType(imgType);
        bottomSheetPhoto.setImgUrl(imageUrl);
        // Always inserted on success, so each photo call adds one BottomSheetPhoto.
        scanDbEngine.insert(bottomSheetPhoto);
        return bottomSheetPhoto;
    }

    /**
     * 拦截记录单独入库
     */
    public static InterceptExpressRecord getInterceptRecord(long scanTime, String waybillNo, String mobile) {
        // This builder takes no Context and, apart from the user check, shares none of the scan
        // builders' role, status or op code fields.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        // The engine comes from getCommonDbEngine rather than getScanDbEngine, and the entity is
        // created with new instead of getNewEntity.
        InterceptExpressRecordDbEngine interceptExpressRecordDbEngine = DbEngineUtils.getCommonDbEngine(InterceptExpressRecordDbEngine.class);
        InterceptExpressRecord interceptExpressRecord = new InterceptExpressRecord();
        interceptExpressRecord.setOrgCode(loginUser.getCompanyCode());
        interceptExpressRecord.setOrgName(loginUser.getCompanyName());
        interceptExpressRecord.setUserCode(loginUser.getCode());
        interceptExpressRecord.setUserName(loginUser.getRealName());
        // The raw scanTime millisecond value is stored in time; no formatted opTime is produced
        // for this record.
        interceptExpressRecord.setTime(scanTime);
        interceptExpressRecord.setUuid(get32UUID());
        interceptExpressRecord.setWaybillNo(waybillNo);
        // The mobile number is kept in the remark field, since the record has no separate mobile
        // field set here.
        interceptExpressRecord.setRemark(mobile);
        // Written through replace rather than insert, unlike the scan builders above.
        interceptExpressRecordDbEngine.replace(interceptExpressRecord);

        return interceptExpressRecord;
    }

    /**
     * 承包派件
     * @param scanTime        扫描时间
     * @param waybillNo       扫描单号
     * @param empCode         工号
     * @param frequencyNo     批次号
     * @param agentStationType 落地配网点类型
     * @param agentStationCode  落地配网点编号
     * @param agentStationBizCode      落地配网点商家编码
     * @param agentStationDeliveryFlag  落地配网点送检标志
     * @param replaceOp       代操作人
     * @param deliveryTpey    配送类型
     * @param replaceDeliveryCode  代配送网点
     */
    public static StageJoin getStageJoin(Context context, String waybillNo, long scanTime, String empCode, String empName, String frequencyNo,
                                         String agentStationType, String agentStationCode, String agentStationBizCode, String agentStationDeliveryFlag,
                                         String replaceOp, String deliveryTpey, String replaceDeliveryCode) {

        // With no logged-in user nothing is built and null is returned.
        User loginUser = getLoginUser();
        if (loginUser == null) {
            return null;
        }
        // The entity is created directly with new, without any engine, so no getOpCode or insert
        // is available, and the method never stores the record.
        StageJoin stageJoin = new StageJoin();
        stageJoin.setOrgCode(loginUser.getCompanyCode());
        stageJoin.setUserCode(loginUser.getCode());
        stageJoin.setUserName(loginUser.getRealName());
        stageJoin.setScanRole(loginUser.getScanRole());
        stageJoin.setClientProgramRole(ClientProgramRole.getClientProgramRole(loginUser));
        // sendStatus starts at "1", as in the seaport and Ebay builders.
        stageJoin.setSendStatus("1");
        stageJoin.setScanTime(scanTime);
        stageJoin.setOpTime(getStringDate(scanTime));
        stageJoin.setUuid(get32UUID());
        // The op code is the literal "720" rather than a value read from an engine, so changing it
        // means editing this line.
        stageJoin.setOpCode("720");
        stageJoin.setWaybillNo(waybillNo);
        stageJoin.setExpType(ScanRuleManager.getInstance().getExTypeFromCode(waybillNo));
        stageJoin.setEmpCode(empCode);
        stageJoin.setEmpName(empName);
        // deliveryTpey and replaceDeliveryCode are written only when non-empty, matching the full
        // getExpressDispatch overload.
        if (!TextUtils.isEmpty(deliveryTpey)) {
            stageJoin.setDeliveryTpey(deliveryTpey);
        }
        if (!TextUtils.isEmpty(replaceDeliveryCode)) {
            stageJoin.setReplaceDeliveryCode(replaceDeliveryCode);
        }
        // The batch number, replacement operator and the four agent station fields are stored
        // unconditionally, including null values.
        stageJoin.setFrequencyNo(frequencyNo);
        stageJoin.setReplaceOp(replaceOp);
        stageJoin.setAgentStationType(agentStationType);
        stageJoin.setAgentStationCode(agentStationCode);
        stageJoin.setAgentStationBizCode(agentStationBizCode);
        stageJoin.setAgentStationDeliveryFlag(agentStationDeliveryFlag);
        // Returned unsaved; persisting the StageJoin is left entirely to the caller.
        return stageJoin;
    }

    /**
     * 长整型时间戳转成日期字符串
     */
    public static String getStringDate(long timeStamp) {
        // Every opTime and uploadTime in this class goes through this method, so one change to the
        // date format here affects all record types.
        return CommonTimeUtils.getStringDate(timeStamp);
    }

    /**
     * 获取用于记录的用户数据
     */
    public static User getLoginUser() {
        // The builders treat a null result from here as no logged-in user and stop before building
        // anything.
        return LoginUserManager.getInstance().getUser();
    }

    /**
     * 获取一个没有-的32uuid
     */
    public static String get32UUID() {
        // A random UUID's text form is 36 characters in 8-4-4-4-12 groups separated by hyphens.
        // Removing the four hyphens leaves 32 hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 根据网络情况返回 "1":在线入库 "2":离线入库
     *
     * @return "1" or "2"
     */
    public static String getNetStatus() {
        // Only a device status of 0 maps to "2". Any other value, whether 1 or another non-zero
        // code, maps to "1".
        return DeviceUtils.getNetStatus(AppBaseWrapper.getApplication()) == 0 ? "2" : "1";
    }
}
