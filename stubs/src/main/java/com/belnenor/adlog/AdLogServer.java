// Replacement for the game SDK's ad-log server, for tests and the example only: an HTTP server on loopback
// that keeps its records in memory. Form fields in, {"code":…,"msg":…,"data":{…}} out.
package com.belnenor.adlog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLogServer {
    public static class Record {
        public final Map<String, String> fields;
        public final StringBuffer log = new StringBuffer();
        public volatile boolean verified = false;

        Record(Map<String, String> fields) {
            this.fields = fields;
        }
    }

    private final Map<String, Record> records = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final AtomicInteger lastId = new AtomicInteger();

    public AdLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adLog/save", ex -> {
            String id = String.valueOf(lastId.incrementAndGet());
            records.put(id, new Record(form(ex)));
            answer(ex, 0, "ok", "{\"id\":\"" + id + "\"}");
        });
        server.createContext("/adLog/updateEcpmLog", ex -> {
            Map<String, String> form = form(ex);
            Record record = records.get(form.getOrDefault("ecpmId", ""));
            if (record != null) {
                record.log.append(form.getOrDefault("log", ""));
            }
            answerFor(ex, record);
        });
        server.createContext("/adLog/verify", ex -> {
            Record record = records.get(form(ex).getOrDefault("ecpmId", ""));
            if (record != null) {
                record.verified = true;
            }
            answerFor(ex, record);
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Record getRecord(String id) {
        return records.get(id);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answerFor(HttpExchange ex, Record record) throws IOException {
        answer(ex, record == null ? 1 : 0, record == null ? "unknown ecpmId" : "ok", "{}");
    }

    private static void answer(HttpExchange ex, int code, String msg, String data) throws IOException {
        byte[] body = ("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
