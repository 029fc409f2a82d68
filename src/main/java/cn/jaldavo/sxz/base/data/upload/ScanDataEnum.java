/*
 * Registry of scan operation types. Each constant ties an operation code to the database engine
 * class that stores its records, a flag saying whether automatic upload covers it, and a readable
 * table label. UploadScanDataEngine.execute walks values() in declaration order and keeps the
 * entries whose auto flag is true. For each kept entry, it asks getScanDataEngine for the matching
 * engine instance from ScanDbManager. Codes are strings and are not all numeric, as "q_g_l_j" and
 * "ebay_receive" show.
 */
package cn.jaldavo.sxz.base.data.upload;

import android.content.Context;

import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.scan.db.ScanDbManager;
import cn.jaldavo.scan.db.engine.AirBagArriveDbEngine;
import cn.jaldavo.scan.db.engine.AirBagHandleDbEngine;
import cn.jaldavo.scan.db.engine.AirBagPackDbEngine;
import cn.jaldavo.scan.db.engine.AirBagSendDbEngine;
import cn.jaldavo.scan.db.engine.BagPackDbEngine;
import cn.jaldavo.scan.db.engine.BagSendDbEngine;
import cn.jaldavo.scan.db.engine.BottomSheetPhotoDbEngine;
import cn.jaldavo.scan.db.engine.CabinetDispatchDbEngine;
import cn.jaldavo.scan.db.engine.CabinetReceiveDbEngine;
import cn.jaldavo.scan.db.engine.CabinetSignInDbEngine;
import cn.jaldavo.scan.db.engine.CarArriveDbEngine;
import cn.jaldavo.scan.db.engine.CarLeadSealDbEngine;
import cn.jaldavo.scan.db.engine.CarLoadDbEngine;
import cn.jaldavo.scan.db.engine.CarLockDbEngine;
import cn.jaldavo.scan.db.engine.CarSendDbEngine;
import cn.jaldavo.scan.db.engine.CarUnloadDbEngine;
import cn.jaldavo.scan.db.engine.CarUnlockDbEngine;
import cn.jaldavo.scan.db.engine.CustomsReceiveDbEngine;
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

public enum ScanDataEnum {

    /**
     * Two entries share ExpressReceiveDbEngine: "110" has auto false and "120" has auto true.
     * Automatic upload therefore reaches the receive table only through the "120" entry, while
     * UploadScanDataEngine labels its broadcasts for that engine with "110".
     */
    RECEIVE_ORG_SITE_BUSINESS("110", ExpressReceiveDbEngine.class, false, "收件表"),
    RECEIVE_ORG_SITE("120", ExpressReceiveDbEngine.class, true, "收件表"),

    EXPRESS_SEND("210", ExpressSendDbEngine.class, true, "发件表"),

    EXPRESS_ARRIVE("520", ExpressArriveDbEngine.class, true, "到件表"),

    EXPRESS_DISPATCH("710", ExpressDispatchDbEngine.class, true, "派件表"),

    EXPRESS_TRANSTER("215", ExpressTransferDbEngine.class, true, "转邮表"),

    EXPRESS_ISSUE("410", ExpressIssueDbEngine.class, true, "问题件表"),

    EXPRESS_RETURN("411", ExpressReturnDbEngine.class, true, "退回件表"),

    EXPRESS_SIGN_IN("795", ExpressSignInDbEngine.class, true, "签收表"),

    BAG_PACK("221", BagPackDbEngine.class, true, "装包表"),

    BAG_SEND("220", BagSendDbEngine.class, true, "发包表"),

    CAR_LOAD("231", CarLoadDbEngine.class, true, "装车表"),

    CAR_UNLOAD("511", CarUnloadDbEngine.class, true, "卸车表"),

    CAR_LOCK("512", CarLockDbEngine.class, true, "锁车表"),

    CAR_UNLOCK("513", CarUnlockDbEngine.class, true, "解锁表"),

    CAR_LEAD_SEAL("230", CarLeadSealDbEngine.class, true, "铅封表"),

    CAR_SEND("240", CarSendDbEngine.class, true, "发车表"),

    CAR_ARRIVE("510", CarArriveDbEngine.class, true, "到车表"),

    AIR_BAG_ARRIVE("330", AirBagArriveDbEngine.class, true, "航空到包表"),

    AIR_BAG_SEND("310", AirBagSendDbEngine.class, true, "航空发包表"),

    AIR_BAG_PACK("321", AirBagPackDbEngine.class, true, "航空装包表"),

    AIR_BAG_HANDLE("320", AirBagHandleDbEngine.class, true, "航空包操作表"),

    CABINET_DISPATCH("888", CabinetDispatchDbEngine.class, true, "派件入柜表"),

    CABINET_RECEIVE("887", CabinetReceiveDbEngine.class, true, "代取快递表"),

    CABINET_SIGN_IN("889", CabinetSignInDbEngine.class, true, "客户签收表"),

    STORE_SIGN_IN("790", StoreSignInDbEngine.class, true, "门店代收表"),

    CUSTOMS_RECEIVE("q_g_l_j", CustomsReceiveDbEngine.class, true, "清关揽件表"),

    /**
     * Code "000" is an ordinary string code, and this entry is included in automatic upload.
     */
    BOTTOM_SHEET_PHOTO("000", BottomSheetPhotoDbEngine.class, true, "底单拍照表"),

    /**
     * This entry and the three Ebay entries below have auto set to false, so
     * UploadScanDataEngine.execute never selects them.
     */
    SEAPORT_RECEIVE("k_a_l_j", SeaportReceiveDbEngine.class, false, "口岸揽件表"),

    //Ebay收件
    EBAY_EXPRESS_RECEIVE("ebay_receive", EbayExpressReceiveDbEngine.class, false, "Ebay收件表"),
    //Ebay问题件
    EBAY_EXPRESS_ISSUE("ebay_issue", EbayExpressIssueDbEngine.class, false, "Ebay问题件表"),

    EBAY_BAG_SEND("ebay_bag_send", EbayBagSendDbEngine.class, false, "Ebay袋的发件表"),

    /**
     * The lone semicolon ends the constant list so that fields and methods can follow, and new
     * constants go above it.
     */
    ;


    /**
     * Every constant has a distinct code, but engine classes can repeat, as the two receive
     * entries show.
     */
    private String opCode;
    /**
     * Raw Class used as the lookup key for ScanDbManager.getDbEngine.
     */
    private Class clazz;
    /**
     * When true, UploadScanDataEngine.execute considers this table for automatic upload.
     */
    private boolean auto;
    /**
     * Readable label that the upload logic in UploadScanDataEngine does not read.
     */
    private String tableName;

    /**
     * Each constant's four arguments land here in order: code, engine class, auto flag, label.
     */
    ScanDataEnum(String opCode, Class clazz, boolean auto, String tableName) {
        this.opCode = opCode;
        this.clazz = clazz;
        this.auto = auto;
        this.tableName = tableName;
    }

    public String getOpCode() {
        return opCode;
    }

    public Class getClazz() {
        return clazz;
    }

    public boolean isAuto() {
        return auto;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Looks the engine up on every call through ScanDbManager, keyed by class. Both receive
     * entries therefore resolve through the same engine class.
     */
    public IScanDataEngine getScanDataEngine(Context context) {
        return ScanDbManager.getInstance(context).getDbEngine(clazz);
    }
}
