/*
 * Fields are package-private so that UrlClient reads them directly; callers fill them through the
 * setters.
 */
package it.sellatec.ellips.capi.http.arubautils;

import java.io.InputStream;
import java.util.Map;

/**
 * What UrlClient sends: query parameters, method, and a body with its type.
 */
public class RequestData
{
    Map<String, String> param;
    String method;
    String type;
    /**
     * Wins over type; type "JSON" becomes application/json, and any other type is sent as given.
     */
    String contentType;
    /**
     * Takes precedence over postdata; with neither set, no body and no Content-Type are sent.
     */
    InputStream postStream;
    byte[] postdata;

    public void setParam(Map<String, String> param)
    {
        this.param = param;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setPostStream(InputStream postStream)
    {
        this.postStream = postStream;
    }

    public void setPostdata(byte[] postdata)
    {
        this.postdata = postdata;
    }
}
