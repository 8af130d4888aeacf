/*
 * Runs each client style against a REST server at args[0] or EchoServer's default address. It
 * makes a BodyRequest POST with JSON and Basic auth, a RestClient GET with query parameters, and a
 * PUT reusing the same request. It then calls the sendJson shortcut and a BodyRequest whose 404
 * reply surfaces as a RestException.
 */
package example;

import static java.nio.charset.StandardCharsets.UTF_8;

import it.sellatec.ellips.capi.http.arubautils.URLCredentials;
import it.sellatec.ellips.capi.http.arubautils.UrlClient;
import it.sellatec.ellips.capi.http.arubautils.rest.RestClient;
import it.sellatec.ellips.capi.http.arubautils.rest.RestClientRequest;
import it.sellatec.ellips.capi.http.arubautils.rest.RestResponse;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zalmeno.rest.BodyRequest;
import zalmeno.rest.RestException;

/**
 * Uses the library against a REST server, by default stubs/EchoServer.java.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        String url = args.length > 0 ? args[0] : "http://127.0.0.1:8089";
        Logger logger = LoggerFactory.getLogger(Example.class);
        System.out.println("BodyRequest: " + new BodyRequest(new UrlClient(), url + "/items", logger)
                .body(Map.of("name", "pen"), "application/json").auth(new URLCredentials("user", "secret")).asObject(Map.class));

        // No KeyStore and ignorecert false keep the JDK default trust for HTTPS URLs.
        RestClient client = new RestClient(new UrlClient(), null, false, logger);
        RestClientRequest request = new RestClientRequest();
        request.setUrl(url + "/items");
        request.setMethod("GET");
        request.setParameters(Map.of("name", "pen", "page", "1"));
        RestResponse response = client.send(request);
        // No body is set yet, so EchoServer replies with a JSON object holding the raw query
        // string.
        System.out.println("GET: " + response.getStatus() + " " + new String(response.getResponseData(), UTF_8));
        request.setMethod("PUT");
        request.setType("JSON");
        // RestCallsTest shows that type "JSON" reaches the server as Content-Type
        // application/json.
        request.setBody(new ByteArrayInputStream("{\"name\":\"ink\"}".getBytes(UTF_8)));
        response = client.send(request);
        System.out.println("PUT: " + response.getStatus() + " " + new String(response.getResponseData(), UTF_8));

        System.out.println("sendJson: " + client.sendJson(url + "/items", "{\"name\":\"pad\"}", null));
        try
        {
            // EchoServer answers /status/404 with code 404 and the echoed body, which BodyRequest
            // reports by throwing a RestException that carries that body as error data.
            new BodyRequest(new UrlClient(), url + "/status/404", logger).body("missing".getBytes(UTF_8)).asObject(Map.class);
        }
        catch (RestException ex)
        {
            System.out.println("RestException: " + ex.getStatusCode() + " " + new String(ex.getErrorData(), UTF_8));
        }
    }
}
