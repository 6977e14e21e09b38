/*
 * Stand-in for the pstore server: a small local HTTP server on 127.0.0.1 and a free port, serving
 * the platform's state (PstorePlatform). GET /pstore/service/user/userInfo answers the user of an
 * access token that the sign-on stand-in issued to that client id and that has not expired; else an
 * error status with {"ret", "msg"}.
 */
package cn.com.obmenix.pstore;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class PstoreServer {
    private static HttpServer server;

    private PstoreServer() {
    }

    /** Starts the server once; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/pstore/service/user/userInfo", exchange -> handle(exchange, PstoreServer::userInfo));
            server.start();
        }
        return server.getAddress().getPort();
    }

    interface Endpoint {
        /** Answers {status, body} for a request's query. */
        Object[] answer(Uri request) throws JSONException;
    }

    private static void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        Object[] answer;
        try {
            answer = endpoint.answer(Uri.parse(exchange.getRequestURI().toString()));
        } catch (Exception e) {
            answer = new Object[]{500, "{\"msg\":\"" + e + "\"}"};
        }
        byte[] body = answer[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) answer[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object[] userInfo(Uri request) throws JSONException {
        String accessToken = request.getQueryParameter("access_token");
        if (accessToken == null || accessToken.isEmpty()) {
            return error(400, "400.1", "access_token is missing");
        }
        Object[] token = PstorePlatform.token(accessToken);
        if (token == null || (Long) token[2] < System.currentTimeMillis()) {
            return error(401, "401.2", "access_token is unknown or expired");
        }
        if (!token[0].equals(request.getQueryParameter("client_id"))) {
            return error(401, "401.1", "access_token was not issued to this client");
        }
        JSONObject user = new JSONObject((String) token[1]);
        JSONObject answer = new JSONObject();
        for (String key : new String[]{"username", "realname", "phone", "deptId", "deptName", "description"}) {
            answer.put(key, user.opt(key));
        }
        return new Object[]{200, answer};
    }

    private static Object[] error(int status, String ret, String msg) throws JSONException {
        return new Object[]{status, new JSONObject().put("ret", ret).put("msg", msg)};
    }
}
