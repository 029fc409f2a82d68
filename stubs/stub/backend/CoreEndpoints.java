/*
 * Stand-in for the app's own config servers (CommonApi of cn.jaldavo.sxz.core.engine.service):
 * the cloud config read at SDK start and the delivery-domain switch read by the splash screen,
 * the home's config dispatch, province config, version check, epidemic check switch and prepay
 * account check (by the site's balance), the speech token, the problem types and the operation reasons.
 * Everything answered comes from the state kept in StubBackend.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class CoreEndpoints {

    /** Cloud config entries ({code, content}), in the order they were added. */
    public static final String CONFIGS = "core.configs";
    /** Cost config content by its code. */
    public static final String COST_CONFIGS = "core.costConfigs";
    /** The delivery-domain switch; null until set. */
    public static final String DELIVERY_DOMAIN_SWITCH = "core.deliveryDomainSwitch";
    /** Dispatch configs (fields of ConfigDispatchBean / UserConfigBean) by org code, and by employee code over them. */
    public static final String DISPATCH_CONFIGS = "core.dispatchConfigs";
    /** Province ids with the province config on (List of String). */
    public static final String PROVINCE_IDS = "core.provinceIds";
    /** Released versions (fields of UpdateRspBean, with source and, for a canary, siteCodes), oldest first. */
    public static final String RELEASES = "core.releases";
    /** Check switches by code, e.g. "VIRUS_NOTICE" → "1" (on). */
    public static final String SWITCHES = "core.switches";
    /** The prepay balance of each site on prepayment, by site code (recharges stay unpaid, so none adds to it). */
    public static final String PREPAY_BALANCES = "core.prepayBalances";
    /** Problem types (fields of IssueExpress, with source and stageCode). */
    public static final String ISSUE_TYPES = "core.issueTypes";
    /** Operation reasons ({categoryCode, sceneCode, key}). */
    public static final String OPT_REASONS = "core.optReasons";

    private CoreEndpoints() {
    }

    public static void register(StubBackend b) {
        b.register("face-app/config/getConfigs", request -> StubBackend.ok(configs(b)));
        b.register("face-app/config/getConfigs/cost", request -> {
            String code = request.query.get("code");
            String content = costConfigs(b).get(code);
            if (content == null) {
                return StubBackend.ok(null);
            }
            JSONObject config = new JSONObject(new LinkedHashMap<>());
            config.put("code", code);
            config.put("content", content);
            return StubBackend.ok(config);
        });
        b.register("settings/deliveryDomainSwitch", request -> StubBackend.ok(deliveryDomainSwitch(b).get()));

        // The org's config with the employee's own entries over it.
        b.register("face-sxz/receive/basic/configDispatch", request -> {
            JSONObject body = request.json();
            Map<String, JSONObject> configs = b.state(DISPATCH_CONFIGS, ConcurrentHashMap::new);
            JSONObject config = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{body.getString("orgCode"), body.getString("empCode")}) {
                if (key != null && configs.containsKey(key)) {
                    config.putAll(configs.get(key));
                }
            }
            return StubBackend.ok(config);
        });
        b.register("trail/getProvinceConfig", request -> StubBackend.ok(JSON.toJSONString(b.state(PROVINCE_IDS, CopyOnWriteArrayList::new))));
        // The latest release of the asking source that is out for everyone or for the asking site.
        b.register("face-app/system_version/canary/sxzCheck", request -> {
            JSONObject latest = null;
            for (JSONObject release : list(b, RELEASES)) {
                List<?> sites = release.getJSONArray("siteCodes");
                if (Objects.equals(release.getString("source"), request.query.get("source"))
                        && (sites == null || sites.contains(request.query.get("siteCode")))) {
                    latest = release;
                }
            }
            return StubBackend.ok(latest);
        });
        b.register("app-service/pestilence/canCheck", request -> {
            JSONObject status = new JSONObject(new LinkedHashMap<>());
            status.put("status", b.<Map<String, String>>state(SWITCHES, ConcurrentHashMap::new).getOrDefault(request.query.get("code"), "0"));
            return StubBackend.ok(status);
        });
        // A site on prepayment may go on only while its balance is above zero; other sites are not checked.
        b.register("face-sxz/prepayment/checkPayAccount", request -> {
            Double balance = b.<Map<String, Double>>state(PREPAY_BALANCES, ConcurrentHashMap::new).get(request.query.get("siteCode"));
            JSONObject check = new JSONObject(new LinkedHashMap<>());
            check.put("result", balance == null || balance > 0);
            check.put("msg", balance == null || balance > 0 ? "" : "预付款账户余额不足，请先充值");
            return StubBackend.ok(check);
        });
        b.register("app-service/alicloud/voice/getToken", request -> {
            JSONObject token = new JSONObject(new LinkedHashMap<>());
            token.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
            token.put("expireTime", System.currentTimeMillis() / 1000 + 24 * 3600);
            return StubBackend.ok(token);
        });
        b.register("face-app/issue/issueTypes", request -> {
            List<String> stages = Arrays.asList(String.valueOf(request.query.get("stageCodes")).split(","));
            List<JSONObject> types = new ArrayList<>();
            for (JSONObject type : list(b, ISSUE_TYPES)) {
                if (Objects.equals(type.getString("source"), request.query.get("source")) && Objects.equals(type.getString("status"), request.query.get("status"))
                        && stages.contains(type.getString("stageCode"))) {
                    types.add(type);
                }
            }
            return StubBackend.ok(types);
        });
        b.register("face-order/schedule/queryOptReason", request -> {
            List<JSONObject> reasons = new ArrayList<>();
            for (JSONObject reason : list(b, OPT_REASONS)) {
                if (Objects.equals(reason.getString("categoryCode"), request.query.get("categoryCode"))
                        && Objects.equals(reason.getString("sceneCode"), request.query.get("sceneCode"))) {
                    reasons.add(reason);
                }
            }
            return StubBackend.ok(reasons);
        });
    }

    /** A list of rows kept under name. */
    public static List<JSONObject> list(StubBackend b, String name) {
        return b.state(name, CopyOnWriteArrayList::new);
    }

    public static List<JSONObject> configs(StubBackend b) {
        return b.state(CONFIGS, () -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** Adds one cloud config entry. */
    public static void putConfig(StubBackend b, String code, String content) {
        JSONObject entry = new JSONObject(new LinkedHashMap<>());
        entry.put("code", code);
        entry.put("content", content);
        configs(b).add(entry);
    }

    public static Map<String, String> costConfigs(StubBackend b) {
        return b.state(COST_CONFIGS, java.util.concurrent.ConcurrentHashMap::new);
    }

    public static AtomicReference<Boolean> deliveryDomainSwitch(StubBackend b) {
        return b.state(DELIVERY_DOMAIN_SWITCH, AtomicReference::new);
    }
}
