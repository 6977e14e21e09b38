/*
 * Tests HttpUtils against a loopback com.sun.net.httpserver server that answers every path with
 * "method query body", with status 500 under /fail and 200 elsewhere. get and post are checked
 * through the Result they return, including status -1 and null content when nothing listens. The
 * raw _get and _post are checked through what they print to System.out and through the IOException
 * they throw on a refused connection or on a chunked body that breaks off.
 */
package cn.com.obmenix.pdk.utils;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** HTTP against a local server that echoes the request, or fails under /fail. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and base reads it back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Method, query and body are joined by single spaces. A missing query prints as null
            // and an empty body leaves a trailing space, so GET /ok?a=1 gives "GET a=1 ".
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // The status depends only on the path, so /fail still sends the echo, and the Result
            // keeps it as content.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so each test's port is released.
        server.stop(0);
    }

    @Test
    public void getAndPostGiveStatusAndContent() {
        HttpUtils.Result ok = HttpUtils.get(base + "/ok?a=1");
        assertTrue(ok.isOK());
        assertEquals("GET a=1 ", ok.getContent());
        HttpUtils.Result failed = HttpUtils.get(base + "/fail");
        assertEquals(500, failed.getStatusCode());
        assertEquals("GET null ", failed.getContent());
        // post form-encodes the map, turning the space in "x y" into +. The query is null because
        // the parameters travel in the body.
        assertEquals("POST null a=x+y", HttpUtils.post(base + "/ok", Collections.singletonMap("a", "x y")).getContent());
    }

    @Test
    public void anUnreachableAddressGivesStatusMinusOne() {
        // Nothing listens on loopback port 1, so the connection is refused. The Result methods
        // report this as status -1 with null content instead of throwing.
        HttpUtils.Result result = HttpUtils.get("http://127.0.0.1:1/");
        assertEquals(-1, result.getStatusCode());
        assertNull(result.getContent());
        assertEquals(-1, HttpUtils.post("http://127.0.0.1:1/", null).getStatusCode());
    }

    @Test
    public void rawGetAndPostPrintTheExchange() throws Exception {
        // System.out is swapped for a buffer and restored in finally, so a failing call cannot
        // leave the output redirected for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            HttpUtils._get(base + "/ok?b=2");
            HttpUtils._post(base + "/ok", new JSONObject().put("k", "v"));
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("==> responseBody: GET b=2 "));
        assertTrue(text.contains("==> responseBody: POST null {\"k\":\"v\"}"));
        // Unlike get, _get lets the refused connection out as an IOException.
        assertThrows(IOException.class, () -> HttpUtils._get("http://127.0.0.1:1/"));
    }

    @Test
    public void aBodyThatBreaksOffIsAnIOException() throws Exception {
        try (ServerSocket broken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = broken.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    // Reads up to the blank line that ends the headers, so the reply is written
                    // only after the whole request has arrived.
                    while (!request.readLine().isEmpty()) {
                        // the request's headers
                    }
                    // Declares a 4-byte chunk but sends only 2 bytes, and leaving the try closes
                    // the socket. Reading the body therefore hits the end of the stream early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nab".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                    // the client sees the break
                }
            }).start();
            assertThrows(IOException.class, () -> HttpUtils._get("http://127.0.0.1:" + broken.getLocalPort() + "/"));
        }
    }
}
