/*
 * Stand-in for the shop server that the app talks to: a small in-memory HTTP server (the JDK's
 * HttpServer on 127.0.0.1) answering `index.php?s=/api/<controller>/<NAME>` with
 * {"code":1|0,"msg":...,"data":...}, the multipart picture upload, the QR code image and the
 * files under /files/ (images and the app package, with HTTP Range support). The data and the
 * API logic live in Shop. Tests and the start command run it in-process.
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop;

    private ShopServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.shop = new Shop("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shopstub");
                t.setDaemon(true);
                return t;
            });
            ShopServer server = new ShopServer(http, pool);
            http.setExecutor(pool);
            http.createContext("/", server::handle);
            http.start();
            System.out.println("[shopstub] listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return shop.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: the SMS code last sent to this phone (the server also prints it). */
    public String smsCode(String phone) {
        return shop.smsCode(phone);
    }

    /** Test hook: the payment provider reports a WeChat/Alipay order or points recharge (by order_id) as paid. */
    public void setPaid(String orderId) {
        shop.setPaid(orderId);
    }

    /** Test hook: the shop ships a paid order (express number and traces). */
    public void ship(String orderId) {
        shop.ship(orderId);
    }

    /** Test hook: the points ratio that getTopPoints sends; null sends none. */
    public void setDiscountRatio(Double ratio) {
        shop.discountRatio = ratio;
    }

    /** Test hook: the shop completes the refund applied for on this order goods line. */
    public void finishRefund(String orderGoodsId) {
        shop.finishRefund(orderGoodsId);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/index.php") || path.equals("/")) {
                api(ex);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String s = q.containsKey("s") ? q.get("s") : "";
        String name = s.substring(s.lastIndexOf('/') + 1);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        try {
            if (name.equals("getQrcode")) {
                qrcode(ex, q);
                return;
            }
            if (type.startsWith("multipart/")) {
                String[] file = new String[1];
                byte[][] content = new byte[1][];
                multipart(body, type, q, file, content);
                synchronized (shop) {
                    answer(ex, 1, name.equals("uploadPic") ? shop.upload(q, file[0], content[0]) : shop.call(name, q));
                }
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        if (!e.getValue().isJsonNull()) {
                            q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    }
                } else if (type.startsWith("application/x-www-form-urlencoded")) {
                    q.putAll(query(text));
                }
                synchronized (shop) {
                    answer(ex, 1, shop.call(name, q));
                }
            }
        } catch (Shop.Fail f) {
            answer(ex, 0, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(ex, 0, "服务器内部错误: " + e, null);
        }
    }

    /** Answers a successful call with the msg the shop set (call it while holding the shop's lock). */
    private void answer(HttpExchange ex, int code, Object data) throws IOException {
        answer(ex, code, shop.msg, data);
    }

    private void answer(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The invite QR code: a PNG of black modules drawn from the user's invite code (and the goods id when sharing goods). */
    private void qrcode(HttpExchange ex, Map<String, String> q) throws IOException {
        String code = shop.qrContent(q.get("token"), q.get("goods_id"));
        if (code == null) {
            answer(ex, 0, "请先登录", null);
            return;
        }
        int n = 25, cell = 8;
        BufferedImage img = new BufferedImage(n * cell, n * cell, BufferedImage.TYPE_INT_RGB);
        // Only the three 7x7 finder squares follow the QR layout; every other module is a
        // pseudo-random bit from a generator seeded with the content's hashCode, so the same
        // content always gives the same picture, but unlike a real QR code it encodes nothing a
        // scanner could read back.
        java.util.Random bits = new java.util.Random(code.hashCode());
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean finder = (x < 7 || x >= n - 7) && y < 7 || x < 7 && y >= n - 7;
                int fx = x >= n - 7 ? x - (n - 7) : x, fy = y >= n - 7 ? y - (n - 7) : y;
                boolean dark = finder ? fx == 0 || fy == 0 || fx == 6 || fy == 6 || fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4 : bits.nextBoolean();
                for (int dy = 0; dy < cell; dy++) {
                    for (int dx = 0; dx < cell; dx++) {
                        img.setRGB(x * cell + dx, y * cell + dy, dark ? 0x000000 : 0xFFFFFF);
                    }
                }
            }
        }
        send(ex, 200, "image/png", encode(img));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = shop.files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String mime = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            send(ex, 200, mime, data);
            return;
        }
        long len = data.length, start, end;
        if (m.group(1).isEmpty()) {
            start = Math.max(0, len - Long.parseLong(m.group(2)));
            end = len - 1;
        } else {
            start = Long.parseLong(m.group(1));
            end = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        }
        if (start >= len || end < start) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, mime, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(data, (int) start, part, 0, part.length);
        send(ex, 206, mime, part);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** Splits a multipart/form-data body: text parts go into q, the (first) file part into file/content. */
    private static void multipart(byte[] body, String type, Map<String, String> q, String[] file, byte[][] content) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), Math.max(start, headEnd));
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, value, 0, value.length);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                if (content[0] == null) {
                    file[0] = fileName;
                    content[0] = value;
                }
            } else if (name != null) {
                q.put(name, new String(value, StandardCharsets.UTF_8).trim());
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A solid-colour PNG of w x h pixels. */
    static byte[] png(int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb & 0xFFFFFF);
            }
        }
        try {
            return encode(img);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] encode(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
