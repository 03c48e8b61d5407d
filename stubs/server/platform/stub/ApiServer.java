/*
 * Stand-in for the platform's API server (a game's server, not rebuilt here): a JDK HttpServer
 * that serves the game link, the SDK init data with the agreements and the OAID certificate
 * (a failure code without a game id), the paid-order search and report in both forms, and takes
 * activation reports. Its games, agreements and orders come from stubs/server/api-data.json.
 * Every request is kept in `requests`, with its path under "path".
 */
package platform.stub;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    public static final int DEFAULT_PORT = 18080;
    /** The sign keys that the app's order search and report use, per endpoint form. */
    private static final String SDK_KEY = "YOUR_SDK_SIGN_KEY";
    private static final String WAP_KEY = "YOUR_WAP_SIGN_KEY";

    public final Set<String> games = Collections.synchronizedSet(new HashSet<String>());
    public final Set<String> reported = Collections.synchronizedSet(new HashSet<String>());
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final JSONObject data;
    private final HttpServer server;
    private final String base;

    public static ApiServer start() throws IOException {
        return new ApiServer(DEFAULT_PORT);
    }

    private ApiServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")), StandardCharsets.UTF_8));
        for (Object pkg : data.getJSONArray("games")) {
            games.add((String) pkg);
        }
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests made to one path, in order. */
    public List<Map<String, String>> requestsTo(String path) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (requests) {
            for (Map<String, String> request : requests) {
                if (request.get("path").equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        params.put("path", path);
        requests.add(params);
        JSONObject answer = new JSONObject();
        if (path.equals("/h5/link")) {
            String pkg = params.get("pkg");
            answer.put("code", 1);
            answer.put("data", Collections.singletonMap("h5_link", games.contains(pkg) ? base + "game/index.html?pkg=" + pkg : ""));
        } else if (path.equals("/sdk/init") && "".equals(params.get("game_id"))) {
            answer.put("code", 0);
            answer.put("msg", "game_id is missing");
        } else if (path.equals("/sdk/init")) {
            JSONObject init = (JSONObject) data.getJSONObject("init").clone();
            init.put("certificate_serial_number", ((String) init.remove("certificate")).trim().replace("\n", " "));
            answer.put("code", 1);
            answer.put("data", init);
        } else if (path.equals("/sdk/active")) {
            answer.put("code", 1);
        } else if (path.startsWith("/sdk/") || path.startsWith("/wap/")) {
            answer = orders(path.startsWith("/sdk/"), path.endsWith("/report"), params);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Order search or report; "code" 1 (sdk) or "errorCode" 0 (wap) when the sign is right. */
    private JSONObject orders(boolean sdk, boolean report, Map<String, String> params) {
        JSONObject answer = new JSONObject();
        String sign = md5("4366" + params.get("timestamp") + (sdk ? SDK_KEY : WAP_KEY));
        if (!sign.equals(params.get("sign"))) {
            answer.put(sdk ? "code" : "errorCode", sdk ? "0" : "1");
            answer.put("msg", "sign error");
            return answer;
        }
        answer.put(sdk ? "code" : "errorCode", sdk ? "1" : "0");
        if (report) {
            reported.add(params.get("order_id"));
            return answer;
        }
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        for (Object item : data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) item;
            if (order.getString("login_account").equals(params.get("login_account")) && !reported.contains(order.getString("order_id"))) {
                JSONObject entry = new JSONObject();
                entry.put("order_id", order.getString("order_id"));
                entry.put("pay_money", order.getString("pay_money"));
                list.put(order.getString("order_id"), entry);
            }
        }
        answer.put("data", Collections.singletonMap("data_list", list));
        return answer;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
