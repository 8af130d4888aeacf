/*
 * Mutable holder for one call through HttpClient.send, which reads the URL and method itself and
 * hands the rest to the subclass's buildRequestData.
 */
package it.sellatec.ellips.capi.http.arubautils;

import java.io.InputStream;
import java.util.Map;

/**
 * A request for HttpClient: URL, method, query parameters, body type and body.
 */
public class HttpRequest
{
    private String url;
    private String method;
    /**
     * RestCallsTest shows a TreeMap of a=1 and b="x y" arriving as the query a=1&b=x+y, in the
     * map's iteration order.
     */
    private Map<String, String> parameters;
    private String type;
    private InputStream body;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getMethod()
    {
        return method;
    }

    /**
     * Case does not matter: UrlClient uppercases it, so "put" goes out as PUT.
     */
    public void setMethod(String method)
    {
        this.method = method;
    }

    public Map<String, String> getParameters()
    {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters)
    {
        this.parameters = parameters;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public InputStream getBody()
    {
        return body;
    }

    public void setBody(InputStream body)
    {
        this.body = body;
    }
}
