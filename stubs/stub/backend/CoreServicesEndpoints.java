/*
 * Stand-in backend endpoints of the core services part: the STS token service that the log upload
 * (com.sto.sxz.oss.OssUploadUtils) asks for credentials, the OSS bucket that takes the log files,
 * the business log (trail/addlog), the scan control check (ScanControlManager), the intercept event
 * report (InterceptUtils) and appeal control (InterceptHelper), the picture upload of collection
 * points and the server OCR. Tokens issued, objects put, logs, blocked waybills, reported events,
 * pictures and known OCR texts are kept in the backend's state.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CoreServicesEndpoints {
    /** Path of the STS token service (BusinessLogUrlEnum.OSS_UPLOAD_TOKEN_URL points here). */
    public static final String OSS_TOKEN_PATH = "oss/token";
    /** Bucket the log files go to; objects are reached path-style as <bucket>/<key>. */
    public static final String LOG_BUCKET = "sto-wireless-sxz";

    private CoreServicesEndpoints() {
    }

    /** Issued STS tokens: AccessKeyId → AccessKeySecret. */
    public static Map<String, String> tokens(StubBackend b) {
        return b.state("oss.tokens", ConcurrentHashMap::new);
    }

    /** Objects put into the bucket: key → content. */
    public static Map<String, String> objects(StubBackend b) {
        return b.state("oss.objects", ConcurrentHashMap::new);
    }

    /** Waybills the scan control blocks: waybill number → remark (status code) sent back. */
    public static Map<String, String> blockedWaybills(StubBackend b) {
        return b.state("scan.control.blocked", ConcurrentHashMap::new);
    }

    /** Business log records received (as sent), in arrival order. */
    public static List<JSONObject> bizLogs(StubBackend b) {
        return b.state("trail.bizLogs", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Pictures uploaded, by the path they are served at. */
    public static Map<String, byte[]> pictures(StubBackend b) {
        return b.state("receiving.pictures", ConcurrentHashMap::new);
    }

    /** What the server OCR reads from a picture, by the picture's SHA-256 (hex); others read nothing. */
    public static Map<String, String> ocrTexts(StubBackend b) {
        return b.state("ocr.texts", ConcurrentHashMap::new);
    }

    /** Intercept events reported by the app, in arrival order (eventType, eventContent as sent). */
    public static List<JSONObject> interceptEvents(StubBackend b) {
        return b.state("intercept.events", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static void register(StubBackend b) {
        b.register("face-sxz/check/checkByScanType", request -> {
            JSONObject body = request.json();
            String remark = blockedWaybills(b).get(body.getString("waybillNo"));
            JSONObject result = new JSONObject(new LinkedHashMap<>());
            result.put("result", remark == null);
            result.put("remark", remark);
            return StubBackend.ok(result);
        });
        b.register("face-app/waybill/eventUpload", request -> {
            JSONObject body = request.json();
            JSONObject event = new JSONObject(new LinkedHashMap<>());
            event.put("eventType", body.getString("eventType"));
            event.put("eventContent", JSONObject.parseObject(body.getString("eventContent")));
            interceptEvents(b).add(event);
            return StubBackend.ok(null);
        });
        b.register("trail/addlog", request -> {
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            // The record is sent as a JSON string (Gson writes the String body quoted).
            Object sent = JSON.parse(request.body);
            Object record = sent instanceof String ? JSON.parse((String) sent) : sent;
            JSONObject log = record instanceof JSONObject ? (JSONObject) record : null;
            boolean kept = log != null && log.getString("empCode") != null;
            if (kept) {
                bizLogs(b).add(log);
            }
            answer.put("success", String.valueOf(kept));
            answer.put("respCode", kept ? StubBackend.OK_CODE : "001");
            answer.put("data", kept);
            return answer;
        });
        // A waybill is under appeal control once an appeal was filed for it.
        b.register("sto-security-mobile/callRecord/appealControl", request -> {
            String billCode = request.json().getString("billCode");
            for (JSONObject appeal : CustomersEndpoints.list(b, "appeals")) {
                if (billCode != null && billCode.equals(appeal.getString("billCode"))) {
                    return StubBackend.fail("006", "该运单已提交申诉，请勿重复申诉");
                }
            }
            return StubBackend.ok(null);
        });
        b.register("face-common/receiving/proxyAddress/img", request -> {
            byte[] picture = OrdersExcelEndpoints.filePart(request);
            if (picture == null || picture.length == 0) {
                return StubBackend.fail("001", "图片不能为空");
            }
            String path = "face-common/receiving/proxyAddress/img/" + (pictures(b).size() + 1) + ".jpg";
            pictures(b).put(path, picture);
            Map<String, String> urls = new LinkedHashMap<>();
            urls.put("imgUrl", path);
            urls.put("fullImgUrl", b.baseUrl() + path);
            return StubBackend.ok(urls);
        });
        b.register("face-common/receiving/proxyAddress/img/*", request -> {
            byte[] picture = pictures(b).get(request.path);
            return picture == null ? StubBackend.fail("404", "图片不存在") : picture;
        });
        b.register("face-common/ocr/prediction", request -> {
            byte[] picture = OrdersExcelEndpoints.filePart(request);
            StringBuilder sha = new StringBuilder();
            for (byte v : MessageDigest.getInstance("SHA-256").digest(picture == null ? new byte[0] : picture)) {
                sha.append(String.format("%02x", v & 0xff));
            }
            String text = ocrTexts(b).get(sha.toString());
            return text == null ? StubBackend.fail("001", "未识别到文字") : StubBackend.ok(text);
        });
        // The log bucket, path-style <bucket>/<key>: a PUT stores its body, a GET reads it back.
        b.register(LOG_BUCKET + "/*", request -> {
            String objectKey = request.path.substring(LOG_BUCKET.length() + 1);
            authorize(b, request);
            if ("PUT".equals(request.method)) {
                objects(b).put(objectKey, request.body);
                return "";
            }
            String content = objects(b).get(objectKey);
            return content == null ? StubBackend.fail("404", "NoSuchKey") : content;
        });
        b.register(OSS_TOKEN_PATH, request -> {
            JSONObject token = new JSONObject(new LinkedHashMap<>());
            token.put("StatusCode", 200);
            token.putAll(issueToken(b));
            return token;
        });
    }

    /** A new STS token of this backend: AccessKeyId, AccessKeySecret, SecurityToken, Expiration (in an hour). */
    static JSONObject issueToken(StubBackend b) {
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString().replace("-", "");
        tokens(b).put(keyId, secret);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject token = new JSONObject(new LinkedHashMap<>());
        token.put("AccessKeyId", keyId);
        token.put("AccessKeySecret", secret);
        token.put("SecurityToken", UUID.randomUUID().toString());
        token.put("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return token;
    }

    /**
     * Throws (answered with an error status, as OSS does) unless the request is signed with an
     * access key id that this backend issued.
     */
    static void authorize(StubBackend b, StubBackend.Request request) {
        String auth = request.headers.getOrDefault("Authorization", "");
        String keyId = auth.startsWith("OSS ") && auth.lastIndexOf(':') > 4 ? auth.substring(4, auth.lastIndexOf(':')) : "";
        if (!tokens(b).containsKey(keyId)) {
            throw new IllegalStateException("InvalidAccessKeyId: " + keyId);
        }
    }
}
