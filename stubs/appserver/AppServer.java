// Stand-in for the app's server (a small working replacement): a plain JDK HTTP server that
// answers the app's form posts and uploads from in-memory state (Store, Api).
// Start: java -cp <classes> appserver.AppServer [port]   (default port 8090)
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AppServer {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store = new Store();
    private final Map<String, Function<Req, Object>> routes;

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("App server replacement listening on port " + s.port());
    }

    /** Port 0 takes any free port. The seed file is read from the working directory. */
    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private AppServer(int port) throws IOException {
        store.load(Paths.get(System.getProperty("appserver.seed", "stubs/appserver/seed.txt")));
        routes = new Api(store).routes;
        // Loopback by default; -Dappserver.bind=<address> to serve a device on the network.
        String bind = System.getProperty("appserver.bind");
        InetAddress addr = bind == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(bind);
        server = HttpServer.create(new InetSocketAddress(addr, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** A request's form fields (query + urlencoded or multipart body) and its file parts. */
    static final class Req {
        final Map<String, String> form = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String get(String name) {
            return form.get(name);
        }
    }

    static final class Part {
        String name, filename;
        byte[] data;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) parseMultipart(body, ct, r);
            else parseForm(new String(body, StandardCharsets.UTF_8), r);
            Function<Req, Object> h = routes.get(path.toLowerCase(Locale.ROOT));
            synchronized (store) {
                if (h != null) {
                    Object reply;
                    try {
                        reply = h.apply(r);
                    } catch (Api.Refuse e) {
                        reply = Api.fail(e.getMessage());
                    }
                    send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("page/") && store.pages.containsKey(path.substring(5))) {
                    String[] p = store.pages.get(path.substring(5));
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0]
                            + "</title></head><body><h3>" + p[0] + "</h3>" + p[1] + "</body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else if (store.files.containsKey(path)) {
                    send(ex, 200, mime(path), store.files.get(path));
                } else if (store.seedMedia.contains(path) && (path.endsWith(".png") || path.endsWith(".wav"))) {
                    send(ex, 200, mime(path), path.endsWith(".png") ? png(path) : wav());
                } else {
                    send(ex, 404, "application/json; charset=utf-8", json(Api.fail("没有这个路径: " + path)).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(Api.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
    }

    static String mime(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private static void parseForm(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            r.form.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts go to the form, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String ct, Req r) {
        String b = ct.replaceFirst(".*boundary=", "").replaceFirst(";.*", "").replace("\"", "");
        byte[] delim = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];        // a leading CRLF makes every delimiter alike
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delim, head < 0 ? start : head);
            if (head < 0 || next < 0) break;
            String headers = new String(data, start, head - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(headers, "name");
            p.filename = attr(headers, "filename");
            p.data = Arrays.copyOfRange(data, head + 4, next);
            if (p.filename != null) r.files.add(p);
            else if (p.name != null) r.form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] find, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - find.length; i++) {
            for (int j = 0; j < find.length; j++) if (a[i + j] != find[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A tiny JSON writer for Map, List, String, Number, Boolean and null. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object e : (Collection<?>) o) {
                sb.append(sep);
                write(sb, e);
                sep = ",";
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /** A 64x64 PNG in one colour taken from the name, so seed images tell apart. */
    static byte[] png(String name) {
        int rgb = name.hashCode() | 0x404040, w = 64;
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                boolean band = y > w / 2 - 6 && y < w / 2 + 6;      // a light band across the middle
                raw[i] = (byte) (band ? 0xff : rgb >> 16);
                raw[i + 1] = (byte) (band ? 0xff : rgb >> 8);
                raw[i + 2] = (byte) (band ? 0xff : rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One second of 8 kHz 8-bit mono audio: a quiet 440 Hz tone, for the seed's guide audio. */
    static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 20 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }
}
