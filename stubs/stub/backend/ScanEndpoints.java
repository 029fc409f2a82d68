/*
 * Stand-in backend endpoints of the scan screens: the trail batch upload of scans, the
 * epidemic delivery check of receive/delivery scans, the send-car next stations, the sign persons
 * the receive customers and the eBay batch loading (bags scanned into a batch, batch finished,
 * batch signed) and the smart scan's check of a scanned waybill; the customs receive upload, the
 * shop sign's SMS price and SMS by scan type, the collect points of an org and the stage upload;
 * the image store (its credentials through the link gateway, the objects put); the checks of a
 * scanned waybill (latest status, freight collect, phones, intercepts, problem limits), bottom
 * bills, sensitive signer names and the sign persons' link and batch delete.
 * State is kept in the backend's state map; tests put what the server would hold there (blocked
 * waybills, stations of a shipment, customers and collect points of an org).
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ScanEndpoints {
    /** Records uploaded through trail/batchUpload, as sent. */
    public static final String TRAIL_UPLOADED = "scan.trailUploaded";
    /** Waybill numbers the trail upload refuses ("运单号不存在"). */
    public static final String TRAIL_REFUSED = "scan.trailRefused";
    /** Waybill number -> comment, for waybills out of delivery (epidemic check). */
    public static final String OUT_OF_DELIVERY = "scan.outOfDelivery";
    /** Shipment number -> next stations [{code,name}]. */
    public static final String LOADING_SENDERS = "scan.loadingSenders";
    /** Org code -> customers. */
    public static final String CUSTOMERS = "scan.customers";
    /** Sign persons [{id,name,code}]. */
    public static final String SIGN_PERSONS = "scan.signPersons";

    /** Waybill number -> its smart-scan result ({title, traces, userInfo, actionData}). */
    public static final String SMART_SCAN_RESULTS = "scan.smartScanResults";

    /** eBay bag records accepted ({batchId, containerNo, vehicleId, ...}). */
    public static final String EBAY_BAGS = "scan.ebayBags";
    /** eBay bag numbers the server refuses ("包号不存在"). */
    public static final String EBAY_REFUSED = "scan.ebayRefused";
    /** Batch ids whose loading was finished. */
    public static final String EBAY_FINISHED = "scan.ebayFinished";
    /** Batch ids signed off. */
    public static final String EBAY_SIGNED = "scan.ebaySigned";

    /** Customs receive records uploaded through the link gateway, as sent. */
    public static final String CUSTOMS_UPLOADED = "scan.customsUploaded";
    /** SMS sent by scan type ({scanType, mobile, number, templateParameter}). */
    public static final String SMS_BY_SCAN_TYPE = "scan.smsByScanType";
    /** Org code -> collect points (StagePoint fields). */
    public static final String AGENT_STATIONS = "scan.agentStations";
    /** Stage (batch handover) records uploaded, as sent. */
    public static final String STAGE_UPLOADED = "scan.stageUploaded";

    /** Temporary OSS credentials issued (security token -> {accessKey, expiration}). */
    public static final String OSS_TOKENS = "scan.ossTokens";
    /** Objects put into the image store (object key -> {bucket, key, size, metadata}). */
    public static final String OSS_OBJECTS = "scan.ossObjects";
    /** The bucket of the image store that the stand-in serves. */
    public static final String OSS_BUCKET = "sxz-image";

    /** Waybill number -> freight-collect amount (waybills whose freight the receiver pays). */
    public static final String FREIGHT_COLLECT = "scan.freightCollect";
    /** Waybill number -> receiver phone recognised on the parcel and uploaded. */
    public static final String PHONES = "scan.phones";
    /** Delivery-area (three-code) corrections uploaded, as sent. */
    public static final String ADDRESS_RECTIFIED = "scan.addressRectified";
    /** Words a signer's name must not hold. */
    public static final String SENSITIVE_WORDS = "scan.sensitiveWords";
    /** Company code -> problem-scan limits {dayLimit, monthLimit}. */
    public static final String ISSUE_LIMITS = "scan.issueLimits";

    /** The names of the scan operations, by op code, as the latest status of a waybill shows them. */
    private static final Map<String, String> OP_NAMES = new java.util.HashMap<>();

    static {
        String[][] names = {{"110", "收件"}, {"120", "收件"}, {"q_g_l_j", "清关揽件"}, {"210", "发件"},
                {"215", "转邮"}, {"220", "发包"}, {"221", "装包"}, {"231", "装车"}, {"520", "到件"},
                {"710", "派件"}, {"720", "驿站交接"}, {"410", "问题件"}, {"411", "退回件"}, {"795", "签收"}};
        for (String[] name : names) {
            OP_NAMES.put(name[0], name[1]);
        }
    }

    private ScanEndpoints() {
    }

    public static void register(StubBackend b) {
        b.register("trail/batchUpload", r -> {
            JSONObject data = JSON.parseObject(r.body);
            JSONArray records = data == null ? null : data.getJSONArray("records");
            Set<String> refused = b.state(TRAIL_REFUSED, ConcurrentHashMap::newKeySet);
            List<JSONObject> uploaded = b.state(TRAIL_UPLOADED, CopyOnWriteArrayList::new);
            JSONArray errors = new JSONArray();
            for (int i = 0; records != null && i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (refused.contains(record.getString("waybillNo"))) {
                    JSONObject error = new JSONObject();
                    error.put("uuid", record.getString("uuid"));
                    error.put("waybillNo", record.getString("waybillNo"));
                    error.put("opCode", record.getString("opCode"));
                    error.put("errorDescription", "运单号不存在");
                    errors.add(error);
                } else {
                    uploaded.add(record);
                }
            }
            return StubBackend.ok(errors);
        });

        b.register("app-service/pestilence/checkCanDelivery", r -> {
            String billCode = r.json().getString("billCode");
            Map<String, String> blocked = b.state(OUT_OF_DELIVERY, ConcurrentHashMap::new);
            JSONObject answer = new JSONObject();
            if (billCode != null && blocked.containsKey(billCode)) {
                answer.put("outOfDelivery", "true");
                answer.put("comment", blocked.get(billCode));
            } else {
                answer.put("outOfDelivery", "false");
            }
            return StubBackend.ok(answer);
        });

        b.register("face-sxz/scan/loadingSender", r -> {
            Map<String, JSONArray> senders = b.state(LOADING_SENDERS, ConcurrentHashMap::new);
            String shipmentNo = r.query.get("shipmentNo");
            if (shipmentNo == null || !senders.containsKey(shipmentNo)) {
                return StubBackend.fail("001", "未查询到车签号");
            }
            return StubBackend.ok(senders.get(shipmentNo));
        });

        b.register("face-sxz/customer/realname", r -> {
            Map<String, JSONArray> customers = b.state(CUSTOMERS, ConcurrentHashMap::new);
            return StubBackend.ok(customers.getOrDefault(String.valueOf(r.query.get("orgCode")), new JSONArray()));
        });

        AtomicLong ids = b.state("scan.signPersonIds", () -> new AtomicLong(1));
        b.register("face-sxz/signature/get", r -> StubBackend.ok(signPersons(b)));
        b.register("face-sxz/signature/add", r -> {
            String name = r.query.get("name");
            if (name == null || name.isEmpty()) {
                return StubBackend.fail("001", "签收人不能为空");
            }
            JSONObject person = new JSONObject();
            person.put("id", String.valueOf(ids.getAndIncrement()));
            person.put("name", name);
            person.put("code", r.query.get("code"));
            signPersons(b).add(person);
            return StubBackend.ok(null);
        });
        b.register("face-sxz/signature/update", r -> {
            for (JSONObject person : signPersons(b)) {
                if (person.getString("id").equals(r.query.get("id"))) {
                    person.put("name", r.query.get("name"));
                    person.put("code", r.query.get("code"));
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("001", "签收人不存在");
        });
        b.register("face-sxz/signature/delete", r -> {
            boolean removed = signPersons(b).removeIf(p -> p.getString("id").equals(r.query.get("id")));
            return removed ? StubBackend.ok(null) : StubBackend.fail("001", "签收人不存在");
        });
        b.register("app-service/signature/V3/get", r -> {
            JSONObject answer = new JSONObject();
            answer.put("homeSignature", signPersons(b));
            answer.put("exceptionSignature", new JSONArray());
            return StubBackend.ok(answer);
        });

        b.register("app-service/complexScan/aggregation", r -> {
            Map<String, JSONObject> results = b.state(SMART_SCAN_RESULTS, ConcurrentHashMap::new);
            JSONObject found = results.get(r.json().getString("waybillNo"));
            JSONArray infos = new JSONArray();
            if (found != null) {
                infos.add(found);
            }
            JSONObject answer = new JSONObject();
            answer.put("scanOrderInfos", infos);
            return StubBackend.ok(answer);
        });

        registerEbay(b);
        registerShopAndStage(b);
        registerImageStore(b);
        registerWaybillChecks(b);
    }

    /** Every scan record the backend received, in the order received. */
    private static List<JSONObject> receivedScans(StubBackend b) {
        List<JSONObject> all = new java.util.ArrayList<>();
        for (String name : new String[]{TRAIL_UPLOADED, FoundationsEndpoints.UPLOADED, CUSTOMS_UPLOADED, STAGE_UPLOADED}) {
            all.addAll(b.state(name, CopyOnWriteArrayList<JSONObject>::new));
        }
        return all;
    }

    /** The waybill numbers of a request: a JSON array, or the listed field of a JSON object. */
    private static List<String> waybillNos(StubBackend.Request r, String field) {
        Object body = JSON.parse(r.body);
        JSONArray nos = body instanceof JSONArray ? (JSONArray) body
                : body instanceof JSONObject ? ((JSONObject) body).getJSONArray(field) : null;
        return nos == null ? new java.util.ArrayList<>() : nos.toJavaList(String.class);
    }

    private static void registerWaybillChecks(StubBackend b) {
        // The latest scan the backend received for the waybill, by scan time, named by its operation.
        b.register("face-sxz/billCode/chkLatestStatus", r -> {
            String billCode = r.json().getString("billCode");
            JSONObject latest = null;
            for (JSONObject scan : receivedScans(b)) {
                if (String.valueOf(billCode).equals(scan.getString("waybillNo"))
                        && (latest == null || scan.getLongValue("scanTime") >= latest.getLongValue("scanTime"))) {
                    latest = scan;
                }
            }
            JSONObject status = new JSONObject();
            status.put("billCode", billCode);
            status.put("latestBillState", latest == null ? "" : OP_NAMES.getOrDefault(latest.getString("opCode"), latest.getString("opCode")));
            return StubBackend.ok(status);
        });
        b.register("face-jn/freight/collect/codes", r -> {
            Map<String, String> amounts = b.state(FREIGHT_COLLECT, ConcurrentHashMap::new);
            JSONArray data = new JSONArray();
            for (String billCode : String.valueOf(r.query.get("BillCode")).split(",")) {
                if (amounts.containsKey(billCode.trim())) {
                    JSONObject one = new JSONObject();
                    one.put("BillCode", billCode.trim());
                    one.put("Amount", amounts.get(billCode.trim()));
                    data.add(one);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("Status", true);
            answer.put("StatusCode", "200");
            answer.put("RecordCount", String.valueOf(data.size()));
            answer.put("Data", data);
            return StubBackend.ok(answer);
        });
        // A phone uploaded for the waybill, else the receiver's phone of its delivery info.
        b.register("sto-security-mobile/ocr/uploadPhone", r -> {
            JSONArray infos = r.json().getJSONArray("mobileInfo");
            if (infos == null || infos.isEmpty()) {
                return StubBackend.fail("001", "无手机号");
            }
            Map<String, String> phones = b.state(PHONES, ConcurrentHashMap::new);
            for (int i = 0; i < infos.size(); i++) {
                phones.put(infos.getJSONObject(i).getString("waybillNo"), infos.getJSONObject(i).getString("phone"));
            }
            return StubBackend.ok(String.valueOf(infos.size()));
        });
        b.register("face-sxz/switch/getByMailNo/batch", r -> {
            Map<String, String> phones = b.state(PHONES, ConcurrentHashMap::new);
            JSONObject found = new JSONObject();
            for (String mailNo : waybillNos(r, "mailNos")) {
                JSONObject delivery = QueryEndpoints.deliveries(b).get(mailNo);
                String phone = phones.containsKey(mailNo) ? phones.get(mailNo) : delivery == null ? null : delivery.getString("receiverMobile");
                if (phone != null) {
                    found.put(mailNo, phone);
                }
            }
            return StubBackend.ok(found);
        });
        b.register("face-common/deliveryArea/addressRectify/add", r -> {
            JSONObject correction = r.json();
            if (correction.getString("billCode") == null || correction.getString("deliveryThirdCode") == null) {
                return StubBackend.fail("001", "运单号或段码为空");
            }
            correction.put("createTime", StubBackend.now());
            b.state(ADDRESS_RECTIFIED, CopyOnWriteArrayList<JSONObject>::new).add(correction);
            return StubBackend.ok(correction.getString("billCode"));
        });
        // The smart-scan result of the waybill, as the aggregation keeps it.
        b.register("face-sxz/scan/order_info", r -> {
            JSONObject found = b.state(SMART_SCAN_RESULTS, ConcurrentHashMap<String, JSONObject>::new).get(String.valueOf(r.json().getString("waybillNo")));
            JSONArray results = new JSONArray();
            if (found != null) {
                results.add(found);
            }
            return StubBackend.ok(results);
        });
        // "0" when the signer's name holds a sensitive word, "1" when it is clean.
        b.register("face-sxz/signature/verify", r -> {
            String name = String.valueOf(r.query.get("name"));
            boolean sensitive = false;
            for (String word : b.state(SENSITIVE_WORDS, ConcurrentHashMap::<String>newKeySet)) {
                sensitive |= name.contains(word);
            }
            JSONObject answer = new JSONObject();
            answer.put("sensitiveWord", sensitive ? "0" : "1");
            return StubBackend.ok(answer);
        });
        // The online intercept check of a batch: "common" intervenes when any waybill is intercepted.
        b.register("face-sxz/order/intercept/checkBillsBatchNew", r -> {
            Set<String> intercepted = b.state(FoundationsEndpoints.INTERCEPTED, ConcurrentHashMap::newKeySet);
            JSONObject answer = new JSONObject();
            StringBuilder desc = new StringBuilder();
            for (String billNo : waybillNos(r, "billNos")) {
                JSONObject one = new JSONObject();
                one.put("hasIntervene", intercepted.contains(billNo));
                one.put("desc", intercepted.contains(billNo) ? "该运单已被拦截" : "");
                answer.put(billNo, one);
                if (intercepted.contains(billNo)) {
                    desc.append(desc.length() == 0 ? "" : "，").append(billNo);
                }
            }
            JSONObject common = new JSONObject();
            common.put("hasIntervene", desc.length() > 0);
            common.put("desc", desc.length() > 0 ? "运单" + desc + "已被拦截" : "");
            answer.put("common", common);
            return StubBackend.ok(answer);
        });
        // The company's problem-scan limits against the problem scans it uploaded today and this month.
        b.register("face-app/delivery/issue/notice/query", r -> {
            String companyCode = r.query.get("companyCode");
            JSONObject answer = new JSONObject();
            answer.put("companyCode", companyCode);
            JSONObject limits = b.state(ISSUE_LIMITS, ConcurrentHashMap<String, JSONObject>::new).get(String.valueOf(companyCode));
            if (limits == null) {
                answer.put("isUpload", true);
                answer.put("isNotice", false);
                return StubBackend.ok(answer);
            }
            String today = StubBackend.now().substring(0, 10);
            int day = 0;
            int month = 0;
            for (JSONObject scan : receivedScans(b)) {
                String opTime = String.valueOf(scan.getString("opTime"));
                if ("410".equals(scan.getString("opCode")) && String.valueOf(companyCode).equals(scan.getString("orgCode"))) {
                    day += opTime.startsWith(today) ? 1 : 0;
                    month += opTime.startsWith(today.substring(0, 7)) ? 1 : 0;
                }
            }
            int dayLeft = Math.max(0, limits.getIntValue("dayLimit") - day);
            int monthLeft = Math.max(0, limits.getIntValue("monthLimit") - month);
            answer.put("dayLimit", limits.getIntValue("dayLimit"));
            answer.put("monthLimit", limits.getIntValue("monthLimit"));
            answer.put("dayLeft", dayLeft);
            answer.put("monthLeft", monthLeft);
            answer.put("isUpload", dayLeft > 0 && monthLeft > 0);
            answer.put("isNotice", true);
            answer.put("notice", dayLeft > 0 && monthLeft > 0
                    ? String.format("今日还可上传问题件%d单，本月还可上传%d单", dayLeft, monthLeft)
                    : "问题件上传已达上限，暂不能上传");
            return StubBackend.ok(answer);
        });
        b.register("face-sxz/bottomBill/add", r -> {
            JSONArray bills = r.json().getJSONArray("list");
            if (bills == null || bills.isEmpty()) {
                return StubBackend.fail("001", "底单不能为空");
            }
            JSONObject owner = LoginEndpoints.currentUser(b, r);
            for (int i = 0; i < bills.size(); i++) {
                JSONObject sheet = bills.getJSONObject(i);
                sheet.put("createTime", StubBackend.now());
                if (owner != null) {
                    sheet.put("siteCode", owner.getString("companyCode"));
                    sheet.put("employeeCode", owner.getString("code"));
                    sheet.put("signName", owner.getString("realName"));
                }
                QueryEndpoints.sheets(b).add(sheet);
            }
            return StubBackend.ok(null);
        });
        // Sign persons: a history signer linked as a door ("1") or collection point ("2") signer,
        // and several deleted at once.
        b.register("app-service/signature/V2/linkedHistory", r -> {
            JSONObject request = r.json();
            for (JSONObject person : signPersons(b)) {
                if (String.valueOf(person.getString("id")).equals(request.getString("id"))) {
                    person.put("addressType", request.getString("addressType"));
                    if (request.getString("homeTag") != null) {
                        person.put("homeTag", request.getString("homeTag"));
                    }
                    return StubBackend.ok(null);
                }
            }
            return StubBackend.fail("001", "签收人不存在");
        });
        b.register("app-service/signature/V3/batch/delete", r -> {
            List<String> ids = waybillNos(r, "ids");
            if (ids.isEmpty()) {
                return StubBackend.fail("001", "请选择签收人");
            }
            signPersons(b).removeIf(p -> ids.contains(p.getString("id")));
            return StubBackend.ok(null);
        });
    }

    /**
     * The image store: the link operation hands out temporary credentials with the stand-in as the
     * OSS endpoint; a PUT of an object (path style: bucket/key, as the OSS SDK sends it to an IP
     * endpoint) carrying an issued, unexpired security token is stored; any other is refused (the
     * backend answers an error status).
     */
    private static void registerImageStore(StubBackend b) {
        FoundationsEndpoints.registerLink(b, "SXZ_IMAGE_UPLOAD_OSS_TOKEN", r -> {
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            JSONObject info = new JSONObject();
            info.put("endpoint", b.baseUrl());
            info.put("accessKey", "STS." + token.substring(0, 16));
            info.put("accessKeySecret", token.substring(16));
            info.put("securityToken", token);
            info.put("expiration", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() + 3600_000L)));
            info.put("bucketName", OSS_BUCKET);
            info.put("filePath", "images/");
            b.state(OSS_TOKENS, ConcurrentHashMap<String, JSONObject>::new).put(token, info);
            return FoundationsEndpoints.link(true, null, info);
        });
        b.register(OSS_BUCKET + "/*", r -> {
            JSONObject token = b.state(OSS_TOKENS, ConcurrentHashMap<String, JSONObject>::new).get(String.valueOf(r.headers.get("x-oss-security-token")));
            if (!"PUT".equals(r.method) || token == null || StubBackend.now().compareTo(token.getString("expiration")) > 0) {
                throw new SecurityException("AccessDenied: 凭证无效");
            }
            JSONObject object = new JSONObject();
            object.put("bucket", OSS_BUCKET);
            object.put("key", r.path.substring(OSS_BUCKET.length() + 1));
            object.put("size", r.raw.length);
            JSONObject metadata = new JSONObject();
            r.headers.forEach((name, value) -> {
                if (name.toLowerCase().startsWith("x-oss-meta-")) {
                    metadata.put(name.toLowerCase(), value);
                }
            });
            object.put("metadata", metadata);
            b.state(OSS_OBJECTS, ConcurrentHashMap<String, JSONObject>::new).put(object.getString("key"), object);
            return "";
        });
    }

    private static void registerShopAndStage(StubBackend b) {
        FoundationsEndpoints.registerLink(b, "SXZ_CUSTOMS_DATA_UPLOAD", r -> {
            JSONArray records = content(r).getJSONArray("records");
            List<JSONObject> uploaded = b.state(CUSTOMS_UPLOADED, CopyOnWriteArrayList::new);
            for (int i = 0; records != null && i < records.size(); i++) {
                uploaded.add(records.getJSONObject(i));
            }
            return FoundationsEndpoints.link(true, null, new JSONArray());
        });

        // The price of one SMS: the lowest single price of the SMS packages on sale.
        b.register("face-sxz/sms/univalence", r -> {
            JSONObject price = new JSONObject();
            for (JSONObject item : new java.util.ArrayList<>(QueryEndpoints.prices(b))) {
                String single = item.getString("singlePrice");
                if (single != null && (price.getString("msgUnivalence") == null
                        || new java.math.BigDecimal(single).compareTo(price.getBigDecimal("msgUnivalence")) < 0)) {
                    price.put("msgUnivalence", single);
                }
            }
            return StubBackend.ok(price);
        });
        b.register("face-sxz/sms/send/byScanType", r -> {
            JSONObject request = r.json();
            JSONArray detail = request.getJSONArray("detail");
            if (detail == null || detail.isEmpty()) {
                return StubBackend.fail("001", "无发送数据");
            }
            java.util.concurrent.atomic.AtomicInteger remain = QueryEndpoints.smsRemain(b);
            synchronized (remain) {
                if (remain.get() < detail.size()) {
                    return StubBackend.fail("1002", "余额不足");
                }
                remain.addAndGet(-detail.size());
            }
            List<JSONObject> sent = b.state(SMS_BY_SCAN_TYPE, CopyOnWriteArrayList::new);
            for (int i = 0; i < detail.size(); i++) {
                JSONObject one = detail.getJSONObject(i);
                one.put("scanType", request.getString("scanType"));
                sent.add(one);
            }
            return StubBackend.ok(null);
        });

        // Collect points of the org whose name or code holds the search text, grouped by type.
        FoundationsEndpoints.registerLink(b, "AGENTSTATION_LIST_BY_ORGCODE_AND_SEARCH", r -> {
            JSONObject request = content(r);
            String search = request.getString("search") == null ? "" : request.getString("search");
            Map<String, JSONArray> stations = b.state(AGENT_STATIONS, ConcurrentHashMap::new);
            Map<String, JSONObject> byType = new java.util.LinkedHashMap<>();
            for (Object o : stations.getOrDefault(String.valueOf(request.getString("orgCode")), new JSONArray())) {
                JSONObject point = (JSONObject) o;
                if (!String.valueOf(point.getString("agentStationName")).contains(search)
                        && !String.valueOf(point.getString("agentStationCode")).contains(search)) {
                    continue;
                }
                JSONObject group = byType.computeIfAbsent(String.valueOf(point.getString("agentStationType")), type -> {
                    JSONObject g = new JSONObject();
                    g.put("agentStationType", point.getString("agentStationType"));
                    g.put("agentStationTypeName", point.getString("agentStationTypeName"));
                    g.put("agentStationList", new JSONArray());
                    return g;
                });
                group.getJSONArray("agentStationList").add(point);
            }
            return FoundationsEndpoints.link(true, null, new JSONArray(new java.util.ArrayList<>(byType.values())));
        });
        b.register("face-sxz/scan/messageSiteRounting", r -> {
            JSONArray records = r.json().getJSONArray("records");
            if (records == null || records.isEmpty()) {
                return StubBackend.fail("001", "无上传数据");
            }
            List<JSONObject> uploaded = b.state(STAGE_UPLOADED, CopyOnWriteArrayList::new);
            for (int i = 0; i < records.size(); i++) {
                uploaded.add(records.getJSONObject(i));
            }
            return StubBackend.ok(null);
        });
    }

    /** The JSON request that a link gateway call carries in its "content" field. */
    private static JSONObject content(StubBackend.Request r) {
        JSONObject content = JSON.parseObject(StubBackend.parseForm(r.body).get("content"));
        return content == null ? new JSONObject() : content;
    }

    private static void registerEbay(StubBackend b) {
        b.register("face-app/ebay/scanRecord/upload", r -> {
            JSONArray records = r.json().getJSONArray("records");
            Set<String> refused = b.state(EBAY_REFUSED, ConcurrentHashMap::newKeySet);
            List<JSONObject> bags = b.state(EBAY_BAGS, CopyOnWriteArrayList::new);
            JSONArray body = new JSONArray();
            for (int i = 0; records != null && i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                JSONObject one = new JSONObject();
                if (refused.contains(record.getString("containerNo"))) {
                    one.put("success", false);
                    one.put("reason", "包号不存在");
                } else {
                    bags.add(record);
                    one.put("success", true);
                }
                body.add(one);
            }
            return ebayAnswer(body);
        });
        b.register("face-app/ebay/batch/finish", r -> {
            String pcCode = r.json().getString("pcCode");
            boolean hasBags = false;
            for (JSONObject bag : b.state(EBAY_BAGS, CopyOnWriteArrayList<JSONObject>::new)) {
                hasBags |= String.valueOf(pcCode).equals(bag.getString("batchId"));
            }
            if (!hasBags) {
                return ebayAnswer(ebayResult(false, "批次无包号"));
            }
            b.state(EBAY_FINISHED, ConcurrentHashMap::newKeySet).add(pcCode);
            return ebayAnswer(ebayResult(true, null));
        });
        b.register("face-app/ebay/batch/sign", r -> {
            String pcCode = r.json().getString("pcCode");
            if (!b.state(EBAY_FINISHED, ConcurrentHashMap::<String>newKeySet).contains(pcCode)) {
                return ebayAnswer(ebayResult(false, "批次未完成装车"));
            }
            b.state(EBAY_SIGNED, ConcurrentHashMap::newKeySet).add(pcCode);
            return ebayAnswer(ebayResult(true, null));
        });
    }

    private static JSONArray ebayResult(boolean success, String reason) {
        JSONObject one = new JSONObject();
        one.put("success", success);
        one.put("reason", reason);
        JSONArray body = new JSONArray();
        body.add(one);
        return body;
    }

    /** The eBay service answers without the HttpResult wrapper. */
    private static JSONObject ebayAnswer(JSONArray body) {
        JSONObject answer = new JSONObject();
        answer.put("respStatus", true);
        answer.put("respBody", body);
        return answer;
    }

    private static List<JSONObject> signPersons(StubBackend b) {
        return b.state(SIGN_PERSONS, CopyOnWriteArrayList::new);
    }
}
