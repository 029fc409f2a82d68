/*
 * Stand-in for the app's own servers (the hosts of StoHttpConstant, ConstantHttpUrlEnum and the
 * Api interfaces), which can't be had here: one small HTTP server on 127.0.0.1 that keeps its state
 * in memory. Each part registers the endpoints of its jobs in its own *Endpoints class below.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubBackend {

    /** Answers one request; the returned object is written as JSON (a String as it is). */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** Headers by name, in any case. */
        public final Map<String, String> headers;
        public final String body;
        /** The body as sent (a multipart upload is binary). */
        public final byte[] raw;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object, or the form/query fields when the body is no JSON object. */
        public JSONObject json() {
            String text = body == null ? "" : body.trim();
            if (text.startsWith("{")) {
                return JSON.parseObject(text);
            }
            JSONObject fields = new JSONObject(new LinkedHashMap<>(query));
            fields.putAll(parseForm(text));
            return fields;
        }
    }

    /** The code that the app's HTTP config takes for success (IHttpConfig.getHttpOkCode). */
    public static final String OK_CODE = "000";

    private static StubBackend instance;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Everything the endpoints keep between requests, by name. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the backend once per process, with every part's endpoints. */
    public static synchronized StubBackend start() {
        if (instance == null) {
            try {
                instance = new StubBackend();
                FoundationsEndpoints.register(instance);
                CoreEndpoints.register(instance);
                CoreServicesEndpoints.register(instance);
                LoginEndpoints.register(instance);
                UserEndpoints.register(instance);
                QueryEndpoints.register(instance);
                ScanEndpoints.register(instance);
                OrdersEndpoints.register(instance);
                CustomersEndpoints.register(instance);
                OrdersExcelEndpoints.register(instance);
                PrintingEndpoints.register(instance);
                OrderProductEndpoints.register(instance);
                DeliveryEndpoints.register(instance);
                WalletEndpoints.register(instance);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Registers an endpoint by its path without the leading slash, e.g. "user/login"; a path ending
     * in "/*" takes every path below it. Answers the endpoint it replaces, if any.
     */
    public Endpoint register(String path, Endpoint endpoint) {
        return endpoints.put(strip(path), endpoint);
    }

    @SuppressWarnings("unchecked")
    public <T> T state(String name, java.util.function.Supplier<T> create) {
        return (T) state.computeIfAbsent(name, k -> create.get());
    }

    /** A success answer in the shape of the app's HttpResult. */
    public static JSONObject ok(Object data) {
        return result(OK_CODE, "成功", data);
    }

    /** A business error in the shape of the app's HttpResult. */
    public static JSONObject fail(String code, String message) {
        return result(code, message, null);
    }

    /** The current time as the servers write it (yyyy-MM-dd HH:mm:ss). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Page pageNum (from 1; 0 is taken as 1) of pageSize items; all items when no page is asked. */
    public static <T> List<T> page(Collection<T> items, int pageNum, int pageSize) {
        List<T> list = new ArrayList<>(items);
        if (pageSize <= 0) {
            return list;
        }
        int from = (Math.max(pageNum, 1) - 1) * pageSize;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    public static JSONObject result(String code, String message, Object data) {
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("respCode", code);
        result.put("resMessage", message);
        result.put("data", data);
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = strip(exchange.getRequestURI().getPath());
        Map<String, String> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        // A request for another host comes through the run's proxy: an OSS bucket's own host
        // (<bucket>.<endpoint>) is answered as the path-style <bucket>/<key>.
        String host = headers.getOrDefault("Host", "");
        if (host.indexOf('.') > 0 && !host.startsWith("127.0.0.1") && !host.startsWith("localhost")) {
            path = host.substring(0, host.indexOf('.')) + "/" + path;
        }
        Request request = new Request(exchange.getRequestMethod(), path,
                parseForm(exchange.getRequestURI().getRawQuery()), headers,
                read("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))
                        ? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()));
        Endpoint endpoint = endpoints.get(path);
        for (int cut = path.lastIndexOf('/'); endpoint == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            endpoint = endpoints.get(path.substring(0, cut) + "/*");
        }
        int status = 200;
        String answer;
        Object out = null;
        if (endpoint == null) {
            status = 404;
            answer = "{\"respCode\":\"404\",\"resMessage\":\"no such endpoint: " + path + "\"}";
        } else {
            try {
                out = endpoint.handle(request);
                answer = out instanceof String ? (String) out : JSON.toJSONString(out);
            } catch (Exception e) {
                status = 500;
                answer = "{\"respCode\":\"500\",\"resMessage\":\"" + e + "\"}";
            }
        }
        // A byte array (an object's content) is sent as it is.
        byte[] bytes = out instanceof byte[] ? (byte[]) out : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String strip(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
