/*
 * Stand-in for the app's servers behind the query screens: waybill traces, safe-call
 * records, collect points and cabinets, face sheets, SMS notices (templates, sending, records,
 * drafts, balance, recharges) and the network phone's account and order info; the home search by
 * waybill or phone; three-segment codes, prices and delivery areas from the sorting and price data
 * held. Everything answered comes from
 * the state kept in StubBackend; tests and the start put waybills, calls and so on in with the
 * add* helpers below. Paying for SMS is refused (no payment service here).
 */
package stub.backend;

import static stub.backend.StubBackend.now;
import static stub.backend.StubBackend.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class QueryEndpoints {

    /** Trace nodes (JSONArray of TraceListBean fields) by waybill number. */
    public static final String TRACES = "query.traces";
    /** Delivery info (Delivery fields) by waybill number. */
    public static final String DELIVERIES = "query.deliveries";
    /** Safe-call records (CallListRes + CallDetailRes fields, plus empCode). */
    public static final String CALLS = "query.calls";
    /** Collect points and cabinets (CabinetBean.ItemsBean fields, plus employeeCode and auditStatus). */
    public static final String CABINETS = "query.cabinets";
    /** Waybills of a cabinet (ExampleListBean fields) by cabinet id. */
    public static final String CABINET_WAYBILLS = "query.cabinetWaybills";
    /** Face sheets (BottomSheet fields, plus siteCode and employeeCode). */
    public static final String SHEETS = "query.sheets";
    /** SMS templates (SmsTemplateBean fields, plus templateType). */
    public static final String SMS_TEMPLATES = "query.smsTemplates";
    /** Sent SMS records (SmsSendRecordBean.ResultsBean fields, plus postmanMobile). */
    public static final String SMS_RECORDS = "query.smsRecords";
    /** SMS drafts (SmsDraftBean fields, plus billInfo and the send fields). */
    public static final String SMS_DRAFTS = "query.smsDrafts";
    /** Remaining SMS count. */
    public static final String SMS_REMAIN = "query.smsRemain";
    /** SMS packages on sale (SmsChargeListBean fields). */
    public static final String SMS_PRICES = "query.smsPrices";
    /** Net-call order info (NetCallOrderInfo fields) by waybill number. */
    public static final String NET_ORDERS = "query.netOrders";
    /** Net-call types offered (CallTypeBean fields). */
    public static final String NET_CALL_TYPES = "query.netCallTypes";
    /** Net-call accounts registered (rtcId by phone). */
    public static final String NET_ACCOUNTS = "query.netAccounts";
    /** SMS recharges received (SmsChargeRecordBean fields, plus outTradeNo, empCode and status). */
    public static final String SMS_RECHARGES = "query.smsRecharges";
    /** Sorting data (province, city, area, keyword, bigWord, packgePlace). */
    public static final String SORTATIONS = "query.sortations";
    /** Price lines (FreightLimitationRes fields: provinces, initialUnitPrice, continuedWeightPrice, ageing). */
    public static final String FREIGHTS = "query.freights";

    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private QueryEndpoints() {
    }

    public static void register(StubBackend b) {
        // ---- waybill query
        b.register("app-service/trace/list", r -> {
            String waybillNo = r.json().getString("waybillNo");
            JSONArray nodes = traces(b).get(waybillNo);
            return StubBackend.ok(nodes == null ? new JSONArray() : nodes);
        });
        b.register("app-service/delivery/detail", r -> {
            String waybillNo = r.json().getString("waybillNo");
            JSONObject delivery = deliveries(b).get(waybillNo);
            if (delivery == null && traces(b).containsKey(waybillNo)) {
                delivery = new JSONObject(new LinkedHashMap<>());
                delivery.put("waybillNo", waybillNo);
            }
            return delivery == null ? StubBackend.fail("404", "暂无数据") : StubBackend.ok(delivery);
        });

        b.register("face-kdzs/order/getTraceListByWaybillNo", r -> {
            JSONArray nodes = traces(b).get(String.valueOf(r.query.get("waybillNo")));
            return StubBackend.ok(nodes == null ? new JSONArray() : nodes);
        });
        // the photo of an uploaded scan of the waybill (its opCode)
        b.register("app-service/trace/getSiteImage", r -> {
            JSONObject q = r.json();
            List<JSONObject> scans = new ArrayList<>(b.state(FoundationsEndpoints.UPLOADED, java.util.concurrent.CopyOnWriteArrayList::new));
            scans.addAll(b.state(ScanEndpoints.TRAIL_UPLOADED, java.util.concurrent.CopyOnWriteArrayList::new));
            for (JSONObject scan : scans) {
                if (eq(scan.getString("waybillNo"), q.getString("waybillNo")) && eq(scan.getString("opCode"), q.getString("opCode"))
                        && !empty(scan.getString("imgUrl"))) {
                    return StubBackend.ok(scan.getString("imgUrl"));
                }
            }
            return StubBackend.fail("404", "未查询到图片");
        });
        // search by a waybill (searchType 1) or by a phone: its deliveries and orders (2 both, 3 one of them)
        b.register("app-service/home/comprehensiveSearch", r -> {
            JSONObject q = r.json();
            String keyword = q.getString("keyword");
            JSONObject info = new JSONObject(new LinkedHashMap<>());
            JSONArray deliveryList = new JSONArray();
            JSONArray pickUpList = new JSONArray();
            if (!empty(keyword) && (traces(b).containsKey(keyword) || deliveries(b).containsKey(keyword))) {
                info.put("searchType", 1);
            } else if (!empty(keyword)) {
                for (JSONObject delivery : deliveries(b).values()) {
                    if (keyword.equals(delivery.getString("receiverMobile")) || keyword.equals(delivery.getString("senderMobile"))) {
                        deliveryList.add(delivery);
                    }
                }
                for (JSONObject order : OrdersEndpoints.orders(b).values()) {
                    if (keyword.equals(order.getString("sendMobile")) || keyword.equals(order.getString("recMobile"))) {
                        JSONObject pickUp = new JSONObject(new LinkedHashMap<>(order));
                        pickUp.put("receiveMobile", order.getString("recMobile"));
                        pickUpList.add(pickUp);
                    }
                }
                info.put("searchType", !deliveryList.isEmpty() && !pickUpList.isEmpty() ? 2 : deliveryList.isEmpty() && pickUpList.isEmpty() ? 0 : 3);
            }
            if ("1".equals(q.getString("type"))) {
                // a call coming in: the lookup is kept as the customer's call, by its id, with the calls the app reports
                JSONObject call = new JSONObject(new LinkedHashMap<>());
                call.put("customerCallId", String.valueOf(IDS.incrementAndGet()));
                call.put("keyword", keyword);
                call.put("empCode", q.getString("empCode"));
                call.put("time", now());
                b.state(DeliveryEndpoints.CUSTOMER_CALLS, ConcurrentHashMap<String, JSONObject>::new).put(call.getString("customerCallId"), call);
                info.put("customerCallId", call.getString("customerCallId"));
            }
            info.put("deliveryVoList", deliveryList);
            info.put("pickUpVoList", pickUpList);
            return StubBackend.ok(info);
        });

        // ---- three-segment code, price and time limit, delivery area (from the sorting and price data held)
        b.register("face-bill/expressSheet/searchBigWordInfo", r -> {
            JSONObject q = r.json();
            JSONObject sortation = sortation(b, q.getString("receiveProvince"), q.getString("receiveCity"), q.getString("receiveArea"), q.getString("receiveAddress"));
            JSONObject result = new JSONObject(new LinkedHashMap<>());
            if (sortation != null) {
                result.put("bigWord", sortation.getString("bigWord"));
                result.put("packgePlace", sortation.getString("packgePlace"));
            }
            return StubBackend.ok(result);
        });
        b.register("face-sxz/sortationInfo/outOfDeliveryByAddress", r -> {
            JSONObject address = r.json().getJSONObject("consigneeAddress");
            JSONObject result = new JSONObject(new LinkedHashMap<>());
            if (address == null) {
                return StubBackend.fail("400", "请填写收件地址");
            }
            boolean out = sortation(b, address.getString("provinceName"), address.getString("cityName"), address.getString("areaName"), address.getString("detailAddress")) == null;
            result.put("outOfDelivery", String.valueOf(out));
            result.put("comment", out ? "收件地址" + address.getString("provinceName") + address.getString("cityName") + address.getString("areaName")
                    + address.getString("detailAddress") + "不在派送范围内，已超区" : "");
            return StubBackend.ok(result);
        });
        // the price of ykg kilos: the first kilo's price and each further kilo's, by origin and destination province
        b.register("face-kdzs/get/freightLimitation", r -> {
            JSONObject q = r.json();
            for (JSONObject freight : snapshot(freights(b))) {
                if (eq(freight.getString("originProvince"), q.getString("originProvince"))
                        && eq(freight.getString("destinationProvince"), q.getString("destinationProvince"))) {
                    double kilos = empty(q.getString("ykg")) ? 1 : Math.max(1, Math.ceil(q.getDoubleValue("ykg")));
                    JSONObject result = new JSONObject(new LinkedHashMap<>(freight));
                    for (String key : new String[]{"originCity", "originDistrict", "destinationCity", "destinationDistrict"}) {
                        result.put(key, q.getString(key));
                    }
                    result.put("ykg", kilos);
                    result.put("price", freight.getDoubleValue("initialUnitPrice") + (kilos - 1) * freight.getDoubleValue("continuedWeightPrice"));
                    return StubBackend.ok(result);
                }
            }
            return StubBackend.fail("404", "暂无该线路的报价");
        });

        // ---- safe calls
        b.register("face-sxz/safeNo/getCallList", r -> {
            JSONObject q = r.json();
            String empCode = q.getString("empCode");
            String text = q.getString("searchText");
            String billCode = q.getString("billCode");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject call : snapshot(calls(b))) {
                if (empCode != null && !empCode.equals(call.getString("empCode"))) {
                    continue;
                }
                if (!empty(billCode) && !billCode.equals(call.getString("billCode"))) {
                    continue;
                }
                if (!empty(text) && !(contains(call, "billCode", text) || contains(call, "orderNo", text)
                        || contains(call, "calledName", text) || contains(call, "realNo", text))) {
                    continue;
                }
                found.add(call);
            }
            return StubBackend.ok(page(found, q.getIntValue("pageNum"), q.getIntValue("pageSize")));
        });
        b.register("sto-security-mobile/netCallRecord/getDetail", r -> {
            String id = r.json().getString("id");
            for (JSONObject call : snapshot(calls(b))) {
                if (call.getString("id").equals(id)) {
                    return StubBackend.ok(call);
                }
            }
            return StubBackend.fail("404", "通话记录不存在");
        });

        // ---- collect points and cabinets
        b.register("face-common/thirdpartyStation/getList", r -> cabinetPage(b, r.json(), null));
        b.register("face-common/thirdpartyStation/search", r -> cabinetPage(b, r.json(), r.json().getString("key")));
        b.register("face-common/thirdpartyStation/getDetail", r -> {
            JSONObject cabinet = cabinet(b, r.json().getString("id"));
            return cabinet == null ? StubBackend.fail("404", "站点不存在") : StubBackend.ok(cabinet);
        });
        b.register("face-common/thirdpartyStation/edit", r -> {
            JSONObject q = r.json();
            JSONObject cabinet = cabinet(b, q.getString("id"));
            if (cabinet == null) {
                return StubBackend.fail("404", "站点不存在");
            }
            for (String key : new String[]{"detailAddress", "address", "longitude", "latitude", "locationAddress", "villageCode", "stationImgs"}) {
                if (q.containsKey(key)) {
                    cabinet.put(key, q.get(key));
                }
            }
            return StubBackend.ok(true);
        });
        b.register("face-common/thirdpartyStation/editStationName", r -> {
            JSONObject q = r.json();
            JSONObject cabinet = cabinet(b, q.getString("id"));
            if (cabinet == null) {
                return StubBackend.fail("404", "站点不存在");
            }
            cabinet.put("stationNameAlias", q.getString("stationNameAlias"));
            return StubBackend.ok(true);
        });
        b.register("face-common/thirdpartyStation/getAuditCount", r -> {
            String employeeCode = r.json().getString("employeeCode");
            int count = 0;
            for (JSONObject cabinet : snapshot(cabinets(b))) {
                if (cabinet.getIntValue("auditStatus") == 1 && (employeeCode == null || employeeCode.equals(cabinet.getString("employeeCode")))) {
                    count++;
                }
            }
            return StubBackend.ok(String.valueOf(count));
        });
        b.register("face-common/thirdpartyStation/getExampleList", r -> {
            JSONArray list = cabinetWaybills(b).get(String.valueOf(r.json().getString("id")));
            return StubBackend.ok(list == null ? new JSONArray() : list);
        });

        // ---- face sheets
        b.register("face-sxz/bottomBill/searchByWaybillNumberNew", r -> {
            JSONObject q = r.json();
            String waybillNumber = q.getString("waybillNumber");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject sheet : snapshot(sheets(b))) {
                if (sameOwner(sheet, q) && sheet.getString("waybillNumber").equals(waybillNumber)) {
                    found.add(sheet);
                }
            }
            return StubBackend.ok(found);
        });
        b.register("face-sxz/bottomBill/searchNew", r -> {
            JSONObject q = r.json();
            String start = q.getString("startDate");
            String end = q.getString("endDate");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject sheet : snapshot(sheets(b))) {
                String day = String.valueOf(sheet.getString("createTime")).substring(0, Math.min(10, String.valueOf(sheet.getString("createTime")).length()));
                if (sameOwner(sheet, q) && (empty(start) || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                        && (empty(end) || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                    found.add(sheet);
                }
            }
            JSONObject result = new JSONObject(new LinkedHashMap<>());
            result.put("total", found.size());
            result.put("list", page(found, q.getIntValue("pageNum"), q.getIntValue("pageSize")));
            return StubBackend.ok(result);
        });

        // ---- SMS
        b.register("app-service/sms/statistics", r -> StubBackend.ok(statistics(b)));
        b.register("app-service/sms/template/page", r -> {
            JSONObject result = new JSONObject(new LinkedHashMap<>());
            result.put("templateList", templatesOfType(b, r.json().getString("templateType")));
            return StubBackend.ok(result);
        });
        b.register("app-service/sms/template/list", r -> StubBackend.ok(templatesOfType(b, r.json().getString("templateType"))));
        b.register("app-service/sms/template/getByCode", r -> {
            JSONObject template = template(b, r.json().getString("templateCode"));
            return template == null ? StubBackend.fail("404", "模板不存在") : StubBackend.ok(template);
        });
        b.register("app-service/sms/template/addOrUpdate", r -> {
            JSONObject q = r.json();
            JSONObject template = template(b, q.getString("templateCode"));
            if (template == null) {
                return StubBackend.fail("404", "模板不存在");
            }
            if (!"1".equals(template.getString("templateType"))) {
                // A system or other template is copied into the courier's own templates.
                JSONObject copy = new JSONObject(new LinkedHashMap<>(template));
                copy.put("templateCode", "own_template_" + IDS.incrementAndGet());
                copy.put("sysTemplateCode", template.getString("templateCode"));
                copy.put("templateType", "1");
                templates(b).add(copy);
                template = copy;
            }
            template.put("templateName", q.getString("templateName"));
            template.put("address", q.getString("address"));
            template.put("time", q.getString("time"));
            return StubBackend.ok(null);
        });
        b.register("app-service/sms/template/deleteByCode", r -> {
            JSONObject template = template(b, r.json().getString("templateCode"));
            if (template == null) {
                return StubBackend.fail("404", "模板不存在");
            }
            templates(b).remove(template);
            return StubBackend.ok(null);
        });
        b.register("app-service/sms/sendCheck", r -> {
            // Answers the entries that were not yet notified today.
            JSONArray params = r.json().getJSONArray("templateParams");
            JSONArray allowed = new JSONArray();
            String today = today();
            for (int i = 0; params != null && i < params.size(); i++) {
                JSONObject param = params.getJSONObject(i);
                boolean sentToday = false;
                for (JSONObject record : snapshot(records(b))) {
                    if (String.valueOf(record.getString("sendTime")).startsWith(today)
                            && eq(record.getString("mailNo"), param.getString("mailNo"))
                            && eq(record.getString("mobile"), mobileOf(param))) {
                        sentToday = true;
                    }
                }
                if (!sentToday) {
                    allowed.add(param);
                }
            }
            return StubBackend.ok(allowed);
        });
        b.register("app-service/sms/send", r -> send(b, r.json(), r.json().getJSONArray("templateParams")));
        b.register("app-service/sms/sendRetained", r -> send(b, r.json(), r.json().getJSONArray("templateParams")));
        b.register("app-service/sms/reSendByRecordId", r -> {
            Object ids = r.json().get("ids");
            List<Object> idList = ids instanceof List ? (List<Object>) ids : Collections.singletonList(r.json().get("id"));
            JSONArray params = new JSONArray();
            String templateCode = null;
            for (JSONObject record : snapshot(records(b))) {
                if (idList.contains(record.getString("id"))) {
                    JSONObject param = new JSONObject(new LinkedHashMap<>());
                    param.put("mailNo", record.getString("mailNo"));
                    param.put("receiverNumber", record.getString("mobile"));
                    param.put("no", record.getString("no"));
                    params.add(param);
                    templateCode = record.getString("templateCode");
                }
            }
            JSONObject q = new JSONObject();
            q.put("templateCode", templateCode);
            q.put("sendType", "2");
            return send(b, q, params);
        });
        b.register("app-service/sms/sendRecord", r -> {
            JSONObject q = r.json();
            String type = q.getString("type");
            String key = q.getString("keyWord");
            String start = q.getString("startTime");
            String end = q.getString("endTime");
            List<JSONObject> found = new ArrayList<>();
            List<JSONObject> all = snapshot(records(b));
            Collections.reverse(all);
            for (JSONObject record : all) {
                String day = record.getString("sendTime").substring(0, 10);
                if (!empty(type) && !"0".equals(type) && !statusOfFilter(type).equals(record.getString("status"))) {
                    continue;
                }
                if (!empty(key) && !(contains(record, "mailNo", key) || contains(record, "mobile", key) || contains(record, "no", key))) {
                    continue;
                }
                if (!empty(start) && day.compareTo(start.substring(0, Math.min(10, start.length()))) < 0) {
                    continue;
                }
                if (!empty(end) && day.compareTo(end.substring(0, Math.min(10, end.length()))) > 0) {
                    continue;
                }
                found.add(record);
            }
            JSONObject result = new JSONObject(new LinkedHashMap<>());
            result.put("total", found.size());
            result.put("results", page(found, q.getIntValue("current"), q.getIntValue("pageSize")));
            return StubBackend.ok(result);
        });
        b.register("app-service/sms/draftBox/list", r -> StubBackend.ok(snapshot(drafts(b))));
        b.register("app-service/sms/draftBox/get", r -> {
            JSONObject draft = draft(b, r.query.get("id"));
            return draft == null ? StubBackend.fail("404", "草稿不存在") : StubBackend.ok(draft);
        });
        b.register("app-service/sms/draftBox/addOrUpdate", r -> {
            JSONObject q = r.json();
            JSONObject draft = draft(b, q.getString("id"));
            if (draft == null) {
                draft = new JSONObject(new LinkedHashMap<>());
                draft.put("id", String.valueOf(IDS.incrementAndGet()));
                drafts(b).add(draft);
            }
            JSONArray bills = q.getJSONArray("billInfo");
            JSONObject template = template(b, q.getString("templateCode"));
            draft.put("type", q.getString("sendType"));
            draft.put("typeName", typeName(q.getString("sendType")));
            draft.put("templateCode", q.getString("templateCode"));
            draft.put("templateTitle", template == null ? null : template.getString("templateName"));
            draft.put("templateValue", template == null ? null : template.getString("templateValue"));
            draft.put("billInfo", bills);
            draft.put("packageCount", bills == null ? 0 : bills.size());
            draft.put("postmanMobile", q.getString("postmanMobile"));
            draft.put("time", now());
            JSONObject result = new JSONObject();
            result.put("id", draft.getString("id"));
            return StubBackend.ok(result);
        });
        b.register("app-service/sms/draftBox/send", r -> {
            JSONObject draft = draft(b, r.query.get("id"));
            if (draft == null) {
                return StubBackend.fail("404", "草稿不存在");
            }
            JSONObject q = new JSONObject();
            q.put("templateCode", draft.getString("templateCode"));
            q.put("sendType", draft.getString("type"));
            q.put("postmanMobile", draft.getString("postmanMobile"));
            JSONObject answer = send(b, q, draft.getJSONArray("billInfo"));
            if (StubBackend.OK_CODE.equals(answer.getString("respCode"))) {
                drafts(b).remove(draft);
            }
            return answer;
        });
        b.register("app-service/sms/draftBox/delete", r -> {
            JSONObject draft = draft(b, r.query.get("id"));
            if (draft != null) {
                drafts(b).remove(draft);
            }
            return StubBackend.ok(null);
        });
        b.register("face-pay/message/price", r -> StubBackend.ok(snapshot(prices(b))));
        // the recharges received of an employee in a month (chargeDate yyyy-MM), paid or not
        b.register("face-pay/message/record", r -> {
            JSONObject q = r.json();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject recharge : snapshot(recharges(b))) {
                if (eq(recharge.getString("empCode"), q.getString("empCode"))
                        && (empty(q.getString("chargeDate")) || recharge.getString("createTime").startsWith(q.getString("chargeDate")))) {
                    found.add(recharge);
                }
            }
            return StubBackend.ok(found);
        });
        // No payment service can be had: every purchase is kept unpaid and answered so (the app's
        // code for a wallet without the money), and the SMS balance stays as it is.
        StubBackend.Endpoint recharge = r -> {
            JSONObject q = r.json();
            JSONObject pack = null;
            for (JSONObject price : snapshot(prices(b))) {
                pack = price.getString("id").equals(q.getString("id")) ? price : pack;
            }
            JSONObject record = new JSONObject(new LinkedHashMap<>());
            record.put("outTradeNo", q.getString("outTradeNo"));
            record.put("empCode", q.getString("empCode"));
            record.put("num", pack == null ? null : pack.getString("num"));
            record.put("amount", pack == null ? "0" : pack.getString("realPrice"));
            record.put("createTime", now());
            record.put("status", "未支付");
            recharges(b).add(record);
            return StubBackend.fail("30003", "余额不足");
        };
        b.register("face-pay/notice/recharge", recharge);
        b.register("face-pay/message/recharge", recharge);

        // ---- network phone
        b.register("sto-security-mobile/netCall/V2/addRtcAccountAndGetToken", r -> {
            String phone = r.json().getString("phone");
            String rtcId = netAccounts(b).computeIfAbsent(String.valueOf(phone), p -> "rtc" + IDS.incrementAndGet());
            JSONObject config = new JSONObject(new LinkedHashMap<>());
            config.put("rtcId", rtcId);
            config.put("appId", "sxz");
            config.put("serverAddress", r.headers.getOrDefault("host", "127.0.0.1").split(":")[0]);
            config.put("token", "token-" + rtcId);
            return StubBackend.ok(config);
        });
        b.register("sto-security-mobile/netCall/getCallType", r -> StubBackend.ok(snapshot(callTypes(b))));
        b.register("face-sxz/netCall/getOrderInfo", r -> {
            String waybillNo = r.json().getString("waybillNo");
            JSONObject info = netOrders(b).get(String.valueOf(waybillNo));
            return info == null ? StubBackend.fail("404", "未查询到运单信息") : StubBackend.ok(info);
        });
        b.register("sto-security-mobile/netCall/V2/mailNoProtect", r -> {
            String billCode = r.json().getString("billCode");
            JSONObject info = netOrders(b).get(String.valueOf(billCode));
            if (info == null) {
                return StubBackend.fail("404", "获取临时号码失败");
            }
            JSONObject temp = new JSONObject();
            temp.put("xno", info.getJSONObject("magicPhone").getString("phone"));
            return StubBackend.ok(temp);
        });
    }

    // ---------------------------------------------------------------- state

    public static Map<String, JSONArray> traces(StubBackend b) {
        return b.state(TRACES, ConcurrentHashMap::new);
    }

    public static Map<String, JSONObject> deliveries(StubBackend b) {
        return b.state(DELIVERIES, ConcurrentHashMap::new);
    }

    public static List<JSONObject> calls(StubBackend b) {
        return b.state(CALLS, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static List<JSONObject> cabinets(StubBackend b) {
        return b.state(CABINETS, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static Map<String, JSONArray> cabinetWaybills(StubBackend b) {
        return b.state(CABINET_WAYBILLS, ConcurrentHashMap::new);
    }

    public static List<JSONObject> sheets(StubBackend b) {
        return b.state(SHEETS, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static List<JSONObject> templates(StubBackend b) {
        return b.state(SMS_TEMPLATES, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static List<JSONObject> records(StubBackend b) {
        return b.state(SMS_RECORDS, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static List<JSONObject> drafts(StubBackend b) {
        return b.state(SMS_DRAFTS, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static AtomicInteger smsRemain(StubBackend b) {
        return b.state(SMS_REMAIN, AtomicInteger::new);
    }

    public static List<JSONObject> prices(StubBackend b) {
        return b.state(SMS_PRICES, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static Map<String, JSONObject> netOrders(StubBackend b) {
        return b.state(NET_ORDERS, ConcurrentHashMap::new);
    }

    public static List<JSONObject> callTypes(StubBackend b) {
        return b.state(NET_CALL_TYPES, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static Map<String, String> netAccounts(StubBackend b) {
        return b.state(NET_ACCOUNTS, ConcurrentHashMap::new);
    }

    public static List<JSONObject> recharges(StubBackend b) {
        return b.state(SMS_RECHARGES, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static List<JSONObject> sortations(StubBackend b) {
        return b.state(SORTATIONS, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static List<JSONObject> freights(StubBackend b) {
        return b.state(FREIGHTS, () -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Sorting data of an area (and, with a keyword, of the addresses there holding it): its three-segment code and package place. */
    public static JSONObject addSortation(StubBackend b, String province, String city, String area, String keyword, String bigWord, String packgePlace) {
        JSONObject sortation = new JSONObject(new LinkedHashMap<>());
        sortation.put("province", province);
        sortation.put("city", city);
        sortation.put("area", area);
        sortation.put("keyword", keyword);
        sortation.put("bigWord", bigWord);
        sortation.put("packgePlace", packgePlace);
        sortations(b).add(sortation);
        return sortation;
    }

    /** A price line between two provinces: the first kilo, each further kilo and the hours it takes. */
    public static JSONObject addFreight(StubBackend b, String originProvince, String destinationProvince, double initialUnitPrice, double continuedWeightPrice, int ageing) {
        JSONObject freight = new JSONObject(new LinkedHashMap<>());
        freight.put("originProvince", originProvince);
        freight.put("destinationProvince", destinationProvince);
        freight.put("initialUnitPrice", initialUnitPrice);
        freight.put("continuedWeightPrice", continuedWeightPrice);
        freight.put("ageing", ageing);
        freights(b).add(freight);
        return freight;
    }

    /** A waybill with its trace nodes, newest first: each node is {scanType, scanDate, memo}. */
    public static void addWaybill(StubBackend b, String waybillNo, String[][] nodes) {
        JSONArray list = new JSONArray();
        for (String[] node : nodes) {
            JSONObject trace = new JSONObject(new LinkedHashMap<>());
            trace.put("waybillNo", waybillNo);
            trace.put("scanType", node[0]);
            trace.put("scanDate", node[1]);
            trace.put("memo", node[2]);
            list.add(trace);
        }
        traces(b).put(waybillNo, list);
    }

    /** A safe-call record of employee empCode; callType "0" is a waybill call, status "1" connected. */
    public static JSONObject addCall(StubBackend b, String empCode, String billCode, String calledName, String realNo, String status) {
        JSONObject call = new JSONObject(new LinkedHashMap<>());
        call.put("id", String.valueOf(IDS.incrementAndGet()));
        call.put("empCode", empCode);
        call.put("billCode", billCode);
        call.put("callType", "0");
        call.put("showType", "0");
        call.put("calledName", calledName);
        call.put("realNo", realNo);
        call.put("calledTimeStr", now());
        call.put("status", status);
        call.put("callDirection", "1");
        JSONObject one = new JSONObject(new LinkedHashMap<>());
        one.put("time", now());
        one.put("callLasted", "1".equals(status) ? "30" : "0");
        one.put("status", "1".equals(status) ? "已接通" : "未接通");
        one.put("startTimeStr", now());
        one.put("groupHead", today());
        JSONArray group = new JSONArray();
        group.add(one);
        JSONArray groups = new JSONArray();
        groups.add(group);
        call.put("calls", groups);
        calls(b).add(call);
        return call;
    }

    /** A collect point or cabinet of employeeCode; auditStatus 1 waits for approval. */
    public static JSONObject addCabinet(StubBackend b, String employeeCode, String stationName, String stationType, int auditStatus) {
        JSONObject cabinet = new JSONObject(new LinkedHashMap<>());
        cabinet.put("id", String.valueOf(IDS.incrementAndGet()));
        cabinet.put("employeeCode", employeeCode);
        cabinet.put("stationName", stationName);
        cabinet.put("stationType", stationType);
        cabinet.put("auditStatus", auditStatus);
        JSONObject status = new JSONObject(new LinkedHashMap<>());
        status.put("examineStatusDesc", auditStatus == 1 ? "待审核" : "已通过");
        status.put("wordColor", auditStatus == 1 ? "#F59B00" : "#00AD45");
        status.put("background", "#FFFFFF");
        cabinet.put("examineStatusModel", status);
        cabinets(b).add(cabinet);
        return cabinet;
    }

    /** A system template of templateType ("1" own, "2".."6" the other tabs). */
    public static JSONObject addTemplate(StubBackend b, String templateType, String templateName, String templateValue) {
        JSONObject template = new JSONObject(new LinkedHashMap<>());
        template.put("templateCode", "sys_template_" + IDS.incrementAndGet());
        template.put("templateType", templateType);
        template.put("templateName", templateName);
        template.put("templateValue", templateValue);
        templates(b).add(template);
        return template;
    }

    // ---------------------------------------------------------------- helpers

    /** The sorting data of an address: the area's entry whose keyword the address holds, else the area's own. */
    private static JSONObject sortation(StubBackend b, String province, String city, String area, String address) {
        JSONObject found = null;
        for (JSONObject sortation : snapshot(sortations(b))) {
            if (eq(sortation.getString("province"), province) && eq(sortation.getString("city"), city) && eq(sortation.getString("area"), area)) {
                if (empty(sortation.getString("keyword")) && found == null) {
                    found = sortation;
                } else if (!empty(sortation.getString("keyword")) && address != null && address.contains(sortation.getString("keyword"))) {
                    return sortation;
                }
            }
        }
        return found;
    }

    private static JSONObject send(StubBackend b, JSONObject q, JSONArray params) {
        if (params == null || params.isEmpty()) {
            return StubBackend.fail("400", "请添加运单");
        }
        JSONObject template = template(b, q.getString("templateCode"));
        if (template == null) {
            return StubBackend.fail("400", "请选择模板");
        }
        AtomicInteger remain = smsRemain(b);
        synchronized (remain) {
            if (remain.get() < params.size()) {
                return StubBackend.fail("601", "短信余额不足");
            }
            remain.addAndGet(-params.size());
        }
        String sendType = "1".equals(q.getString("sendType")) ? "2" : "1";
        for (int i = 0; i < params.size(); i++) {
            JSONObject param = params.getJSONObject(i);
            JSONObject record = new JSONObject(new LinkedHashMap<>());
            record.put("id", String.valueOf(IDS.incrementAndGet()));
            record.put("no", param.getString("no"));
            record.put("mailNo", param.getString("mailNo"));
            record.put("mobile", mobileOf(param));
            record.put("sendTime", now());
            record.put("sendType", sendType);
            record.put("templateCode", template.getString("templateCode"));
            record.put("sendContent", content(template, param, q.getString("postmanMobile")));
            record.put("messageCount", "1");
            record.put("status", "1");
            record.put("postmanMobile", q.getString("postmanMobile"));
            records(b).add(record);
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("filterMailNoByPdd", new JSONArray());
        return StubBackend.ok(result);
    }

    private static String content(JSONObject template, JSONObject param, String postmanMobile) {
        String text = String.valueOf(template.getString("templateValue"));
        String address = param.getString("address") != null ? param.getString("address") : template.getString("address");
        return text.replace("{{mailNo}}", String.valueOf(param.getString("mailNo")))
                .replace("{{no}}", param.getString("no") == null ? "" : param.getString("no"))
                .replace("{{address}}", address == null ? "" : address)
                .replace("{{time}}", template.getString("time") == null ? "" : template.getString("time"))
                .replace("{{postmanMobile}}", postmanMobile == null ? "" : postmanMobile);
    }

    private static JSONObject statistics(StubBackend b) {
        String today = today();
        int todayCount = 0;
        int success = 0;
        int fail = 0;
        for (JSONObject record : snapshot(records(b))) {
            if (record.getString("sendTime").startsWith(today)) {
                todayCount++;
                if ("1".equals(record.getString("status"))) {
                    success++;
                } else if ("2".equals(record.getString("status"))) {
                    fail++;
                }
            }
        }
        JSONObject stats = new JSONObject(new LinkedHashMap<>());
        stats.put("remainCount", smsRemain(b).get());
        stats.put("todaySendCount", todayCount);
        stats.put("successCount", success);
        stats.put("failCount", fail);
        stats.put("replyCount", 0);
        return stats;
    }

    /** Filter tab of the send history ("1" success, "2" fail, "3" sending) to a record status. */
    private static String statusOfFilter(String type) {
        return "3".equals(type) ? "0" : type;
    }

    private static String typeName(String sendType) {
        if ("1".equals(sendType)) {
            return "云呼通知";
        }
        return "短信通知";
    }

    private static List<JSONObject> templatesOfType(StubBackend b, String type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject template : snapshot(templates(b))) {
            if (empty(type) || type.equals(template.getString("templateType"))) {
                found.add(template);
            }
        }
        return found;
    }

    private static JSONObject template(StubBackend b, String code) {
        for (JSONObject template : snapshot(templates(b))) {
            if (template.getString("templateCode").equals(code)) {
                return template;
            }
        }
        return null;
    }

    private static JSONObject draft(StubBackend b, String id) {
        for (JSONObject draft : snapshot(drafts(b))) {
            if (draft.getString("id").equals(id)) {
                return draft;
            }
        }
        return null;
    }

    private static JSONObject cabinet(StubBackend b, String id) {
        for (JSONObject cabinet : snapshot(cabinets(b))) {
            if (cabinet.getString("id").equals(id)) {
                return cabinet;
            }
        }
        return null;
    }

    /** Own cabinets (auditStatus as asked, 0 when not asked), optionally matching key, one page. */
    private static JSONObject cabinetPage(StubBackend b, JSONObject q, String key) {
        String employeeCode = q.getString("employeeCode");
        int auditStatus = q.getIntValue("auditStatus");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject cabinet : snapshot(cabinets(b))) {
            if (employeeCode != null && !employeeCode.equals(cabinet.getString("employeeCode"))) {
                continue;
            }
            if (cabinet.getIntValue("auditStatus") != auditStatus) {
                continue;
            }
            if (!empty(key) && !(contains(cabinet, "stationName", key) || contains(cabinet, "stationNameAlias", key)
                    || contains(cabinet, "address", key) || contains(cabinet, "detailAddress", key))) {
                continue;
            }
            found.add(cabinet);
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("total", found.size());
        result.put("items", page(found, q.getIntValue("current"), q.getIntValue("pageSize")));
        return StubBackend.ok(result);
    }

    private static boolean sameOwner(JSONObject item, JSONObject q) {
        return eq(item.getString("siteCode"), q.getString("siteCode")) && eq(item.getString("employeeCode"), q.getString("employeeCode"));
    }

    private static String mobileOf(JSONObject param) {
        return param.getString("receiverNumber") != null ? param.getString("receiverNumber") : param.getString("mobile");
    }

    private static List<JSONObject> snapshot(List<JSONObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static boolean contains(JSONObject item, String key, String text) {
        String value = item.getString(key);
        return value != null && value.contains(text);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
