/*
 * Stand-in for the pstore server: a small local HTTP server on 127.0.0.1 and a free port, serving
 * the platform's state (PstorePlatform). GET /pstore/service/user/userInfo answers the user of an
 * access token that the sign-on stand-in issued to that client id and that has not expired (the
 * names that User reads, and description; never the password); else an error status with {"ret",
 * "msg"}. It also replaces the Gaode web services, each doing the real
 * work on the data that the run gave the platform: /gaode/convert (WGS-84 to GCJ-02, computed),
 * /gaode/regeo (the nearest of the run's places) and /gaode/cell (a cell looked up in the run's table).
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

import org.json.JSONArray;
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
            server.createContext("/gaode/convert", exchange -> handle(exchange, PstoreServer::convert));
            server.createContext("/gaode/regeo", exchange -> handle(exchange, PstoreServer::regeo));
            server.createContext("/gaode/cell", exchange -> handle(exchange, PstoreServer::cell));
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
            answer = new Object[]{500, "{\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}"};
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
        for (String key : new String[]{"id", "username", "realname", "idcard", "sexuality", "phone", "email", "avatarUrl",
                "company", "deptId", "deptName", "position", "extras", "roles", "privileges", "category", "jzType", "description"}) {
            answer.put(key, user.opt(key));
        }
        return new Object[]{200, answer};
    }

    private static Object[] error(int status, String ret, String msg) throws JSONException {
        return new Object[]{status, new JSONObject().put("ret", ret).put("msg", msg)};
    }

    /** locations=lng,lat;lng,lat... converted from WGS-84 to GCJ-02; a malformed list: status "1". */
    private static Object[] convert(Uri request) throws JSONException {
        JSONArray result = new JSONArray();
        try {
            for (String point : request.getQueryParameter("locations").split(";")) {
                String[] lngLat = point.split(",");
                double[] gcj = wgs84ToGcj02(Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1]));
                result.put(new JSONObject().put("x", String.valueOf(gcj[0])).put("y", String.valueOf(gcj[1])));
            }
        } catch (RuntimeException e) {
            return new Object[]{200, new JSONObject().put("status", "1").put("message", "malformed locations")};
        }
        return new Object[]{200, new JSONObject().put("status", "0").put("result", result)};
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** The published WGS-84 to GCJ-02 transformation; points outside China stay as they are. */
    static double[] wgs84ToGcj02(double lng, double lat) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lng, lat};
        }
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    /** location=lng,lat: the nearest of the run's places. */
    private static Object[] regeo(Uri request) throws JSONException {
        String[] lngLat = request.getQueryParameter("location").split(",");
        double lng = Double.parseDouble(lngLat[0]), lat = Double.parseDouble(lngLat[1]);
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < PstorePlatform.places.length(); i++) {
            JSONObject place = PstorePlatform.places.getJSONObject(i);
            JSONObject at = place.getJSONObject("location");
            double distance = Math.hypot(at.getDouble("lng") - lng, at.getDouble("lat") - lat);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        JSONArray result = new JSONArray();
        if (nearest != null) {
            result.put(nearest);
        }
        return new Object[]{200, new JSONObject().put("status", nearest == null ? "1" : "0")
                .put("total", String.valueOf(result.length())).put("result", result)};
    }

    /** cdma=0 (GSM, bts "mcc,mnc,lac,cid,dbm") or 1 (CDMA, bts "sid,nid,bid,,,dbm"): the cell in the run's table. */
    private static Object[] cell(Uri request) throws JSONException {
        String[] bts = request.getQueryParameter("bts").split(",", -1);
        int fields = "1".equals(request.getQueryParameter("cdma")) ? 3 : 4;
        String key = String.join(",", java.util.Arrays.copyOf(bts, Math.min(fields, bts.length)));
        JSONObject cell = PstorePlatform.cells.optJSONObject(key);
        if (cell == null) {
            return new Object[]{200, new JSONObject().put("status", "0").put("info", "CELL_NOT_FOUND").put("infocode", "20000")};
        }
        return new Object[]{200, new JSONObject().put("status", "1").put("info", "OK").put("infocode", "10000").put("result", cell)};
    }
}
