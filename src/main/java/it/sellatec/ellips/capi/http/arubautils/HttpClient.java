/*
 * Sends one HTTP request through a shared UrlClient and turns the outcome into a response object
 * that the subclass creates. The constructor fixes, once, the TLS socket factory that every send
 * uses: ignorecert takes precedence over the KeyStore, and with neither the factory stays null and
 * the JDK default applies. send asks the subclass for a RequestData, sets its method from the
 * request, downloads the reply into a memory buffer, then fills a fresh response with the status,
 * the message and either the body or the error bytes.
 */
package it.sellatec.ellips.capi.http.arubautils;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the HTTP clients: sends a request through the UrlClient and fills the subclass's response.
 */
public abstract class HttpClient<Q extends HttpRequest, R extends HttpResponse>
{
    protected UrlClient client;
    protected Logger logger;
    /**
     * Null when neither ignorecert nor a store was given, or when setup failed; UrlClient then
     * keeps the connection's default socket factory.
     */
    private SSLSocketFactory factory;

    public HttpClient(UrlClient client, KeyStore store, boolean ignorecert)
    {
        this(client, store, ignorecert, null);
    }

    public HttpClient(UrlClient client, KeyStore store, boolean ignorecert, Logger logger)
    {
        this.client = client;
        // getClass() gives the runtime subclass, so default log lines appear under the concrete
        // client's name.
        this.logger = logger != null ? logger : LoggerFactory.getLogger(getClass());
        try
        {
            TrustManager[] managers = null;
            if (ignorecert)
            {
                managers = new TrustManager[] {new X509TrustManager()
                {
                    public void checkClientTrusted(X509Certificate[] chain, String authType)
                    {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                    {
                    }

                    public X509Certificate[] getAcceptedIssuers()
                    {
                        return new X509Certificate[0];
                    }
                }};
            }
            else if (store != null)
            {
                // Reached only when ignorecert is false: the store's certificates become the trust
                // anchors, e.g. the self-signed server certificate in RestCallsTest.
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(store);
                managers = trust.getTrustManagers();
            }
            if (managers != null)
            {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, managers, null);
                factory = context.getSocketFactory();
            }
        }
        catch (GeneralSecurityException ex)
        {
            // A failure is only logged: the object is still built, factory stays null, and later
            // sends use default trust.
            this.logger.error(ex.getMessage(), ex);
        }
    }

    protected abstract R buildEmptyResponse();

    protected abstract RequestData buildRequestData(Q request);

    public R send(Q request)
    {
        // Subclasses must return a non-null RequestData, since its method is set next.
        RequestData data = buildRequestData(request);
        // This overwrites any method the subclass set; UrlClient uppercases it and sends POST when
        // it is null.
        data.setMethod(request.getMethod());
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // No credentials are passed, so requests made through send carry no Basic Authorization
        // header.
        UrlReturn ret = client.downloadHttpUrl(request.getUrl(), data, null, buffer, factory);
        R response = buildEmptyResponse();
        response.setStatus(ret.getStatus());
        response.setMessage(ret.getStatusMessage());
        // Exactly one data field is filled: the body on a 2xx status, or the error bytes (possibly
        // null) otherwise.
        if ("OK".equals(ret.getStatus()))
        {
            response.setResponseData(buffer.toByteArray());
        }
        else
        {
            response.setErrorData(ret.getErrordata());
        }
        return response;
    }
}
