package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melmero.advance.http.TripleDesSoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the app's servers: the eight *Apis REST services (answers wrapped as BaseEntity reads
 * them: {"status":"1","message":..,"data":..}), the proxy list web.json, the quote WebSocket
 * (tickdata / kline) and a plain picture for each image path (img/...) its answers name. Nothing of the real services can be had, so this serves every request from a
 * small in-memory state ({@link State}) and moving prices ({@link Market}).
 *
 * <p>Entry point: {@code Backend.start()} (idempotent) starts a MockWebServer on 127.0.0.1 acting as
 * an HTTPS tunnel proxy, mints a certificate for the host each CONNECT names, signed by its own CA,
 * and sets the JVM settings that send the app's HTTPS and wss:// traffic through it (call it before the app
 * builds its OkHttp clients):
 * {@code https.proxyHost/https.proxyPort} and {@code javax.net.ssl.trustStore} (a PKCS12 file with
 * that CA). Requests are routed on their path; the Host header serves only as an opaque key (the live
 * and the simulated trading services share paths). SMS codes are written to the log
 * ({@code java.util.logging}, logger "backend") and kept for {@link #lastCode}. 3DES parameters are
 * decrypted with the key material of TripleDesSoUtil, as TripleDesUtil.encryptMode made them.
 */
public final class Backend {

    static final Logger LOG = Logger.getLogger("backend");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static Backend instance;

    public final State state = new State();
    public final Market market = state.market;
    final MockWebServer server = new MockWebServer();
    private final HeldCertificate ca;
    private final Map<String, HeldCertificate> certs = new ConcurrentHashMap<>();
    private final ThreadLocal<String> tunnelHost = new ThreadLocal<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-quotes");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, BiFunction<Req, String, Object>> prefixes = new HashMap<>();

    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return instance;
    }

    private Backend() throws Exception {
        ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("backend stand-in CA").build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend-ca", ca.certificate());
        File file = File.createTempFile("backend-ca", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(new KeyManager[]{new TunnelKeyManager()}, null, null);
        server.useHttps(tls.getSocketFactory(), true);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        Routes.register(this);
        Services.register(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"CONNECT".equals(request.getMethod())) return Backend.this.dispatch(request);
                tunnelHost.set(request.getRequestLine().split(" ")[1].replaceFirst(":\\d+$", ""));
                return peek();
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        LOG.info("backend stand-in: HTTPS proxy on 127.0.0.1:" + server.getPort());
    }

    public int port() {
        return server.getPort();
    }

    /** The verification code last sent to a phone number or e-mail address (as the log shows it), or null. */
    public synchronized String lastCode(String account) {
        return state.smsCodes.get(account);
    }

    /** The invite code of the user registered with this phone number, or null. */
    public synchronized String inviteCode(String phone) {
        State.User u = state.users.get(phone);
        return u == null ? null : u.inviteCode;
    }

    /** Opens a customer account for this phone number (area code 86) unless it exists, as one signed up earlier. */
    public synchronized void account(String phone) {
        if (!state.users.containsKey(phone)) state.register(phone, "86");
    }

    /** The back office passes the real-name review of that user (phone or e-mail): status 3, verified; a proof of address given passes too. */
    public synchronized void approveKyc(String account) {
        State.User u = state.users.get(account);
        u.kyc = 3;
        u.addressPassed = u.kycInfo.containsKey("addressPicPath");
    }

    /** The back office opens an MT4 or MT5 (platform 4 or 5) trading account for that user (phone or e-mail); returns its login. */
    public synchronized String openMtAccount(String account, int platform) {
        State.User u = state.users.get(account);
        return u.mtLogins.computeIfAbsent(platform, p -> String.valueOf(p * 10_000_000 + u.id));
    }

    /** Coins sent on chain to a deposit address that the app showed (Deposit/blockchain) arrive: a pending on-chain deposit of its user. */
    public synchronized void chainTransfer(String address, double amount) {
        for (State.User u : state.users.values()) {
            if (Services.chainAddress(u).equals(address)) {
                Services.flow(state, u.live, 1, 4, amount, 0, address);
                return;
            }
        }
        throw new IllegalArgumentException("no deposit address " + address);
    }

    /** The back office confirms the user's pending wire-transfer and on-chain deposits: each raises the balance. */
    public synchronized void confirmDeposits(String account) {
        State.User u = state.users.get(account);
        for (Map<String, Object> f : u.live.flows) {
            if (Integer.valueOf(1).equals(f.get("type")) && Integer.valueOf(0).equals(f.get("status")) && !f.containsKey("orderId")) Services.confirm(state, u, f);
        }
    }

    /** The back office asks that user for a photo holding the ID card: status 14, or 15 when the one given was not right. */
    public synchronized void askHoldPhoto(String account) {
        State.User u = state.users.get(account);
        u.kyc = u.kycInfo.containsKey("holdPic") ? 15 : 14;
    }

    void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    /** A path that ends with an id ({@code prefix + id}). */
    void routePrefix(String prefix, BiFunction<Req, String, Object> handler) {
        prefixes.put(prefix, handler);
    }

    /** A failed answer: BaseEntity status other than "1" with a message. */
    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path (after /v2/api/), host key and all parameters (query, form, decrypted param/body). */
    static final class Req {
        String path, host, method;
        final Map<String, String> p = new LinkedHashMap<>();
        State.User user;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        String get(String key, String def) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        double num(String key, double def) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int integer(String key, int def) {
            return (int) num(key, def);
        }

        /** A credential field the app sends Base64-encoded (MyBase64). */
        String b64(String key) {
            String v = get(key);
            try {
                return new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return v;
            }
        }

        /** The day (yyyyMMdd) of a date filter, under any of the names the screens use; "" when none. */
        String day(String... keys) {
            for (String k : keys) {
                String digits = get(k).replaceAll("\\D", "");
                if (digits.length() >= 8) return digits.substring(0, 8);
            }
            return "";
        }

        /** Whether a record time (yyyy-MM-dd ...) lies in the request's date filter. */
        boolean inRange(String time) {
            String d = time.replaceAll("\\D", "");
            d = d.substring(0, Math.min(8, d.length()));
            String from = day("startTime", "startdate", "startDate", "searchStartTime", "beginTime");
            String to = day("endTime", "enddate", "endDate", "searchEndTime");
            return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
        }

        State.User user() {
            if (user == null) throw new Fail("0", "Please log in first");
            return user;
        }
    }

    private synchronized MockResponse dispatch(RecordedRequest r) {
        String target = r.getPath() == null ? "/" : r.getPath();
        HttpUrl url = HttpUrl.get("http://h" + target);
        String path = url.encodedPath().replaceFirst("^/(v2/api/)?", "");
        if (r.getHeader("Upgrade") != null) return webSocket(path, url);
        if (path.startsWith("img/")) return image(path, state.pictures.get(path));
        if (path.endsWith(".apk")) return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new okio.Buffer().writeUtf8("PK apk " + path));
        Req q = new Req();
        q.path = path;
        q.method = r.getMethod();
        q.host = String.valueOf(r.getHeader("Host")).replaceFirst(":\\d+$", "");
        for (String n : url.queryParameterNames()) q.p.put(n, url.queryParameter(n));
        String body = r.getBody().readUtf8();
        String type = String.valueOf(r.getHeader("Content-Type"));
        Function<Req, Object> handler = routes.get(path);
        for (Map.Entry<String, BiFunction<Req, String, Object>> e : prefixes.entrySet()) {
            if (handler == null && path.startsWith(e.getKey())) handler = x -> e.getValue().apply(x, path.substring(e.getKey().length()));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            if (type.startsWith("multipart/")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), q.p);
            else if (type.startsWith("application/json")) json(body, q.p);
            else if (!body.isEmpty()) params(body, q.p, true);
            if (q.p.containsKey("param")) params(decrypt(q.p.remove("param")), q.p, false);
            q.user = state.byToken(firstOf(q.p.get("userToken"), q.p.get("usertoken"), r.getHeader("userToken")));
            if (q.user != null) state.checkAlerts(q.user);
            if (handler == null) throw new Fail("404", "No such service: " + path);
            market.move();
            Object data = handler.apply(q);
            if (data instanceof MockResponse) return (MockResponse) data;   // a web page or redirect of a pay provider
            answer.put("status", "1");
            answer.put("message", "success");
            answer.put("data", data);
        } catch (Fail f) {
            answer.put("status", f.status);
            answer.put("message", f.getMessage());
            answer.put("data", null);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(answer));
    }

    /** The picture a user uploaded to that path, or a plain picture for every other image the answers name (guide, launch screen, banners, pop-ups): one colour per name. */
    private static MockResponse image(String path, byte[] upload) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 + (path.hashCode() & 0x3F3F3F);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        okio.Buffer png = new okio.Buffer();
        try {
            java.awt.image.BufferedImage given = upload == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(upload));
            javax.imageio.ImageIO.write(given != null ? given : img, "png", png.outputStream());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private static String firstOf(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    /**
     * A form body, or a body that is all 3DES cipher text (sent as a raw x-www-form-urlencoded body). The
     * decrypted text (ApiManager.urlParameters) leaves values as they are, so a '+' in it stays a '+'.
     */
    private static void params(String body, Map<String, String> into, boolean plusIsSpace) {
        String trimmed = body.trim();
        if (trimmed.matches("[A-Za-z0-9+/\\r\\n]+={0,2}") && trimmed.length() % 4 == 0 && trimmed.length() >= 12) {
            try {
                params(decrypt(trimmed), into, false);
                return;
            } catch (Fail notCipherText) {
                // an ordinary form body that happens to look like Base64
            }
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(plusIsSpace ? v : v.replace("+", "%2B"), "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** The fields of a JSON object body; values that are not text (lists of uploads) stay JSON. */
    private static void json(String body, Map<String, String> into) {
        Map<?, ?> map = GSON.fromJson(body, Map.class);
        if (map != null) map.forEach((k, v) -> into.put(String.valueOf(k), v instanceof String ? (String) v : GSON.toJson(v)));
    }

    /** The text parts of a multipart/form-data body. */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int gap = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (gap < 0 || !name.find() || name.start() > gap) continue;
            into.put(name.group(1), part.substring(gap + 4).replaceFirst("\r\n$", ""));
        }
    }

    /** Decrypts what TripleDesUtil.encryptMode made: Base64 of DESede/CBC/PKCS5Padding with the TripleDesSoUtil key and IV. */
    static String decrypt(String cipherText) {
        try {
            TripleDesSoUtil k = new TripleDesSoUtil();
            Cipher c = Cipher.getInstance(k.getDesTransformationKey());
            c.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(k.getDesKey().getBytes(StandardCharsets.UTF_8), 24), k.getDesAlgorithmKey()),
                    new IvParameterSpec(Arrays.copyOf(k.getDesKeyIv().getBytes(StandardCharsets.UTF_8), 8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("0", "Parameters could not be decrypted");
        }
    }

    /** tickdata?symbol=A,B, and kline?symbol=A&interval=1m&priceType=3: a frame per symbol every 500 ms while open. */
    private MockResponse webSocket(String path, HttpUrl url) {
        String symbols = String.valueOf(url.queryParameter("symbol"));
        String interval = url.queryParameter("interval");
        boolean kline = path.endsWith("kline");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            ScheduledFuture<?> task;
            final AtomicInteger frames = new AtomicInteger();

            @Override
            public void onOpen(WebSocket ws, Response response) {
                task = timer.scheduleAtFixedRate(() -> {
                    if (frames.incrementAndGet() > 100_000) {
                        ws.close(1000, "enough");
                        return;
                    }
                    market.move();
                    for (String s : symbols.split(",")) {
                        Market.Sym sym = market.get(s);
                        if (sym == null) continue;
                        ws.send(GSON.toJson(kline ? market.kline(sym, interval, frames.get()) : market.tick(sym)));
                    }
                }, 0, 500, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                stop();
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                stop();
            }

            private void stop() {
                if (task != null) task.cancel(false);
            }
        });
    }

    /**
     * Serves a certificate for the host of the connection's CONNECT request, minted on first use. The
     * handshake runs on the thread that read the CONNECT, right after it.
     */
    private final class TunnelKeyManager extends X509ExtendedKeyManager {
        private String alias(String keyType) {
            if (!"EC".equals(keyType)) return null;
            String host = tunnelHost.get() == null ? "localhost" : tunnelHost.get();
            certs.computeIfAbsent(host, h -> new HeldCertificate.Builder().commonName(h)
                    .addSubjectAlternativeName(h).signedBy(ca).build());
            return host;
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return alias(keyType);
        }

        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            return alias(keyType);
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            HeldCertificate c = certs.get(alias);
            return c == null ? null : new X509Certificate[]{c.certificate(), ca.certificate()};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            HeldCertificate c = certs.get(alias);
            return c == null ? null : c.keyPair().getPrivate();
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }
    }
}
