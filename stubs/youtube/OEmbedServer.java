// Stand-in for YouTube's oEmbed service, which runs and tests can't reach: a small HTTP server on
// this machine's loopback (JDK HttpServer). GET /oembed?url=...&format=json answers the title and
// a thumbnail_url computed from the video id in url, pointing back at this server, which serves
// that thumbnail as a placeholder PNG; a url without a video id gets 404.
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves fake oEmbed JSON and placeholder thumbnails on a loopback port picked at start; call stop
 * when done.
 */
public class OEmbedServer {

    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]{11})");
    private static final Pattern THUMBNAIL = Pattern.compile("/vi/([\\w-]{11})/hqdefault\\.png");
    private final HttpServer server;

    public OEmbedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The base URL to give ApiClient, ending in "/".
     */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher thumbnail = THUMBNAIL.matcher(path);
        if (path.equals("/oembed")) {
            String url = query(exchange.getRequestURI().getRawQuery(), "url");
            Matcher id = VIDEO_ID.matcher(url == null ? "" : url);
            if (!id.find()) {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Only type, title and thumbnail_url are sent, with the title "Video <id>"; YouTube's
            // oEmbed gives the real title and also author, html and size fields.
            String json = "{\"type\":\"video\",\"title\":\"Video " + id.group(1) + "\",\"thumbnail_url\":\""
                    + baseUrl() + "vi/" + id.group(1) + "/hqdefault.png\"}";
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (thumbnail.matches()) {
            // Thumbnails here are one-colour PNGs, while YouTube's hqdefault thumbnails are JPEGs.
            send(exchange, 200, "image/png", placeholder(thumbnail.group(1)));
        } else {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * A 480x360 PNG in one colour that the video id picks.
     */
    private static byte[] placeholder(String videoId) throws IOException {
        BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((videoId.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
