/*
 * Stand-in for the servers the app talks to, which cannot be reached here.
 * It is not part of the app. It answers, by path and whatever the host:
 *  - the app's "tkcms" HTTP API (paths ending /api/tkcms/product, ju, cachePro, banner, guidePic, classList,
 *    version, other, userinfo, proinfo, yhqpin_act, suggestion);
 *  - the outside item search service (/items/search.json, camelCase keys);
 *  - the outside item description service (/cache/mtop.wdetail.getItemDescx/4.1/?data={"item_num_id":"<id>"});
 *  - the picture host: any path ending .png/.jpg/.jpeg/.gif gets a small PNG of one plain colour.
 * Every answer is computed from one data file, stubs/server/data.json (or the file named by the system property
 * tkcms.data): categories, products, the q rules, banners, the guide picture, version, download link and logo,
 * contact QQ number. Besides the keys the app's beans read, a product there holds the fields the filters use:
 * class (id of its category), ba (1 = the 8.8 list, 2 = the 18.8 list, 0 neither), activity_type (0 none, 1 tqg,
 * 2 jhs), jpmj (1 = gold seller), is_freight, ju ("ju"/"tqg"/"hot"/""), flagship, created, end_time,
 * search_coupon (0 = the item search reports no coupon) and desc_images.
 *
 * The app keeps its own URLs; the JVM proxy setting -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> sends
 * every request here, so nothing leaves this machine. Tests start it in-process (start(0), port());
 * alone it runs with
 *   java -cp <classes>:<gson jar> tkcms.TkcmsServer 8080
 * from the project directory.
 *
 * The port it listens on is a small front: the app sends the item description URL with raw '"' characters in
 * its query, which com.sun.net.httpserver rejects (400) because they are not legal in a URI. The front reads
 * each request's head, percent-encodes such characters in the request target, asks for Connection: close and
 * hands the request to the HttpServer behind it on a loopback port, then copies the answer back.
 */
package tkcms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class TkcmsServer {
    /** The product keys the app's product-like beans read (VideoListBean's keys plus tmall). */
    private static final String[] PRODUCT_KEYS = {"id", "buss_name", "taobao_id", "pic", "couponLink", "shoujia",
            "juanhou", "quan_fee", "sales", "video_url", "guid_content", "tmall"};
    /** Sort codes 0..4: newest, price after coupon, coupon, sales, ending soon. */
    private static final String[] SORT_FIELDS = {"created", "juanhou", "quan_fee", "sales", "end_time"};

    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ExecutorService executor;
    private final HttpServer server;
    private final ServerSocket front;
    private final List<String> requests = new ArrayList<>();
    private final List<Map<String, String>> suggestions = new ArrayList<>();

    private TkcmsServer(int port, JsonObject data) throws IOException {
        this.data = data;
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "tkcms-server");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
        front = new ServerSocket(port, 50, loopback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port), with the data file of dataFile(). */
    public static TkcmsServer start(int port) {
        File file = dataFile();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new TkcmsServer(port, JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("TkcmsServer: cannot start with " + file, e);
        }
    }

    /** The data file: system property tkcms.data, else stubs/server/data.json under the working directory. */
    private static File dataFile() {
        return new File(System.getProperty("tkcms.data", "stubs/server/data.json"));
    }

    public int port() {
        return front.getLocalPort();
    }

    /** Every request received, in order, as path + "?" + decoded query (the path alone when there is none). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The parameters of each suggestion accepted by /api/tkcms/suggestion, in order. */
    public List<Map<String, String>> suggestions() {
        synchronized (suggestions) {
            return new ArrayList<>(suggestions);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TkcmsServer server = start(port);
        System.out.println("TkcmsServer on 127.0.0.1:" + server.port() + " with " + dataFile().getAbsolutePath());
        System.out.println("Run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ the front (see the top comment)

    private void acceptLoop() {
        while (!front.isClosed()) {
            final Socket client;
            try {
                client = front.accept();
            } catch (IOException e) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    relay(client);
                }
            });
        }
    }

    private void relay(Socket client) {
        try (Socket c = client;
             Socket inner = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r\n");
            StringBuilder out = new StringBuilder(encodeTarget(lines[0])).append("\r\n");
            int length = 0;
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                String name = colon < 0 ? "" : lines[i].substring(0, colon).trim();
                if (name.equalsIgnoreCase("Connection") || name.equalsIgnoreCase("Proxy-Connection")) {
                    continue;
                }
                if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(lines[i].substring(colon + 1).trim());
                }
                out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream innerOut = inner.getOutputStream();
            innerOut.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            byte[] buf = new byte[8192];
            while (length > 0) {
                int n = in.read(buf, 0, Math.min(buf.length, length));
                if (n < 0) {
                    break;
                }
                innerOut.write(buf, 0, n);
                length -= n;
            }
            innerOut.flush();
            InputStream innerIn = inner.getInputStream();
            OutputStream clientOut = c.getOutputStream();
            int n;
            while ((n = innerIn.read(buf)) >= 0) {
                clientOut.write(buf, 0, n);
            }
            clientOut.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Reads a request head up to the blank line (without it); null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int matched = 0;
        while ((b = in.read()) >= 0) {
            head.write(b);
            matched = (b == '\r' && matched % 2 == 0) || (b == '\n' && matched % 2 == 1) ? matched + 1 : 0;
            if (matched == 4) {
                String text = head.toString("ISO-8859-1");
                return text.substring(0, text.length() - 4);
            }
        }
        return null;
    }

    /** Percent-encodes, in the request line's target, every byte that is not legal in a URI. */
    private static String encodeTarget(String requestLine) {
        int first = requestLine.indexOf(' ');
        int last = requestLine.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            return requestLine;
        }
        StringBuilder target = new StringBuilder();
        for (byte b : requestLine.substring(first + 1, last).getBytes(StandardCharsets.ISO_8859_1)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                target.append('%').append(String.format("%02X", c));
            } else {
                target.append((char) c);
            }
        }
        return requestLine.substring(0, first + 1) + target + requestLine.substring(last);
    }

    // ------------------------------------------------------------------ routing

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        synchronized (requests) {
            requests.add(uri.getQuery() == null ? path : path + "?" + uri.getQuery());
        }
        Map<String, String> p = parseQuery(uri.getRawQuery());
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            picture(exchange, path);
        } else if (path.endsWith("/api/tkcms/product")) {
            json(exchange, product(p));
        } else if (path.endsWith("/api/tkcms/ju")) {
            json(exchange, ju(p));
        } else if (path.endsWith("/api/tkcms/cachePro")) {
            json(exchange, cachePro());
        } else if (path.endsWith("/api/tkcms/banner")) {
            json(exchange, reply("banner", data.get("banners")));
        } else if (path.endsWith("/api/tkcms/guidePic")) {
            json(exchange, reply("banner", data.get("guidePic")));
        } else if (path.endsWith("/api/tkcms/classList")) {
            json(exchange, reply("classlist", data.get("classList")));
        } else if (path.endsWith("/api/tkcms/version")) {
            json(exchange, reply("other", data.get("version")));
        } else if (path.endsWith("/api/tkcms/other")) {
            json(exchange, reply("other", data.get("other")));
        } else if (path.endsWith("/api/tkcms/userinfo")) {
            json(exchange, reply("userinfo", data.get("userinfo")));
        } else if (path.endsWith("/api/tkcms/proinfo")) {
            json(exchange, proinfo(p));
        } else if (path.endsWith("/api/tkcms/yhqpin_act")) {
            json(exchange, couponLink(p));
        } else if (path.endsWith("/api/tkcms/suggestion")) {
            json(exchange, suggestion(p));
        } else if (path.endsWith("/items/search.json")) {
            json(exchange, itemSearch(p));
        } else if (path.endsWith("/cache/mtop.wdetail.getItemDescx/4.1/")
                || path.endsWith("/cache/mtop.wdetail.getItemDescx/4.1")) {
            json(exchange, itemDesc(p));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private void json(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** A 64x64 PNG of one colour taken from the path, so each picture URL keeps its own colour. */
    private static void picture(HttpExchange exchange, String path) throws IOException {
        float hue = (path.hashCode() & 0xffff) / 65536f;
        Color color = Color.getHSBColor(hue, 0.45f, 0.9f);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
    }

    // ------------------------------------------------------------------ the tkcms API

    private static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add(key, value.deepCopy());
        return reply;
    }

    /** /api/tkcms/product: filters cid, k, ba, video, activity_type, tm_gold, is_freight, q; sort 0..3; paging. */
    private JsonObject product(Map<String, String> p) {
        int classId = classId(intParam(p, "cid", 0));
        String keyword = p.get("k");
        int ba = intParam(p, "ba", 0);
        boolean video = "1".equals(p.get("video"));
        int activityType = intParam(p, "activity_type", 0);
        int tmGold = intParam(p, "tm_gold", 0);
        boolean freight = "1".equals(p.get("is_freight"));
        JsonObject rule = null;
        if (p.get("q") != null && !p.get("q").isEmpty()) {
            rule = data.getAsJsonObject("q_rules").getAsJsonObject(p.get("q"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pr : products()) {
            if (classId != 0 && pr.get("class").getAsInt() != classId) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !str(pr, "buss_name").contains(keyword)) {
                continue;
            }
            if (ba != 0 && pr.get("ba").getAsInt() != ba) {
                continue;
            }
            if (video && str(pr, "video_url").isEmpty()) {
                continue;
            }
            if (activityType != 0 && pr.get("activity_type").getAsInt() != activityType) {
                continue;
            }
            if (tmGold == 1 && !"1".equals(str(pr, "tmall")) || tmGold == 2 && pr.get("jpmj").getAsInt() != 1) {
                continue;
            }
            if (freight && pr.get("is_freight").getAsInt() != 1) {
                continue;
            }
            if (rule != null && !matches(pr, rule)) {
                continue;
            }
            list.add(pr);
        }
        int sort = intParam(p, "sort", 0);
        if (sort < 0 || sort > 3) {
            sort = 0;
        }
        // newest first, price after coupon ascending, coupon descending, sales descending
        Collections.sort(list, by(SORT_FIELDS[sort], sort != 1));
        return page(list, p);
    }

    /** A q rule of data.json: min_quan_fee (coupon at least) and/or max_juanhou (price after coupon at most). */
    private static boolean matches(JsonObject pr, JsonObject rule) {
        if (rule.has("min_quan_fee") && num(pr, "quan_fee") < rule.get("min_quan_fee").getAsDouble()) {
            return false;
        }
        return !rule.has("max_juanhou") || num(pr, "juanhou") <= rule.get("max_juanhou").getAsDouble();
    }

    /** /api/tkcms/ju: type, cid, flagship; sort 0 newest, 1..3 by px (asc/desc), 4 ending soon; paging. */
    private JsonObject ju(Map<String, String> p) {
        String type = p.get("type") == null ? "ju" : p.get("type");
        int classId = classId(intParam(p, "cid", 0));
        boolean flagship = "1".equals(p.get("flagship"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pr : products()) {
            if (!type.equals(str(pr, "ju"))) {
                continue;
            }
            if (classId != 0 && pr.get("class").getAsInt() != classId) {
                continue;
            }
            if (flagship && pr.get("flagship").getAsInt() != 1) {
                continue;
            }
            list.add(pr);
        }
        int sort = intParam(p, "sort", 0);
        if (sort < 0 || sort > 4) {
            sort = 0;
        }
        boolean descending;
        if (sort == 0) {
            descending = true;
        } else if (sort == 4) {
            descending = false;
        } else {
            descending = "desc".equals(p.get("px"));
        }
        Collections.sort(list, by(SORT_FIELDS[sort], descending));
        return page(list, p);
    }

    /** Paging by per/page: status 200 with the page, or 400 with empty data when the page is empty. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
        int per = intParam(p, "per", 20);
        int page = intParam(p, "page", 1);
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * per); i < list.size() && i < page * per; i++) {
            items.add(item(list.get(i)));
        }
        JsonObject proList = new JsonObject();
        proList.add("data", items);
        proList.addProperty("total", list.size());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", items.size() > 0 ? 200 : 400);
        reply.add("pro_list", proList);
        return reply;
    }

    /** /api/tkcms/cachePro: hot_list = the "hot" products by sales, video_list = products with a video, newest first. */
    private JsonObject cachePro() {
        List<JsonObject> hot = new ArrayList<>();
        List<JsonObject> video = new ArrayList<>();
        for (JsonObject pr : products()) {
            if ("hot".equals(str(pr, "ju"))) {
                hot.add(pr);
            }
            if (!str(pr, "video_url").isEmpty()) {
                video.add(pr);
            }
        }
        Collections.sort(hot, by("sales", true));
        Collections.sort(video, by("created", true));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("hot_list", items(hot));
        reply.add("video_list", items(video));
        return reply;
    }

    /** /api/tkcms/proinfo: the product of taobao_id and, as rand_list, the other products of its class. */
    private JsonObject proinfo(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        JsonObject pr = findProduct(p.get("taobao_id"));
        if (pr == null) {
            reply.addProperty("status", 400);
            return reply;
        }
        List<JsonObject> rand = new ArrayList<>();
        for (JsonObject other : products()) {
            if (other != pr && other.get("class").getAsInt() == pr.get("class").getAsInt()) {
                rand.add(other);
            }
        }
        reply.addProperty("status", 200);
        reply.add("proinfo", item(pr));
        reply.add("rand_list", items(rand));
        return reply;
    }

    /** /api/tkcms/yhqpin_act: the coupon link of taobao_id, with activity_id or else the product's own activity. */
    private JsonObject couponLink(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        JsonObject linkData = new JsonObject();
        JsonObject pr = findProduct(p.get("taobao_id"));
        if (pr == null) {
            reply.addProperty("status_code", 400);
            linkData.addProperty("coupon_like", "");
        } else {
            String activity = p.get("activity_id");
            if (activity == null || activity.isEmpty()) {
                activity = activityOf(str(pr, "couponLink"));
            }
            reply.addProperty("status_code", 200);
            linkData.addProperty("coupon_like", "https://uland.example/coupon?itemId=" + str(pr, "taobao_id")
                    + "&activityId=" + activity);
        }
        reply.add("data", linkData);
        return reply;
    }

    /** The activityId or activity_id parameter of a coupon link ("" when it has none). */
    private static String activityOf(String link) {
        int q = link.indexOf('?');
        if (q >= 0) {
            for (String pair : link.substring(q + 1).split("&")) {
                if (pair.startsWith("activityId=") || pair.startsWith("activity_id=")) {
                    return pair.substring(pair.indexOf('=') + 1);
                }
            }
        }
        return "";
    }

    /** /api/tkcms/suggestion: keeps userid/content; 400 when content is blank. */
    private JsonObject suggestion(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            reply.addProperty("status", 400);
            return reply;
        }
        synchronized (suggestions) {
            suggestions.add(new LinkedHashMap<>(p));
        }
        reply.addProperty("status", 200);
        return reply;
    }

    // ------------------------------------------------------------------ the outside services

    /**
     * /items/search.json: any of the space-separated words of q in the title (the outside search's catalogue is
     * far larger than this data: several words give more than one page), b2c=1 Tmall only, dpyhq=1 only with a
     * coupon, sortType=9 by sales; paging by toPage/perPageSize; head.status NORESULT when nothing matches.
     */
    private JsonObject itemSearch(Map<String, String> p) {
        String q = p.get("q") == null ? "" : p.get("q").trim();
        String[] words = q.split("\\s+");
        boolean b2c = "1".equals(p.get("b2c"));
        boolean withCoupon = "1".equals(p.get("dpyhq"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pr : products()) {
            if (!containsAny(str(pr, "buss_name"), words)) {
                continue;
            }
            if (b2c && !"1".equals(str(pr, "tmall"))) {
                continue;
            }
            if (withCoupon && searchCoupon(pr) == 0) {
                continue;
            }
            list.add(pr);
        }
        if ("9".equals(p.get("sortType"))) {
            Collections.sort(list, by("sales", true));
        }
        int per = intParam(p, "perPageSize", 20);
        int page = intParam(p, "toPage", 1);
        JsonArray pageList = new JsonArray();
        for (int i = Math.max(0, (page - 1) * per); i < list.size() && i < page * per; i++) {
            JsonObject pr = list.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("auctionId", Long.parseLong(str(pr, "taobao_id")));
            item.addProperty("zkPrice", num(pr, "shoujia"));
            item.addProperty("couponAmount", searchCoupon(pr));
            item.addProperty("pictUrl", str(pr, "pic"));
            String title = str(pr, "buss_name");
            for (String word : words) {
                title = word.isEmpty() ? title : title.replace(word, "<span class=H>" + word + "</span>");
            }
            item.addProperty("title", title);
            item.addProperty("biz30day", Integer.parseInt(str(pr, "sales")));
            pageList.add(item);
        }
        JsonObject head = new JsonObject();
        head.addProperty("status", list.isEmpty() ? "NORESULT" : "OK");
        head.addProperty("docsfound", list.size());
        JsonObject searchData = new JsonObject();
        searchData.add("head", head);
        searchData.add("pageList", pageList);
        JsonObject reply = new JsonObject();
        reply.add("data", searchData);
        return reply;
    }

    private static boolean containsAny(String title, String[] words) {
        for (String word : words) {
            if (title.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The coupon the item search reports: the whole yuan of quan_fee, or 0 where search_coupon is 0. */
    private static int searchCoupon(JsonObject pr) {
        return pr.get("search_coupon").getAsInt() == 0 ? 0 : (int) num(pr, "quan_fee");
    }

    /** /cache/mtop.wdetail.getItemDescx/4.1/?data={"item_num_id":"<id>"}: data.images of that product. */
    private JsonObject itemDesc(Map<String, String> p) {
        JsonObject descData = new JsonObject();
        if (p.get("data") != null) {
            JsonObject query = JsonParser.parseString(p.get("data")).getAsJsonObject();
            JsonObject pr = query.has("item_num_id") ? findProduct(query.get("item_num_id").getAsString()) : null;
            if (pr != null) {
                descData.add("images", pr.get("desc_images").deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", descData);
        return reply;
    }

    // ------------------------------------------------------------------ data helpers

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject findProduct(String taobaoId) {
        for (JsonObject pr : products()) {
            if (str(pr, "taobao_id").equals(taobaoId)) {
                return pr;
            }
        }
        return null;
    }

    /** cid n = the n-th class of classList (1-based): its id; 0 (or less) = all; past the end = none (-1). */
    private int classId(int cid) {
        JsonArray classes = data.getAsJsonArray("classList");
        if (cid <= 0) {
            return 0;
        }
        return cid <= classes.size() ? classes.get(cid - 1).getAsJsonObject().get("id").getAsInt() : -1;
    }

    /** A product as the app's beans read it: only the bean keys. */
    private static JsonObject item(JsonObject pr) {
        JsonObject item = new JsonObject();
        for (String key : PRODUCT_KEYS) {
            item.add(key, pr.get(key).deepCopy());
        }
        return item;
    }

    private static JsonArray items(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject pr : list) {
            array.add(item(pr));
        }
        return array;
    }

    /** Orders by a field: the dates (created, end_time) as text, the rest as numbers. Stable, so ties keep file order. */
    private static Comparator<JsonObject> by(final String field, final boolean descending) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = field.equals("created") || field.equals("end_time")
                        ? str(a, field).compareTo(str(b, field))
                        : Double.compare(num(a, field), num(b, field));
                return descending ? -c : c;
            }
        };
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static double num(JsonObject o, String key) {
        return Double.parseDouble(o.get(key).getAsString());
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        String value = p.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
    }
}
