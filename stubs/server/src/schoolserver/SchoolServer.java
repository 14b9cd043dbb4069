package schoolserver;

// Stand-in for the school's web server (Processor.php, ManageMaterials.php, ManageAssessments.php,
// PortalInterface.php and the files under /eClassroom, /passport and /avatar), which cannot be had.
// It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https); the JVM maps the code's host names
// to 127.0.0.1 through -Djdk.net.hosts.file=stubs/server/hosts and trusts server.p12 through
// -Djavax.net.ssl.trustStore. The keystore was made (from the project folder) with:
//   keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 -storetype PKCS12
//     -keystore stubs/server/server.p12 -storepass changeit -keypass changeit -dname "CN=www.school.example"
//     -ext "SAN=dns:www.school.example,dns:www.college.example,dns:www.gravatar.com,dns:server.example,dns:portal.example,dns:classroom-server.example,dns:school-portal.example,dns:localhost,ip:127.0.0.1"
// Start alone (from the project folder, with the class path Maven gives; see README):
//   java -Djdk.net.hosts.file=stubs/server/hosts -cp target/classes:$(cat target/cp.txt) schoolserver.SchoolServer

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class SchoolServer {
    private static SchoolServer running;
    private final Path seed = Paths.get(System.getProperty("schoolserver.seed", "stubs/server/seed.json"));
    private final School school = new School();
    private boolean remote;
    // The address it listens on; the hosts file names the same one (a second checkout may use 127.0.0.2).
    private static final String ADDRESS = System.getProperty("schoolserver.address", "127.0.0.1");

    public static synchronized SchoolServer start() {
        if (running != null) return running;
        running = new SchoolServer();
        try {
            System.setProperty("java.awt.headless", "true");
            running.reset();
            running.listen();
        } catch (BindException e) {
            // Another class loader of this JVM (or another process) already serves: reset goes there.
            running.remote = true;
        } catch (Exception e) {
            running = null;
            throw new IllegalStateException("School server cannot start: " + e, e);
        }
        return running;
    }

    public static void main(String[] args) {
        start();
        System.out.println(running.remote ? "School server already running on 127.0.0.1:80"
                : "School server listening on 127.0.0.1:80 and :443 (seed " + running.seed.toAbsolutePath() + ")");
    }

    /** Puts the state back to the seed: users, scores, schedules, uploads and made files. */
    public void reset() {
        try {
            if (remote) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + ADDRESS + "/schoolserver/reset").openConnection();
                c.setRequestMethod("POST");
                if (c.getResponseCode() != 200) throw new IllegalStateException("HTTP " + c.getResponseCode());
                return;
            }
            school.load(seed);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + seed.toAbsolutePath() + ": " + e, e);
        }
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(seed.resolveSibling("server.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "school-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/schoolserver/reset")) {
                reset();
                send(ex, 200, "text/plain", "reset".getBytes());
                return;
            }
            if (path.startsWith("/eClassroom/") && path.endsWith(".php")) {
                String reply;
                try {
                    reply = path.matches("/eClassroom/(Processor|ManageMaterials|ManageAssessments|PortalInterface)\\.php")
                            ? school.post(params(ex, body)) : null;
                } catch (IllegalArgumentException e) {
                    reply = e.getMessage();
                }
                send(ex, reply == null ? 404 : 200, "text/html; charset=UTF-8",
                        (reply == null ? "Not Found" : reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] data = school.file(path);
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            send(ex, data == null ? 404 : 200, data == null ? "text/plain" : path.startsWith("/avatar/") || path.startsWith("/passport/")
                    || ext.equals("png") ? "image/png" : ext.equals("zip") ? "application/zip" : ext.equals("pdf") ? "application/pdf"
                    : ext.equals("xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/octet-stream",
                    data == null ? "File not found".getBytes() : data);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client has gone
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * Query, url-encoded and multipart fields. A file part is kept as an ISO-8859-1 string (one char
     * per byte) under its field name, with its file name under "<field>.filename".
     */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        String form = (query == null ? "" : query) + "&" + (type.startsWith("multipart/") ? "" : new String(body, StandardCharsets.ISO_8859_1));
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (!type.startsWith("multipart/")) return p;
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("\r\n" + java.util.regex.Pattern.quote(boundary))) {
            if (part.startsWith(boundary)) part = part.substring(boundary.length());
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(head + 4);
            if (headers.contains("filename=\"")) {
                p.put(name + ".filename", new String(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                p.put(name, value);
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }
}
