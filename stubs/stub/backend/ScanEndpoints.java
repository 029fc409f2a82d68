/*
 * Stand-in backend endpoints of the scan screens (issue 9): the trail batch upload of scans, the
 * epidemic delivery check of receive/delivery scans, the send-car next stations, the sign persons
 * the receive customers and the eBay batch loading (bags scanned into a batch, batch finished,
 * batch signed) and the smart scan's check of a scanned waybill; the customs receive upload, the
 * shop sign's SMS price and SMS by scan type, the collect points of an org and the stage upload.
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
            return link(true, null, info);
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
            return link(true, null, new JSONArray());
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
            return link(true, null, new JSONArray(new java.util.ArrayList<>(byType.values())));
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

    /** The link gateway's answer: success, errorMsg and data. */
    private static JSONObject link(boolean success, String errorMsg, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("success", success);
        answer.put("errorMsg", errorMsg);
        answer.put("data", data);
        return answer;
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
