/*
 * Robolectric tests for QueueLinked, for currency symbol lookup, and for the way HttpUtility
 * reports a success, an HTTP error and a refused connection. The request helper blocks until one
 * of the callback's two slots has been filled, and a local HttpServer supplies the answers.
 */
package com.jalvivel.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvivel.foundation.utils.CurrencyUtils;
import com.jalvivel.foundation.utils.queen.QueueLinked;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void queueIsFirstInFirstOut() {
        QueueLinked queue = new QueueLinked();
        // An empty queue has a null front, and dequeuing from it returns null instead of throwing.
        assertNull(queue.front);
        assertNull(queue.dequeue());
        queue.enqueue("a");
        queue.enqueue("b");
        // The calls are interleaved to prove FIFO order: a and b go in, a comes out, c goes in,
        // then b and c come out.
        assertEquals("a", queue.dequeue());
        queue.enqueue("c");
        assertEquals("b", queue.dequeue());
        assertEquals("c", queue.dequeue());
        // Draining the queue sets front back to null.
        assertNull(queue.front);
    }

    @Test
    public void currencySymbolOfKnownAndUnknownCodes() {
        assertEquals("$", CurrencyUtils.getCurrencySymbol("USD"));
        // An unknown code is expected to give an empty symbol, not an exception.
        assertEquals("", CurrencyUtils.getCurrencySymbol("XYZW"));
    }

    private static String[] request(HttpMethod method, String url) {
        // Slot 0 holds the body and slot 1 the error message.
        final String[] answer = new String[2];
        Map<String, String> params = new HashMap<>();
        params.put("q", "1");
        HttpUtility.getInstance().execute(method, url, params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(Call call, Exception e) {
                // String.valueOf turns a null message into "null", so the slot is still filled and
                // the wait still ends.
                answer[1] = String.valueOf(e.getMessage());
            }
        });
        // The condition becomes true as soon as either callback has run.
        Host.await(() -> answer[0] != null || answer[1] != null);
        return answer;
    }

    @Test
    public void answersComeBackAsResponseOrError() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // /ok answers 200 and every other path answers 500.
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            // The body echoes the method and query. GET with q=1 gives "GET q=1". A POST puts q in
            // its form, not its query, so it gives "POST null".
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()).getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("GET q=1", request(HttpMethod.GET, base + "/ok")[0]);
            // The error message is "HTTP 500: POST null", which contains "500".
            assertTrue(request(HttpMethod.POST, base + "/broken")[1].contains("500"));
        } finally {
            server.stop(0);
        }

        // Binding a free port and then closing it leaves a port with no listener, so the
        // connection is refused and only onError can run.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        assertNull(request(HttpMethod.POST, "http://127.0.0.1:" + port + "/")[0]);
    }
}
