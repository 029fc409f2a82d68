/*
 * Stand-in for the app's own config servers (CommonApi of cn.jaldavo.sxz.core.engine.service):
 * the cloud config read at SDK start and the delivery-domain switch read by the splash screen.
 * Everything answered comes from the state kept in StubBackend.
 */
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class CoreEndpoints {

    /** Cloud config entries ({code, content}), in the order they were added. */
    public static final String CONFIGS = "core.configs";
    /** Cost config content by its code. */
    public static final String COST_CONFIGS = "core.costConfigs";
    /** The delivery-domain switch; null until set. */
    public static final String DELIVERY_DOMAIN_SWITCH = "core.deliveryDomainSwitch";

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
