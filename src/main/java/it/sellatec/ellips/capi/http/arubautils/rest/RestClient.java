/*
 * Sends REST calls through a UrlClient, as the RestRequest/RestResponse pair of the generic
 * HttpClient. The base class drives each call and asks this class for two things: an empty
 * response to fill, and a RequestData built from the request. Three deprecated helpers skip that
 * path and post a JSON payload straight through client.downloadUrl. Each helper treats any status
 * beginning with "OK" as success, logs failures and never throws.
 */
package it.sellatec.ellips.capi.http.arubautils.rest;

import it.sellatec.ellips.capi.http.arubautils.HttpClient;
import it.sellatec.ellips.capi.http.arubautils.RequestData;
import it.sellatec.ellips.capi.http.arubautils.URLCredentials;
import it.sellatec.ellips.capi.http.arubautils.UrlClient;
import it.sellatec.ellips.capi.http.arubautils.UrlReturn;

import java.security.KeyStore;

import org.slf4j.Logger;

public class RestClient extends HttpClient<RestClientRequest, RestResponse>
{
    /**
     * When true, the three send helpers log the outgoing payload at debug level before sending it.
     */
    boolean debug = false;

    public RestClient(UrlClient client, KeyStore store, boolean ignorecert)
    {
        super(client, store, ignorecert);
    }

    public RestClient(UrlClient client, KeyStore store, boolean ignorecert, Logger logger)
    {
        super(client, store, ignorecert,logger);
    }

    /**
     * The base class fills this fresh instance with the call's result.
     */
    @Override
    protected RestResponse buildEmptyResponse()
    {
        return new RestResponse();
    }

    /**
     * Query parameters are always copied; type and body are copied only for POST, PUT or DELETE,
     * in any letter case, so a "get" request carries parameters alone. A null body leaves the post
     * stream unset.
     */
    @Override
    protected RequestData buildRequestData(RestClientRequest request)
    {
        RequestData data = new RequestData();
        data.setParam(request.getParameters());
        String method = request.getMethod();
        if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method))
        {
            data.setType(request.getType());
            if (request.getBody() != null)
            {
                data.setPostStream(request.getBody());
            }
        }
        return data;
    }
    /**
     * Sends the string as UTF-8 and returns the reply decoded as UTF-8. It returns "" on a non-OK
     * status or on any exception, including a null value, so an empty reply and a failure look the
     * same.
     */
    @Deprecated
    public String sendJson(String url, String value, URLCredentials cred) {
        String strReturn = "";
        try {
            RequestData rdata = new RequestData();
            rdata.setPostdata(value.getBytes("UTF8"));
            rdata.setType("JSON");
            if (debug)
            {
                logger.debug(value);
            }
            UrlReturn ret = client.downloadUrl(url, rdata, cred);
            // Uses a prefix match, so any status that begins with "OK" counts as success.
            if (ret.getStatus().startsWith("OK")) {
                strReturn = new String(ret.getData(), "UTF-8");
            } else {
                logger.error(ret.getStatusMessage());
            }
        } catch (Exception ex) {
            logger.info(ex.getMessage());
        }

        return strReturn;
    }

    /**
     * Same flow as sendJson but with raw bytes; it returns null, not an empty array, on failure.
     */
    @Deprecated
    public byte[] sendJsonByte(String url, byte[] value, URLCredentials cred) {
        byte[] arrReturn = null;
        try {
            RequestData rdata = new RequestData();
            rdata.setPostdata(value);
            rdata.setType("JSON");
            if (debug)
            {
                logger.debug(new String(value,"UTF-8"));
            }
            UrlReturn ret = client.downloadUrl(url, rdata, cred);
            if (ret.getStatus().startsWith("OK")) {
                arrReturn = ret.getData();
            } else {
                logger.error(ret.getStatusMessage());
            }
        } catch (Exception ex) {
            logger.info(ex.getMessage());
        }

        return arrReturn;
    }

    /**
     * Always returns a response, with status and message copied from the transport result; an
     * exception sets status "KO" and the exception text as message.
     */
    @Deprecated
    public RestResponse sendRawJson(String url, byte[] value, URLCredentials cred) {
        RestResponse response = new RestResponse();
        try {
            RequestData rdata = new RequestData();
            rdata.setPostdata(value);
            rdata.setType("JSON");
            if (debug)
            {
                logger.debug(new String(value,"UTF-8"));
            }
            UrlReturn ret = client.downloadUrl(url, rdata, cred);
            response.setStatus(ret.getStatus());
            response.setMessage(ret.getStatusMessage());
            if (ret.getStatus().startsWith("OK")) {
                response.setResponseData(ret.getData());
            } else {
                logger.error(ret.getStatusMessage());
                // Error body is attached only when the server supplied one.
                if (ret.getErrordata()!=null)
                {
                    response.setErrorData(ret.getErrordata());
                }
            }
        } catch (Exception ex) {
            logger.info(ex.getMessage());
            response.setStatus("KO");
            response.setMessage(ex.getMessage());
        }

        return response;
    }
}
