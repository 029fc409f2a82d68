/*
 * Stand-in backend endpoints of the foundations part (HTTP layer, server time, intercept check,
 * upload config, link gateway for scan-data upload and the intervene Bloom data with its OSS
 * buckets, the signed drafts' intercept check, scan rules, region and file download). Everything
 * answers from the state kept in the backend.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class FoundationsEndpoints {
    /** The app's request signing secret (CustomHeaderInterceptor). */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    /** The link gateway's secret of the intervene client (RegionConfig). */
    public static final String LINK_SECRET = "YOUR_LINK_SECRET";
    /** The key the scan rules are encrypted with (ScanRuleManager). */
    public static final String RULE_KEY = "REPLACE_WITH_KEY";

    /** Milliseconds added to the backend's clock for the server time. */
    public static final String TIME_OFFSET = "foundations.timeOffset";
    /** Waybill numbers intercepted network-wide (Set of String), the rows of the headquarters Bloom data. */
    public static final String INTERCEPTED = "foundations.intercepted";
    /** Waybill numbers asked in online intercept checks, in order (List of String). */
    public static final String ONLINE_CHECKED = "foundations.onlineChecked";
    /** Offline windows of the upload service (JSONArray of {startTime, endTime}). */
    public static final String OFFLINE_CONFIG = "foundations.offlineConfig";
    /** Scan records received by the upload (List of JSONObject). */
    public static final String UPLOADED = "foundations.uploaded";
    /** Waybill numbers the upload refuses as records (Set of String). */
    public static final String REFUSED_WAYBILLS = "foundations.refusedWaybills";
    /** When set, the upload service is unavailable (Set holding "down"). */
    public static final String UPLOAD_DOWN = "foundations.uploadDown";
    /** Waybill numbers intercepted for one org, by org code (Map of String to Set of String). */
    public static final String ORG_INTERCEPTED = "foundations.orgIntercepted";
    /** The versions of each Bloom data set, by "hq" or "org-<code>": the rows each version held. */
    public static final String BLOOM_VERSIONS = "foundations.bloomVersions";
    /** The full Bloom files published in the intervene buckets, by object key (bytes). */
    public static final String BLOOM_FILES = "foundations.bloomFiles";
    /** The intervene buckets of the test and online regions. */
    public static final String[] BLOOM_BUCKETS = {"intervene-bloom-test", "intervene-bloom"};
    /** Waybill ranges that are always checked online (JSONArray of {bizbillnoStart, bizbillnoEnd}). */
    public static final String BLOOM_RANGES = "foundations.bloomRanges";
    /** Base data rows by data type, e.g. "EMP" (Map of String to JSONArray, rows carry versionNo). */
    public static final String BASE_DATA = "foundations.baseData";
    /** Scan rules (JSONArray of {ruleType, codeRegular}). */
    public static final String SCAN_RULES = "foundations.scanRules";
    /** Files served under files/ (Map of name to content). */
    public static final String FILES = "foundations.files";
    /** The link gateway's operations by api_name (shared by every part that needs one). */
    public static final String LINK_APIS = "gateway.link.apis";

    private FoundationsEndpoints() {
    }

    public static void register(StubBackend b) {
        b.register("face-app/system/currentTime", r ->
                StubBackend.ok(System.currentTimeMillis() + b.state(TIME_OFFSET, AtomicLong::new).get()));

        b.register("face-app/waybill/interveneCheck", r -> {
            JSONArray nos = r.json().getJSONArray("waybillNos");
            if (nos == null || nos.isEmpty()) {
                return StubBackend.fail("A0001", "运单号不能为空");
            }
            JSONObject content = new JSONObject();
            for (Object no : nos) {
                content.put(String.valueOf(no), checkResult(b, String.valueOf(no)));
            }
            JSONObject data = new JSONObject();
            data.put("interveneContentNew", content);
            return StubBackend.ok(data);
        });

        b.register("trail/getExcetionConfig", r -> {
            JSONObject answer = new JSONObject();
            if (!"app_android".equals(r.headers.get("appId")) || !signed(r)) {
                answer.put("success", "false");
                answer.put("errorCode", "S0001");
                answer.put("errorMsg", "签名错误");
                return answer;
            }
            answer.put("success", "true");
            answer.put("data", b.state(OFFLINE_CONFIG, JSONArray::new));
            return answer;
        });

        b.register("face-app/scan/regularRules", r -> encrypt(JSON.toJSONString(rules(b)), RULE_KEY));

        b.register("gateway/link.do", r -> {
            String apiName = r.headers.get("api_name");
            Map<String, String> form = StubBackend.parseForm(r.body);
            if (apiName == null) {
                apiName = form.get("api_name");
            }
            StubBackend.Endpoint api = apiName == null ? null : linkApis(b).get(apiName);
            if (api == null) {
                return link(false, "no such api: " + apiName, null);
            }
            if (form.containsKey("data_digest") && !digest(form.get("content"), LINK_SECRET).equals(form.get("data_digest"))) {
                return link(false, "data_digest error", null);
            }
            return api.handle(r);
        });

        registerLink(b, "SXZ_SCAN_DATA_UPLOAD", r -> {
            if (!b.state(UPLOAD_DOWN, ConcurrentHashMap::newKeySet).isEmpty()) {
                return link(false, "服务繁忙，请稍后重试", null);
            }
            JSONObject scanData = JSON.parseObject(StubBackend.parseForm(r.body).get("content"));
            JSONArray records = scanData.getJSONArray("records");
            JSONArray errors = new JSONArray();
            Set<String> refused = b.state(REFUSED_WAYBILLS, ConcurrentHashMap::newKeySet);
            List<JSONObject> uploaded = b.state(UPLOADED, CopyOnWriteArrayList::new);
            for (int i = 0; records != null && i < records.size(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (refused.contains(record.getString("waybillNo"))) {
                    JSONObject error = new JSONObject();
                    error.put("waybillNo", record.getString("waybillNo"));
                    error.put("uuid", record.getString("uuid"));
                    error.put("opCode", record.getString("opCode"));
                    error.put("errorDescription", "运单号不存在");
                    errors.add(error);
                } else {
                    uploaded.add(record);
                }
            }
            return link(true, null, StubBackend.result(StubBackend.OK_CODE, "成功", errors));
        });

        registerLink(b, "SXZ_BASE_DATA_DOWNLOAD", r -> {
            JSONObject answer = new JSONObject();
            answer.put("success", "true");
            answer.put("data", newerBaseData(b, JSON.parseObject(StubBackend.parseForm(r.body).get("content"))));
            return answer;
        });
        // The regions (base data "REGION") after the version the device holds, as the link download pages them.
        b.register("region/download", r -> StubBackend.ok(newerBaseData(b, r.json())));

        // Each signed draft's waybill with its intercept, as the online check answers it.
        b.register("waybillIntervene/draftsCheck", r -> {
            JSONArray records = r.json().getJSONArray("records");
            JSONObject content = new JSONObject();
            for (int i = 0; records != null && i < records.size(); i++) {
                String no = records.getJSONObject(i).getString("waybillNo");
                JSONObject result = checkResult(b, no);
                JSONObject direction = new JSONObject();
                direction.put("voicePrompt", result.getString("desc"));
                result.put("directionList", result.getBooleanValue("hasIntervene") ? Collections.singletonList(direction) : new ArrayList<>());
                content.put(no, result);
            }
            JSONObject data = new JSONObject();
            data.put("interveneContent795", content);
            return StubBackend.ok(data);
        });

        registerLink(b, "INTERVENE_HQ_INCR_DATA", r -> {
            JSONObject vo = JSON.parseObject(StubBackend.parseForm(r.body).get("content"));
            JSONObject data = bloomData(b, "hq", b.state(INTERCEPTED, ConcurrentHashMap::newKeySet), vo.getString("hqVersionNo"),
                    "downloadHqFullFlag", "incrWholeNoList");
            data.put("waybillnoRangeList", b.state(BLOOM_RANGES, JSONArray::new));
            return link(true, null, data);
        });
        registerLink(b, "INTERVENE_ORG_INCR_DATA", r -> {
            JSONObject vo = JSON.parseObject(StubBackend.parseForm(r.body).get("content"));
            Set<String> rows = orgIntercepted(b).getOrDefault(vo.getString("orgCode"), new HashSet<>());
            return link(true, null, bloomData(b, "org-" + vo.getString("orgCode"), rows, vo.getString("versionNo"),
                    "downloadOrgFullFlag", "incrBillNOList"));
        });
        registerLink(b, "INTERVENE_OSS_ACCESS", r -> {
            JSONObject token = CoreServicesEndpoints.issueToken(b);
            JSONObject data = new JSONObject();
            data.put("accessKeyId", token.getString("AccessKeyId"));
            data.put("accessKeySecret", token.getString("AccessKeySecret"));
            data.put("securityToken", token.getString("SecurityToken"));
            data.put("expiration", token.getString("Expiration"));
            return link(true, null, data);
        });
        for (String bucket : BLOOM_BUCKETS) {
            // Path-style <bucket>/<key>, read with a token of INTERVENE_OSS_ACCESS.
            b.register(bucket + "/*", r -> {
                CoreServicesEndpoints.authorize(b, r);
                byte[] file = b.state(BLOOM_FILES, ConcurrentHashMap<String, byte[]>::new).get(r.path.substring(bucket.length() + 1));
                return file == null ? StubBackend.fail("404", "NoSuchKey") : file;
            });
        }
        registerLink(b, "INTERVENE_ONLINE_CHECK", r -> {
            JSONObject vo = JSON.parseObject(StubBackend.parseForm(r.body).get("content"));
            JSONObject data = new JSONObject();
            JSONArray nos = vo.getJSONArray("billNoList");
            List<String> checked = b.state(ONLINE_CHECKED, CopyOnWriteArrayList::new);
            for (int i = 0; nos != null && i < nos.size(); i++) {
                checked.add(nos.getString(i));
                data.put(nos.getString(i), checkResult(b, nos.getString(i)));
            }
            return link(true, null, data);
        });
    }

    /** The base data rows of the asked dataType newer than its versionNo, by version, paged by pageNum and pageSize. */
    private static List<JSONObject> newerBaseData(StubBackend b, JSONObject request) {
        Map<String, JSONArray> data = b.state(BASE_DATA, ConcurrentHashMap::new);
        JSONArray rows = data.getOrDefault(request.getString("dataType"), new JSONArray());
        long held = parseVersion(request.getString("versionNo"));
        List<JSONObject> newer = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (parseVersion(rows.getJSONObject(i).getString("versionNo")) > held) {
                newer.add(rows.getJSONObject(i));
            }
        }
        newer.sort((x, y) -> Long.compare(parseVersion(x.getString("versionNo")), parseVersion(y.getString("versionNo"))));
        int size = request.getIntValue("pageSize");
        int from = Math.min(newer.size(), Math.max(0, request.getIntValue("pageNum") - 1) * size);
        return newer.subList(from, Math.min(newer.size(), from + size));
    }

    /** Serves a file's text under files/name (a download source). */
    public static void serveFile(StubBackend b, String name, String content) {
        Map<String, String> files = b.state(FILES, ConcurrentHashMap::new);
        files.put(name, content);
        b.register("files/" + name, r -> files.get(name));
    }

    private static long parseVersion(String version) {
        try {
            return version == null ? 0 : Long.parseLong(version);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Registers an operation of the link gateway under its api_name. */
    public static void registerLink(StubBackend b, String apiName, StubBackend.Endpoint endpoint) {
        linkApis(b).put(apiName, endpoint);
    }

    private static Map<String, StubBackend.Endpoint> linkApis(StubBackend b) {
        return b.state(LINK_APIS, ConcurrentHashMap::new);
    }

    /** The link gateway's answer: success as "true"/"false", errorMsg and data. */
    static JSONObject link(boolean success, String errorMsg, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("success", success);
        answer.put("errorMsg", errorMsg);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Set<String>> orgIntercepted(StubBackend b) {
        return b.state(ORG_INTERCEPTED, ConcurrentHashMap::new);
    }

    private static JSONObject checkResult(StubBackend b, String no) {
        boolean intercepted = b.state(INTERCEPTED, ConcurrentHashMap::newKeySet).contains(no)
                || orgIntercepted(b).values().stream().anyMatch(rows -> rows.contains(no));
        JSONObject result = new JSONObject();
        result.put("hasIntervene", intercepted);
        result.put("desc", intercepted ? "该运单已被拦截" : "");
        return result;
    }

    /**
     * One Bloom data set for the version the device holds. Each change of the rows is a new
     * version. A device whose version's rows are all still held is sent the numbers added since;
     * any other (a new install, or rows taken away) gets the full file, built from the rows and
     * published in the intervene buckets.
     */
    private static JSONObject bloomData(StubBackend b, String name, Set<String> rows, String held, String fullFlag, String listName)
            throws Exception {
        Map<String, List<Set<String>>> all = b.state(BLOOM_VERSIONS, ConcurrentHashMap::new);
        List<Set<String>> versions = all.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
        Set<String> current = new HashSet<>(rows);
        synchronized (versions) {
            if (versions.isEmpty() || !versions.get(versions.size() - 1).equals(current)) {
                versions.add(current);
            }
        }
        int version = versions.size();
        int heldVersion = (int) parseVersion(held);
        JSONObject data = new JSONObject();
        data.put("bloomOnoff", 0);
        data.put("versionNo", String.valueOf(version));
        if (heldVersion >= 1 && heldVersion <= version && current.containsAll(versions.get(heldVersion - 1))) {
            List<String> added = new ArrayList<>(current);
            added.removeAll(versions.get(heldVersion - 1));
            data.put(fullFlag, false);
            data.put(listName, added);
            return data;
        }
        String key = name + "-" + version + ".bloom";
        BloomFilter<String> filter = BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), Math.max(1000, current.size() * 2), 0.0001);
        current.forEach(filter::put);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        filter.writeTo(out);
        b.state(BLOOM_FILES, ConcurrentHashMap<String, byte[]>::new).put(key, out.toByteArray());
        JSONObject file = new JSONObject();
        file.put("ossObjectKey", key);
        file.put("buildNo", String.valueOf(version));
        file.put("versionNo", String.valueOf(version));
        data.put(fullFlag, true);
        data.put("bloomDistributeData", file);
        return data;
    }

    private static JSONObject rules(StubBackend b) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("data", b.state(SCAN_RULES, JSONArray::new));
        return answer;
    }

    /** The app's signature: MD5 of secret, timestamp, nonce and body (or query for GET). */
    private static boolean signed(StubBackend.Request r) throws Exception {
        String params = "GET".equals(r.method) ? rawQuery(r) : (r.body == null ? "" : r.body);
        String expected = md5Hex(SIGN_SECRET + r.headers.get("timestamp") + r.headers.get("nonce") + params);
        return expected.equals(r.headers.get("signature"));
    }

    private static String rawQuery(StubBackend.Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String md5Hex(String text) throws Exception {
        byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte v : bytes) {
            sb.append(String.format("%02x", v & 0xff));
        }
        return sb.toString();
    }

    /** The link gateway's digest: Base64 of MD5 of content and secret. */
    private static String digest(String content, String secret) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((content + secret).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(md5);
    }

    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
