/*
 * Stands in for the bank's server, which can't be had: it serves
 * {prefix}/config.xml and the service URL {prefix}{SUFFIX}? on 127.0.0.1 and answers the app's XML
 * requests, dispatched on the request's t/n/c, from its one data file (bank.xml) and from what earlier
 * requests did. JDK only (com.sun.net.httpserver and javax.xml): no Android classes, so it also runs as
 * a plain java program:  java -cp CLASSES bankserver.BankServer PORT stubs/bankserver/bank.xml
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The server: start it with {@link #start(int, Path)} (port 0 picks a free one), point the app at
 * {@link #url()}, read what it "sent" (confirmation codes) in {@link #log()} / {@link #lastCode()},
 * and {@link #stop()} it.
 */
public final class BankServer {

    /** Root attributes of the envelope, not parameters. */
    private static final java.util.Set<String> ENVELOPE = new java.util.HashSet<>(java.util.Arrays.asList(
            "t", "n", "c", "v", "sid", "RequestType", "RequestName", "RequestContext", "RequestVersion", "RequestSID"));

    final BankData data;
    final String prefix;
    final String suffix;
    final String sidHeader;
    final long sessionMillis;
    final int codeAttempts;
    final int codeLength;
    final int pageSize;
    private HttpServer http;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private volatile String lastCode;
    final SecureRandom random = new SecureRandom();

    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Srp> preLogins = new ConcurrentHashMap<>();
    /** PIN hash per device id, with the user it signs in and the wrong tries so far. */
    final Map<String, Pin> pins = new ConcurrentHashMap<>();
    /** Devices bound to each user (the data's devices, then bindings): device id -> name. */
    final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    final Map<String, java.util.Set<String>> newsRead = new ConcurrentHashMap<>();
    final Map<String, java.util.Set<String>> bannersHidden = new ConcurrentHashMap<>();
    final Documents documents;
    final Flows flows;
    final Products products;

    static final class Pin {
        String login;
        String hash;
        int wrong;
    }

    /** One session: its user, which steps of the sign-in are done, the pending code. */
    static final class Session {
        String id;
        BankData.User user;
        String deviceId;
        boolean deviceDone;
        boolean needCode;
        boolean confirmed;
        long lastUsed;
        String code;
        int attemptsLeft;
        String codeFor;
        boolean closed;

        boolean signedIn() {
            return !closed && deviceDone && (!needCode || confirmed);
        }
    }

    /** One request: its t/n/c/v, session id, parameters and body. */
    static final class Request {
        String t = "";
        String n = "";
        String c = "";
        String v = "";
        String sid;
        Element root;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        Map<String, String> setCookies = new LinkedHashMap<>();

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The root's child elements of a name (any depth under the first p, or directly under the root). */
        List<Element> all(String name) {
            List<Element> out = new ArrayList<>();
            collect(root, name, out);
            return out;
        }

        private static void collect(Element e, String name, List<Element> out) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    if (((Element) n).getTagName().equals(name)) {
                        out.add((Element) n);
                    }
                    collect((Element) n, name, out);
                }
            }
        }

        String childText(String name) {
            List<Element> list = all(name);
            return list.isEmpty() ? null : list.get(0).getTextContent().trim();
        }
    }

    /** A reply the server refuses with: written both as the document stack's and the legacy error. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private BankServer(BankData data) {
        this.data = data;
        Element r = data.root;
        prefix = r.getAttribute("prefix");
        suffix = r.getAttribute("suffix").isEmpty() ? "/service/" : r.getAttribute("suffix");
        sidHeader = r.getAttribute("sidHeader");
        sessionMillis = Long.parseLong(orDefault(r.getAttribute("sessionMinutes"), "15")) * 60_000L;
        codeAttempts = Integer.parseInt(orDefault(r.getAttribute("codeAttempts"), "3"));
        codeLength = Integer.parseInt(orDefault(r.getAttribute("codeLength"), "6"));
        pageSize = Integer.parseInt(orDefault(r.getAttribute("pageSize"), "20"));
        for (BankData.User u : data.users.values()) {
            Map<String, String> bound = new java.util.LinkedHashMap<>();
            for (String d : u.element.getAttribute("devices").split(",")) {
                if (!d.isEmpty()) {
                    bound.put(d, d);
                }
            }
            devices.put(u.login, bound);
        }
        flows = new Flows(this);
        documents = new Documents(this);
        products = new Products(this);
    }

    public static BankServer start(int port, Path dataFile) throws Exception {
        try (InputStream in = Files.newInputStream(dataFile)) {
            return start(port, in);
        }
    }

    public static BankServer start(int port, InputStream dataFile) throws Exception {
        BankServer server = new BankServer(new BankData(dataFile));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        server.log("started on " + server.url());
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server URL to store as the app's SERVER_HOST. */
    public String url() {
        return "http://127.0.0.1:" + port() + prefix;
    }

    /** What the server wrote to its log, oldest first: calls, and every code it "sent". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The last confirmation code the server made (SMS to the user or for a document), or null. */
    public String lastCode() {
        return lastCode;
    }

    void log(String line) {
        log.add(line);
        System.out.println("[bankserver] " + line);
    }

    void sentCode(String code, String to, String what) {
        lastCode = code;
        log("CODE " + code + " sent to " + to + " for " + what);
    }

    String newCode() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    String newId(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        return Srp.hex(raw);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java bankserver.BankServer PORT DATA_FILE");
            System.exit(2);
        }
        BankServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Bank server: " + server.url() + "  (the app's SERVER_HOST)");
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        Request request = null;
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/config.xml")) {
                log("GET " + path);
                reply = flows.config();
            } else if ("GET".equals(exchange.getRequestMethod()) && (path.endsWith("/counterpart") || path.endsWith("/carddata"))) {
                // The pages the app opens in a browser: a counterparty's check report, a card's data (once).
                String query = exchange.getRequestURI().getQuery();
                String value = query == null ? "" : query.substring(query.indexOf('=') + 1);
                String text = path.endsWith("/counterpart") ? documents.checkReportPage(value) : flows.cardDataPage(value);
                byte[] page = (text == null ? "Ссылка недействительна" : text).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(text == null ? 404 : 200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
                return;
            } else if ("POST".equals(exchange.getRequestMethod()) && isService(path)) {
                byte[] body = readAll(exchange.getRequestBody());
                request = parse(exchange, body);
                // The bank's data is one parsed bank.xml, which is not safe to read from two threads at once.
                synchronized (this) {
                    reply = dispatch(request);
                }
            } else {
                byte[] none = "Not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, none.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(none);
                }
                return;
            }
        } catch (Refusal refusal) {
            log("refused " + (request != null ? key(request) : "") + ": " + refusal.code + " " + refusal.getMessage());
            reply = error(request, refusal.code, refusal.getMessage());
        } catch (Exception e) {
            log("failed " + (request != null ? key(request) : "") + ": " + e);
            reply = error(request, "S100", "Ошибка обработки запроса: " + e.getMessage());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        if (request != null) {
            for (Map.Entry<String, String> c : request.setCookies.entrySet()) {
                exchange.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
            }
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean isService(String path) {
        String s = suffix.endsWith("/") ? suffix.substring(0, suffix.length() - 1) : suffix;
        return path.endsWith(s) || path.endsWith(s + "/");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads t/n/c/v from the root's attributes (or RequestType/RequestName/RequestContext/RequestVersion as
     * attributes, child elements or headers), the session id from the root (sid, RequestSID), the SID
     * header or the SID cookie, and the parameters from the root's other attributes and every p element
     * directly under the root (a p attribute wins over a root attribute of the same name).
     */
    private Request parse(HttpExchange exchange, byte[] body) throws Exception {
        Request r = new Request();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        r.root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        r.t = pick(r, exchange, "t", "RequestType");
        r.n = pick(r, exchange, "n", "RequestName");
        r.c = pick(r, exchange, "c", "RequestContext");
        r.v = pick(r, exchange, "v", "RequestVersion");
        for (Element p : BankData.children(r.root, "p")) {
            NamedNodeMap pa = p.getAttributes();
            for (int i = 0; i < pa.getLength(); i++) {
                Attr a = (Attr) pa.item(i);
                r.params.putIfAbsent(a.getName(), a.getValue());
            }
        }
        NamedNodeMap attrs = r.root.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (!ENVELOPE.contains(a.getName())) {
                r.params.putIfAbsent(a.getName(), a.getValue());
            }
        }
        String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    r.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        String sid = firstNonEmpty(r.root.getAttribute("sid"), r.root.getAttribute("RequestSID"), text(r.root, "RequestSID"));
        if (sid == null && !sidHeader.isEmpty()) {
            String h = exchange.getRequestHeaders().getFirst(sidHeader);
            if (h != null) {
                sid = h.startsWith("SID=") ? h.substring(4) : h;
            }
        }
        if (sid == null) {
            sid = r.cookies.get("SID");
        }
        r.sid = sid == null || sid.isEmpty() ? null : sid;
        return r;
    }

    private static String pick(Request r, HttpExchange exchange, String shortName, String longName) {
        if (r.root.hasAttribute(shortName)) {
            return r.root.getAttribute(shortName);
        }
        if (r.root.hasAttribute(longName)) {
            return r.root.getAttribute(longName);
        }
        String text = text(r.root, longName);
        if (text != null) {
            return text;
        }
        String header = exchange.getRequestHeaders().getFirst(longName);
        return header == null ? "" : header;
    }

    private static String text(Element root, String name) {
        Element e = BankData.child(root, name);
        return e == null ? null : e.getTextContent().trim();
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static String key(Request r) {
        return r.t + "/" + r.n + "/" + r.c;
    }

    private String dispatch(Request r) throws Exception {
        log("POST " + key(r) + (r.sid != null ? " sid=" + r.sid.substring(0, Math.min(8, r.sid.length())) : ""));
        String reply = flows.dispatch(r);
        if (reply == null) {
            reply = documents.dispatch(r);
        }
        if (reply == null) {
            reply = products.dispatch(r);
        }
        if (reply == null) {
            throw new Refusal("S404", "Сервис не поддерживается: " + key(r));
        }
        return reply;
    }

    /** The session of a request that needs a signed-in user; S103 when there is none or it expired. */
    Session session(Request r) {
        Session s = r.sid == null ? null : sessions.get(r.sid);
        long now = System.currentTimeMillis();
        if (s == null || s.closed) {
            throw new Refusal("S103", "Сессия завершена. Войдите снова.");
        }
        if (now - s.lastUsed > sessionMillis) {
            sessions.remove(s.id);
            log("session " + s.id.substring(0, 8) + " of " + s.user.login + " expired");
            throw new Refusal("S103", "Время сессии истекло. Войдите снова.");
        }
        s.lastUsed = now;
        return s;
    }

    /** As {@link #session} but also asks that every sign-in step is done. */
    Session signedIn(Request r) {
        Session s = session(r);
        if (!s.signedIn()) {
            throw new Refusal("S103", "Вход не завершён.");
        }
        return s;
    }

    Session newSession(BankData.User user, Request r) {
        Session s = new Session();
        s.id = newId(16);
        s.user = user;
        s.lastUsed = System.currentTimeMillis();
        sessions.put(s.id, s);
        r.setCookies.put("SID", s.id);
        log("session " + s.id.substring(0, 8) + " opened for " + user.login);
        return s;
    }

    /** Test hook: makes a session look idle for longer than the session time. */
    public void expireSessions() {
        for (Session s : sessions.values()) {
            s.lastUsed -= sessionMillis + 1;
        }
    }

    /**
     * An error reply. A legacy call (SAX handlers) gets {@code <response><E c t/></response>}; a call of
     * the document stack gets DocumentError's {@code <error><message code>text</message></error>}, with
     * the legacy element beside it for the auth calls that both stacks make.
     */
    static String error(Request r, String code, String text) {
        if (r != null && !documentStack(r)) {
            return new Xml().start("response").leaf("E", "c", code, "t", text).end().toString();
        }
        return new Xml().start("error").start("message").attr("code", code).text(text).end()
                .leaf("E", "c", code, "t", text).end().toString();
    }

    /** Calls of the document stack (Simple XML replies), by their t/n. */
    static boolean documentStack(Request r) {
        switch (r.t) {
            case "init":
            case "auth":
            case "news":
            case "settings":
            case "bank":
            case "confirm":
            case "push":
                return true;
            case "dictionary":
                switch (r.n) {
                    case "style40":
                    case "localization":
                    case "mybank":
                    case "atm":
                    case "office":
                    case "confirmcryptoprofile":
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
