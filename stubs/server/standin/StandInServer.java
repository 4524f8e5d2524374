/*
 * Stand-in for the messenger's own backend, which can't be had. JSON-RPC over HTTP on 127.0.0.1
 * (POST <base>/msrv/{auth,chat,user,public}, dispatched on the body's method; chunked bodies; "params":""
 * accepted), with the state in Store and the methods in Rpc; XMPP handed on to Debian's prosody, which
 * it configures and starts on free ports and stops with itself (Events registers users and rooms in
 * it). auth and public are unsigned; chat and user are signed with OAuth 1, of which the stand-in reads
 * the token to find the caller (signatures are not checked).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer implements AutoCloseable {

    /** The consumer key and secret of this deployment (res/raw/app_config). */
    public static final String CONSUMER_KEY = "standin-consumer-key";

    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    public final Store store = new Store(CONSUMER_KEY);
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final File dir;
    private final int xmppPort;
    private Process prosody;
    private Events events;
    private Rpc rpc;
    private HttpServer http;

    private StandInServer() throws IOException {
        dir = Files.createTempDirectory("standin").toFile();
        xmppPort = freePort();
    }

    /** Starts prosody and the HTTP side on free ports of 127.0.0.1. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        try {
            server.startProsody();
            server.events = new Events(server.store, server.xmppPort);
            server.events.start();
            server.rpc = new Rpc(server.store, server.events);
            server.startHttp();
            return server;
        } catch (Exception e) {
            server.close();
            throw e;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/msrv/";
    }

    public String serverUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int xmppPort() {
        return xmppPort;
    }

    /** A user of a company, registered in prosody too. */
    public Store.User addUser(String email, String password, String firstName, String lastName, String companyId) {
        Store.User user = store.addUser(email, password, firstName, lastName, companyId, companyId);
        events.register(user);
        return user;
    }

    // ---- prosody

    private void startProsody() throws Exception {
        File data = new File(dir, "data");
        if (!data.mkdirs()) throw new IOException("can't create " + data);
        String config = String.join("\n",
                "run_as_root = true",
                "pidfile = \"" + new File(dir, "prosody.pid") + "\"",
                "data_path = \"" + data + "\"",
                "interfaces = { \"127.0.0.1\" }",
                "c2s_ports = { " + xmppPort + " }",
                "s2s_ports = { }",
                "http_ports = { }",
                "https_ports = { }",
                "c2s_require_encryption = false",
                "allow_unencrypted_plain_auth = true",
                "allow_registration = true",
                "min_seconds_between_registrations = 0",
                "authentication = \"internal_hashed\"",
                "log = { info = \"" + new File(dir, "prosody.log") + "\" }",
                "modules_enabled = { \"register\"; \"roster\"; \"saslauth\"; \"disco\"; \"carbons\"; \"ping\";"
                        + " \"smacks\"; \"blocklist\"; \"presence\" }",
                "modules_disabled = { \"s2s\"; \"tls\" }",
                "VirtualHost \"" + Store.DOMAIN + "\"",
                "Component \"" + Store.MUC_DOMAIN + "\" \"muc\"",
                "  muc_room_default_public_jids = true",
                "  muc_room_locking = false",
                "");
        File file = new File(dir, "prosody.cfg.lua");
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        prosody = new ProcessBuilder("prosody", "-F", "--config", file.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "prosody.out")).start();
        long until = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < until) {
            try (Socket ignored = new Socket("127.0.0.1", xmppPort)) {
                return;
            } catch (IOException notYet) {
                if (!prosody.isAlive()) break;
                Thread.sleep(100);
            }
        }
        throw new IOException("prosody did not start: " + new String(
                Files.readAllBytes(new File(dir, "prosody.out").toPath()), StandardCharsets.UTF_8));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    // ---- HTTP

    private void startHttp() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/msrv/auth", exchange -> handle(exchange, rpc.auth, false));
        http.createContext("/msrv/public", exchange -> handle(exchange, rpc.pub, false));
        http.createContext("/msrv/chat", exchange -> handle(exchange, rpc.chat, true));
        http.createContext("/msrv/user", exchange -> handle(exchange, rpc.user, true));
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    private void handle(HttpExchange exchange, Map<String, Rpc.Method> methods, boolean signed) throws IOException {
        Object result = null;
        Rpc.Failure failure = null;
        try {
            Map<String, Object> body = gson.fromJson(read(exchange.getRequestBody()),
                    new TypeToken<Map<String, Object>>() { }.getType());
            String name = body == null ? null : String.valueOf(body.get("method"));
            Rpc.Method method = name == null ? null : methods.get(name);
            if (method == null) throw new Rpc.Failure(-32601, "Method not found");
            Store.User caller = null;
            if (signed) {
                caller = caller(exchange.getRequestHeaders().getFirst("Authorization"));
                if (caller == null) throw new Rpc.Failure(-32403, "Not authorized");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> params = body.get("params") instanceof Map
                    ? (Map<String, Object>) body.get("params") : new LinkedHashMap<>();
            synchronized (store) {
                result = method.call(caller, params);
            }
        } catch (Rpc.Failure f) {
            failure = f;
        } catch (RuntimeException e) {
            failure = new Rpc.Failure(-32603, "Internal error: " + e);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("jsonrpc", "2.0");
        envelope.put("id", 1);
        if (failure != null) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", failure.code);
            error.put("message", failure.getMessage());
            envelope.put("error", error);
        } else {
            envelope.put("result", result);
        }
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Store.User caller(String authorization) {
        if (authorization == null) return null;
        Matcher matcher = TOKEN.matcher(authorization);
        if (!matcher.find()) return null;
        String token = java.net.URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8);
        synchronized (store) {
            return store.usersByToken.get(token);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        if (http != null) http.stop(0);
        if (events != null) events.close();
        if (prosody != null) {
            prosody.destroy();
            try {
                if (!prosody.waitFor(5, TimeUnit.SECONDS)) prosody.destroyForcibly();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
