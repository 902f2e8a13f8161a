// Stand-in for the game's servers: http game.example:81 (splash images, crash reports), https game.example:443
// (buoy key) and https gameservice.example:443 (game box info and file), in-process with com.sun.net.httpserver.
package com.vellalia.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final List<String> crashReports = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(GameServer.class.getResourceAsStream("/server.p12"), PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            // daemon threads, so a JVM can exit
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "GameServer");
                    t.setDaemon(true);
                    return t;
                }
            });
            http = HttpServer.create(new InetSocketAddress(81), 0);
            https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        GameServer.handle(exchange);
                    }
                });
                server.setExecutor(executor);
            }
            // started on a daemon thread: the servers' dispatcher threads take its daemon flag
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    http.start();
                    https.start();
                }
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        https.stop(0);
        executor.shutdown();
        http = null;
        https = null;
    }

    /** Gunzipped bodies of the crash reports posted so far. */
    public static List<String> getCrashReports() {
        return crashReports;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/gm/callback/hw//getBuoyPrivate") && exchange instanceof HttpsExchange) {
            body = new String(read("/keys/buoy_private.txt"), "UTF-8").trim().getBytes("UTF-8");
        } else if (path.startsWith("/www/")) {
            body = read(path);
        } else if (path.equals("/crash")) {
            crashReports.add(new String(readAll(new GZIPInputStream(exchange.getRequestBody())), "UTF-8"));
            body = new byte[0];
        } else if (path.equals("/gameserver/sslapi/thirdApi")) {
            String form = new String(readAll(new GZIPInputStream(exchange.getRequestBody())), "UTF-8");
            if (form.startsWith("method=client.gs.getGameBox&")) {
                body = gameBox().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The game box answer, computed from the served file. */
    private static String gameBox() throws IOException {
        byte[] apk = read("/www/gamebox.apk");
        String hash = sha256(apk);
        return "{\"rtnCode\":0,\"downurl\":\"https://gameservice.example/www/gamebox.apk\",\"size\":" + apk.length
                + ",\"hash\":\"" + hash + "\",\"package\":\"com.huawei.gamebox\"}";
    }

    /** Lower-case hex SHA-256, as the game box answer and the splash data give it. */
    public static String sha256(byte[] data) throws IOException {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** A class path resource (a served file, a key, the data file), null when missing. */
    public static byte[] read(String name) throws IOException {
        InputStream in = GameServer.class.getResourceAsStream(name);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
