/*
 * Stand-in endpoints of the app's servers for the wallet part's jobs: the SMS codes of
 * the employee and personal wallets (sent to the mobile the user is registered with), recharges of
 * both wallets (recorded, never paid here), the China Merchants Bank pay code of an order (recorded,
 * polled, never paid here), the switch to Alipay collection of the personal wallet (refused: no Alipay
 * account is ever bound here), the account and wallet sync, the agreements signed by each user per
 * bizType, the information-gathering forms read by id and filled in, the frozen entries of a month
 * with the deductions made on them, and the detail of a withdrawal (a bill titled 提现). The wallets,
 * bills, pay passwords and SMS codes are the ones UserEndpoints keeps; tests put forms in with putForm
 * and frozen entries and deductions with frozen(b).add and adjustments(b).add.
 */
package stub.backend;

import static stub.backend.StubBackend.now;
import static stub.backend.StubBackend.page;
import static stub.backend.UserEndpoints.amount;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WalletEndpoints {

    private WalletEndpoints() {
    }

    /** Recharges of both wallets, newest first: tradeNo, userId, totalAmount, payChannel, personal, payStatus ("0" 未支付). */
    public static List<JSONObject> recharges(StubBackend b) {
        return UserEndpoints.list(b, "recharges");
    }

    /** Pay codes of orders (China Merchants Bank), newest first: orderNo, totalAmount, empCode, status, polls. */
    public static List<JSONObject> cmbTrades(StubBackend b) {
        return b.state("wallet.cmbTrades", CopyOnWriteArrayList::new);
    }

    /** An information-gathering form (fields of UserInfoAgreementBean, with its detailContentList). */
    public static void putForm(StubBackend b, JSONObject form) {
        forms(b).put(form.getString("id"), form);
    }

    /** The records filled in on the forms: informationGatherId, deviceId and the fields of InformationUploadRecord. */
    public static List<JSONObject> formRecords(StubBackend b) {
        return b.state("wallet.formRecords", CopyOnWriteArrayList::new);
    }

    /** The agreements signed: userCode (null for an asker the stand-in does not know), bizType, sign, signTime. */
    public static List<JSONObject> agreements(StubBackend b) {
        return b.state("wallet.agreements", CopyOnWriteArrayList::new);
    }

    /**
     * Frozen entries of both wallets, held until unFrozenDate (yyyy-MM-dd): userId, personal, orderNo,
     * fee, title, subsidyType, accountDate (yyyy-MM-dd), returned (true once sent back), and the other
     * fields of FrozenDetailBean's rows.
     */
    public static List<JSONObject> frozen(StubBackend b) {
        return b.state("wallet.frozen", CopyOnWriteArrayList::new);
    }

    /**
     * Adjustments made on frozen entries: userId, personal, orderNo (of the entry), provideId, title,
     * adjustAmount, isPositive (0 an addition, 1 a deduction), createTime.
     */
    public static List<JSONObject> adjustments(StubBackend b) {
        return b.state("wallet.adjustments", CopyOnWriteArrayList::new);
    }

    /** 0 待解冻 until its unFrozenDate, 1 已解冻 from then on, 2 已退回 once returned. */
    private static int status(JSONObject entry) {
        return entry.getBooleanValue("returned") ? 2 : now().substring(0, 10).compareTo(String.valueOf(entry.get("unFrozenDate"))) >= 0 ? 1 : 0;
    }

    /** Whether a row is of userId's wallet (personal or not). */
    private static boolean of(JSONObject row, Object userId, boolean personal) {
        return String.valueOf(row.get("userId")).equals(String.valueOf(userId)) && row.getBooleanValue("personal") == personal;
    }

    /** The deductions less the additions made on the entry of orderNo. */
    private static double adjusted(StubBackend b, JSONObject entry, boolean personal) {
        double sum = 0;
        for (JSONObject a : adjustments(b)) {
            if (of(a, entry.get("userId"), personal) && String.valueOf(a.get("orderNo")).equals(entry.getString("orderNo"))) {
                sum += a.getIntValue("isPositive") == 0 ? -amount(a.get("adjustAmount")) : amount(a.get("adjustAmount"));
            }
        }
        return sum;
    }

    private static Map<String, JSONObject> forms(StubBackend b) {
        return b.state("wallet.forms", ConcurrentHashMap::new);
    }

    /** The mobile the user of userId is registered with, or null. */
    private static String mobileOf(StubBackend b, String userId) {
        for (JSONObject u : LoginEndpoints.users(b)) {
            if (userId != null && userId.equals(u.getString("id"))) {
                return u.getString("mobile");
            }
        }
        return null;
    }

    /** A recharge of the employee wallet or (person) of the personal wallet, recorded as a trade that stays unpaid. */
    private static StubBackend.Endpoint recharge(StubBackend b, boolean person) {
        return r -> {
            JSONObject body = r.json();
            double total = amount(body.get("totalAmount"));
            if (total <= 0 || body.getString("userId") == null) {
                return StubBackend.fail("001", "充值金额有误");
            }
            JSONObject trade = new JSONObject();
            trade.put("tradeNo", "R" + System.currentTimeMillis() + recharges(b).size());
            trade.put("userId", body.getString("userId"));
            trade.put("userType", body.getString("userType"));
            trade.put("totalAmount", String.format("%.2f", total));
            trade.put("payChannel", body.getString("payChannel"));
            trade.put("personal", person);
            trade.put("payStatus", "0");
            trade.put("createTime", now());
            recharges(b).add(0, trade);
            JSONObject out = new JSONObject();
            out.put("outTradeNo", trade.getString("tradeNo"));
            out.put("qrCode", "https://qr.alipay.invalid/" + trade.getString("tradeNo"));
            out.put("body", "out_trade_no=" + trade.getString("tradeNo") + "&total_amount=" + trade.getString("totalAmount")
                    + "&subject=" + (person ? "个人钱包充值" : "钱包充值"));
            return StubBackend.ok(out);
        };
    }

    public static void register(StubBackend b) {
        // ---- SMS codes of both wallets, sent to the user's registered mobile
        StubBackend.Endpoint sendSmsCode = r -> {
            String mobile = mobileOf(b, r.query.get("userId"));
            if (mobile == null) {
                return StubBackend.fail("001", "用户不存在");
            }
            UserEndpoints.sendCode(b, mobile);
            return StubBackend.ok("发送成功");
        };
        StubBackend.Endpoint validateSmsCode = r -> {
            String mobile = mobileOf(b, r.query.get("userId"));
            String code = mobile == null ? null : UserEndpoints.smsCode(b, mobile);
            return code != null && code.equals(r.query.get("code"))
                    ? StubBackend.ok("验证成功") : StubBackend.fail("001", "验证码错误");
        };
        b.register("face-pay/wallet/sendSmsCode", sendSmsCode);
        b.register("face-pay/person/sendSmsCode", sendSmsCode);
        b.register("face-pay/wallet/validateSmsCode", validateSmsCode);
        b.register("face-pay/person/validateSmsCode", validateSmsCode);

        // ---- recharges: recorded, and the payment service leaves them unpaid
        b.register("face-pay/wallet/recharge", recharge(b, false));
        b.register("face-pay/person/recharge", recharge(b, true));

        // ---- China Merchants Bank pay code of an order: recorded, and its status stays unpaid
        b.register("face-pay/cmb/prePay", r -> {
            JSONObject body = r.json();
            String orderNo = body.getString("orderNo");
            if (orderNo == null || orderNo.isEmpty() || amount(body.get("totalAmount")) <= 0) {
                return StubBackend.fail("001", "订单号或金额有误");
            }
            JSONObject trade = new JSONObject();
            trade.put("tradeNo", "C" + System.currentTimeMillis() + cmbTrades(b).size());
            trade.put("orderNo", orderNo);
            trade.put("totalAmount", body.getString("totalAmount"));
            trade.put("empCode", body.getString("empCode"));
            trade.put("status", "UNPAID");
            trade.put("polls", 0);
            trade.put("createTime", now());
            cmbTrades(b).add(0, trade);
            return StubBackend.ok("https://qr.cmbchina.invalid/" + trade.getString("tradeNo"));
        });
        b.register("face-pay/cmb/payForm", r -> {
            for (JSONObject trade : cmbTrades(b)) {
                if (trade.getString("orderNo").equals(r.query.get("orderId"))) {
                    trade.put("polls", trade.getIntValue("polls") + 1);
                    return StubBackend.ok(trade.getString("status"));
                }
            }
            return StubBackend.fail("001", "订单不存在");
        });

        // ---- switch of the personal wallet to Alipay collection: offered while the employee number
        // is disabled (the wallet's empEnable "0"); the switch itself needs a bound Alipay account
        b.register("face-pay/personal/empAdjust/switch", r -> {
            Object w = UserEndpoints.map(b, "wallets").get(r.query.get("userId"));
            return StubBackend.ok(w instanceof JSONObject && "0".equals(((JSONObject) w).getString("empEnable")));
        });
        b.register("face-pay/personal/empAdjust", r -> StubBackend.fail("9998", "未绑定支付宝，请先绑定支付宝"));

        // ---- account and wallet sync of the logged-in user: category 2 answers the bound Alipay
        // account, and none is ever bound here
        b.register("app-service/user/syncAccountAndWallet", r -> {
            JSONObject user = LoginEndpoints.currentUser(b, r);
            if (user == null) {
                return StubBackend.fail("401", "登录已失效，请重新登录");
            }
            if ("2".equals(r.json().getString("category"))) {
                return StubBackend.fail("9998", "未绑定支付宝，请先绑定支付宝");
            }
            return StubBackend.ok(user.getString("id"));
        });

        // ---- agreements: signed by the asker for a bizType, and asked for by bizType
        b.register("face-common/gatherInformation/sign", r -> {
            JSONObject body = r.json();
            if (!"1".equals(body.getString("sign")) || body.getString("bizType") == null) {
                return StubBackend.fail("001", "签署信息有误");
            }
            String asker = LoginEndpoints.code(b, r);
            agreements(b).removeIf(a -> Objects.equals(asker, a.getString("userCode")) && body.getString("bizType").equals(a.getString("bizType")));
            JSONObject signed = new JSONObject();
            signed.put("userCode", asker);
            signed.put("bizType", body.getString("bizType"));
            signed.put("sign", "1");
            signed.put("signTime", now());
            agreements(b).add(signed);
            return StubBackend.ok("签署成功");
        });
        b.register("face-common/gatherInformation/queryRecord", r -> {
            String asker = LoginEndpoints.code(b, r);
            String bizType = r.json().getString("bizType");
            JSONObject status = new JSONObject();
            status.put("bizType", bizType);
            status.put("sign", "0");
            for (JSONObject a : agreements(b)) {
                if (Objects.equals(asker, a.getString("userCode")) && a.getString("bizType").equals(bizType)) {
                    status.putAll(a);
                }
            }
            status.remove("userCode");
            return StubBackend.ok(status);
        });

        for (boolean personal : new boolean[]{false, true}) {
            // ---- frozen entries of the month setTime (yyyy-MM), of the status asked for, sorted by
            // unfreeze or account date, paged, with the month's sums
            b.register(personal ? "face-pay/personal/frozen/detail" : "face-pay/frozen/detail", r -> {
                JSONObject body = r.json();
                String month = body.getString("setTime");
                String wanted = body.getString("status");
                String sortBy = "account_date".equals(body.getString("calMode")) ? "accountDate" : "unFrozenDate";
                List<JSONObject> rows = new ArrayList<>();
                double[] sums = new double[3];
                for (JSONObject x : frozen(b)) {
                    if (!of(x, body.get("userId"), personal) || (month != null && !String.valueOf(x.get("accountDate")).startsWith(month))) {
                        continue;
                    }
                    int status = status(x);
                    sums[0] += amount(x.get("fee"));
                    sums[1] += status == 0 ? amount(x.get("fee")) : 0;
                    sums[2] += status == 1 ? amount(x.get("fee")) : 0;
                    if (wanted == null || wanted.isEmpty() || wanted.equals(String.valueOf(status))) {
                        JSONObject row = x.clone();
                        row.put("status", status);
                        row.put("adjustAmount", adjusted(b, x, personal));
                        row.put("remainAmount", amount(x.get("fee")) - adjusted(b, x, personal));
                        rows.add(row);
                    }
                }
                rows.sort(Comparator.comparing((JSONObject x) -> String.valueOf(x.get(sortBy))).reversed());
                JSONObject details = new JSONObject();
                details.put("list", page(rows, body.getIntValue("pageNum"), body.getIntValue("pageSize")));
                JSONObject out = new JSONObject();
                out.put("frozenWalletDetails", details);
                out.put("allFee", String.format("%.2f", sums[0]));
                out.put("frozenFee", String.format("%.2f", sums[1]));
                out.put("unFrozenFee", String.format("%.2f", sums[2]));
                return StubBackend.ok(out);
            });

            // ---- adjustments of the wallet by month, newest first: the deductions made, and those
            // in effect (their entry unfrozen)
            b.register(personal ? "face-pay/personal/adjust/detail" : "face-pay/adjust/detail", r -> {
                Object userId = r.json().get("userId");
                Map<String, JSONObject> months = new LinkedHashMap<>();
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject a : adjustments(b)) {
                    if (of(a, userId, personal)) {
                        mine.add(a);
                    }
                }
                mine.sort(Comparator.comparing((JSONObject a) -> String.valueOf(a.get("createTime"))).reversed());
                for (JSONObject a : mine) {
                    String month = String.valueOf(a.get("createTime")).substring(0, 7);
                    JSONObject group = months.computeIfAbsent(month, m -> {
                        JSONObject g = new JSONObject();
                        g.put("groupByTime", m);
                        g.put("cutPaymentHappen", 0d);
                        g.put("cutPaymentEffect", 0d);
                        g.put("adjustInfoList", new JSONArray());
                        return g;
                    });
                    group.getJSONArray("adjustInfoList").add(a);
                    if (a.getIntValue("isPositive") != 0) {
                        group.put("cutPaymentHappen", group.getDoubleValue("cutPaymentHappen") + amount(a.get("adjustAmount")));
                        for (JSONObject x : frozen(b)) {
                            if (of(x, userId, personal) && String.valueOf(x.get("orderNo")).equals(a.getString("orderNo")) && status(x) == 1) {
                                group.put("cutPaymentEffect", group.getDoubleValue("cutPaymentEffect") + amount(a.get("adjustAmount")));
                            }
                        }
                    }
                }
                return StubBackend.ok(new JSONArray(new ArrayList<>(months.values())));
            });

            // ---- the detail of a withdrawal: the wallet's bill titled 提现 of the trade number;
            // it is done (2) once it has a finishTime
            b.register(personal ? "face-pay/person/withdrawDetail" : "face-pay/wallet/withdrawDetail", r -> {
                for (JSONObject x : UserEndpoints.list(b, "bills")) {
                    if (of(x, r.query.get("userId"), personal) && "提现".equals(x.getString("title"))
                            && String.valueOf(x.get("tradeNo")).equals(r.query.get("tradeNo"))) {
                        JSONObject out = new JSONObject();
                        out.put("status", x.getString("finishTime") == null ? "1" : "2");
                        out.put("handleTime", x.getString("createTime"));
                        out.put("finishTime", x.getString("finishTime"));
                        out.put("withdrawToWho", x.getString("withdrawToWho"));
                        return StubBackend.ok(out);
                    }
                }
                return StubBackend.fail("001", "提现记录不存在");
            });
        }

        // ---- information-gathering forms: read by id, with the records already filled in
        // (read without a user, as the agreement opened from the wallet reads it, the form is the same)
        StubBackend.Endpoint formById = r -> {
            JSONObject form = forms(b).get(String.valueOf(r.query.get("id")));
            if (form == null) {
                return StubBackend.fail("001", "资料不存在");
            }
            JSONObject out = form.clone();
            JSONArray details = new JSONArray();
            for (Object d : form.getJSONArray("detailContentList") == null ? new JSONArray() : form.getJSONArray("detailContentList")) {
                JSONObject detail = ((JSONObject) d).clone();
                for (JSONObject record : formRecords(b)) {
                    if (form.getString("id").equals(record.getString("informationGatherId"))
                            && String.valueOf(detail.get("id")).equals(record.getString("detailContentId"))) {
                        detail.put("reportId", record.getString("id"));
                    }
                }
                details.add(detail);
            }
            out.put("detailContentList", details);
            return StubBackend.ok(out);
        };
        b.register("face-common/gatherInformation/queryById", formById);
        b.register("face-common/gatherInformation/queryByCondition", formById);
        b.register("face-common/gatherInformation/updateRecord", r -> {
            JSONObject body = r.json();
            JSONArray records = body.getJSONArray("recordList");
            if (forms(b).get(String.valueOf(body.getString("informationGatherId"))) == null || records == null || records.isEmpty()) {
                return StubBackend.fail("001", "资料不存在或未填写");
            }
            for (Object o : records) {
                JSONObject record = new JSONObject((JSONObject) o);
                record.putIfAbsent("id", "G" + (formRecords(b).size() + 1));
                record.put("informationGatherId", body.getString("informationGatherId"));
                record.put("deviceId", body.getString("deviceId"));
                record.put("createTime", now());
                formRecords(b).removeIf(x -> x.getString("id").equals(record.getString("id")));
                formRecords(b).add(record);
            }
            return StubBackend.ok("提交成功");
        });
    }
}
