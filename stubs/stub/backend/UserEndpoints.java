/*
 * Stand-in endpoints of the app's servers for the user part's jobs (issue 13): bound devices,
 * SMS codes for binding, feedback sent and listed, help questions, the wallet and its pay password,
 * wallet bills, send reports, the pay status polled after a payment (always unpaid), Alipay sign-in/binding and
 * withdrawal (refused), sub-account invitation codes, the protocol QR code and the avatar, and the reports, bills, star plan, quality and prepay records the screens
 * read (as put in with put(path, data)). Everything is answered from state kept in the StubBackend;
 * tests put wallets, questions, report rows and records in with the put/add methods.
 */
package stub.backend;

import static stub.backend.StubBackend.now;
import static stub.backend.StubBackend.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    private static int intOf(Object v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * What a read endpoint answers (a bean or a list, in the app's JSON shape); tests and the start
     * put the records the screens list. Unset, lists answer [] and beans {}.
     */
    public static void put(StubBackend b, String path, Object data) {
        map(b, "records").put(path, data);
    }

    private static void stored(StubBackend b, boolean list, String... paths) {
        for (String path : paths) {
            b.register(path, r -> {
                Object data = map(b, "records").get(path);
                return StubBackend.ok(data != null ? data : list ? new JSONArray() : new JSONObject());
            });
        }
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
            String code = String.format("%06d", (Math.abs(mobile.hashCode()) + System.nanoTime() / 1000) % 1000000);
            map(b, "smsCodes").put(mobile, code);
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

        // ---- what the screens read and list
        stored(b, true,
                "face-pay/adjust/detail", "face-pay/personal/adjust/detail",
                "face-sxz/prepayment/getSubjects",
                "app-service/order/statistics/receiveDayDetail", "app-service/order/statistics/receiveByDay",
                "app-service/order/statistics/receiveByRecentWeek", "app-service/order/statistics/receiveBySixMonth",
                "app-service/user/getTemporaryWorkersByLeaderCode",
                "face-app/message/getMessageThemeByType", "face-app/basicInfo/fuzzySearchBaseOrganizeFromEs",
                "face-jn-v2/v2/track/trackQuery", "app-service/settings/queryTempDays",
                "face-order-new/forward/customerOrderDomain/api/orderCheckCode/getCustomerList",
                "face-order-new/forward/customerOrderDomain/api/orderCheckCode/orderReport");
        stored(b, false,
                "face-pay/bill/chart",
                "face-pay/frozen/detail", "face-pay/personal/frozen/detail",
                "face-pay/wallet/withdrawDetail", "face-pay/person/withdrawDetail",
                "face-common/star/baseInfo", "face-common/star/data", "face-common/star/detail",
                "face-common/qualityCenter/getOverview", "face-common/qualityCenter/getDetails",
                "app-service/forward/deliveryDomain/api/delivery/quality/detail",
                "app-service/forward/deliveryDomain/api/delivery/quality/type",
                "app-service/bill/queryFinanceCount", "app-service/bill/queryFinanceInfo",
                "face-common/expressFee/directSubsidySummary",
                "face-bill/express_sheet/singular_day", "face-bill/express_sheet/singular_month",
                "face-bill/express_sheet/rapid", "face-bill/express_sheet/queryRecoveryList",
                "face-bill/express_sheet/half_year",
                "face-sxz/prepayment/index", "face-sxz/prepayment/tradeRecordList",
                "face-sxz/prepayment/tradeRecordDetailList", "face-sxz/prepayment/tradeRecordDetail",
                "face-jn/delivery/sender/detailNew", "face-app/message/getMessageDetail",
                "face-common/gatherInformation/queryRecord", "face-common/gatherInformation/queryByCondition",
                "face-order-new/forward/customerOrderDomain/api/orderCheckCode/getTemplateList");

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
            Object templates = map(b, "records").get(occ + "getTemplateList");
            if (templates instanceof JSONObject && ((JSONObject) templates).getJSONArray("items") != null) {
                for (Object t : ((JSONObject) templates).getJSONArray("items")) {
                    if (String.valueOf(((JSONObject) t).get("id")).equals(body.getString("templateId"))) {
                        template = (JSONObject) t;
                    }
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
}
