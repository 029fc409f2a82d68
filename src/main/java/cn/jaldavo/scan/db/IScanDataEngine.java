/*
 * Declares a generic storage contract for scan records of entity type T, plus shared constants for
 * upload status and operation codes. Callers store records, query them by waybill, org, user and
 * time window, then pull a batch with getCanLoadData for upload. After the upload attempt, they
 * mark the batch with updateScanDataStatusAndLoadTime, optionally passing per-record
 * ErrorUploadData. getReqScanData supplies the request header that wraps a batch, and
 * deleteHistory prunes rows before a day-start timestamp.
 */
package cn.jaldavo.scan.db;

import java.util.List;
import java.util.Map;

public interface IScanDataEngine<T> {

    /**
     * Upload status is stored as a string, not a number. The getNoUploadCount doc treats STATUS_NO
     * and STATUS_ERROR together as not yet uploaded.
     */
    String STATUS_NO = "0";
    String STATUS_YES = "1";
    String STATUS_ERROR = "2";

    /**
     * Operation codes are compared as strings. Most are numeric, but some, such as the dispatch,
     * eBay and port codes below, are letter codes, so they cannot be parsed as integers.
     */
    String OP_CODE_EXPRESS_SEND = "210";
    String OP_CODE_EXPRESS_TRANSFER = "215";
    String OP_CODE_BAG_SEND = "220";
    String OP_CODE_BAG_PACK = "221";
    String OP_CODE_CAR_LEAD_SEAL = "230";//封车
    String OP_CODE_CAR_LOAD = "231";//装车
    String OP_CODE_CAR_SEND = "240";
    String OP_CODE_AIR_BAG_SEND = "310";
    String OP_CODE_AIR_BAG_HANDLE = "320";
    String OP_CODE_AIR_BAG_PACK = "321";
    String OP_CODE_AIR_BAG_ARRIVE = "330";
    String OP_CODE_RECEIVE_ORG_SITE = "120";//货物到达网点
    String OP_CODE_RECEIVE_ORG_SITE_BUSINESS = "110";//发货（揽件）
    String OP_CODE_STAGE_JOIN = "720";//分拨接货
    String OP_CODE_EXPRESS_ISSUE = "410";//问题件
    String OP_CODE_EXPRESS_RETURN = "411";//打回目的地
    String OP_CODE_EXPRESS_DISPATCH = "710";
    String OP_CODE_BITCH_DISPATCH = "p_c_p_j";
    String OP_CODE_CAR_ARRIVE = "510";//车辆到达
    String OP_CODE_CAR_UNLOAD = "511";//车辆卸货
    String OP_CODE_CAR_LOCK = "512";//车辆上锁
    String OP_CODE_CAR_UNLOCK = "513";//车辆解锁
    String OP_CODE_EXPRESS_ARRIVE = "520";//大件到达扫描
    String OP_CODE_DEPOT_IN = "440";//入库
    String OP_CODE_DEPOT_OUT = "450";//出库
    String OP_CODE_EXPRESS_SIGN_IN = "795";//签到（公共签到）
    String OP_CODE_STORE_SIGN_IN = "790";//移动站点签到
    String OP_CODE_CABINET_SIGN_IN = "889";//智能柜签到
    String OP_CODE_CABINET_RECEIVE = "887";//智能柜接件
    String OP_CODE_CABINET_DISPATCH = "888";//智能柜派件
    String OP_CODE_EBAY_EXPRESS_ISSUE = "ebay_issue";//eBay问题件
    String OP_CODE_EBAY_EXPRESS_RECEIVE = "ebay_receive";//eBay快件收件
    String OP_CODE_EBAY_BAG_SEND = "ebay_bag_send";//eBay发包
    String OP_CODE_CUSTOMS_RECEIVE = "q_g_l_j";//海关接件
    String OP_CODE_SEAPORT_RECEIVE = "k_a_l_j";//海运接件
    String OP_CODE_BOTTOM_SHEET_PHOTO = "000";//底单拍照
    int COUNT = 50;

    long insert(T entity);

    void insertDatas(List<T> data);

    void update(T entity);

    void deleteByKey(String uuid);

    /**
     * 单号查询
     *
     * @param waybill
     * @return
     */
    List<T> searchByWaybillNo(String waybill, String opCode);

    /**
     * Returns a page of matching rows: posStart and offset pick the window, and loadTime to
     * endTime bounds the time range. queryScanDataCount takes the same filters without waybill and
     * paging, so callers can compute page totals.
     */
    List<T> queryScanData(String orgCode, String userCode, String waybill, int posStart, int offset, long loadTime, long endTime);

    long queryScanDataCount(String orgCode, String userCode, long loadTime, long endTime);

    /**
     * The status argument expects one of the STATUS_ constants declared above.
     */
    long getCurrentStatusCount(String status);


    long getCurrentStatusCountByUserCodeAndTime(String status, String userCode, long start, long end);

    /**
     * 指定状态在时间段内的数量
     *
     * @param dayStart
     * @return
     */
    long getCurrentStatusCountByTime(String status, long start, long dayStart);

    /**
     * 0是未上传
     * 2是错误上传
     *
     * @return
     */
    long getNoUploadCount();

    long getNoUploadCountBeforeTime(long dayStart);

    long getCount();

    /**
     * Records the outcome of an upload attempt for a whole batch. The overload below also takes
     * ErrorUploadData entries so failed records can carry their error description.
     */
    void updateScanDataStatusAndLoadTime(List<T> data, String status);

    void updateScanDataStatusAndLoadTime(List<T> data, List<ErrorUploadData> errorUploadDatas, String status);

    /**
     * The loadCount argument sets how many rows in the given status are requested for one upload
     * batch.
     */
    List<T> getCanLoadData(String status, int loadCount);

    T getOneCanLoadData();

    T getFirstNoUploadEntry();

    void deleteAll();

    /**
     * 删除历史数据，避免造成数据库的垃圾数据
     *
     * @param dayStart
     */
    void deleteHistory(long dayStart);

    String getOpCode();

    String getOpDescription();

    List<T> getEntityByOpCodeAndNo(String reference, String waybillNo);

    /**
     * 查询同一单号，不同操作码的集合
     *
     * @param waybill
     * @return
     */
    Map<String, String> getScanDataInfo(String waybill);

    List<T> getNoLoadEntityByOpCodeAndNo(String opCode, String waybillNo);

    T load(String key);

    long getLoadErrorCount();

    long getLoadErrorCount(String opCode);

    /**
     * 查询是否存在
     *
     * @param waybillNo
     * @param opCode
     * @param time
     * @return
     */
    List<T> queryContains(String waybillNo, String opCode, long time);

    /**
     * Lets generic callers create a blank T without knowing the concrete entity class.
     */
    T getNewEntity();

    /**
     * 按单号查询未上传和上传失败的数据
     *
     * @param no
     * @return
     */
    List<T> searchNoAndErrorByWaybillNo(String no);

    /**
     * Same count as the no-argument getNoUploadCount, narrowed to one operation code.
     */
    long getNoUploadCount(String opCode);

    /**
     * 通过条件判断是否存在指定的数据
     *
     * @param waybillNo 单号
     * @param opCode    操作码
     * @param userCode  用户编码
     * @param clearTime 过滤标准时间戳
     * @return 是否包含指定条件的数据
     */
    boolean contains(String waybillNo, String opCode, String userCode, long clearTime);


    /**
     * 根据条件判断是否存在指定的数据
     *
     * @param waybillNo
     * @param opCode
     * @param userCode
     * @param startTime 毫秒 起点
     * @param endTime   毫秒 截至点
     * @return
     */
    boolean contains(String waybillNo, String opCode, String userCode, long startTime, long endTime);

    /**
     * 获取一个组件扫描header信息
     *
     * @return ReqScanData
     */
    ReqScanData getReqScanData();

    /**
     * 获取一个组件扫描header信息
     *
     * @return ReqScanData
     */
    ReqScanData getReqScanData(String orgCode, String userCode, String cspcode, long version);

    /**
     * 获取一个组件扫描header信息
     *
     * @return ReqScanData
     */
    ReqScanData getReqScanData(String orgCode, String userCode, String cspcode, long version, boolean isChange);

    String getUploadDescription(String key, T entity);
}
