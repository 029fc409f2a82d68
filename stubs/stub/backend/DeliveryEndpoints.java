/*
 * Stand-in endpoints of the app's servers for the delivery part's jobs: the delivery task and
 * abnormal lists, their filters and counts, and the address groups. Everything is answered from
 * state kept in the StubBackend.
 *
 * The lists come from the scans the backend received (trail/batchUpload and the link gateway's
 * upload): a waybill whose latest delivery-side scan is a delivery (710) is to be delivered, a
 * sign (795, 889) signed, an issue (410) a problem, a collect point or cabinet entry (790, 888) in
 * end collection; an arrive (520) or send (210) scan with no delivery after it is abnormal. What
 * a record shows beyond its scan (receiver, tags) is the waybill's info held by the query part
 * (QueryEndpoints.deliveries). Besides the scans it keeps what the app writes here (pre-group
 * labels and the waybills' groups, station aliases, tags, calls, actions) and the base data that
 * the start or a test puts in (filter conditions, notices, popups, lockers, organizations,
 * delivery areas, third segment codes, tag names).
 */
package stub.backend;

import static stub.backend.StubBackend.now;
import static stub.backend.StubBackend.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeliveryEndpoints {
    /** Filter conditions by list type, "" the delivery list and "delay" the end collection (JSONArray of DeliveryCondition). */
    public static final String CONDITIONS = "delivery.conditions";
    /** Notices by page code (RemindBean fields). */
    public static final String NOTICES = "delivery.notices";
    /** The SMS notice line shown over the list (SmsGoalBean.NotificationContentVoBean fields), when set. */
    public static final String SMS_NOTICE = "delivery.smsNotice";
    /** Popups to show once (SmsGoalBean.PopupVoBean fields), and the ids confirmed. */
    public static final String POPUPS = "delivery.popups";
    public static final String CONFIRMED_POPUPS = "delivery.confirmedPopups";
    /** Pre-group labels (PreAddressGroup fields) and the label name each waybill was scanned with. */
    public static final String LABELS = "delivery.labels";
    public static final String WAYBILL_GROUPS = "delivery.waybillGroups";
    /** Station aliases by station code. */
    public static final String ALIASES = "delivery.aliases";
    /** Waybills whose delivery was handed back for a change of delivery method. */
    public static final String REASSIGNED = "delivery.reassigned";
    /** Voice-call actions reported ({type, mailNo, time}). */
    public static final String ACTIONS = "delivery.actions";
    /** Customer calls reported, by customerCallId (the fields sent). */
    public static final String CUSTOMER_CALLS = "delivery.customerCalls";
    /** Phones added to waybills ({billCode, mobile}). */
    public static final String MOBILES = "delivery.mobiles";
    /** RTC tokens issued, by rtcId. */
    public static final String RTC_TOKENS = "delivery.rtcTokens";
    /** Lockers (NearbyFcboxRes fields with longitude and latitude) and organizations (OrganizeRes.OrganizeList fields plus cityId, districtId). */
    public static final String FCBOXES = "delivery.fcboxes";
    public static final String ORGANIZES = "delivery.organizes";
    /** Delivery areas (DeliveryAreaBean fields plus siteCode) and the employees' own third segment codes. */
    public static final String AREAS = "delivery.areas";
    public static final String THIRD_CODES = "delivery.thirdCodes";
    /** Answers to the sortation code check, as sent. */
    public static final String SORTATION_BACKS = "delivery.sortationBacks";
    /** Task messages signed as read, as sent ({msgId, employeeCode, readStatus, tasks}). */
    public static final String SIGNED_MESSAGES = "delivery.signedMessages";
    /** Customer tag names ({code, name}) and the tag codes of each waybill. */
    public static final String TAGS = "delivery.tags";
    public static final String WAYBILL_TAGS = "delivery.waybillTags";

    private static final String WAIT_SEND = "46";
    private static final String SIGNED = "50";
    private static final String ISSUE = "42";
    private static final String END_COLLECT = "790";
    /** Scan op codes by the list status they put a waybill in. */
    private static final Map<String, String> STATUS_OF_OP = new LinkedHashMap<>();

    static {
        STATUS_OF_OP.put("710", WAIT_SEND);
        STATUS_OF_OP.put("795", SIGNED);
        STATUS_OF_OP.put("889", SIGNED);
        STATUS_OF_OP.put("410", ISSUE);
        STATUS_OF_OP.put("790", END_COLLECT);
        STATUS_OF_OP.put("888", END_COLLECT);
    }

    private static final AtomicInteger IDS = new AtomicInteger(100);

    private DeliveryEndpoints() {
    }

    public static void register(StubBackend b) {
        registerLists(b);
        registerGroups(b);
        registerCalls(b);
        registerSearches(b);
    }

    private static void registerLists(StubBackend b) {
        b.register("app-service/delivery/queryDeliveryCount", r -> {
            Map<String, Integer> counts = new ConcurrentHashMap<>();
            String today = now().substring(0, 10);
            for (JSONObject scan : latestByWaybill(b).values()) {
                String status = STATUS_OF_OP.get(scan.getString("opCode"));
                if (END_COLLECT.equals(status) || today.equals(day(scan))) {
                    counts.merge(status, 1, Integer::sum);
                }
            }
            JSONObject count = new JSONObject();
            count.put("deliveryCount", String.valueOf(counts.getOrDefault(WAIT_SEND, 0)));
            count.put("signedCount", String.valueOf(counts.getOrDefault(SIGNED, 0)));
            count.put("problemCount", String.valueOf(counts.getOrDefault(ISSUE, 0)));
            count.put("endCollectCount", String.valueOf(counts.getOrDefault(END_COLLECT, 0)));
            return StubBackend.ok(count);
        });
        b.register("app-service/delivery/queryDeliveryGroupList", r -> deliveryPage(b, r.json(), r.json().getString("statusDetail")));
        b.register("app-service/delivery/delay/list", r -> deliveryPage(b, r.json(), END_COLLECT));
        b.register("face-sxz/delivery/queryDeliveryList", r -> {
            JSONObject q = r.json();
            JSONObject asked = new JSONObject();
            asked.put("statusDetail", STATUS_OF_OP.get(q.getString("scanType")));
            asked.put("belongDate", q.getString("date"));
            asked.put("keyword", q.getString("keyword"));
            asked.put("pageNum", q.getIntValue("currentPage"));
            JSONObject result = deliveryPage(b, asked, asked.getString("statusDetail")).getJSONObject("data");
            JSONObject bean = new JSONObject();
            bean.put("totalSize", String.valueOf(result.getIntValue("total")));
            bean.put("records", result.get("records"));
            return StubBackend.ok(bean);
        });
        b.register("app-service/delivery/queryDeliveryCondition", r ->
                StubBackend.ok(conditions(b).getOrDefault(String.valueOf(r.query.getOrDefault("type", "")), new JSONArray())));
        b.register("app-service/delivery/delay/condition", r -> StubBackend.ok(delayConditions(b)));
        b.register("app-service/delivery/delay/station/modify-alias", r -> {
            JSONObject q = r.json();
            if (q.getString("id") == null || q.getString("stationNameAlias") == null) {
                return StubBackend.fail("001", "站点不能为空");
            }
            aliases(b).put(q.getString("id"), q.getString("stationNameAlias"));
            return StubBackend.ok(null);
        });
        b.register("app-service/performanceorder/reassign/save", r -> {
            String waybillNo = r.json().getString("waybillNo");
            if (!latestByWaybill(b).containsKey(String.valueOf(waybillNo))) {
                return StubBackend.fail("001", "运单不在派件中");
            }
            b.state(REASSIGNED, ConcurrentHashMap::<String>newKeySet).add(waybillNo);
            return StubBackend.ok("已提交更换投递方式");
        });
        b.register("app-service/arriveAndNotDelivery/list", r -> {
            JSONObject q = r.json();
            String op = "35".equals(q.getString("statusDetail")) ? "210" : "520";
            Set<String> delivered = ConcurrentHashMap.newKeySet();
            for (JSONObject scan : scans(b)) {
                if ("710".equals(scan.getString("opCode"))) {
                    delivered.add(scan.getString("waybillNo"));
                }
            }
            boolean own = "0".equals(q.getString("queryMode"));
            Map<String, JSONObject> found = new LinkedHashMap<>();
            for (JSONObject scan : scans(b)) {
                String no = scan.getString("waybillNo");
                if (!op.equals(scan.getString("opCode")) || delivered.contains(no)
                        || !(own ? same(q, scan, "userCode") : same(q, scan, "orgCode"))
                        || !empty(q.getString("startDate")) && !q.getString("startDate").equals(day(scan))) {
                    continue;
                }
                JSONObject row = new JSONObject(new LinkedHashMap<>());
                JSONObject info = info(b, no);
                row.put("waybillNo", no);
                row.put(op.equals("520") ? "arriveTime" : "sendTime", scan.getString("opTime"));
                row.put("arriveOpEmpName", scan.getString("userName"));
                row.put("receiverAddress", address(info));
                row.put("orderTagVoList", info.get("orderTagVoList"));
                found.put(no, row);
            }
            JSONObject bean = new JSONObject();
            bean.put("total", found.size());
            bean.put("list", page(found.values(), q.getIntValue("pageNum"), q.getIntValue("pageSize")));
            return StubBackend.ok(bean);
        });
        b.register("face-sxz/notify/content", r -> {
            JSONObject notice = b.state(NOTICES, ConcurrentHashMap<String, JSONObject>::new).get(String.valueOf(r.json().getString("pageCode")));
            if (notice == null) {
                notice = new JSONObject();
                notice.put("open", false);
            }
            return StubBackend.ok(notice);
        });
        b.register("app-service/delivery/polymerization", r -> {
            JSONObject goal = new JSONObject();
            goal.put("notificationContentVo", b.state(SMS_NOTICE, JSONObject::new).isEmpty() ? null : b.state(SMS_NOTICE, JSONObject::new));
            Set<String> confirmed = b.state(CONFIRMED_POPUPS, ConcurrentHashMap::newKeySet);
            for (JSONObject popup : b.state(POPUPS, CopyOnWriteArrayList<JSONObject>::new)) {
                if (!confirmed.contains(popup.getString("id"))) {
                    goal.put("popupVo", popup);
                    break;
                }
            }
            return StubBackend.ok(goal);
        });
        b.register("app-service/popup/confirm", r -> {
            String id = r.json().getString("popupId");
            if (id == null) {
                return StubBackend.fail("001", "弹窗不存在");
            }
            b.state(CONFIRMED_POPUPS, ConcurrentHashMap::newKeySet).add(id);
            return StubBackend.ok(null);
        });
    }

    private static void registerGroups(StubBackend b) {
        b.register("app-service/preGroup/label/list", r -> {
            JSONObject dto = new JSONObject();
            dto.put("preGroupLabelList", labels(b));
            return StubBackend.ok(dto);
        });
        b.register("app-service/preGroup/label/saveOrUpdate", r -> {
            JSONObject label = r.json();
            String name = label.getString("groupName");
            if (empty(name)) {
                return StubBackend.fail("001", "请输入分组名称");
            }
            for (JSONObject old : labels(b)) {
                if (name.equals(old.getString("groupName")) && !old.getString("id").equals(label.getString("id"))) {
                    return StubBackend.fail("001", "分组名称已存在");
                }
            }
            for (JSONObject old : labels(b)) {
                if (old.getString("id").equals(label.getString("id"))) {
                    old.putAll(label);
                    return StubBackend.ok(null);
                }
            }
            label.put("id", IDS.incrementAndGet());
            label.put("ownEdit", true);
            labels(b).add(label);
            return StubBackend.ok(null);
        });
        b.register("app-service/preGroup/label/deleteById", r -> {
            String id = r.json().getString("id");
            return labels(b).removeIf(l -> l.getString("id").equals(id)) ? StubBackend.ok(null) : StubBackend.fail("001", "分组不存在");
        });
        b.register("app-service/preGroup/waybillGroupInfo/upload", r -> {
            JSONArray list = JSON.parseArray(r.body);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject one = list.getJSONObject(i);
                waybillGroups(b).put(one.getString("waybillNo"), one.getString("groupName"));
            }
            return StubBackend.ok(null);
        });
        b.register("face-sxz/emp/cus/order/add/tag", r -> {
            JSONObject q = r.json();
            if (empty(q.getString("billCode"))) {
                return StubBackend.fail("001", "运单号不能为空");
            }
            JSONArray codes = q.getJSONArray("tagList");
            b.state(WAYBILL_TAGS, ConcurrentHashMap<String, List<String>>::new)
                    .put(q.getString("billCode"), codes == null ? new ArrayList<>() : codes.toJavaList(String.class));
            return StubBackend.result(StubBackend.OK_CODE, "标签已保存", null);
        });
        b.register("face-sxz/emp/cus/order/get/tag", r -> {
            List<String> chosen = b.state(WAYBILL_TAGS, ConcurrentHashMap<String, List<String>>::new)
                    .getOrDefault(String.valueOf(r.query.get("billCode")), new ArrayList<>());
            JSONArray tags = new JSONArray();
            for (JSONObject tag : b.state(TAGS, CopyOnWriteArrayList<JSONObject>::new)) {
                JSONObject one = new JSONObject(new LinkedHashMap<>(tag));
                one.put("selected", chosen.contains(tag.getString("code")) ? 1 : 0);
                tags.add(one);
            }
            return StubBackend.ok(tags);
        });
    }

    private static void registerCalls(StubBackend b) {
        b.register("face-sxz/voiceCall/send/action", r -> {
            JSONObject q = r.json();
            JSONArray nos = q.getJSONArray("mailNoList");
            for (int i = 0; nos != null && i < nos.size(); i++) {
                JSONObject action = new JSONObject();
                action.put("type", q.getString("type"));
                action.put("mailNo", nos.getString(i));
                action.put("time", now());
                b.state(ACTIONS, CopyOnWriteArrayList<JSONObject>::new).add(action);
            }
            return StubBackend.ok(null);
        });
        b.register("face-sxz/voiceCall/record/query", r -> {
            JSONObject res = new JSONObject();
            res.put("content", callsOf(b, String.valueOf(r.query.get("mailNo"))));
            return StubBackend.ok(res);
        });
        b.register("app-service/customerCall/updateByType", r -> {
            JSONObject q = r.json();
            String id = q.getString("customerCallId");
            if (empty(id)) {
                return StubBackend.fail("001", "通话不存在");
            }
            customerCalls(b).merge(id, q, (old, now) -> {
                old.putAll(now);
                return old;
            });
            return StubBackend.ok(null);
        });
        b.register("app-service/customer/mobile/add", r -> {
            JSONObject q = r.json();
            if (empty(q.getString("billCode")) || empty(q.getString("mobile"))) {
                return StubBackend.fail("001", "运单号和手机号不能为空");
            }
            b.state(MOBILES, ConcurrentHashMap<String, String>::new).put(q.getString("billCode"), q.getString("mobile"));
            return StubBackend.ok(null);
        });
        b.register("face-sxz/magic/getMobileByBillCode", r -> {
            JSONObject q = r.json();
            String phone = empty(q.getString("mobile")) ? phoneOf(b, q.getString("waybillNo"), !"SENDER".equals(q.getString("returnType"))) : q.getString("mobile");
            if (empty(phone)) {
                return StubBackend.fail("404", "未查询到号码");
            }
            JSONObject bean = new JSONObject();
            bean.put("phone", phone);
            bean.put("phoneType", "REAL");
            bean.put("safetyMark", q.getString("safetyMark"));
            bean.put("receiverName", info(b, q.getString("waybillNo")).getString("receiverName"));
            return StubBackend.ok(bean);
        });
        b.register("sto-security-mobile/ocr/getMobileByWaybillNo", r -> {
            String no = r.query.get("waybillNo");
            String phone = phoneOf(b, no, true);
            if (empty(phone)) {
                return StubBackend.ok(null);
            }
            JSONObject bean = new JSONObject();
            bean.put("waybillNo", no);
            bean.put("phone", phone);
            bean.put("originPhone", phone);
            bean.put("waybillType", info(b, no).getString("expType"));
            return StubBackend.ok(bean);
        });
        // The consignee's info: the app decrypts it with a DES key that is blank in this build, so
        // nothing can encrypt it for the app here; it is sent as Base64 of the JSON map.
        b.register("face-app/receiverInfo/getFullNetWorkConsigneeInfo", r -> {
            String no = r.query.get("billCode");
            String phone = phoneOf(b, no, true);
            if (empty(phone)) {
                return StubBackend.fail("404", "未查询到收件人信息");
            }
            JSONObject consignee = new JSONObject(new LinkedHashMap<>());
            consignee.put("consigneeName", info(b, no).getString("receiverName"));
            consignee.put("consigneePhone", phone);
            return StubBackend.ok(Base64.getEncoder().encodeToString(consignee.toJSONString().getBytes(StandardCharsets.UTF_8)));
        });

        // ---- network phone: accounts are the query part's; tokens are issued for a known account only
        b.register("sto-security-mobile/netCall/addRtcAccount", r -> {
            String phone = r.json().getString("phone");
            if (empty(phone)) {
                return StubBackend.fail("001", "手机号不能为空");
            }
            return StubBackend.ok(QueryEndpoints.netAccounts(b).computeIfAbsent(phone, p -> "rtc" + IDS.incrementAndGet()));
        });
        StubBackend.Endpoint token = r -> {
            String rtcId = r.json().getString("rtcId");
            if (!QueryEndpoints.netAccounts(b).containsValue(rtcId)) {
                return StubBackend.fail("401", "网络电话账号不存在");
            }
            boolean fresh = r.path.endsWith("refreshRtcToken");
            return StubBackend.ok(rtcTokens(b).compute(rtcId, (id, old) -> old == null || fresh ? "token-" + id + "-" + IDS.incrementAndGet() : old));
        };
        b.register("sto-security-mobile/netCall/getRtcTokenV1", token);
        b.register("sto-security-mobile/netCall/V2/getRtcToken", token);
        b.register("sto-security-mobile/netCall/refreshRtcToken", token);
    }

    private static void registerSearches(StubBackend b) {
        b.register("face-app/basicInfo/fuzzySearchNearOrganizeAndFcbox", r -> {
            double lng = Double.parseDouble(r.query.getOrDefault("longitude", "0"));
            double lat = Double.parseDouble(r.query.getOrDefault("latitude", "0"));
            double range = Double.parseDouble(r.query.getOrDefault("distanceRange", "3000"));
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject box : b.state(FCBOXES, CopyOnWriteArrayList<JSONObject>::new)) {
                double d = meters(lng, lat, box.getDoubleValue("longitude"), box.getDoubleValue("latitude"));
                if (d <= range) {
                    JSONObject one = new JSONObject(new LinkedHashMap<>(box));
                    one.put("distance", String.valueOf(Math.round(d)));
                    near.add(one);
                }
            }
            near.sort((x, y) -> Double.compare(x.getDoubleValue("distance"), y.getDoubleValue("distance")));
            return StubBackend.ok(near);
        });
        b.register("face-app/basicInfo/searchOrganize", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject org : b.state(ORGANIZES, CopyOnWriteArrayList<JSONObject>::new)) {
                if ((!r.query.containsKey("cityId") || r.query.get("cityId").equals(org.getString("cityId")))
                        && (!r.query.containsKey("districtId") || r.query.get("districtId").equals(org.getString("districtId")))) {
                    found.add(org);
                }
            }
            JSONObject res = new JSONObject();
            res.put("list", page(found, Integer.parseInt(r.query.getOrDefault("pageNum", "1")), Integer.parseInt(r.query.getOrDefault("pageSize", "20"))));
            return StubBackend.ok(res);
        });
        b.register("face-common/deliveryArea/queryDeliveryAreaByEmployee", r -> StubBackend.ok(areasOf(b, r.json().getString("siteCode"), r.json().getString("employeeCode"))));
        b.register("waybillIntervene/queryThirdSegmentCodeByEmpCode", r -> {
            String empCode = r.json().getString("empCode");
            JSONArray segments = new JSONArray();
            for (JSONObject area : areasOf(b, null, empCode)) {
                if (!empty(area.getString("segment"))) {
                    segments.add(area.getString("segment"));
                }
            }
            JSONObject codes = new JSONObject();
            codes.put("thirdSortationCode", empCode == null ? null : b.state(THIRD_CODES, ConcurrentHashMap<String, String>::new).get(empCode));
            codes.put("areaThirdSortationCodeList", segments);
            return StubBackend.ok(codes);
        });
        b.register("waybillIntervene/sortationCodeCheckBack", r -> {
            b.state(SORTATION_BACKS, CopyOnWriteArrayList<JSONObject>::new).add(r.json());
            return StubBackend.ok(null);
        });
        b.register("face-sxz/task/order/detail/list", r -> {
            JSONObject q = r.json();
            JSONArray tasks = new JSONArray();
            for (JSONObject t : LoginEndpoints.orderTasks(b)) {
                if (same(q, t, "orderNo") && (empty(t.getString("taskId")) || t.getString("taskId").equals(q.getString("taskId")))) {
                    JSONObject one = new JSONObject(new LinkedHashMap<>());
                    one.put("content", t.getString("title"));
                    one.put("context", t.getString("content"));
                    one.put("time", t.getString("createTime"));
                    tasks.add(one);
                }
            }
            JSONObject detail = new JSONObject();
            detail.put("sourceType", q.getString("sourceType"));
            detail.put("orderNo", q.getString("orderNo"));
            detail.put("tasks", tasks);
            return StubBackend.ok(detail);
        });
        b.register("face-sxz/task/order/sign/msg", r -> {
            JSONObject q = r.json();
            if (empty(q.getString("msgId"))) {
                return StubBackend.fail("001", "消息不存在");
            }
            b.state(SIGNED_MESSAGES, CopyOnWriteArrayList<JSONObject>::new).add(q);
            return StubBackend.ok(null);
        });
    }

    // ---------------------------------------------------------------- the lists

    /** Every scan received, oldest first. */
    private static List<JSONObject> scans(StubBackend b) {
        List<JSONObject> all = new ArrayList<>(b.state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList<JSONObject>::new));
        all.addAll(b.state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList<JSONObject>::new));
        all.sort((x, y) -> Long.compare(x.getLongValue("scanTime"), y.getLongValue("scanTime")));
        return all;
    }

    /** The latest delivery-side scan of each waybill that had one. */
    private static Map<String, JSONObject> latestByWaybill(StubBackend b) {
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject scan : scans(b)) {
            if (STATUS_OF_OP.containsKey(scan.getString("opCode"))) {
                latest.put(scan.getString("waybillNo"), scan);
            }
        }
        return latest;
    }

    /**
     * One page of the list of a status: filtered by belongDate, keyword, filterCode (tags of the
     * waybill), and for end collection by safekeepDays, stationSource and partnerName; grouped when
     * isGroup is asked (by the label the waybill was scanned with, else the courier's address group
     * whose keyword the address holds, else the address) and always for end collection (by station).
     */
    private static JSONObject deliveryPage(StubBackend b, JSONObject q, String status) {
        List<JSONObject> records = new ArrayList<>();
        Map<String, JSONObject> stations = new LinkedHashMap<>();
        for (JSONObject scan : latestByWaybill(b).values()) {
            String no = scan.getString("waybillNo");
            JSONObject info = info(b, no);
            if (!String.valueOf(status).equals(STATUS_OF_OP.get(scan.getString("opCode")))
                    || !empty(q.getString("belongDate")) && !END_COLLECT.equals(status) && !q.getString("belongDate").equals(day(scan))
                    || !empty(q.getString("keyword")) && !matches(no, info, q.getString("keyword"))
                    || !hasTags(info, q.getJSONArray("filterCode"))
                    || END_COLLECT.equals(status) && !atStation(q, scan)) {
                continue;
            }
            JSONObject record = new JSONObject(new LinkedHashMap<>(info));
            record.put("waybillNo", no);
            record.put("scanTime", scan.getString("opTime"));
            record.put("statusDetail", status);
            if (b.state(REASSIGNED, ConcurrentHashMap::<String>newKeySet).contains(no) && record.getJSONArray("displaySpecialButtons") != null) {
                // A change of delivery method is asked once: its button ("1") goes.
                JSONArray buttons = new JSONArray(record.getJSONArray("displaySpecialButtons"));
                buttons.remove("1");
                record.put("displaySpecialButtons", buttons);
            }
            JSONArray calls = callsOf(b, no);
            if (!calls.isEmpty() && empty(info.getString("sendGuideType"))) {
                // Called before delivery: the row shows the call's outcome and its records.
                record.put("sendGuideType", "contact");
                record.put("successFlag", String.valueOf(calls.stream().anyMatch(line -> ((JSONObject) line).getString("body").endsWith("已接通"))));
            }
            if (END_COLLECT.equals(status)) {
                String code = scan.getString("storeCode");
                record.put("putStation", true);
                record.put("stationName", scan.getString("storeName"));
                record.put("stationAddress", scan.getString("storeAddress"));
                record.put("partnerName", scan.getString("storeName"));
                stations.putIfAbsent(no, scan);
                record.put("group", aliases(b).getOrDefault(String.valueOf(code), String.valueOf(scan.getString("storeName"))));
            } else {
                record.put("group", groupOf(b, no, info));
            }
            records.add(0, record);
        }
        List<JSONObject> shown = page(records, q.getIntValue("pageNum"), q.getIntValue("pageSize"));
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("pageNum", q.getIntValue("pageNum"));
        result.put("pageSize", q.getIntValue("pageSize"));
        result.put("total", records.size());
        if (q.getBooleanValue("isGroup") || END_COLLECT.equals(status)) {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject record : shown) {
                JSONObject group = groups.computeIfAbsent((String) record.remove("group"), text -> {
                    JSONObject g = new JSONObject(new LinkedHashMap<>());
                    g.put("text", text);
                    g.put("records", new JSONArray());
                    return g;
                });
                JSONObject station = stations.get(record.getString("waybillNo"));
                if (station != null) {
                    group.put("stationId", station.getString("storeCode"));
                    group.put("partnerName", station.getString("storeName"));
                }
                group.getJSONArray("records").add(record);
                group.put("total", group.getJSONArray("records").size());
            }
            result.put("groups", new ArrayList<>(groups.values()));
        } else {
            shown.forEach(record -> record.remove("group"));
            result.put("records", shown);
        }
        return StubBackend.ok(result);
    }

    private static String groupOf(StubBackend b, String waybillNo, JSONObject info) {
        String label = waybillGroups(b).get(waybillNo);
        if (!empty(label)) {
            return label;
        }
        String address = address(info);
        for (JSONObject group : CustomersEndpoints.list(b, "groups")) {
            JSONArray keys = group.getJSONArray("groupKeyList");
            for (int i = 0; keys != null && i < keys.size(); i++) {
                if (!empty(keys.getString(i)) && address.contains(keys.getString(i))) {
                    return group.getString("groupName");
                }
            }
        }
        return empty(address) ? "未知地址" : address;
    }

    private static boolean atStation(JSONObject q, JSONObject scan) {
        JSONArray days = q.getJSONArray("safekeepDays");
        String source = q.getString("stationSource");
        boolean cabinet = "888".equals(scan.getString("opCode"));
        return (days == null || days.contains((int) daysSince(day(scan))))
                && (empty(source) || source.equals(cabinet ? "2" : "1"))
                && (empty(q.getString("partnerName")) || q.getString("partnerName").equals(scan.getString("storeCode")));
    }

    /** The end collection's conditions: the collect points that hold waybills, and cabinets. */
    private static JSONArray delayConditions(StubBackend b) {
        Map<String, JSONObject> points = new LinkedHashMap<>();
        boolean cabinets = false;
        for (JSONObject scan : latestByWaybill(b).values()) {
            if ("790".equals(scan.getString("opCode")) && !empty(scan.getString("storeCode"))) {
                JSONObject value = new JSONObject(new LinkedHashMap<>());
                value.put("text", aliases(b).getOrDefault(scan.getString("storeCode"), scan.getString("storeName")));
                value.put("code", scan.getString("storeCode"));
                points.put(scan.getString("storeCode"), value);
            }
            cabinets |= "888".equals(scan.getString("opCode"));
        }
        JSONArray conditions = new JSONArray();
        if (!points.isEmpty()) {
            conditions.add(condition("驿站", points.values()));
        }
        if (cabinets) {
            JSONObject value = new JSONObject(new LinkedHashMap<>());
            value.put("text", "柜子");
            value.put("code", "");
            List<JSONObject> values = new ArrayList<>();
            values.add(value);
            conditions.add(condition("柜子", values));
        }
        return conditions;
    }

    private static JSONObject condition(String name, Collection<JSONObject> values) {
        JSONObject condition = new JSONObject(new LinkedHashMap<>());
        condition.put("groupName", name);
        condition.put("groupValue", new ArrayList<>(values));
        return condition;
    }

    private static boolean matches(String waybillNo, JSONObject info, String keyword) {
        return waybillNo.contains(keyword) || String.valueOf(info.getString("receiverName")).contains(keyword)
                || String.valueOf(info.getString("receiverMobile")).contains(keyword) || address(info).contains(keyword);
    }

    private static boolean hasTags(JSONObject info, JSONArray codes) {
        JSONArray tags = info.getJSONArray("tagList");
        for (int i = 0; codes != null && i < codes.size(); i++) {
            if (tags == null || !tags.contains(codes.getString(i))) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- state and helpers

    /** The waybill's info held by the query part (Delivery fields), or an empty one. */
    private static JSONObject info(StubBackend b, String waybillNo) {
        JSONObject info = waybillNo == null ? null : QueryEndpoints.deliveries(b).get(waybillNo);
        return info == null ? new JSONObject() : info;
    }

    /** The phone added to the waybill by the courier, else the receiver's (or sender's) of its info. */
    private static String phoneOf(StubBackend b, String waybillNo, boolean receiver) {
        String added = waybillNo == null ? null : b.state(MOBILES, ConcurrentHashMap<String, String>::new).get(waybillNo);
        return receiver && !empty(added) ? added : info(b, waybillNo).getString(receiver ? "receiverMobile" : "senderMobile");
    }

    private static String address(JSONObject info) {
        StringBuilder address = new StringBuilder();
        for (String key : new String[]{"receiverProv", "receiverCity", "receiverArea", "receiverTown", "receiverAddress"}) {
            if (info.getString(key) != null) {
                address.append(info.getString(key));
            }
        }
        return address.toString();
    }

    /**
     * The calls made to the customer of a waybill (those reported by the app and the safe calls the
     * query part holds), one line each; a connected one reads "已接通".
     */
    private static JSONArray callsOf(StubBackend b, String waybillNo) {
        JSONArray lines = new JSONArray();
        for (JSONObject call : customerCalls(b).values()) {
            if (waybillNo.equals(call.getString("billCode"))) {
                lines.add(line(call.getString("mobile"), call.getLongValue("callAnswerTime") > 0, call.getLongValue("callRingTime")));
            }
        }
        for (JSONObject call : new ArrayList<>(QueryEndpoints.calls(b))) {
            if (waybillNo.equals(call.getString("billCode"))) {
                lines.add(line(call.getString("realNo"), "1".equals(call.getString("status")), 0));
            }
        }
        return lines;
    }

    private static JSONObject line(String mobile, boolean connected, long time) {
        JSONObject line = new JSONObject();
        line.put("body", (time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)) + " " : "")
                + "呼叫" + (mobile == null ? "" : mobile) + " " + (connected ? "已接通" : "未接通"));
        line.put("fromName", "person");
        return line;
    }

    private static List<JSONObject> areasOf(StubBackend b, String siteCode, String employeeCode) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject area : b.state(AREAS, CopyOnWriteArrayList<JSONObject>::new)) {
            if ((siteCode == null || siteCode.equals(area.getString("siteCode"))) && employeeCode != null && employeeCode.equals(area.getString("employeeCode"))) {
                found.add(area);
            }
        }
        return found;
    }

    /** Distance in meters between two points (equirectangular; enough for a few kilometres). */
    private static double meters(double lng1, double lat1, double lng2, double lat2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    private static String day(JSONObject scan) {
        String time = scan.getString("opTime");
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    private static long daysSince(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return TimeUnit.MILLISECONDS.toDays(format.parse(now().substring(0, 10)).getTime() - format.parse(day).getTime());
        } catch (ParseException e) {
            return -1;
        }
    }

    private static boolean same(JSONObject q, JSONObject held, String key) {
        return q.getString(key) != null && q.getString(key).equals(held.getString(key));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, JSONArray> conditions(StubBackend b) {
        return b.state(CONDITIONS, ConcurrentHashMap::new);
    }

    private static List<JSONObject> labels(StubBackend b) {
        return b.state(LABELS, CopyOnWriteArrayList::new);
    }

    private static Map<String, String> waybillGroups(StubBackend b) {
        return b.state(WAYBILL_GROUPS, ConcurrentHashMap::new);
    }

    private static Map<String, String> aliases(StubBackend b) {
        return b.state(ALIASES, ConcurrentHashMap::new);
    }

    private static Map<String, JSONObject> customerCalls(StubBackend b) {
        return b.state(CUSTOMER_CALLS, ConcurrentHashMap::new);
    }

    private static Map<String, String> rtcTokens(StubBackend b) {
        return b.state(RTC_TOKENS, ConcurrentHashMap::new);
    }
}
