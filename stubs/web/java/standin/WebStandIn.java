/* Stand-in web server for the web jobs' tests (a test fixture, not part of the game): serves, on
 * 127.0.0.1 port 80, the files under stubs/web/sites/<host>/, where <host> is the request's Host
 * name without a leading "www.". The JVM is pointed at it by the hosts file stubs/web/hosts
 * (system property jdk.net.hosts.file), so no request leaves this machine. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class WebStandIn {
    public static final File SITES = new File("stubs/web/sites").getAbsoluteFile();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", WebStandIn::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "").replaceFirst("^www\\.", "");
        String path = ex.getRequestURI().getPath();
        File f = new File(new File(SITES, host), path.endsWith("/") ? path + "index.html" : path);
        boolean found = f.isFile() && f.getCanonicalPath().startsWith(SITES.getCanonicalPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(f.toPath()) : ("no page " + path).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", path.matches(".*\\.(pbn|lin)$") ? "application/octet-stream" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
