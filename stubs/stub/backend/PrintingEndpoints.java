/*
 * Stand-in backend endpoints of the printing part: the electronic face-sheet (电子面单) accounts
 * (list / add / update / delete, Cainiao authorisation and cooperative network), the waybill
 * number allocation of a bill print, the print record upload, the order lookup by waybill number
 * of the scan-to-print screen, the user's cloud printers and the print data sent to them, the
 * return label of a waybill, the pick-up code check, and of one code one order the paper link,
 * the template delete (of the user part's template list) and the order of a scanned check code.
 * State: "printing.accounts" (the accounts, by id), "printing.sheetAccounts" (the face-sheet
 * customer accounts the network has issued, by bill type and customer name: password, count issued
 * and count given out), "printing.networks" (Cainiao cooperative networks offered to the user),
 * "printing.cloudPrinters" (each user's bound cloud printers, by user code),
 * "printing.cloudJobs" (what was sent to a cloud printer), "printing.printRecords". The orders
 * printed are the orders endpoints' own (OrdersEndpoints.orders).
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PrintingEndpoints {

    private PrintingEndpoints() {
    }

    /** Face-sheet account source types (SurfaceSingleType): 1 self-buying, 2 self-having, 3 Cainiao. */
    private static final String SELF_HAVING = "2";
    private static final String CAI_BIRD = "3";

    /** The account types the add screen sends (118/588/22/43) and the bill types they list as. */
    private static String billTypeOf(String accountType) {
        switch (accountType == null ? "" : accountType) {
            case "118":
                return "3";
            case "588":
                return "4";
            case "22":
                return "7";
            case "43":
                return "8";
            default:
                return null;
        }
    }

    public static Map<String, JSONObject> accounts(StubBackend b) {
        return b.state("printing.accounts", ConcurrentHashMap::new);
    }

    public static List<JSONObject> networks(StubBackend b) {
        return b.state("printing.networks", CopyOnWriteArrayList::new);
    }

    /** Issued face-sheet accounts by billType + "/" + cusName: cusPwd, issued, givenOut. */
    public static Map<String, JSONObject> sheetAccounts(StubBackend b) {
        return b.state("printing.sheetAccounts", ConcurrentHashMap::new);
    }

    /** The stock of an issued account: what was issued less what was given out. */
    private static int stock(JSONObject issued) {
        return issued.getIntValue("issued") - issued.getIntValue("givenOut");
    }

    public static Map<String, List<JSONObject>> cloudPrinters(StubBackend b) {
        return b.state("printing.cloudPrinters", ConcurrentHashMap::new);
    }

    public static List<JSONObject> cloudJobs(StubBackend b) {
        return b.state("printing.cloudJobs", CopyOnWriteArrayList::new);
    }

    /** The order of the orders endpoints whose waybill number is billCode, or null. */
    private static JSONObject orderByBillCode(StubBackend b, String billCode) {
        for (JSONObject order : OrdersEndpoints.orders(b).values()) {
            if (billCode != null && billCode.equals(order.getString("billCode"))) {
                return order;
            }
        }
        return null;
    }

    public static List<JSONObject> printRecords(StubBackend b) {
        return b.state("printing.printRecords", CopyOnWriteArrayList::new);
    }

    public static void register(StubBackend b) {
        AtomicLong ids = b.state("printing.ids", () -> new AtomicLong(1000));
        AtomicLong waybills = b.state("printing.waybills", () -> new AtomicLong(773000000000001L));

        b.register("face-bill/expressSheet/getBillList", req -> {
            String sourceType = req.json().getString("sourceType");
            JSONArray list = new JSONArray();
            for (JSONObject account : accounts(b).values()) {
                if (sourceType == null || sourceType.equals(account.getString("sourceType"))) {
                    if (SELF_HAVING.equals(account.getString("sourceType"))) {
                        // the stock of an own account is what its issued account has left
                        JSONObject issued = sheetAccounts(b).get(account.getString("billType") + "/" + account.getString("cusName"));
                        boolean held = issued != null && issued.getString("cusPwd").equals(account.getString("cusPwd"));
                        account.put("totalNum", held ? String.valueOf(stock(issued)) : "0");
                        account.put("passwordError", held ? null : "1");
                    }
                    list.add(account);
                }
            }
            list.sort((x, y) -> ((JSONObject) x).getString("accountId").compareTo(((JSONObject) y).getString("accountId")));
            return StubBackend.ok(list);
        });

        b.register("face-sxz/elecSurface/account/add", req -> {
            JSONObject in = req.json();
            String billType = billTypeOf(in.getString("accountType"));
            if (billType == null) {
                return StubBackend.fail("400", "面单类型不正确");
            }
            if (isEmpty(in.getString("cusname")) || isEmpty(in.getString("cuspwd"))) {
                return StubBackend.fail("400", "请填写完整的账号信息");
            }
            for (JSONObject account : accounts(b).values()) {
                if (SELF_HAVING.equals(account.getString("sourceType")) && billType.equals(account.getString("billType"))
                        && in.getString("cusname").equals(account.getString("cusName"))) {
                    return StubBackend.fail("400", "该账号已添加");
                }
            }
            JSONObject issued = sheetAccounts(b).get(billType + "/" + in.getString("cusname"));
            if (issued == null) {
                return StubBackend.fail("400", "面单账号不存在");
            }
            if (!issued.getString("cusPwd").equals(in.getString("cuspwd"))) {
                return StubBackend.fail("400", "客户密码错误");
            }
            JSONObject account = new JSONObject();
            String id = String.valueOf(ids.incrementAndGet());
            account.put("accountId", id);
            account.put("sourceType", SELF_HAVING);
            account.put("billType", billType);
            account.put("cusName", in.getString("cusname"));
            account.put("cusPwd", in.getString("cuspwd"));
            account.put("siteName", in.getString("siteName"));
            account.put("cusCode", in.getString("cusCode"));
            account.put("siteCode", in.getString("siteCode"));
            account.put("userCode", in.getString("code"));
            accounts(b).put(id, account);
            return StubBackend.ok(id);
        });

        b.register("face-sxz/elecSurface/account/update", req -> {
            JSONObject in = req.json();
            JSONObject account = accounts(b).get(in.getString("id"));
            if (account == null) {
                return StubBackend.fail("404", "账号不存在");
            }
            String billType = billTypeOf(in.getString("accountType"));
            if (billType == null) {
                return StubBackend.fail("400", "面单类型不正确");
            }
            JSONObject issued = sheetAccounts(b).get(billType + "/" + in.getString("cusname"));
            if (issued == null || !issued.getString("cusPwd").equals(in.getString("cuspwd"))) {
                return StubBackend.fail("400", issued == null ? "面单账号不存在" : "客户密码错误");
            }
            account.put("billType", billType);
            account.put("cusName", in.getString("cusname"));
            account.put("cusPwd", in.getString("cuspwd"));
            account.put("siteName", in.getString("siteName"));
            return StubBackend.ok(account.getString("accountId"));
        });

        b.register("face-sxz/elecSurface/account/delete", req -> {
            JSONObject removed = accounts(b).remove(req.query.get("id"));
            return removed == null ? StubBackend.fail("404", "账号不存在") : StubBackend.ok(req.query.get("id"));
        });

        b.register("face-bill/caiNiaoExpressSheet/getAccessCodeUrl", req -> {
            JSONObject in = req.json();
            if (isEmpty(in.getString("userCode"))) {
                return StubBackend.fail("400", "缺少用户");
            }
            JSONObject map = new JSONObject();
            map.put("accessUrl", b.baseUrl() + "cainiao/authorize?appKey=" + in.getString("appKey") + "&userCode=" + in.getString("userCode"));
            return StubBackend.ok(map);
        });

        b.register("face-bill/caiNiaoExpressSheet/getCooperativeNetwork", req -> {
            String token = req.json().getString("accessToken");
            if (isEmpty(token)) {
                return StubBackend.fail("400", "请输入授权码");
            }
            JSONArray list = new JSONArray();
            for (JSONObject network : networks(b)) {
                if (token.equals(network.getString("AccessToken"))) {
                    list.add(network);
                }
            }
            return StubBackend.ok(list);
        });

        b.register("face-bill/caiNiaoExpressSheet/saveCaiNiaoElecAccount", req -> {
            JSONObject in = req.json();
            if (isEmpty(in.getString("accessToken"))) {
                return StubBackend.fail("400", "请输入授权码");
            }
            JSONObject account = new JSONObject();
            String id = String.valueOf(ids.incrementAndGet());
            account.put("accountId", id);
            account.put("sourceType", CAI_BIRD);
            account.put("billType", "1");
            account.put("accessToken", in.getString("accessToken"));
            // the chosen cooperative network, as the app sends it (CooperativeNetworkRes as JSON)
            JSONObject network = isEmpty(in.getString("cooperativeJson")) ? new JSONObject()
                    : com.alibaba.fastjson.JSON.parseObject(in.getString("cooperativeJson"));
            if (isEmpty(network.getString("CompanyCode"))) {
                return StubBackend.fail("400", "请选择合作网点");
            }
            account.put("cooperSiteCode", network.getString("CompanyCode"));
            account.put("cooperSiteName", network.getString("CompanyName"));
            account.put("userCode", in.getString("userCode"));
            account.put("totalNum", "0");
            accounts(b).put(id, account);
            return StubBackend.ok(id);
        });

        // 打印面单：为订单分配运单号
        b.register("face-bill/expressSheet/billPrint", req -> {
            JSONObject in = req.json();
            String orderNo = in.getString("orderNo");
            if (isEmpty(orderNo)) {
                return StubBackend.fail("400", "缺少订单号");
            }
            JSONObject detail = OrdersEndpoints.orders(b).get(orderNo);
            if (detail == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            String waybillNo = detail.getString("billCode");
            if (isEmpty(waybillNo)) {
                String billType = in.getString("billType");
                if ("11".equals(billType) || "13".equals(billType)) {
                    // bought face sheets are paid from the wallet, which is never seen paid here
                    return StubBackend.fail("30003", "钱包余额不足");
                }
                if ("3".equals(billType) || "4".equals(billType) || "7".equals(billType) || "8".equals(billType)) {
                    // an own account gives out one of the face sheets issued to it
                    JSONObject issued = sheetAccounts(b).get(billType + "/" + in.getString("sendCustomerName"));
                    if (issued == null || !issued.getString("cusPwd").equals(in.getString("salePwd"))) {
                        return StubBackend.fail("400", "面单账号或密码错误");
                    }
                    synchronized (issued) {
                        if (stock(issued) <= 0) {
                            return StubBackend.fail("400", "该面单数量不足,请选择其他面单");
                        }
                        issued.put("givenOut", issued.getIntValue("givenOut") + 1);
                    }
                }
                waybillNo = String.valueOf(waybills.getAndIncrement());
                detail.put("billCode", waybillNo);
            }
            JSONObject result = new JSONObject();
            result.put("orderNo", orderNo);
            result.put("wayBillNo", waybillNo);
            result.put("orderDetail", detail);
            return StubBackend.ok(result);
        });

        b.register("face-order/sxz/order/getOrderDetailByBillCode", req -> {
            JSONObject detail = orderByBillCode(b, req.query.get("billCode"));
            return detail == null ? StubBackend.fail("404", "未查询到订单") : StubBackend.ok(detail);
        });

        b.register("face-sxz-collect/order/uploadPrintRecord", req -> {
            printRecords(b).add(new JSONObject(new java.util.LinkedHashMap<>(req.query)));
            return StubBackend.ok("");
        });

        // 云打印机：每个用户绑定的打印机，及发给打印机的打印数据
        b.register("face-sxz/order/cloudPrintGetList", req -> {
            String userCode = req.query.get("userCode");
            return isEmpty(userCode) ? StubBackend.fail("400", "缺少用户")
                    : StubBackend.ok(cloudPrinters(b).getOrDefault(userCode, new CopyOnWriteArrayList<>()));
        });

        b.register("face-sxz/order/cloudPrintUserBind", req -> {
            JSONObject in = req.json();
            String printKey = in.getString("printKey");
            if (isEmpty(printKey) || isEmpty(in.getString("userCode"))) {
                return StubBackend.fail("400", "请输入打印机识别码");
            }
            List<JSONObject> printers = cloudPrinters(b).computeIfAbsent(in.getString("userCode"), k -> new CopyOnWriteArrayList<>());
            for (JSONObject printer : printers) {
                if (printKey.equals(printer.getString("printKey"))) {
                    return StubBackend.fail("400", "该打印机已绑定");
                }
            }
            JSONObject printer = new JSONObject();
            printer.put("printKey", printKey);
            printer.put("printName", "云打印机" + printKey);
            printers.add(printer);
            return StubBackend.ok(printer);
        });

        b.register("face-sxz/order/cloudPrintUnBind", req -> {
            List<JSONObject> printers = cloudPrinters(b).get(String.valueOf(req.query.get("userCode")));
            boolean removed = printers != null && printers.removeIf(p -> p.getString("printKey").equals(req.query.get("printKey")));
            return removed ? StubBackend.ok("") : StubBackend.fail("404", "未绑定该打印机");
        });

        b.register("face-sxz/order/cloudPrinterAdd", req -> {
            JSONObject in = req.json();
            List<JSONObject> printers = cloudPrinters(b).get(String.valueOf(in.getString("userCode")));
            if (printers == null || printers.stream().noneMatch(p -> p.getString("printKey").equals(in.getString("printKey")))) {
                return StubBackend.fail("404", "未绑定该打印机");
            }
            if (in.getJSONObject("printData") == null) {
                return StubBackend.fail("400", "缺少打印数据");
            }
            cloudJobs(b).add(in);
            return StubBackend.ok("");
        });

        // 退改件打印：运单的退回面单，寄件人为原收件人，收件人为原寄件人
        b.register("app-service/reverseBill/print", req -> {
            String waybillNo = req.json().getString("waybillNo");
            JSONObject scanned = b.<Map<String, JSONObject>>state(ScanEndpoints.SMART_SCAN_RESULTS, ConcurrentHashMap::new).get(String.valueOf(waybillNo));
            if (scanned != null && scanned.getJSONObject("postbackPrintVO") != null) {
                return StubBackend.ok(scanned.getJSONObject("postbackPrintVO"));
            }
            JSONObject order = orderByBillCode(b, waybillNo);
            if (order == null) {
                return StubBackend.fail("404", "未查询到运单信息");
            }
            JSONObject info = new JSONObject();
            info.put("waybillNo", waybillNo);
            info.put("sendName", order.getString("recName"));
            info.put("sendPhone", order.getString("recMobile"));
            info.put("sendProvinceName", order.getString("recProv"));
            info.put("sendCityName", order.getString("recCity"));
            info.put("sendAreaName", order.getString("recArea"));
            info.put("sendAddress", order.getString("recAddress"));
            info.put("receiveName", order.getString("sendName"));
            info.put("receivePhone", order.getString("sendMobile"));
            info.put("receiveProvinceName", order.getString("sendProv"));
            info.put("receiveCityName", order.getString("sendCity"));
            info.put("receiveAreaName", order.getString("sendArea"));
            info.put("receiveAddress", order.getString("sendAddress"));
            info.put("originalSendName", order.getString("sendName"));
            info.put("originalSendPhone", order.getString("sendMobile"));
            info.put("originalSendDetailAddr", order.getString("senderAddress"));
            info.put("orderSource", order.getString("orderSource"));
            return StubBackend.ok(info);
        });

        // 一码一单：买纸链接（有则给出），删除模板，扫码查订单
        b.register("face-order-new/forward/customerOrderDomain/api/orderCheckCode/buyPaper",
                req -> StubBackend.ok(b.state.get("printing.paperUrl")));

        b.register("face-order-new/forward/customerOrderDomain/api/orderCheckCode/deleteTemplate", req -> {
            String id = req.json().getString("id");
            if (!UserEndpoints.list(b, "templates").removeIf(t -> String.valueOf(t.get("id")).equals(id))) {
                return StubBackend.fail("404", "模板不存在");
            }
            return StubBackend.ok(null);
        });

        b.register("face-order-new/forward/customerOrderDomain/api/orderCheckCode/getOrderIdByCheckCode", req -> {
            JSONObject in = req.json();
            for (JSONObject order : OrdersEndpoints.orders(b).values()) {
                if (!isEmpty(in.getString("checkCode")) && in.getString("checkCode").equals(order.getString("checkCode"))
                        && String.valueOf(in.getString("verificationCode")).equals(order.getString("verificationCode"))) {
                    JSONObject result = new JSONObject();
                    result.put("orderId", order.getString("orderId"));
                    return StubBackend.ok(result);
                }
            }
            return StubBackend.fail("404", "未查询到订单");
        });

        // 取件码校验：与订单的取件码相同即通过
        b.register("face-sxz/order/checkPrintCode", req -> {
            JSONObject order = OrdersEndpoints.orders(b).get(String.valueOf(req.query.get("orderId")));
            if (order == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            if (isEmpty(req.query.get("printCode")) || !req.query.get("printCode").equals(order.getString("printCode"))) {
                return StubBackend.fail("400", "取件码错误");
            }
            order.put("printCodeCheck", "1");
            return StubBackend.ok("取件码校验成功");
        });

        registerScanLicenceServer(b);
    }

    /**
     * The scan-engine licence server (VelmetiaMethods / ApiService2, pointed here with
     * setTheURL): it refuses every request, so no scan licence is ever granted.
     */
    public static void registerScanLicenceServer(StubBackend b) {
        String[] paths = {"speedatalic/order2/createOrder", "speedatalic/price/getPrice", "speedatalic/order2/getMyOrder",
                "speedatalic/exchangeBind/sendVerCode", "speedatalic/member/exchangeBind", "speedatalic/member2/apply",
                "speedatalic/express/deviceUse", "speedatalic/express/plan", "speedatalic/express/authorization",
                "speedatalic/member2/addDevice", "speedatalic/member2/resetUuid", "speedatalic/exchangeBind/verCode",
                "speedatalic/member2/getMember", "speedatalic/servicetel/alltel"};
        for (String path : paths) {
            b.register(path, req -> {
                JSONObject refused = new JSONObject();
                refused.put("success", false);
                refused.put("errorMessage", "设备未授权");
                refused.put("message", "设备未授权");
                return refused;
            });
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
