/*
 * Stand-in for a REST server: prints each request and answers with its body, with code NNN on
 * /status/NNN. Run: java stubs/EchoServer.java [port]
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class EchoServer
{
    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String query = ex.getRequestURI().getRawQuery();
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + type + " "
                    + ex.getRequestHeaders().getFirst("Authorization") + " " + new String(body, StandardCharsets.UTF_8));
            if (body.length == 0)
            {
                body = ("{\"query\":\"" + (query == null ? "" : query) + "\"}").getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
            if (type != null)
            {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            String path = ex.getRequestURI().getPath();
            ex.sendResponseHeaders(path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.out.println("Listening on http://127.0.0.1:" + port);
    }
}
