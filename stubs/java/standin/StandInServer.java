// Stand-in for the SDK's two servers, which cannot be had: the WyGame channel API (https://api.game.example/ and
// the URLs its init reply hands out) and the aggregation gateway (https://sdk-gateway.example/). Plain JDK HTTP
// server on 127.0.0.1; keeps accounts, tokens, SMS codes and orders in memory and answers from the request.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server: channel API under /wy/..., gateway at the root, stand-in-only calls under /standin/...
 * <pre>
 *   StandInServer s = StandInServer.start(18765);   // in-process, 0 = any free port
 *   ... s.lastRequest("/wy/login_mobile").json() ... s.smsCode("13800000000") ... s.markPaid(orderId) ...
 *   s.stop();
 * </pre>
 * Command line: {@code java -cp ... standin.StandInServer [port]} (default 18765).
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 18765;

    /**
     * MQTT broker named by the subscribe reply. System properties standin.mqtt.host / standin.mqtt.port, or set here.
     * Logins carry a "subscribe" action only when a broker has been named (property or {@link #setBroker}).
     */
    public static volatile String brokerHost = System.getProperty("standin.mqtt.host", "127.0.0.1");
    public static volatile int brokerPort = Integer.getInteger("standin.mqtt.port", 1883);
    public static volatile boolean brokerSet =
            System.getProperty("standin.mqtt.host") != null || System.getProperty("standin.mqtt.port") != null;

    public static void setBroker(String host, int port) {
        brokerHost = host;
        brokerPort = port;
        brokerSet = true;
    }

    /**
     * One request as it arrived: path, query, sign header and body (the channel API's body already restored and
     * gunzipped, so it is the JSON the SDK built).
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String sign;
        public final String body;

        Request(String method, String path, Map<String, String> query, String sign, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.sign = sign;
            this.body = body;
        }

        /**
         * The body as JSON (empty object when it is not JSON).
         */
        public JsonObject json() {
            return Json.parse(body);
        }

        /**
         * A value of the query, "" when missing.
         */
        public String param(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    /**
     * An order of either API (channel ids start with "WY", gateway ids with "YY"). Unpaid until marked paid.
     */
    public static class Order {
        public final String id;
        public final String uid;
        public final String amount;
        public final String item;
        public final String cpOrderId;
        public volatile boolean paid;

        Order(String id, String uid, String amount, String item, String cpOrderId) {
            this.id = id;
            this.uid = uid;
            this.amount = amount;
            this.item = item;
            this.cpOrderId = cpOrderId;
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();

    private HttpServer server;
    private ExecutorService executor;
    private int port;
    boolean verbose;

    final ChannelApi channel = new ChannelApi(this);
    final GatewayApi gateway = new GatewayApi(this);

    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** mobile -> {code, purpose} of the last code sent to it */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int orderSeq = 0;

    // ---- settings ----
    volatile String runEnv = "prod";
    volatile boolean channelPath = true;
    volatile boolean initRedirect = false;
    volatile boolean h5Game = false;
    volatile int initFailures = 0;
    volatile int bswitch = 0;
    volatile int gatewayErrorStatus = 0;
    /** path -> HTTP status of the next answer to it (see answerNext) */
    private final Map<String, Integer> nextStatus = new ConcurrentHashMap<>();

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port).
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        s.port = s.server.getAddress().getPort();
        s.applySettings();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return port;
    }

    /**
     * "http://127.0.0.1:PORT/" (the channel API base URL, as in the resource wy_base_url).
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /**
     * "http://127.0.0.1:PORT" (the gateway host, as GATEWAY_HOST in YyrhParam.cnf).
     */
    public String gatewayHost() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * Absolute URL of a path on this server ("/wy/sidebar" or "wy/sidebar").
     */
    public String url(String path) {
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    // ---- settings for tests and runs ----

    /**
     * The settings a run names as system properties: standin.path=own, standin.runEnv, standin.h5game,
     * standin.redirect, standin.failInit, standin.mobile / standin.realName (0, 1 or none), standin.bswitch,
     * standin.verbose.
     */
    private void applySettings() {
        if ("own".equals(System.getProperty("standin.path"))) {
            setChannelPath(false);
        }
        setRunEnv(System.getProperty("standin.runEnv", runEnv));
        setH5Game(Boolean.getBoolean("standin.h5game"));
        setInitRedirect(Boolean.getBoolean("standin.redirect"));
        failInit(Integer.getInteger("standin.failInit", 0));
        for (String[] type : new String[][]{{"standin.mobile", "mobile"}, {"standin.realName", "real_name"}}) {
            String force = System.getProperty(type[0]);
            if (force != null) {
                setActionForce(type[1], force.equals("none") ? null : force);
            }
        }
        setBswitch(Integer.getInteger("standin.bswitch", 0));
        verbose = Boolean.getBoolean("standin.verbose");
    }

    /** run_env of the init reply: "prod" (default) or "test" (shows the SDK's test overlay). */
    public StandInServer setRunEnv(String env) {
        runEnv = env;
        return this;
    }

    /** Gateway /activate sdk_login and /recharge_init sdk_pay: true (default) = channel path (1), false = own (0). */
    public StandInServer setChannelPath(boolean channel) {
        channelPath = channel;
        return this;
    }

    /** true: /wy/init answers "redirect" with the URL of /wy/init_redirect, which answers as init does. */
    public StandInServer setInitRedirect(boolean redirect) {
        initRedirect = redirect;
        return this;
    }

    /** The next n POSTs to /wy/init answer HTTP 503, which the SDK sees as a network error. */
    public StandInServer failInit(int n) {
        initFailures = n;
        return this;
    }

    /**
     * The next request to this channel path ("/wy/sms_code") is answered with this HTTP status and an empty JSON
     * object in the channel's wire format: 503 is a network error to the SDK, 200 a reply without a status.
     */
    public StandInServer answerNext(String path, int status) {
        nextStatus.put(path, status);
        return this;
    }

    /** true: the init reply carries an "h5_game" action with the URL of the stand-in's H5 game page. */
    public StandInServer setH5Game(boolean h5) {
        h5Game = h5;
        return this;
    }

    /** The next gateway request answers an HTML error page with this HTTP status (200 too, as some proxies do). */
    public StandInServer failNextGatewayCall(int status) {
        gatewayErrorStatus = status;
        return this;
    }

    /** bswitch of the gateway's /activate reply: 0 no real-name page (default), 1 optional, 2 forced. */
    public StandInServer setBswitch(int value) {
        bswitch = value;
        return this;
    }

    /**
     * How the channel login replies ask for a missing phone ("mobile") or real name ("real_name"):
     * force "0" optional (default), "1" mandatory, null never asked.
     */
    public StandInServer setActionForce(String type, String force) {
        channel.setActionForce(type, force);
        return this;
    }

    /** Registers another channel app id with its secret (1001 / "demo-app-secret" is there from the start). */
    public StandInServer addApp(String appId, String secret) {
        channel.addApp(appId, secret);
        return this;
    }

    // ---- what tests read ----

    /** Every request received so far, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to this path ("/wy/init", "/activate", ...), or null. */
    public Request lastRequest(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(p)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /** The last SMS code sent to this number (either API), or null. */
    public synchronized String smsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /**
     * Marks an order paid (the same as GET /standin/pay?order=ID). A channel order also marks the gateway order it
     * carries as cp_order_id paid, as the channel's server tells the gateway.
     */
    public synchronized boolean markPaid(String id) {
        Order o = orders.get(id);
        if (o == null) {
            return false;
        }
        o.paid = true;
        Order gatewayOrder = orders.get(o.cpOrderId);
        if (o.id.startsWith("WY") && gatewayOrder != null) {
            gatewayOrder.paid = true;
        }
        return true;
    }

    /** Channel account by uid or name, or null. */
    public ChannelApi.Account channelAccount(String uidOrName) {
        return channel.account(uidOrName);
    }

    /** Gateway user by uid or uname, or null. */
    public GatewayApi.User gatewayUser(String uidOrName) {
        return gateway.user(uidOrName);
    }

    // ---- shared state used by both APIs ----

    synchronized String sendSms(String mobile, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, purpose});
        log("sms " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    /** Checks and uses up the code sent to this number for this purpose. */
    synchronized boolean takeSms(String mobile, String purpose, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || code == null || !c[0].equals(code) || !c[1].equals(purpose)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** The number a code was sent to for this purpose (used up), or null. */
    synchronized String takeSmsByCode(String purpose, String code) {
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) {
            if (e.getValue()[0].equals(code) && e.getValue()[1].equals(purpose)) {
                smsCodes.remove(e.getKey());
                return e.getKey();
            }
        }
        return null;
    }

    synchronized Order newOrder(String prefix, String uid, String amount, String item, String cpOrderId) {
        orderSeq++;
        String id = prefix + System.currentTimeMillis() / 1000 + String.format("%04d", orderSeq);
        Order o = new Order(id, uid, amount, item, cpOrderId);
        orders.put(id, o);
        return o;
    }

    static String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    void log(String line) {
        if (verbose) {
            System.out.println("[standin] " + line);
        }
    }

    // ---- HTTP ----

    /** An answer: status, content type and bytes. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonObject o) {
            return new Reply(200, "application/json; charset=utf-8", Json.text(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String sign = ex.getRequestHeaders().getFirst("sign");
            Integer next = nextStatus.remove(path);
            if (path.equals("/wy/init") && initFailures > 0) {
                initFailures--;
                record(new Request(ex.getRequestMethod(), path, query, "", ""));
                reply = Reply.text(503, "stand-in: init unavailable");
            } else if (next != null) {
                record(new Request(ex.getRequestMethod(), path, query, "", ""));
                reply = new Reply(next, "application/octet-stream", ChannelApi.encodeBody("{}"));
            } else if (path.startsWith("/wy/")) {
                reply = channel.handle(ex.getRequestMethod(), path, query, sign, raw);
            } else if (path.startsWith("/standin/")) {
                record(new Request(ex.getRequestMethod(), path, query, "", ""));
                reply = handleOwn(path, query);
            } else {
                record(new Request(ex.getRequestMethod(), path, query, "", new String(raw, StandardCharsets.UTF_8)));
                reply = gatewayErrorStatus == 0 ? gateway.handle(path, query) : new Reply(gatewayErrorStatus,
                        "text/html; charset=utf-8", page("Server Error", "").getBytes(StandardCharsets.UTF_8));
                gatewayErrorStatus = 0;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, "stand-in error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    void record(Request r) {
        requests.add(r);
        log(r.toString());
    }

    /** Stand-in-only calls: /standin/pay?order=ID marks an order paid; /standin/sms?mobile=N shows the last code. */
    private Reply handleOwn(String path, Map<String, String> query) {
        if (path.equals("/standin/pay")) {
            String id = query.get("order");
            return markPaid(id) ? Reply.text(200, "paid " + id) : Reply.text(404, "no such order: " + id);
        }
        if (path.equals("/standin/sms")) {
            String code = smsCode(query.get("mobile"));
            return code != null ? Reply.text(200, code) : Reply.text(404, "no code sent to " + query.get("mobile"));
        }
        return Reply.text(404, "unknown: " + path);
    }

    /**
     * Query values are URL-decoded; a value that is not valid URL encoding is kept as sent.
     */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escapeHtml(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}a{display:block;margin:8px 0}</style>"
                + "</head><body><h3>" + escapeHtml(title) + "</h3>" + body + "</body></html>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = start(port);
        s.verbose = true;
        System.out.println("[standin] listening on " + s.baseUrl() + " (channel API /wy/..., gateway /activate ..., "
                + "/standin/pay?order=ID, /standin/sms?mobile=N); MQTT broker in replies " + brokerHost + ":" + brokerPort);
    }
}
