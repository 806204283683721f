/*
 * Stand-in for the tenant's REST backend, which can't be had here: an HTTPS server on this
 * machine that answers the app's requests from its own state, loaded from a JSON data file
 * (data.json beside this file), and checks what it is sent. JDK only.
 *
 * At start it makes a self-signed certificate for localhost and 127.0.0.1 with keytool, in the
 * output dir (default stubs/backend/target, which git ignores), together with a PKCS12 trust store
 * that holds the certificate, and writes backend.properties there once it listens (url, host,
 * port, keystore, truststore, truststore.password), so that a run can trust it through
 * javax.net.ssl.trustStore. It listens on the loopback address only.
 *
 * Usage (run.sh compiles and starts it):
 *   java -cp stubs/backend/target/classes Backend [--port 8443] [--data stubs/backend/data.json]
 *        [--out stubs/backend/target]
 * --port 0 takes a free port; backend.properties names it.
 *
 * Sessions: a sign-in (m/api/v2/users/login) opens a session with a PHPSESSID cookie and a key
 * pair ("pub", "key") that the app sends on later requests. Credentials travel as HTTP Basic
 * (e-mail:password to sign in, pub:key afterwards), as the app's HttpTask sends them. A request
 * belongs to a session when it carries the pair, or the session cookie together with the
 * X-CSRF-Token header that ApiRequest adds to every request. A session ends at sign-out or after
 * config.session_duration idle minutes. Refusals use the PHP API's error envelope
 * {"name":"api.error","data":[{"name":...,"description":[...]}]}; "auth" with status 401 is what
 * the app treats as a failed sign-in or an ended session.
 *
 * The paths are registered by SessionRoutes (host, sign-in, config, session) and ScheduleRoutes
 * (the day schedule); other jobs' paths go in further *Routes classes registered below.
 */
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    static final String SESSION_COOKIE = "PHPSESSID";
    static final String STORE_PASSWORD = "changeit";
    /** The API's date-time form, e.g. 2024-05-01T09:00:00+00:00. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    final Map<String, Object> data;
    final ZoneId zone = ZoneId.systemDefault();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** A request's session by its Bearer header (SignInRoutes: the Keycloak access token's user), or null. */
    java.util.function.Function<Request, Session> bearer = request -> null;
    private HttpsServer server;

    @SuppressWarnings("unchecked")
    Backend(Path dataFile) throws IOException {
        data = (Map<String, Object>) Json.parse(Files.readString(dataFile));
        SessionRoutes.register(this);
        ScheduleRoutes.register(this);
        LocationRoutes.register(this);
        ClientRoutes.register(this);
        FormRoutes.register(this);
        AuthRoutes.register(this);
        SignInRoutes.register(this);
        ClinicalRoutes.register(this);
        MessagingRoutes.register(this);
        TaskRoutes.register(this);
        ClientPageRoutes.register(this);
        PrintRoutes.register(this);
        AssessmentRoutes.register(this);
        VisitTaskRoutes.register(this);
        ClinicalRecordRoutes.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = 8443;
        Path dataFile = Paths.get("stubs/backend/data.json");
        Path out = Paths.get("stubs/backend/target");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": dataFile = Paths.get(args[i + 1]); break;
                case "--out": out = Paths.get(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        new Backend(dataFile).start(port, out.toAbsolutePath());
    }

    // region server
    void start(int port, Path out) throws Exception {
        Files.createDirectories(out);
        Path ready = out.resolve("backend.properties");
        Files.deleteIfExists(ready);
        Path keystore = out.resolve("backend-keystore.p12");
        Path cert = out.resolve("backend-cert.pem");
        Path truststore = out.resolve("backend-truststore.p12");
        makeCertificate(keystore, cert, truststore);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        int actualPort = server.getAddress().getPort();

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop(0);
            try {
                Files.deleteIfExists(ready);
            } catch (IOException ignored) {
            }
        }));

        // The host to enter in the app. Not "localhost": the JDK gives cookies of a host name
        // without a dot the domain "localhost.local", under which the app's ACCookieStore files
        // them and then never sends them back, so the session cookie would be lost.
        String host = "127.0.0.1:" + actualPort;
        String url = "https://" + host + "/";
        Path tmp = out.resolve("backend.properties.tmp");
        Files.writeString(tmp, "url=" + url + "\n"
                + "host=" + host + "\n"
                + "port=" + actualPort + "\n"
                + "keystore=" + keystore + "\n"
                + "cert=" + cert + "\n"
                + "truststore=" + truststore + "\n"
                + "truststore.type=PKCS12\n"
                + "truststore.password=" + STORE_PASSWORD + "\n"
                + "pid=" + ProcessHandle.current().pid() + "\n");
        Files.move(tmp, ready, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        System.out.println("Backend stand-in listening on " + url + " (host name for the app: " + host
                + "; trust store " + truststore + ")");
    }

    /** A fresh self-signed certificate at each start; nothing of it is kept in git. */
    private static void makeCertificate(Path keystore, Path cert, Path truststore) throws Exception {
        Files.deleteIfExists(keystore);
        Files.deleteIfExists(cert);
        Files.deleteIfExists(truststore);
        keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", keystore.toString(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "backend", "-keystore", keystore.toString(),
                "-storepass", STORE_PASSWORD, "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.toString(),
                "-keystore", truststore.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        Collections.addAll(command, args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            reply = dispatch(request);
        } catch (ApiError e) {
            reply = Reply.json(e.status, errorBody(e.name, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, errorBody("server", String.valueOf(e)));
        }
        // An image's content is kept one char a byte (ISO-8859-1).
        byte[] body = reply.body.getBytes(reply.contentType.startsWith("image/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", reply.contentType);
        for (String cookie : reply.cookies) {
            headers.add("Set-Cookie", cookie);
        }
        if (reply.location != null) {
            headers.set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status
                + (request != null && request.session != null ? " (user " + request.session.user.get("email") + ")" : ""));
    }

    private Reply dispatch(Request request) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(request.path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(request.method)) {
                continue;
            }
            request.match = matcher;
            // Keycloak's paths (SignInRoutes) are a service of their own, which the backend's cookies don't reach
            request.session = request.path.startsWith("auth/realms/") ? null : authenticate(request);
            if (route.needsSession && request.session == null) {
                throw new ApiError(401, "auth", "Not signed in, or the session has ended.");
            }
            return route.handler.handle(request);
        }
        if (pathKnown) {
            throw new ApiError(405, "method", request.method + " is not allowed on /" + request.path);
        }
        throw new ApiError(404, "not_found", "No such path: /" + request.path);
    }

    /**
     * Registers a path (a regular expression over the path without its leading "/"). With
     * needsSession, requests outside a session are refused with 401.
     */
    void route(String method, String pathRegex, boolean needsSession, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), needsSession, handler));
    }
    // endregion

    // region sessions
    Session openSession(Map<String, Object> user) {
        Session session = new Session(token(16), token(16), token(32), user);
        sessions.put(session.id, session);
        return session;
    }

    boolean hasSession(Session session) {
        return sessions.get(session.id) == session;
    }

    void closeSession(Session session) {
        sessions.remove(session.id);
    }

    /** Ends every session of the user with this e-mail; returns how many there were. */
    int closeSessionsOf(String email) {
        int before = sessions.size();
        sessions.values().removeIf(s -> String.valueOf(s.user.get("email")).equalsIgnoreCase(email));
        return before - sessions.size();
    }

    /** The session a request belongs to, or null; see the comment at the top. */
    private Session authenticate(Request request) {
        long now = System.currentTimeMillis();
        long idleLimit = 60_000L * num(obj(data.get("config")).getOrDefault("session_duration", 30L)).longValue();
        sessions.values().removeIf(s -> now - s.lastSeen > idleLimit);

        Session found = null;
        String[] basic = request.basicCredentials();
        for (Session session : sessions.values()) {
            if (basic != null && session.publicKey.equals(basic[0]) && session.privateKey.equals(basic[1])) {
                found = session;
            }
        }
        if (found == null) {
            found = bearer.apply(request);
        }
        if (found == null) {
            String sid = request.cookie(SESSION_COOKIE);
            Session bySid = sid == null ? null : sessions.get(sid);
            if (bySid != null) {
                if (request.headers.getFirst("X-CSRF-Token") == null) {
                    throw new ApiError(403, "csrf", "The session cookie needs the X-CSRF-Token header.");
                }
                found = bySid;
            }
        }
        if (found != null) {
            found.lastSeen = now;
        }
        return found;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
    // endregion

    // region helpers for the routes
    static Map<String, Object> errorBody(String name, String description) {
        return map("name", "api.error", "data", List.of(map("name", name, "description", List.of(description))));
    }

    /** An object from key/value pairs, leaving out null values (an explicit null would replace the app's defaults). */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object value) {
        return value == null ? new LinkedHashMap<>() : (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    static Number num(Object value) {
        return (Number) value;
    }

    /** A page in the form the app's CachedArrayRequest reads: count, page, total_pages, items. */
    static Map<String, Object> page(Request request, List<?> items) {
        int size = Math.max(1, request.intParam("count", 50));
        int page = Math.max(1, request.intParam("page", 1));
        int pages = Math.max(1, (items.size() + size - 1) / size);
        int from = Math.min(items.size(), (page - 1) * size);
        List<?> slice = items.subList(from, Math.min(items.size(), from + size));
        return map("count", items.size(), "page", page, "total_pages", pages, "items", slice);
    }

    /** A time in the data file: a day relative to the server's today plus "HH:mm". */
    ZonedDateTime at(Object dayOffset, Object time) {
        LocalDate day = LocalDate.now(zone).plusDays(dayOffset == null ? 0 : num(dayOffset).longValue());
        return ZonedDateTime.of(day, LocalTime.parse(time == null ? "00:00" : (String) time), zone);
    }

    static String format(ZonedDateTime time) {
        return DATE_TIME.format(time);
    }

    /** A date-time query parameter (ISO 8601 with offset, or a plain date), or null when absent. */
    ZonedDateTime dateParam(Request request, String name) {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        // An unencoded "+" in the offset arrives as a space.
        value = value.replace(' ', '+');
        try {
            if (value.length() == 10) {
                return LocalDate.parse(value).atStartOfDay(zone);
            }
            return OffsetDateTime.parse(value).atZoneSameInstant(zone);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "validation", name + " is not a date: " + value);
        }
    }

    /** The numeric path part in group 1, which must be the signed-in employee's id. */
    static long ownEmployeeId(Request request) {
        long id = Long.parseLong(request.match.group(1));
        if (id != num(request.session.user.get("id")).longValue()) {
            throw new ApiError(403, "forbidden", "Employee " + id + " is not the signed-in user.");
        }
        return id;
    }
    // endregion

    // region types
    interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean needsSession;
        final Handler handler;

        Route(String method, Pattern path, boolean needsSession, Handler handler) {
            this.method = method;
            this.path = path;
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    static final class Session {
        final String id;
        final String publicKey;
        final String privateKey;
        final Map<String, Object> user;
        volatile long lastSeen = System.currentTimeMillis();

        Session(String id, String publicKey, String privateKey, Map<String, Object> user) {
            this.id = id;
            this.publicKey = publicKey;
            this.privateKey = privateKey;
            this.user = user;
        }
    }

    static final class Request {
        final String method;
        /** Without the leading "/". */
        final String path;
        final Headers headers;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final String body;
        /** The body's bytes (a multipart upload's file). */
        final byte[] raw;
        Matcher match;
        Session session;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // The raw target: a path sent as "//api/..." would otherwise be read as a host and a path.
            path = exchange.getRequestURI().toString().replaceFirst("\\?.*", "").replaceFirst("^/+", "");
            headers = exchange.getRequestHeaders();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
                body = new String(raw, StandardCharsets.UTF_8);
            }
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "validation", name + " is not a number: " + value);
            }
        }

        String cookie(String name) {
            List<String> lines = headers.get("Cookie");
            if (lines == null) {
                return null;
            }
            for (String line : lines) {
                for (String part : line.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        /** user and password from "Authorization: Basic ...", or null. */
        String[] basicCredentials() {
            String auth = headers.getFirst("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                return null;
            }
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
            int colon = decoded.indexOf(':');
            return colon < 0 ? null : new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
        }

        /** The body as a JSON object; a missing or malformed body is refused with 400. */
        Map<String, Object> jsonBody() {
            try {
                Object value = Json.parse(body);
                if (value instanceof Map) {
                    return obj(value);
                }
            } catch (IllegalArgumentException ignored) {
            }
            throw new ApiError(400, "validation", "The body must be a JSON object.");
        }

        /** The host the app addressed, e.g. localhost:8443. */
        String host() {
            String host = headers.getFirst("Host");
            return host == null ? "localhost" : host;
        }
    }

    static final class Reply {
        final int status;
        final String body;
        final String contentType;
        final List<String> cookies = new ArrayList<>();
        String location;

        private Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(Object value) {
            return json(200, value);
        }

        static Reply json(int status, Object value) {
            return new Reply(status, Json.write(value), "application/json; charset=utf-8");
        }

        /** A page for the device's browser (the sign-in service's pages). */
        static Reply html(String html) {
            return new Reply(200, html, "text/html; charset=utf-8");
        }

        /** A 302 to location, which a browser follows or hands to the app that owns its scheme. */
        static Reply redirect(String location) {
            Reply reply = new Reply(302, "", "text/html; charset=utf-8");
            reply.location = location;
            return reply;
        }

        /** A file's content. */
        static Reply file(String content, String contentType) {
            return new Reply(200, content, contentType);
        }

        Reply cookie(String setCookie) {
            cookies.add(setCookie);
            return this;
        }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String name;

        ApiError(int status, String name, String message) {
            super(message);
            this.status = status;
            this.name = name;
        }
    }
    // endregion
}
