/*
 * Exercises the clients against in-process com.sun HttpServer instances whose handler records the
 * last request in static fields and echoes its body. The path after the slash names the status to
 * answer with, so url + "404" yields a 404 carrying the echoed body. Each test sends a request and
 * then compares the recorded fields.
 */
package it.sellatec.ellips.capi.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import it.sellatec.ellips.capi.http.arubautils.URLCredentials;
import it.sellatec.ellips.capi.http.arubautils.UrlClient;
import it.sellatec.ellips.capi.http.arubautils.rest.RestClient;
import it.sellatec.ellips.capi.http.arubautils.rest.RestClientRequest;
import it.sellatec.ellips.capi.http.arubautils.rest.RestResponse;
import it.sellatec.ellips.capi.http.util.CacheOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zalmeno.rest.BodyRequest;
import zalmeno.rest.RestException;

/**
 * REST calls against a server that records each request and echoes its body, with code /NNN.
 */
class RestCallsTest
{
    static UrlClient urls = new UrlClient();
    /**
     * Overwritten by every request, so each value describes only the latest one.
     */
    static String url, method, query, type, auth, body;

    @BeforeAll
    static void start() throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", RestCallsTest::answer);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static void answer(HttpExchange ex) throws IOException
    {
        method = ex.getRequestMethod();
        query = ex.getRequestURI().getRawQuery();
        type = ex.getRequestHeaders().getFirst("Content-Type");
        auth = ex.getRequestHeaders().getFirst("Authorization");
        byte[] in = ex.getRequestBody().readAllBytes();
        body = new String(in, UTF_8);
        String path = ex.getRequestURI().getPath().substring(1);
        // An empty path answers 200, and a numeric path such as 404 answers that code; for an
        // empty body, a length of 0 makes HttpServer use chunked encoding.
        ex.sendResponseHeaders(path.isEmpty() ? 200 : Integer.parseInt(path), in.length);
        ex.getResponseBody().write(in);
        ex.close();
    }

    static RestClientRequest request(String url, String method, String type, String body)
    {
        RestClientRequest request = new RestClientRequest();
        request.setUrl(url);
        request.setMethod(method);
        request.setType(type);
        request.setBody(new ByteArrayInputStream(body.getBytes(UTF_8)));
        return request;
    }

    @Test
    void restClientSendsGetPutAndReportsErrors()
    {
        RestClient client = new RestClient(urls, null, false);
        RestClientRequest get = request(url, "GET", "JSON", "ignored");
        // The TreeMap fixes the order a then b, so the expected query string is deterministic,
        // which Map.of alone would not guarantee.
        get.setParameters(new TreeMap<>(Map.of("a", "1", "b", "x y")));
        assertEquals("OK", client.send(get).getStatus());
        // The trailing empty body shows that the GET went out without its "ignored" body.
        assertEquals("GET a=1&b=x+y ", method + " " + query + " " + body);

        RestResponse put = client.send(request(url, "put", "JSON", "{}"));
        // Lower-case "put" reaches the server as PUT, and type JSON arrives as application/json.
        assertEquals("PUT application/json {}", method + " " + type + " " + body);
        assertEquals("OK {}", put.getStatus() + " " + new String(put.getResponseData(), UTF_8));

        RestResponse missing = client.send(request(url + "404", "POST", "text/plain", "gone"));
        // The handler turned /404 into a 404 reply with the echoed body, which comes back as error
        // data with status KO.
        assertEquals("KO gone", missing.getStatus() + " " + new String(missing.getErrorData(), UTF_8));
    }

    @Test
    void restClientTrustsKeyStoreOrAnyCertificate(@TempDir Path dir) throws Exception
    {
        String file = dir.resolve("server.p12").toString();
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-keystore", file, "-storepass", "secret")
                .inheritIO().start().waitFor());
        char[] secret = "secret".toCharArray();
        KeyStore store = KeyStore.getInstance(new java.io.File(file), secret);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("PKIX");
        keys.init(store, secret);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", RestCallsTest::answer);
        https.start();
        RestClientRequest request = request("https://127.0.0.1:" + https.getAddress().getPort() + "/", "GET", null, "");
        // Three outcomes follow: trusting the store succeeds, ignorecert succeeds, and the JDK
        // default trust rejects the self-signed certificate, which UrlClient reports as KO.
        assertEquals("OK", new RestClient(urls, store, false).send(request).getStatus());
        assertEquals("OK", new RestClient(urls, null, true).send(request).getStatus());
        assertEquals("KO", new RestClient(urls, null, false).send(request).getStatus());
        https.stop(0);
    }

    @Test
    void deprecatedCallsPostJson()
    {
        RestClient client = new RestClient(urls, null, false);
        // The echoed body comes back as the returned string, and the recorded request shows that
        // these calls POST with application/json.
        assertEquals("[1]", client.sendJson(url, "[1]", null));
        assertEquals("POST application/json", method + " " + type);
        assertEquals("", client.sendJson(url, null, null));
        assertEquals("[2]", new String(client.sendJsonByte(url, "[2]".getBytes(UTF_8), null), UTF_8));
        RestResponse failed = client.sendRawJson(url + "500", "bad".getBytes(UTF_8), null);
        // A 500 from the handler comes back as status KO, with the posted bytes as error data.
        assertEquals("KO bad", failed.getStatus() + " " + new String(failed.getErrorData(), UTF_8));
    }

    public static class Item
    {
        /**
         * note stays null, and the expected body {"name":"x"} lacks it, so null fields are left
         * out of the JSON.
         */
        public String name = "x";
        public String note;
    }

    @Test
    void bodyRequestPostsAndMapsTheReply() throws Exception
    {
        Map<?, ?> reply = new BodyRequest(urls, url, null).body(new Item(), "application/json")
                .auth(new URLCredentials("user", "pass")).asObject(Map.class);
        // dXNlcjpwYXNz is the Base64 of user:pass, matching the Basic header that UrlClient
        // builds.
        assertEquals("POST application/json {\"name\":\"x\"} Basic dXNlcjpwYXNz", method + " " + type + " " + body + " " + auth);
        assertEquals(Map.of("name", "x"), reply);

        new BodyRequest(urls, url, null).body("{}".getBytes(UTF_8)).asObject(Map.class);
        // A byte body given without a type arrives under BodyRequest's default Content-Type,
        // compared here letter for letter.
        assertEquals("octect/stream", type);

        RestException error = assertThrows(RestException.class,
                () -> new BodyRequest(urls, url + "404", null).body("lost".getBytes(UTF_8)).asObject(Map.class));
        assertEquals("KO 404 lost", error.getStatus() + " " + error.getStatusCode() + " " + new String(error.getErrorData(), UTF_8));
    }

    @Test
    void cacheOutputStreamReadsBackPastItsSize() throws IOException
    {
        CacheOutputStream os = new CacheOutputStream(4);
        os.write("abc".getBytes(UTF_8));
        // With size 4, "abc" stays in memory; "defgh" makes 3+5=8 exceed 4, so both parts move to
        // the temporary file and are read back whole.
        os.write("defgh".getBytes(UTF_8));
        assertEquals("abcdefgh", new String(os.getCache().readAllBytes(), UTF_8));
        os.close();
    }
}
