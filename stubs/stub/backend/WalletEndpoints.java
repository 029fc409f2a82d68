/*
 * Stand-in endpoints of the app's servers for the wallet part's jobs (issue 23): the SMS codes of
 * the employee and personal wallets (sent to the mobile the user is registered with), recharges of
 * both wallets (recorded, never paid here), the China Merchants Bank pay code of an order (recorded,
 * polled, never paid here), the switch to Alipay collection of the personal wallet (refused: no Alipay
 * account is ever bound here), the account and wallet sync, the wallet agreement signed, and the
 * information-gathering forms read by id and filled in. The wallets, pay passwords, SMS codes and
 * stored reads are the ones UserEndpoints keeps; tests put forms in with putForm.
 */
package stub.backend;

import static stub.backend.StubBackend.now;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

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

    /** The registered user whose session token travels in the tokenId header, or null. */
    private static JSONObject caller(StubBackend b, StubBackend.Request r) {
        String code = LoginEndpoints.sessions(b).get(r.headers.getOrDefault("tokenId", ""));
        for (JSONObject u : LoginEndpoints.users(b)) {
            if (code != null && code.equals(u.getString("code"))) {
                return u;
            }
        }
        return null;
    }

    private static double amount(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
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
            UserEndpoints.map(b, "smsCodes").put(mobile, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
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
            JSONObject user = caller(b, r);
            if (user == null) {
                return StubBackend.fail("401", "登录已失效，请重新登录");
            }
            if ("2".equals(r.json().getString("category"))) {
                return StubBackend.fail("9998", "未绑定支付宝，请先绑定支付宝");
            }
            return StubBackend.ok(user.getString("id"));
        });

        // ---- the wallet agreement: signing stores the status that queryRecord serves
        b.register("face-common/gatherInformation/sign", r -> {
            JSONObject body = r.json();
            if (!"1".equals(body.getString("sign")) || body.getString("bizType") == null) {
                return StubBackend.fail("001", "签署信息有误");
            }
            JSONObject status = new JSONObject();
            status.put("bizType", body.getString("bizType"));
            status.put("sign", "1");
            UserEndpoints.put(b, "face-common/gatherInformation/queryRecord", status);
            return StubBackend.ok("签署成功");
        });

        // ---- information-gathering forms: read by id, with the records already filled in
        b.register("face-common/gatherInformation/queryById", r -> {
            JSONObject form = forms(b).get(String.valueOf(r.query.get("id")));
            if (form == null) {
                return StubBackend.fail("001", "资料不存在");
            }
            JSONObject out = (JSONObject) form.clone();
            JSONArray details = new JSONArray();
            for (Object d : form.getJSONArray("detailContentList") == null ? new JSONArray() : form.getJSONArray("detailContentList")) {
                JSONObject detail = (JSONObject) ((JSONObject) d).clone();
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
        });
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
