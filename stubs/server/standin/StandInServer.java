/*
 * Stand-in for the messenger's own backend, which can't be had. JSON-RPC over HTTP on 127.0.0.1
 * (POST <base>/msrv/{auth,chat,user,public}, also over HTTPS on another port once secureBaseUrl is asked for; dispatched on the body's method; chunked bodies; "params":""
 * accepted), with the state in Store and the methods in Rpc; XMPP handed on to Debian's prosody, which
 * it configures and starts on free ports and stops with itself (Events registers users and rooms in
 * it). auth and public are unsigned; chat and user are signed with OAuth 1, of which the stand-in reads
 * the token to find the caller (signatures are not checked). Also the multipart uploads (message with
 * attachments, avatars) and GET <base>file/<id> for the stored files. The browser's pages: GET
 * <server>saml/redirect/<loginId>/<location> sends it on to the identity provider, and the pages of
 * <server>userregister/ set a new password or forget the account.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
    private HttpsServer https;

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

    /** A group thread owned by owner with the given members, its room opened in prosody. */
    public Store.Chat addThread(Store.User owner, String subject, Store.User... members) {
        Store.Chat chat = store.createThread(owner.jid, subject);
        events.roomCreated(chat);
        synchronized (store) {
            for (Store.User member : members) chat.members.add(member.jid);
        }
        return chat;
    }

    /** A one-time login token for auth.validateLoginWithToken, as a mailed login link would carry it. */
    public String loginToken(Store.User user) {
        synchronized (store) {
            user.loginToken = Store.randomToken();
            return user.loginToken;
        }
    }

    /** An identity provider offered on the login screen; externalBrowser: its login page opens in the browser. */
    public void addIdentityProvider(String idpId, String title, boolean externalBrowser) {
        Map<String, Object> provider = new LinkedHashMap<>();
        provider.put("idpId", idpId);
        provider.put("name", idpId);
        provider.put("title", title);
        provider.put("showOnLogin", true);
        provider.put("useExternalBrowser", externalBrowser);
        synchronized (store) {
            store.identityProviders.put(idpId, provider);
        }
    }

    /**
     * The identity provider logged user in for the SAML login loginId, as it does when the user signs in
     * on its page: returns the login code it redirects the browser back to the app with. A verification
     * login (user.verifyWithIdp) is recorded for its user then.
     */
    public String idpLogin(String loginId, Store.User user) {
        synchronized (store) {
            Store.SamlLogin login = store.samlLogins.get(loginId);
            login.user = user;
            login.code = Store.randomToken();
            login.assertion = Store.randomToken();
            if (login.verified != null) login.verified.run();
            return login.code;
        }
    }

    /** Gives user a second factor set up earlier: returns the TOTP secret the user's authenticator app holds. */
    public String twoFactor(Store.User user) {
        synchronized (store) {
            user.totpSecret = Store.newTotpSecret();
            return user.totpSecret;
        }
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
                        + " \"smacks\"; \"blocklist\"; \"presence\"; \"mam\"; \"standin_archive\" }",
                "archive_expires_after = \"never\"",
                "default_archive_policy = true",
                "plugin_paths = { \"" + dir + "\" }",
                "modules_disabled = { \"s2s\"; \"tls\" }",
                "VirtualHost \"" + Store.DOMAIN + "\"",
                "Component \"" + Store.MUC_DOMAIN + "\" \"muc\"",
                "  modules_enabled = { \"standin_notice\" }",
                "  standin_server_jid = \"" + Events.SERVER_USER + "@" + Store.DOMAIN + "\"",
                "  muc_room_default_public_jids = true",
                "  muc_room_locking = false",
                "");
        Files.write(new File(dir, "mod_standin_notice.lua").toPath(), NOTICE_MODULE.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "mod_standin_archive.lua").toPath(), ARCHIVE_MODULE.getBytes(StandardCharsets.UTF_8));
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

    /**
     * A notice from a room to a user who need not be in it (the app reads "kicked" from the room's
     * address), which a client can't send: the server account wraps it for the room, and this module
     * of the MUC host sends the wrapped elements on from the room. A notice without "to" is a server
     * event: a group message from the room itself (no occupant, so the app takes the author from
     * the payload's "by") to all its occupants.
     */
    private static final String NOTICE_MODULE = String.join("\n",
            "local st = require \"util.stanza\";",
            "local jid_bare = require \"util.jid\".bare;",
            "local server = module:get_option_string(\"standin_server_jid\");",
            "module:hook(\"message/bare\", function(event)",
            "\tlocal stanza = event.stanza;",
            "\tlocal notice = stanza:get_child(\"notice\", \"" + Events.NOTICE + "\");",
            "\tif not notice or jid_bare(stanza.attr.from) ~= server then return; end",
            "\tif not notice.attr.to then",
            "\t\tlocal room = module:depends(\"muc\").get_room_from_jid(jid_bare(stanza.attr.to));",
            "\t\tif not room then return true; end",
            "\t\tlocal event = st.message({ from = room.jid; type = \"groupchat\"; id = stanza.attr.id }):tag(\"body\"):up();",
            "\t\tfor _, tag in ipairs(notice.tags) do event:add_child(tag); end",
            "\t\troom:broadcast_message(event);",
            "\t\treturn true;",
            "\tend",
            "\tlocal message = st.message({ from = stanza.attr.to; to = notice.attr.to; type = \"normal\"; id = stanza.attr.id });",
            "\tfor _, tag in ipairs(notice.tags) do message:add_child(tag); end",
            "\tmodule:send(message);",
            "\treturn true;",
            "end, 10);",
            "");

    /**
     * A like or deletion between two users has no body, which mod_mam would not archive: this module
     * of the users' host has it archived, so that the server reads it back as it reads the texts.
     */
    private static final String ARCHIVE_MODULE = String.join("\n",
            "module:hook(\"archive-should-store\", function(event)",
            "\tlocal stanza = event.stanza;",
            "\tif stanza:get_child(\"liked\", \"urn:xmpp:rensator\") or stanza:get_child(\"deleted\", \"urn:xmpp:rensator\") then return true; end",
            "end);",
            "");

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    // ---- HTTP

    private void startHttp() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(http);
        rpc.fileUrl = baseUrl() + "file/";
    }

    private void serve(HttpServer server) {
        server.createContext("/msrv/auth", exchange -> handle(exchange, rpc.auth, false));
        server.createContext("/msrv/public", exchange -> handle(exchange, rpc.pub, false));
        server.createContext("/msrv/chat", exchange -> handle(exchange, rpc.chat, true));
        server.createContext("/msrv/user", exchange -> handle(exchange, rpc.user, true));
        server.createContext("/msrv/file/", this::download);
        server.createContext("/msrv/page/", this::page);
        server.createContext("/saml/redirect/", this::samlRedirect);
        server.createContext("/userregister/", this::passwordPage);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * The same service over HTTPS on another port, as the app's multipart uploads (attachments,
     * avatars) need: a certificate for 127.0.0.1 made with the JDK's keytool, which this JVM's
     * default SSL context is made to trust (the phone trusting the server). File links then point here.
     */
    public String secureBaseUrl() throws Exception {
        if (https == null) {
            File keys = new File(dir, "standin.p12");
            char[] password = "standin".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                    "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = Files.newInputStream(keys.toPath())) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("standin", keyStore.getCertificate("standin"));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trusted);
            SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, trustManagers.getTrustManagers(), null);
            SSLContext.setDefault(clientContext);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            serve(https);
        }
        String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/msrv/";
        rpc.fileUrl = url + "file/";
        return url;
    }

    /**
     * POST <base><service> is a JSON-RPC call; POST <base>chat/<conversation>, <base>chat/setThreadAvatar
     * and <base>user/setAvatar are multipart uploads, answered in the same envelope.
     */
    private void handle(HttpExchange exchange, Map<String, Rpc.Method> methods, boolean signed) throws IOException {
        String context = exchange.getHttpContext().getPath();
        String route = exchange.getRequestURI().getPath().substring(context.length()).replaceFirst("^/", "");
        Object result = null;
        Rpc.Failure failure = null;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            if (!route.isEmpty()) {
                if (!signed) throw new Rpc.Failure(-32601, "Method not found");
                Store.User caller = caller(exchange.getRequestHeaders().getFirst("Authorization"));
                if (caller == null) throw new Rpc.Failure(-32403, "Not authorized");
                List<Rpc.Part> parts = multipart(raw, exchange.getRequestHeaders().getFirst("Content-Type"));
                for (Rpc.Part part : parts) {
                    if ("userJid".equals(part.name) && part.filename == null) caller = rpc.accountOf(caller, part.text());
                }
                synchronized (store) {
                    result = rpc.upload(caller, context.substring("/msrv/".length()) + "/" + route, parts);
                }
            } else {
                Map<String, Object> body = gson.fromJson(new String(raw, StandardCharsets.UTF_8),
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
                if (caller != null) caller = rpc.accountOf(caller, params.get("userJid"));
                synchronized (store) {
                    result = method.call(caller, params);
                }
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
            if (failure.data != null) error.put("data", failure.data);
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

    /**
     * The parts of a multipart body, read leniently: the app ends its lines with a bare "\n" and
     * writes an empty part when it sends no file.
     */
    static List<Rpc.Part> multipart(byte[] raw, String contentType) {
        List<Rpc.Part> parts = new ArrayList<>();
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) return parts;
        byte[] delimiter = ("--" + boundary.group(1).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int next = indexOf(raw, delimiter, start);
            int end = next < 0 ? raw.length : next;
            if (end > start && raw[end - 1] == '\n') end--;
            if (end > start && raw[end - 1] == '\r') end--;
            if (start < raw.length && raw[start] == '\r') start++;
            if (start < raw.length && raw[start] == '\n') start++;
            String part = new String(raw, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
            Matcher headers = HEADERS_END.matcher(part);
            if (headers.find()) {
                Rpc.Part p = new Rpc.Part();
                for (String line : part.substring(0, headers.start()).split("\r?\n")) {
                    Matcher name = PART_NAME.matcher(line);
                    if (name.find()) p.name = name.group(1);
                    Matcher file = PART_FILE.matcher(line);
                    if (file.find()) p.filename = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8);
                    if (line.toLowerCase(java.util.Locale.ROOT).startsWith("content-type:")) {
                        p.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                p.bytes = java.util.Arrays.copyOfRange(raw, start + headers.end(), Math.max(start + headers.end(), end));
                if (p.name != null) parts.add(p);
            }
            at = next;
        }
        return parts;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=([^;\\s]+)");
    private static final Pattern HEADERS_END = Pattern.compile("\r?\n\r?\n");
    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:.*?[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** GET <base>file/<id>: the stored bytes of an attachment or avatar, to a signed request of a member. */
    private void download(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/msrv/file/".length());
        Store.User caller = caller(exchange.getRequestHeaders().getFirst("Authorization"));
        Store.Attachment attachment;
        synchronized (store) {
            attachment = store.attachments.get(id);
            if (attachment != null && attachment.chat != null
                    && (caller == null || !attachment.chat.members.contains(caller.jid))) {
                attachment = null;
            }
        }
        exchange.getRequestBody().readAllBytes();
        if (attachment == null || caller == null) {
            exchange.sendResponseHeaders(caller == null ? 403 : 404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", attachment.mime);
        exchange.sendResponseHeaders(200, attachment.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(attachment.bytes);
        }
    }

    /**
     * GET <server>saml/redirect/<loginId>/<location>: the browser is sent on to the login page of the
     * SAML login loginId, given as the Base64 of its URL-encoded address.
     */
    private void samlRedirect(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/saml/redirect/".length()).split("/", 2);
        String location = null;
        synchronized (store) {
            if (parts.length == 2 && store.samlLogins.containsKey(parts[0])) {
                try {
                    location = java.net.URLDecoder.decode(new String(java.util.Base64.getDecoder().decode(parts[1]),
                            StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException notBase64) {
                    location = null;
                }
            }
        }
        exchange.getRequestBody().readAllBytes();
        if (location == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Location", location);
            exchange.sendResponseHeaders(302, -1);
        }
        exchange.close();
    }

    /**
     * <server>userregister/reset_expired_password/<code>: GET is the form for a new password, POST of
     * password=<new> sets it and sends the browser to reset_password_succes. userregister/reset_password/<loginId>
     * (the loginId of a re-entered password, auth.login with functionPreAuth forgetAccount): GET asks to
     * confirm, POST forgets the account and sends the browser on the same way.
     */
    private void passwordPage(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/userregister/".length()).split("/", 2);
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String page = null;
        if (parts[0].equals("reset_password_succes")) {
            page = "<html><body><p>Your password has been set.</p></body></html>";
        } else if (parts.length == 2) {
            synchronized (store) {
                Store.User user = null;
                for (Store.User candidate : store.usersByJid.values()) {
                    String key = parts[0].equals("reset_expired_password") ? candidate.expiredPasswordCode
                            : parts[0].equals("reset_password") ? candidate.forgetAccountLogin : null;
                    if (parts[1].equals(key)) user = candidate;
                }
                String password = form.startsWith("password=")
                        ? java.net.URLDecoder.decode(form.substring("password=".length()), StandardCharsets.UTF_8) : "";
                boolean forget = parts[0].equals("reset_password");
                if (user != null && !exchange.getRequestMethod().equals("POST")) {
                    page = "<html><body><form method=\"post\">" + (forget ? "<button type=\"submit\">Forget account</button>"
                            : "<input type=\"password\" name=\"password\"/><button type=\"submit\">Set password</button>")
                            + "</form></body></html>";
                } else if (user != null && (forget || !password.isEmpty())) {
                    if (forget) {
                        store.forget(user);
                    } else {
                        user.passwordHash = Store.sha512(password);
                        user.expiredPasswordCode = null;
                    }
                    exchange.getResponseHeaders().set("Location", "/userregister/reset_password_succes");
                    exchange.sendResponseHeaders(303, -1);
                    exchange.close();
                    return;
                }
            }
        }
        sendPage(exchange, page);
    }

    /** GET <base>page/<name>: one of the server's pages (the config's help links), to anyone. */
    private void page(HttpExchange exchange) throws IOException {
        String title;
        synchronized (store) {
            title = store.pages.get(exchange.getRequestURI().getPath().substring("/msrv/page/".length()));
        }
        exchange.getRequestBody().readAllBytes();
        sendPage(exchange, title == null ? null : "<!DOCTYPE html><html><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    /** Answers page as HTML, or 404 where there is none. */
    private static void sendPage(HttpExchange exchange, String page) throws IOException {
        if (page == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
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

    @Override
    public void close() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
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
