/*
 * Every request runs through handle on a daemon pool thread. It records "METHOD path?query" with
 * leading slashes stripped from the path and reads the whole body. It then answers with a 500
 * error envelope while failing is set, or else with a body given to setResponse for that exact
 * path, or else through route, whose handlers read the JSON files from the data folder afresh on
 * each request. Links in answers are built from baseUrl, so they carry the live port. Recorded
 * lists are copy-on-write and handed out as copies; any exception becomes a 500 plain-text reply,
 * and the exchange is always closed.
 */
package cn.lannenia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the app's own back end (API, city/weather, backgrounds, web pages and the
 * analytics collector), which can't be had here. One small HTTP server on a free localhost port,
 * answering from the data files in stubs/server-data/ (found from the working directory, i.e. the
 * project dir under `mvn test`; or set the system property "stubserver.data" to the folder).
 *
 * Use (tests, start command):
 * <pre>
 *   StubServer server = StubServer.start();         // free port on 127.0.0.1; also sets the
 *                                                    // system property "lannenia.server.url"
 *   ... start the app (Robolectric) ...             // AppPreferences.init and the analytics URL
 *                                                    // read that property: the app calls here
 *   server.stop();                                   // the property keeps pointing at the dead
 *                                                    // port, so later calls fail locally
 * </pre>
 * Start it before the Application is created (e.g. in a static @BeforeClass), because
 * WlCalendarApplication reads the setting in onCreate. AppPreferences reads, in order: system
 * property "lannenia.server.url", Prefs key "server_url", manifest meta-data "SERVER_URL".
 * {@link #pointAppHere()} sets the property again (e.g. after another server ran).
 *
 * Paths (below baseUrl(), which ends with "/"); envelope = {"status":1000,"desc":"ok","data":…}:
 * <ul>
 * <li>GET  api/holidays?date=yyyyMMdd → HolidayResultBean JSON, no envelope (holidays.json: the
 *      bundle's holidays and festivals, sp_fes backgrounds as img/ urls here, and the solar terms of
 *      2026 and 2027; its "update" stamp 2 is newer than the 1 the bundled import sets, so the app
 *      applies it)</li>
 * <li>GET  api/festival/banner?key=&lt;festival name&gt; → envelope, data = [{layout:[{ads:[{banner}]}]}] with
 *      banner = that festival's sp_fes background in holidays.json as an img/ url here; a name
 *      without a background gets []</li>
 * <li>POST api/cid/upload (form: cid, …) → envelope; cids kept: {@link #receivedCids()}</li>
 * <li>GET  city/search?keyword= → envelope, cities whose name contains keyword (empty keyword → []);
 *      with type=gps and lat/lon → the one nearest city (cities.json)</li>
 * <li>GET  city/hot → envelope {hot_national:[…], hot_international:[…]}</li>
 * <li>GET  city/weather?citykey=&lt;cityid&gt; → envelope WeathersBean {meta, observe, evn, forecast}
 *      with forecast dates from yesterday to today+4; unknown city → status 4004</li>
 * <li>GET  bg/list → envelope [MainBgBean {pic_id, subtitle, url}] (backgrounds.json); the urls are
 *      img/&lt;name&gt;.png here</li>
 * <li>GET  img/&lt;name&gt;.png → a small solid-colour PNG made on the fly</li>
 * <li>GET  protocol/privacy.html, protocol/agreement.html, share/festival → small HTML pages</li>
 * <li>POST collect/event/v3 → the analytics collector; bodies (gunzipped if Content-Encoding gzip)
 *      kept: {@link #receivedEvents()}</li>
 * </ul>
 * Test controls: {@link #setFailing(boolean)} (every path answers HTTP 500 with an error envelope),
 * {@link #setResponse(String, String)} (answer a path, e.g. "city/weather", with a fixed JSON body),
 * {@link #requests()} (each request as "METHOD path?query"), {@link #clear()}.
 */
public class StubServer {

    public static final String SERVER_URL_PROPERTY = "lannenia.server.url";
    public static final String DATA_DIR_PROPERTY = "stubserver.data";

    private final Gson gson = new Gson();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> cids = new CopyOnWriteArrayList<>();
    private final Map<String, String> responses = new ConcurrentHashMap<>();
    private volatile boolean failing;
    private HttpServer server;
    private ExecutorService executor;
    private File dataDir;

    /**
     * Starts a new server (static, so `StubServer.start()` and `new StubServer().start()` both
     * give a running one) and points the app at it.
     */
    public static StubServer start() {
        StubServer stub = new StubServer();
        stub.listen();
        stub.pointAppHere();
        return stub;
    }

    private void listen() {
        try {
            dataDir = findDataDir();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::handle);
            executor = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /**
     * "http://127.0.0.1:PORT/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void pointAppHere() {
        System.setProperty(SERVER_URL_PROPERTY, baseUrl());
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void setResponse(String path, String json) {
        if (json == null) {
            responses.remove(path);
        } else {
            responses.put(path, json);
        }
    }

    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public List<String> receivedEvents() {
        return new ArrayList<>(events);
    }

    public List<String> receivedCids() {
        return new ArrayList<>(cids);
    }

    public void clear() {
        requests.clear();
        events.clear();
        cids.clear();
        responses.clear();
        failing = false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            byte[] body = readBody(exchange);
            if (failing) {
                send(exchange, 500, "application/json", envelope(500, "stub server failing", null));
                return;
            }
            if (responses.containsKey(path)) {
                send(exchange, 200, "application/json", responses.get(path));
                return;
            }
            Map<String, String> params = parseForm(query);
            route(exchange, path, params, body);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> params, byte[] body) throws IOException {
        switch (path) {
            case "api/holidays":
                send(exchange, 200, "application/json",
                        readData("holidays.json").replace("\"img/", "\"" + baseUrl() + "img/"));
                return;
            case "api/festival/banner":
                send(exchange, 200, "application/json", envelope(1000, "ok", festivalBanner(params.get("key"))));
                return;
            case "api/cid/upload": {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                form.putAll(params);
                cids.add(String.valueOf(form.get("cid")));
                send(exchange, 200, "application/json", envelope(1000, "ok", new JsonObject()));
                return;
            }
            case "city/search":
                send(exchange, 200, "application/json", envelope(1000, "ok", searchCities(params)));
                return;
            case "city/hot":
                send(exchange, 200, "application/json", envelope(1000, "ok", hotCities()));
                return;
            case "city/weather": {
                JsonObject city = findCity(params.get("citykey"));
                if (city == null) {
                    send(exchange, 200, "application/json", envelope(4004, "城市不存在", null));
                } else {
                    send(exchange, 200, "application/json", envelope(1000, "ok", weather(city)));
                }
                return;
            }
            case "bg/list":
                send(exchange, 200, "application/json", envelope(1000, "ok", backgrounds()));
                return;
            case "protocol/privacy.html":
                send(exchange, 200, "text/html; charset=utf-8", page("隐私政策"));
                return;
            case "protocol/agreement.html":
                send(exchange, 200, "text/html; charset=utf-8", page("用户协议"));
                return;
            case "share/festival":
                send(exchange, 200, "text/html; charset=utf-8", page(params.containsKey("name") ? params.get("name") : "节日"));
                return;
            case "collect/event/v3": {
                String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
                byte[] data = "gzip".equalsIgnoreCase(encoding) ? gunzip(body) : body;
                events.add(new String(data, StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", envelope(1000, "ok", null));
                return;
            }
            default:
                if (path.startsWith("img/")) {
                    sendBytes(exchange, 200, "image/png", png(imageColor(path.substring(4))));
                } else {
                    send(exchange, 404, "application/json", envelope(404, "not found", null));
                }
        }
    }

    private JsonArray cities() throws IOException {
        return parse(readData("cities.json")).getAsJsonArray();
    }

    private static final String[] CITY_FIELDS = {"cityid", "name", "type", "city_level_name", "city_level_id",
            "country", "prov", "poi_name", "prov_en", "upper"};

    private JsonObject cityResult(JsonObject city) {
        JsonObject result = new JsonObject();
        for (String field : CITY_FIELDS) {
            if (city.has(field)) {
                result.add(field, city.get(field));
            }
        }
        return result;
    }

    private JsonArray searchCities(Map<String, String> params) throws IOException {
        JsonArray result = new JsonArray();
        JsonArray cities = cities();
        if ("gps".equals(params.get("type"))) {
            try {
                double lat = Double.parseDouble(params.get("lat"));
                double lon = Double.parseDouble(params.get("lon"));
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonElement element : cities) {
                    JsonObject city = element.getAsJsonObject();
                    double dLat = city.get("lat").getAsDouble() - lat;
                    double dLon = (city.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
                    double distance = dLat * dLat + dLon * dLon;
                    if (distance < best) {
                        best = distance;
                        nearest = city;
                    }
                }
                if (nearest != null) {
                    result.add(cityResult(nearest));
                }
                return result;
            } catch (RuntimeException e) {
                // no usable coordinates: fall back to the keyword
            }
        }
        String keyword = params.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("name").getAsString().contains(keyword.trim())) {
                result.add(cityResult(city));
            }
        }
        return result;
    }

    private JsonObject hotCities() throws IOException {
        JsonArray national = new JsonArray();
        JsonArray international = new JsonArray();
        for (JsonElement element : cities()) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("international").getAsInt() == 1) {
                international.add(cityResult(city));
            } else if (city.get("hot").getAsInt() == 1) {
                national.add(cityResult(city));
            }
        }
        JsonObject hot = new JsonObject();
        hot.add("hot_national", national);
        hot.add("hot_international", international);
        return hot;
    }

    private JsonObject findCity(String cityKey) throws IOException {
        for (JsonElement element : cities()) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("cityid").getAsString().equals(cityKey)) {
                return city;
            }
        }
        return null;
    }

    private JsonObject weather(JsonObject city) {
        long now = System.currentTimeMillis();
        JsonObject meta = new JsonObject();
        meta.addProperty("citykey", city.get("cityid").getAsString());
        meta.addProperty("city", city.get("name").getAsString());
        meta.addProperty("upper", city.get("upper").getAsString());
        meta.addProperty("server_time", now);
        meta.addProperty("up_time", new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
        meta.addProperty("status", 1);
        JsonArray forecast = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        for (JsonElement element : city.getAsJsonArray("forecast")) {
            JsonObject day = element.getAsJsonObject().deepCopy();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            calendar.add(Calendar.DAY_OF_MONTH, day.remove("offset").getAsInt());
            day.addProperty("date", format.format(calendar.getTime()));
            forecast.add(day);
        }
        JsonObject weather = new JsonObject();
        weather.add("meta", meta);
        weather.add("observe", city.get("observe"));
        weather.add("evn", city.get("evn"));
        weather.add("forecast", forecast);
        return weather;
    }

    private JsonArray backgrounds() throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : parse(readData("backgrounds.json")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject bg = new JsonObject();
            bg.add("pic_id", item.get("pic_id"));
            bg.add("subtitle", item.get("subtitle"));
            bg.addProperty("url", baseUrl() + "img/" + item.get("image").getAsString());
            result.add(bg);
        }
        return result;
    }

    private JsonArray festivalBanner(String name) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : parse(readData("holidays.json")).getAsJsonObject().getAsJsonArray("sp_fes")) {
            JsonObject festival = element.getAsJsonObject();
            if (festival.get("n").getAsString().equals(name)) {
                JsonObject ad = new JsonObject();
                ad.addProperty("banner", baseUrl() + festival.get("img").getAsString());
                JsonArray ads = new JsonArray();
                ads.add(ad);
                JsonObject layout = new JsonObject();
                layout.add("ads", ads);
                JsonArray layouts = new JsonArray();
                layouts.add(layout);
                JsonObject bean = new JsonObject();
                bean.add("layout", layouts);
                result.add(bean);
            }
        }
        return result;
    }

    private int imageColor(String name) {
        try {
            for (JsonElement element : parse(readData("backgrounds.json")).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("image").getAsString().equals(name)) {
                    return Integer.parseInt(item.get("color").getAsString().substring(1), 16);
                }
            }
        } catch (Exception e) {
            // unknown picture: grey
        }
        return 0x9E9E9E;
    }

    private String envelope(int status, String desc, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("desc", desc);
        if (data != null) {
            envelope.add("data", data);
        }
        return gson.toJson(envelope);
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + title + "（本地替身服务器页面）</p></body></html>";
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static File findDataDir() {
        String configured = System.getProperty(DATA_DIR_PROPERTY);
        if (configured != null) {
            return new File(configured);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File data = new File(dir, "stubs/server-data");
            if (data.isDirectory()) {
                return data;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server-data not found from " + System.getProperty("user.dir"));
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return new GZIPInputStream(new java.io.ByteArrayInputStream(data)).readAllBytes();
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        sendBytes(exchange, code, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * A 64x64 RGB PNG of one colour.
     */
    static byte[] png(int rgb) {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer header = ByteBuffer.allocate(13);
        header.putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer length = ByteBuffer.allocate(4).putInt(data.length);
        out.write(length.array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        ByteBuffer crcBytes = ByteBuffer.allocate(4).putInt((int) crc.getValue());
        out.write(crcBytes.array(), 0, 4);
    }
}
