/*
 * Stand-in endpoints of the app's servers for the orders part's jobs: create orders (a receiver
 * without phone is refused), order lists by status, search by phone or number, detail, change,
 * cancel with reason (and its reason list), turn to others / abnormal, real-name lookup and
 * verification, export reports with their downloadable file, payments (cash is recorded as paid;
 * online payments get a QR code and are never seen paid), pick-up images, the detail's actions from
 * the order's state, smart parse against the base data's regions, the first list and create
 * screens, order history by days, own collect, turn records and the other order paths the screens
 * call. Everything is answered from state kept in the StubBackend under "orders.*"; tests add
 * orders with addOrder; orders(b) is the one store of orders (by orderId) that other parts read.
 */
package stub.backend;

import static stub.backend.StubBackend.now;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class OrdersEndpoints {

    /** Status texts the screens compare with. */
    public static final String UNFINISHED = "未完成";
    public static final String CANCELLED = "已取消";
    public static final String TRANSFERRED = "已转出";

    /** Fields of an order update request (UpdateOrderReq) and the order fields they change. */
    private static final String[][] UPDATE_FIELDS = {
            {"senderName", "sendName"}, {"senderMobile", "sendMobile"}, {"senderAddress", "sendAddress"},
            {"receiverName", "recName"}, {"receiverMobile", "recMobile"}, {"receiverAddress", "recAddress"},
            {"receiverProv", "recProv"}, {"receiverCity", "recCity"}, {"receiverArea", "recArea"},
            {"weight", "weight"}, {"realPrice", "realPrice"}, {"remarks", "remark"},
            {"goodsName", "goodsName"}, {"insuranceFee", "insuranceFee"}, {"toPayment", "toPayMent"}};

    private OrdersEndpoints() {
    }

    public static Map<String, JSONObject> orders(StubBackend b) {
        return b.state("orders.orders", ConcurrentHashMap::new);
    }

    public static List<String> cancelReasons(StubBackend b) {
        return b.state("orders.cancelReasons", () -> new CopyOnWriteArrayList<>(new String[]{"客户取消寄件", "物品不符合收寄要求", "客户联系不上"}));
    }

    /** Reasons a courier can give for weighing an order after it is taken. */
    public static List<String> delayReasons(StubBackend b) {
        return b.state("orders.delayReasons", () -> new CopyOnWriteArrayList<>(new String[]{"客户不在现场", "现场无称重工具", "包裹需到网点称重"}));
    }

    /** Site codes whose orders must be printed on privacy waybills. */
    public static java.util.Set<String> privacySites(StubBackend b) {
        return b.state("orders.privacySites", java.util.concurrent.ConcurrentHashMap::newKeySet);
    }

    /** Turn-to-others records: orderNo, type, reason, createUserCode, toEmployeeCode, createOn. */
    public static List<JSONObject> transfers(StubBackend b) {
        return b.state("orders.transfers", CopyOnWriteArrayList::new);
    }

    static String nextOrderId(StubBackend b) {
        return "SXZ" + b.state("orders.ids", () -> new AtomicLong(880000)).incrementAndGet();
    }

    /** Stores one order built from a create request entry (sender/receiver objects); returns it. */
    public static JSONObject addOrder(StubBackend b, JSONObject request) {
        JSONObject sender = request.getJSONObject("sender") == null ? new JSONObject() : request.getJSONObject("sender");
        JSONObject receiver = request.getJSONObject("receiver") == null ? new JSONObject() : request.getJSONObject("receiver");
        JSONObject o = new JSONObject(new java.util.LinkedHashMap<>());
        o.put("orderId", nextOrderId(b));
        o.put("blNewDetail", "1");
        o.put("orderSource", request.getString("orderSource"));
        o.put("status", UNFINISHED);
        o.put("isAuth", "0");
        o.put("payStatus", "0");
        o.put("printTag", true);
        o.put("payTag", true);
        o.put("transFeeDisplay", false);
        o.put("priceToolDisplay", false);
        o.put("canInsurance", false);
        o.put("canCancelInsurance", false);
        o.put("boolPushCustomerPayment", false);
        o.put("estimatePrice", request.getString("estimatePrice") == null ? "0" : request.getString("estimatePrice"));
        o.put("totalFee", o.getString("estimatePrice"));
        o.put("rewardPrice", request.getString("rewardPrice") == null ? "0" : request.getString("rewardPrice"));
        o.put("tranFee", o.getString("estimatePrice"));
        o.put("orderDate", now());
        long start = System.currentTimeMillis();
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        o.put("fetchStartDate", minutes.format(new Date(start)));
        o.put("fetchEndDate", minutes.format(new Date(start + 2 * 3600_000L)));
        o.put("senderName", sender.getString("name"));
        o.put("senderMobile", sender.getString("mobile"));
        o.put("sendName", sender.getString("name"));
        o.put("sendMobile", sender.getString("mobile"));
        o.put("senderAddress", join(sender.getString("prov"), sender.getString("city"), sender.getString("area"), sender.getString("address")));
        o.put("receiverName", receiver.getString("name"));
        o.put("recName", receiver.getString("name"));
        o.put("recMobile", receiver.getString("mobile"));
        o.put("recProv", receiver.getString("prov"));
        o.put("recCity", receiver.getString("city"));
        o.put("recArea", receiver.getString("area"));
        o.put("recAddress", receiver.getString("address"));
        o.put("sendProv", sender.getString("prov"));
        o.put("sendCity", sender.getString("city"));
        o.put("sendArea", sender.getString("area"));
        o.put("sendAddress", sender.getString("address"));
        o.put("receiverCity", receiver.getString("city"));
        o.put("receiverDistrict", receiver.getString("area"));
        o.put("weight", request.getString("weight"));
        o.put("payType", payType(request.getString("payMode")));
        o.put("goodsName", request.getString("goodsName"));
        o.put("productType", request.getString("productType"));
        o.put("remark", request.getString("remark"));
        orders(b).put(o.getString("orderId"), o);
        return o;
    }

    /** The pay type text of a pay mode code (the reverse of OrderHelper.toPayMode). */
    static String payType(String payMode) {
        if ("2".equals(payMode)) {
            return "月结";
        } else if ("3".equals(payMode)) {
            return "到付";
        } else if ("4".equals(payMode)) {
            return "代收";
        }
        return "现付";
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    private static boolean matches(JSONObject o, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String k : new String[]{"orderId", "senderMobile", "recMobile", "senderName", "receiverName"}) {
            String v = o.getString(k);
            if (v != null && v.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Payments recorded: orderNo, totalAmount, payChannel, tradeNo, status ("PAID" cash, "WAIT_BUYER_PAY" online). */
    public static List<JSONObject> payments(StubBackend b) {
        return b.state("orders.payments", CopyOnWriteArrayList::new);
    }

    /** Records each entry of payOrders (or the body itself without them); cash is paid at once, online stays unpaid. */
    private static List<JSONObject> recordPayments(StubBackend b, JSONObject body) {
        JSONArray entries = body.getJSONArray("payOrders");
        if (entries == null) {
            entries = new JSONArray();
            entries.add(body);
        }
        String tradeNo = "T" + b.state("orders.trades", () -> new AtomicLong(5000)).incrementAndGet();
        List<JSONObject> recorded = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            JSONObject e = entries.getJSONObject(i);
            JSONObject p = new JSONObject(new java.util.LinkedHashMap<>());
            p.put("orderNo", e.getString("orderNo"));
            p.put("totalAmount", e.getString("totalAmount"));
            p.put("payChannel", e.getString("payChannel"));
            p.put("tradeNo", tradeNo);
            boolean cash = "CASH".equals(e.getString("payChannel"));
            p.put("status", cash ? "PAID" : "WAIT_BUYER_PAY");
            payments(b).add(p);
            recorded.add(p);
            JSONObject o = e.getString("orderNo") == null ? null : orders(b).get(e.getString("orderNo"));
            if (o != null && cash) {
                o.put("payStatus", "1");
                o.put("paidBy", "CASH");
                o.put("realPrice", e.getString("totalAmount"));
            } else if (o != null) {
                o.put("waitingPay", tradeNo);
            }
        }
        return recorded;
    }

    /** An online payment: a QR code for the trade, which the stand-in never sees paid. */
    private static JSONObject qrAnswer(String tradeNo) {
        JSONObject body = new JSONObject();
        // The QR code points at a host under the reserved .invalid domain, so scanning it opens no
        // payment page. A code Alipay issues, by contrast, opens the payment of the trade it was
        // made for.
        body.put("qr_code", "https://qr.alipay.invalid/" + tradeNo);
        body.put("out_trade_no", tradeNo);
        JSONObject data = new JSONObject();
        data.put("body", body);
        return StubBackend.ok(data);
    }

    /** Real-name records by mobile: realNameId, name, valididcardCode, valididcardType, mobilephone. */
    public static Map<String, JSONObject> realNames(StubBackend b) {
        return b.state("orders.realNames", ConcurrentHashMap::new);
    }

    public static List<JSONObject> exports(StubBackend b) {
        return b.state("orders.exports", CopyOnWriteArrayList::new);
    }

    private static JSONObject named(String codeKey, String code, String nameKey, String name) {
        JSONObject item = new JSONObject(new java.util.LinkedHashMap<>());
        item.put(codeKey, code);
        item.put(nameKey, name);
        return item;
    }

    /** The party (name, mobile, prov, city, area, address) of a request's fields prefix + Name, Mobile, ... */
    private static JSONObject party(JSONObject request, String prefix) {
        JSONObject party = new JSONObject();
        for (String k : new String[]{"Name", "Mobile", "Prov", "City", "Area", "Address"}) {
            party.put(k.toLowerCase(), request.getString(prefix + k));
        }
        return party;
    }

    /**
     * The detail of an order: an open order can be changed, cancelled and turned to others, any
     * other only ordered again; an unpaid pay-now order can be collected; one whose online
     * payment is pending waits for it before printing.
     */
    static JSONObject detail(JSONObject o) {
        JSONObject d = new JSONObject(new java.util.LinkedHashMap<>(o));
        boolean open = UNFINISHED.equals(o.getString("status"));
        JSONArray actions = new JSONArray();
        if (open) {
            actions.add(named("code", "EDIT", "name", "修改订单"));
            actions.add(named("code", "CANCLE", "name", "取消订单"));
            actions.add(named("code", "RETURN", "name", "转单"));
        } else {
            actions.add(named("code", "AGAIN", "name", "再来一单"));
        }
        d.put("orderAction", actions);
        boolean unpaid = !"1".equals(o.getString("payStatus"));
        JSONArray methods = new JSONArray();
        if (open && unpaid && "现付".equals(o.getString("payType"))) {
            methods.add(named("code", "CASH_COLLECTION", "content", "现金收款"));
            methods.add(named("code", "ALIPAY_QR_CODE", "content", "支付宝扫码收款"));
            methods.add(named("code", "PUSH_BILL_TO_WECHAT", "content", "推送账单至微信"));
            methods.add(named("code", "PUSH_BILL_TO_ALIPAY", "content", "推送账单至支付宝"));
        }
        d.put("paymentMethod", methods);
        JSONArray control = new JSONArray();
        if (open && unpaid && o.getString("waitingPay") != null) {
            control.add(named("code", "F1003", "content", "待用户支付"));
        }
        d.put("processControl", control);
        d.put("goodsWeight", o.getString("weight"));
        return d;
    }

    /** An order as a row of the lists (OrderRes, RespOrderListBean). */
    static JSONObject row(JSONObject o) {
        JSONObject item = new JSONObject(new java.util.LinkedHashMap<>(o));
        item.put("receiveMobile", o.getString("recMobile"));
        item.put("paymentStatus", o.getString("payStatus"));
        item.put("senderProvince", o.getString("sendProv"));
        item.put("senderCity", o.getString("sendCity"));
        item.put("senderDistrict", o.getString("sendArea"));
        return item;
    }

    /** A page of rows (newest first) with its total, in the shape of NewOrderRes / OrderListBean. */
    static JSONObject pageOf(List<JSONObject> items, int pageNum, int pageSize) {
        items.sort((x, y) -> y.getString("orderId").compareTo(x.getString("orderId")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : StubBackend.page(items, pageNum, pageSize)) {
            rows.add(row(o));
        }
        JSONObject data = new JSONObject();
        data.put("list", rows);
        data.put("totalNum", String.valueOf(items.size()));
        return data;
    }

    /** The day (yyyy-MM-dd) of the order lies from begin to end; an empty bound holds any day. */
    static boolean within(JSONObject o, String begin, String end) {
        String day = String.valueOf(o.getString("orderDate")).substring(0, 10);
        return (begin == null || begin.isEmpty() || day.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
                && (end == null || end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    /** The open order of a request's orderId, or null. */
    static JSONObject open(StubBackend b, JSONObject request) {
        JSONObject o = orders(b).get(String.valueOf(request.getString("orderId")));
        return o != null && UNFINISHED.equals(o.getString("status")) ? o : null;
    }

    /** A box order's state in the shape of BoxStatusBean. */
    static JSONObject box(boolean status, String value, String message) {
        JSONObject box = new JSONObject(new java.util.LinkedHashMap<>());
        box.put("Status", status);
        box.put("ResultValue", value);
        box.put("StatusCode", status ? "0" : "1");
        box.put("StatusMessage", message);
        box.put("RecordCount", status ? 1 : 0);
        return box;
    }

    /** The freight of weight kg between two provinces by the query part's price lines, or null without one. */
    static String freight(StubBackend b, String origin, String destination, String weight) {
        for (JSONObject line : new ArrayList<>(QueryEndpoints.freights(b))) {
            if (origin != null && origin.equals(line.getString("originProvince"))
                    && destination != null && destination.equals(line.getString("destinationProvince"))) {
                double kg = weight == null || weight.isEmpty() ? 1 : Double.parseDouble(weight);
                double fee = line.getDoubleValue("initialUnitPrice") + Math.max(0, Math.ceil(kg) - 1) * line.getDoubleValue("continuedWeightPrice");
                return String.format("%.2f", fee);
            }
        }
        return null;
    }

    /** The valid regions of the base data (rows of code, name, parentCode) whose parent is parentCode. */
    private static List<JSONObject> regions(StubBackend b, String parentCode) {
        Map<String, JSONArray> data = b.state(FoundationsEndpoints.BASE_DATA, ConcurrentHashMap::new);
        JSONArray rows = data.getOrDefault("REGION", new JSONArray());
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!"0".equals(row.getString("status")) && (parentCode == null || parentCode.equals(row.getString("parentCode")))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The region among candidates whose name comes first in text at or after from, or null. */
    private static JSONObject firstIn(String text, int from, List<JSONObject> candidates) {
        JSONObject best = null;
        int at = Integer.MAX_VALUE;
        for (JSONObject c : candidates) {
            int i = c.getString("name") == null ? -1 : text.indexOf(c.getString("name"), from);
            if (i >= 0 && i < at) {
                at = i;
                best = c;
            }
        }
        return best;
    }

    /**
     * Parses "name phone province city district address" (in any order of name, phone and address)
     * against the base data's regions: the mobile (or fixed phone), the regions named in the text, the
     * address that follows them and the name that is left.
     */
    static JSONObject smartParse(StubBackend b, String content) {
        String text = content == null ? "" : content;
        JSONObject p = new JSONObject(new java.util.LinkedHashMap<>());
        java.util.regex.Matcher mobile = java.util.regex.Pattern.compile("1\\d{10}").matcher(text);
        java.util.regex.Matcher phone = java.util.regex.Pattern.compile("0\\d{2,3}-?\\d{7,8}").matcher(text);
        String number = "";
        if (mobile.find()) {
            number = mobile.group();
        } else if (phone.find()) {
            number = phone.group();
        }
        p.put("Mobile", number.startsWith("1") ? number : "");
        p.put("Phone", number.startsWith("1") ? "" : number);
        text = number.isEmpty() ? text : text.replace(number, " ");
        JSONObject prov = firstIn(text, 0, regions(b, "86"));
        int start = prov == null ? -1 : text.indexOf(prov.getString("name"));
        int end = prov == null ? 0 : start + prov.getString("name").length();
        JSONObject[] levels = {prov, null, null};
        for (int level = 1; level < 3 && levels[level - 1] != null; level++) {
            levels[level] = firstIn(text, end, regions(b, levels[level - 1].getString("code")));
            if (levels[level] != null) {
                end = text.indexOf(levels[level].getString("name"), end) + levels[level].getString("name").length();
            }
        }
        String[] keys = {"Province", "City", "District"};
        for (int i = 0; i < 3; i++) {
            p.put(keys[i], levels[i] == null ? "" : levels[i].getString("name"));
            p.put(keys[i] + "Id", levels[i] == null ? "" : levels[i].getString("code"));
        }
        String address = "";
        String rest = text;
        if (start >= 0) {
            String after = text.substring(end).trim();
            address = after.split("[\\s,，;；]+")[0];
            rest = text.substring(0, start) + " " + after.substring(address.length());
        }
        p.put("Address", address);
        String name = "";
        for (String part : rest.split("[\\s,，;；:：]+")) {
            if (!part.isEmpty()) {
                name = part;
                break;
            }
        }
        p.put("RealName", name);
        p.put("PostCode", "");
        p.put("Fax", "");
        p.put("Email", "");
        return p;
    }

    public static void register(StubBackend b) {
        // paste and identify: one parse of the pasted text
        b.register("face-common/region/smartParse", r -> {
            JSONArray parsed = new JSONArray();
            parsed.add(smartParse(b, r.json().getString("content")));
            return StubBackend.ok(parsed);
        });
        // payments: cash is recorded as paid; online payments get a QR code and stay unpaid
        b.register("face-pay/pay/ordersCash", r -> {
            recordPayments(b, r.json());
            return StubBackend.ok("SUCCESS");
        });
        StubBackend.Endpoint online = r -> {
            JSONObject body = r.json();
            List<JSONObject> recorded = recordPayments(b, body);
            if (recorded.isEmpty()) {
                return StubBackend.fail("400", "无收款订单");
            }
            return "CASH".equals(recorded.get(0).getString("payChannel")) ? StubBackend.ok("SUCCESS")
                    : qrAnswer(recorded.get(0).getString("tradeNo"));
        };
        b.register("face-pay/pay/ordersPay", online);
        b.register("face-pay/pay/noOrderPay", online);
        b.register("face-pay/cmb/noOrderPay", online);
        // Every status query fails with code 402, whatever trade is asked. A screen waiting for an
        // online payment therefore never sees it settle here, whereas a real payment service
        // reports the trade paid once the buyer pays.
        b.register("face-pay/pay/queryStatus", r -> StubBackend.fail("402", "用户未支付"));
        // export: the chosen orders are written as a finished report whose file is served below
        b.register("face-order-new/downloadCenter/exportBillListExcel", r -> {
            JSONArray ids = r.json().getJSONArray("orderIdList");
            if (ids == null || ids.isEmpty()) {
                return StubBackend.fail("400", "请选择要导出的订单");
            }
            StringBuilder file = new StringBuilder("订单号,寄件人,收件人,收件人电话,状态\n");
            for (int i = 0; i < ids.size(); i++) {
                JSONObject o = orders(b).get(ids.getString(i));
                if (o != null) {
                    file.append(o.getString("orderId")).append(',').append(o.getString("sendName")).append(',')
                            .append(o.getString("recName")).append(',').append(o.getString("recMobile")).append(',')
                            .append(o.getString("status")).append('\n');
                }
            }
            String id = String.valueOf(exports(b).size() + 1);
            JSONObject report = new JSONObject();
            report.put("fileName", "对账单" + id + ".csv");
            report.put("fileUrl", b.baseUrl() + "face-order-new/downloadCenter/file/" + id);
            report.put("status", 2);
            report.put("content", file.toString());
            exports(b).add(report);
            return StubBackend.ok(id);
        });
        b.register("face-order-new/downloadCenter/getExportReport", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : exports(b)) {
                JSONObject item = new JSONObject(new java.util.LinkedHashMap<>(e));
                item.remove("content");
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("total", list.size());
            data.put("list", list);
            return StubBackend.ok(data);
        });
        b.register("face-order-new/downloadCenter/file/*", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (JSONObject e : exports(b)) {
                if (e.getString("fileUrl").endsWith("/" + id)) {
                    return e.getString("content");
                }
            }
            return StubBackend.fail("404", "文件不存在");
        });
        // create: a receiver without a mobile is refused for that entry
        b.register("face-order-new/order/V2/add", r -> {
            JSONArray list = r.json().getJSONArray("createOrderRequestList");
            if (list == null || list.isEmpty()) {
                return StubBackend.fail("400", "下单信息不能为空");
            }
            JSONArray results = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject req = list.getJSONObject(i);
                JSONObject res = new JSONObject();
                res.put("requestId", req.getString("requestId"));
                JSONObject receiver = req.getJSONObject("receiver");
                if (receiver == null || receiver.getString("mobile") == null || receiver.getString("mobile").isEmpty()) {
                    res.put("success", false);
                    res.put("errMsg", "收件人电话不能为空");
                } else {
                    res.put("success", true);
                    res.put("orderId", addOrder(b, req).getString("orderId"));
                }
                results.add(res);
            }
            JSONObject data = new JSONObject();
            data.put("orderResponseList", results);
            return StubBackend.ok(data);
        });
        // list by status tab: searchType "3" finished (cancelled), anything else unfinished
        b.register("face-order-new/orderQuery/getOrderList", r -> {
            JSONObject body = r.json();
            boolean finished = "3".equals(body.getString("searchType"));
            String keyword = body.getString("keyword");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject o : orders(b).values()) {
                boolean isUnfinished = UNFINISHED.equals(o.getString("status"));
                if (finished != isUnfinished && matches(o, keyword)) {
                    items.add(o);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", items);
            data.put("totalNum", String.valueOf(items.size()));
            data.put("hasNext", false);
            return StubBackend.ok(data);
        });
        // search by phone or number (keyWord), over all orders whatever their status; without a
        // keyword, the orders of the days from beginTime to endTime (yyyy-MM-dd) of a month customer
        StubBackend.Endpoint search = r -> {
            JSONObject body = r.json();
            String keyword = body.getString("keyWord") != null ? body.getString("keyWord") : body.getString("content");
            String begin = body.getString("beginTime");
            String end = body.getString("endTime");
            String customer = body.getString("monthCustomer");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject o : orders(b).values()) {
                String day = String.valueOf(o.getString("orderDate")).substring(0, 10);
                if (keyword != null && !keyword.isEmpty() ? matches(o, keyword)
                        : begin != null && end != null && day.compareTo(begin) >= 0 && day.compareTo(end) <= 0
                        && (customer == null || customer.equals(o.getString("monthCustomer")))) {
                    items.add(o);
                }
            }
            items.sort((x, y) -> y.getString("orderId").compareTo(x.getString("orderId")));
            return items;
        };
        for (String path : new String[]{"face-order-new/orderQuery/getOrderListAndFilter",
                "face-order-new/orderQuery/getOrderListAndFilterHistory", "face-order-new/orderQuery/getOrderListHistory"}) {
            b.register(path, r -> {
                @SuppressWarnings("unchecked")
                List<JSONObject> items = (List<JSONObject>) search.handle(r);
                int pageNum = r.json().getIntValue("pageNum");
                int pageSize = r.json().getIntValue("pageSize");
                JSONObject data = new JSONObject();
                data.put("list", StubBackend.page(items, pageNum, pageSize));
                data.put("totalNum", String.valueOf(items.size()));
                data.put("hasNext", pageSize > 0 && Math.max(pageNum, 1) * pageSize < items.size());
                return StubBackend.ok(data);
            });
        }
        b.register("face-sxz-collect/order/queryOrderList", r -> StubBackend.ok(search.handle(r)));
        // own collect: the open and finished orders whose payment status is the one asked, a page of them
        b.register("face-sxz-collect/order/getOrderList", r -> {
            JSONObject query = r.json();
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject o : orders(b).values()) {
                if (!CANCELLED.equals(o.getString("status")) && !TRANSFERRED.equals(o.getString("status"))
                        && (query.getString("payStatus") == null || query.getString("payStatus").equals(o.getString("payStatus")))) {
                    items.add(o);
                }
            }
            return StubBackend.ok(pageOf(items, query.getIntValue("pageNum"), query.getIntValue("pageSize")));
        });
        // the simple detail (and fee detail) of an order: its parties and its fee as settled
        b.register("face-sxz/order/getBillDetail", r -> {
            JSONObject o = orders(b).get(String.valueOf(r.json().getString("orderId")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            JSONObject d = new JSONObject(new java.util.LinkedHashMap<>());
            for (String k : new String[]{"sendName", "sendMobile", "sendProv", "sendCity", "sendArea", "sendAddress", "recName",
                    "recMobile", "recProv", "recCity", "recArea", "recAddress", "payType", "monthCustomer", "orderSource"}) {
                d.put(k, o.getString(k));
            }
            d.put("goodsType", o.getString("goodsName"));
            boolean paid = "1".equals(o.getString("payStatus"));
            d.put("orderIncome", paid ? o.getString("realPrice") : null);
            d.put("feeSetl", paid ? o.getString("realPrice") : null);
            d.put("feeSetlEmp", paid ? o.getString("realPrice") : null);
            JSONArray properties = new JSONArray();
            properties.add(named("title", "订单状态", "value", o.getString("status")));
            properties.add(named("title", "下单时间", "value", o.getString("orderDate")));
            properties.add(named("title", "重量(kg)", "value", o.getString("weight")));
            properties.add(named("title", "运费", "value", o.getString("totalFee")));
            d.put("billPropertyList", properties);
            return StubBackend.ok(d);
        });
        b.register("face-sxz-collect/order/uploadPickUpImage", r -> {
            JSONObject body = r.json();
            JSONObject o = orders(b).get(String.valueOf(body.getString("orderId")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            o.put("pickUpImage", body.getString("imgBase64"));
            return StubBackend.ok("上传成功");
        });
        b.register("face-sxz-collect/order/getPickUpImage", r -> {
            JSONObject o = orders(b).get(String.valueOf(r.json().getString("orderId")));
            return o == null ? StubBackend.fail("404", "订单不存在") : StubBackend.ok(o.getString("pickUpImage"));
        });
        // real-name: a sender's record by mobile (none: not verified), and verifying the senders of orders
        b.register("face-sxz/realSend/findByMobile", r -> StubBackend.ok(realNames(b).get(String.valueOf(r.json().getString("mobile")))));
        b.register("face-sxz/realSend/batchRealAuth", r -> {
            JSONObject body = r.json();
            String mobile = body.getString("mobile");
            if (mobile == null || mobile.isEmpty() || body.getString("valididcardCode") == null || body.getString("valididcardCode").isEmpty()) {
                return StubBackend.fail("400", "实名信息不完整");
            }
            JSONObject record = new JSONObject(new java.util.LinkedHashMap<>());
            record.put("realNameId", "R" + (realNames(b).size() + 1));
            record.put("name", body.getString("name"));
            record.put("valididcardCode", body.getString("valididcardCode"));
            record.put("valididcardType", body.getString("valididcardType"));
            record.put("mobilephone", mobile);
            realNames(b).put(mobile, record);
            JSONArray ids = body.getJSONArray("orderNoList");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject o = orders(b).get(ids.getString(i));
                if (o != null) {
                    o.put("isAuth", "1");
                }
            }
            return StubBackend.ok("实名成功");
        });
        // the list screen's filter settings: none kept here
        b.register("face-order-new/orderQuery/getFastOrderTagListList", r -> StubBackend.ok(new JSONArray()));
        b.register("face-order-new/orderQuery/getFilterCriteriaResponse", r -> StubBackend.ok(new JSONArray()));
        b.register("face-sxz/order/getOrderDetail", r -> {
            JSONObject o = orders(b).get(String.valueOf(r.json().getString("orderId")));
            return o == null ? StubBackend.fail("404", "订单不存在") : StubBackend.ok(detail(o));
        });
        b.register("face-sxz-collect/order/update", r -> {
            JSONObject body = r.json();
            JSONObject o = orders(b).get(String.valueOf(body.getString("orderId")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            if (!UNFINISHED.equals(o.getString("status"))) {
                return StubBackend.fail("409", "订单已结束，不能修改");
            }
            for (String[] f : UPDATE_FIELDS) {
                if (body.get(f[0]) != null) {
                    o.put(f[1], body.get(f[0]));
                }
            }
            if (body.getString("payMode") != null && !body.getString("payMode").isEmpty()) {
                o.put("payType", payType(body.getString("payMode")));
            }
            o.put("receiverName", o.get("recName"));
            o.put("senderName", o.get("sendName"));
            o.put("senderMobile", o.get("sendMobile"));
            return StubBackend.ok("");
        });
        // turn to others / abnormal: the order leaves this employee's unfinished list
        b.register("face-sxz-collect/transfer/add", r -> {
            JSONObject body = r.json();
            JSONObject o = orders(b).get(String.valueOf(body.getString("orderNo")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            if (!UNFINISHED.equals(o.getString("status"))) {
                return StubBackend.fail("409", "订单已结束，不能转单");
            }
            o.put("status", TRANSFERRED);
            o.put("transferType", body.getString("type"));
            o.put("transferReason", body.getString("reason"));
            o.put("toEmployeeCode", body.getString("toEmployeeCode"));
            JSONObject record = new JSONObject(new java.util.LinkedHashMap<>());
            for (String k : new String[]{"orderNo", "type", "reason", "createUserCode", "toEmployeeCode"}) {
                record.put(k, body.getString(k));
            }
            record.put("createOn", now());
            transfers(b).add(record);
            return StubBackend.ok("转单成功");
        });
        b.register("face-kdzs/order/cancel", r -> {
            JSONObject body = r.json();
            JSONObject o = orders(b).get(String.valueOf(body.getString("orderId")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            if (!UNFINISHED.equals(o.getString("status"))) {
                return StubBackend.fail("409", "订单已结束，不能取消");
            }
            o.put("status", CANCELLED);
            o.put("cancelReason", body.getString("cancelReason"));
            return StubBackend.ok("取消成功");
        });
        // refund needed before a cancel: only an order paid online, not one paid in cash
        b.register("face-order-new/forward/collectDomain/api/order/pay/judgeOnlineRefund", r -> {
            JSONObject o = orders(b).get(String.valueOf(r.json().getString("orderId")));
            return StubBackend.ok(o != null && "1".equals(o.getString("payStatus")) && !"CASH".equals(o.getString("paidBy")));
        });
        b.register("face-order-new/forward/customerOrderDomain/api/order/queryCancelReason", r -> {
            JSONArray reasons = new JSONArray();
            for (String name : cancelReasons(b)) {
                JSONObject reason = new JSONObject();
                reason.put("name", name);
                reasons.add(reason);
            }
            return StubBackend.ok(reasons);
        });
        // the first order screens: the site's privacy waybill rule, and the orders by status tab
        // ("0" open, "1" finished, "2" cancelled, "" all) of the days asked, a page of them
        b.register("app-service/config/privacyBill/switch", r ->
                StubBackend.ok(privacySites(b).contains(String.valueOf(r.json().getString("siteCode")))));
        StubBackend.Endpoint byStatus = r -> {
            JSONObject q = r.json();
            String status = q.getString("status");
            String wanted = "0".equals(status) ? UNFINISHED : "1".equals(status) ? "已完成" : "2".equals(status) ? CANCELLED : null;
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject o : orders(b).values()) {
                if ((wanted == null || wanted.equals(o.getString("status"))) && within(o, q.getString("beginTime"), q.getString("endTime"))
                        && (q.getString("payStatus") == null || q.getString("payStatus").isEmpty() || q.getString("payStatus").equals(o.getString("payStatus")))
                        && (q.getString("serviceType") == null || q.getString("serviceType").equals(o.getString("serviceType")))) {
                    items.add(o);
                }
            }
            return StubBackend.ok(pageOf(items, q.getIntValue("pageNum"), q.getIntValue("pageSize")));
        };
        b.register("face-sxz/order/getOrderList", byStatus);
        b.register("face-order-new/order/getOrderListByPageByUserCode", byStatus);
        // the first create screen: one order per receiver (a receiver without a mobile is refused)
        b.register("face-sxz-collect/order/add", r -> {
            JSONObject body = r.json();
            JSONArray receivers = JSON.parseArray(body.getString("receiver") == null ? "[]" : body.getString("receiver"));
            JSONObject sender = party(body, "sender");
            JSONArray results = new JSONArray();
            int success = 0;
            for (int i = 0; i < receivers.size(); i++) {
                JSONObject rec = receivers.getJSONObject(i);
                JSONObject res = new JSONObject(new java.util.LinkedHashMap<>());
                for (String k : new String[]{"receiverId", "receiverName", "receiverMobile", "receiverProv", "receiverCity", "receiverAddress"}) {
                    res.put(k, rec.getString(k));
                }
                if (rec.getString("receiverMobile") == null || rec.getString("receiverMobile").isEmpty()) {
                    res.put("status", "N");
                    res.put("message", "收件人电话不能为空");
                } else {
                    JSONObject req = new JSONObject();
                    req.put("sender", sender);
                    req.put("receiver", party(rec, "receiver"));
                    req.put("weight", rec.getString("weight"));
                    req.put("payMode", rec.getString("payMode"));
                    req.put("estimatePrice", rec.getString("estimatePrice"));
                    req.put("productType", rec.getString("productType"));
                    req.put("orderSource", body.getString("orderSource"));
                    res.put("orderId", addOrder(b, req).getString("orderId"));
                    res.put("status", "Y");
                    res.put("message", "下单成功");
                    success++;
                }
                results.add(res);
            }
            JSONObject data = new JSONObject();
            data.put("success", success);
            data.put("fail", receivers.size() - success);
            data.put("resultList", results);
            return StubBackend.ok(data);
        });
        // ordering again: the parties of an order
        b.register("face-sxz-collect/order/getBasicOrderInfo", r -> {
            JSONObject o = orders(b).get(String.valueOf(r.json().getString("orderId")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            JSONObject d = new JSONObject(new java.util.LinkedHashMap<>());
            String[][] fields = {{"senderName", "sendName"}, {"senderMobile", "sendMobile"}, {"senderProv", "sendProv"},
                    {"senderCity", "sendCity"}, {"senderArea", "sendArea"}, {"senderAddress", "sendAddress"},
                    {"receiverName", "recName"}, {"receiverMobile", "recMobile"}, {"receiverProv", "recProv"},
                    {"receiverCity", "recCity"}, {"receiverArea", "recArea"}, {"receiverAddress", "recAddress"},
                    {"weight", "weight"}, {"tranFee", "tranFee"}, {"monthCustomer", "monthCustomer"}};
            for (String[] f : fields) {
                d.put(f[0], o.getString(f[1]));
            }
            return StubBackend.ok(d);
        });
        // the freight of each receiver of a create screen, by the query part's price lines
        b.register("face-kdzs/get/freightLimitationList", r -> {
            String origin = r.json().getString("originProvince");
            JSONArray list = r.json().getJSONArray("list");
            JSONArray prices = new JSONArray();
            double total = 0;
            for (int i = 0; list != null && i < list.size(); i++) {
                String fee = freight(b, origin, list.getJSONObject(i).getString("destinationProvince"), list.getJSONObject(i).getString("ykg"));
                JSONObject price = new JSONObject();
                price.put("price", fee);
                price.put("finalPrice", fee);
                prices.add(price);
                total += fee == null ? 0 : Double.parseDouble(fee);
            }
            JSONObject data = new JSONObject();
            data.put("price", String.format("%.2f", total));
            data.put("list", prices);
            return StubBackend.ok(data);
        });
        // the month customers of the courier: the protocol customers of the customers part that are his
        b.register("face-sxz/employee_info/customer_list_by_employee", r -> {
            JSONObject q = r.json();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject c : CustomersEndpoints.list(b, "protocol")) {
                if ("0".equals(c.getString("auditStatus")) && (c.getString("employeeCode") == null
                        || c.getString("employeeCode").equals(q.getString("employeeCode")))) {
                    mine.add(c);
                }
            }
            JSONObject data = new JSONObject();
            data.put("pageNo", q.getIntValue("pageIndex"));
            data.put("pageSize", q.getIntValue("pageSize"));
            data.put("totalRows", mine.size());
            data.put("customerList", StubBackend.page(mine, q.getIntValue("pageIndex"), q.getIntValue("pageSize")));
            return StubBackend.ok(data);
        });
        // turn records: "1" turned by me to others, "2" turned to me, "3" sent back to the site
        b.register("face-sxz-collect/transfer/getList", r -> {
            JSONObject q = r.json();
            String me = q.getString("empCode");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject t : transfers(b)) {
                boolean back = "2".equals(t.getString("type"));
                if ("2".equals(q.getString("flag")) ? me != null && me.equals(t.getString("toEmployeeCode"))
                        : me != null && me.equals(t.getString("createUserCode")) && back == "3".equals(q.getString("flag"))) {
                    items.add(t);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", StubBackend.page(items, q.getIntValue("pageNum"), q.getIntValue("pageSize")));
            return StubBackend.ok(data);
        });
        // binding a waybill number to an open order; a number bound to another order is refused
        b.register("face-sxz-collect/order/bind", r -> {
            JSONObject q = r.json();
            JSONObject o = open(b, q);
            String waybill = q.getString("waybillNo");
            if (o == null || waybill == null || waybill.isEmpty()) {
                return StubBackend.fail("400", "订单不存在或已结束");
            }
            for (JSONObject other : orders(b).values()) {
                if (other != o && waybill.equals(other.getString("billCode"))) {
                    return StubBackend.fail("409", "单号已被其他订单使用");
                }
            }
            o.put("billCode", waybill);
            o.put("bindBillCodeDate", now());
            return StubBackend.ok("绑定成功");
        });
        // more packages of an order: count new orders with the same parties
        b.register("face-sxz-collect/order/multiPackageAdd", r -> {
            JSONObject q = r.json();
            JSONObject o = open(b, q);
            if (o == null) {
                return StubBackend.fail("400", "订单不存在或已结束");
            }
            JSONArray created = new JSONArray();
            for (int i = 0; i < q.getIntValue("count"); i++) {
                JSONObject child = new JSONObject(new java.util.LinkedHashMap<>(o));
                child.put("orderId", nextOrderId(b));
                child.put("parentOrderId", o.getString("orderId"));
                child.remove("billCode");
                orders(b).put(child.getString("orderId"), child);
                created.add(row(child));
            }
            return StubBackend.ok(created);
        });
        // sending the waybill number to the customer
        b.register("face-sxz-collect/order/sendBill/*", r -> {
            JSONObject o = orders(b).get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            o.put("billSentDate", now());
            return StubBackend.ok("发送成功");
        });
        // the pick-up time: the slots of today and the next two days not yet past, and moving an open order to one
        b.register("face-order-new/forward/customerOrderDomain/api/v2/order/getOptionalTimeRangeList", r -> {
            if (open(b, r.json()) == null) {
                return StubBackend.fail("400", "订单不存在或已结束");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String nowText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            JSONArray days = new JSONArray();
            String[] titles = {"今天", "明天", "后天"};
            for (int d = 0; d < 3; d++) {
                String date = day.format(new Date(System.currentTimeMillis() + d * 86_400_000L));
                JSONArray slots = new JSONArray();
                for (int h = 9; h < 21; h += 2) {
                    JSONObject slot = new JSONObject();
                    slot.put("startTime", String.format("%02d:00", h));
                    slot.put("endTime", String.format("%02d:00", h + 2));
                    slot.put("selectable", (date + " " + slot.getString("endTime")).compareTo(nowText) > 0);
                    slots.add(slot);
                }
                JSONObject entry = new JSONObject();
                entry.put("title", titles[d]);
                entry.put("date", date);
                entry.put("timeList", slots);
                days.add(entry);
            }
            JSONObject data = new JSONObject();
            data.put("code", "OPTIONAL");
            data.put("optionalTimeList", days);
            return StubBackend.ok(data);
        });
        StubBackend.Endpoint fetchDate = r -> {
            JSONObject q = r.json();
            JSONObject o = open(b, q);
            if (o == null || q.getString("beginTime") == null || q.getString("endTime") == null) {
                return StubBackend.fail("400", "订单不存在或已结束");
            }
            o.put("fetchStartDate", q.getString("beginTime").substring(0, Math.min(16, q.getString("beginTime").length())));
            o.put("fetchEndDate", q.getString("endTime").substring(0, Math.min(16, q.getString("endTime").length())));
            return StubBackend.ok("修改成功");
        };
        b.register("face-sxz-collect/order/updateFetchDate", fetchDate);
        b.register("face-order-new/order/updateFetchDate", fetchDate);
        // contact records and the reason to weigh later, kept on the order
        b.register("face-order-new/forward/customerOrderDomain/api/user/saveOfflineContactRecord", r -> {
            JSONObject q = r.json();
            JSONObject o = orders(b).get(String.valueOf(q.getString("orderId")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            JSONArray records = o.getJSONArray("contactRecords") == null ? new JSONArray() : o.getJSONArray("contactRecords");
            q.put("createOn", now());
            records.add(q);
            o.put("contactRecords", records);
            return StubBackend.ok(null);
        });
        b.register("face-order-new/forward/customerOrderDomain/api/order/delayCheckWeightReason", r -> {
            JSONObject data = new JSONObject();
            data.put("reasonPropmt", "请选择延迟核重的原因");
            data.put("reasonContent", delayReasons(b));
            return StubBackend.ok(data);
        });
        b.register("face-order-new/forward/customerOrderDomain/api/order/confirmDelayCheckWeight", r -> {
            JSONObject q = r.json();
            JSONObject o = open(b, q);
            if (o == null || !delayReasons(b).contains(q.getString("reasonContent"))) {
                return StubBackend.fail("400", "订单不存在或原因无效");
            }
            o.put("delayCheckReason", q.getString("reasonContent"));
            o.put("delayCheckMan", q.getString("manCode"));
            return StubBackend.ok(null);
        });
        // the fee of an order as the courier sets it, and as it was paid
        b.register("face-order/order/updateRealFeeByOrderIdV2", r -> {
            JSONObject q = r.json();
            JSONObject o = orders(b).get(String.valueOf(q.getString("orderId")));
            if (o == null || CANCELLED.equals(o.getString("status"))) {
                return StubBackend.fail("400", "订单不存在或已取消");
            }
            for (String k : new String[]{"couponFee", "insuranceFee", "length", "width", "height"}) {
                if (q.get(k) != null) {
                    o.put(k, q.getString(k));
                }
            }
            o.put("tranFee", q.getString("realFee"));
            o.put("totalFee", q.getString("realFee"));
            return StubBackend.ok("");
        });
        b.register("face-order-new/forward/collectDomain/bill/info/queryBillBenefitInfo", r -> {
            String orderNo = String.valueOf(r.json().getString("orderNo"));
            JSONObject o = orders(b).get(orderNo);
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            JSONObject d = new JSONObject(new java.util.LinkedHashMap<>());
            d.put("orderNo", orderNo);
            d.put("weight", o.getString("weight"));
            for (JSONObject p : payments(b)) {
                if (orderNo.equals(p.getString("orderNo")) && "PAID".equals(p.getString("status"))) {
                    d.put("tradeNo", p.getString("tradeNo"));
                    d.put("channel", p.getString("payChannel"));
                    d.put("feeSetl", p.getString("totalAmount"));
                    d.put("feeSetlEmp", p.getString("totalAmount"));
                }
            }
            return StubBackend.ok(d);
        });
        // box orders: their state, and rejecting one with a reason
        b.register("face-order/schedule/getBoxOrderStatus", r -> {
            JSONObject o = orders(b).get(String.valueOf(r.json().getString("orderId")));
            if (o == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            boolean can = "3".equals(o.getString("takeOrderType")) && UNFINISHED.equals(o.getString("status"));
            return StubBackend.ok(box(can, can ? "1" : "0", can ? "可拒收" : "非待处理的柜机订单"));
        });
        b.register("face-order/schedule/boxOrderReject", r -> {
            JSONObject q = r.json();
            JSONObject o = open(b, q);
            if (o == null || !"3".equals(o.getString("takeOrderType"))) {
                return StubBackend.ok(box(false, "0", "非待处理的柜机订单"));
            }
            o.put("status", CANCELLED);
            o.put("cancelReason", q.getString("reason"));
            return StubBackend.ok(box(true, "1", "拒收成功"));
        });
        // the photos of an inspected order
        b.register("face-sxz/order/modifyOrderImageUrl", r -> {
            JSONObject q = r.json();
            JSONObject o = orders(b).get(String.valueOf(q.getString("orderId")));
            if (o == null || q.getString("imageUrl") == null || q.getString("imageUrl").isEmpty()) {
                return StubBackend.fail("400", "订单不存在或没有照片");
            }
            o.put("imageUrl", q.getString("imageUrl"));
            o.put("checkImageStatus", "2");
            return StubBackend.ok("验视成功");
        });
    }
}
