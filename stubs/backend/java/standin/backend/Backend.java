/*
 * Stand-in for the app's back end: one small HTTP server on 127.0.0.1:18080 that takes the place of
 * the identity service (/identity/), the trip store (/trips at the root) and, as later services are
 * added, the airline API, engage, CMS, calendar feed and web pages under the prefixes the app's
 * endpoint strings name. It keeps its state in memory and computes each answer from the request and
 * that state. Start it alone with its main, or in-process with Backend.start().
 * Each service is one class whose constructor registers its routes (route(...)); Backend's
 * constructor creates them. Data files lie beside this class in stubs/backend/resources.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Backend {

    public static final int PORT = 18080;
    /** Root of every service; the identity service is at URL + "identity/". */
    public static final String URL = "http://127.0.0.1:" + PORT + "/";
    private static final String API = "api";

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static HttpServer server;
    /** Marks a call that {@link #onServerCopy} leaves to its caller. */
    static final Object HERE = new Object();
    private static final AtomicInteger inProgress = new AtomicInteger();
    private static volatile long lastEnded;

    private final List<Route> routes = new ArrayList<>();
    final Gson gson = new Gson();
    final Mail mail;
    final Identity identity;
    final Schedules schedules;
    final TripStore tripStore;
    final Members members;

    private Backend() {
        mail = new Mail(this);
        identity = new Identity(this);
        // before the trip store: its GET /trips/{pnr}?surname= has the path of the trip store's GET /trips/{providedId}
        Bookings bookings = new Bookings(this);
        tripStore = new TripStore(this);
        schedules = new Schedules(this);
        new ServiceStatus(this);
        new Cms(this);
        new Airports(this);
        new FlightStatus(this);
        new FareDeals(this);
        new DestinationGuide(this);
        new SeatProducts(this);
        new GroundCatalogue(this);
        new Faq(this);
        new ContactUs(this);
        new Images(this);
        members = new Members(this);
        new KrisFlyer(this, members);
        new CheckIn(this, bookings);
        new WebPages(this, bookings);
        new BookingPages(this, bookings);
        new MessageInbox(this);
        new CalendarFeed(this);
    }

    public static void main(String[] args) {
        start();
        System.out.println("Back-end stand-in listening on " + URL);
    }

    /**
     * Starts the server once per JVM. Robolectric loads test classes again in each sandbox's class
     * loader, so a copy of this class outside the system class loader hands the call on to the copy
     * inside it, whose static field is the one that counts (and whose clock is not Robolectric's).
     * When another JVM serves the stand-in on the port already, that one is used.
     */
    public static void start() {
        if (onServerCopy(Backend.class, "start", new Class<?>[0]) != HERE) {
            return;
        }
        synchronized (Backend.class) {
            if (server != null) {
                return;
            }
            try {
                Backend backend = new Backend();
                HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                httpServer.createContext("/", backend::serve);
                httpServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "backend-stand-in");
                    thread.setDaemon(true);
                    return thread;
                }));
                httpServer.start();
                server = httpServer;
            } catch (BindException e) {
                if (!servedByStandIn()) {
                    throw new IllegalStateException("port " + PORT + " is taken by another program", e);
                }
                // another JVM runs the stand-in already: use that one
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on " + URL, e);
            }
        }
    }

    private static boolean servedByStandIn() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(URL + "mail/nobody").openConnection();
            return connection.getResponseCode() == 200 && connection.getContentType().startsWith("application/json");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Robolectric loads test classes again in each sandbox's class loader, while the running server
     * belongs to the system class loader's copy of this package: a public static call made on a
     * sandbox's copy is made again on the system copy, and its answer returned. {@link #HERE} where
     * this copy is the system's (or the only one, e.g. under exec:java): the caller does the work.
     */
    static Object onServerCopy(Class<?> type, String method, Class<?>[] parameterTypes, Object... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (type.getClassLoader() == system) {
            return HERE;
        }
        try {
            return Class.forName(type.getName(), true, system).getMethod(method, parameterTypes).invoke(null, args);
        } catch (ClassNotFoundException notOnSystemClassPath) {
            return HERE;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether no request has been in progress for the last {@code millis} milliseconds: tests wait
     * for it so that the app's requests end within the test that made them.
     */
    public static boolean quietFor(long millis) {
        Object answer = onServerCopy(Backend.class, "quietFor", new Class<?>[] {long.class}, millis);
        if (answer != HERE) {
            return (Boolean) answer;
        }
        return inProgress.get() == 0 && System.currentTimeMillis() - lastEnded >= millis;
    }

    /** Adds a route; pattern segments in braces, e.g. "/trips/user/{userUuid}", bind path variables. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    static String time(Instant instant) {
        return OffsetDateTime.ofInstant(instant, ZoneOffset.UTC).format(ISO);
    }

    static Instant parseTime(String text) {
        return OffsetDateTime.parse(text).toInstant();
    }

    /** Reads a stream to its end and closes it. */
    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
    }

    /** Reads a JSON data file that lies beside this class. */
    <T> T data(String name, Class<T> type) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        inProgress.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastEnded = System.currentTimeMillis();
            inProgress.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = dispatch(exchange);
        } catch (Failure failure) {
            response = failure.response;
        } catch (JsonSyntaxException | IllegalStateException | NumberFormatException e) {
            response = genericError(400, "4000", "request.invalid", "Unreadable request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = genericError(500, "3000", "server.error", String.valueOf(e));
        }
        try (OutputStream out = exchange.getResponseBody()) {
            if (response.type != null) {
                exchange.getResponseHeaders().set("Content-Type", response.type);
            }
            response.headers.forEach(exchange.getResponseHeaders()::set);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            out.write(response.body);
        }
    }

    private Response dispatch(HttpExchange exchange) throws IOException {
        // "//status" and "/status" are the same resource (an endpoint ending in "/" plus "/status");
        // the raw form is used because a URI reads "//status" as a host name
        String path = URI.create(exchange.getRequestURI().toString().replaceAll("/{2,}", "/")).getPath();
        List<String> segments = split(path);
        // The airline API's endpoint is URL + "api/" (so that its "//status" keeps a path the HTTP
        // server can route); its resources are the root's
        if (!segments.isEmpty() && segments.get(0).equals(API)) {
            segments.remove(0);
        }
        if (ServiceStatus.isDown("/" + String.join("/", segments))) {
            // the identity service's own code for a server error; the other services' bodies take any code
            boolean identity = !segments.isEmpty() && segments.get(0).equals("identity");
            return genericError(503, identity ? "3000" : "5000", "service.unavailable", "The service is down: " + path);
        }
        boolean pathKnown = false;
        Request request = null;
        for (Route route : routes) {
            Map<String, String> vars = route.match(segments);
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(exchange.getRequestMethod())) {
                if (request == null) {
                    request = new Request(exchange, path, vars);
                }
                request.vars = vars;
                Response response;
                synchronized (this) {
                    response = route.handler.handle(request);
                }
                if (response != null) {
                    return response;
                }
            }
        }
        return pathKnown
                ? genericError(405, "6000", "method.not.allowed", exchange.getRequestMethod() + " " + path)
                : genericError(404, "6000", "resource.not.found", "No resource " + path);
    }

    /**
     * An error body that reads both as the identity error and as the trip store's ErrorBody, for
     * failures outside any one service's rules.
     */
    private Response genericError(int status, String errorCode, String messageCode, String message) {
        JsonObject body = Identity.errorBody(errorCode, messageCode, message);
        body.add("errors", gson.toJsonTree(Arrays.asList(TripStore.error(messageCode, message))));
        body.addProperty("timestamp", System.currentTimeMillis());
        return Response.json(status, body);
    }

    private static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    interface Handler {
        /** The answer; null leaves the request to the next route that matches it. */
        Response handle(Request request) throws IOException;
    }

    private static final class Route {
        final String method;
        final List<String> pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(List<String> segments) {
            if (segments.size() != pattern.size()) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < pattern.size(); i++) {
                String expected = pattern.get(i);
                if (expected.startsWith("{")) {
                    vars.put(expected.substring(1, expected.length() - 1), segments.get(i));
                } else if (!expected.equals(segments.get(i))) {
                    return null;
                }
            }
            return vars;
        }
    }
}
