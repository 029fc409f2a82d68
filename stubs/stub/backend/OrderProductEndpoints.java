/*
 * Stand-in backend endpoints of the order's goods and insurance (the goods info and insurance
 * screens): the goods types (the base types and those the couriers add, by category: "1" common,
 * "2" fresh), the check of a goods name against the goods that can't be shipped, the volume weight
 * of the measured sides, and the insurance of an order's goods (whether the goods can be insured
 * and up to what value, the fee of a declared value, the insurance set on or taken off an order of
 * the orders endpoints). State: "orderProduct.goodsTypes", "orderProduct.forbidden" (goods names
 * that can't be shipped), "orderProduct.insurance" (the rate, the least fee and the highest value
 * that can be insured).
 */
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class OrderProductEndpoints {

    /** Volume weight in kg of sides in cm: length × width × height / 8000. */
    private static final BigDecimal VOLUME_DIVISOR = new BigDecimal(8000);

    private OrderProductEndpoints() {
    }

    public static List<JSONObject> goodsTypes(StubBackend b) {
        return b.state("orderProduct.goodsTypes", () -> {
            List<JSONObject> types = new CopyOnWriteArrayList<>();
            String[][] base = {{"文件", "1"}, {"日用品", "1"}, {"数码产品", "1"}, {"衣物", "1"}, {"食品", "1"}, {"水果", "2"}, {"海鲜", "2"}};
            for (String[] t : base) {
                JSONObject type = new JSONObject();
                type.put("id", "G" + (types.size() + 1));
                type.put("typeName", t[0]);
                type.put("category", t[1]);
                type.put("systemFlag", true);
                types.add(type);
            }
            return types;
        });
    }

    public static List<String> forbidden(StubBackend b) {
        return b.state("orderProduct.forbidden", () -> new CopyOnWriteArrayList<>(new String[]{"枪支", "弹药", "管制刀具", "毒品", "烟花爆竹", "汽油"}));
    }

    /** rate (of the declared value), minFee, maxValue; fresh goods: freshMaxValue, freshRemark. */
    public static JSONObject insurance(StubBackend b) {
        return b.state("orderProduct.insurance", () -> {
            JSONObject terms = new JSONObject();
            terms.put("rate", "0.005");
            terms.put("minFee", "1");
            terms.put("maxValue", "30000");
            terms.put("freshMaxValue", "3000");
            terms.put("freshRemark", "生鲜件保丢不保损");
            return terms;
        });
    }

    private static JSONObject typeNamed(StubBackend b, String name) {
        for (JSONObject type : goodsTypes(b)) {
            if (type.getString("typeName").equals(name)) {
                return type;
            }
        }
        return null;
    }

    /** The insurance of goods: canInsurance, maxGoodsValueCanInsurance, maxGoodsValueInsuranceFee, insuranceRemark. */
    private static JSONObject insuranceOf(StubBackend b, String goodsName) {
        JSONObject terms = insurance(b);
        JSONObject type = typeNamed(b, goodsName);
        boolean fresh = type != null && "2".equals(type.getString("category"));
        boolean can = goodsName != null && !goodsName.isEmpty() && !forbidden(b).contains(goodsName);
        String max = fresh ? terms.getString("freshMaxValue") : terms.getString("maxValue");
        JSONObject info = new JSONObject();
        info.put("canInsurance", can);
        info.put("supportInsurance", can);
        info.put("maxGoodsValueCanInsurance", max);
        info.put("maxGoodsValueInsuranceFee", fee(b, new BigDecimal(max)));
        info.put("insuranceRemark", fresh ? terms.getString("freshRemark") : "申报价值最高不超过" + max + "元");
        return info;
    }

    /** The fee of a declared value: value × rate, at least minFee, to the cent. */
    private static String fee(StubBackend b, BigDecimal value) {
        JSONObject terms = insurance(b);
        BigDecimal fee = value.multiply(new BigDecimal(terms.getString("rate"))).max(new BigDecimal(terms.getString("minFee")));
        return fee.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal number(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void register(StubBackend b) {
        AtomicLong ids = b.state("orderProduct.ids", () -> new AtomicLong(100));

        // 物品类型：基础类型与业务员添加的类型，带各自的保价信息
        b.register("face-order-new/order/goodsType/query", req -> {
            List<JSONObject> list = new java.util.ArrayList<>();
            for (JSONObject type : goodsTypes(b)) {
                JSONObject item = new JSONObject(new java.util.LinkedHashMap<>(type));
                JSONObject info = insuranceOf(b, type.getString("typeName"));
                info.remove("canInsurance");
                item.putAll(info);
                list.add(item);
            }
            return StubBackend.ok(list);
        });

        b.register("face-order-new/order/goodsType/addOrUpdate", req -> {
            JSONObject in = req.json();
            String name = in.getString("typeName");
            if (name == null || name.trim().isEmpty()) {
                return StubBackend.fail("400", "物品类型不能为空");
            }
            if (forbidden(b).contains(name.trim())) {
                return StubBackend.fail("400", "该类型物品不可运输");
            }
            if (typeNamed(b, name.trim()) != null) {
                return StubBackend.fail("400", "标签已存在");
            }
            JSONObject type = new JSONObject();
            type.put("id", String.valueOf(ids.incrementAndGet()));
            type.put("typeName", name.trim());
            type.put("category", "1".equals(in.getString("category")) ? "1" : "2");
            type.put("systemFlag", false);
            type.put("empCode", in.getString("empCode"));
            goodsTypes(b).add(type);
            return StubBackend.ok(type.getString("id"));
        });

        b.register("face-order-new/order/goodsType/delete", req -> {
            String id = req.query.get("id");
            boolean removed = goodsTypes(b).removeIf(t -> t.getString("id").equals(id) && !t.getBooleanValue("systemFlag"));
            return removed ? StubBackend.ok(id) : StubBackend.fail("404", "物品类型不存在或不可删除");
        });

        // 物品名称校验：true 为不可运输
        b.register("face-order/order/V2/goodsNameCheck", req -> {
            String name = req.query.get("goodsName");
            return name == null || name.trim().isEmpty() ? StubBackend.fail("400", "请输入物品名称")
                    : StubBackend.ok(forbidden(b).contains(name.trim()));
        });

        // 体积重量
        b.register("face-order-new/calculateKG", req -> {
            JSONObject in = req.json();
            BigDecimal length = number(in.getString("length"));
            BigDecimal width = number(in.getString("width"));
            BigDecimal height = number(in.getString("height"));
            if (length == null || width == null || height == null || length.signum() <= 0 || width.signum() <= 0 || height.signum() <= 0) {
                return StubBackend.fail("400", "请输入正确的长宽高");
            }
            JSONObject weight = new JSONObject();
            weight.put("weight", length.multiply(width).multiply(height).divide(VOLUME_DIVISOR, 2, RoundingMode.HALF_UP).toPlainString());
            return StubBackend.ok(weight);
        });

        // 保价
        b.register("face-order/forward/customerOrderDomain/api/external/insurance/canInsurance/goodsSxz", req -> {
            String name = req.json().getString("goodsName");
            return name == null || name.trim().isEmpty() ? StubBackend.fail("400", "请输入物品名称") : StubBackend.ok(insuranceOf(b, name.trim()));
        });

        b.register("face-order/forward/customerOrderDomain/api/external/insurance/insuranceFee", req -> {
            JSONObject in = req.json();
            BigDecimal value = number(in.getString("goodsValue"));
            if (value == null || value.signum() <= 0) {
                return StubBackend.fail("400", "请输入正确的申报价值");
            }
            JSONObject info = insuranceOf(b, in.getString("goodsName"));
            if (in.getString("goodsName") != null && !info.getBooleanValue("canInsurance")) {
                return StubBackend.fail("400", "该物品不支持保价");
            }
            if (value.compareTo(new BigDecimal(info.getString("maxGoodsValueCanInsurance"))) > 0) {
                return StubBackend.fail("400", info.getString("insuranceRemark"));
            }
            JSONObject result = new JSONObject();
            result.put("insuranceFee", fee(b, value));
            return StubBackend.ok(result);
        });

        b.register("face-order/forward/customerOrderDomain/api/external/insurance/update", req -> {
            JSONObject in = req.json();
            JSONObject order = OrdersEndpoints.orders(b).get(String.valueOf(in.getString("orderId")));
            if (order == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            if (!OrdersEndpoints.UNFINISHED.equals(order.getString("status"))) {
                return StubBackend.fail("409", "订单已结束，不能保价");
            }
            BigDecimal value = number(in.getString("goodsValue"));
            JSONObject info = insuranceOf(b, in.getString("goodsName"));
            if (value == null || value.signum() <= 0 || !info.getBooleanValue("canInsurance")
                    || value.compareTo(new BigDecimal(info.getString("maxGoodsValueCanInsurance"))) > 0) {
                return StubBackend.fail("400", "保价信息有误");
            }
            // the fee is the stand-in's own for the declared value, whatever fee was shown
            order.put("goodsValue", value.toPlainString());
            order.put("insuranceFee", fee(b, value));
            JSONObject result = new JSONObject();
            result.put("message", "保价成功，保价费" + order.getString("insuranceFee") + "元");
            return StubBackend.ok(result);
        });

        b.register("face-order/forward/customerOrderDomain/api/external/insurance/delete", req -> {
            JSONObject order = OrdersEndpoints.orders(b).get(String.valueOf(req.json().getString("orderId")));
            if (order == null) {
                return StubBackend.fail("404", "订单不存在");
            }
            if (!OrdersEndpoints.UNFINISHED.equals(order.getString("status"))) {
                return StubBackend.fail("409", "订单已结束，不能取消保价");
            }
            order.put("insuranceFee", "0");
            order.remove("goodsValue");
            JSONObject result = new JSONObject();
            result.put("message", "已取消保价");
            return StubBackend.ok(result);
        });
    }
}
