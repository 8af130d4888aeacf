/*
 * Sends a request through UrlClient, captures the reply in an in-memory cache stream and turns it
 * into an object with Jackson. asObject calls requestToStream, which swaps in a new cache stream
 * and hands it to downloadHttpUrl. On an exact "OK" status it returns the cached content as an
 * InputStream. The cache stream is instance state, so overlapping calls on one instance share it,
 * and finalize closes whichever stream is current.
 */
package zalmeno.rest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.sellatec.ellips.capi.http.arubautils.RequestData;
import it.sellatec.ellips.capi.http.arubautils.URLCredentials;
import it.sellatec.ellips.capi.http.arubautils.UrlClient;
import it.sellatec.ellips.capi.http.arubautils.UrlReturn;
import it.sellatec.ellips.capi.http.util.CacheOutputStream;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;

public abstract class RestRequest {

    private UrlClient client;
    private String method;
    private String url;
    protected InputStream body_content = null;
    protected String contentType = null;
    protected Logger logger = null;
    private CacheOutputStream os=null;
    protected URLCredentials cred = null;

    RestRequest(UrlClient client,String url,String method,Logger logger) {
        this.client=client;
        this.url=url;
        this.method=method;
        this.logger = logger;
        try {
            // If creation fails the error is only logged and os stays null; requestToStream then
            // skips the swap and passes null as the output stream.
            os = new CacheOutputStream(2000000);
        } catch (IOException ex) {
            logger.error(ex.getMessage(),ex);
        }

    }
    public String asDocument() { return null;};
    public String asJson() { return null;};
    /**
     * Only POST builds RequestData; any other method sends data as null. The type is always "JSON"
     * whatever contentType holds.
     */
    private InputStream requestToStream() throws RestException
    {
        RequestData data=null;

        if (method.equals("POST"))
        {
            data = new RequestData();
            data.setPostStream(this.body_content);
            data.setContentType(this.contentType);
            data.setType("JSON");



        }

        // a fresh cache stream is used for every request
        if (os!=null)
        {
            // The previous stream is closed before it is replaced, so an earlier reply's cache is
            // released.
            os.close();

            try {
                os = new CacheOutputStream(2000000);
            } catch (IOException ex) {
                logger.error(ex.getMessage(),ex);
                // Failure to create the stream becomes code 500 with a null status.
                throw new RestException("Unable to create outputstream",ex,null,null,null,500);
            }


        }

        UrlReturn objReturn = client.downloadHttpUrl(url, data,cred,os, null);



        // Exact equality, so a status such as "OK 200" here counts as failure.
        if (objReturn.getStatus().equals("OK"))
        {

            try
            {
                return os.getCache();

            }
            catch (IOException ex)
            {

                throw new RestException("Rest Caused By --> "+ex.getMessage(),ex,null,null,null,500);

            }


        } else
        {
            // Carries the server's status, message and error body so callers can inspect the
            // reply.
            throw new RestException("Rest unable to connect to server code:"+objReturn.getStatus_code(), objReturn.getStatusMessage(),objReturn.getErrordata(),objReturn.getStatus(),objReturn.getStatus_code());

        }

    }
    /**
     * Sends the request and reads the reply into classOfT. A null stream becomes "Null Request",
     * and Jackson read errors are wrapped; both use code 500.
     */
    public <T> T asObject(Class<T> classOfT) throws RestException    {

        InputStream is = requestToStream();

        if (is==null)
        {
            throw new RestException("Null Request",null,null,null,500);
        }else {


            try { return getMapper().readValue(is, classOfT);}
            catch (IOException e) {
                throw new RestException("Rest Caused By --> "+e.getMessage(),e,null,null,null,500);
            }
        }


    }
    /**
     * Closes the current cache stream when the request is garbage collected.
     */
    @Override
    public void finalize()  {
        if (os!=null)
        {
            os.close();


        }
    }

    /**
     * A new mapper is built per call; NON_NULL affects only writing, not the reading done here.
     */
    private ObjectMapper getMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }
}
