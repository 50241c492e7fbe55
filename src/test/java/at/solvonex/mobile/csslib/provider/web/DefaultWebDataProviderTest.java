/*
 * Sends DefaultWebDataProvider GET requests to a local HttpServer on a free loopback port, with
 * one path per case. The cases are a 500 with a text body, a 200 with truncated JSON, a 200 whose
 * JSON has an extra field, and a 201. The test pins how each becomes a Response: code -4 with the
 * body as message for the error status, -5 for JSON that cannot be parsed, and 0 with the parsed
 * Wetter for both 2xx statuses.
 */
package at.solvonex.mobile.csslib.provider.web;

import static org.junit.Assert.assertEquals;

import at.solvonex.mobile.csslib.provider.dataobjects.JSONRequest;
import at.solvonex.mobile.csslib.provider.dataobjects.Request;
import at.solvonex.mobile.csslib.provider.dataobjects.Response;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DefaultWebDataProviderTest {
    private HttpServer server;

    /** A reply of the weather service; the mapper must skip the fields it does not know. */
    public static class Wetter {
        public int temperatur;
    }

    /**
     * Registers a fixed reply. The length given to sendResponseHeaders is the UTF-8 byte count,
     * not the string length, so the client reads exactly the body. close() ends the exchange.
     */
    private void serve(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which get() reads back through getAddress().
        // A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("/fehler", 500, "Serverfehler");
        serve("/kaputt", 200, "{\"temperatur\": ");
        serve("/gut", 200, "{\"temperatur\": 21, \"neu\": true}");
        serve("/angelegt", 201, "{\"temperatur\": 3}");
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once without waiting for open exchanges, so each test gets its own server.
        server.stop(0);
    }

    private Response<Wetter> get(String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return new DefaultWebDataProvider().performRequest(new JSONRequest<Wetter>(
                url, Request.HttpMethod.GET, new TypeReference<Wetter>() {}));
    }

    @Test
    public void reportsHttpErrorsAndUnparsableJsonByCodeAndSkipsUnknownFields() {
        Response<Wetter> error = get("/fehler");
        assertEquals(-4, error.getResultCode());
        assertEquals("Serverfehler", error.getResultMessage().trim());

        assertEquals(-5, get("/kaputt").getResultCode());

        Response<Wetter> ok = get("/gut");
        assertEquals(0, ok.getResultCode());
        assertEquals(21, ok.getResponseData().temperatur);

        Response<Wetter> created = get("/angelegt");
        assertEquals(0, created.getResultCode());
        assertEquals(3, created.getResponseData().temperatur);
    }
}
