/*
 * Stand-in endpoints of the app's servers for the user part's jobs: bound devices,
 * SMS codes for binding, feedback sent and listed, help questions, the wallet and its pay password,
 * wallet bills, send reports, the pay status polled after a payment (always unpaid), Alipay sign-in/binding and
 * withdrawal (refused), sub-account invitation codes, the protocol QR code and the avatar, the
 * reports counted from the records held (scans received, face sheets, labour bills, losses, star
 * points, prepayment trades, subsidies) for the period asked, and the lists the screens filter and
 * page (templates, message themes, sites, tracks). Everything is answered from state kept in the
 * StubBackend; tests put wallets, questions and records in with the put/add/list methods.
 */
package stub.backend;

import static stub.backend.StubBackend.now;
import static stub.backend.StubBackend.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserEndpoints {

    private UserEndpoints() {
    }

    public static List<JSONObject> list(StubBackend b, String name) {
        return b.state("user." + name, CopyOnWriteArrayList::new);
    }

    public static Map<String, Object> map(StubBackend b, String name) {
        return b.state("user." + name, ConcurrentHashMap::new);
    }

    /** The wallet of userId (fields of WalletBean: balance, frozenAmount, totalBalance...). */
    public static void putWallet(StubBackend b, String userId, JSONObject wallet) {
        JSONObject w = new JSONObject(wallet);
        w.put("userId", userId);
        w.put("userType", "EMPLOYEE");
        map(b, "wallets").put(userId, w);
    }

    /**
     * A bill of userId's wallet (personal: the personal wallet): type "0" income, "1" expense;
     * title, totalAmount, createTime (yyyy-MM-dd HH:mm:ss), consumerDetail.
     */
    public static JSONObject addBill(StubBackend b, String userId, boolean personal, JSONObject bill) {
        JSONObject x = new JSONObject(bill);
        x.put("userId", userId);
        x.put("userType", "EMPLOYEE");
        x.putIfAbsent("id", String.valueOf(list(b, "bills").size() + 1));
        x.putIfAbsent("tradeNo", "T" + x.get("id"));
        x.put("personal", personal);
        list(b, "bills").add(0, x);
        return x;
    }

    private static double money(Object v) {
        try {
            return v == null || String.valueOf(v).isEmpty() ? Double.NaN : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A help question of the given type: title, content. */
    public static void addQuestion(StubBackend b, String type, String title, String content) {
        JSONObject q = new JSONObject();
        q.put("type", type);
        q.put("title", title);
        q.put("content", content);
        list(b, "questions").add(q);
    }

    /** A day of the send report of postmanCode: accountDate (yyyy-MM-dd), qty, fee. */
    public static void addSendRow(StubBackend b, String postmanCode, String accountDate, int qty, double fee) {
        JSONObject r = new JSONObject();
        r.put("postmanCode", postmanCode);
        r.put("accountDate", accountDate);
        r.put("objectCode", postmanCode);
        r.put("qty", qty);
        r.put("fee", fee);
        list(b, "sendRows").add(r);
    }

    /** How often the app asked for a trade's pay status. */
    public static int payPolls(StubBackend b) {
        return b.state("user.payPolls", java.util.concurrent.atomic.AtomicInteger::new).get();
    }

    /** The SMS code last sent to mobile (a test reads it as the user reads the SMS). */
    public static String smsCode(StubBackend b, String mobile) {
        return (String) map(b, "smsCodes").get(mobile);
    }

    /** Sends a fresh SMS code to mobile (the one smsCode reads). */
    static void sendCode(StubBackend b, String mobile) {
        map(b, "smsCodes").put(mobile, String.format("%06d", (Math.abs(mobile.hashCode()) + System.nanoTime() / 1000) % 1000000));
    }

    private static int intOf(Object v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The protocol QR code that the network hands a courier (tests put it in). */
    public static void put(StubBackend b, String path, Object data) {
        map(b, "records").put(path, data);
    }

    private static String passwordKey(boolean person, String userId) {
        return (person ? "person:" : "wallet:") + userId;
    }

    public static void register(StubBackend b) {
        // ---- SMS code for device binding
        b.register("face-common/getVerificationCode", r -> {
            String mobile = r.query.get("mobile");
            if (mobile == null || mobile.isEmpty()) {
                return StubBackend.fail("001", "手机号为空");
            }
            sendCode(b, mobile);
            return StubBackend.ok("发送成功");
        });
        b.register("face-common/validateVerificationCode", r -> {
            String code = smsCode(b, r.query.get("mobile"));
            return code != null && code.equals(r.query.get("verificationCode"))
                    ? StubBackend.ok("验证成功") : StubBackend.fail("001", "验证码错误");
        });

        // ---- devices bound to a user
        b.register("face-sxz/device/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : list(b, "devices")) {
                if (String.valueOf(d.get("userId")).equals(r.query.get("userId"))) {
                    out.add(d);
                }
            }
            return StubBackend.ok(out);
        });
        b.register("face-sxz/device/check", r -> {
            JSONObject body = r.json();
            if (!map(b, "smsCodes").containsValue(String.valueOf(body.get("validateCode")))) {
                return StubBackend.fail("001", "验证码错误");
            }
            // One device a user: another device bound already is the limit (1001, the app offers to overwrite).
            for (JSONObject d : list(b, "devices")) {
                if (String.valueOf(d.get("userId")).equals(body.getString("userId"))
                        && !String.valueOf(d.get("deviceCode")).equals(body.getString("deviceCode"))) {
                    return StubBackend.fail("1001", "已绑定设备超限");
                }
            }
            return StubBackend.ok(null);
        });
        b.register("face-sxz/device/bind/v1", r -> {
            JSONObject body = r.json();
            List<JSONObject> devices = list(b, "devices");
            devices.removeIf(d -> String.valueOf(d.get("userId")).equals(body.getString("userId")));
            JSONObject d = new JSONObject();
            d.put("userId", body.getString("userId"));
            d.put("userType", body.getString("userType"));
            d.put("deviceCode", body.getString("deviceCode"));
            d.put("deviceName", body.getString("deviceName"));
            devices.add(d);
            return StubBackend.ok("绑定成功");
        });
        b.register("face-sxz/device/unbind", r -> {
            JSONObject body = r.json();
            boolean removed = list(b, "devices").removeIf(d -> String.valueOf(d.get("userId")).equals(body.getString("userId"))
                    && String.valueOf(d.get("deviceCode")).equals(body.getString("deviceCode")));
            return removed ? StubBackend.ok("解绑成功") : StubBackend.fail("001", "设备未绑定");
        });

        // ---- feedback and help
        b.register("face-app/feedback/addFeedback", r -> {
            JSONObject body = r.json();
            if (body.getString("feedbackContent") == null || body.getString("feedbackContent").isEmpty()) {
                return StubBackend.fail("001", "反馈内容为空");
            }
            JSONObject f = new JSONObject();
            f.put("itemName", body.getString("itemName"));
            f.put("feedbackType", body.getString("feedbackType"));
            f.put("feedbackContent", body.getString("feedbackContent"));
            f.put("imgUrls", body.getString("imgUrls"));
            f.put("createTime", now());
            f.put("isDispose", "0");
            list(b, "feedback").add(0, f);
            return StubBackend.ok("提交成功");
        });
        b.register("face-app/feedback/getFeedbackList", r -> {
            JSONObject body = r.json();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject f : list(b, "feedback")) {
                if (body.get("itemName") == null || String.valueOf(body.get("itemName")).equals(f.getString("itemName"))) {
                    mine.add(f);
                }
            }
            JSONObject out = new JSONObject();
            out.put("list", page(mine, intOf(body.get("pageNum"), 1), intOf(body.get("pageSize"), 10)));
            out.put("total", mine.size());
            return StubBackend.ok(out);
        });
        b.register("face-app/question/list", r -> {
            List<JSONObject> of = new ArrayList<>();
            for (JSONObject q : list(b, "questions")) {
                if (r.query.get("type") == null || r.query.get("type").equals(q.getString("type"))) {
                    of.add(q);
                }
            }
            JSONObject out = new JSONObject();
            out.put("list", page(of, intOf(r.query.get("pageNum"), 1), intOf(r.query.get("pageSize"), 10)));
            out.put("total", of.size());
            return StubBackend.ok(out);
        });

        // ---- wallet and payments
        b.register("face-pay/query/wallet/*", r -> {
            String[] parts = r.path.split("/");
            String userId = parts.length >= 2 ? parts[parts.length - 2] : "";
            Object w = map(b, "wallets").get(userId);
            if (w == null) {
                JSONObject empty = new JSONObject();
                empty.put("userId", userId);
                empty.put("userType", "EMPLOYEE");
                empty.put("balance", "0.00");
                empty.put("totalBalance", "0.00");
                empty.put("frozenAmount", "0.00");
                empty.put("empEnable", "1");
                w = empty;
            }
            return StubBackend.ok(w);
        });
        // The payment service is a billing service: a trade never gets paid here ("0" = 未支付).
        StubBackend.Endpoint unpaid = r -> {
            b.state("user.payPolls", java.util.concurrent.atomic.AtomicInteger::new).incrementAndGet();
            return StubBackend.ok("0");
        };
        b.register("face-pay/wallet/payStatus", unpaid);
        b.register("face-pay/person/payStatus", unpaid);

        // ---- send report: rows of the postman between beginDate and endDate (yyyyMMdd), by day
    // (accountDate yyyy-MM-dd) or, with dateDms 3, by month (yyyy-MM)
        b.register("face-jn/delivery/sender/statsNew", r -> {
            JSONObject body = r.json();
            String begin = body.getString("beginDate");
            String end = body.getString("endDate");
            boolean byMonth = "3".equals(body.getString("dateDms"));
            Map<String, JSONObject> rows = new java.util.TreeMap<>();
            int totalQty = 0;
            double totalFee = 0;
            for (JSONObject row : list(b, "sendRows")) {
                String date = row.getString("accountDate");
                String day = date.replace("-", "");
                if (!row.getString("postmanCode").equals(body.getString("postmanCode"))
                        || (begin != null && day.compareTo(begin) < 0) || (end != null && day.compareTo(end) > 0)) {
                    continue;
                }
                String key = byMonth ? date.substring(0, 7) : date;
                JSONObject sum = rows.computeIfAbsent(key, k -> {
                    JSONObject s = new JSONObject();
                    s.put("accountDate", k);
                    s.put("objectCode", row.getString("objectCode"));
                    s.put("qty", 0);
                    s.put("fee", 0d);
                    return s;
                });
                sum.put("qty", sum.getIntValue("qty") + row.getIntValue("qty"));
                sum.put("fee", sum.getDoubleValue("fee") + row.getDoubleValue("fee"));
                totalQty += row.getIntValue("qty");
                totalFee += row.getDoubleValue("fee");
            }
            JSONObject props = new JSONObject();
            props.put("totalQty", totalQty);
            props.put("totalFee", totalFee);
            JSONObject out = new JSONObject();
            out.put("properties", props);
            out.put("list", new ArrayList<>(rows.values()));
            return StubBackend.ok(out);
        });

        // ---- pay password of the employee wallet and of the personal wallet
        for (boolean person : new boolean[]{false, true}) {
            String kind = person ? "person" : "wallet";
            b.register("face-pay/" + kind + "/setPayPassword", r -> {
                JSONObject body = r.json();
                String pwd = body.getString("password");
                if (pwd == null || pwd.isEmpty()) {
                    return StubBackend.fail("001", "密码为空");
                }
                map(b, "payPasswords").put(passwordKey(person, body.getString("userId")), pwd);
                return StubBackend.ok("设置成功");
            });
            b.register("face-pay/" + kind + "/validateSetPayPassword", r -> {
                JSONObject out = new JSONObject();
                out.put("status", map(b, "payPasswords").containsKey(passwordKey(person, r.query.get("userId"))) ? "1" : "0");
                return StubBackend.ok(out);
            });
        }
        StubBackend.Endpoint checkPassword = r -> {
            JSONObject body = r.json();
            Object pwd = map(b, "payPasswords").get(passwordKey(false, body.getString("userId")));
            boolean right = pwd != null && pwd.equals(body.getString("password"));
            return right ? StubBackend.ok(r.path.endsWith("validatePassword") ? (Object) Boolean.TRUE : "验证成功")
                    : StubBackend.fail("001", "支付密码错误");
        };
        b.register("face-pay/wallet/validatePayPassword", checkPassword);
        b.register("face-pay/wallet/validatePassword", checkPassword);

        // ---- Alipay sign-in and binding, and withdrawal: services that refuse here
        StubBackend.Endpoint refused = r -> StubBackend.fail("9001", "支付宝服务不可用");
        b.register("face-pay/wallet/alipayAuthInfo", refused);
        b.register("face-pay/wallet/bindAlipay", refused);
        b.register("app-service/alipay/realname/unifyAuthInfo", refused);
        b.register("app-service/alipay/realname/unifyCertverifyConsult", refused);
        b.register("face-pay/wallet/cash", r -> StubBackend.fail("9002", "提现服务不可用"));
        b.register("face-pay/person/cash", r -> StubBackend.fail("9002", "提现服务不可用"));
        // No Alipay account is ever bound: the app reads a null answer as "not bound".
        b.register("face-pay/wallet/isBindAlipay", r -> StubBackend.ok(null));
        b.register("face-pay/wallet/unBindAlipay", r -> StubBackend.fail("001", "未绑定支付宝"));

        registerReports(b);
        registerRecords(b);

        // ---- sub-accounts: an invitation code for a temporary worker (the app shows it as a QR code)
        b.register("app-service/user/tempWorkInvitationQrCode", r -> {
            JSONObject body = r.json();
            if (intOf(body.get("laborDuration"), 0) <= 0 || body.getString("staffType") == null) {
                return StubBackend.fail("001", "用工时长或类型有误");
            }
            JSONObject invitation = new JSONObject();
            invitation.put("laborDuration", body.getString("laborDuration"));
            invitation.put("staffType", body.getString("staffType"));
            invitation.put("code", "INV" + (list(b, "invitations").size() + 1));
            invitation.put("leaderCode", LoginEndpoints.code(b, r));
            list(b, "invitations").add(invitation);
            return StubBackend.ok(invitation.getString("code"));
        });
        // ---- the protocol-customer QR code content (as put in) and the user's avatar
        b.register("face-sxz/protocol/customer/qrCode", r -> {
            Object code = map(b, "records").get("face-sxz/protocol/customer/qrCode");
            return code == null ? StubBackend.fail("001", "暂无二维码") : StubBackend.ok(code);
        });
        b.register("face-sxz/employee_info/avatar/add", r -> {
            String avatar = r.json().getString("avatar");
            if (avatar == null || avatar.isEmpty()) {
                return StubBackend.fail("001", "头像为空");
            }
            map(b, "profile").put("avatar", avatar);
            return StubBackend.ok("更新成功");
        });

        // ---- one code one order: printing a template (cloud printer) makes a print record
        String occ = "face-order-new/forward/customerOrderDomain/api/orderCheckCode/";
        b.register(occ + "print", r -> {
            JSONObject body = r.json();
            int count = intOf(body.get("printCount"), 0);
            if (count <= 0) {
                return StubBackend.fail("001", "打印数量有误");
            }
            JSONObject template = null;
            for (JSONObject t : list(b, "templates")) {
                if (String.valueOf(t.get("id")).equals(body.getString("templateId"))) {
                    template = t;
                }
            }
            if (template == null) {
                return StubBackend.fail("002", "模板不存在");
            }
            JSONObject record = new JSONObject();
            record.put("templateTitle", template.getString("templateTitle"));
            record.put("printCount", String.valueOf(count));
            record.put("notUsedCount", String.valueOf(count));
            record.put("batchNumber", "B" + System.currentTimeMillis());
            record.put("printTime", now());
            // each printed sheet carries a check code of its own, listed by the batch's order report
            JSONArray codes = new JSONArray();
            for (int i = 1; i <= count; i++) {
                codes.add(row("checkCode", record.getString("batchNumber") + String.format("%03d", i), "status", "未使用", "statusLayoutType", "0"));
            }
            record.put("codes", codes);
            list(b, "printRecords").add(0, record);
            return StubBackend.ok(null);
        });
        b.register(occ + "printReport", r -> {
            JSONObject body = r.json();
            int pageNum = intOf(body.get("pageNum"), 1);
            int pageSize = intOf(body.get("pageSize"), 20);
            JSONObject out = new JSONObject();
            out.put("pageNum", pageNum);
            out.put("pageSize", pageSize);
            out.put("total", list(b, "printRecords").size());
            out.put("items", page(list(b, "printRecords"), pageNum, pageSize));
            return StubBackend.ok(out);
        });

        // ---- bills of a wallet: filtered by type, amount and date, paged, with the sums
        for (boolean personal : new boolean[]{false, true}) {
            b.register(personal ? "face-pay/personal/bill/list" : "face-pay/bill/list", r -> {
                JSONObject body = r.json();
                String type = body.getString("consumerType");
                String detail = body.getString("consumerDetail");
                double min = money(body.get("minSum"));
                double max = money(body.get("maxSum"));
                String from = body.getString("minTime");
                String to = body.getString("maxTime");
                List<JSONObject> hits = new ArrayList<>();
                double income = 0;
                double expend = 0;
                for (JSONObject x : list(b, "bills")) {
                    double amount = money(x.get("totalAmount"));
                    String day = String.valueOf(x.get("createTime"));
                    if (!String.valueOf(x.get("userId")).equals(body.getString("userId")) || x.getBooleanValue("personal") != personal
                            || (type != null && !type.isEmpty() && !type.equals(x.getString("type")))
                            || (detail != null && !detail.isEmpty() && !detail.equals(x.getString("consumerDetail")))
                            || (!Double.isNaN(min) && amount < min) || (!Double.isNaN(max) && amount > max)
                            || (from != null && !from.isEmpty() && day.compareTo(from) < 0)
                            || (to != null && !to.isEmpty() && day.substring(0, Math.min(day.length(), to.length())).compareTo(to) > 0)) {
                        continue;
                    }
                    hits.add(x);
                    if ("0".equals(x.getString("type"))) {
                        income += amount;
                    } else {
                        expend += amount;
                    }
                }
                int pageNum = intOf(body.get("pageNum"), 1);
                int pageSize = intOf(body.get("pageSize"), 20);
                JSONObject info = new JSONObject();
                info.put("total", hits.size());
                info.put("hasNextPage", pageNum * pageSize < hits.size());
                info.put("list", page(hits, pageNum, pageSize));
                JSONObject sums = new JSONObject();
                sums.put("income", String.format("%.2f", income));
                sums.put("expend", String.format("%.2f", expend));
                JSONObject out = new JSONObject();
                out.put("billInfo", info);
                out.put("statistics", sums);
                return StubBackend.ok(out);
            });
        }
    }

    // ---- records the reports count and the screens list. Tests and the start add rows with
    // list(b, name).add(row); each row names its owner as the screens ask for it:
    //   "faceSheets"   face sheets used: userId, userCode, mailNo, createTime, totalAmount, recoveryDate (once recovered)
    //   "finance"      labour bills: userCode, itemType (1 派费, 2 中转费, 3 罚款, 4 包仓费), createTime, waybillNo,
    //                  settleAmount, settleWeight, preAmount, fineType (customerService/operation/netManagement/timeEfficiency)
    //                  and the fields of EmployeeBillDetailListBean the list shows
    //   "losses"       lost parcels: opEmpCode, waybillNo, complainTime, claimTime, typeName, stationName
    //   "starRecords"  star plan points: userCode, belongDate (yyyy-MM), section (businessDevelopment, qualityOfService,
    //                  representedStandard, violation), starTypeName, queryType, score, bizDate, displayText
    //   "prepayAccounts" siteCode, accountCode, accountName, siteName, accountStatus, balanceControl
    //   "prepayTrades" siteCode, accountCode, balanceNum, subjectCode, subjectName, amount, businessDate, waybillNo, remark
    //   "subsidies"    delivery subsidies: postmanCode, accountDate, shipmentNo, fee, settleStatus
    //   "messageThemes" MsgThemeBean rows; "boardMessages" MsgDetailBean rows (Message.Id); "templates" OrderCheckCodeVO rows
    //   "tempDays"     the labour durations offered to temporary workers: days

    /** The scans the stand-in received (link upload and trail upload): waybillNo, opCode, opTime, userCode, userName, weight... */
    static List<JSONObject> scans(StubBackend b) {
        List<JSONObject> all = new ArrayList<>(b.<List<JSONObject>>state(FoundationsEndpoints.UPLOADED, CopyOnWriteArrayList::new));
        all.addAll(b.<List<JSONObject>>state(ScanEndpoints.TRAIL_UPLOADED, CopyOnWriteArrayList::new));
        return all;
    }

    /** The day (yyyy-MM-dd) a scan was made. */
    static String day(JSONObject scan) {
        String time = scan.getString("opTime");
        return time != null && time.length() >= 10 ? time.substring(0, 10)
                : new SimpleDateFormat("yyyy-MM-dd").format(new Date(scan.getLongValue("scanTime")));
    }

    /** The day i days before today (yyyy-MM-dd). */
    static String pastDay(int i) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -i);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The scans of the given op codes made on day (yyyy-MM-dd) by user code (any user when null). */
    static List<JSONObject> scansOf(StubBackend b, String code, String day, String... opCodes) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : scans(b)) {
            if (java.util.Arrays.asList(opCodes).contains(s.getString("opCode")) && day(s).equals(day) && of(code, s.get("userCode"))) {
                out.add(s);
            }
        }
        return out;
    }

    /** Whether a record of owner value is the asker's (an unknown asker is shown every record). */
    private static boolean of(String asker, Object value) {
        return asker == null || asker.isEmpty() || asker.equals(String.valueOf(value));
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** Whether a date or time in any of the app's forms lies from..to, each bound at its own precision. */
    static boolean within(String date, String from, String to) {
        String d = digits(date);
        String f = digits(from);
        String t = digits(to);
        return !d.isEmpty() && (f.isEmpty() || d.compareTo(f) >= 0)
                && (t.isEmpty() || d.substring(0, Math.min(d.length(), t.length())).compareTo(t) <= 0);
    }

    private static JSONObject row(Object... fields) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i + 1 < fields.length; i += 2) {
            o.put((String) fields[i], fields[i + 1]);
        }
        return o;
    }

    private static String fmt(double v) {
        return String.format("%.2f", v);
    }

    private static double sum(List<JSONObject> rows, String field) {
        double total = 0;
        for (JSONObject x : rows) {
            total += amount(x.get(field));
        }
        return total;
    }

    /** Rows grouped by a key, in key order. */
    private static Map<String, List<JSONObject>> group(List<JSONObject> rows, java.util.function.Function<JSONObject, String> key) {
        Map<String, List<JSONObject>> out = new TreeMap<>();
        for (JSONObject x : rows) {
            out.computeIfAbsent(key.apply(x), k -> new ArrayList<>()).add(x);
        }
        return out;
    }

    /** The six months up to this one (yyyy-MM), newest first. */
    private static List<String> sixMonths() {
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++, c.add(Calendar.MONTH, -1)) {
            out.add(new SimpleDateFormat("yyyy-MM").format(c.getTime()));
        }
        return out;
    }

    /** The rows of list name whose field holds value (all rows for an empty value). */
    private static List<JSONObject> where(StubBackend b, String name, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list(b, name)) {
            if (value == null || value.isEmpty() || value.equals(x.getString(field))) {
                out.add(x);
            }
        }
        return out;
    }

    /** The receive scans (110, 120) of the asker: the session's user, or the employee name asked for. */
    private static List<JSONObject> received(StubBackend b, StubBackend.Request r) {
        String asker = LoginEndpoints.code(b, r);
        String name = r.query.get("empName");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : scans(b)) {
            if (("110".equals(s.getString("opCode")) || "120".equals(s.getString("opCode")))
                    && of(asker, s.get("userCode")) && (name == null || name.equals(s.getString("userName")))) {
                out.add(s);
            }
        }
        return out;
    }

    /** The amount v holds, 0 for none. */
    static double amount(Object v) {
        double d = money(v);
        return Double.isNaN(d) ? 0 : d;
    }

    /** Receive counts and weights by day (ReciverReportWInfo) from..to. */
    private static JSONArray receiveDays(StubBackend b, StubBackend.Request r, String from, String to) {
        JSONArray out = new JSONArray();
        group(received(b, r), UserEndpoints::day).forEach((day, scans) -> {
            if (within(day, from, to)) {
                double weight = 0;
                for (JSONObject s : scans) {
                    weight += amount(s.get("weight"));
                }
                out.add(row("scandate", day, "consigncount", scans.size(), "consignweight", weight));
            }
        });
        return out;
    }

    /** The face sheets of a user (by id or code), dated from..to. */
    private static List<JSONObject> faceSheets(StubBackend b, String userId, String userCode, String from, String to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list(b, "faceSheets")) {
            if ((userId != null ? userId.equals(x.getString("userId")) : of(userCode, x.get("userCode")))
                    && within(x.getString("createTime"), from, to)) {
                out.add(x);
            }
        }
        return out;
    }

    /** Face sheets counted and summed by day (or month): rows of date, count, gross. */
    private static List<JSONObject> sheetsBy(List<JSONObject> sheets, int keyLength) {
        List<JSONObject> out = new ArrayList<>();
        group(sheets, x -> x.getString("createTime").substring(0, keyLength)).forEach((key, rows) ->
                out.add(0, row("date", key, "count", String.valueOf(rows.size()), "gross", fmt(sum(rows, "totalAmount")))));
        return out;
    }

    private static JSONObject sheetTotals(List<JSONObject> sheets) {
        return row("count", String.valueOf(sheets.size()), "gross", fmt(sum(sheets, "totalAmount")));
    }

    /** The first and last day (yyyy-MM-dd) of a face-sheet quick query's period. */
    private static String[] period(String type, String start, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        if ("yesterday".equals(type)) {
            return new String[]{pastDay(1), pastDay(1)};
        } else if ("last_week".equals(type)) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String monday = f.format(c.getTime());
            c.add(Calendar.DATE, 6);
            return new String[]{monday, f.format(c.getTime())};
        } else if ("last_month".equals(type)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.DATE, -1);
            String last = f.format(c.getTime());
            return new String[]{last.substring(0, 8) + "01", last};
        }
        return new String[]{start, end};
    }

    /** Points of the asker's star plan in a month (all months when none is asked). */
    private static List<JSONObject> stars(StubBackend b, StubBackend.Request r, String month) {
        String asker = LoginEndpoints.code(b, r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list(b, "starRecords")) {
            if (of(asker, x.get("userCode")) && (month == null || month.equals(x.getString("belongDate")))) {
                out.add(x);
            }
        }
        return out;
    }

    private static int score(List<JSONObject> rows) {
        int total = 0;
        for (JSONObject x : rows) {
            total += x.getIntValue("score");
        }
        return total;
    }

    /** The lost parcels of the asker whose complaint falls from..to. */
    private static List<JSONObject> losses(StubBackend b, String asker, String from, String to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list(b, "losses")) {
            if (of(asker, x.get("opEmpCode")) && within(x.getString("complainTime"), from, to)) {
                out.add(x);
            }
        }
        return out;
    }

    /** The quality figures (UserQulityData) of the asker's scans and losses from..to. */
    private static JSONObject quality(StubBackend b, StubBackend.Request r, String from, String to) {
        String asker = LoginEndpoints.code(b, r);
        int[] counts = new int[3];
        for (JSONObject s : scans(b)) {
            if (of(asker, s.get("userCode")) && within(day(s), from, to)) {
                String op = s.getString("opCode");
                counts[0] += "710".equals(op) ? 1 : 0;
                counts[1] += "795".equals(op) ? 1 : 0;
                counts[2] += "110".equals(op) || "120".equals(op) ? 1 : 0;
            }
        }
        JSONObject data = new JSONObject();
        data.put("deliveryCount", row("label", "派件量", "value", String.valueOf(counts[0])));
        data.put("signCount", row("label", "签收量", "value", String.valueOf(counts[1])));
        data.put("collectCount", row("label", "揽收量", "value", String.valueOf(counts[2])));
        data.put("lossCount", row("label", "遗失量", "value", String.valueOf(losses(b, asker, from, to).size())));
        return row("display", true, "qualityData", data);
    }

    /** The prepayment trades of a site's account, dated from..to. */
    private static List<JSONObject> trades(StubBackend b, String siteCode, String accountCode, String from, String to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list(b, "prepayTrades")) {
            if (of(siteCode, x.get("siteCode")) && of(accountCode, x.get("accountCode")) && within(x.getString("businessDate"), from, to)) {
                out.add(x);
            }
        }
        out.sort((x, y) -> y.getString("businessDate").compareTo(x.getString("businessDate")));
        return out;
    }

    private static void registerReports(StubBackend b) {
        // ---- receive statistics: the asker's receive scans by day, for the last week and six months, and a day's waybills
        b.register("app-service/order/statistics/receiveByDay",
                r -> StubBackend.ok(receiveDays(b, r, r.query.get("startDay"), r.query.get("endDay"))));
        b.register("app-service/order/statistics/receiveByRecentWeek", r -> StubBackend.ok(receiveDays(b, r, pastDay(6), pastDay(0))));
        b.register("app-service/order/statistics/receiveBySixMonth", r -> {
            Map<String, List<JSONObject>> months = group(received(b, r), s -> day(s).substring(0, 7));
            JSONArray out = new JSONArray();
            for (String month : sixMonths()) {
                out.add(row("month", month, "consigncount", String.valueOf(months.getOrDefault(month, new ArrayList<>()).size())));
            }
            return StubBackend.ok(out);
        });
        b.register("app-service/order/statistics/receiveDayDetail", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : received(b, r)) {
                if (day(s).equals(r.query.get("scanDay"))) {
                    rows.add(row("scandate", s.getString("opTime"), "wayBillNo", s.getString("waybillNo"), "weight", fmt(amount(s.get("weight")))));
                }
            }
            return StubBackend.ok(page(rows, intOf(r.query.get("pageNum"), 1), intOf(r.query.get("pageSize"), 0)));
        });

        // ---- face sheets used: by period, month, day, the last half year, and the recovered ones
        b.register("face-bill/express_sheet/rapid", r -> {
            String[] days = period(r.query.get("type"), r.query.get("startDate"), r.query.get("endDate"));
            List<JSONObject> sheets = faceSheets(b, r.query.get("userId"), null, days[0], days[1]);
            JSONObject pageInfo = row("list", page(sheetsBy(sheets, 10), intOf(r.query.get("pageNum"), 1), intOf(r.query.get("pageSize"), 0)));
            return StubBackend.ok(row("pageInfo", pageInfo, "statistics", sheetTotals(sheets)));
        });
        b.register("face-bill/express_sheet/singular_month", r -> {
            List<JSONObject> sheets = faceSheets(b, r.query.get("userId"), null, r.query.get("date"), r.query.get("date"));
            return StubBackend.ok(row("statistics", sheetTotals(sheets),
                    "list", page(sheetsBy(sheets, 10), intOf(r.query.get("pageNum"), 1), intOf(r.query.get("pageSize"), 0))));
        });
        b.register("face-bill/express_sheet/singular_day", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : faceSheets(b, r.query.get("userId"), null, r.query.get("date"), r.query.get("date"))) {
                rows.add(row("createTime", x.getString("createTime"), "mailNo", x.getString("mailNo"), "totalAmount", x.getString("totalAmount")));
            }
            return StubBackend.ok(row("list", page(rows, intOf(r.query.get("pageNum"), 1), intOf(r.query.get("pageSize"), 0))));
        });
        b.register("face-bill/express_sheet/half_year", r -> {
            List<String> months = sixMonths();
            List<JSONObject> sheets = faceSheets(b, r.query.get("userId"), null, months.get(5), months.get(0));
            Map<String, List<JSONObject>> byMonth = group(sheets, x -> x.getString("createTime").substring(0, 7));
            JSONArray list = new JSONArray();
            for (String month : months) {
                List<JSONObject> rows = byMonth.getOrDefault(month, new ArrayList<>());
                list.add(row("date", month, "count", String.valueOf(rows.size()), "gross", fmt(sum(rows, "totalAmount"))));
            }
            return StubBackend.ok(row("statistics", sheetTotals(sheets), "list", list));
        });
        b.register("face-bill/express_sheet/queryRecoveryList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : faceSheets(b, null, r.query.get("userCode"), null, null)) {
                if (within(x.getString("recoveryDate"), r.query.get("startTime"), r.query.get("endTime"))) {
                    rows.add(row("recoveryDate", x.getString("recoveryDate"), "billCode", x.getString("mailNo")));
                }
            }
            return StubBackend.ok(row("total", rows.size(),
                    "list", page(rows, intOf(r.query.get("pageNum"), 1), intOf(r.query.get("pageSize"), 0))));
        });

        // ---- labour bills of the asker: sums by item, and an item's bills
        String[] items = {"", "派费", "中转费", "罚款", "包仓费"};
        b.register("app-service/bill/queryFinanceCount", r -> {
            JSONObject body = r.json();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where(b, "finance", "userCode", LoginEndpoints.code(b, r))) {
                if (within(x.getString("createTime"), body.getString("startTime"), body.getString("endTime"))) {
                    rows.add(x);
                }
            }
            JSONArray list = new JSONArray();
            double income = 0;
            double expense = 0;
            for (Map.Entry<String, List<JSONObject>> e : group(rows, x -> x.getString("itemType")).entrySet()) {
                List<JSONObject> of = e.getValue();
                JSONObject item = row("itemName", items[intOf(e.getKey(), 0)], "itemType", e.getKey(), "count", String.valueOf(of.size()),
                        "weight", fmt(sum(of, "settleWeight")), "preAmount", fmt(sum(of, "preAmount")), "settleAmount", fmt(sum(of, "settleAmount")));
                for (String fine : new String[]{"customerService", "operation", "netManagement", "timeEfficiency"}) {
                    item.put(fine + "Amount", fmt(sum(where(b, "finance", "fineType", fine).stream().filter(of::contains)
                            .collect(java.util.stream.Collectors.toList()), "settleAmount")));
                }
                list.add(item);
                income += "1".equals(e.getKey()) ? sum(of, "settleAmount") : 0;
                expense += "1".equals(e.getKey()) ? 0 : sum(of, "settleAmount");
            }
            return StubBackend.ok(row("income", fmt(income), "expense", fmt(expense), "items", list));
        });
        b.register("app-service/bill/queryFinanceInfo", r -> {
            JSONObject body = r.json();
            JSONObject params = body.getJSONObject("params") == null ? new JSONObject() : body.getJSONObject("params");
            JSONArray waybills = params.getJSONArray("waybillNoList");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where(b, "finance", "itemType", params.getString("queryType"))) {
                if (of(LoginEndpoints.code(b, r), x.get("userCode")) && within(x.getString("createTime"), params.getString("startTime"), params.getString("endTime"))
                        && (waybills == null || waybills.isEmpty() || waybills.contains(x.getString("waybillNo")))) {
                    rows.add(x);
                }
            }
            return StubBackend.ok(row("items", page(rows, intOf(body.get("current"), 1), intOf(body.get("pageSize"), 0))));
        });

        // ---- quality: the asker's scans and lost parcels of a day (details) or this month (overview)
        b.register("face-common/qualityCenter/getOverview", r -> StubBackend.ok(quality(b, r, pastDay(0).substring(0, 7), pastDay(0))));
        b.register("face-common/qualityCenter/getDetails", r -> {
            String day = r.json().getString("bizDate");
            return StubBackend.ok(quality(b, r, day, day));
        });
        b.register("app-service/forward/deliveryDomain/api/delivery/quality/detail", r -> {
            JSONObject body = r.json();
            String month = body.getString("belongDate");
            return StubBackend.ok(row("records", page(losses(b, LoginEndpoints.code(b, r), month, month), intOf(body.get("pageNum"), 1), intOf(body.get("pageSize"), 0))));
        });
        // a quarter (yyyy-Qn): the asker's losses by type, and the sites ranked by their losses
        b.register("app-service/forward/deliveryDomain/api/delivery/quality/type", r -> {
            String[] quarter = String.valueOf(r.json().getString("belongDate")).split("-Q");
            int last = 3 * intOf(quarter.length > 1 ? quarter[1] : null, 4);
            String from = quarter[0] + String.format("%02d", last - 2);
            String to = quarter[0] + String.format("%02d", last);
            List<JSONObject> mine = losses(b, LoginEndpoints.code(b, r), from, to);
            JSONArray types = new JSONArray();
            group(mine, x -> x.getString("typeName")).forEach((type, rows) ->
                    types.add(row("typeName", type, "count", rows.size(), "percentRatio", (double) rows.size() / mine.size())));
            List<Map.Entry<String, List<JSONObject>>> sites = new ArrayList<>(group(losses(b, null, from, to), x -> x.getString("stationName")).entrySet());
            sites.sort((x, y) -> y.getValue().size() - x.getValue().size());
            JSONArray ranks = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : sites) {
                ranks.add(row("rank", String.valueOf(ranks.size() + 1), "stationName", e.getKey(), "count", String.valueOf(e.getValue().size())));
            }
            return StubBackend.ok(row("lossTypeRecords", types, "rankRecords", ranks));
        });

        // ---- star plan: the asker's points of a month; 20 points a star, five stars
        b.register("face-common/star/baseInfo", r -> {
            int score = score(stars(b, r, r.json().getString("belongDate")));
            int star = Math.max(1, Math.min(5, score / 20 + 1));
            JSONArray cards = new JSONArray();
            for (int i = 1; i <= 5; i++) {
                cards.add(row("star", i, "scoreLow", (i - 1) * 20, "scoreHigh", i * 20 - 1, "lock", i > star));
            }
            return StubBackend.ok(row("star", star, "level", String.valueOf(star), "score", score, "cardInfoList", cards,
                    "status", score < 0 ? "1" : "0", "progressBar", Math.max(0, score % 20) * 5,
                    "scoreDesc", star < 5 ? String.format("距离%d星还差%d分", star + 1, star * 20 - score) : "已达最高星级"));
        });
        b.register("face-common/star/data", r -> {
            List<JSONObject> month = stars(b, r, r.json().getString("belongDate"));
            JSONObject out = row("updateTime", now());
            for (String section : new String[]{"businessDevelopment", "qualityOfService", "representedStandard", "violation"}) {
                List<JSONObject> rows = where(b, "starRecords", "section", section);
                rows.retainAll(month);
                JSONArray types = new JSONArray();
                group(rows, x -> x.getString("starTypeName")).forEach((name, of) -> {
                    JSONArray details = new JSONArray();
                    for (JSONObject x : of) {
                        details.add(row("starTypeName", name, "displayText", x.getString("displayText"), "score", x.getString("score"), "belongDate", x.getString("belongDate")));
                    }
                    types.add(row("starTypeName", name, "score", String.valueOf(score(of)), "queryType", of.get(0).getString("queryType"), "starDetailList", details));
                });
                out.put(section, row("score", String.valueOf(score(rows)), "starTypeList", types));
            }
            return StubBackend.ok(out);
        });
        b.register("face-common/star/detail", r -> {
            List<JSONObject> rows = where(b, "starRecords", "queryType", r.json().getString("queryType"));
            rows.retainAll(stars(b, r, null));
            JSONArray details = new JSONArray();
            for (JSONObject x : rows) {
                details.add(row("bizDate", x.getString("bizDate"), "displayText", x.getString("displayText")));
            }
            return StubBackend.ok(row("summaryText", rows.isEmpty() ? null : String.format("共%d条，合计%d分", rows.size(), score(rows)), "detailList", details));
        });
        b.register("app-service/forward/deliveryDomain/api/star/query/detail", r -> {
            JSONObject body = r.json();
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject x : stars(b, r, body.getString("belongDate"))) {
                records.add(row("belongDate", x.getString("bizDate"), "starTypeName", x.getString("starTypeName"), "score", x.getFloatValue("score")));
            }
            return StubBackend.ok(row("records", page(records, intOf(body.get("pageNum"), 1), intOf(body.get("pageSize"), 0))));
        });

        // ---- prepayment account of a site's employee: balance from its trades, trades by subject, a subject's trades, one trade
        b.register("face-sxz/prepayment/index", r -> {
            String site = r.query.get("siteCode");
            String account = r.query.get("accountCode");
            List<JSONObject> accounts = where(b, "prepayAccounts", "accountCode", account);
            accounts.removeIf(x -> !of(site, x.get("siteCode")));
            List<JSONObject> all = trades(b, site, account, null, null);
            if (accounts.isEmpty() && all.isEmpty()) {
                return StubBackend.ok(new JSONObject());
            }
            JSONObject a = accounts.isEmpty() ? row("siteCode", site, "accountCode", account) : new JSONObject(accounts.get(0));
            a.putIfAbsent("accountStatus", "0");
            a.putIfAbsent("balanceControl", "0.00");
            a.put("balance", fmt(sum(all, "amount")));
            a.put("availableBalance", a.getString("balance"));
            return StubBackend.ok(row("prePayAccount", a));
        });
        b.register("face-sxz/prepayment/tradeRecordList", r -> {
            JSONObject body = r.json();
            List<JSONObject> all = trades(b, body.getString("siteCode"), body.getString("accountCode"), body.getString("startDate"), body.getString("endDate"));
            List<JSONObject> subjects = new ArrayList<>();
            group(all, x -> x.getString("subjectCode")).forEach((code, rows) ->
                    subjects.add(row("code", code, "name", rows.get(0).getString("subjectName"), "amount", fmt(sum(rows, "amount")))));
            List<JSONObject> shown = page(subjects, intOf(body.get("currentPage"), 1), intOf(body.get("pageSize"), 0));
            JSONArray itemsOut = new JSONArray();
            if (!shown.isEmpty()) {
                itemsOut.add(row("subjectAmountList", shown));
            }
            return StubBackend.ok(row("items", itemsOut, "amount", fmt(sum(all, "amount"))));
        });
        b.register("face-sxz/prepayment/tradeRecordDetailList", r -> {
            JSONObject body = r.json();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : trades(b, body.getString("siteCode"), body.getString("accountCode"), body.getString("startDate"), body.getString("endDate"))) {
                if (of(body.getString("subjectCode"), x.get("subjectCode"))) {
                    rows.add(x);
                }
            }
            JSONArray itemsOut = new JSONArray();
            for (JSONObject x : page(rows, intOf(body.get("currentPage"), 1), intOf(body.get("pageSize"), 0))) {
                itemsOut.add(row("subjectName", x.getString("subjectName"), "amount", x.getString("amount"), "payDate", x.getString("businessDate"), "balanceNum", x.getString("balanceNum")));
            }
            return StubBackend.ok(row("items", itemsOut, "amount", fmt(sum(rows, "amount"))));
        });
        b.register("face-sxz/prepayment/tradeRecordDetail", r -> {
            List<JSONObject> rows = where(b, "prepayTrades", "balanceNum", r.query.get("balanceNum"));
            return rows.isEmpty() || r.query.get("balanceNum") == null ? StubBackend.fail("404", "交易不存在") : StubBackend.ok(rows.get(0));
        });
        b.register("face-sxz/prepayment/getSubjects", r -> {
            JSONArray out = new JSONArray();
            group(trades(b, r.query.get("siteCode"), null, null, null), x -> x.getString("subjectCode")).forEach((code, rows) ->
                    out.add(row("subjectCode", code, "subjectName", rows.get(0).getString("subjectName"))));
            return StubBackend.ok(out);
        });

        // ---- delivery subsidies of a postman: by day from..to, and the shipments of a day
        b.register("face-common/expressFee/directSubsidySummary", r -> {
            JSONObject body = r.json();
            List<JSONObject> rows = subsidies(b, body);
            JSONArray list = new JSONArray();
            group(rows, x -> x.getString("accountDate")).forEach((day, of) -> list.add(0, row("accountDate", day, "qty", String.valueOf(of.size()),
                    "fee", fmt(sum(of, "fee")), "signAmount", String.valueOf(of.size()), "settleStatus", of.get(of.size() - 1).getString("settleStatus"))));
            return StubBackend.ok(row("properties", row("totalQty", String.valueOf(rows.size()), "totalFee", fmt(sum(rows, "fee"))), "list", list));
        });
        b.register("face-common/expressFee/directSubsidyDetails", r -> {
            JSONObject body = r.json();
            JSONArray list = new JSONArray();
            for (JSONObject x : page(subsidies(b, body), intOf(body.get("page"), 1), intOf(body.get("rows"), 0))) {
                list.add(row("shipmentNo", x.getString("shipmentNo"), "fee", x.getString("fee"), "settleStatus", x.getString("settleStatus")));
            }
            return StubBackend.ok(row("list", list));
        });

        // ---- send report of a day: the postman's rows between beginDate and endDate, of the fee asked for
        b.register("face-jn/delivery/sender/detailNew", r -> {
            JSONObject body = r.json();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where(b, "sendRows", "postmanCode", body.getString("postmanCode"))) {
                if (within(x.getString("accountDate"), body.getString("beginDate"), body.getString("endDate"))
                        && (x.getString("feeCode") == null || of(body.getString("feeCode"), x.get("feeCode")))) {
                    rows.add(x);
                }
            }
            int size = intOf(body.get("rows"), 20);
            return StubBackend.ok(row("pageIndex", intOf(body.get("page"), 1), "pageDataCount", size, "totalDataCount", rows.size(),
                    "totalPageCount", (rows.size() + size - 1) / Math.max(size, 1), "list", page(rows, intOf(body.get("page"), 1), size)));
        });

        // ---- the wallet's bills of a month, summed by kind, and the six months up to it
        b.register("face-pay/bill/chart", r -> {
            String month = r.query.get("yearAndMonth");
            List<JSONObject> bills = new ArrayList<>();
            for (JSONObject x : where(b, "bills", "userId", r.query.get("userId"))) {
                if (!x.getBooleanValue("personal")) {
                    bills.add(x);
                }
            }
            JSONObject incomeMap = new JSONObject();
            JSONObject expendMap = new JSONObject();
            double[] totals = new double[2];
            for (JSONObject x : bills) {
                if (within(x.getString("createTime"), month, month)) {
                    boolean in = "0".equals(x.getString("type"));
                    JSONObject pie = in ? incomeMap : expendMap;
                    String kind = x.getString("consumerDetail") == null ? (in ? "bOthers" : "bWithdraw") : x.getString("consumerDetail");
                    pie.put(kind, fmt(money(pie.getString(kind) == null ? "0" : pie.getString(kind)) + money(x.get("totalAmount"))));
                    totals[in ? 0 : 1] += money(x.get("totalAmount"));
                }
            }
            JSONArray months = new JSONArray();
            JSONArray incomes = new JSONArray();
            JSONArray expends = new JSONArray();
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM").parse(month == null ? pastDay(0).substring(0, 7) : month));
            c.add(Calendar.MONTH, -5);
            for (int i = 0; i < 6; i++, c.add(Calendar.MONTH, 1)) {
                String m = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                double[] of = new double[2];
                for (JSONObject x : bills) {
                    if (within(x.getString("createTime"), m, m)) {
                        of["0".equals(x.getString("type")) ? 0 : 1] += money(x.get("totalAmount"));
                    }
                }
                months.add(m.substring(5) + "月");
                incomes.add(fmt(of[0]));
                expends.add(fmt(of[1]));
            }
            return StubBackend.ok(row("income", fmt(totals[0]), "expend", fmt(totals[1]), "pieChartIncomeMap", incomeMap,
                    "pieChartExpendMap", expendMap, "linearGraph", row("month", months, "income", incomes, "expend", expends)));
        });
    }

    /** The subsidies of the postman asked for, between beginDate and endDate. */
    private static List<JSONObject> subsidies(StubBackend b, JSONObject body) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : where(b, "subsidies", "postmanCode", body.getString("postmanCode"))) {
            if (within(x.getString("accountDate"), body.getString("beginDate"), body.getString("endDate"))) {
                rows.add(x);
            }
        }
        return rows;
    }

    private static void registerRecords(StubBackend b) {
        // ---- message board: the themes of a message type (by keyword), a message with its replies,
        // the sites of the base data by code or name, and a waybill's track (its trace and the scans received)
        b.register("face-app/message/getMessageThemeByType", r -> {
            String keyword = r.query.get("messageTheme");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : where(b, "messageThemes", "MessageTypeId", r.query.get("messageTypeId"))) {
                if (keyword == null || String.valueOf(x.getString("MessageTheme")).contains(keyword)) {
                    out.add(x);
                }
            }
            return StubBackend.ok(out);
        });
        b.register("face-app/message/getMessageDetail", r -> {
            for (JSONObject x : list(b, "boardMessages")) {
                JSONObject message = x.getJSONObject("Message");
                if (message != null && String.valueOf(message.get("Id")).equals(r.query.get("messageId"))) {
                    return StubBackend.ok(x);
                }
            }
            return StubBackend.fail("404", "留言不存在");
        });
        b.register("face-app/basicInfo/fuzzySearchBaseOrganizeFromEs", r -> {
            String keyword = r.query.get("index") == null ? "" : r.query.get("index");
            JSONArray sites = b.<Map<String, JSONArray>>state(FoundationsEndpoints.BASE_DATA, ConcurrentHashMap::new).getOrDefault("NEXT_STOP", new JSONArray());
            JSONArray out = new JSONArray();
            for (int i = 0; i < sites.size(); i++) {
                JSONObject site = sites.getJSONObject(i);
                String code = site.getString("nextStopOrgCode");
                String name = site.getString("nextStopOrgName");
                if (!keyword.isEmpty() && (String.valueOf(code).contains(keyword) || String.valueOf(name).contains(keyword))) {
                    out.add(row("fullName", name, "code", code, "id", "true".equals(r.query.get("returnId")) ? site.getString("id") : null));
                }
            }
            return StubBackend.ok(out);
        });
        b.register("face-jn-v2/v2/track/trackQuery", r -> {
            String billCode = r.json().getString("billCode");
            JSONArray out = new JSONArray();
            JSONArray trace = QueryEndpoints.traces(b).get(billCode);
            if (trace != null) {
                out.addAll(trace);
            }
            for (JSONObject s : scans(b)) {
                if (String.valueOf(billCode).equals(s.getString("waybillNo"))) {
                    out.add(0, row("waybillNo", billCode, "scanType", s.getString("opCode"), "scanDate", s.getString("opTime"),
                            "uploadSiteId", s.getString("orgCode"), "uploadSiteName", s.getString("orgCode"), "employeeId", s.getString("userCode")));
                }
            }
            return StubBackend.ok(out);
        });

        // ---- one code one order: templates by keyword, the business customers a template may take
        // (status 2 when another template holds one), and the check codes of a printed batch
        String occ = "face-order-new/forward/customerOrderDomain/api/orderCheckCode/";
        b.register(occ + "getTemplateList", r -> {
            JSONObject body = r.json();
            String keyword = body.getString("queryText");
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject t : list(b, "templates")) {
                if (keyword == null || String.valueOf(t.getString("templateTitle")).contains(keyword)
                        || String.valueOf(t.getString("customerName")).contains(keyword)) {
                    hits.add(t);
                }
            }
            int pageNum = intOf(body.get("pageNum"), 1);
            int pageSize = intOf(body.get("pageSize"), 20);
            return StubBackend.ok(row("pageNum", pageNum, "pageSize", pageSize, "totalItems", hits.size(), "items", page(hits, pageNum, pageSize)));
        });
        b.register(occ + "getCustomerList", r -> {
            String id = r.json().getString("id");
            JSONArray out = new JSONArray();
            for (JSONObject c : CustomersEndpoints.list(b, "business")) {
                boolean taken = false;
                for (JSONObject t : list(b, "templates")) {
                    taken |= !String.valueOf(t.get("id")).equals(id) && String.valueOf(c.get("customerId")).equals(t.getString("customerId"));
                }
                out.add(row("customerId", c.getString("customerId"), "name", c.getString("name"), "mobile", c.getString("mobile"),
                        "waybillType", c.getString("waybillType"), "waybillTypeDesc", c.getString("waybillTypeDesc"),
                        "waybillStatus", c.getString("waybillStatus"), "status", taken ? "2" : "1"));
            }
            return StubBackend.ok(out);
        });
        b.register(occ + "orderReport", r -> {
            String batch = r.json().getString("batchNumber");
            for (JSONObject record : list(b, "printRecords")) {
                if (batch != null && batch.equals(record.getString("batchNumber")) && record.getJSONArray("codes") != null) {
                    return StubBackend.ok(record.getJSONArray("codes"));
                }
            }
            return StubBackend.ok(new JSONArray());
        });

        // ---- the labour durations offered to temporary workers
        b.register("app-service/settings/queryTempDays", r -> {
            List<Integer> days = new ArrayList<>();
            for (JSONObject x : list(b, "tempDays")) {
                days.add(x.getInteger("days"));
            }
            java.util.Collections.sort(days);
            return StubBackend.ok(days);
        });

        // ---- real-name check of the courier: an SMS code, the identity card bound once, and what was bound
        b.register("face-sxz/realAuth/code", r -> {
            String mobile = r.query.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StubBackend.fail("001", "手机号格式不正确");
            }
            sendCode(b, mobile);
            return StubBackend.ok("发送成功");
        });
        b.register("face-sxz/realAuth/isBind/idNo", r -> boundElsewhere(b, r, r.query.get("idNo"))
                ? StubBackend.fail("1001", "该身份证已被其他工号绑定") : StubBackend.ok("0"));
        b.register("face-sxz/realAuth/addCourierRealAuth", r -> {
            JSONObject body = r.json();
            if (body.getString("idNo") == null || body.getString("name") == null) {
                return StubBackend.fail("001", "身份证信息不完整");
            }
            if (boundElsewhere(b, r, body.getString("idNo"))) {
                return StubBackend.fail("1001", "该身份证已被其他工号绑定");
            }
            String asker = LoginEndpoints.code(b, r);
            map(b, "realAuths").put(asker == null ? "" : asker, row("name", body.getString("name"), "idNo", body.getString("idNo"), "mobile", body.getString("mobile")));
            JSONObject user = LoginEndpoints.currentUser(b, r);
            if (user != null) {
                user.put("realName", body.getString("name"));
                user.put("idcard", body.getString("idNo"));
                user.put("realNameStatus", "1");
            }
            return StubBackend.ok("认证成功");
        });
        b.register("face-sxz/realAuth/getRealAuthInfo", r -> {
            String asker = LoginEndpoints.code(b, r);
            Object info = map(b, "realAuths").get(asker == null ? "" : asker);
            return info == null ? StubBackend.fail("404", "未实名认证") : StubBackend.ok(info);
        });

        // ---- the platform-customer QR code of a courier: the stand-in's page for that courier
        b.register("face-sxz/qr_code/platFormCustomer", r -> {
            String empCode = r.query.get("empCode");
            return empCode == null || empCode.isEmpty() ? StubBackend.fail("001", "工号为空")
                    : StubBackend.ok(b.baseUrl() + "platform/customer?empCode=" + empCode);
        });
    }

    /** Whether an identity card is bound to another courier than the asker. */
    private static boolean boundElsewhere(StubBackend b, StubBackend.Request r, String idNo) {
        String asker = LoginEndpoints.code(b, r);
        for (Map.Entry<String, Object> e : map(b, "realAuths").entrySet()) {
            if (!e.getKey().equals(asker == null ? "" : asker) && idNo != null && idNo.equals(((JSONObject) e.getValue()).getString("idNo"))) {
                return true;
            }
        }
        for (JSONObject u : LoginEndpoints.users(b)) {
            if (idNo != null && idNo.equals(u.getString("idcard")) && !u.getString("code").equals(asker)) {
                return true;
            }
        }
        return false;
    }
}
