// Stand-in for the link service that DownloadLinks.serviceUrl names (a web site that lists a
// Facebook video's download links): a small local HTTP server over a folder of video files.
// Start: java stubs/linkservice/LinkService.java <port> <folder>
// /download?video=<facebook url> answers a div.downloadSection table with one row per file named
// <id>_<quality>.<ext> for the video's id (quality in lower case, size, link); /files/<name>
// serves that file.
package linkservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkService {

    public static final Pattern VIDEO_ID = Pattern.compile("(\\d+)\\D*$");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Link service on http://127.0.0.1:" + server.getAddress().getPort() + "/download?video=... serving " + args[1]);
    }

    /**
     * Listens on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/download", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String video = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("video=")) {
                    video = URLDecoder.decode(pair.substring(6), "UTF-8");
                }
            }
            Matcher matcher = VIDEO_ID.matcher(video);
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, "text/html", page(folder, matcher.find() ? matcher.group(1) : null, host).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!file.isFile() || !file.getParentFile().equals(folder)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    public static String page(File folder, String id, String host) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"downloadSection\"><table>\n"
                + "<tr><th>Resolution</th><th>Size</th><th>Download</th></tr>\n");
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            int dot = name.lastIndexOf('.');
            if (id == null || !name.startsWith(id + "_") || dot < id.length() + 2) {
                continue;
            }
            String quality = name.substring(id.length() + 1, dot).toLowerCase(Locale.US);
            html.append("<tr><td>").append(quality).append("</td><td>").append(size(new File(folder, name).length()))
                    .append("</td><td><a href=\"").append(host).append("/files/").append(name).append("\">Download</a></td></tr>\n");
        }
        return html.append("</table></div></body></html>\n").toString();
    }

    /**
     * "1.5 MB" from a megabyte on, else "12.0 KB".
     */
    public static String size(long bytes) {
        return bytes >= 1024 * 1024 ? String.format(Locale.US, "%.1f MB", bytes / 1048576.0) : String.format(Locale.US, "%.1f KB", bytes / 1024.0);
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
